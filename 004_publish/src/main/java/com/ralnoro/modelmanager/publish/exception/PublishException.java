package com.ralnoro.modelmanager.publish.exception;

/**
 * Failure of a publishing step.
 */
public class PublishException extends Exception {
	private static final long serialVersionUID = 1L;
}
