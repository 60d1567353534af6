// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.List;

/** A repository: search, browsing, and where its content server is. {@link LocalRepository} implements it. */
public interface RepositoryInterface {
	/** The objects (typed by their type token) the filter selects. */
	public List search(Filter filter) throws ServiceException, RemoteException;

	/** BrowseMetadata of the children of the folder with the entity key that the filter selects. */
	public List browseFolder(String entityKey, Filter filter) throws ServiceException, RemoteException;

	/** BrowseMetadata of everything below the folder with the entity key that the filter selects. */
	public List browseFolderRecursive(String entityKey, Filter filter) throws ServiceException, RemoteException;

	public String getHost() throws RemoteException;

	public int getPort() throws RemoteException;

	/** The user the repository serves. */
	public UserContextInterface getUserContext() throws RemoteException;

	/** The store behind the repository. */
	public LocalStore getServer() throws RemoteException;
}
