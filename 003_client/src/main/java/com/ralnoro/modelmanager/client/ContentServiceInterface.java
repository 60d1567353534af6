/*
 * Adds content access by id to the metadata contract: bytes or string reads, replacement from a
 * string, and a string read of a named version.
 */
package com.ralnoro.modelmanager.client;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

public interface ContentServiceInterface extends MetadataServiceInterface {
	String getStringVersion(String id, String versionName) throws RemoteException, ServiceException;
	byte[] getContentAsBytes(String id) throws java.rmi.RemoteException;
	String getContentAsString(String id) throws java.rmi.RemoteException;
	void setContent(String id, String content) throws java.rmi.RemoteException;
}
