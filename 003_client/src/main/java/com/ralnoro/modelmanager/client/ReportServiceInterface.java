package com.ralnoro.modelmanager.client;

import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Extends the folder contract with one call listing the report metadata entries for the given id.
 */
public interface ReportServiceInterface extends MMFolderServiceInterface {
	List<MetadataDTO> getReports(String id) throws ServiceException, RemoteException;
}
