package com.ralnoro.analytics.modelmanager.score;

/** The results of registering a model: those of the run, and the repository path of the new model. */
public class ModelRegistrationResults extends ExecutionResultsImpl {
	private final String modelUrl;

	public ModelRegistrationResults(String sasLog, boolean sasError, boolean workspaceError, String modelUrl) {
		super(sasLog, sasError, workspaceError, null, null);
		this.modelUrl = modelUrl;
	}

	public String getModelUrl() {
		return modelUrl;
	}
}
