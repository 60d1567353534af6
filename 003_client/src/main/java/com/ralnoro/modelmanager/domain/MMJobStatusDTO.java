/*
 * Reports the state of one job as plain bean properties: id, name, a status string, start and end
 * dates, a success flag and a saslog string. Nothing ties the fields together; each is set on its
 * own.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;
import java.util.Date;

public class MMJobStatusDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String jobId;
	private String jobName;
	private String jobStatus;
	private Date startDate;
	private Date endDate;
	/**
	 * Primitive, so it reads false until set, even while jobStatus is still null.
	 */
	private boolean jobSuccess;
	/**
	 * Null until set.
	 */
	private String saslog;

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

	public String getJobStatus() {
		return jobStatus;
	}

	public void setJobStatus(String jobStatus) {
		this.jobStatus = jobStatus;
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

	public boolean isJobSuccess() {
		return jobSuccess;
	}

	public void setJobSuccess(boolean jobSuccess) {
		this.jobSuccess = jobSuccess;
	}

	public String getSaslog() {
		return saslog;
	}

	public void setSaslog(String saslog) {
		this.saslog = saslog;
	}
}
