// Stand-in for the platform job execution service: a failed request about a job's execution.
package com.ralnoro.svcs.jobexecution.client;

public class JobExecutionException extends JobException {
	private static final long serialVersionUID = 1L;

	public JobExecutionException(String message) {
		super(message);
	}
}
