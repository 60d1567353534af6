// Stand-in for the platform's WebDAV content store client: works in process on the local store (see LocalStore).
package com.ralnoro.services.webdav;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.LocalStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

import org.springframework.util.StreamUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Restores a zip written by {@link WebDAVDump} below a collection: each resource is created (or,
 * when one of that name and type is there, overwritten) with its type, properties and bytes. A GUID
 * that another item already holds is replaced by a new one.
 */
public final class WebDAVRestore {
	private WebDAVRestore() {
	}

	public static void restore(DAVResource target, File zip) throws DAVException, IOException, RemoteException {
		LocalStore.Node top = target.node();
		LocalStore store = top.getStore();
		ZipFile z = new ZipFile(zip);
		try {
			ZipEntry m = z.getEntry(WebDAVDump.MANIFEST);
			if (m == null)
				throw new DAVException(400, zip + " holds no " + WebDAVDump.MANIFEST);
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			InputStream in = z.getInputStream(m);
			NodeList resources;
			try {
				resources = f.newDocumentBuilder().parse(in).getElementsByTagName("resource");
			} finally {
				in.close();
			}
			for (int i = 0; i < resources.getLength(); i++) {
				Element r = (Element) resources.item(i);
				String[] names = r.getAttribute("path").split("/");
				LocalStore.Node parent = top;
				for (int k = 0; parent != null && k < names.length - 1; k++)
					parent = store.child(parent, LocalStore.percentDecode(names[k]), null, true);
				if (parent == null)
					throw new DAVException(409, "No parent collection for " + r.getAttribute("path"));
				String name = LocalStore.percentDecode(names[names.length - 1]);
				String type = r.getAttribute("type");
				LocalStore.Node n = store.child(parent, name, type, false);
				if (n == null)
					n = store.create(parent, name, type, Boolean.parseBoolean(r.getAttribute("collection")));
				String guid = store.property(n, LocalStore.GUID);
				NodeList props = r.getElementsByTagName("property");
				for (int k = 0; k < props.getLength(); k++) {
					Element p = (Element) props.item(k);
					store.setProperty(n, p.getAttribute("name"), p.getTextContent());
				}
				LocalStore.Node holder = store.byGuid(String.valueOf(store.property(n, LocalStore.GUID)));
				if (holder != null && holder != n)
					store.setProperty(n, LocalStore.GUID, guid);
				if (r.getAttribute("content").length() > 0) {
					InputStream c = z.getInputStream(z.getEntry(r.getAttribute("content")));
					try {
						store.setContent(n, StreamUtils.copyToByteArray(c));
					} finally {
						c.close();
					}
				}
				store.update(n);
			}
		} catch (ServiceException e) {
			throw new DAVException(409, e.getMessage(), e);
		} catch (DAVException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new DAVException(400, "Unreadable archive " + zip + ": " + e.getMessage(), e);
		} finally {
			z.close();
		}
	}
}
