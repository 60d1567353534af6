package com.ralnoro.analytics.modelmanager.util;

/**
 * Thrown when a text is not a valid date.
 */
public class DateParseException extends Exception {

	private static final long serialVersionUID = 1L;

	public DateParseException(String message) {
		super(message);
	}
}
