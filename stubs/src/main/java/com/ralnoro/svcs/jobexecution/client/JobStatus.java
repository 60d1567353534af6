// Stand-in for the platform job execution service: the state of a submitted job.
package com.ralnoro.svcs.jobexecution.client;

import java.util.Date;
import java.util.List;

public class JobStatus {
	private final ExecutionState executionState;
	private final Date startedTime;
	private final Date completedTime;
	private final List<TaskStatus> taskStatus;

	public JobStatus(ExecutionState executionState, Date startedTime, Date completedTime, List<TaskStatus> taskStatus) {
		this.executionState = executionState;
		this.startedTime = startedTime;
		this.completedTime = completedTime;
		this.taskStatus = taskStatus;
	}

	public ExecutionState getExecutionState() {
		return executionState;
	}

	public boolean isCompleted() {
		return executionState == ExecutionState.COMPLETED;
	}

	public Date getStartedTime() {
		return startedTime;
	}

	public Date getCompletedTime() {
		return completedTime;
	}

	public List<TaskStatus> getTaskStatus() {
		return taskStatus;
	}
}
