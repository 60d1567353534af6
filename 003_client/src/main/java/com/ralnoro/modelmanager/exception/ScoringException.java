package com.ralnoro.modelmanager.exception;

/** A failure of the scoring service, wrapping its cause. */
public class ScoringException extends ModelManagerException {
	private static final long serialVersionUID = 1L;

	public ScoringException(Throwable cause) {
		super(cause);
	}
}
