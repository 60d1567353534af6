// Stand-in for the platform's WebDAV content store client: works in process on the local store (see LocalStore).
package com.ralnoro.services.webdav;

/** A failed DAV request, with its HTTP status (404 no such resource, 409 no parent collection, ...). */
public class DAVException extends Exception {
	private static final long serialVersionUID = 1L;
	private final int statusCode;

	public DAVException(int statusCode, String message) {
		super(message);
		this.statusCode = statusCode;
	}

	public DAVException(int statusCode, String message, Throwable cause) {
		super(message, cause);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
