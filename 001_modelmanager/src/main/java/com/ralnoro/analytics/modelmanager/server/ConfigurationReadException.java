package com.ralnoro.analytics.modelmanager.server;

/**
 * A configuration item (settings or the templates kept in the repository) could not be read.
 */
public class ConfigurationReadException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConfigurationReadException(String message) {
		super(message);
	}

	public ConfigurationReadException(String message, Throwable cause) {
		super(message, cause);
	}
}
