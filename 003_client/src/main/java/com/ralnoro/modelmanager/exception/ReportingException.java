package com.ralnoro.modelmanager.exception;

/** A failure of the reporting service, wrapping its cause. */
public class ReportingException extends ModelManagerException {
	private static final long serialVersionUID = 1L;

	public ReportingException(Throwable cause) {
		super(cause);
	}
}
