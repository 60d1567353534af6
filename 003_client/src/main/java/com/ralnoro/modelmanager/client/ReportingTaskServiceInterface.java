package com.ralnoro.modelmanager.client;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

/**
 * Extends the folder contract with a lookup of the report URL for an id.
 */
public interface ReportingTaskServiceInterface extends MMFolderServiceInterface {
	String getReportURL(String id) throws RemoteException, ServiceException;
}
