/*
 * Carries the result of a metadata publish: a status string and the list of models it covered,
 * both null until set.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;
import java.util.List;

public class MetadataPublishResponseDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String status;
	private List<PublishModelToDatabaseDTO> models;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<PublishModelToDatabaseDTO> getModels() {
		return models;
	}

	public void setModels(List<PublishModelToDatabaseDTO> models) {
		this.models = models;
	}
}
