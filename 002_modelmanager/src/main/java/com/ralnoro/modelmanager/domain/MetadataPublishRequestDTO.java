/*
 * Carries a request to publish models from one metadata location. It holds the metadata path and
 * id, the models to publish, a force flag and a level, all set and read through accessors with no
 * checks.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;
import java.util.List;

public class MetadataPublishRequestDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String metadataPath;
	private String metadataId;
	private List<PublishModelToDatabaseDTO> models;
	/**
	 * False unless set, so a request that never calls the setter does not force publishing.
	 */
	private boolean forcePublish;
	/**
	 * A free-form string; no allowed values are enforced here.
	 */
	private String level;

	public String getMetadataPath() {
		return metadataPath;
	}

	public void setMetadataPath(String metadataPath) {
		this.metadataPath = metadataPath;
	}

	public String getMetadataId() {
		return metadataId;
	}

	public void setMetadataId(String metadataId) {
		this.metadataId = metadataId;
	}

	public List<PublishModelToDatabaseDTO> getModels() {
		return models;
	}

	public void setModels(List<PublishModelToDatabaseDTO> models) {
		this.models = models;
	}

	public boolean isForcePublish() {
		return forcePublish;
	}

	public void setForcePublish(boolean forcePublish) {
		this.forcePublish = forcePublish;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}
}
