package com.ralnoro.analytics.modelmanager.util;

/**
 * Thrown when a text is not well-formed XML.
 */
public class XMLParseException extends Exception {

	private static final long serialVersionUID = 1L;

	public XMLParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
