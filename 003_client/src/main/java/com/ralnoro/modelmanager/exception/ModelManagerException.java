package com.ralnoro.modelmanager.exception;

/**
 * A failure of a model manager service; the web services pass it on to their clients as the
 * fault's message.
 */
public class ModelManagerException extends Exception {
	private static final long serialVersionUID = 1L;

	public ModelManagerException(String message) {
		super(message);
	}

	public ModelManagerException(Throwable cause) {
		super(cause);
	}
}
