// Stand-in for the platform job execution service: a job that could not be submitted.
package com.ralnoro.svcs.jobexecution.client;

public class JobSubmissionException extends JobException {
	private static final long serialVersionUID = 1L;

	public JobSubmissionException(String message) {
		super(message);
	}
}
