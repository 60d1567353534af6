/*
 * Forwards a test call to a DAV repository data access object, logs entry at debug level with text
 * from the package's resource bundle, and wraps any failure in a TemplateManagementException. The
 * DAO must be injected through setDavRepositoryDao before testMethod runs; if it is not, the
 * resulting NullPointerException is caught and wrapped too.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.modelmanager.client.TemplateManagementInterface;
import com.ralnoro.modelmanager.dao.DAVRepoDAOInterface;
import com.ralnoro.modelmanager.exception.TemplateManagementException;
import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;

import org.apache.log4j.Logger;

/**
 * This class is a gateway for all the template management
 * services.
 */
public class TemplateManagement implements TemplateManagementInterface {
    private static final String className = TemplateManagement.class.getName();
    /**
     * The bundle name is the class's package plus ".Resources", here
     * "com.ralnoro.modelmanager.impl.Resources".
     */
    private static final String resourceBundleName =
        className.substring(0, className.lastIndexOf(".")) + ".Resources";
    private static Logger logger = Logger.getLogger(className);

    private DAVRepoDAOInterface davRepositoryDao;

    public void setDavRepositoryDao(DAVRepoDAOInterface davRepositoryDao) {
        this.davRepositoryDao = davRepositoryDao;
    }

    public String testMethod(String name) throws TemplateManagementException {

        // The guard skips building the message when debug logging is off.
        if (logger.isDebugEnabled()) {
            StringBuffer msg = new StringBuffer();
            // A null name is logged as an empty quoted argument, for example testMethod("").
            msg.append(txt("debug.entering.txt")).append(" testMethod(\"").append(name != null ? name : "").append("\")");

            logger.debug(msg.toString());
        }

        // Catching Throwable means callers see only TemplateManagementException, even for errors
        // and runtime exceptions.
        try {
            return davRepositoryDao.testMethod(name);
        } catch (Throwable t) {

            throw new TemplateManagementException(t);

        }
    }


    private String txt(String key){
        return ResourceBundleHandler.getRBString(key, resourceBundleName);
    }
}
