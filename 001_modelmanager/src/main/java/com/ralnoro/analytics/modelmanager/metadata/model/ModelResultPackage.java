package com.ralnoro.analytics.modelmanager.metadata.model;

import com.ralnoro.services.publish.ResultPackageInterface;

import java.io.Serializable;
import java.util.Map;

/**
 * The result package of a model: its name and its files (name to bytes), as they are published.
 */
public class ModelResultPackage implements ResultPackageInterface, Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;
	private final Map<String, byte[]> files;

	public ModelResultPackage(String name, Map<String, byte[]> files) {
		this.name = name;
		this.files = files;
	}

	public String getName() {
		return name;
	}

	public Map<String, byte[]> getFiles() {
		return files;
	}
}
