// Stand-in for the platform's metadata repository and WebDAV content store: one small in-process
// store over a local directory (setting mm.store.dir), seen through both the information-services
// API (Folder, Content, LocalRepository) and the DAV API (DAVResource).
package com.ralnoro.services.information;

import com.ralnoro.metadata.remote.DatabaseSchema;
import com.ralnoro.metadata.remote.MiningResult;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.Content;
import com.ralnoro.services.information.metadata.Folder;
import com.ralnoro.services.information.metadata.Metadata;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.dav.DAVFolderInterface;
import com.ralnoro.services.user.LocalUserContext;
import com.ralnoro.svcs.config.client.StubSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

/**
 * The store. Every item (folder, content item, library, table, column) is a directory named
 * "name(Type)" (both URL-encoded) under its parent's directory, holding "@item.properties" (its named
 * string properties, "{namespace}local" keys, plus '@'-prefixed bookkeeping), "@content" (its bytes)
 * and "@v1", "@v2", ... (the stored versions of its bytes). Each repository ("ModelManagerDefaultRepo",
 * "METASERVER", ...) is a top directory whose root item has the type RootFolder. An in-memory index
 * of the tree and of the GUIDs is built from disk; all access is synchronized on the store.
 * <p>
 * Items are addressed by path ({@code SBIP://<repository>/<names>(<Type>)}), by GUID (property
 * {@link #GUID}), by entity key ({@code ENTITY://<repository>/<names>/<Type>}) and by DAV URL
 * ({@code <any>/repository/default/<ModelManager|repository>/<names>}). The object handed out for an
 * item is created by its type token from the classpath resources {@code repository-types.properties}
 * ({@code Type=class}, a public no-argument constructor); unmapped folder types give a plain Folder,
 * other unmapped types a plain Content. Associations to live objects (documents, groups, prompts,
 * ...) are kept in memory for the life of the process.
 */
public final class LocalStore {
	public static final String DEFAULT_REPOSITORY = "ModelManagerDefaultRepo";
	public static final String ROOT_TYPE = "RootFolder";
	public static final String GUID = "{http://www.ralnoro.com/xml/namespace/services.webdav-1.1}guid";
	public static final String DESCRIPTION = "{http://www.ralnoro.com/xml/namespace/services.webdav-1.1}description";
	public static final String TYPE = Filter.TYPE_PROPERTY;
	public static final String DISPLAY_NAME = Filter.NAME_PROPERTY;
	public static final String LAST_MODIFIED = "{DAV:}getlastmodified";
	public static final String CREATION_DATE = "{DAV:}creationdate";
	public static final String CONTENT_TYPE = "{DAV:}getcontenttype";
	public static final String CREATED_BY = "{http://www.jcp.org/jcr/1.0}createdBy";
	/** The DAV URL segment of the default repository. */
	public static final String DAV_DEFAULT_REPOSITORY = "ModelManager";
	public static final String DAV_MARKER = "/repository/default/";
	/** The form in which this store keeps items (see Metadata.getUsageVersion). */
	public static final String USAGE_VERSION = "1.0";

	private static final String ITEM_FILE = "@item.properties";
	private static final String CONTENT_FILE = "@content";
	private static final Map<String, LocalStore> STORES = new HashMap<String, LocalStore>();

	private final File dir;
	private final Map<String, Node> roots = new LinkedHashMap<String, Node>();
	private final Map<String, Node> guids = new HashMap<String, Node>();
	private Map<String, String> typeClasses;
	private long seq;

	/** One stored item. Its state changes only through the store. */
	public static final class Node implements DAVFolderInterface {
		private final LocalStore store;
		private final String repo;
		private final boolean folder;
		private String name;
		private String type;
		private Node parent;
		private boolean removed;
		private String pendingName;
		private byte[] pendingContent;
		private final List<Node> children = new ArrayList<Node>();
		private final Map<String, String> props = new TreeMap<String, String>();
		private final Map<String, String> meta = new TreeMap<String, String>();
		private final Map<String, List<Object>> links = new HashMap<String, List<Object>>();

		private Node(LocalStore store, String repo, String name, String type, boolean folder) {
			this.store = store;
			this.repo = repo;
			this.name = name;
			this.type = type;
			this.folder = folder;
		}

		public LocalStore getStore() {
			return store;
		}

		public String getRepositoryName() {
			return repo;
		}

		public String getName() {
			return name;
		}

		public String getType() {
			return type;
		}

		public boolean isFolder() {
			return folder;
		}

		/** Whether the item was deleted. */
		public boolean isRemoved() {
			return removed;
		}

		public Node getParent() {
			return parent;
		}

		private long seq() {
			String s = meta.get("seq");
			return s == null ? 0 : Long.parseLong(s);
		}

		private File dir() {
			return parent == null ? new File(store.dir, encode(repo))
					: new File(parent.dir(), encode(name) + "(" + encode(type) + ")");
		}
	}

	/** The store at the directory of the setting mm.store.dir. */
	public static LocalStore get() {
		File dir = StubSettings.dir("mm.store.dir", "${user.dir}/mmdata/store").getAbsoluteFile();
		synchronized (STORES) {
			LocalStore store = STORES.get(dir.getPath());
			if (store == null) {
				store = new LocalStore(dir);
				STORES.put(dir.getPath(), store);
			}
			return store;
		}
	}

	private LocalStore(File dir) {
		this.dir = dir;
		load();
	}

	// ------------------------------------------------------------------ loading

	/**
	 * Drops the changes of every item that were not stored yet, reading the items again from disk;
	 * with dropAssociations the objects associated in memory (documents, groups, ...) go as well.
	 */
	public synchronized void clearPendingChanges(boolean dropAssociations) throws ServiceException {
		List<Node> all = new ArrayList<Node>(roots.values());
		for (int i = 0; i < all.size(); i++) {
			refresh(all.get(i));
			if (dropAssociations)
				all.get(i).links.clear();
			all.addAll(all.get(i).children);
		}
	}

	private void load() {
		File[] repos = dir.listFiles();
		if (repos == null)
			return;
		for (File r : repos) {
			if (r.isDirectory()) {
				Node root = new Node(this, decode(r.getName()), "", ROOT_TYPE, true);
				readItem(root, r);
				roots.put(root.repo, root);
				loadChildren(root, r);
			}
		}
		List<Node> duplicates = new ArrayList<Node>();
		for (Node root : roots.values())
			index(root, duplicates);
		for (Node n : duplicates) {
			n.props.put(GUID, UUID.randomUUID().toString());
			guids.put(n.props.get(GUID), n);
			writeItem(n);
		}
	}

	private void loadChildren(Node parent, File d) {
		File[] files = d.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			int open = f.getName().indexOf('(');
			if (!f.isDirectory() || open <= 0 || !f.getName().endsWith(")"))
				continue;
			Properties p = readProperties(new File(f, ITEM_FILE));
			Node n = new Node(this, parent.repo, decode(f.getName().substring(0, open)),
					decode(f.getName().substring(open + 1, f.getName().length() - 1)), "true".equals(p.getProperty("@folder")));
			n.parent = parent;
			readItem(n, f);
			parent.children.add(n);
			loadChildren(n, f);
		}
		Collections.sort(parent.children, new Comparator<Node>() {
			public int compare(Node a, Node b) {
				return Long.compare(a.seq(), b.seq());
			}
		});
	}

	private void readItem(Node n, File d) {
		for (Map.Entry<Object, Object> e : readProperties(new File(d, ITEM_FILE)).entrySet()) {
			String key = (String) e.getKey();
			if (key.startsWith("@"))
				n.meta.put(key.substring(1), (String) e.getValue());
			else
				n.props.put(key, (String) e.getValue());
		}
		seq = Math.max(seq, n.seq());
	}

	private void index(Node n, List<Node> duplicates) {
		String guid = n.props.get(GUID);
		if (guid != null) {
			if (guids.containsKey(guid))
				duplicates.add(n);
			else
				guids.put(guid, n);
		}
		for (Node c : n.children)
			index(c, duplicates);
	}

	private static Properties readProperties(File f) {
		Properties p = new Properties();
		if (f.isFile()) {
			try {
				InputStream in = new FileInputStream(f);
				try {
					p.load(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				throw new IllegalStateException("Cannot read " + f, e);
			}
		}
		return p;
	}

	private void writeItem(Node n) {
		File d = n.dir();
		d.mkdirs();
		Properties p = new Properties();
		p.putAll(n.props);
		for (Map.Entry<String, String> e : n.meta.entrySet())
			p.put("@" + e.getKey(), e.getValue());
		p.put("@folder", Boolean.toString(n.folder));
		try {
			File tmp = new File(d, ITEM_FILE + ".tmp");
			OutputStream out = new FileOutputStream(tmp);
			try {
				p.store(out, null);
			} finally {
				out.close();
			}
			Files.move(tmp.toPath(), new File(d, ITEM_FILE).toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot write " + d, e);
		}
	}

	// ------------------------------------------------------------------ finding items

	/** The root item of the repository, created when missing. */
	public synchronized Node root(String repository) {
		Node root = roots.get(repository);
		if (root == null) {
			root = new Node(this, repository, "", ROOT_TYPE, true);
			root.meta.put("created", Long.toString(System.currentTimeMillis()));
			root.meta.put("modified", root.meta.get("created"));
			root.props.put(GUID, UUID.randomUUID().toString());
			guids.put(root.props.get(GUID), root);
			roots.put(repository, root);
			writeItem(root);
		}
		return root;
	}

	/** An item by path URL, entity key, DAV URL or GUID; null when there is none. */
	public synchronized Node resolve(String id) {
		if (id == null)
			return null;
		if (id.regionMatches(true, 0, "SBIP://", 0, 7))
			return byPath(id);
		if (id.indexOf(DAV_MARKER) >= 0)
			return byDavUrl(id);
		if (id.indexOf("://") >= 0)
			return byEntityKey(id);
		return byGuid(id);
	}

	public synchronized Node byGuid(String guid) {
		Node n = guids.get(guid);
		return n == null || n.removed ? null : n;
	}

	/** SBIP://repository/a/b/name(Type): the folders a and b, then the item name of the type. */
	public synchronized Node byPath(String pathUrl) {
		String rest = pathUrl.substring(7);
		int slash = rest.indexOf('/');
		int open = rest.lastIndexOf('(');
		if (slash < 0 || open < slash || !rest.endsWith(")"))
			return null;
		Node root = roots.get(rest.substring(0, slash));
		return root == null ? null : walk(root, rest.substring(slash + 1, open), rest.substring(open + 1, rest.length() - 1));
	}

	/** ENTITY://repository/a/b/name/Type. */
	public synchronized Node byEntityKey(String key) {
		String rest = key.substring(key.indexOf("://") + 3);
		int slash = rest.indexOf('/');
		int last = rest.lastIndexOf('/');
		if (slash < 0)
			return null;
		Node root = roots.get(rest.substring(0, slash));
		return root == null ? null : walk(root, last == slash ? "" : rest.substring(slash + 1, last), rest.substring(last + 1));
	}

	/** Any URL whose path holds /repository/default/(ModelManager|repository)/names... */
	public synchronized Node byDavUrl(String url) {
		List<String> segments = davSegments(url);
		return segments == null ? null : byDavSegments(segments);
	}

	/** The item at the repository name and the names below it (folders preferred on the way). */
	public synchronized Node byDavSegments(List<String> segments) {
		Node n = roots.get(segments.get(0));
		for (int i = 1; n != null && i < segments.size(); i++)
			n = child(n, segments.get(i), null, i < segments.size() - 1);
		return n;
	}

	/** The repository name and the names below it of a DAV URL, or null when it is none. */
	public static List<String> davSegments(String url) {
		int at = url.indexOf(DAV_MARKER);
		if (at < 0)
			return null;
		String path = url.substring(at + DAV_MARKER.length());
		int q = path.indexOf('?');
		if (q >= 0)
			path = path.substring(0, q);
		List<String> segments = new ArrayList<String>();
		for (String s : path.split("/"))
			if (s.length() > 0)
				segments.add(percentDecode(s));
		if (segments.isEmpty())
			return null;
		if (DAV_DEFAULT_REPOSITORY.equals(segments.get(0)))
			segments.set(0, DEFAULT_REPOSITORY);
		return segments;
	}

	private Node walk(Node n, String path, String type) {
		if (path.length() == 0)
			return n.removed ? null : n;
		String[] names = path.split("/");
		for (int i = 0; n != null && i < names.length - 1; i++)
			n = child(n, names[i], null, true);
		return n == null ? null : child(n, names[names.length - 1], type, false);
	}

	/**
	 * The child of the name: of the type when one is given (the generic folder tokens "Folder" and
	 * "MMFolder" also taking in any folder, and a token of a class, such as "AnalyticalModel", the
	 * items of its subclasses), else the first of the name, folders first when a folder is wanted.
	 */
	public synchronized Node child(Node parent, String name, String type, boolean folderFirst) {
		Node found = null;
		for (Node c : parent.children) {
			if (!c.name.equals(name))
				continue;
			if (type != null) {
				if (c.type.equals(type))
					return c;
				if (("Folder".equals(type) || "MMFolder".equals(type)) && c.folder && found == null)
					found = c;
				if (found == null && isSubtype(c.type, type))
					found = c;
			} else if (found == null || (folderFirst && c.folder && !found.folder)) {
				found = c;
			}
		}
		return found;
	}

	public synchronized List<Node> children(Node n) {
		return new ArrayList<Node>(n.children);
	}

	// ------------------------------------------------------------------ addresses

	/** The names from below the repository root down to the item, joined with '/'. */
	public synchronized String path(Node n) {
		if (n.parent == null)
			return "";
		String p = path(n.parent);
		return p.length() == 0 ? n.name : p + "/" + n.name;
	}

	public synchronized String pathUrl(Node n) {
		return "SBIP://" + n.repo + "/" + path(n) + "(" + n.type + ")";
	}

	public synchronized String entityKey(Node n) {
		String p = path(n);
		return "ENTITY://" + n.repo + (p.length() == 0 ? "" : "/" + p) + "/" + n.type;
	}

	/** The item's URL on the content server of this installation (settings mm.server.host, mm.server.port). */
	public synchronized String davUrl(Node n) {
		StringBuilder sb = new StringBuilder(contentServerRoot()).append("repository/default/")
				.append(percentEncode(DEFAULT_REPOSITORY.equals(n.repo) ? DAV_DEFAULT_REPOSITORY : n.repo));
		String p = path(n);
		if (p.length() > 0)
			for (String s : p.split("/"))
				sb.append('/').append(percentEncode(s));
		return sb.toString();
	}

	public static String contentServerRoot() {
		return "http://" + StubSettings.get("mm.server.host", "localhost") + ":"
				+ StubSettings.get("mm.server.port", "8080") + "/SASContentServer/";
	}

	// ------------------------------------------------------------------ properties

	public synchronized Map<String, String> properties(Node n) {
		return new TreeMap<String, String>(n.props);
	}

	/** The stored properties plus the ones the store keeps itself: name, type, dates, creator. */
	public synchronized Map<String, String> davProperties(Node n) {
		Map<String, String> p = new TreeMap<String, String>(n.props);
		p.put(DISPLAY_NAME, n.name);
		p.put(TYPE, n.type);
		p.put(LAST_MODIFIED, httpDate(modified(n)));
		p.put(CREATION_DATE, isoDate(created(n)));
		p.put(CREATED_BY, meta(n, "createdBy", ""));
		return p;
	}

	public synchronized Date created(Node n) {
		return new Date(Long.parseLong(meta(n, "created", "0")));
	}

	public synchronized Date modified(Node n) {
		return new Date(Long.parseLong(meta(n, "modified", "0")));
	}

	public synchronized String meta(Node n, String key, String dflt) {
		String v = n.meta.get(key);
		return v == null ? dflt : v;
	}

	/** Sets (or with null removes) a bookkeeping value and writes the item. */
	public synchronized void setMeta(Node n, String key, String value) throws ServiceException {
		alive(n);
		if (value == null)
			n.meta.remove(key);
		else
			n.meta.put(key, value);
		writeItem(n);
	}

	/** The live list of the objects associated with the item in the role (kept in memory). */
	public synchronized List<Object> links(Node n, String role) {
		List<Object> l = n.links.get(role);
		if (l == null) {
			l = Collections.synchronizedList(new ArrayList<Object>());
			n.links.put(role, l);
		}
		return l;
	}

	// ------------------------------------------------------------------ changing the tree

	/** A new item below the parent. */
	public synchronized Node create(Node parent, String name, String type, boolean folder) throws ServiceException {
		alive(parent);
		checkName(name);
		if (type == null || type.length() == 0 || type.indexOf('(') >= 0 || type.indexOf(')') >= 0 || type.indexOf('/') >= 0)
			throw new ServiceException("Invalid type token: " + type);
		for (Node c : parent.children)
			if (c.name.equals(name) && (c.type.equals(type) || (folder && c.folder)))
				throw new ItemAlreadyExistsException(new ItemAlreadyExistsException(name + "(" + c.type
						+ ") already exists in " + pathUrl(parent)));
		Node n = new Node(this, parent.repo, name, type, folder);
		n.parent = parent;
		String now = Long.toString(System.currentTimeMillis());
		n.meta.put("created", now);
		n.meta.put("modified", now);
		n.meta.put("createdBy", LocalUserContext.userName());
		n.meta.put("seq", Long.toString(++seq));
		n.meta.put("usage", USAGE_VERSION);
		n.props.put(GUID, UUID.randomUUID().toString());
		parent.children.add(n);
		guids.put(n.props.get(GUID), n);
		writeItem(n);
		return n;
	}

	/** A property of the item as it stands now, stored or not. */
	public synchronized String property(Node n, String key) {
		return n.props.get(key);
	}

	/** Changes (or with null removes) a property; {@link #update(Node)} stores it. */
	public synchronized void setProperty(Node n, String key, String value) {
		if (value == null)
			n.props.remove(key);
		else
			n.props.put(key, value);
	}

	/** The item's name, a rename not yet stored included. */
	public synchronized String name(Node n) {
		return n.pendingName != null ? n.pendingName : n.name;
	}

	/** Renames the item when it is next updated. */
	public synchronized void setName(Node n, String name) throws ServiceException {
		checkName(name);
		n.pendingName = name;
	}

	/** Replaces the item's bytes when it is next updated. */
	public synchronized void setContent(Node n, byte[] content) {
		n.pendingContent = content;
	}

	/**
	 * Stores the item's changes: the rename, the properties, and new bytes (kept as a new version).
	 */
	public synchronized void update(Node n) throws ServiceException {
		alive(n);
		Properties stored = readProperties(new File(n.dir(), ITEM_FILE));
		String oldGuid = stored.getProperty(GUID);
		String guid = n.props.get(GUID);
		if (guid == null)
			n.props.put(GUID, guid = oldGuid != null ? oldGuid : UUID.randomUUID().toString());
		Node holder = guids.get(guid);
		if (holder != null && holder != n && !holder.removed)
			throw new ServiceException("The GUID " + guid + " is already in use by " + pathUrl(holder));
		String newName = n.pendingName;
		n.pendingName = null;
		if (newName != null && !newName.equals(n.name))
			rename(n, newName);
		if (oldGuid != null && guids.get(oldGuid) == n)
			guids.remove(oldGuid);
		guids.put(guid, n);
		n.meta.put("modified", Long.toString(System.currentTimeMillis()));
		n.meta.put("tracking", Integer.toString(Integer.parseInt(meta(n, "tracking", "0")) + 1));
		if (n.pendingContent != null) {
			write(new File(n.dir(), CONTENT_FILE), n.pendingContent);
			n.pendingContent = null;
			snapshot(n);
		}
		writeItem(n);
	}

	/** Drops the item's changes not yet stored and reads it again from disk. */
	public synchronized void refresh(Node n) throws ServiceException {
		alive(n);
		n.pendingName = null;
		n.pendingContent = null;
		n.props.clear();
		n.meta.clear();
		readItem(n, n.dir());
		String guid = n.props.get(GUID);
		if (guid != null && byGuid(guid) == null)
			guids.put(guid, n);
	}

	private void rename(Node n, String newName) throws ServiceException {
		checkName(newName);
		for (Node c : n.parent.children)
			if (c != n && c.name.equals(newName) && (c.type.equals(n.type) || (n.folder && c.folder)))
				throw new ItemAlreadyExistsException(newName + " already exists in " + pathUrl(n.parent));
		File from = n.dir();
		n.name = newName;
		if (!from.renameTo(n.dir()))
			throw new ServiceException("Cannot rename " + from + " to " + newName);
	}

	/** Keeps the current bytes as the next version. */
	public synchronized void snapshot(Node n) throws ServiceException {
		alive(n);
		int v = Integer.parseInt(meta(n, "versions", "0")) + 1;
		write(new File(n.dir(), "@v" + v), content(n, null));
		n.meta.put("versions", Integer.toString(v));
		n.meta.put("v" + v + ".date", Long.toString(System.currentTimeMillis()));
		String ct = n.props.get(CONTENT_TYPE);
		if (ct != null)
			n.meta.put("v" + v + ".type", ct);
		writeItem(n);
	}

	/**
	 * The labels of the stored versions, oldest first: the label given to a version (see
	 * {@link #label(Node, String)}), else its number; the last one is the current content.
	 */
	public synchronized List<String> versions(Node n) {
		List<String> l = new ArrayList<String>();
		int count = Integer.parseInt(meta(n, "versions", "0"));
		for (int i = 1; i <= count; i++)
			l.add(meta(n, "v" + i + ".label", Integer.toString(i)));
		return l;
	}

	/** The number of the stored version of that label (the newest of that label), 0 when there is none. */
	public synchronized int versionNumber(Node n, String label) {
		return versions(n).lastIndexOf(label) + 1;
	}

	/** Gives the newest stored version the label; older versions keep theirs, and the label reads the newest. */
	public synchronized void label(Node n, String label) throws ServiceException {
		alive(n);
		int count = Integer.parseInt(meta(n, "versions", "0"));
		if (count == 0)
			throw new ServiceException("No version of " + pathUrl(n) + " to label " + label);
		n.meta.put("v" + count + ".label", label);
		writeItem(n);
	}

	/** The bytes of the item, or of the version of that label; empty when none are stored. */
	public synchronized byte[] content(Node n, String version) throws ServiceException {
		alive(n);
		if (version == null && n.pendingContent != null)
			return n.pendingContent;
		if (version != null && !versions(n).contains(version))
			throw new ServiceException("No version " + version + " of " + pathUrl(n));
		File f = new File(n.dir(), version == null ? CONTENT_FILE : "@v" + versionNumber(n, version));
		try {
			return f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
		} catch (IOException e) {
			throw new ServiceException(e, "Cannot read " + f);
		}
	}

	/** Removes the item with all below it. */
	public synchronized void delete(Node n) throws ServiceException {
		alive(n);
		if (n.parent == null)
			throw new ServiceException("The root of " + n.repo + " cannot be deleted");
		File d = n.dir();
		n.parent.children.remove(n);
		unindex(n);
		deleteDir(d);
	}

	private void unindex(Node n) {
		n.removed = true;
		guids.remove(n.props.get(GUID));
		for (Node c : n.children)
			unindex(c);
	}

	/** Moves the item below another folder. */
	public synchronized void move(Node n, Node target) throws ServiceException {
		alive(n);
		alive(target);
		for (Node p = target; p != null; p = p.parent)
			if (p == n)
				throw new ServiceException(pathUrl(n) + " cannot be moved below itself");
		if (n.parent == target)
			return;
		for (Node c : target.children)
			if (c.name.equals(n.name) && (c.type.equals(n.type) || (n.folder && c.folder)))
				throw new ItemAlreadyExistsException(n.name + " already exists in " + pathUrl(target));
		File from = n.dir();
		n.parent.children.remove(n);
		n.parent = target;
		target.children.add(n);
		if (!from.renameTo(n.dir()))
			throw new ServiceException("Cannot move " + from + " to " + n.dir());
	}

	/** Places the item at the index among its siblings. */
	public synchronized void reorder(Node n, int index) throws ServiceException {
		alive(n);
		List<Node> siblings = n.parent.children;
		siblings.remove(n);
		siblings.add(Math.max(0, Math.min(index, siblings.size())), n);
		for (Node s : siblings) {
			s.meta.put("seq", Long.toString(++seq));
			writeItem(s);
		}
	}

	/** A copy of the item with all below it, under the name below the target; every copy gets a new GUID. */
	public synchronized Node copy(Node source, Node target, String name) throws ServiceException {
		alive(source);
		for (Node p = target; p != null; p = p.parent)
			if (p == source)
				throw new ServiceException(pathUrl(source) + " cannot be copied below itself");
		Node n = create(target, name, source.type, source.folder);
		String guid = n.props.get(GUID);
		n.props.putAll(source.props);
		n.props.put(GUID, guid);
		for (Map.Entry<String, String> e : source.meta.entrySet())
			if (e.getKey().equals("versions") || e.getKey().startsWith("v") || e.getKey().equals("tracking"))
				n.meta.put(e.getKey(), e.getValue());
		File[] files = source.dir().listFiles();
		if (files != null)
			for (File f : files)
				if (f.isFile() && (f.getName().equals(CONTENT_FILE) || f.getName().startsWith("@v")))
					write(new File(n.dir(), f.getName()), read(f));
		writeItem(n);
		for (Node c : new ArrayList<Node>(source.children))
			copy(c, n, c.name);
		return n;
	}

	// ------------------------------------------------------------------ search

	/** The items the DAV:basicsearch request selects in the repository (its scope, else the whole repository). */
	public synchronized List<Node> search(String repository, String dasl) throws ServiceException {
		DaslQuery q = DaslQuery.parse(dasl);
		Node scope = q.getScope() == null ? root(repository) : scope(repository, q.getScope());
		return search(scope, q, true, q.isInfinite());
	}

	/** The items at (when included) and below the scope (all levels when deep, else the next one) that match. */
	public synchronized List<Node> search(Node scope, DaslQuery q, boolean includeScope, boolean deep) {
		List<Node> result = new ArrayList<Node>();
		if (scope == null || scope.removed)
			return result;
		if (includeScope && matches(scope, q))
			result.add(scope);
		collect(scope, q, deep, result);
		return result;
	}

	private void collect(Node n, DaslQuery q, boolean deep, List<Node> result) {
		for (Node c : n.children) {
			if (matches(c, q))
				result.add(c);
			if (deep)
				collect(c, q, deep, result);
		}
	}

	/** Soft-deleted items (see Metadata.setDeleted) are left out of searches. */
	private boolean matches(Node n, DaslQuery q) {
		return !"1".equals(n.meta.get("deleted")) && q.matches(davProperties(n));
	}

	/** The folder a search scope names: a folder path of the repository, a path URL or a DAV URL. */
	public synchronized Node scope(String repository, String href) {
		if (href.regionMatches(true, 0, "SBIP://", 0, 7) || href.indexOf(DAV_MARKER) >= 0 || href.startsWith("ENTITY://"))
			return resolve(href);
		Node n = root(repository);
		for (String s : href.split("/"))
			if (n != null && s.length() > 0)
				n = child(n, s, null, true);
		return n;
	}

	// ------------------------------------------------------------------ objects

	/** The object for the item, of the class its type is mapped to. */
	public MetadataInterface objectFor(Node n) throws ServiceException {
		Metadata m = instantiate(n.type, n.folder);
		m.bindItem(n);
		return m;
	}

	/** A new object of the class the type is mapped to, bound to no item yet. */
	public Metadata instantiate(String type, boolean folder) throws ServiceException {
		Class<?> c = classFor(type);
		if (c == null)
			c = ROOT_TYPE.equals(type) ? com.ralnoro.services.information.metadata.RootFolder.class
					: folder ? Folder.class : Content.class;
		try {
			return (Metadata) c.getConstructor().newInstance();
		} catch (Exception e) {
			throw new ServiceException(e, "Cannot create an object of type " + type + " (" + c.getName() + ")");
		}
	}

	/** Whether items of the type are folders: their class is a Folder, or unmapped and the default says so. */
	public boolean isFolderType(String type, boolean dflt) throws ServiceException {
		Class<?> c = classFor(type);
		return c == null ? dflt : Folder.class.isAssignableFrom(c);
	}

	/** Whether the class of the type is a subclass of the class of the other type. */
	private boolean isSubtype(String type, String of) {
		try {
			Class<?> c = classFor(type), general = classFor(of);
			return c != null && general != null && c != general && general.isAssignableFrom(c);
		} catch (ServiceException e) {
			return false;
		}
	}

	private Class<?> classFor(String type) throws ServiceException {
		String name = typeClasses().get(type);
		if (name == null)
			return null;
		ClassLoader ctx = Thread.currentThread().getContextClassLoader();
		try {
			return Class.forName(name, true, ctx != null ? ctx : LocalStore.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			try {
				return Class.forName(name);
			} catch (ClassNotFoundException e2) {
				throw new ServiceException(e2, "Class " + name + " of type " + type + " not found");
			}
		}
	}

	private synchronized Map<String, String> typeClasses() throws ServiceException {
		if (typeClasses == null) {
			Map<String, String> m = new HashMap<String, String>();
			try {
				List<URL> urls = new ArrayList<URL>(Collections.list(
						LocalStore.class.getClassLoader().getResources("repository-types.properties")));
				ClassLoader ctx = Thread.currentThread().getContextClassLoader();
				if (ctx != null)
					for (URL u : Collections.list(ctx.getResources("repository-types.properties")))
						if (!urls.contains(u))
							urls.add(u);
				for (URL u : urls) {
					Properties p = new Properties();
					InputStream in = u.openStream();
					try {
						p.load(in);
					} finally {
						in.close();
					}
					for (String k : p.stringPropertyNames())
						m.put(k, p.getProperty(k).trim());
				}
			} catch (IOException e) {
				throw new ServiceException(e, "Cannot read repository-types.properties");
			}
			typeClasses = m;
		}
		return typeClasses;
	}

	/** The object the metadata server would hand out for the item: a view of it by its type, else the item. */
	public Object entity(Node n) {
		if ("MiningResults".equals(n.type))
			return new MiningResult(n);
		if ("PhysicalTable".equals(n.type))
			return new PhysicalTable(n);
		if ("SASLibrary".equals(n.type))
			return new SASLibrary(n);
		if ("DatabaseSchema".equals(n.type))
			return new DatabaseSchema(n);
		return n;
	}

	// ------------------------------------------------------------------ helpers

	public void alive(Node n) throws ServiceException {
		if (n == null || n.removed)
			throw new ServiceException("The item " + (n == null ? "" : n.name + "(" + n.type + ") ") + "no longer exists");
	}

	private static void checkName(String name) throws ServiceException {
		if (name == null || name.length() == 0 || name.indexOf('/') >= 0)
			throw new ServiceException("Invalid item name: " + name);
	}

	private static void write(File f, byte[] bytes) throws ServiceException {
		try {
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), bytes);
		} catch (IOException e) {
			throw new ServiceException(e, "Cannot write " + f);
		}
	}

	private static byte[] read(File f) throws ServiceException {
		try {
			return Files.readAllBytes(f.toPath());
		} catch (IOException e) {
			throw new ServiceException(e, "Cannot read " + f);
		}
	}

	private static void deleteDir(File f) {
		File[] files = f.listFiles();
		if (files != null)
			for (File c : files)
				deleteDir(c);
		f.delete();
	}

	public static String httpDate(Date d) {
		SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("GMT"));
		return f.format(d);
	}

	private static String isoDate(Date d) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(d);
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String percentEncode(String s) {
		return encode(s).replace("+", "%20");
	}

	/** Decodes %XX escapes only; '+' stays a plus. */
	public static String percentDecode(String s) {
		return s.indexOf('%') < 0 ? s : decode(s.replace("+", "%2B"));
	}

}
