/*
 * Summarizes a scheduled job as a serializable bean: its id, name, location and recurrence, and
 * the scheduling, batch and application servers named for it. All seven fields are strings.
 */
package com.ralnoro.modelmanager.data.vo;

import java.io.Serializable;

public class ScheduleSummaryVO implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Each field starts null and changes only through its setter.
	 */
	private String jobId;
	private String jobName;
	private String location;
	/**
	 * Recurrence is kept as free text, and nothing here checks its value.
	 */
	private String recurrence;
	private String schedulingServer;
	private String batchServer;
	private String applicationServer;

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

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getRecurrence() {
		return recurrence;
	}

	public void setRecurrence(String recurrence) {
		this.recurrence = recurrence;
	}

	public String getSchedulingServer() {
		return schedulingServer;
	}

	public void setSchedulingServer(String schedulingServer) {
		this.schedulingServer = schedulingServer;
	}

	public String getBatchServer() {
		return batchServer;
	}

	public void setBatchServer(String batchServer) {
		this.batchServer = batchServer;
	}

	public String getApplicationServer() {
		return applicationServer;
	}

	public void setApplicationServer(String applicationServer) {
		this.applicationServer = applicationServer;
	}
}
