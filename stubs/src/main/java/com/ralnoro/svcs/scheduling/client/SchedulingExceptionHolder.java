// Stand-in for the platform scheduler: a failed scheduling request, carrying the scheduler's exception.
package com.ralnoro.svcs.scheduling.client;

public class SchedulingExceptionHolder extends Exception {
	private static final long serialVersionUID = 1L;
	private final Exception schedulingException;

	public SchedulingExceptionHolder(String message) {
		super(message);
		this.schedulingException = new Exception(message);
	}

	public Exception getSchedulingException() {
		return schedulingException;
	}
}
