/*
 * Exposes folder operations keyed by URI. Each method fetches the object for the URI from the
 * inherited repository, casts it to FolderInterface and forwards the call with its remaining
 * arguments, returning the folder's result unchanged. No folder reference is kept between calls,
 * so every call does a fresh lookup and sees whatever the repository returns at that moment. A URI
 * that resolves to something other than a folder fails with ClassCastException before any folder
 * method runs. Only getChildren and getItem reshape results into MetadataDTO objects, using
 * helpers inherited from MetadataDelegate; the other methods hand back repository objects
 * directly.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.modelmanager.client.FolderServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ContentInfo;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.publicobject.PublicObjectInterface;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

/**
 * Adds no fields of its own; the repository reached through getMmRepository() and the DTO helpers
 * come from MetadataDelegate.
 */
public class FolderDelegate extends MetadataDelegate implements FolderServiceInterface {

	public FolderDelegate() {
		super();
	}



	public void addChild(String uri, PublicObjectInterface newChild) throws ServiceException, RemoteException {
		FolderInterface folder = (FolderInterface)getMmRepository().getObject(uri);
		folder.addChild(newChild);
	}



	/**
	 * Attaches an item object the caller already has, whereas addNewItem below asks the folder to
	 * create one from a type and a name and returns the created item.
	 */
	public void addItem(String uri, MetadataInterface item) throws ServiceException, RemoteException {
		FolderInterface folder = (FolderInterface)getMmRepository().getObject(uri);
		folder.addItem(item);
	}



	public MetadataInterface addNewItem(String uri, String type, String name) throws ServiceException, RemoteException {
		FolderInterface folder = (FolderInterface)getMmRepository().getObject(uri);
		return folder.addNewItem(type, name);
	}



	public void addSubfolder(String uri, FolderInterface subfolder) throws ServiceException, RemoteException {
		FolderInterface folder = (FolderInterface)getMmRepository().getObject(uri);
		folder.addSubfolder(subfolder);
	}



	/**
	 * The item to delete is passed as an object, while deleteSubfolder and removeSubfolder
	 * identify their target by name only.
	 */
	public void deleteItem(String uri, MetadataInterface item) throws ServiceException, RemoteException {
		FolderInterface folder = (FolderInterface)getMmRepository().getObject(uri);
		folder.deleteItem(item);
	}



	public void deleteSubfolder(String uri, String name) throws ServiceException, RemoteException {
		FolderInterface folder = (FolderInterface)getMmRepository().getObject(uri);
		folder.deleteSubfolder(name);
	}



	/**
	 * Returns the children of the folder, leaving out the base folder used for versioning.
	 */
	public List<MetadataDTO> getChildren(String uri) throws ServiceException, RemoteException {
		// All children are converted to DTOs in one pass before any filtering, so the filter works
		// on DTO names rather than on repository objects.
		FolderInterface folder = (FolderInterface)getMmRepository().getObject(uri);
		List<MetadataDTO> children = (List<MetadataDTO>)MetadataDelegate.getDTOList(folder.getChildren());
		// Only the first child whose name equals _versions_ exactly (case-sensitive) is dropped; a
		// second match would stay. The break right after remove ends the for-each before its
		// iterator advances again, which on standard lists would otherwise throw
		// ConcurrentModificationException. Example: children named a, _versions_, b come back as
		// a, b.
		for (MetadataDTO possibleChild : children) {
			if (possibleChild.getName().equals("_versions_")) {
				children.remove(possibleChild);
				break;
			}
		}
		return children;
	}



	/**
	 * Unlike the one-argument overload, this asks the folder for items of the given type and
	 * converts them as they are, with no _versions_ filtering.
	 */
	public List<MetadataDTO> getChildren(String uri, String type) throws ServiceException, RemoteException {
		FolderInterface folder = (FolderInterface)getMmRepository().getObject(uri);
		List<MetadataInterface> children = folder.getItemsByType(type);
		return (List<MetadataDTO>)MetadataDelegate.getDTOList(children);
	}



	public Date getContentCreateDate(String uri) throws ServiceException, RemoteException {
		FolderInterface folder = (FolderInterface)getMmRepository().getObject(uri);
		return folder.getContentCreateDate();
	}



	public ContentInfo getContentInfo(String uri) throws IllegalStateException, ServiceException, RemoteException {
		FolderInterface folder = (FolderInterface)getMmRepository().getObject(uri);
		return folder.getContentInfo();
	}



	public Date getContentModifyDate(String uri) throws ServiceException, RemoteException {
		FolderInterface folder = (FolderInterface)getMmRepository().getObject(uri);
		return folder.getContentModifyDate();
	}



	public String getFolderType(String uri) throws ServiceException, RemoteException {
		FolderInterface folder = (FolderInterface)getMmRepository().getObject(uri);
		return folder.getFolderType();
	}



	/**
	 * Returns a new DTO filled from the named item through the inherited fillInDTO, rather than
	 * the repository item itself.
	 */
	@Override
	public MetadataDTO getItem(String uri, String name) throws ServiceException, RemoteException {
		FolderInterface folder = (FolderInterface)getMmRepository().getObject(uri);
		MetadataDTO dto = new MetadataDTO();
		MetadataInterface item = folder.getItem(name);
		fillInDTO(item, dto);
		return dto;
	}



	public MetadataInterface getItemByClass(String uri, String name, Class clazz) throws ServiceException, RemoteException {
		FolderInterface folder = (FolderInterface)getMmRepository().getObject(uri);
		return folder.getItemByClass(name, clazz);
	}



	public MetadataInterface getItemByType(String uri, String type, String name) throws ServiceException, RemoteException {
		FolderInterface folder = (FolderInterface)getMmRepository().getObject(uri);
		return folder.getItemByType(type, name);
	}



	/**
	 * Paging call: startIndex and length select a slice of the folder's items, and the folder
	 * decides how out-of-range values are handled.
	 */
	public List getItemSublist(String uri, int startIndex, int length) throws RemoteException, ServiceException {
		FolderInterface folder = (FolderInterface)getMmRepository().getObject(uri);
		return folder.getItemSublist(startIndex, length);
	}



	/**
	 * Same slice as the overload above, ordered by sortPredicate, which is passed to the folder
	 * unchanged.
	 */
	public List getItemSublist(String uri, int offset, int length, String sortPredicate) throws RemoteException, ServiceException {
		FolderInterface folder = (FolderInterface)getMmRepository().getObject(uri);
		return folder.getItemSublist(offset, length, sortPredicate);
	}



	public List getItems(String uri) throws ServiceException, RemoteException {
		FolderInterface folder = (FolderInterface)getMmRepository().getObject(uri);
		return folder.getItems();
	}



	public List getItemsByClass(String uri, Class clazz) throws ServiceException, RemoteException {
		FolderInterface folder = (FolderInterface)getMmRepository().getObject(uri);
		return folder.getItemsByClass(clazz);
	}



	public List getItemsByType(String uri, String type) throws ServiceException, RemoteException {
		FolderInterface folder = (FolderInterface)getMmRepository().getObject(uri);
		return folder.getItemsByType(type);
	}



	/**
	 * Declares only RemoteException, so neither the lookup nor the path read can raise a checked
	 * ServiceException here.
	 */
	public String getPath(String uri) throws RemoteException {
		FolderInterface folder = (FolderInterface)getMmRepository().getObject(uri);
		return folder.getPath();
	}



	public FolderInterface getSubfolder(String uri, String name) throws ServiceException, RemoteException {
		FolderInterface folder = (FolderInterface)getMmRepository().getObject(uri);
		return folder.getSubfolder(name);
	}



	public List getSubfolders(String uri) throws ServiceException, RemoteException {
		FolderInterface folder = (FolderInterface)getMmRepository().getObject(uri);
		return folder.getSubfolders();
	}



	public int getTotalNumberOfItems(String uri) throws RemoteException, ServiceException {
		FolderInterface folder = (FolderInterface)getMmRepository().getObject(uri);
		return folder.getTotalNumberOfItems();
	}



	/**
	 * hasDuplicate checks a type and name pair, while hasDuplicateSubfolder below checks a
	 * subfolder name alone.
	 */
	public boolean hasDuplicate(String uri, String type, String name) throws ServiceException, RemoteException {
		FolderInterface folder = (FolderInterface)getMmRepository().getObject(uri);
		return folder.hasDuplicate(type, name);
	}



	public boolean hasDuplicateSubfolder(String uri, String name) throws ServiceException, RemoteException {
		FolderInterface folder = (FolderInterface)getMmRepository().getObject(uri);
		return folder.hasDuplicateSubfolder(name);
	}



	public boolean isEmpty(String uri) throws ServiceException, RemoteException {
		FolderInterface folder = (FolderInterface)getMmRepository().getObject(uri);
		return folder.isEmpty();
	}



	public boolean isItemNameUnique(String uri, MetadataInterface candidateItem) throws ServiceException, RemoteException {
		FolderInterface folder = (FolderInterface)getMmRepository().getObject(uri);
		return folder.isItemNameUnique(candidateItem);
	}



	/**
	 * The two-argument overload below passes no type, leaving that choice to the folder.
	 */
	public FolderInterface makeSubfolder(String uri, String name, String type) throws RemoteException, ServiceException {
		FolderInterface folder = (FolderInterface)getMmRepository().getObject(uri);
		return folder.makeSubfolder(name, type);
	}



	public FolderInterface makeSubfolder(String uri, String subfolderName) throws ServiceException, RemoteException {		
		FolderInterface folder = (FolderInterface)getMmRepository().getObject(uri);
		return folder.makeSubfolder(subfolderName);
	}



	public boolean moveMembersOnOverflow(String uri) throws ServiceException, RemoteException {
		FolderInterface folder = (FolderInterface)getMmRepository().getObject(uri);
		return folder.moveMembersOnOverflow();
	}



	/**
	 * newChildType and oldChildUri go to the folder unchanged, and the object it returns is handed
	 * back as is.
	 */
	public PublicObjectInterface newChild(String uri, String newChildType, String oldChildUri) throws ServiceException, RemoteException {
		FolderInterface folder = (FolderInterface)getMmRepository().getObject(uri);
		return folder.newChild(newChildType, oldChildUri);
	}



	public void removeChild(String uri, PublicObjectInterface child) throws ServiceException, RemoteException {
		FolderInterface folder = (FolderInterface)getMmRepository().getObject(uri);
		folder.removeChild(child);
	}



	public void removeItem(String uri, MetadataInterface item) throws ServiceException, RemoteException {
		FolderInterface folder = (FolderInterface)getMmRepository().getObject(uri);
		folder.removeItem(item);
	}



	public void removeSubfolder(String uri, String name) throws ServiceException, RemoteException {
		FolderInterface folder = (FolderInterface)getMmRepository().getObject(uri);
		folder.removeSubfolder(name);
	}



	/**
	 * The setters write directly on the looked-up folder and make no separate save call here, so
	 * whether the change is persisted depends on the folder object.
	 */
	public void setContentCreateDate(String uri, Date date) throws ServiceException, RemoteException {
		FolderInterface folder = (FolderInterface)getMmRepository().getObject(uri);
		folder.setContentCreateDate(date);
	}



	public void setContentModifyDate(String uri, Date date) throws ServiceException, RemoteException {
		FolderInterface folder = (FolderInterface)getMmRepository().getObject(uri);
		folder.setContentModifyDate(date);
	}



	public void setFolderType(String uri, String folderType) throws ServiceException, RemoteException {
		FolderInterface folder = (FolderInterface)getMmRepository().getObject(uri);
		folder.setFolderType(folderType);
	}

}
