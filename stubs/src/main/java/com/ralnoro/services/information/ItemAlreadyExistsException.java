// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;

/** Thrown when a folder already holds an item of the same name and type. */
public class ItemAlreadyExistsException extends ServiceException {
	private static final long serialVersionUID = 1L;

	public ItemAlreadyExistsException(String message) {
		super(message);
	}

	/** The duplicate as the repository's client reports it: the store's own report is the cause. */
	public ItemAlreadyExistsException(ItemAlreadyExistsException cause) {
		super(cause);
	}
}
