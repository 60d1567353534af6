/*
 * Implements the template management service by delegating testMethod to the repository DAO and
 * reporting every error as MMServiceException.
 */
package com.ralnoro.modelmanager.ws.impl;

import com.ralnoro.modelmanager.dao.DAVRepoDAOInterface;
import com.ralnoro.modelmanager.exception.ModelManagerException;
import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.TemplateManagementServiceInterface;

import org.apache.log4j.Logger;

public class TemplateManagementService  implements TemplateManagementServiceInterface {
	
	private static final String className = TemplateManagementService.class.getName();
    /**
     * Cutting the class name at its last dot leaves the package, to which ".Resources" is
     * appended.
     */
    private static final String resourceBundleName = className.substring(0, className.lastIndexOf(".")) + ".Resources";
	private static Logger logger = Logger.getLogger(className);

	private DAVRepoDAOInterface davRepositoryDao;
	
	public void setDavRepositoryDao(DAVRepoDAOInterface davRepositoryDao){
		this.davRepositoryDao = davRepositoryDao;
	}	
		
	public String testMethod(String name) throws MMServiceException {
		
		// Avoids the bundle lookup and string building unless debug is enabled; for name "x" the
		// message ends in testMethod("x").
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

			// Runtime errors and other throwables are first wrapped in ModelManagerException so
			// createHolder can convert them like model errors.
			ModelManagerException e = new ModelManagerException(t);
			throw TypesConverter.createHolder(e, null);
		}

	}
	private String txt(String key) {
		return ResourceBundleHandler.getRBString(key, resourceBundleName);
	}
}
