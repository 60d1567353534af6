/*
 * Extends content handling with model-manager metadata. Property and comparator calls are
 * forwarded to an injected MMMetadataServiceInterface, while version calls work on the repository
 * object directly. setMmMetadataDelegate must be called before any forwarding method, otherwise
 * those calls throw NullPointerException. getAllVersionNames can increase the version number as a
 * side effect before returning names.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.metadata.MMContentInterface;
import com.ralnoro.modelmanager.client.MMContentServiceInterface;
import com.ralnoro.modelmanager.client.MMMetadataServiceInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class MMContentDelegate extends ContentDelegate implements MMContentServiceInterface {

	private MMMetadataServiceInterface mmMetadataDelegate;

	public Comparator<MetadataInterface> getComparator(String uri) throws RemoteException {
		return getMmMetadataDelegate().getComparator(uri);
	}

	public Map<String, Object> getGeneralProperties(String uri) throws RemoteException, ServiceException {
		return getMmMetadataDelegate().getGeneralProperties(uri);
	}

	public void setGeneralProperties(String uri, Map<String, String> props)
	throws RemoteException, ServiceException {
		getMmMetadataDelegate().setGeneralProperties(uri, props);
	}

	public MMMetadataServiceInterface getMmMetadataDelegate() {
		return mmMetadataDelegate;
	}

	public void setMmMetadataDelegate(MMMetadataServiceInterface mmMetadataDelegate) {
		this.mmMetadataDelegate = mmMetadataDelegate;
	}

	public Map<String, Object> getAllPropertiesMap(String uri)
	throws RemoteException, ServiceException {
		return getMmMetadataDelegate().getAllPropertiesMap(uri);
	}

	public void increaseVersionNumber(String uri) throws RemoteException, ServiceException {
		MMContentInterface fileContent = (MMContentInterface)getMmRepository().getObject(uri);
		fileContent.increaseVersionNumber();
	}

	public List getAllVersionNames(String uri) throws ServiceException, RemoteException {
		List versions = new ArrayList();
		// A missing object yields an empty list rather than an exception; the object is fetched
		// again on each following line.
		if ((getMmRepository().getObject(uri)) == null) return versions;
		versions = getMmRepository().getObject(uri).getPreviousVersionNames();
		// Only an empty list leads to a version bump, and a null list is returned as null. For an
		// object of type MMContent with no previous versions, the version number is increased and
		// the names are read again through getPreviousVersionNames, so even a read can change
		// stored state.
		if (versions != null && versions.isEmpty()) {
			if (getMmRepository().getObject(uri).getType().equals("MMContent")) { 
				increaseVersionNumber(uri);
			}
			versions = getPreviousVersionNames(uri);
		}
		return versions;
	}
	
	public static long getModifiedTime(ContentInterface content) {
		try {
			// A missing fileTime attribute gives 0. Text 12345 returns 12345, while text that is
			// not a whole number, such as 12.5, makes parseLong fail and is rethrown as
			// RuntimeException.
			Object modifiedTimeObj = content.getAttributes().get("{}fileTime");
			if (modifiedTimeObj == null) {
				return 0;
			}
			String modifiedTime = modifiedTimeObj.toString();
			return Long.parseLong(modifiedTime);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

}
