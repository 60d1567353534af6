/*
 * Links a model to another object by two GUIDs. It carries a name, project name, version name and
 * location as plain string bean properties. No value is checked or derived, so either GUID may be
 * null.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;

public class ModelRelationshipDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Nothing here ties modelGuid to relatedGuid; the two may even be equal.
	 */
	private String modelGuid;
	private String relatedGuid;
	private String name;
	private String projectName;
	private String versionName;
	private String location;

	public String getModelGuid() {
		return modelGuid;
	}

	public void setModelGuid(String modelGuid) {
		this.modelGuid = modelGuid;
	}

	public String getRelatedGuid() {
		return relatedGuid;
	}

	public void setRelatedGuid(String relatedGuid) {
		this.relatedGuid = relatedGuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
