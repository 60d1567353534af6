// Stand-in for the platform content-relationship service: the object asked for does not exist.
package com.ralnoro.svcs.content.framework.client;

public class ObjectNotFoundException extends Exception {
	private static final long serialVersionUID = 1L;

	public ObjectNotFoundException(String message) {
		super(message);
	}

	public ObjectNotFoundException(Throwable cause) {
		super(cause);
	}
}
