/*
 * Base contract for the metadata services. It covers delete, refresh, update, creation and
 * modification dates, the entity URL and the parent lookup by id, plus access to the
 * MMRepositoryInterface. Every id-based call declares ServiceException and RemoteException;
 * getMmRepository declares neither.
 */
package com.ralnoro.modelmanager.client;

import com.ralnoro.analytics.modelmanager.MMRepositoryInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Date;

public interface MetadataServiceInterface {
	MMRepositoryInterface getMmRepository();
	void delete(String id) throws ServiceException, RemoteException;
	Date getCreateDate(String id) throws ServiceException, RemoteException;
	String getEntityURL(String id) throws ServiceException, RemoteException;
	Date getModifyDate(String id) throws ServiceException, RemoteException;
	MetadataDTO getParent(String id) throws ServiceException, RemoteException;
	void refresh(String id) throws ServiceException, RemoteException;
	void update(String id) throws ServiceException, RemoteException;
}
