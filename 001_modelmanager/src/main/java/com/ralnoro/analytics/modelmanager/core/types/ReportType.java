package com.ralnoro.analytics.modelmanager.core.types;

/**
 * Kinds of report. The string form is the type named in report templates, and for AD_HOC also the
 * type token of ad hoc report folders.
 */
public enum ReportType {
	UNINITIALIZED("Uninitialized"),
	AD_HOC("AdHocReport"),
	DYNAMIC_LIFT("DynamicLift"),
	PD_REPORT("PDReport"),
	LGD_REPORT("LGDReport"),
	INTERVAL_TARGET_REPOT("IntervalTargetReport");

	private final String text;

	private ReportType(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}

	/**
	 * The type for its string form or constant name, ignoring case; anything else is UNINITIALIZED.
	 */
	public static ReportType fromString(String value) {
		for (ReportType type : values()) {
			if (type.text.equalsIgnoreCase(value) || type.name().equalsIgnoreCase(value))
				return type;
		}
		return UNINITIALIZED;
	}
}
