/*
 * Implements model-manager metadata calls by fetching the object for a URI from the inherited
 * repository, casting it to MMMetadataInterface and reading or writing its comparator and property
 * data. An object that does not implement that interface fails the cast.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.metadata.MMMetadataInterface;
import com.ralnoro.modelmanager.client.MMMetadataServiceInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;
import java.util.Comparator;
import java.util.Map;

public class MMMetadataDelegate extends MetadataDelegate implements MMMetadataServiceInterface {

	public MMMetadataDelegate() {
		super();
	}

	@Override
	public Comparator<MetadataInterface> getComparator(String uri) throws RemoteException {
		return ((MMMetadataInterface)getMmRepository().getObject(uri)).getComparator();
	}

	@Override
	public Map<String, Object> getGeneralProperties(String uri) throws RemoteException, ServiceException {
		return ((MMMetadataInterface)getMmRepository().getObject(uri)).getGeneralProperties();
	}

	@Override
	public void setGeneralProperties(String objectUri, Map<String, String> props) throws RemoteException, ServiceException {
		// refresh() runs on the fetched object before the cast and the write, so the properties
		// are set on the refreshed object; if refresh throws, nothing is written.
		MetadataInterface objectToSet = getMmRepository().getObject(objectUri);
		objectToSet.refresh();
		((MMMetadataInterface)objectToSet).setGeneralProperties(props);
	}

	@Override
	public Map<String, Object> getAllPropertiesMap(String publicObjectId)
	throws RemoteException, ServiceException {
		MetadataInterface metadata = getMmRepository().getObject(publicObjectId);
		return ((MMMetadataInterface)metadata).getAllPropertiesMap();
	}

}
