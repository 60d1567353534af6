/*
 * Carries a project name, a success flag and a MetadataDTO for a version. Until they are set,
 * success is false and the other two fields are null.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;

public class CreateMultiVersionUnderProjectGroupResultDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String projectName;
	private boolean success;
	private MetadataDTO versionMetadataDTO;

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public MetadataDTO getVersionMetadataDTO() {
		return versionMetadataDTO;
	}

	public void setVersionMetadataDTO(MetadataDTO versionMetadataDTO) {
		this.versionMetadataDTO = versionMetadataDTO;
	}
}
