/*
 * Passes testMethod calls to an injected DAV repository DAO, logging entry at debug level and
 * rethrowing any failure as ModelDeploymentException. setDavRepositoryDao must be called before
 * testMethod.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.modelmanager.client.ModelDeploymentInterface;
import com.ralnoro.modelmanager.dao.DAVRepoDAOInterface;
import com.ralnoro.modelmanager.exception.ModelDeploymentException;
import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;

import org.apache.log4j.Logger;

public class ModelDeployment implements ModelDeploymentInterface {

   private static final String className = ModelDeployment.class.getName();
   /**
    * The bundle lives in this class's package. For example,
    * "com.ralnoro.modelmanager.impl.ModelDeployment" gives "com.ralnoro.modelmanager.impl.Resources".
    */
   private static final String resourceBundleName = className.substring(0, className.lastIndexOf("."))
         + ".Resources";

   private static Logger logger = Logger.getLogger(className);

   /**
    * Stays null until the setter runs; testMethod then hits NullPointerException inside the try,
    * which is rethrown as ModelDeploymentException.
    */
   private DAVRepoDAOInterface davRepositoryDao;
   /**
    * @param davRepositoryDao the davRepositoryDao to set
    */
   public void setDavRepositoryDao(DAVRepoDAOInterface davRepositoryDao) {
      this.davRepositoryDao = davRepositoryDao;
   }
   public String testMethod(String name) throws ModelDeploymentException {
      if ( logger.isDebugEnabled() )
      {
         // Built only when debug logging is on, so the bundle text is not fetched otherwise; for
         // name "m1" the message is the bundle text followed by testMethod("m1").
         StringBuffer msg = new StringBuffer();
         msg.append(txt("debug.entering.txt")).append(" testMethod(\"").append(name != null ? name
               : "").append("\")");
         logger.debug( msg.toString() );
      }
      try {
         return davRepositoryDao.testMethod(name);
      } catch (Throwable t) {
         throw new ModelDeploymentException(t);
      }
   }
   private String txt(String key) {
      return ResourceBundleHandler.getRBString(key, resourceBundleName);
   }

}
