package com.ralnoro.analytics.modelmanager.core.types;

/**
 * Type of a scoring task and of its execution: a test run on a sample, or a production run.
 */
public enum ScoringTaskType {
	UNINITIALIZED, TEST, PRODUCTION;

	/**
	 * The type stored as text; an empty or unknown text is UNINITIALIZED.
	 */
	public static ScoringTaskType fromString(String value) {
		for (ScoringTaskType type : values()) {
			if (type.name().equalsIgnoreCase(value))
				return type;
		}
		return UNINITIALIZED;
	}
}
