/*
 * Adds tree navigation to the metadata contract: children, a named child item and the path of a
 * node addressed by a uri string.
 */
package com.ralnoro.modelmanager.client;

import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

public interface FolderServiceInterface extends MetadataServiceInterface {
	List<MetadataDTO> getChildren(String uri) throws ServiceException, RemoteException;
	MetadataDTO getItem(String uri, String name) throws ServiceException, RemoteException;
	String getPath(String uri) throws RemoteException;
}
