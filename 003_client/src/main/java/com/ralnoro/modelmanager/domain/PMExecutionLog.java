package com.ralnoro.modelmanager.domain;

/**
 * The log of a performance monitor run; the run may fail in its performance step or in its
 * dashboard step.
 */
public class PMExecutionLog extends ExecutionLog {
	private static final long serialVersionUID = 1L;
	public boolean perfError;
	public boolean dashboardError;

	public PMExecutionLog(String log, boolean hasSasError, boolean hasWorkspaceError) {
		super(log, hasSasError, hasWorkspaceError);
	}
}
