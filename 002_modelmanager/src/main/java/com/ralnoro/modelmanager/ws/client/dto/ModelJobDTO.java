/*
 * A serializable pair of identifiers, one for a model and one for a job, set and read through
 * plain accessors with no checks.
 */
package com.ralnoro.modelmanager.ws.client.dto;

import java.io.Serializable;

public class ModelJobDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String modelUuid;
	private String jobUuid;

	public String getModelUuid() {
		return modelUuid;
	}

	public void setModelUuid(String modelUuid) {
		this.modelUuid = modelUuid;
	}

	public String getJobUuid() {
		return jobUuid;
	}

	public void setJobUuid(String jobUuid) {
		this.jobUuid = jobUuid;
	}
}
