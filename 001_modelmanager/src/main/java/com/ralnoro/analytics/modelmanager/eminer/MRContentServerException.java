package com.ralnoro.analytics.modelmanager.eminer;

/**
 * Thrown when a modeling repository cannot reach its content server.
 */
public class MRContentServerException extends Exception {

	private static final long serialVersionUID = 1L;

	public MRContentServerException(String message) {
		super(message);
	}
}
