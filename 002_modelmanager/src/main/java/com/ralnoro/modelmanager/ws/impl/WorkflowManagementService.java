/*
 * Implements the workflow management service, whose single operation forwards to the repository
 * DAO after optional debug logging and converts failures into MMServiceException.
 */
package com.ralnoro.modelmanager.ws.impl;

import com.ralnoro.modelmanager.dao.DAVRepoDAOInterface;
import com.ralnoro.modelmanager.exception.ModelManagerException;
import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.WorkflowManagementServiceInterface;

import org.apache.log4j.Logger;

public class WorkflowManagementService  implements WorkflowManagementServiceInterface {
	
	private static final String className = WorkflowManagementService.class.getName();
    /**
     * Removing the simple class name after the last dot and adding ".Resources" gives the
     * package's message bundle.
     */
    private static final String resourceBundleName = className.substring(0, className.lastIndexOf(".")) + ".Resources";
	private static Logger logger = Logger.getLogger(className);

	private DAVRepoDAOInterface davRepositoryDao;
	
	/**
	 * Injection point for the DAO; testMethod depends on it being set first.
	 */
	public void setDavRepositoryDao(DAVRepoDAOInterface davRepositoryDao){
		this.davRepositoryDao = davRepositoryDao;
	}	

	
	public String testMethod(String name) throws MMServiceException {
		
		if (logger.isDebugEnabled()) {
			StringBuffer msg = new StringBuffer();
			msg.append(txt("debug.entering.txt")).append(" testMethod(\"")
					.append((name != null) ? name : "").append("\")");
			logger.debug(msg.toString());
		}

		try {

			return davRepositoryDao.testMethod(name);

		} catch (ModelManagerException e) {
			throw TypesConverter.createHolder(e, null);

		} catch (Throwable t) {

			// Anything other than ModelManagerException is wrapped before conversion, so failures
			// of any kind reach the caller as MMServiceException.
			ModelManagerException e = new ModelManagerException(t);
			throw TypesConverter.createHolder(e, null);
		}

	}
	private String txt(String key) {
		return ResourceBundleHandler.getRBString(key, resourceBundleName);
	}
}
