// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.LocalStore;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.rmi.RemoteException;

import org.springframework.util.StreamUtils;

/** A content item of the store; the base of the project's content classes. */
public class Content extends Metadata implements ContentInterface {
	private static final String DEFAULT_TYPE = "application/octet-stream";
	private String versionContentType;

	public Content() throws RemoteException {
		super();
	}

	public Content(Object source) throws RemoteException {
		super(source);
	}

	protected Content(Class subClass) throws RemoteException {
		super(subClass);
	}

	protected Content(Object source, Class subClass) throws RemoteException {
		super(source, subClass);
	}

	public byte[] getContentAsBytes() throws RemoteException {
		try {
			return store().content(item(), shownVersion());
		} catch (ServiceException e) {
			throw remote(e);
		}
	}

	/** The bytes decoded with the charset of the content type, UTF-8 when it names none. */
	public String getContentAsString() throws RemoteException {
		return new String(getContentAsBytes(), charset());
	}

	public InputStream getContentAsStream() throws RemoteException {
		return new ByteArrayInputStream(getContentAsBytes());
	}

	public void setContent(String content) throws RemoteException {
		setContentFromBytes(content.getBytes(charset()));
	}

	/** New bytes: stored, as a new version, by update(). */
	public void setContentFromBytes(byte[] content) throws RemoteException {
		writable();
		try {
			store().setContent(item(), content);
		} catch (ServiceException e) {
			throw remote(e);
		}
	}

	public void setContentFromStream(InputStream content) throws RemoteException {
		try {
			setContentFromBytes(StreamUtils.copyToByteArray(content));
		} catch (IOException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	public String getContentType() throws RemoteException {
		String t = shownVersion() == null ? getAttribute(LocalStore.CONTENT_TYPE) : versionContentType != null
				? versionContentType : store().meta(itemOrNull(),
						"v" + store().versionNumber(itemOrNull(), shownVersion()) + ".type", null);
		return t == null ? DEFAULT_TYPE : t;
	}

	/** The content type; on an object showing a version it only changes how that object decodes the bytes. */
	public void setContentType(String contentType) throws RemoteException {
		if (shownVersion() != null)
			versionContentType = contentType;
		else
			setAttribute(LocalStore.CONTENT_TYPE, contentType);
	}

	/** A stored property, else one the store keeps itself (name, type, dates, creator), as the content server shows it. */
	public String getProperty(String name) throws RemoteException {
		String value = getAttribute(name);
		return value != null || itemOrNull() == null ? value : store().davProperties(itemOrNull()).get(name);
	}

	public void setProperty(String name, String value) throws RemoteException {
		writable();
		setAttribute(name, value);
	}

	@Override
	public ContentInterface getVersion(String versionName) throws ServiceException, RemoteException {
		return (ContentInterface) super.getVersion(versionName);
	}

	private Charset charset() throws RemoteException {
		String t = getContentType().toLowerCase();
		int at = t.indexOf("charset=");
		if (at >= 0) {
			String cs = t.substring(at + 8).split("[;\\s]")[0].replace("\"", "");
			if (Charset.isSupported(cs))
				return Charset.forName(cs);
		}
		return Charset.forName("UTF-8");
	}
}
