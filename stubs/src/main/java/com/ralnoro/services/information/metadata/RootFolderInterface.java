// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;

import java.rmi.RemoteException;
import java.util.List;

/** The root of a repository. */
public interface RootFolderInterface extends FolderInterface {
	/** The top folders of this root's repository. */
	public List<FolderInterface> getSASFolders() throws ServiceException, RemoteException;

	/** The top folders of the given repository. */
	public List<FolderInterface> getSASFolders(RepositoryInterface repository) throws ServiceException, RemoteException;
}
