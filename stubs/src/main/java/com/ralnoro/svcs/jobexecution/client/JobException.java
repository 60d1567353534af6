// Stand-in for the platform job execution service: a failed job request.
package com.ralnoro.svcs.jobexecution.client;

public class JobException extends Exception {
	private static final long serialVersionUID = 1L;

	public JobException(String message) {
		super(message);
	}
}
