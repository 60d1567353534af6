// Stand-in for the platform job execution service: the results of one task of a job.
package com.ralnoro.svcs.jobexecution.client;

import com.ralnoro.svcs.saslog.client.types.SASLogSummary;

public class TaskResults {
	private final String taskID;
	private final String taskName;
	private final SASLogSummary logSummary;

	public TaskResults(String taskID, String taskName, SASLogSummary logSummary) {
		this.taskID = taskID;
		this.taskName = taskName;
		this.logSummary = logSummary;
	}

	public String getTaskID() {
		return taskID;
	}

	public String getTaskName() {
		return taskName;
	}

	public SASLogSummary getSASLogSummary() {
		return logSummary;
	}
}
