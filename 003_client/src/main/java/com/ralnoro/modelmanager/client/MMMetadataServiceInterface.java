/*
 * Adds to the metadata contract a comparator over MetadataInterface for a uri, plus general and
 * all-properties maps. General properties are read with Object values but written with String
 * values.
 */
package com.ralnoro.modelmanager.client;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;
import java.util.Comparator;
import java.util.Map;

public interface MMMetadataServiceInterface extends MetadataServiceInterface {
	Comparator<MetadataInterface> getComparator(String uri) throws RemoteException;
	Map<String, Object> getGeneralProperties(String uri) throws RemoteException, ServiceException;
	void setGeneralProperties(String objectUri, Map<String, String> props) throws RemoteException, ServiceException;
	Map<String, Object> getAllPropertiesMap(String publicObjectId) throws RemoteException, ServiceException;
}
