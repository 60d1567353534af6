/*
 * Remote contract for the published-model folder: it fixes the type string "PublishedModel", names
 * the project-level root folder "Publish Results", and declares the property-map getter and
 * setter.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;

import java.rmi.RemoteException;
import java.util.Map;

public interface PublishedModelInterface extends MMFolderInterface  {
	public static final String PUBLISHED_MODEL_TYPE = "PublishedModel";
	public static final String PUBLISHED_MODEL_PROJECT_ROOT_FOLDER = "Publish Results";

	public Map<String, Object> getProperties() throws RemoteException, com.ralnoro.services.ServiceException;
	public void setProperties(Map<String, Object> args) throws RemoteException, com.ralnoro.services.ServiceException;

}
