/*
 * Carries a request to publish models to a database: the parent path, a description, the database
 * type, the models to publish and the database parameters as strings. It also carries two flags,
 * projectLevel and useEP. Setters store the given list and map themselves.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class DatabasePublishRequestDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String parentPath;
	private String description;
	private String databaseType;
	/**
	 * One PublishModelToDatabaseDTO for each model in the request.
	 */
	private List<PublishModelToDatabaseDTO> publishModels;
	/**
	 * A primitive boolean, so it is false unless it is set.
	 */
	private boolean projectLevel;
	/**
	 * A map from parameter name to value, both strings; it stays null until set.
	 */
	private Map<String, String> dbParameters;
	/**
	 * A primitive boolean, false until it is set.
	 */
	private boolean useEP;

	public String getParentPath() {
		return parentPath;
	}

	public void setParentPath(String parentPath) {
		this.parentPath = parentPath;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDatabaseType() {
		return databaseType;
	}

	public void setDatabaseType(String databaseType) {
		this.databaseType = databaseType;
	}

	public List<PublishModelToDatabaseDTO> getPublishModels() {
		return publishModels;
	}

	public void setPublishModels(List<PublishModelToDatabaseDTO> publishModels) {
		this.publishModels = publishModels;
	}

	public boolean isProjectLevel() {
		return projectLevel;
	}

	public void setProjectLevel(boolean projectLevel) {
		this.projectLevel = projectLevel;
	}

	public Map<String, String> getDbParameters() {
		return dbParameters;
	}

	public void setDbParameters(Map<String, String> dbParameters) {
		this.dbParameters = dbParameters;
	}

	public boolean isUseEP() {
		return useEP;
	}

	public void setUseEP(boolean useEP) {
		this.useEP = useEP;
	}
}
