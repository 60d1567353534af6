/*
 * Implements the schedule management service; its testMethod logs entry at debug level, delegates
 * to the repository DAO and reports any failure as MMServiceException.
 */
package com.ralnoro.modelmanager.ws.impl;

import com.ralnoro.modelmanager.dao.DAVRepoDAOInterface;
import com.ralnoro.modelmanager.exception.ModelManagerException;
import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.ScheduleManagementServiceInterface;

import org.apache.log4j.Logger;

public class ScheduleManagementService  implements ScheduleManagementServiceInterface {
	
	private static final String className = ScheduleManagementService.class.getName();
    /**
     * Strips the simple class name after the last dot and appends ".Resources" to name the
     * package-level bundle.
     */
    private static final String resourceBundleName = className.substring(0, className.lastIndexOf(".")) + ".Resources";
	private static Logger logger = Logger.getLogger(className);

	private DAVRepoDAOInterface davRepositoryDao;
	
	public void setDavRepositoryDao(DAVRepoDAOInterface davRepositoryDao){
		this.davRepositoryDao = davRepositoryDao;
	}	
	
	public String testMethod(String name) throws MMServiceException {
		
		// Checked first so the bundle lookup and message building happen only when debug output
		// will be written; a null name is logged as empty quotes.
		if (logger.isDebugEnabled()) {
			StringBuffer msg = new StringBuffer();
			msg.append(txt("debug.entering.txt")).append(" testMethod(\"")
					.append((name != null) ? name : "").append("\")");
			logger.debug(msg.toString());
		}

		try {

			return davRepositoryDao.testMethod(name);

		} catch (ModelManagerException e) {
			// A null message tells createHolder to reuse the exception's own message.
			throw TypesConverter.createHolder(e, null);

		} catch (Throwable t) {

			ModelManagerException e = new ModelManagerException(t);
			throw TypesConverter.createHolder(e, null);
		}

	}
	private String txt(String key) {
		return ResourceBundleHandler.getRBString(key, resourceBundleName);
	}
}
