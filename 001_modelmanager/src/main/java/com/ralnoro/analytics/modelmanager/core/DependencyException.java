package com.ralnoro.analytics.modelmanager.core;

import com.ralnoro.services.ServiceException;

/**
* The exception class to be used in the dependency checking.
*/
public class DependencyException extends ServiceException {

	/**
	 * Default serial UID
	 */
	static final private long serialVersionUID = 1L;

	/*
	 * Constructor
	 */
	public DependencyException() {
		super();
	}
	
	/*
	 * Constructor
	 */
	public DependencyException(String message) {
		super(message);
	}
	
	/*
	 * Constructor
	 */
	public DependencyException(Throwable rootException, String message) {
		// The root cause is passed to ServiceException along with the message.
		super(rootException, message);
	}
	
}
