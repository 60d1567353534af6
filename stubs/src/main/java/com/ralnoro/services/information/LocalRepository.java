// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.browse.BrowseMetadata;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.Metadata;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.dav.DAVEntityInterface;
import com.ralnoro.services.information.metadata.dav.DAVFolderInterface;
import com.ralnoro.services.user.LocalUserContext;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.config.client.StubSettings;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * One repository of the store ({@link LocalStore#get()}), by default "ModelManagerDefaultRepo":
 * lookups by path, GUID and entity key, creation of folders and items, and searches.
 */
public class LocalRepository implements DAVRepositoryInterface, java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private final String name;

	public LocalRepository() {
		this(LocalStore.DEFAULT_REPOSITORY);
	}

	public LocalRepository(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	private LocalStore store() {
		return LocalStore.get();
	}

	/** The object of a path URL, entity key, DAV URL or GUID; null when there is none. */
	public MetadataInterface getObject(String id) throws ServiceException, RemoteException {
		LocalStore.Node n = store().resolve(id);
		return n == null ? null : store().objectFor(n);
	}

	public MetadataInterface getObjectByPath(PathUrl path) throws ServiceException, RemoteException {
		return getObjectByPath(path.toString());
	}

	public MetadataInterface getObjectByPath(String path) throws ServiceException, RemoteException {
		LocalStore.Node n = store().byPath(path);
		return n == null ? null : store().objectFor(n);
	}

	public MetadataInterface getObjectByUUID(String guid) throws ServiceException, RemoteException {
		LocalStore.Node n = store().byGuid(guid);
		return n == null ? null : store().objectFor(n);
	}

	public MetadataInterface getObjectByEntityKey(String entityKey) throws ServiceException, RemoteException {
		LocalStore.Node n = store().byEntityKey(entityKey);
		return n == null ? null : store().objectFor(n);
	}

	/** The root folder of this repository (type RootFolder, path URL "SBIP://name/(RootFolder)"). */
	public FolderInterface getRepositoryRoot() throws ServiceException, RemoteException {
		return (FolderInterface) store().objectFor(store().root(name));
	}

	/**
	 * A new object of the type's class, not yet stored; placed in a folder (Folder.addItem, or a
	 * table's addColumn / a column's setTable) its add() stores it there.
	 */
	public MetadataInterface newObject(String name, String type) throws ServiceException, RemoteException {
		Metadata m = store().instantiate(type, false);
		m.prepare(name, type, null);
		return m;
	}

	/** A search for libraries of the metadata server first registers those of the compute server (WorkspaceLibraries). */
	public List search(Filter filter) throws ServiceException, RemoteException {
		if (WorkspaceLibraries.REPOSITORY.equals(name) && "SASLibrary".equals(filter.getType()))
			WorkspaceLibraries.register(this);
		return objects(store().search(name, filter.getDAVBasicSearchString()));
	}

	public List browseFolder(String entityKey, Filter filter) throws ServiceException, RemoteException {
		return browse(entityKey, filter, false);
	}

	public List browseFolderRecursive(String entityKey, Filter filter) throws ServiceException, RemoteException {
		return browse(entityKey, filter, true);
	}

	private List<BrowseMetadata> browse(String entityKey, Filter filter, boolean deep) throws ServiceException {
		LocalStore.Node folder = store().byEntityKey(entityKey);
		if (folder == null)
			throw new ServiceException("No folder " + entityKey);
		List<BrowseMetadata> l = new ArrayList<BrowseMetadata>();
		for (LocalStore.Node n : store().search(folder, DaslQuery.parse(filter.getDAVBasicSearchString()), false, deep))
			l.add(new BrowseMetadata(store().davProperties(n), store().created(n), store().modified(n)));
		return l;
	}

	private List<MetadataInterface> objects(List<LocalStore.Node> nodes) throws ServiceException {
		List<MetadataInterface> l = new ArrayList<MetadataInterface>();
		for (LocalStore.Node n : nodes)
			l.add(store().objectFor(n));
		return l;
	}

	public MetadataInterface copyTo(DAVEntityInterface entity, DAVFolderInterface folder, String name)
			throws ServiceException, RemoteException {
		return store().objectFor(store().copy((LocalStore.Node) entity, (LocalStore.Node) folder, name));
	}

	/** This installation's host (setting mm.server.host). */
	public String getHost() throws RemoteException {
		return StubSettings.get("mm.server.host", "localhost");
	}

	/** This installation's port (setting mm.server.port). */
	public int getPort() throws RemoteException {
		return Integer.parseInt(StubSettings.get("mm.server.port", "8080"));
	}

	/** The local user, who can open this repository. */
	public UserContextInterface getUserContext() throws RemoteException {
		return new LocalUserContext(java.util.Collections.<String, RepositoryInterface> singletonMap(name, this));
	}

	public LocalStore getServer() throws RemoteException {
		return store();
	}
}
