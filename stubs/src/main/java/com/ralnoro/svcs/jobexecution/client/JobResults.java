// Stand-in for the platform job execution service: the results of a job's tasks.
package com.ralnoro.svcs.jobexecution.client;

import java.util.List;

public class JobResults {
	private final List<TaskResults> taskResults;

	public JobResults(List<TaskResults> taskResults) {
		this.taskResults = taskResults;
	}

	public List<TaskResults> getTaskResults() {
		return taskResults;
	}
}
