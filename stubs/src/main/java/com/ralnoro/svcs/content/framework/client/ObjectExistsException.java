// Stand-in for the platform content-relationship service: an object with that id exists already.
package com.ralnoro.svcs.content.framework.client;

public class ObjectExistsException extends Exception {
	private static final long serialVersionUID = 1L;

	public ObjectExistsException(String message) {
		super(message);
	}
}
