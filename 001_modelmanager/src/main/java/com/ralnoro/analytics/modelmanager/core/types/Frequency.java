package com.ralnoro.analytics.modelmanager.core.types;

/**
 * How often a transformation (scoring or reporting task) runs. ONCE means only when asked.
 */
public enum Frequency {
	ONCE, DAILY, WEEKLY, MONTHLY;

	/**
	 * The frequency stored as text; an empty or unknown text is ONCE.
	 */
	public static Frequency fromString(String value) {
		for (Frequency frequency : values()) {
			if (frequency.name().equalsIgnoreCase(value))
				return frequency;
		}
		return ONCE;
	}
}
