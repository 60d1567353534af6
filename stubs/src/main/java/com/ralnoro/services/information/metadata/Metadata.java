// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information.metadata;

import com.ralnoro.metadata.remote.Extension;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.LocalRepository;
import com.ralnoro.services.information.LocalStore;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.prompt.BaseOMRPromptInterface;
import com.ralnoro.services.information.metadata.propertybag.PropertyBagInterface;
import com.ralnoro.services.information.publicobject.ProcessorInterface;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import com.ralnoro.services.information.publicobject.Responsibility;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;
import com.ralnoro.services.security.PermissionInterface;
import com.ralnoro.services.user.LocalUserContext;
import com.ralnoro.util.UsageVersion;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.URI;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;

/**
 * The common part of every object of the store: an object is bound to one stored item, and all
 * objects bound to the same item share its state (properties, a pending rename, new bytes); setters
 * change that state, {@link #update()} writes it to disk, {@link #refresh()} reads it back. An object
 * made with the no-argument constructor and not yet bound (see LocalRepository.newObject) keeps its
 * properties itself until {@link #add()} stores it below the folder it was placed in.
 */
public abstract class Metadata implements MetadataInterface {
	private static final String KEYWORDS = "{http://www.ralnoro.com/rnd/itech/WebDAV}saskeyword";
	private static final String EXTENSION = "{urn:ralnoro:localstore:extension}";
	private static final String EXTENSION_TYPE = "{urn:ralnoro:localstore:extension.type}";
	private static final int HOST_WINDOWS = 1;
	private static final Level[] LOG_LEVELS = { Level.TRACE, Level.DEBUG, Level.INFO, Level.WARN, Level.ERROR, Level.FATAL };

	private transient LocalStore.Node node;
	private transient LocalStore.Node unboundParent;
	private final Map<String, String> unboundProps = new TreeMap<String, String>();
	private String unboundName;
	private String unboundType;
	private String version;
	private Class<?> implementation;
	private RepositoryInterface repository;
	private Map<String, String> transactionStart;
	private final List<MetadataInterface> listeners = new ArrayList<MetadataInterface>();

	protected Metadata() throws RemoteException {
	}

	/** An object bound to the item of the source: another object, a stored item, or an id of one. */
	protected Metadata(Object source) throws RemoteException {
		if (source instanceof Metadata && ((Metadata) source).node != null) {
			bindItem(((Metadata) source).node);
		} else if (source instanceof LocalStore.Node) {
			bindItem((LocalStore.Node) source);
		} else if (source instanceof String || source instanceof PathUrl) {
			LocalStore.Node n = LocalStore.get().resolve(source.toString());
			if (n == null)
				throw new RemoteException("No item " + source);
			bindItem(n);
		} else if (source != null) {
			throw new RemoteException("Cannot bind an object to " + source.getClass().getName());
		}
	}

	/** subClass is the class that implements the object's type (see getTypeDescriptor). */
	protected Metadata(Class subClass) throws RemoteException {
		this.implementation = subClass;
	}

	protected Metadata(Object source, Class subClass) throws RemoteException {
		this(source);
		this.implementation = subClass;
	}

	/** Binds this object to a stored item (used by the store when it hands the object out). */
	public final void bindItem(LocalStore.Node item) {
		this.node = item;
		this.unboundParent = null;
	}

	/** Gives a not yet stored object its name, type and folder; add() stores it there. */
	public final void prepare(String name, String type, LocalStore.Node parent) {
		this.unboundName = name;
		this.unboundType = type;
		this.unboundParent = parent;
	}

	/** Stores a new object below this item, or moves a stored one here. */
	protected final void place(Metadata m) throws ServiceException, RemoteException {
		if (m.isBound()) {
			store().move(m.item(), item());
		} else {
			m.prepare(m.getName(), m.getType(), item());
			m.add();
		}
	}

	/** The stored item, which must still exist. */
	protected final LocalStore.Node item() throws ServiceException {
		if (node == null)
			throw new ServiceException((unboundName == null ? getClass().getSimpleName() : unboundName) + " is not stored yet");
		node.getStore().alive(node);
		return node;
	}

	protected final LocalStore store() {
		return node != null ? node.getStore() : LocalStore.get();
	}

	final boolean isBound() {
		return node != null;
	}

	final LocalStore.Node itemOrNull() {
		return node;
	}

	/** The version this object shows (read-only), or null for the current state. */
	final String shownVersion() {
		return version;
	}

	final void showVersion(String label) {
		this.version = label;
	}

	protected final void writable() throws RemoteException {
		if (version != null)
			throw new RemoteException("Version " + version + " of " + (node != null ? node.getName() : unboundName) + " is read-only");
	}

	/** A failure of the store as the RemoteException of a call that declares no other. */
	protected static RemoteException remote(ServiceException e) {
		return new RemoteException(e.getMessage(), e);
	}

	private static String key(String name) {
		return name.startsWith("{") ? name : "{}" + name;
	}

	// ------------------------------------------------------------------ identity and place

	public String getName() throws RemoteException {
		return node != null ? store().name(node) : unboundName;
	}

	public void setName(String name) throws RemoteException {
		writable();
		if (node != null)
			try {
				store().setName(node, name);
			} catch (ServiceException e) {
				throw remote(e);
			}
		else
			unboundName = name;
	}

	public String getType() throws RemoteException {
		return node != null ? node.getType() : unboundType;
	}

	public String getGUID() throws RemoteException {
		return getAttribute(LocalStore.GUID);
	}

	public void setGUID(String guid) throws RemoteException {
		writable();
		setAttribute(LocalStore.GUID, guid);
	}

	public String getDescription() throws RemoteException {
		String d = getAttribute(LocalStore.DESCRIPTION);
		return d == null ? "" : d;
	}

	public void setDescription(String description) throws RemoteException {
		writable();
		setAttribute(LocalStore.DESCRIPTION, description);
	}

	public Date getCreateDate() throws RemoteException {
		return node == null ? null : store().created(node);
	}

	public Date getModifyDate() throws RemoteException {
		return node == null ? null : store().modified(node);
	}

	public PathUrl getPathUrl() throws RemoteException {
		return node == null ? null : new PathUrl(store().pathUrl(node));
	}

	public String getEntityKey() throws RemoteException {
		return node == null ? null : store().entityKey(node);
	}

	public String getEntityURL() throws RemoteException {
		return node == null ? null : store().davUrl(node);
	}

	public URI getObjectURI() throws ServiceException, RemoteException {
		return URI.create(store().davUrl(item()));
	}

	/** The id of the item within its repository: its GUID. */
	public String getReposId() throws RemoteException {
		return getGUID();
	}

	public String getReposKey() throws RemoteException {
		return getEntityKey();
	}

	public String getIdentifier() throws RemoteException {
		return node == null ? null : store().pathUrl(node);
	}

	public String getRepositoryName() throws RemoteException {
		return node != null ? node.getRepositoryName()
				: unboundParent != null ? unboundParent.getRepositoryName() : LocalStore.DEFAULT_REPOSITORY;
	}

	public RepositoryInterface getRepository() throws RemoteException {
		return repository != null ? repository : new LocalRepository(getRepositoryName());
	}

	public void setRepository(RepositoryInterface repository) throws RemoteException {
		this.repository = repository;
	}

	/** What the server hands out for the item: a view of a library, table or mining result, else the stored item. */
	public Object getRepositoryEntity() throws RemoteException {
		return node == null ? null : store().entity(node);
	}

	/** The nearest enclosing folder, or null for a repository root. */
	public FolderInterface getParent() throws ServiceException, RemoteException {
		for (LocalStore.Node p = item().getParent(); p != null; p = p.getParent()) {
			MetadataInterface m = store().objectFor(p);
			if (m instanceof FolderInterface)
				return (FolderInterface) m;
		}
		return null;
	}

	public List<FolderInterface> getParents() throws ServiceException, RemoteException {
		List<FolderInterface> l = new ArrayList<FolderInterface>();
		FolderInterface parent = getParent();
		if (parent != null)
			l.add(parent);
		return l;
	}

	public PublicObjectContainerInterface getContainer() throws ServiceException, RemoteException {
		return getParent();
	}

	/** "/names" from the enclosing folder of that name (or the repository) down to this item. */
	public String getPath(String rootFolderName) throws ServiceException, RemoteException {
		String path = "/" + store().path(item());
		if (rootFolderName != null && rootFolderName.length() > 0) {
			int at = (path + "/").indexOf("/" + rootFolderName + "/");
			if (at >= 0)
				path = path.substring(at);
		}
		return path;
	}

	public String getParentPath(String rootFolderName) throws ServiceException, RemoteException {
		String path = getPath(rootFolderName);
		return path.substring(0, Math.max(0, path.lastIndexOf('/')));
	}

	/** An item of this store is in one place only. */
	public List<String> getPaths(String rootFolderName) throws ServiceException, RemoteException {
		return new ArrayList<String>(Arrays.asList(getPath(rootFolderName)));
	}

	public TypeDescriptorInterface getTypeDescriptor() throws RemoteException {
		final String type = getType();
		final Class<?> impl = implementation != null ? implementation : getClass();
		return new TypeDescriptorInterface() {
			public String getTypeName() {
				return type;
			}

			public Class<?> getImplementationClass() {
				return impl;
			}
		};
	}

	public UsageVersion getUsageVersion() throws RemoteException {
		return new UsageVersion(node == null ? LocalStore.USAGE_VERSION : store().meta(node, "usage", LocalStore.USAGE_VERSION));
	}

	public boolean isCompatible() throws RemoteException {
		return getUsageVersion().getMajor() == new UsageVersion(LocalStore.USAGE_VERSION).getMajor();
	}

	public boolean isReadCompatible() throws RemoteException {
		return getUsageVersion().getMajor() <= new UsageVersion(LocalStore.USAGE_VERSION).getMajor();
	}

	// ------------------------------------------------------------------ properties

	public String getAttribute(String name) throws RemoteException {
		return node != null ? store().property(node, key(name)) : unboundProps.get(key(name));
	}

	/** Sets the property; null removes it. */
	public void setAttribute(String name, String value) throws RemoteException {
		if (node != null)
			store().setProperty(node, key(name), value);
		else if (value == null)
			unboundProps.remove(key(name));
		else
			unboundProps.put(key(name), value);
	}

	public void addAttribute(String name, String value) throws ServiceException, RemoteException {
		writable();
		setAttribute(name, value);
	}

	public Map<String, String> getAttributes() throws RemoteException {
		return node != null ? store().properties(node) : new TreeMap<String, String>(unboundProps);
	}

	public void setAttributes(Map<String, String> attributes) throws RemoteException {
		for (Map.Entry<String, String> e : attributes.entrySet())
			setAttribute(e.getKey(), e.getValue());
	}

	public void addAttributes(Map<String, String> attributes) throws ServiceException, RemoteException {
		writable();
		setAttributes(attributes);
	}

	public void deleteAttribute(String name) throws RemoteException {
		setAttribute(name, null);
	}

	public void deleteAttributes(List<String> names) throws ServiceException, RemoteException {
		writable();
		for (String name : names)
			setAttribute(name, null);
	}

	public PropertyBagInterface getPropertyBag() throws ServiceException, RemoteException {
		final Map<String, String> props = getAttributes();
		return new PropertyBagInterface() {
			public Map<String, String> getProperties() {
				return props;
			}
		};
	}

	/** Takes over the bag's properties and stores them. */
	public void updateFromBag(PropertyBagInterface bag) throws ServiceException, RemoteException {
		writable();
		setAttributes(bag.getProperties());
		update();
	}

	/** Keywords are kept comma-separated in the DAV property saskeyword. */
	public List<String> getKeywords() throws RemoteException {
		List<String> l = new ArrayList<String>();
		String v = getAttribute(KEYWORDS);
		if (v != null)
			for (String k : v.split(","))
				if (k.trim().length() > 0)
					l.add(k.trim());
		return l;
	}

	public void setKeywords(List<String> keywords) throws RemoteException {
		writable();
		StringBuilder sb = new StringBuilder();
		for (String k : new LinkedHashSet<String>(keywords))
			sb.append(sb.length() > 0 ? "," : "").append(k.trim());
		setAttribute(KEYWORDS, sb.length() == 0 ? null : sb.toString());
	}

	public void addKeyword(String keyword) throws RemoteException {
		List<String> l = getKeywords();
		l.add(keyword);
		setKeywords(l);
	}

	public void removeKeyword(String keyword) throws RemoteException {
		List<String> l = getKeywords();
		l.remove(keyword.trim());
		setKeywords(l);
	}

	/** The extensions (name, value) of the item, as the metadata server lists them. */
	public List getExtensions() throws ServiceException, RemoteException {
		List<Extension> l = new ArrayList<Extension>();
		for (Map.Entry<String, String> e : getAttributes().entrySet())
			if (e.getKey().startsWith(EXTENSION))
				l.add(new Extension(e.getKey().substring(EXTENSION.length()), e.getValue()));
		return l;
	}

	public void setExtensions(List extensions) throws ServiceException, RemoteException {
		writable();
		for (Object o : getExtensions())
			removeExtension(((Extension) o).getName());
		for (Object o : extensions)
			addExtension(((Extension) o).getName(), ((Extension) o).getValue(), null);
	}

	public void addExtension(String name, String value, String type) throws ServiceException, RemoteException {
		writable();
		setAttribute(EXTENSION + name, value == null ? "" : value);
		setAttribute(EXTENSION_TYPE + name, type);
	}

	public void removeExtension(String name) throws ServiceException, RemoteException {
		writable();
		setAttribute(EXTENSION + name, null);
		setAttribute(EXTENSION_TYPE + name, null);
	}

	// ------------------------------------------------------------------ life cycle

	/** Stores a new object below the folder it was placed in; an object already stored is updated. */
	public void add() throws ServiceException, RemoteException {
		if (node == null) {
			if (unboundParent == null)
				throw new ServiceException((unboundName == null ? "The object" : unboundName) + " has no folder to be added to");
			LocalStore.Node n = store().create(unboundParent, unboundName, unboundType, this instanceof Folder);
			bindItem(n);
			for (Map.Entry<String, String> e : unboundProps.entrySet())
				if (!LocalStore.GUID.equals(e.getKey()) || e.getValue() != null)
					store().setProperty(n, e.getKey(), e.getValue());
			unboundProps.clear();
		}
		update();
	}

	public void update() throws ServiceException, RemoteException {
		writable();
		store().update(item());
	}

	public void refresh() throws ServiceException, RemoteException {
		if (node != null)
			store().refresh(item());
	}

	public void delete() throws ServiceException, RemoteException {
		writable();
		store().delete(item());
	}

	public void destroy() throws RemoteException {
		try {
			delete();
		} catch (ServiceException e) {
			throw remote(e);
		}
	}

	public boolean isDestroyed() throws RemoteException {
		return node != null && node.isRemoved();
	}

	/** Soft delete: the item stays but is left out of searches. */
	public boolean isDeleted() throws RemoteException {
		return node != null && "1".equals(store().meta(node, "deleted", "0"));
	}

	public void setDeleted() throws RemoteException {
		writable();
		try {
			store().setMeta(item(), "deleted", "1");
		} catch (ServiceException e) {
			throw remote(e);
		}
	}

	public boolean isObjectAlive() throws RemoteException {
		return node != null && !node.isRemoved();
	}

	/** 0 for a live item, 1 for a soft-deleted one, 2 for a removed one; -1 before it is stored. */
	public int getState() throws RemoteException {
		return node == null ? -1 : node.isRemoved() ? 2 : isDeleted() ? 1 : 0;
	}

	/** Counts the updates stored for the item. */
	public int getTrackingId() throws RemoteException {
		return node == null ? 0 : Integer.parseInt(store().meta(node, "tracking", "0"));
	}

	public MetadataInterface copyTo(FolderInterface folder, String name) throws ServiceException, RemoteException {
		return store().objectFor(store().copy(item(), ((Metadata) folder).item(), name == null ? getName() : name));
	}

	public void moveTo(FolderInterface folder) throws ServiceException, RemoteException {
		writable();
		store().move(item(), ((Metadata) folder).item());
	}

	/** Remembers the properties as they are; rollback() returns to them, commit() stores the changes. */
	public MetadataInterface startTransaction() throws ServiceException, RemoteException {
		transactionStart = getAttributes();
		return this;
	}

	public void commit() throws ServiceException, RemoteException {
		update();
		transactionStart = null;
		for (MetadataInterface l : new ArrayList<MetadataInterface>(listeners))
			l.transactionEvent(this);
	}

	public void rollback() throws ServiceException, RemoteException {
		if (transactionStart != null) {
			for (String k : getAttributes().keySet())
				if (!transactionStart.containsKey(k))
					setAttribute(k, null);
			setAttributes(transactionStart);
			transactionStart = null;
		} else {
			refresh();
		}
	}

	public void addTransactionListener(MetadataInterface listener) throws RemoteException {
		listeners.add(listener);
	}

	/** Another object committed: this one reads the stored state again. */
	public void transactionEvent(MetadataInterface source) throws RemoteException {
		try {
			refresh();
		} catch (ServiceException e) {
			throw remote(e);
		}
	}

	/** A new object bound to the same item. */
	public Object newServiceObject() throws ServiceException, RemoteException {
		return store().objectFor(item());
	}

	/** The item's path, type and properties, serialized. */
	public byte[] toByteArray() throws RemoteException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(store().pathUrl(item()));
			out.writeObject(getType());
			out.writeObject(new TreeMap<String, String>(getAttributes()));
			out.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new RemoteException(e.getMessage(), e);
		} catch (ServiceException e) {
			throw remote(e);
		}
	}

	// ------------------------------------------------------------------ versions and locks

	public void checkout() throws ServiceException, RemoteException {
		String user = LocalUserContext.userName();
		String owner = getLockedBy();
		if (owner.length() > 0 && !owner.equals(user))
			throw new ServiceException(getName() + " is checked out by " + owner);
		store().setMeta(item(), "lockedBy", user);
	}

	/** Stores the changes, keeps the bytes as a new version and releases the lock. */
	public void checkin() throws ServiceException, RemoteException {
		writable();
		LocalStore.Node n = item();
		int before = store().versions(n).size();
		store().update(n);
		if (store().versions(n).size() == before)
			store().snapshot(n);
		store().setMeta(n, "lockedBy", null);
	}

	/** Releases the lock and drops the changes not stored. */
	public void uncheckout() throws ServiceException, RemoteException {
		store().refresh(item());
		store().setMeta(item(), "lockedBy", null);
	}

	/** The user holding the lock, or "" when the item is not checked out. */
	public String getLockedBy() throws RemoteException {
		return node == null ? "" : store().meta(node, "lockedBy", "");
	}

	public void version() throws ServiceException, RemoteException {
		store().snapshot(item());
	}

	/** Labels the newest stored version; the label then names it in the version names and getVersion. */
	public void setVersionLabel(String label) throws ServiceException, RemoteException {
		store().label(item(), label);
	}

	/** The labels of the stored versions, oldest first; the last one is the current state. */
	public List<String> getPreviousVersionNames() throws ServiceException, RemoteException {
		return store().versions(item());
	}

	/** A read-only object showing the version of that label. */
	public MetadataInterface getVersion(String versionName) throws ServiceException, RemoteException {
		if (!store().versions(item()).contains(versionName))
			throw new ServiceException("No version " + versionName + " of " + getName());
		Metadata m = (Metadata) store().objectFor(item());
		m.showVersion(versionName);
		return m;
	}

	// ------------------------------------------------------------------ security and logging

	/**
	 * The store has one local user, who owns every item: an action is allowed on a live item and
	 * refused on a removed or soft-deleted one.
	 */
	public boolean isAuthorized(String permission) throws ServiceException, RemoteException {
		return getState() == 0;
	}

	private List<Object> grants() throws ServiceException {
		return store().links(item(), "Permissions");
	}

	public PermissionInterface getPermission(IdentityInterface identity, PermissionInterface permission)
			throws ServiceException, RemoteException {
		return getPermissions(identity).contains(permission) ? permission : null;
	}

	public List<PermissionInterface> getPermissions(IdentityInterface identity) throws ServiceException, RemoteException {
		List<PermissionInterface> l = new ArrayList<PermissionInterface>();
		synchronized (grants()) {
			for (Object o : grants()) {
				Object[] g = (Object[]) o;
				if (g[0].equals(identity) && !l.contains(g[1]))
					l.add((PermissionInterface) g[1]);
			}
		}
		return l;
	}

	/**
	 * The identity's permissions on the item, with those of the enclosing folders whose names are
	 * listed as inherited (compared with the permissions' toString()).
	 */
	public List<PermissionInterface> getPermissions(IdentityInterface identity, String[] inheritedPermissions)
			throws ServiceException, RemoteException {
		List<PermissionInterface> l = getPermissions(identity);
		List<String> inherited = inheritedPermissions == null ? new ArrayList<String>() : Arrays.asList(inheritedPermissions);
		for (FolderInterface p = getParent(); p != null; p = p.getParent())
			for (PermissionInterface perm : p.getPermissions(identity))
				if (inherited.contains(String.valueOf(perm)) && !l.contains(perm))
					l.add(perm);
		return l;
	}

	public void setPermission(IdentityInterface identity, PermissionInterface permission) throws ServiceException, RemoteException {
		if (getPermission(identity, permission) == null)
			grants().add(new Object[] { identity, permission });
	}

	/** Grants each of the permissions to each of the identities. */
	public void addPermissions(List identities, List permissions) throws ServiceException, RemoteException {
		for (Object i : identities)
			for (Object p : permissions)
				setPermission((IdentityInterface) i, (PermissionInterface) p);
	}

	public void removePermissions(List identities, List permissions) throws ServiceException, RemoteException {
		synchronized (grants()) {
			for (java.util.Iterator<Object> it = grants().iterator(); it.hasNext();) {
				Object[] g = (Object[]) it.next();
				if (identities.contains(g[0]) && permissions.contains(g[1]))
					it.remove();
			}
		}
	}

	/** The identities holding permissions on the item. */
	public List<IdentityInterface> getIdentities() throws ServiceException, RemoteException {
		List<IdentityInterface> l = new ArrayList<IdentityInterface>();
		synchronized (grants()) {
			for (Object o : grants())
				if (!l.contains(((Object[]) o)[0]))
					l.add((IdentityInterface) ((Object[]) o)[0]);
		}
		return l;
	}

	public List<AccessControlEntryInterface> getAccessControls() throws ServiceException, RemoteException {
		return linked("AccessControls");
	}

	public void addAccessControl(AccessControlEntryInterface ace) throws ServiceException, RemoteException {
		link("AccessControls", ace);
	}

	public void removeAccessControl(AccessControlEntryInterface ace) throws ServiceException, RemoteException {
		unlink("AccessControls", ace);
	}

	/** level 0..5 is trace, debug, info, warn, error, fatal; context names the logger (else this class). */
	public boolean isLoggingEnabled(int level, String context) throws RemoteException {
		return LogManager.getLogger(context == null ? getClass().getName() : context)
				.isEnabled(LOG_LEVELS[Math.max(0, Math.min(level, LOG_LEVELS.length - 1))]);
	}

	public void logMessage(int level, String message, String context, Throwable t) throws RemoteException {
		LogManager.getLogger(context == null ? getClass().getName() : context)
				.log(LOG_LEVELS[Math.max(0, Math.min(level, LOG_LEVELS.length - 1))], message, t);
	}

	/** prefix + the name with the characters the host (1 = Windows, else Unix) forbids in file names replaced by '_' + suffix. */
	public String mapNameToFilesystem(int hostOS, String prefix, String suffix) throws RemoteException {
		return (prefix == null ? "" : prefix) + fileName(getName(), hostOS) + (suffix == null ? "" : suffix);
	}

	/** As mapNameToFilesystem, for each name of the item's path, joined with the host's separator. */
	public String mapUrlToFilesystem(int hostOS, String prefix, String suffix) throws RemoteException {
		StringBuilder sb = new StringBuilder();
		String path = node == null ? getName() : store().path(node);
		for (String s : path.split("/"))
			sb.append(sb.length() > 0 ? (hostOS == HOST_WINDOWS ? "\\" : "/") : "").append(fileName(s, hostOS));
		return (prefix == null ? "" : prefix) + sb + (suffix == null ? "" : suffix);
	}

	private static String fileName(String name, int hostOS) {
		return hostOS == HOST_WINDOWS ? name.replaceAll("[\\\\/:*?\"<>|\\x00-\\x1f]", "_") : name.replaceAll("[/\\x00]", "_");
	}

	// ------------------------------------------------------------------ associated objects

	@SuppressWarnings("unchecked")
	private <T> List<T> linked(String role) throws ServiceException {
		List<Object> l = store().links(item(), role);
		synchronized (l) {
			return new ArrayList<T>((List<T>) (List<?>) l);
		}
	}

	/** The live list of the objects associated with the item in the role. */
	protected final List<Object> associations(String role) throws ServiceException {
		return store().links(item(), role);
	}

	private void link(String role, Object o) throws ServiceException {
		List<Object> l = store().links(item(), role);
		synchronized (l) {
			if (!l.contains(o))
				l.add(o);
		}
	}

	private void unlink(String role, Object o) throws ServiceException {
		store().links(item(), role).remove(o);
	}

	private void relink(String role, List<?> objects) throws ServiceException {
		List<Object> l = store().links(item(), role);
		synchronized (l) {
			l.clear();
			l.addAll(objects);
		}
	}

	/** The number of objects associated in the role: Documents, Groups, Implementors, Keywords, Extensions, ... */
	public int countAssociatedObjects(String association) throws ServiceException, RemoteException {
		if ("Keywords".equalsIgnoreCase(association))
			return getKeywords().size();
		if ("Extensions".equalsIgnoreCase(association))
			return getExtensions().size();
		if ("Permissions".equalsIgnoreCase(association))
			return grants().size();
		return store().links(item(), association).size();
	}

	public List<DocumentInterface> getDocuments() throws ServiceException, RemoteException {
		return linked("Documents");
	}

	public void setDocuments(List<DocumentInterface> documents) throws ServiceException, RemoteException {
		relink("Documents", documents);
	}

	public void addDocument(DocumentInterface document) throws ServiceException, RemoteException {
		link("Documents", document);
	}

	public void removeDocument(DocumentInterface document) throws ServiceException, RemoteException {
		unlink("Documents", document);
	}

	public List<GroupInterface> getGroups() throws ServiceException, RemoteException {
		return linked("Groups");
	}

	public void setGroups(List<GroupInterface> groups) throws ServiceException, RemoteException {
		relink("Groups", groups);
	}

	public void addGroup(GroupInterface group) throws ServiceException, RemoteException {
		link("Groups", group);
	}

	public void removeGroup(GroupInterface group) throws ServiceException, RemoteException {
		unlink("Groups", group);
	}

	public List<SoftwareComponentInterface> getImplementors() throws ServiceException, RemoteException {
		return linked("Implementors");
	}

	public void addImplementor(SoftwareComponentInterface component) throws ServiceException, RemoteException {
		link("Implementors", component);
	}

	public void removeImplementor(SoftwareComponentInterface component) throws ServiceException, RemoteException {
		unlink("Implementors", component);
	}

	public List<PropertyInterface> getObjectProperties() throws ServiceException, RemoteException {
		return linked("ObjectProperties");
	}

	public void setObjectProperties(List<PropertyInterface> properties) throws ServiceException, RemoteException {
		relink("ObjectProperties", properties);
	}

	public void addObjectProperty(PropertyInterface property) throws ServiceException, RemoteException {
		link("ObjectProperties", property);
	}

	/** Adds a property of that name, property name, value and type. */
	public void addObjectProperty(String name, String propertyName, String value, String type)
			throws ServiceException, RemoteException {
		link("ObjectProperties", new ObjectProperty(name, propertyName, value, type));
	}

	public void removeObjectProperty(PropertyInterface property) throws ServiceException, RemoteException {
		unlink("ObjectProperties", property);
	}

	public List<PropertySetInterface> getPropertySets() throws ServiceException, RemoteException {
		return linked("PropertySets");
	}

	public void addPropertySet(PropertySetInterface set) throws ServiceException, RemoteException {
		link("PropertySets", set);
	}

	public void removePropertySet(PropertySetInterface set) throws ServiceException, RemoteException {
		unlink("PropertySets", set);
	}

	public PropertyGroupInterface getPrimaryPropertyGroup() throws ServiceException, RemoteException {
		List<PropertyGroupInterface> l = linked("PrimaryPropertyGroup");
		return l.isEmpty() ? null : l.get(0);
	}

	public void setPrimaryPropertyGroup(PropertyGroupInterface group) throws ServiceException, RemoteException {
		relink("PrimaryPropertyGroup", group == null ? new ArrayList<Object>() : Arrays.asList(group));
	}

	/** The first of the prompts. */
	public BaseOMRPromptInterface getPrompt() throws ServiceException, RemoteException {
		List<BaseOMRPromptInterface> l = getPrompts();
		return l.isEmpty() ? null : l.get(0);
	}

	/** Makes the prompt the first one. */
	public void setPrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
		List<BaseOMRPromptInterface> l = getPrompts();
		l.remove(prompt);
		l.add(0, prompt);
		setPrompts(l);
	}

	public List<BaseOMRPromptInterface> getPrompts() throws ServiceException, RemoteException {
		return linked("Prompts");
	}

	public void setPrompts(List<BaseOMRPromptInterface> prompts) throws ServiceException, RemoteException {
		relink("Prompts", prompts);
	}

	public void addPrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
		link("Prompts", prompt);
	}

	public void removePrompt(BaseOMRPromptInterface prompt) throws ServiceException, RemoteException {
		unlink("Prompts", prompt);
	}

	public List<RemarksInterface> getRemarksList() throws ServiceException, RemoteException {
		return linked("Remarks");
	}

	public void setRemarksList(List<RemarksInterface> remarks) throws ServiceException, RemoteException {
		relink("Remarks", remarks);
	}

	public void addRemark(RemarksInterface remark) throws ServiceException, RemoteException {
		link("Remarks", remark);
	}

	public List<Responsibility> getResponsibleParties() throws ServiceException, RemoteException {
		return linked("ResponsibleParties");
	}

	public void addResponsibleParty(Responsibility party) throws ServiceException, RemoteException {
		link("ResponsibleParties", party);
	}

	public void removeResponsibleParty(Responsibility party) throws ServiceException, RemoteException {
		unlink("ResponsibleParties", party);
	}

	public List<MetadataInterface> getUsedByPrototypes() throws ServiceException, RemoteException {
		return linked("UsedByPrototypes");
	}

	public void addUsedByPrototype(MetadataInterface prototyped) throws ServiceException, RemoteException {
		link("UsedByPrototypes", prototyped);
	}

	public void removeUsedByPrototype(MetadataInterface prototyped) throws ServiceException, RemoteException {
		unlink("UsedByPrototypes", prototyped);
	}

	public MetadataInterface getUsingPrototype() throws ServiceException, RemoteException {
		List<MetadataInterface> l = linked("UsingPrototype");
		return l.isEmpty() ? null : l.get(0);
	}

	public void setUsingPrototype(MetadataInterface prototype) throws ServiceException, RemoteException {
		relink("UsingPrototype", prototype == null ? new ArrayList<Object>() : Arrays.asList(prototype));
	}

	/** The processor registered under the interface name. */
	public ProcessorInterface getProcessorInterface(String interfaceClassName) throws ServiceException, RemoteException {
		for (Object o : linked("Processors"))
			if (((Object[]) o)[0].equals(interfaceClassName))
				return (ProcessorInterface) ((Object[]) o)[1];
		return null;
	}

	public void addProcessorInterface(String interfaceClassName, ProcessorInterface processor)
			throws ServiceException, RemoteException {
		List<Object> l = store().links(item(), "Processors");
		synchronized (l) {
			for (java.util.Iterator<Object> it = l.iterator(); it.hasNext();)
				if (((Object[]) it.next())[0].equals(interfaceClassName))
					it.remove();
			l.add(new Object[] { interfaceClassName, processor });
		}
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Metadata && node != null && ((Metadata) o).node == node
				&& (version == null ? ((Metadata) o).version == null : version.equals(((Metadata) o).version));
	}

	@Override
	public int hashCode() {
		return node != null ? node.hashCode() : super.hashCode();
	}

	@Override
	public String toString() {
		return node != null ? store().pathUrl(node) : unboundName + "(" + unboundType + ")";
	}

	/** A property added by name, property name, value and type. */
	static final class ObjectProperty implements PropertyInterface, java.io.Serializable {
		private static final long serialVersionUID = 1L;
		private final String name, propertyName, value, type;

		ObjectProperty(String name, String propertyName, String value, String type) {
			this.name = name;
			this.propertyName = propertyName;
			this.value = value;
			this.type = type;
		}

		@Override
		public String toString() {
			return name + "(" + propertyName + ": " + type + ")=" + value;
		}
	}
}
