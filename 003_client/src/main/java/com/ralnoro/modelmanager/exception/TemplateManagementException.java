package com.ralnoro.modelmanager.exception;

/** A failure of the template management service, wrapping its cause. */
public class TemplateManagementException extends ModelManagerException {
	private static final long serialVersionUID = 1L;

	public TemplateManagementException(Throwable cause) {
		super(cause);
	}
}
