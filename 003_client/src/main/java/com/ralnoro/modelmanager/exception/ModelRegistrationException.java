package com.ralnoro.modelmanager.exception;

/** A model that cannot be registered, for example because its version number is not new. */
public class ModelRegistrationException extends ModelManagerException {
	private static final long serialVersionUID = 1L;

	public ModelRegistrationException(String message) {
		super(message);
	}
}
