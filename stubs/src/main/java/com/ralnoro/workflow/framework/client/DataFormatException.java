// Stand-in for the platform workflow service: a task data value in the wrong form.
package com.ralnoro.workflow.framework.client;

public class DataFormatException extends Exception {
	private static final long serialVersionUID = 1L;

	public DataFormatException(String message) {
		super(message);
	}
}
