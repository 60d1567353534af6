package com.ralnoro.analytics.modelmanager.util;

/**
 * Checked exception, so callers must catch or declare it.
 */
public class DateTimeParseException extends Exception {

	/**
	 * Keep fixed so serialized instances stay readable across builds.
	 */
	private static final long serialVersionUID = 74890133090838859L;

	/**
	 * Creates a new instance of {@code DateTimeParseException}
	 * with no exception message.
	 */
	public DateTimeParseException() {

	}

	/**
	 * Creates a new instance of {@code DateTimeParseException}
	 * with the given exception message.
	 *
	 * @param message 
	 *            -- the exception message.
	 */
	public DateTimeParseException( String message ) {
		super(message);

		return;
	}

	/**
	 * Creates a new instance of {@code DateTimeParseException}
	 * with the given cause.
	 *
	 * @param cause 
	 *            -- the cause of this exception.
	 */
	public DateTimeParseException( Throwable cause ) {
		super(cause);

		return;
	}

	/**
	 * Creates a new instance of {@code DateTimeParseException}
	 * with the given exception message and cause.
	 *
	 * @param message 
	 *            -- the exception message.
	 * @param cause 
	 *            -- the cause of this exception.
	 */
	public DateTimeParseException( String message, Throwable cause ) {
		super(message, cause);

		return;
	}


}
