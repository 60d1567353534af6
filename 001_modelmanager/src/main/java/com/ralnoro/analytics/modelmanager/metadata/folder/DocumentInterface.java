/*
 * Declares the document type name and the property map access that Document implements through
 * MMFolder.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Map;

public interface DocumentInterface extends MMFolderInterface {

    public static final String DOCUMENT_TYPE = "Document";

    public Map<String, Object> getProperties() throws RemoteException, ServiceException;

    public void setProperties(Map<String, Object> properties) throws RemoteException, ServiceException;

}
