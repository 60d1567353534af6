package com.ralnoro.analytics.modelmanager.eminer;

/**
 * Thrown when a modeling repository cannot reach its metadata server.
 */
public class MRMetaServerException extends Exception {

	private static final long serialVersionUID = 1L;

	public MRMetaServerException(String message) {
		super(message);
	}
}
