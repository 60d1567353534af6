package com.ralnoro.analytics.modelmanager.core;

import com.ralnoro.services.ServiceException;

/**
 * Subclass of com.ralnoro.services.ServiceException.  Signals to the client that it
 * should attempt a localized lookup for the exception using the message text as the key.
 */
public class I18nClientShowableServiceException extends ServiceException {

	/**
	 * Construct with String.
	 * @param s the message text
	 */
	public I18nClientShowableServiceException(String s) {
		// The message should be a resource key, because the client uses it to look up localized
		// text.
		super(s);
	}

	/**
	 * Default Serial UID.
	 */
	private static final long serialVersionUID = 1L;

}
