/*
 * Exposes model registration as a web-service implementation that hands each call to the injected
 * repository DAO and turns any failure into the service's MMServiceException. Uploaded model bytes
 * are wrapped as a stream and passed to the DAO, and the registered model's URL comes back to the
 * caller as a string. The DAO must be supplied through the setter before any method that uses it
 * runs.
 */
package com.ralnoro.modelmanager.ws.impl;

import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.score.ModelRegistrationResults;
import com.ralnoro.io.BytesInputStream;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.modelmanager.dao.DAVRepoDAOInterface;
import com.ralnoro.modelmanager.exception.ModelManagerException;
import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.ModelRegistrationServiceInterface;
import com.ralnoro.modelmanager.ws.client.types.PropertiesType;

import java.util.Map;

import org.apache.log4j.Logger;

public class ModelRegistrationService  implements ModelRegistrationServiceInterface {
	
	private static final String className = ModelRegistrationService.class.getName();
    /**
     * The bundle name is this class's package plus ".Resources", so here it resolves to
     * "com.ralnoro.modelmanager.ws.impl.Resources".
     */
    private static final String resourceBundleName = className.substring(0, className.lastIndexOf(".")) + ".Resources";
	private static Logger logger = Logger.getLogger(className);

	/**
	 * Stays null until the setter runs; a call made before then fails with a NullPointerException
	 * that the Throwable handlers turn into MMServiceException.
	 */
	private DAVRepoDAOInterface davRepositoryDao;
	
	public void setDavRepositoryDao(DAVRepoDAOInterface davRepositoryDao){
		this.davRepositoryDao = davRepositoryDao;
	}	


	

	
	
	public String testMethod(String name) throws MMServiceException {
		
		// The guard skips the bundle lookup and string building when debug is off; with name "abc"
		// the message ends in testMethod("abc"), and a null name logs empty quotes.
		if (logger.isDebugEnabled()) {
			StringBuffer msg = new StringBuffer();
			msg.append(txt("debug.entering.txt")).append(" testMethod(\"")
					.append((name != null) ? name : "").append("\")");
			logger.debug(msg.toString());
		}

		try {

			return davRepositoryDao.testMethod(name);

		} catch (ModelManagerException e) {
			// A null message makes createHolder reuse the DAO exception's own message and stack
			// trace.
			throw TypesConverter.createHolder(e, null);

		} catch (Throwable t) {

			// Any other throwable is wrapped first so the failure still reaches the caller as
			// MMServiceException; the earlier catch keeps ModelManagerException from being wrapped
			// twice.
			ModelManagerException e = new ModelManagerException(t);
			throw TypesConverter.createHolder(e, null);
		}

	}
	
	public String addEMSPKModel(byte[] spkFile, String versionId, String name,
			PropertiesType properties) throws MMServiceException {
		try {

			// A null properties argument becomes an empty map, so the DAO never receives null
			// here.
			Map<String, String> props = TypesConverter.getMap(properties);
			
			InputStreamAdapter spk = new InputStreamAdapter(
					new BytesInputStream(spkFile));
			
			AnalyticalModelInterface model = 
				davRepositoryDao.addEMSPKModel(spk, versionId, name, props);
			 
			// The caller receives the stored model's path URL as a string.
			return model.getPathUrl().toString();

		} catch (ModelManagerException e) {

			throw TypesConverter.createHolder(e, null);

		} catch (Throwable t) {

			ModelManagerException e = new ModelManagerException(t);
			throw TypesConverter.createHolder(e, null);
		}
	}
	
	
	public String addPMMLModel(byte[] pmmlFile, String versionId,
			String name, PropertiesType properties) throws MMServiceException {
		try {

			InputStreamAdapter spk = new InputStreamAdapter(
				new BytesInputStream(pmmlFile));

			ModelRegistrationResults result = 
				davRepositoryDao.addPMMLModel(spk, versionId, name);

			return result.getModelUrl();

		} catch (ModelManagerException e) {

			throw TypesConverter.createHolder(e, null);

		} catch (Throwable t) {

			ModelManagerException e = new ModelManagerException(t);
			throw TypesConverter.createHolder(e, null);
		}
	}
	
	public String addModelUsingTemplate(String versionId, String name,
			PropertiesType properties, PropertiesType files) throws MMServiceException {

		try {
			throw new ModelManagerException("Not Implemented Yet");
		} catch (ModelManagerException e) {

			throw TypesConverter.createHolder(e, null);

		} catch (Throwable t) {

			ModelManagerException e = new ModelManagerException(t);
			throw TypesConverter.createHolder(e, null);
		}
	}
	
	public void deleteModel(String modelId) throws MMServiceException {
		try {
			davRepositoryDao.removeObject(modelId);
		} catch (ModelManagerException e) {

			throw TypesConverter.createHolder(e, null);

		} catch (Throwable t) {

			ModelManagerException e = new ModelManagerException(t);
			throw TypesConverter.createHolder(e, null);
		}
	}
	/**
	 * Returns a fixed string without using the DAO, so it answers even before one has been set.
	 */
	public String getTestConnectionMsg() throws MMServiceException {
		return "Connection Success";
	}
	
	private String txt(String key) {
		return ResourceBundleHandler.getRBString(key, resourceBundleName);
	}
}
