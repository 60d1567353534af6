/*
 * Holds one model as read from a model folder: its name, path, error and info messages, the
 * properties keyed by name, and its files keyed by descriptor. Callers fill it through setters and
 * addFiles. getPropertyValues and getPropertyTypes both read the same properties map and split
 * each entry into a name-to-string map. cleanModelFiles empties the file map in place.
 */
package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.metadata.TransferredFileWrapper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A model read from a model folder before it is registered: its files and the properties from
 * its properties file, keyed by property name.
 */
public class GenericModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String path;
	private boolean hasError;
	private String errorMessage;
	private String infoMessage;
	/**
	 * Stays null until setProperties is called; while it is null, getPropertyValues and
	 * getPropertyTypes return empty maps instead of failing.
	 */
	private Map<String, UserPropertyDTO> properties;
	/**
	 * Insertion-ordered, so getModelFiles yields files in the order addFiles received them; adding
	 * a descriptor equal to one already present replaces its file but keeps its first position.
	 */
	private Map<FileDescriptor, TransferredFileWrapper> modelFiles = new LinkedHashMap<FileDescriptor, TransferredFileWrapper>();

	public String getModelName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean hasError() {
		return hasError;
	}

	public void setHasError(boolean hasError) {
		this.hasError = hasError;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getInfoMessage() {
		return infoMessage;
	}

	public void setInfoMessage(String infoMessage) {
		this.infoMessage = infoMessage;
	}

	public Map<String, UserPropertyDTO> getProperties() {
		return properties;
	}

	public void setProperties(Map<String, UserPropertyDTO> properties) {
		this.properties = properties;
	}

	/** A new map of property name to value. */
	public Map<String, String> getPropertyValues() {
		// Built fresh on each call, so a caller that edits the result does not change the stored
		// properties.
		Map<String, String> values = new HashMap<String, String>();
		if (properties != null) {
			for (Map.Entry<String, UserPropertyDTO> property : properties.entrySet()) {
				values.put(property.getKey(), property.getValue().getValue());
			}
		}
		return values;
	}

	/** A new map of property name to type. */
	public Map<String, String> getPropertyTypes() {
		Map<String, String> types = new HashMap<String, String>();
		if (properties != null) {
			for (Map.Entry<String, UserPropertyDTO> property : properties.entrySet()) {
				types.put(property.getKey(), property.getValue().getType());
			}
		}
		return types;
	}

	public void addFiles(FileDescriptor descriptor, TransferredFileWrapper file) {
		modelFiles.put(descriptor, file);
	}

	public Map<FileDescriptor, TransferredFileWrapper> getModelFiles() {
		// Returns the live map, not a copy, so a caller sees later additions and the clearing done
		// by cleanModelFiles.
		return modelFiles;
	}

	/** Drops the file contents once the model is registered. */
	public void cleanModelFiles() {
		// Clears in place rather than replacing the map, so any map obtained earlier from
		// getModelFiles also becomes empty.
		modelFiles.clear();
	}
}
