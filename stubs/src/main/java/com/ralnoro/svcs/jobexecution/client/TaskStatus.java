// Stand-in for the platform job execution service: how one task of a job ended.
package com.ralnoro.svcs.jobexecution.client;

public class TaskStatus {
	private final String id;
	private final CompletionCode completionCode;
	private final Throwable exception;

	public TaskStatus(String id, CompletionCode completionCode, Throwable exception) {
		this.id = id;
		this.completionCode = completionCode;
		this.exception = exception;
	}

	public String getID() {
		return id;
	}

	public CompletionCode getCompletionCode() {
		return completionCode;
	}

	public Throwable getException() {
		return exception;
	}
}
