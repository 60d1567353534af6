package com.ralnoro.analytics.modelmanager.core.types;

/**
 * State of a project. The name is what a project stores under its State attribute.
 */
public enum ProjectState {
	UNINITIALIZED, ACTIVE, INACTIVE, RETIRED;

	/**
	 * The state stored as text: a constant name, or an empty or unknown text as UNINITIALIZED.
	 */
	public static ProjectState fromString(String value) {
		for (ProjectState state : values()) {
			if (state.name().equalsIgnoreCase(value))
				return state;
		}
		return UNINITIALIZED;
	}
}
