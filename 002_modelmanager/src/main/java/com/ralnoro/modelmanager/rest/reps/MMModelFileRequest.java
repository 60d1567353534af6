package com.ralnoro.modelmanager.rest.reps;

import org.springframework.web.multipart.MultipartFile;

/**
 * The multipart form that adds a file to a model: the file and the name it is stored under.
 */
public class MMModelFileRequest {
	private MultipartFile file;
	private String modelFileName;

	public MultipartFile getFile() {
		return file;
	}

	public void setFile(MultipartFile file) {
		this.file = file;
	}

	public String getModelFileName() {
		return modelFileName;
	}

	public void setModelFileName(String modelFileName) {
		this.modelFileName = modelFileName;
	}
}
