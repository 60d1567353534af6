package com.ralnoro.modelmanager.rest.reps;

import org.springframework.web.multipart.MultipartFile;

/**
 * The multipart form of a model import: the model file, the project (or folder) it goes into,
 * the project version to use, the model's name and description, and the client path of the file.
 */
public class MMModelRequest {
	private MultipartFile file;
	private String parentUUID;
	private String projectVersion;
	private String modelName;
	private String description;
	private String clientPath;

	public MultipartFile getFile() {
		return file;
	}

	public void setFile(MultipartFile file) {
		this.file = file;
	}

	public String getParentUUID() {
		return parentUUID;
	}

	public void setParentUUID(String parentUUID) {
		this.parentUUID = parentUUID;
	}

	public String getProjectVersion() {
		return projectVersion;
	}

	public void setProjectVersion(String projectVersion) {
		this.projectVersion = projectVersion;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getClientPath() {
		return clientPath;
	}

	public void setClientPath(String clientPath) {
		this.clientPath = clientPath;
	}
}
