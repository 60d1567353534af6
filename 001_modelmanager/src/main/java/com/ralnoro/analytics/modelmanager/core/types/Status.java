package com.ralnoro.analytics.modelmanager.core.types;

import java.io.Serializable;

/**
 * Status of a milestone or milestone action. It is stored as its code, which is also its hash
 * code, so the stored text ("" + status.hashCode()) is the same in every run.
 */
public final class Status implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final Status NOT_STARTED = new Status(0, "NOT_STARTED");
	public static final Status IN_PROGRESS = new Status(1, "IN_PROGRESS");
	public static final Status COMPLETED = new Status(2, "COMPLETED");

	private static final Status[] VALUES = { NOT_STARTED, IN_PROGRESS, COMPLETED };

	private final int code;
	private final String name;

	private Status(int code, String name) {
		this.code = code;
		this.name = name;
	}

	/**
	 * The status with the given code; an unknown code is NOT_STARTED.
	 */
	public static Status valueOf(int code) {
		for (Status status : VALUES) {
			if (status.code == code)
				return status;
		}
		return NOT_STARTED;
	}

	/**
	 * The status stored as its code text; an empty or non-numeric text is NOT_STARTED.
	 */
	public static Status fromString(String stored) {
		try {
			return valueOf(Integer.parseInt(stored.trim()));
		} catch (RuntimeException e) {
			return NOT_STARTED;
		}
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Status && ((Status) obj).code == code;
	}

	@Override
	public int hashCode() {
		return code;
	}

	@Override
	public String toString() {
		return name;
	}

	private Object readResolve() {
		return valueOf(code);
	}
}
