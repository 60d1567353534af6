package com.ralnoro.modelmanager.dao;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

/**
 * Writes history entries on items of the WebDAV content repository.
 */
public interface WebDavDAOInterface {
	void addHistory(String itemId, String text) throws RemoteException, ServiceException;
}
