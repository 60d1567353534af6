/*
 * Implements the scoring service; testMethod forwards to the repository DAO and converts failures
 * into MMServiceException, while the other operations log their entry at debug level.
 */
package com.ralnoro.modelmanager.ws.impl;

import com.ralnoro.modelmanager.dao.DAVRepoDAOInterface;
import com.ralnoro.modelmanager.exception.ModelManagerException;
import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.ScoringServiceInterface;

import org.apache.log4j.Logger;

public class ScoringService  implements ScoringServiceInterface {
	
	private static final String className = ScoringService.class.getName();
    /**
     * The bundle name is this package plus ".Resources", found by cutting the class name at its
     * last dot.
     */
    private static final String resourceBundleName = className.substring(0, className.lastIndexOf(".")) + ".Resources";
	private static Logger logger = Logger.getLogger(className);

	/**
	 * Used only by testMethod, so the setter must run before that call.
	 */
	private DAVRepoDAOInterface davRepositoryDao;
	
	public void setDavRepositoryDao(DAVRepoDAOInterface davRepositoryDao){
		this.davRepositoryDao = davRepositoryDao;
	}	

	
	public String testMethod(String name) throws MMServiceException {
		
		// Building the message costs a bundle lookup, so it happens only when debug logging is on;
		// a null name is shown as empty quotes.
		if (logger.isDebugEnabled()) {
			StringBuffer msg = new StringBuffer();
			msg.append(txt("debug.entering.txt")).append(" testMethod(\"")
					.append((name != null) ? name : "").append("\")");
			logger.debug(msg.toString());
		}

		try {

			return davRepositoryDao.testMethod(name);

		} catch (ModelManagerException e) {
			// ModelManagerException is caught before Throwable so it is converted directly and not
			// wrapped a second time.
			throw TypesConverter.createHolder(e, null);

		} catch (Throwable t) {

			ModelManagerException e = new ModelManagerException(t);
			throw TypesConverter.createHolder(e, null);
		}

	}
	
	public String execute(String code) throws MMServiceException {
		if (logger.isDebugEnabled()) {
			logger.debug(txt("debug.entering.txt") + " execute(String code)");
		}
		return null;
	}

	public byte[] getFile(String code) throws MMServiceException {
		if (logger.isDebugEnabled()) {
			logger.debug(txt("debug.entering.txt") + " getFile(String code)");
		}
		return null;
	}

	public String getModelRepository() throws MMServiceException {
		if (logger.isDebugEnabled()) {
			logger.debug(txt("debug.entering.txt") + " getModelRepository()");
		}
		return null;
	}
	
	/**
	 * Resolves a message key against the bundle named above.
	 */
	private String txt(String key) {
		return ResourceBundleHandler.getRBString(key, resourceBundleName);
	}

}
