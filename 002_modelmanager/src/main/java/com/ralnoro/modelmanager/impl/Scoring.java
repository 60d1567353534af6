/*
 * Passes testMethod through to an injected DAV repository DAO and returns its string. When debug
 * logging is on, it first writes an entry message whose prefix comes from the package's Resources
 * bundle. Every Throwable from the call is wrapped in ScoringException. The DAO setter has to run
 * first.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.modelmanager.client.ScoringInterface;
import com.ralnoro.modelmanager.dao.DAVRepoDAOInterface;
import com.ralnoro.modelmanager.exception.ScoringException;
import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;

import org.apache.log4j.Logger;

public class Scoring implements ScoringInterface {
    private static final String className = Scoring.class.getName();
    /**
     * The bundle name is taken from this class's package, giving
     * "com.ralnoro.modelmanager.impl.Resources".
     */
    private static final String resourceBundleName = className.substring(0,className.lastIndexOf(".")) + ".Resources";
    
    private static Logger logger = Logger.getLogger(Scoring.class.getName());
    
    private DAVRepoDAOInterface davRepositoryDao;
    
    /**
	 * @param davRepositoryDao the davRepositoryDao to set
	 */
	public void setDavRepositoryDao(DAVRepoDAOInterface davRepositoryDao) {
		this.davRepositoryDao = davRepositoryDao;
	}
    
    public String testMethod(String name) throws ScoringException {
    	// The string building and bundle lookup are skipped entirely unless debug output is
    	// enabled.
    	if (logger.isDebugEnabled()) {
    		StringBuffer msg = new StringBuffer();
    		msg.append(txt("debug.entering.txt"))
    			.append(" testMethod(\"")
    			.append((name != null? name : ""))
    			.append("\")");
    		
    		logger.debug(msg.toString());
    	}
    	
    	try {
    		return davRepositoryDao.testMethod(name);
    	} catch (Throwable t) {
    		// Even Errors are wrapped, so callers see only ScoringException from this method.
    		throw new ScoringException(t);
    	}
    }
    
    private String txt(String key){
       // Resolves localized text from this package's Resources bundle.
       return ResourceBundleHandler.getRBString(key, resourceBundleName);
    }
}
