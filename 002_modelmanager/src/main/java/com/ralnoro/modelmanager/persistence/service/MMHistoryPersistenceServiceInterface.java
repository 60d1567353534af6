/*
 * Defines the history store operations. They cover adding and removing entries by id, lookups by
 * model, project or version (optionally within a date range), published-model queries, and
 * deletable and deleted lists filtered by project, version or database.
 */
package com.ralnoro.modelmanager.persistence.service;

import com.ralnoro.modelmanager.domain.MMHistoryDTO;
import com.ralnoro.modelmanager.domain.PublishModelToDatabaseDTO;
import com.ralnoro.modelmanager.domain.PublishSegmentModelToMetadataRepositoryDTO;

import java.util.Date;
import java.util.List;

public interface MMHistoryPersistenceServiceInterface {

	public void addHistory(MMHistoryDTO history);

	public void removeHistory(long historyID);

	public List<MMHistoryDTO> getAll();

	public List<MMHistoryDTO> getHistoryByModel(String modelUUID);

	public List<MMHistoryDTO> getHistoryByProject(String projectUUID);

	public List<MMHistoryDTO> getHistoryByVersion(String versionUUID);

	public List<MMHistoryDTO> getHistoryBetweenByModel(String modelUUID, Date from, Date to);

	public List<MMHistoryDTO> getHistoryBetweenByProject(String projectUUID, Date from, Date to);

	/**
	 * Takes a caller's list and returns nothing, and the shown implementation hands that list
	 * unchanged to the DAO.
	 */
	public void getAllModelPublishedDate(List<PublishModelToDatabaseDTO> list);

	public List<MMHistoryDTO> getAllPublishModelsHistoryUnderProject(String projectUuid, String databaseServerName,
			String databaseName, String databaseType);

	/**
	 * Returns the unfiltered list that the by-project and by-version variants narrow.
	 */
	public List<MMHistoryDTO> getDeletable();

	public List<MMHistoryDTO> getDeletableByProject(String projectUUID);

	public List<MMHistoryDTO> getDeletableByVersion(String versionUUID);
	
	public List<MMHistoryDTO> getDeletableByDB(String server, String dbName);

	public List<MMHistoryDTO> getDeleted();

	public List<MMHistoryDTO> getDeletedByProject(String projectUUID);

	public List<MMHistoryDTO> getDeletedByVersion(String versionUUID);

	/**
	 * Has the same shape as getAllModelPublishedDate, for segment model entries.
	 */
	void getAllPublishSegmentModelToMetadataDate(List<PublishSegmentModelToMetadataRepositoryDTO> list);

}
