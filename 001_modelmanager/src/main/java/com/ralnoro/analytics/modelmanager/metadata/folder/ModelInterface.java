/*
 * Declares the model type name, property map access, and a lookup of the function name taken from
 * the model's parent project.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Map;

public interface ModelInterface extends MMFolderInterface {

    public static final String MODEL_TYPE = "Model"; 

    public Map<String, Object> getProperties() throws RemoteException, ServiceException;

    public void setProperties(Map<String, Object> properties) throws RemoteException, ServiceException;
    
    public String getProjectFunctionName() throws RemoteException, ServiceException;

}
