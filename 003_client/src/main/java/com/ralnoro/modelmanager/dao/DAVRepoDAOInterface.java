/*
 * Declares repository operations for models: adding a model from a stream under a version id, and
 * removing an object by id. Each reports failure as ModelManagerException.
 */
package com.ralnoro.modelmanager.dao;

import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.score.ModelRegistrationResults;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.modelmanager.exception.ModelManagerException;

import java.util.Map;

/**
 * Model registration and removal in the content repository, as the web services use it.
 */
public interface DAVRepoDAOInterface {
	String testMethod(String name) throws ModelManagerException;

	/**
	 * Returns the added model as an AnalyticalModelInterface and takes extra properties as a
	 * string map.
	 */
	AnalyticalModelInterface addEMSPKModel(InputStreamAdapter spk, String versionId, String name,
			Map<String, String> properties) throws ModelManagerException;

	/**
	 * Unlike addEMSPKModel, it returns registration results rather than the model, and it takes no
	 * properties.
	 */
	ModelRegistrationResults addPMMLModel(InputStreamAdapter pmml, String versionId, String name)
			throws ModelManagerException;

	void removeObject(String id) throws ModelManagerException;
}
