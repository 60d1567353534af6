// Stand-in for the platform's metadata repository / WebDAV content store: the checked exception of its services.
package com.ralnoro.services;

/**
 * A failed service call. A wrapped cause is kept; {@link #getRootException()} digs out the innermost one.
 */
public class ServiceException extends Exception {
	private static final long serialVersionUID = 1L;

	public ServiceException() {
		super();
	}

	public ServiceException(String message) {
		super(message);
	}

	public ServiceException(Throwable cause) {
		super(cause == null ? null : cause.getMessage(), cause);
	}

	public ServiceException(Throwable cause, String message) {
		super(message, cause);
	}

	/** The innermost wrapped exception, or this one when it wraps nothing. */
	public Throwable getRootException() {
		Throwable root = this;
		while (root != null && root.getCause() != null && root.getCause() != root)
			root = root.getCause();
		return root;
	}
}
