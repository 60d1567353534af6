// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.LocalRepository;
import com.ralnoro.services.information.LocalStore;
import com.ralnoro.services.information.RepositoryInterface;

import java.rmi.RemoteException;
import java.util.List;

/** The root item of a repository (type RootFolder). */
public class RootFolder extends Folder implements RootFolderInterface {
	public RootFolder() throws RemoteException {
		super();
	}

	public List<FolderInterface> getSASFolders() throws ServiceException, RemoteException {
		return getSubfolders();
	}

	public List<FolderInterface> getSASFolders(RepositoryInterface repository) throws ServiceException, RemoteException {
		String name = repository instanceof LocalRepository ? ((LocalRepository) repository).getName() : getRepositoryName();
		return ((FolderInterface) store().objectFor(store().root(name))).<FolderInterface> getSubfolders();
	}
}
