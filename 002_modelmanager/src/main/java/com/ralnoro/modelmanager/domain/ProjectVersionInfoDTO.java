/*
 * Identifies one project version by project name, version name and version UUID, all plain strings
 * that are null until set.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;

public class ProjectVersionInfoDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String projName;
	private String versionName;
	private String versionUUID;

	public String getProjName() {
		return projName;
	}

	public void setProjName(String projName) {
		this.projName = projName;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getVersionUUID() {
		return versionUUID;
	}

	public void setVersionUUID(String versionUUID) {
		this.versionUUID = versionUUID;
	}
}
