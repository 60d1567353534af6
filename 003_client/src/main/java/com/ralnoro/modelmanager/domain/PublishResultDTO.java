/*
 * Values are fixed when the object is built: there are no setters, and the exception is reduced to
 * its message text.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;

/**
 * The outcome of publishing or deleting one model; a failure carries its error message.
 */
public class PublishResultDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private boolean success;
	private String message;
	private String log;

	public PublishResultDTO(String name, boolean success, Exception error) {
		// Leaves log null.
		this(name, success, error, null);
	}

	public PublishResultDTO(String name, boolean success, Exception error, String log) {
		this.name = name;
		this.success = success;
		// A null error gives a null message, and so does an exception whose getMessage returns
		// null, so a failed result may carry no message.
		this.message = error == null ? null : error.getMessage();
		this.log = log;
	}

	public String getName() {
		return name;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public String getLog() {
		return log;
	}
}
