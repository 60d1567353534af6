// Stand-in for the platform's WebDAV content store client: works in process on the local store (see LocalStore).
package com.ralnoro.services.webdav;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.DaslQuery;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.LocalStore;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.webdav.lib.Property;
import org.apache.webdav.lib.ResponseEntity;
import org.apache.webdav.lib.properties.DateProperty;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A resource of the content store at a URL {@code <server>/repository/default/<ModelManager|repository>/<names>},
 * which is the item of the store at that path: the same tree the information-services API shows.
 * Its properties are the item's named string properties plus name, type, dates and creator.
 * Writing properties or contents creates a missing resource (its parent must exist), typed by the
 * written type property, else Folder for a collection and Content for a file.
 */
public class DAVResource {
	private static final String[] COMPUTED = { LocalStore.DISPLAY_NAME, LocalStore.TYPE, LocalStore.LAST_MODIFIED,
			LocalStore.CREATION_DATE, LocalStore.CREATED_BY };
	private final boolean collection;
	private String url;

	public DAVResource(String url, String user, String password) throws DAVException, RemoteException {
		this(new ConnectionInfo(url, user, password), false);
	}

	public DAVResource(ConnectionInfo info) throws DAVException, RemoteException {
		this(info, false);
	}

	/** isCollection: whether the resource is a collection when it gets created. */
	public DAVResource(ConnectionInfo info, boolean isCollection) throws DAVException, RemoteException {
		if (info.getUrl() == null || LocalStore.davSegments(info.getUrl()) == null)
			throw new DAVException(400, "Not a content store URL: " + info.getUrl());
		this.collection = isCollection;
		this.url = info.getUrl();
	}

	private static LocalStore store() {
		return LocalStore.get();
	}

	/** The item of the resource; 404 when there is none. */
	LocalStore.Node node() throws DAVException {
		return existing(url);
	}

	private LocalStore.Node existing(String u) throws DAVException {
		LocalStore.Node n = store().byDavUrl(u);
		if (n == null)
			throw new DAVException(404, "Not found: " + u);
		return n;
	}

	/** The resource, created when missing. */
	private LocalStore.Node created(String type, boolean folder) throws DAVException {
		LocalStore.Node n = store().byDavUrl(url);
		if (n != null)
			return n;
		List<String> segments = LocalStore.davSegments(url);
		if (segments.size() < 2)
			throw new DAVException(409, "No parent collection for " + url);
		LocalStore.Node p = store().byDavSegments(segments.subList(0, segments.size() - 1));
		if (p == null)
			throw new DAVException(409, "No parent collection for " + url);
		try {
			return store().create(p, segments.get(segments.size() - 1), type != null && type.length() > 0 ? type
					: folder ? "Folder" : "Content", folder);
		} catch (ItemAlreadyExistsException e) {
			throw new DAVException(409, e.getMessage(), e);
		} catch (ServiceException e) {
			throw new DAVException(500, e.getMessage(), e);
		}
	}

	/** The URL path of the resource (from the server's context on). */
	public String getPath() {
		int host = url.indexOf("://");
		int slash = host < 0 ? 0 : url.indexOf('/', host + 3);
		return slash < 0 ? "/" : url.substring(slash);
	}

	/** Points the resource at another path of the same server (or at a full URL). */
	public void setPath(String path) {
		url = path.indexOf("://") >= 0 ? path : url.substring(0, url.length() - getPath().length()) + path;
	}

	public boolean isCollection() throws DAVException, RemoteException {
		LocalStore.Node n = store().byDavUrl(url);
		return n == null ? collection : n.isFolder();
	}

	/** The paths of the children of the collection at the path, in the form getPath() has. */
	public List<String> getChildrenList(String path) throws DAVException, RemoteException {
		String base = path.indexOf("://") >= 0 ? path : url.substring(0, url.length() - getPath().length()) + path;
		LocalStore.Node n = existing(base);
		String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
		List<String> l = new ArrayList<String>();
		for (LocalStore.Node c : store().children(n))
			l.add(p + "/" + LocalStore.percentEncode(c.getName()));
		return l;
	}

	public Property[] getProperties() throws DAVException, RemoteException {
		List<Property> l = new ArrayList<Property>();
		addProperties(existing(url), l);
		return l.toArray(new Property[l.size()]);
	}

	/** PROPPATCH: sets the properties (an empty value too) and stores them; creates the resource when missing. */
	public void setProperties(PropertyName[] names, String[] values) throws DAVException, RemoteException {
		String type = null;
		for (int i = 0; i < names.length; i++)
			if (LocalStore.TYPE.equals(names[i].toString()))
				type = values[i];
		LocalStore.Node n = created(type, collection);
		for (int i = 0; i < names.length; i++) {
			String name = names[i].toString();
			boolean computed = false;
			for (String c : COMPUTED)
				computed |= c.equals(name);
			if (!computed)
				store().setProperty(n, name, values[i]);
		}
		update(n);
	}

	/** Runs a DAV:basicsearch request (see Filter.getDAVBasicSearchString) over its scope, else this resource's subtree. */
	public Property[] search(String query) throws DAVException, RemoteException {
		try {
			DaslQuery q = DaslQuery.parse(query);
			LocalStore.Node scope = q.getScope() == null ? existing(url)
					: store().scope(LocalStore.davSegments(url).get(0), q.getScope());
			List<Property> l = new ArrayList<Property>();
			for (LocalStore.Node n : store().search(scope, q, true, q.isInfinite()))
				addProperties(n, l);
			return l.toArray(new Property[l.size()]);
		} catch (ServiceException e) {
			throw new DAVException(400, e.getMessage(), e);
		}
	}

	/** PUT of text (stored as UTF-8); creates the resource when missing. */
	public void setContents(String text) throws DAVException, RemoteException {
		LocalStore.Node n = created(null, false);
		if (store().property(n, LocalStore.CONTENT_TYPE) == null)
			store().setProperty(n, LocalStore.CONTENT_TYPE, "text/plain;charset=UTF-8");
		store().setContent(n, text.getBytes(Charset.forName("UTF-8")));
		update(n);
	}

	public InputStream getContentsInputStream() throws DAVException, RemoteException {
		try {
			return new ByteArrayInputStream(store().content(existing(url), null));
		} catch (ServiceException e) {
			throw new DAVException(500, e.getMessage(), e);
		}
	}

	public void delete() throws DAVException, RemoteException {
		try {
			store().delete(existing(url));
		} catch (ServiceException e) {
			throw new DAVException(403, e.getMessage(), e);
		}
	}

	private static void update(LocalStore.Node n) throws DAVException {
		try {
			store().update(n);
		} catch (ServiceException e) {
			throw new DAVException(409, e.getMessage(), e);
		}
	}

	/** The URL of the item on the server this resource was reached through. */
	private String urlOf(LocalStore.Node n) {
		String own = store().davUrl(n);
		return url.substring(0, url.indexOf(LocalStore.DAV_MARKER)) + own.substring(own.indexOf(LocalStore.DAV_MARKER));
	}

	private void addProperties(LocalStore.Node n, List<Property> l) {
		final String href = urlOf(n);
		ResponseEntity response = new ResponseEntity() {
			public String getHref() {
				return href;
			}

			public int getStatusCode() {
				return 200;
			}

			public Enumeration getProperties() {
				return Collections.enumeration(new ArrayList<Object>());
			}

			public Enumeration getHistories() {
				return Collections.enumeration(new ArrayList<Object>());
			}

			public Enumeration getWorkspaces() {
				return Collections.enumeration(new ArrayList<Object>());
			}
		};
		for (Map.Entry<String, String> e : store().davProperties(n).entrySet()) {
			if (LocalStore.LAST_MODIFIED.equals(e.getKey()))
				l.add(new StoredDate(response, dateElement("getlastmodified", e.getValue())));
			else if (LocalStore.CREATION_DATE.equals(e.getKey()))
				l.add(new StoredDate(response, dateElement("creationdate", e.getValue())));
			else
				l.add(new StoredProperty(e.getKey(), e.getValue(), href));
		}
	}

	private static Element dateElement(String name, String value) {
		try {
			Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element e = d.createElementNS("DAV:", "D:" + name);
			e.setTextContent(value);
			return e;
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	/** A date property (DAV:getlastmodified, DAV:creationdate): its text is the date as the store writes it. */
	private static final class StoredDate extends DateProperty {
		StoredDate(ResponseEntity r, Element e) {
			super(r, e);
		}

		@Override
		public String getPropertyAsString() {
			return getElement().getTextContent();
		}

		@Override
		public int getStatusCode() {
			return 200;
		}
	}
}
