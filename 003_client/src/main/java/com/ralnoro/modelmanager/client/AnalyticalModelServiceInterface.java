/*
 * Declares model-level operations on top of the folder contract. These cover adding file elements
 * from text or bytes, input and output variables, variable maps and score code, and status
 * queries. They also cover lookups by uuid or version name, and export to and reimport from a
 * workspace path. Most calls take a repository id string and declare RemoteException and
 * ServiceException. export and reimport declare no checked exception and return result DTOs
 * instead.
 */
package com.ralnoro.modelmanager.client;

import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.ModelHistoryDTO;
import com.ralnoro.modelmanager.manager.dto.ExportModelsResultDTO;
import com.ralnoro.modelmanager.manager.dto.UpdateModelsResultDTO;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface AnalyticalModelServiceInterface extends MMFolderServiceInterface {
	/**
	 * The two addFileElement overloads differ only in whether the content arrives as a String or
	 * as bytes; the other arguments match.
	 */
	MetadataDTO addFileElement(String id, FileDescriptor fileElement, String input, String path, boolean overwrite) throws RemoteException, ServiceException;
	MetadataDTO addFileElement(String id, FileDescriptor fileElement, byte[] input, String path, boolean overwrite) throws RemoteException, ServiceException;
	/**
	 * Declares plain Exception, so callers must catch broadly. It returns an array, whereas
	 * createInputOutputMetadata takes Lists.
	 */
	Variable[] generateInputTableById(String fileId, String parentId) throws Exception;
	void createInputOutputMetadata(String id, List<Variable> input, List<Variable> output) throws RemoteException, ServiceException;
	Date getExpirationDate(String id) throws RemoteException, ServiceException;
	Map<String, String> getModelProjectVarMap(String id) throws RemoteException, ServiceException;
	Date getPublishedDate(String id) throws RemoteException, ServiceException;
	/**
	 * Returns a raw List, so the element type is not fixed by this contract and callers must cast.
	 */
	List getSASCodeVersionsList(String id) throws ServiceException, RemoteException;
	void updateModel(ModelDTO model) throws RemoteException, ServiceException;
	/**
	 * The two overloads record a change either as a map of ModelHistoryDTO keyed by String, or as
	 * a previous and a current version number.
	 */
	void recorderChangedModelVersion(String modelUUID, Map<String, ModelHistoryDTO> changedProperties) throws RemoteException;
	void recorderChangedModelVersion(String modelUUID, int previousVersion, int currentVersion) throws RemoteException;
	String getSourceCodeAsString(String id) throws RemoteException, ServiceException;
	boolean isChampion(String id) throws RemoteException, ServiceException;
	boolean isPublished(String id) throws RemoteException, ServiceException;
	void setModelProjectVarMap(String id, Map<String, String> varMap) throws RemoteException, ServiceException;
	void setScorecode(String id, String code) throws RemoteException, ServiceException;
	boolean modelHasValidInput(String id) throws RemoteException, ServiceException;
	boolean modelHasValidOutput(String id) throws RemoteException, ServiceException;
	boolean verifyModelMapping(String id, Map<String, String> varMapping, Variable[] pOutput) throws RemoteException, ServiceException;
	ModelDTO getModelByUUID(String uuid) throws RemoteException, ServiceException;
	ModelDTO getModelVersionByUUID(String uuid, String versionName) throws RemoteException, ServiceException;
	/**
	 * Both of these return void and take the model itself, so any result has to be set on the
	 * ModelDTO passed in.
	 */
	void getRelationshipsForModel(ModelDTO model) throws RemoteException, ServiceException;
	void getVersionsForModel(ModelDTO model) throws RemoteException, ServiceException;
	ExportModelsResultDTO export(String id, String workspacePath);
	UpdateModelsResultDTO reimport(String workspacePath);
}
