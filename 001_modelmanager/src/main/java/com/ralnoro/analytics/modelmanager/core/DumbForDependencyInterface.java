package com.ralnoro.analytics.modelmanager.core;

import com.ralnoro.services.information.RepositoryInterface;

/*
 * Provides access to the DAV repository.
 */

public interface DumbForDependencyInterface {
	/**
	 * The only accessor; implementations supply the DAV repository.
	 */
	public RepositoryInterface getDavRepo();

}
