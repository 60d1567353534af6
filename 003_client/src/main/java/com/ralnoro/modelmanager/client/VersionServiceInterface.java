/*
 * Declares remote operations on a model version, keyed by the version's string id. They read the
 * version as a VersionDTO and its state, freeze and unfreeze it, list its models, reports and
 * scoring tasks, reach its document, model, report and resource folders, and set or unset its
 * champion model. It extends MMFolderServiceInterface, and each method declares both
 * RemoteException and ServiceException.
 */
package com.ralnoro.modelmanager.client;

import com.ralnoro.analytics.modelmanager.core.types.VersionState;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.PerformanceDataDTO;
import com.ralnoro.modelmanager.domain.ReportDTO;
import com.ralnoro.modelmanager.domain.ScoringTaskDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

public interface VersionServiceInterface extends MMFolderServiceInterface {
	/**
	 * freeze, unfreeze and isFrozen all take only the version id.
	 */
	void freeze(String id) throws RemoteException, ServiceException;
	VersionDTO getVersion(String id) throws RemoteException, ServiceException;
	/**
	 * Each folder getter returns a MetadataDTO for the folder itself, while the two file list
	 * methods return the document or resource folder's entries as a list.
	 */
	MetadataDTO getDocumentFolder(String id) throws RemoteException, ServiceException;
	List<MetadataDTO> getDocumentFolderFileList(String versionId) throws RemoteException, ServiceException;
	MetadataDTO getModelFolder(String id) throws RemoteException, ServiceException;
	List<ModelDTO> getModels(String id) throws RemoteException, ServiceException;
	MetadataDTO getReportFolder(String id) throws RemoteException, ServiceException;
	List<ReportDTO> getReports(String id) throws RemoteException, ServiceException;
	MetadataDTO getResourceFolder(String id) throws RemoteException, ServiceException;
	List<MetadataDTO> getResourceFolderFileList(String versionId) throws RemoteException, ServiceException;
	List<ScoringTaskDTO> getScoringTasksByVersionID(String id) throws RemoteException, ServiceException;
	VersionState getVersionState(String id) throws RemoteException, ServiceException;
	boolean isDefault(String id) throws RemoteException, ServiceException;
	boolean isFrozen(String id) throws RemoteException, ServiceException;
	/**
	 * Setting and unsetting the champion take the same three strings: the version id, the champion
	 * model id and a project name.
	 */
	void setChampionModel(String id, String championModelId, String projectName) throws RemoteException, ServiceException;
	void unfreeze(String id) throws RemoteException, ServiceException;
	void unsetChampionModel(String id, String championModelId, String projectName) throws RemoteException, ServiceException;
	void copyVarFromProject(String id) throws RemoteException, ServiceException;
	/**
	 * Takes the columns to select and a default name, and returns a boolean result.
	 */
	boolean genarateDatasetSummary(String id, List<String> selectColumns, String defaultNDS) throws RemoteException, ServiceException;
	/**
	 * Returns all of the version's performance data as one PerformanceDataDTO.
	 */
	PerformanceDataDTO getPerformanceDataDTO(String versionId) throws RemoteException, ServiceException;
}
