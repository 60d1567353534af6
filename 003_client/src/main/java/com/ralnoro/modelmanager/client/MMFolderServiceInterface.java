/*
 * Extends folder navigation with operations inherited by most of the model-manager service
 * contracts. These include adding text or binary files under a parent, finding the enclosing
 * object, project or version, and listing content items and subfolders. They also read and write
 * several property maps and record audit entries. Most methods take an id string and declare
 * RemoteException. Only getOwner, getPropertyTemplateName and addAuditRecorder declare nothing
 * else.
 */
package com.ralnoro.modelmanager.client;

import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ProjectDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface MMFolderServiceInterface extends FolderServiceInterface {
	/**
	 * Both add methods take a parent id, content, file name and overwrite flag, and may throw
	 * ItemAlreadyExistsException. The workspace test passes a repository path as the id, with
	 * overwrite true, and uses getId() of the returned MetadataDTO.
	 */
	MetadataDTO addBinaryFile(String id, byte[] input, String name, boolean overwrite) throws RemoteException, ItemAlreadyExistsException, ServiceException;
	MetadataDTO addTextFile(String id, String input, String name, boolean overwrite) throws RemoteException, ItemAlreadyExistsException, ServiceException;
	/**
	 * Of the four parent lookups, only findParentProjectDTO and findParentVersion return typed
	 * DTOs; the other two return plain MetadataDTO.
	 */
	MetadataDTO findParentObject(String id) throws RemoteException, ServiceException;
	MetadataDTO findParentProject(String id) throws RemoteException, ServiceException;
	ProjectDTO findParentProjectDTO(String id) throws RemoteException, ServiceException;
	VersionDTO findParentVersion(String id) throws RemoteException, ServiceException;
	List<MetadataDTO> getContentItems(String id, boolean sort) throws RemoteException, ServiceException;
	String getHistoryAsString(String id) throws RemoteException, ServiceException;
	String getOwner(String id) throws RemoteException;
	/**
	 * get/setProperties use Object values. User properties, MM attributes and MM user attribute
	 * types use String values, and each getter and setter pair shares its map type.
	 */
	Map<String, Object> getProperties(String id) throws RemoteException, ServiceException;
	String getPropertyTemplateName(String id) throws RemoteException;
	List<MetadataDTO> getSubfolders(String id, boolean sort) throws RemoteException, ServiceException;
	/**
	 * Reads a named file under id as a string. It also declares FileNotFoundException and
	 * UnsupportedEncodingException, so a missing file or an unusable encoding reaches the caller
	 * as a checked exception.
	 */
	String getTextFileAsString(String id, String fileName) throws RemoteException, ServiceException, FileNotFoundException, UnsupportedEncodingException;
	Map<String, String> getUserProperties(String id) throws RemoteException, ServiceException;
	void removeUserAttribute(String id, String key) throws RemoteException, ServiceException;
	void removeModelUserAttribute(String modelId, List<String> propertiesId) throws RemoteException, ServiceException;
	void setMMAttributes(String id, Map<String, String> attrs) throws RemoteException, ServiceException;
	void setProperties(String id, Map<String, Object> props) throws RemoteException, ServiceException;
	void setUserProperties(String id, Map<String, String> props) throws RemoteException, ServiceException;
	void setMMUserAttributesTypes(String id, Map<String, String> props) throws RemoteException, ServiceException;
	Map<String, String> getMMUserAttributesTypes(String id) throws RemoteException, ServiceException;
	void setGeneralProperties(String id, Map<String, String> props) throws RemoteException, ServiceException;
	Map<String, Object> getAllPropertiesMap(String id) throws RemoteException, ServiceException;
	/**
	 * Returns a String map rather than a boolean, despite the is prefix.
	 */
	Map<String, String> isExistSystemDocumentFolder(String id) throws RemoteException, ServiceException;
	MetadataDTO getSystemDocumentFolder(String id) throws RemoteException, ServiceException;
	/**
	 * Takes four strings and no id, unlike the other methods here.
	 */
	void addAuditRecorder(String name, String op, String auditInfo, String actionType) throws RemoteException;
}
