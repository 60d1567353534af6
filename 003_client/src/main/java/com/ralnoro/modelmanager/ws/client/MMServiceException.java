package com.ralnoro.modelmanager.ws.client;

import com.ralnoro.modelmanager.ws.client.types.ExceptionType;

/**
 * The fault the web services send to their clients. Its exception type carries the message (and
 * optionally the kind of failure) that the client is shown.
 */
public class MMServiceException extends Exception {
	private static final long serialVersionUID = 1L;

	private ExceptionType exceptionType;

	public MMServiceException() {
	}

	public MMServiceException(Exception cause) {
		super(cause);
	}

	public MMServiceException(ExceptionType exceptionType, Exception cause) {
		super(cause);
		this.exceptionType = exceptionType;
	}

	public void setExceptionType(ExceptionType exceptionType) {
		this.exceptionType = exceptionType;
	}

	/** The exception type's message where one is set, else the cause's. */
	@Override
	public String getMessage() {
		if (exceptionType != null && exceptionType.getMessage() != null) {
			return exceptionType.getMessage();
		}
		return super.getMessage();
	}
}
