// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.dav.DAVEntityInterface;
import com.ralnoro.services.information.metadata.dav.DAVFolderInterface;

import java.rmi.RemoteException;

/** The repository of the DAV content store. {@link LocalRepository} implements it. */
public interface DAVRepositoryInterface extends RepositoryInterface {
	/** The object at the path, or null. */
	public MetadataInterface getObjectByPath(PathUrl path) throws ServiceException, RemoteException;

	/** The object with the entity key, or null. */
	public MetadataInterface getObjectByEntityKey(String entityKey) throws ServiceException, RemoteException;

	/** Copies the entity, with all below it, into the folder under the name. */
	public MetadataInterface copyTo(DAVEntityInterface entity, DAVFolderInterface folder, String name)
			throws ServiceException, RemoteException;
}
