/*
 * A serializable pair of message and type strings describing an exception, both null until set and
 * never checked.
 */
package com.ralnoro.modelmanager.ws.client.types;

import java.io.Serializable;

public class ExceptionType implements Serializable {
	private static final long serialVersionUID = 1L;
	private String message;
	private String type;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
