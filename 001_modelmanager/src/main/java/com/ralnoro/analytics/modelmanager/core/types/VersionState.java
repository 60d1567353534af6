package com.ralnoro.analytics.modelmanager.core.types;

/**
 * State of a project version. A frozen version reports FROZEN whatever its stored state.
 */
public enum VersionState {
	UNDER_DEVELOPMENT, PRODUCTION, RETIRED, FROZEN;

	/**
	 * The state stored as text; an empty or unknown text is UNDER_DEVELOPMENT.
	 */
	public static VersionState fromString(String value) {
		for (VersionState state : values()) {
			if (state.name().equalsIgnoreCase(value))
				return state;
		}
		return UNDER_DEVELOPMENT;
	}
}
