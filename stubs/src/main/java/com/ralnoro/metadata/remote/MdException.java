// Stand-in for the platform's metadata server client: views of items of the local store (see LocalStore).
package com.ralnoro.metadata.remote;

/** A failed call on a metadata server object, e.g. on one that no longer exists. */
public class MdException extends Exception {
	private static final long serialVersionUID = 1L;

	public MdException(String message, Throwable cause) {
		super(message, cause);
	}
}
