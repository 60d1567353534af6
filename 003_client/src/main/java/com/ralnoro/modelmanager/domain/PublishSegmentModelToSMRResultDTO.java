/*
 * Serializable result naming the model and project of one segment model publication, with plain
 * accessors and no status or error fields.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;

public class PublishSegmentModelToSMRResultDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String modelName;
	private String projectName;

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
}
