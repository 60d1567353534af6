package com.ralnoro.modelmanager.ws.client.job.types;

/**
 * The kinds of job, stored as the job's action type.
 */
public final class MMJobConstants {
	public static final String ACTION_TYPE_SCORING = "Scoring";
	public static final String ACTION_TYPE_PERFORMANCE = "Performance";
	public static final String ACTION_TYPE_RETRAIN = "Retrain";

	private MMJobConstants() {
	}
}
