/*
 * Forwards a test call to the DAV repository DAO, logs entry with the argument at debug level, and
 * turns any failure into a service exception through TypesConverter.createHolder. The DAO comes in
 * through setDavRepositoryDao and must be set first.
 */
package com.ralnoro.modelmanager.ws.impl;

import com.ralnoro.modelmanager.dao.DAVRepoDAOInterface;
import com.ralnoro.modelmanager.exception.ModelManagerException;
import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.ModelDeploymentServiceInterface;

import org.apache.log4j.Logger;

public class ModelDeploymentService implements ModelDeploymentServiceInterface {

	private static final String className = ModelDeploymentService.class.getName();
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
		// The guard skips building the message when debug is off; for name "abc" it is the
		// bundle's entering text followed by testMethod("abc"), and a null name prints as empty
		// quotes.
		if (logger.isDebugEnabled()) {
			StringBuffer msg = new StringBuffer();
			msg.append(txt("debug.entering.txt"))
			.append(" testMethod(\"")
			.append(name != null ? name : "")
			.append("\")");
			logger.debug(msg.toString());
		}

		try {

			return davRepositoryDao.testMethod(name);
		} catch (ModelManagerException e) {
			// Module exceptions go to createHolder unchanged; others are wrapped in
			// ModelManagerException first, with no logging on either path.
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
