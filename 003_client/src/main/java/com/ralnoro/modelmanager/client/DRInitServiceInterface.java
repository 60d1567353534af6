/*
 * Declares one lookup that builds a DRInitializatonDTO from a uuid, a locale string and a path
 * string.
 */
package com.ralnoro.modelmanager.client;

import com.ralnoro.modelmanager.domain.DRInitializatonDTO;

import java.rmi.RemoteException;

public interface DRInitServiceInterface {
	DRInitializatonDTO getDRInitializaton(String p_uuid, String loc, String strPath) throws RemoteException, com.ralnoro.services.ServiceException;
}
