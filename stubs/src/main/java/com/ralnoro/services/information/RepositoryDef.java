// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.RootFolderInterface;

import java.rmi.RemoteException;

/** Names a repository of the store (e.g. "METASERVER", the metadata server's objects). */
public class RepositoryDef implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private final String name;

	public RepositoryDef(String name) {
		this.name = name;
	}

	public RepositoryInterface getRepository() {
		return new LocalRepository(name);
	}

	/** The repository's root folder, created when missing. */
	public RootFolderInterface getRootFolder() throws ServiceException, RemoteException {
		LocalStore store = LocalStore.get();
		return (RootFolderInterface) store.objectFor(store.root(name));
	}

	@Override
	public String toString() {
		return name;
	}
}
