package com.ralnoro.modelmanager.dao;

import com.ralnoro.analytics.modelmanager.MMRepositoryInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.score.ModelRegistrationResults;
import com.ralnoro.analytics.modelmanager.server.RemoteModelManagementImpl;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.modelmanager.exception.ModelManagerException;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;

/**
 * Registers models in a project version's model folder and removes them, through the model
 * repository.
 */
public class DAVRepoDAO implements DAVRepoDAOInterface {
	private RemoteModelManagementImpl remoteModelManagement;

	public void setRemoteModelManagement(RemoteModelManagementImpl remoteModelManagement) {
		this.remoteModelManagement = remoteModelManagement;
	}

	private MMRepositoryInterface repository() {
		return remoteModelManagement.getRepository();
	}

	/** Answers with the name and the repository root it was checked against. */
	@Override
	public String testMethod(String name) throws ModelManagerException {
		try {
			return name + "@" + repository().getRootFolder().getName();
		} catch (Exception e) {
			throw new ModelManagerException(e);
		}
	}

	/** Adds a model from a model package (SPK) to the models of the version with this id. */
	@Override
	public AnalyticalModelInterface addEMSPKModel(InputStreamAdapter spk, String versionId, String name,
			Map<String, String> properties) throws ModelManagerException {
		try {
			VersionInterface version = (VersionInterface) repository().getObject(versionId);
			Map<String, Object> props = new HashMap<String, Object>(properties);
			return repository().addModel(IOUtils.toByteArray(spk), version.getModelFolder(), name, props, null);
		} catch (Exception e) {
			throw new ModelManagerException(e);
		}
	}

	/** Adds a PMML model to the models of the version with this id. */
	@Override
	public ModelRegistrationResults addPMMLModel(InputStreamAdapter pmml, String versionId, String name)
			throws ModelManagerException {
		try {
			VersionInterface version = (VersionInterface) repository().getObject(versionId);
			return repository().addPMMLModel(pmml, version.getModelFolder(), name, null);
		} catch (Exception e) {
			throw new ModelManagerException(e);
		}
	}

	@Override
	public void removeObject(String id) throws ModelManagerException {
		try {
			repository().removeObject(repository().getObject(id));
		} catch (Exception e) {
			throw new ModelManagerException(e);
		}
	}
}
