/*
 * Pairs a log string with two error flags; only the constructors set the log.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;

/**
 * The log of code run on the compute server, with its error flags.
 */
public class ExecutionLog implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The flags are public as well as exposed by the accessors below, so they can change after
	 * construction while log cannot.
	 */
	public boolean hasSasError;
	public boolean hasWorkspaceError;
	private String log;

	/**
	 * Delegates with hasWorkspaceError set to false, so a log built from text and one flag reports
	 * no workspace error.
	 */
	public ExecutionLog(String log, boolean hasSasError) {
		this(log, hasSasError, false);
	}

	public ExecutionLog(String log, boolean hasSasError, boolean hasWorkspaceError) {
		this.log = log;
		this.hasSasError = hasSasError;
		this.hasWorkspaceError = hasWorkspaceError;
	}

	public String getLog() {
		return log;
	}

	public boolean hasSASError() {
		return hasSasError;
	}

	public boolean hasWorkspaceError() {
		return hasWorkspaceError;
	}
}
