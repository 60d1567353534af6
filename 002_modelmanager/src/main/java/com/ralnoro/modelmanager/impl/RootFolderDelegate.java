/*
 * Lists the SAS folders under the repository's root folder as metadata DTOs. The root folder is
 * reached through the injected RemoteModelManagementImpl using its first server definition, so
 * setRemoteModelManagement must run before either lookup. The two overloads differ only in passing
 * a repository to the folder query.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.server.RemoteModelManagementImpl;
import com.ralnoro.modelmanager.client.RootFolderServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.RootFolderInterface;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Gives access to the RootFolder object. SASFolders are located under the RootFolder. 
 */
public class RootFolderDelegate extends FolderDelegate implements RootFolderServiceInterface { 
	/**
	 * Stays null until the setter runs, and both folder lookups dereference it.
	 */
	private RemoteModelManagementImpl remoteModelManagement;

	@Override
	public RemoteModelManagementImpl getRemoteModelManagement() {
		return remoteModelManagement;
	}

	@Override
	public void setRemoteModelManagement(RemoteModelManagementImpl remoteModelManagement) {
		this.remoteModelManagement = remoteModelManagement;
	}

	/**
	 * Gets the list of folders based on the root folder
	 * @return the list of SASFolders
	 * @throws ServiceException
	 * @throws RemoteException
	 */
	public List<MetadataDTO> getSASFolders() throws ServiceException, RemoteException {
		// Only the first server definition is used, so an empty array throws here.
		RootFolderInterface rootFolder = getRemoteModelManagement().getEMServerDefs()[0].getRootFolder();

		List<FolderInterface> list = rootFolder.getSASFolders();
		// The cast is unchecked and relies on getDTOList yielding MetadataDTO elements.
		return (List<MetadataDTO>) MetadataDelegate.getDTOList(list);
	}

	public List<MetadataDTO> getSASFolders(RepositoryInterface ri) throws ServiceException, RemoteException {
		RootFolderInterface rootFolder = getRemoteModelManagement().getEMServerDefs()[0].getRootFolder();

		// The given repository is handed on to the root folder's own folder query.
		List<FolderInterface> list = rootFolder.getSASFolders(ri);
		return (List<MetadataDTO>) MetadataDelegate.getDTOList(list);
	}
}
