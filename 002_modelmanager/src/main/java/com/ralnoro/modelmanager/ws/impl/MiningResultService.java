/*
 * Forwards a test call to the DAV repository DAO and turns any failure into a service exception
 * through TypesConverter.createHolder. The DAO must be set through setDavRepositoryDao before
 * testMethod runs.
 */
package com.ralnoro.modelmanager.ws.impl;

import com.ralnoro.modelmanager.dao.DAVRepoDAOInterface;
import com.ralnoro.modelmanager.exception.ModelManagerException;
import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.MiningResultServiceInterface;

import org.apache.log4j.Logger;

public class MiningResultService implements MiningResultServiceInterface {

	private static final String className = MiningResultService.class.getName();
	private static final String resourceBundleName = className.substring(0, className.lastIndexOf(".")) + ".Resources";

	private static Logger logger = Logger.getLogger(className);

	private DAVRepoDAOInterface davRepositoryDao;

	public void setDavRepositoryDao(DAVRepoDAOInterface davRepositoryDao) {
		this.davRepositoryDao = davRepositoryDao;
	}

	/**
	 * Test method
	 */
	@Override
	public String testMethod(String name) throws MMServiceException {
		// The entry message is built only when debug logging is on; its text comes from this
		// package's Resources bundle under the key "debug.entering.txt".
		if (logger.isDebugEnabled())
			logger.debug(txt("debug.entering.txt") + " testMethod(String name)");
		try {
			return davRepositoryDao.testMethod(name);
		} catch (ModelManagerException e) {
			// Module exceptions go to createHolder as they are, other throwables are wrapped
			// first, and neither path logs anything.
			throw TypesConverter.createHolder(e, null);
		} catch (Throwable t) {
			ModelManagerException e = new ModelManagerException(t);
			throw TypesConverter.createHolder(e, null);
		}
	}

	private String txt(String key) {
		return ResourceBundleHandler.getRBString(key,resourceBundleName);
	}
}
