package com.ralnoro.analytics.modelmanager;

import java.io.Serializable;

/** The outcome of a publish: the log written while publishing and whether it failed. */
public class ExecutionStatus implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String sasLog;
	private final boolean error;

	public ExecutionStatus(String sasLog, boolean error) {
		this.sasLog = sasLog;
		this.error = error;
	}

	public String getSasLog() {
		return sasLog;
	}

	public boolean hasError() {
		return error;
	}
}
