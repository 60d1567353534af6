/*
 * Extends the folder contract with one lookup returning the MilestoneDTO list for the version
 * folder whose id is given.
 */
package com.ralnoro.modelmanager.client;

import com.ralnoro.modelmanager.domain.MilestoneDTO;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

public interface LifecycleServiceInterface extends MMFolderServiceInterface {
	List<MilestoneDTO> getMilestonesByVersionId(String versionFolderId) throws RemoteException, ServiceException;
}
