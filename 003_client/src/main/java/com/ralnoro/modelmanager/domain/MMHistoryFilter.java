package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.dto.IndbInfoDTO;

import java.io.Serializable;

/**
 * Selects publish history records: all of them, those of one project or version, the deletable
 * ones (optionally of one database) or the deleted ones.
 */
public class MMHistoryFilter implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean getAll;
	private boolean getByProject;
	private String projectUuid;
	private boolean getByVersion;
	private String versionUuid;
	private boolean getDeletable;
	private boolean getDeleted;
	private IndbInfoDTO dbInfo;

	public boolean isGetAll() {
		return getAll;
	}

	public void setGetAll(boolean getAll) {
		this.getAll = getAll;
	}

	public boolean isGetByProject() {
		return getByProject;
	}

	/** Selects the records of the project with this UUID; null selects by project no longer. */
	public void setGetByProject(String projectUuid) {
		this.projectUuid = projectUuid;
		this.getByProject = projectUuid != null;
	}

	public String getProjectUuid() {
		return projectUuid;
	}

	public boolean isGetByVersion() {
		return getByVersion;
	}

	/** Selects the records of the version (or model) with this UUID. */
	public void setGetByVersion(String versionUuid) {
		this.versionUuid = versionUuid;
		this.getByVersion = versionUuid != null;
	}

	public String getVersionUuid() {
		return versionUuid;
	}

	public boolean isGetDeletable() {
		return getDeletable;
	}

	public void setGetDeletable(boolean getDeletable) {
		this.getDeletable = getDeletable;
	}

	public boolean isGetDeleted() {
		return getDeleted;
	}

	public void setGetDeleted(boolean getDeleted) {
		this.getDeleted = getDeleted;
	}

	public IndbInfoDTO getDbInfo() {
		return dbInfo;
	}

	public void setDbInfo(IndbInfoDTO dbInfo) {
		this.dbInfo = dbInfo;
	}
}
