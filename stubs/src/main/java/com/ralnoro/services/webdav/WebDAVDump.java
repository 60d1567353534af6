// Stand-in for the platform's WebDAV content store client: works in process on the local store (see LocalStore).
package com.ralnoro.services.webdav;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.LocalStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.rmi.RemoteException;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes a resource with everything below it to a zip: the manifest {@link #MANIFEST} lists each
 * resource (path from the dumped resource's name on, collection or not, type, properties, and the
 * zip entry "content/N" holding its bytes). {@link WebDAVRestore} reads it back.
 */
public final class WebDAVDump {
	public static final String MANIFEST = "WFSDump.xml";

	private WebDAVDump() {
	}

	public static void dumpContentToZip(File zip, String url, String user, String password)
			throws DAVException, IOException, RemoteException {
		LocalStore.Node root = new DAVResource(url, user, password).node();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		try {
			StringBuilder manifest = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<WFSDump>\n");
			dump(root, root.getName(), out, manifest, new int[1]);
			manifest.append("</WFSDump>\n");
			out.putNextEntry(new ZipEntry(MANIFEST));
			out.write(manifest.toString().getBytes(Charset.forName("UTF-8")));
			out.closeEntry();
		} catch (ServiceException e) {
			throw new DAVException(500, e.getMessage(), e);
		} finally {
			out.close();
		}
	}

	private static void dump(LocalStore.Node n, String path, ZipOutputStream out, StringBuilder manifest, int[] count)
			throws IOException, ServiceException {
		LocalStore store = n.getStore();
		byte[] bytes = store.content(n, null);
		String entry = null;
		if (bytes.length > 0) {
			entry = "content/" + (++count[0]);
			out.putNextEntry(new ZipEntry(entry));
			out.write(bytes);
			out.closeEntry();
		}
		manifest.append(" <resource path=\"").append(xml(path)).append("\" collection=\"").append(n.isFolder())
				.append("\" type=\"").append(xml(n.getType())).append('"');
		if (entry != null)
			manifest.append(" content=\"").append(entry).append('"');
		manifest.append(">\n");
		for (Map.Entry<String, String> e : store.properties(n).entrySet())
			manifest.append("  <property name=\"").append(xml(e.getKey())).append("\">").append(xml(e.getValue()))
					.append("</property>\n");
		manifest.append(" </resource>\n");
		for (LocalStore.Node c : store.children(n))
			dump(c, path + "/" + LocalStore.percentEncode(c.getName()), out, manifest, count);
	}

	private static String xml(String s) {
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			if (c == '<')
				sb.append("&lt;");
			else if (c == '>')
				sb.append("&gt;");
			else if (c == '&')
				sb.append("&amp;");
			else if (c == '"')
				sb.append("&quot;");
			else if (c < 0x20 || c == 0x7f)
				sb.append("&#").append((int) c).append(';');
			else
				sb.append(c);
		}
		return sb.toString();
	}
}
