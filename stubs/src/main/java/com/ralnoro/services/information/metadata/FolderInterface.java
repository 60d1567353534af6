// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ContentInfo;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.publicobject.PublicObjectContainerInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

/**
 * A folder of the repository. Its children are its subfolders and its items (everything that is
 * not a folder: content, tables, ...), in the order they were added. {@link Folder} implements it.
 */
public interface FolderInterface extends MetadataInterface, PublicObjectContainerInterface {
	/** The folder path, "/" and the names from the repository down to this folder. */
	public String getPath() throws RemoteException;

	public List getChildren() throws ServiceException, RemoteException;

	/** The subfolders, typed as the caller needs (all are FolderInterface; the classes are the types' classes). */
	public <T extends FolderInterface> List<T> getSubfolders() throws ServiceException, RemoteException;

	public FolderInterface getSubfolder(String name) throws ServiceException, RemoteException;

	public List<MetadataInterface> getItems() throws ServiceException, RemoteException;

	public List<MetadataInterface> getItemsByType(String type) throws ServiceException, RemoteException;

	public List<MetadataInterface> getItemsByClass(Class clazz) throws ServiceException, RemoteException;

	public MetadataInterface getItem(String name) throws ServiceException, RemoteException;

	public MetadataInterface getItemByType(String type, String name) throws ServiceException, RemoteException;

	public MetadataInterface getItemByClass(String name, Class clazz) throws ServiceException, RemoteException;

	public List getItemSublist(int start, int length) throws ServiceException, RemoteException;

	public List getItemSublist(int offset, int length, String sortPredicate) throws ServiceException, RemoteException;

	public int getTotalNumberOfItems() throws ServiceException, RemoteException;

	public boolean isEmpty() throws ServiceException, RemoteException;

	public boolean hasDuplicate(String type, String name) throws ServiceException, RemoteException;

	public boolean hasDuplicateSubfolder(String name) throws ServiceException, RemoteException;

	public boolean isItemNameUnique(MetadataInterface candidate) throws ServiceException, RemoteException;

	public MetadataInterface addNewItem(String name, String type) throws ItemAlreadyExistsException, ServiceException, RemoteException;

	public FolderInterface makeSubfolder(String name) throws ItemAlreadyExistsException, ServiceException, RemoteException;

	public FolderInterface makeSubfolder(String name, String type) throws ItemAlreadyExistsException, ServiceException, RemoteException;

	public void addItem(MetadataInterface item) throws ServiceException, RemoteException;

	public void addSubfolder(FolderInterface folder) throws ServiceException, RemoteException;

	public void addChild(PublicObjectInterface child) throws ServiceException, RemoteException;

	public PublicObjectInterface newChild(String type, String oldChildUri) throws ServiceException, RemoteException;

	public void deleteItem(MetadataInterface item) throws ServiceException, RemoteException;

	public void removeItem(MetadataInterface item) throws ServiceException, RemoteException;

	public void removeChild(PublicObjectInterface child) throws ServiceException, RemoteException;

	public void deleteSubfolder(String name) throws ServiceException, RemoteException;

	public void removeSubfolder(String name) throws ServiceException, RemoteException;

	public boolean moveMembersOnOverflow() throws ServiceException, RemoteException;

	public String getFolderType() throws ServiceException, RemoteException;

	public void setFolderType(String folderType) throws ServiceException, RemoteException;

	public Date getContentCreateDate() throws ServiceException, RemoteException;

	public void setContentCreateDate(Date date) throws ServiceException, RemoteException;

	public Date getContentModifyDate() throws ServiceException, RemoteException;

	public void setContentModifyDate(Date date) throws ServiceException, RemoteException;

	public ContentInfo getContentInfo() throws ServiceException, RemoteException;
}
