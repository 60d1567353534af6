/*
 * Serializable bean of one job's description. SqlMapMMJobDAO.insertJob takes it whole,
 * queryJobByNameAndUUID uses it as the example to match, and the job queries return it. Every
 * field is a String, ids included, and there is no equals or hashCode, so two instances compare by
 * identity. Because serialVersionUID stays at 1L, a stream written before a field is added still
 * deserializes, and the new field reads as null.
 */
package com.ralnoro.modelmanager.ws.client.dto;

import java.io.Serializable;

public class JobDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Kept apart from key and uuid. Which of these a mapped statement matches on is set by the
	 * statement, not by this class.
	 */
	private String jobId;
	private String key;
	private String name;
	private String uuid;
	private String type;
	private String actionType;
	private String status;
	/**
	 * Project, version, data source and developer are each held as an id and a name, and nothing
	 * here keeps the two in step. Changing one leaves the other as it was.
	 */
	private String projectName;
	private String projectUuid;
	private String versionName;
	private String versionUuid;
	/**
	 * codeLocation and codeRevision are independent strings, and the bean does not check that a
	 * revision belongs to the location.
	 */
	private String codeLocation;
	private String codeRevision;
	/**
	 * webDavId and webDavPath are likewise separate: setting one does not derive or clear the
	 * other.
	 */
	private String webDavId;
	private String webDavPath;
	private String datasourceId;
	private String datasourceName;
	private String developerId;
	private String developerName;
	/**
	 * The four jf fields pair a flow and a job by id and by name, each stored as given with no
	 * validation.
	 */
	private String jfFlowId;
	private String jfFlowName;
	private String jfJobId;
	private String jfJobName;

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	public String getCodeLocation() {
		return codeLocation;
	}

	public void setCodeLocation(String codeLocation) {
		this.codeLocation = codeLocation;
	}

	public String getCodeRevision() {
		return codeRevision;
	}

	public void setCodeRevision(String codeRevision) {
		this.codeRevision = codeRevision;
	}

	public String getWebDavId() {
		return webDavId;
	}

	public void setWebDavId(String webDavId) {
		this.webDavId = webDavId;
	}

	public String getWebDavPath() {
		return webDavPath;
	}

	public void setWebDavPath(String webDavPath) {
		this.webDavPath = webDavPath;
	}

	public String getDatasourceId() {
		return datasourceId;
	}

	public void setDatasourceId(String datasourceId) {
		this.datasourceId = datasourceId;
	}

	public String getDatasourceName() {
		return datasourceName;
	}

	public void setDatasourceName(String datasourceName) {
		this.datasourceName = datasourceName;
	}

	public String getDeveloperId() {
		return developerId;
	}

	public void setDeveloperId(String developerId) {
		this.developerId = developerId;
	}

	public String getDeveloperName() {
		return developerName;
	}

	public void setDeveloperName(String developerName) {
		this.developerName = developerName;
	}

	public String getJfFlowId() {
		return jfFlowId;
	}

	public void setJfFlowId(String jfFlowId) {
		this.jfFlowId = jfFlowId;
	}

	public String getJfFlowName() {
		return jfFlowName;
	}

	public void setJfFlowName(String jfFlowName) {
		this.jfFlowName = jfFlowName;
	}

	public String getJfJobId() {
		return jfJobId;
	}

	public void setJfJobId(String jfJobId) {
		this.jfJobId = jfJobId;
	}

	public String getJfJobName() {
		return jfJobName;
	}

	public void setJfJobName(String jfJobName) {
		this.jfJobName = jfJobName;
	}
}
