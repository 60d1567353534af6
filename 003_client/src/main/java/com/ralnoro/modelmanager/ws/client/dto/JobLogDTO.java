/*
 * Serializable record of one job run: ids, name and status, start and stop times, four message
 * flags, and for both the log and the output a location, revision and WebDAV id. All fields are
 * private, with plain getters and setters and no checks; strings and dates default to null and
 * flags to false. JobLogInfoDTO extends it with project and version details.
 */
package com.ralnoro.modelmanager.ws.client.dto;

import java.io.Serializable;
import java.util.Date;

public class JobLogDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * A Long, so null until setId is called; jobId is a separate string.
	 */
	private Long id;
	private String jobId;
	private String jobName;
	private String status;
	/**
	 * Start and stop are kept as the Date objects passed in, not copies, and nothing requires stop
	 * to come after start.
	 */
	private Date startTime;
	private Date stopTime;
	/**
	 * The four flags are independent: any combination may be set, and all start false.
	 */
	private boolean sasError;
	private boolean sasWarning;
	private boolean appError;
	private boolean appMessage;
	/**
	 * The log and output fields form matching triples of location, revision and WebDAV id, but
	 * each is set on its own and nothing keeps a triple complete.
	 */
	private String logLocation;
	private String logRevision;
	private String logWebDavId;
	private String outputLocation;
	private String outputRevision;
	private String outputWebDavId;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Returns the stored Date itself, so a caller that changes it also changes this record.
	 */
	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getStopTime() {
		return stopTime;
	}

	public void setStopTime(Date stopTime) {
		this.stopTime = stopTime;
	}

	public boolean isSasError() {
		return sasError;
	}

	public void setSasError(boolean sasError) {
		this.sasError = sasError;
	}

	public boolean isSasWarning() {
		return sasWarning;
	}

	public void setSasWarning(boolean sasWarning) {
		this.sasWarning = sasWarning;
	}

	public boolean isAppError() {
		return appError;
	}

	public void setAppError(boolean appError) {
		this.appError = appError;
	}

	public boolean isAppMessage() {
		return appMessage;
	}

	public void setAppMessage(boolean appMessage) {
		this.appMessage = appMessage;
	}

	public String getLogLocation() {
		return logLocation;
	}

	public void setLogLocation(String logLocation) {
		this.logLocation = logLocation;
	}

	public String getLogRevision() {
		return logRevision;
	}

	public void setLogRevision(String logRevision) {
		this.logRevision = logRevision;
	}

	public String getLogWebDavId() {
		return logWebDavId;
	}

	public void setLogWebDavId(String logWebDavId) {
		this.logWebDavId = logWebDavId;
	}

	public String getOutputLocation() {
		return outputLocation;
	}

	public void setOutputLocation(String outputLocation) {
		this.outputLocation = outputLocation;
	}

	public String getOutputRevision() {
		return outputRevision;
	}

	public void setOutputRevision(String outputRevision) {
		this.outputRevision = outputRevision;
	}

	public String getOutputWebDavId() {
		return outputWebDavId;
	}

	public void setOutputWebDavId(String outputWebDavId) {
		this.outputWebDavId = outputWebDavId;
	}
}
