package com.ralnoro.analytics.modelmanager.core.template;

/**
 * A template file could not be read or does not describe a template of the expected kind.
 */
public class TemplateFactoryException extends Exception {

	private static final long serialVersionUID = 1L;

	public TemplateFactoryException(String message) {
		super(message);
	}

	public TemplateFactoryException(String message, Throwable cause) {
		super(message, cause);
	}
}
