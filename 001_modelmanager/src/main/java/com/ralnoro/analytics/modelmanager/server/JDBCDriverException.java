package com.ralnoro.analytics.modelmanager.server;

/**
 * No JDBC driver is available for the database type a publish or validation names.
 */
public class JDBCDriverException extends Exception {

	private static final long serialVersionUID = 1L;

	public JDBCDriverException(String message, Throwable cause) {
		super(message, cause);
	}
}
