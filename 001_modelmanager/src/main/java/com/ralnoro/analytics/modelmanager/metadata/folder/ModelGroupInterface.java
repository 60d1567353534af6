/*
 * Declares the model group type name and the listing of child projects and nested model groups
 * that ModelGroup implements by filtering its subfolders on type.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface ModelGroupInterface extends MMFolderInterface {

    public static final String MODELGROUP_TYPE = "ModelGroup";    

    public Map<String, Object> getProperties() throws RemoteException, ServiceException;

    public void setProperties(Map<String, Object> properties) throws RemoteException, ServiceException;

    public List<ProjectInterface> getProjects() throws ServiceException, RemoteException;

    public List<ModelGroupInterface> getModelGroups() throws RemoteException, ServiceException;

}
