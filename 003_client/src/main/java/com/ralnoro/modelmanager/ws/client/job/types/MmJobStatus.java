/*
 * Reports the state of one job: its id, name and status text, start and end dates, an error
 * message, whether its log was updated, three MmJobInfo slots and lists of log summaries, task
 * logs and task results. The three lists start as empty ArrayLists, while the info slots and other
 * fields start null or false. Getters return the stored objects themselves, so adding to a
 * returned list changes this status.
 */
package com.ralnoro.modelmanager.ws.client.job.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MmJobStatus implements Serializable {
	private static final long serialVersionUID = 1L;
	private String jobId;
	private String jobName;
	private String jobStatus;
	private Date startDate;
	private Date endDate;
	private String errorMessage;
	private boolean jobLogUpdated;
	/**
	 * Three separate MmJobInfo slots, read through getJESJobInfo, getJFFlowInfo and getJFJobInfo;
	 * any of them may stay null.
	 */
	private MmJobInfo jesJobInfo;
	private MmJobInfo jfFlowInfo;
	private MmJobInfo jfJobInfo;
	private List<MmLogSummary> logSummary = new ArrayList<MmLogSummary>();
	/**
	 * Each entry is a StringList, so one task's lines form one inner list; StringList itself also
	 * starts with an empty item list.
	 */
	private List<StringList> taskLogs = new ArrayList<StringList>();
	private List<StringList> taskResults = new ArrayList<StringList>();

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

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public boolean isJobLogUpdated() {
		return jobLogUpdated;
	}

	public void setJobLogUpdated(boolean jobLogUpdated) {
		this.jobLogUpdated = jobLogUpdated;
	}

	public MmJobInfo getJESJobInfo() {
		return jesJobInfo;
	}

	public void setJESJobInfo(MmJobInfo jesJobInfo) {
		this.jesJobInfo = jesJobInfo;
	}

	public MmJobInfo getJFFlowInfo() {
		return jfFlowInfo;
	}

	public void setJFFlowInfo(MmJobInfo jfFlowInfo) {
		this.jfFlowInfo = jfFlowInfo;
	}

	public MmJobInfo getJFJobInfo() {
		return jfJobInfo;
	}

	public void setJFJobInfo(MmJobInfo jfJobInfo) {
		this.jfJobInfo = jfJobInfo;
	}

	public List<MmLogSummary> getLogSummary() {
		return logSummary;
	}

	public void setLogSummary(List<MmLogSummary> logSummary) {
		this.logSummary = logSummary;
	}

	public List<StringList> getTaskLogs() {
		return taskLogs;
	}

	public void setTaskLogs(List<StringList> taskLogs) {
		this.taskLogs = taskLogs;
	}

	public List<StringList> getTaskResults() {
		return taskResults;
	}

	public void setTaskResults(List<StringList> taskResults) {
		this.taskResults = taskResults;
	}
}
