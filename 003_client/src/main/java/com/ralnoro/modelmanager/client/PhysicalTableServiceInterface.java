package com.ralnoro.modelmanager.client;

import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

/**
 * Adds to the metadata contract a TableDTO lookup by repository id and a library name lookup by
 * path.
 */
public interface PhysicalTableServiceInterface extends MetadataServiceInterface {
	TableDTO getTableDTOByRepoId(String repoId) throws RemoteException, ServiceException;
	String getLibraryName(String path) throws ServiceException, RemoteException;
}
