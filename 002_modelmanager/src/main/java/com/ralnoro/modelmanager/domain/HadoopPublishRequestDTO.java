/*
 * Carries a Hadoop publish request: the models to publish and the publish settings object. Both
 * are plain fields, null until set, read and written through accessors with no checks.
 */
package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.dto.PublishToHadoopDTO;

import java.io.Serializable;
import java.util.List;

public class HadoopPublishRequestDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<PublishModelToDatabaseDTO> publishModels;
	private PublishToHadoopDTO dto;

	public List<PublishModelToDatabaseDTO> getPublishModels() {
		return publishModels;
	}

	public void setPublishModels(List<PublishModelToDatabaseDTO> publishModels) {
		this.publishModels = publishModels;
	}

	public PublishToHadoopDTO getDto() {
		return dto;
	}

	public void setDto(PublishToHadoopDTO dto) {
		this.dto = dto;
	}
}
