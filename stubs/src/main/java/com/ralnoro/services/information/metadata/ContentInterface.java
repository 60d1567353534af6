// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.io.InputStream;
import java.rmi.RemoteException;

/**
 * A content item: bytes with a content type, and named string properties. Setting the bytes and
 * {@link #update()} keeps them as a new version. {@link Content} implements it.
 */
public interface ContentInterface extends MetadataInterface {
	public String getContentAsString() throws RemoteException;

	public byte[] getContentAsBytes() throws RemoteException;

	public InputStream getContentAsStream() throws RemoteException;

	public void setContent(String content) throws RemoteException;

	public void setContentFromBytes(byte[] content) throws RemoteException;

	public void setContentFromStream(InputStream content) throws RemoteException;

	public String getContentType() throws RemoteException;

	public void setContentType(String contentType) throws RemoteException;

	public String getProperty(String name) throws RemoteException;

	public void setProperty(String name, String value) throws RemoteException;

	public ContentInterface getVersion(String versionName) throws ServiceException, RemoteException;
}
