/*
 * Adds to the content contract one call returning a raw list of version names for a uri.
 */
package com.ralnoro.modelmanager.client;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

public interface MMContentServiceInterface extends ContentServiceInterface {
	List getAllVersionNames(String uri) throws ServiceException, RemoteException;
}
