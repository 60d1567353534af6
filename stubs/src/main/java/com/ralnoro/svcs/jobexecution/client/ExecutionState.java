// Stand-in for the platform job execution service: the execution state of a job.
package com.ralnoro.svcs.jobexecution.client;

public enum ExecutionState {
	COMPLETED("completed");

	private final String state;

	ExecutionState(String state) {
		this.state = state;
	}

	public String getState() {
		return state;
	}
}
