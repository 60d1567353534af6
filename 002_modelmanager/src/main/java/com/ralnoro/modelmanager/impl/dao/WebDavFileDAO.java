/*
 * Handles file resources: the base class writes the annotated properties, then the object's text
 * content is written to the same path.
 */
package com.ralnoro.modelmanager.impl.dao;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.webdav.DAVException;
import com.ralnoro.services.webdav.DAVResource;
import com.ralnoro.svcs.commons.ObjectIdentity;

import java.rmi.RemoteException;
import java.util.List;

public class WebDavFileDAO extends WebDavDAO<FileDavObject> {

	@Override
	protected boolean isCollectionType() {
		return false;
	}
	@Override
	public FileDavObject create(ObjectIdentity id, FileDavObject object) throws ServiceException {
			// Properties are written first, then the text content. A content write failure is
			// raised to the caller.
			FileDavObject newFile = super.create(id, object);
			
			try {
				// Builds a new resource for the same object path, because the base create does not
				// return the resource it used.
				DAVResource fileRes = getDAVResource(object);
				fileRes.setContents(object.getTextContent());
			}
			catch (RemoteException ex) {
				// Both remote and DAV failures reach the caller as ServiceException.
				throw new ServiceException(ex);
			}
			catch (DAVException ex) {
				throw new ServiceException(ex);
			}
	    	return newFile;
	    	}

	@Override
	public FileDavObject update(FileDavObject object) {
		return null;
	}

	@Override
	public FileDavObject rename(FileDavObject object, String name) {
		return null;
	}

	@Override
	public boolean delete(FileDavObject object) {
		return false;
	}

	@Override
	public boolean deleteById(String id) {
		return false;
	}

	@Override
	public List<FileDavObject> findAll() {
		return null;
	}

	@Override
	public FileDavObject findById(String Id) {
		return null;
	}
	@Override
	public FileDavObject findByPath(String path) {
		return null;
	}

}
