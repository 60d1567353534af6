/*
 * Carries the three strings of a metadata import: a version id, a metadata path and the name for
 * the new model. All are null until set and are stored without checks.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;

public class MetadataImportDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String versionID;
	private String metadataSBIPPath;
	private String newModelName;

	public String getVersionID() {
		return versionID;
	}

	public void setVersionID(String versionID) {
		this.versionID = versionID;
	}

	public String getMetadataSBIPPath() {
		return metadataSBIPPath;
	}

	public void setMetadataSBIPPath(String metadataSBIPPath) {
		this.metadataSBIPPath = metadataSBIPPath;
	}

	public String getNewModelName() {
		return newModelName;
	}

	public void setNewModelName(String newModelName) {
		this.newModelName = newModelName;
	}
}
