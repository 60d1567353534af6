/*
 * Describes one job run as serializable data: how it is identified, the action it performed and
 * its status, when it started and ended, the project and version it belongs to, its workspace
 * server and WebDAV id and path, the code lines it ran, and the location and version of its code,
 * log and output. A single MmLogSummary attaches the flags read from that run's log. All
 * properties are independent getter and setter pairs, and of the instance fields only the code
 * list starts non-null.
 */
package com.ralnoro.modelmanager.ws.client.job.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MmJobDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Four separate identifiers are kept for the job; the class ties none of them to another, so a
	 * caller must set each one it needs.
	 */
	private String jobId;
	private String jobKey;
	private String jobName;
	private String jobUuid;
	/**
	 * Action type and status are free text here; this class enforces no set of allowed values.
	 */
	private String actionType;
	private String status;
	/**
	 * Either date may be null, and nothing checks that the end date follows the start date.
	 */
	private Date startDate;
	private Date endDate;
	private String projectName;
	private String projectUuid;
	private String versionName;
	private String versionUuid;
	private String workspaceServer;
	private String webDavID;
	private String webDavPath;
	/**
	 * Starts as an empty ArrayList so callers can add to getSASCodes() at once without a null
	 * check, unless setSASCodes later replaces it with null.
	 */
	private List<String> sasCodes = new ArrayList<String>();
	/**
	 * Code, log and output each have a location and a version string stored side by side.
	 */
	private String codeLocation;
	private String codeVersion;
	private String logLocation;
	private String logVersion;
	private String outputLocation;
	private String outputVersion;
	private MmLogSummary logSummary;

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public String getJobKey() {
		return jobKey;
	}

	public void setJobKey(String jobKey) {
		this.jobKey = jobKey;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getJobUuid() {
		return jobUuid;
	}

	public void setJobUuid(String jobUuid) {
		this.jobUuid = jobUuid;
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

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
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

	public String getWorkspaceServer() {
		return workspaceServer;
	}

	public void setWorkspaceServer(String workspaceServer) {
		this.workspaceServer = workspaceServer;
	}

	public String getWebDavID() {
		return webDavID;
	}

	public void setWebDavID(String webDavID) {
		this.webDavID = webDavID;
	}

	public String getWebDavPath() {
		return webDavPath;
	}

	public void setWebDavPath(String webDavPath) {
		this.webDavPath = webDavPath;
	}

	public List<String> getSASCodes() {
		return sasCodes;
	}

	/**
	 * Stores the given list itself, so later changes the caller makes to that list show through
	 * getSASCodes.
	 */
	public void setSASCodes(List<String> sasCodes) {
		this.sasCodes = sasCodes;
	}

	public String getCodeLocation() {
		return codeLocation;
	}

	public void setCodeLocation(String codeLocation) {
		this.codeLocation = codeLocation;
	}

	public String getCodeVersion() {
		return codeVersion;
	}

	public void setCodeVersion(String codeVersion) {
		this.codeVersion = codeVersion;
	}

	public String getLogLocation() {
		return logLocation;
	}

	public void setLogLocation(String logLocation) {
		this.logLocation = logLocation;
	}

	public String getLogVersion() {
		return logVersion;
	}

	public void setLogVersion(String logVersion) {
		this.logVersion = logVersion;
	}

	public String getOutputLocation() {
		return outputLocation;
	}

	public void setOutputLocation(String outputLocation) {
		this.outputLocation = outputLocation;
	}

	public String getOutputVersion() {
		return outputVersion;
	}

	public void setOutputVersion(String outputVersion) {
		this.outputVersion = outputVersion;
	}

	public MmLogSummary getLogSummary() {
		return logSummary;
	}

	public void setLogSummary(MmLogSummary logSummary) {
		this.logSummary = logSummary;
	}
}
