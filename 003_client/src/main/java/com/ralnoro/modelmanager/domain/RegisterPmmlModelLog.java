package com.ralnoro.modelmanager.domain;

/**
 * The log of a PMML model registration, with the path of the registered model.
 */
public class RegisterPmmlModelLog extends ExecutionLog {
	private static final long serialVersionUID = 1L;
	private String modelPathUrl;

	public RegisterPmmlModelLog(String log, boolean hasSasError, boolean hasWorkspaceError, String modelPathUrl) {
		super(log, hasSasError, hasWorkspaceError);
		this.modelPathUrl = modelPathUrl;
	}

	public String getModelPathUrl() {
		return modelPathUrl;
	}
}
