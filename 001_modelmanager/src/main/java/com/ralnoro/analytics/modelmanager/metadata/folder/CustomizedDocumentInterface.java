/*
 * Declares the customized document type name and property map access that CustomizedDocument
 * implements through MMFolder.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Map;

public interface CustomizedDocumentInterface extends MMFolderInterface {

    public static final String CUSTOMIZED_DOCUMENT_TYPE = "CustomizedDocument";

    public Map<String, Object> getProperties() throws RemoteException, ServiceException;

    public void setProperties(Map<String, Object> properties) throws RemoteException, ServiceException;

}
