/*
 * Adds to JobLogDTO a uuid, a type and an action type, and both the project and the version by
 * name and by uuid; all are strings that start null.
 */
package com.ralnoro.modelmanager.ws.client.dto;

public class JobLogInfoDTO extends JobLogDTO {
	private static final long serialVersionUID = 1L;
	/**
	 * This uuid is separate from the inherited id and jobId.
	 */
	private String uuid;
	private String type;
	private String actionType;
	private String projectName;
	/**
	 * Project and version are each carried twice, by name and by uuid, and nothing keeps the two
	 * in step.
	 */
	private String projectUuid;
	private String versionName;
	private String versionUuid;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getProjectUuid() {
		return projectUuid;
	}

	public void setProjectUuid(String projectUuid) {
		this.projectUuid = projectUuid;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getVersionUuid() {
		return versionUuid;
	}

	public void setVersionUuid(String versionUuid) {
		this.versionUuid = versionUuid;
	}
}
