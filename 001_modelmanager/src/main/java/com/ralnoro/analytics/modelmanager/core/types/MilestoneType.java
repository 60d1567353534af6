package com.ralnoro.analytics.modelmanager.core.types;

import java.io.Serializable;

/**
 * Type of a milestone. It is stored as its code, which is also its hash code, so the stored
 * text ("" + type.hashCode()) is the same in every run.
 */
public final class MilestoneType implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final MilestoneType UNINITIALIZED = new MilestoneType(0, "UNINITIALIZED");

	private static final MilestoneType[] VALUES = { UNINITIALIZED };

	private final int code;
	private final String name;

	private MilestoneType(int code, String name) {
		this.code = code;
		this.name = name;
	}

	/**
	 * The type stored as its code text; an empty, non-numeric or unknown code is UNINITIALIZED.
	 */
	public static MilestoneType fromString(String stored) {
		try {
			int value = Integer.parseInt(stored.trim());
			for (MilestoneType type : VALUES) {
				if (type.code == value)
					return type;
			}
		} catch (RuntimeException e) {
			// not a code
		}
		return UNINITIALIZED;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof MilestoneType && ((MilestoneType) obj).code == code;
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
		return fromString(String.valueOf(code));
	}
}
