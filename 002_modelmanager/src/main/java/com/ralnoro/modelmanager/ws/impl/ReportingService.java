/*
 * Implements the reporting service by forwarding its one operation, testMethod, to the injected
 * repository DAO and converting any failure into MMServiceException.
 */
package com.ralnoro.modelmanager.ws.impl;

import com.ralnoro.modelmanager.dao.DAVRepoDAOInterface;
import com.ralnoro.modelmanager.exception.ModelManagerException;
import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.ReportingServiceInterface;

import org.apache.log4j.Logger;

public class ReportingService  implements ReportingServiceInterface {
	
	private static final String className = ReportingService.class.getName();
    /**
     * Dropping the text after the last dot removes the simple class name, so the bundle lives in
     * this package under the name Resources.
     */
    private static final String resourceBundleName = className.substring(0, className.lastIndexOf(".")) + ".Resources";
	private static Logger logger = Logger.getLogger(className);

	/**
	 * Must be set through the setter before testMethod; a null DAO ends as a NullPointerException
	 * converted to MMServiceException.
	 */
	private DAVRepoDAOInterface davRepositoryDao;
	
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

			// Non-model exceptions are wrapped first so that the caller receives
			// MMServiceException in every failing case.
			ModelManagerException e = new ModelManagerException(t);
			throw TypesConverter.createHolder(e, null);
		}

	}
	private String txt(String key) {
		return ResourceBundleHandler.getRBString(key, resourceBundleName);
	}
}
