package com.ralnoro.analytics.modelmanager;

/** A model, or a file of one, that does not pass the checks for registering it. */
public class ModelValidationException extends Exception {
	private static final long serialVersionUID = 1L;

	public ModelValidationException(String message) {
		super(message);
	}
}
