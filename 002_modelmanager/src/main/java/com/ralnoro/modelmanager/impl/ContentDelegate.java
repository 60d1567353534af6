/*
 * Reads and writes content objects in the model repository. Each method fetches the object by id
 * from the repository inherited from MetadataDelegate and casts it to ContentInterface. Text
 * reads, for the current content or a named version, set the content type to ";charset=UTF-8", cut
 * the text to a limit derived from FileUtil, and strip a leading byte order mark. Byte reads
 * return the stored bytes with no limit. Of the writes, only setContent also updates and refreshes
 * the object, and delete refreshes the parent folder.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.modelmanager.client.ContentServiceInterface;
import com.ralnoro.modelmanager.util.FileUtil;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.io.InputStream;
import java.rmi.RemoteException;

import org.apache.commons.lang.StringUtils;

public class ContentDelegate extends MetadataDelegate implements ContentServiceInterface {

	public String getStringVersion(String id, String versionName) throws RemoteException, ServiceException {
		ContentInterface content = (ContentInterface) getMmRepository().getObject(id);
		ContentInterface versionContent = (ContentInterface) content.getVersion(versionName);
		// The charset is set on the version before its content is read as a string.
		versionContent.setContentType(";charset=UTF-8");
		// abbreviate returns text no longer than the limit unchanged and otherwise cuts it to the
		// limit, ending in "..."; the limit is MAX_CHAR_SIZE_MEGABYTES times MEGA_BYTES, truncated
		// to int. A null string stays null here and comes back as "" from removeBom.
		String text = StringUtils.abbreviate(versionContent.getContentAsString(), (int) (FileUtil.MAX_CHAR_SIZE_MEGABYTES * FileUtil.MEGA_BYTES));
		// The mark is stripped after abbreviation, so it still counts toward the length limit.
		return removeBom(text);
	}

	public byte[] getByteArrayVersion(String id, String versionName) throws RemoteException, ServiceException {
		ContentInterface content = (ContentInterface) getMmRepository().getObject(id);
		ContentInterface versionContent = (ContentInterface) content.getVersion(versionName);
		return versionContent.getContentAsBytes();
	}

	public byte[] getContentAsBytes(String id) throws java.rmi.RemoteException {
		ContentInterface content = (ContentInterface) getMmRepository().getObject(id);
		byte[] rtnVal = content.getContentAsBytes();
		return (rtnVal);
	}

	public String getContentAsString(String id) throws java.rmi.RemoteException {
		ContentInterface content = (ContentInterface) getMmRepository().getObject(id);
		content.setContentType(";charset=UTF-8");
		// Same charset, limit and byte order mark handling as getStringVersion, applied to the
		// current content.
		String rtnVal = StringUtils.abbreviate(content.getContentAsString(), (int) (FileUtil.MAX_CHAR_SIZE_MEGABYTES * FileUtil.MEGA_BYTES));
		return removeBom(rtnVal);
	}

	public String getContentType(String id) throws java.rmi.RemoteException {
		ContentInterface content = (ContentInterface) getMmRepository().getObject(id);
		String rtnVal = content.getContentType();
		return (rtnVal);
	}

	public String getProperty(String id, String propertyName) throws java.rmi.RemoteException {
		ContentInterface content = (ContentInterface) getMmRepository().getObject(id);
		String rtnVal = content.getProperty(propertyName);
		return (rtnVal);
	}

	public void setContent(String id, String content) throws java.rmi.RemoteException {
		ContentInterface contentInterface = (ContentInterface) getMmRepository().getObject(id);
		// update writes the new content and refresh reloads it. A null object is skipped, and a
		// ServiceException is printed and passed to the caller as a RemoteException.
		try {
			if (contentInterface != null) {
				contentInterface.setContent(content);
				contentInterface.update();
				contentInterface.refresh();
			}
		} catch (ServiceException e) {
			e.printStackTrace();
			throw new RemoteException("Content could not be saved", e);
		}
	}

	public void setContentFromBytes(String id, byte[] content) throws java.rmi.RemoteException {
		ContentInterface contentInterface = (ContentInterface) getMmRepository().getObject(id);
		// Unlike setContent, no update or refresh follows, and a null object is not checked.
		contentInterface.setContentFromBytes(content);
	}

	public void setContentFromStream(String id, java.io.InputStream content) throws java.rmi.RemoteException {
		ContentInterface contentInterface = (ContentInterface) getMmRepository().getObject(id);
		contentInterface.setContentFromStream(content);
	}

	public void setContentType(String id, String contentType) throws java.rmi.RemoteException {
		ContentInterface contentInterface = (ContentInterface) getMmRepository().getObject(id);
		contentInterface.setContentType(contentType);
	}

	public void setProperty(String id, String propertyName, String propertyValue) throws java.rmi.RemoteException {
		ContentInterface contentInterface = (ContentInterface) getMmRepository().getObject(id);
		contentInterface.setProperty(propertyName, propertyValue);
	}

	@Override
	public void delete(String id) throws RemoteException, ServiceException {
		ContentInterface content = (ContentInterface) getMmRepository().getObject(id);
		// The parent is taken before the delete so it is still in hand to refresh afterwards.
		FolderInterface folder = content.getParent();
		content.delete();
		folder.refresh();
	}

	// Strips a leading byte order mark, either as U+FEFF or as the three-character UTF-8 form
	private String removeBom(String text) {
		if (text == null || text.equals("")) {
			return "";
		}
		// Null and "" both give "", so charAt(0) is reached only for non-empty text.
		int bom = text.charAt(0);
		String noBom = text;
		if (bom == 0xFEFF) {
			noBom = text.substring(1);
		} else if (bom == 0xEF && text.startsWith("\u00EF\u00BB\u00BF")) {
			noBom = text.substring(3);
		}
		return noBom;
	}
}
