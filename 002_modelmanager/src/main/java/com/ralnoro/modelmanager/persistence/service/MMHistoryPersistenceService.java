/*
 * Wraps the history DAO given through setMMHistoryDao, which has to be called before any other
 * method. Most methods pass straight through to the DAO. addHistory first swaps null text fields
 * for empty strings. The by-project and by-version variants of the deletable and deleted lookups
 * fetch the full list and filter it here, while getDeletableByDB leaves its filtering to the DAO.
 */
package com.ralnoro.modelmanager.persistence.service;

import com.ralnoro.modelmanager.domain.MMHistoryDTO;
import com.ralnoro.modelmanager.domain.PublishModelToDatabaseDTO;
import com.ralnoro.modelmanager.domain.PublishSegmentModelToMetadataRepositoryDTO;
import com.ralnoro.modelmanager.persistence.log.MMHistoryDAOInterface;

import java.util.Date;
import java.util.List;

public class MMHistoryPersistenceService implements MMHistoryPersistenceServiceInterface {

	private MMHistoryDAOInterface dao;

	/**
	 * @param dao
	 *            the dao to set
	 */
	public void setMMHistoryDao(MMHistoryDAOInterface dao) {
		this.dao = dao;
	}

	@Override
	public void addHistory(MMHistoryDTO history) {
		// This must run before the insert so that the DAO never receives a null db name or a null
		// prefix.
		updateHistoryDTOField(history);
		dao.addHistory(history);
	}

	@Override
	public List<MMHistoryDTO> getHistoryBetweenByModel(String modelUUID, Date from, Date to) {
		return dao.getHistoryBetweenByModel(modelUUID, from, to);
	}

	@Override
	public List<MMHistoryDTO> getHistoryBetweenByProject(String projectUUID, Date from, Date to) {
		return dao.getHistoryBetweenByProject(projectUUID, from, to);
	}

	@Override
	public List<MMHistoryDTO> getHistoryByModel(String modelUUID) {
		return dao.getHistoryByModel(modelUUID);
	}

	@Override
	public List<MMHistoryDTO> getHistoryByProject(String projectUUID) {
		return dao.getHistoryByProject(projectUUID);
	}

	@Override
	public void removeHistory(long historyID) {
		dao.removeHistory(historyID);
	}

	@Override
	public List<MMHistoryDTO> getAll() {
		return dao.getAll();
	}

	@Override
	public List<MMHistoryDTO> getHistoryByVersion(String versionUUID) {
		return dao.getHistoryByVersion(versionUUID);
	}

	@Override
	public void getAllModelPublishedDate(List<PublishModelToDatabaseDTO> list) {
		dao.getAllModelPublishedDate(list);
	}

	@Override
	public List<MMHistoryDTO> getAllPublishModelsHistoryUnderProject(String projectUuid, String databaseServerName,
			String databaseName, String databaseType) {
		return dao.getAllPublishModelsHistoryUnderProject(projectUuid, databaseServerName, databaseName, databaseType);
	}

	// Replace a null db name and published model prefix with empty strings.
	private void updateHistoryDTOField(MMHistoryDTO history) {
		// Only nulls are replaced, and existing values, empty or not, are kept as given.
		if (history.getDbName() == null)
			history.setDbName("");
		if (history.getPublishedModelPrefix() == null)
			history.setPublishedModelPrefix("");
	}

	@Override
	public List<MMHistoryDTO> getDeletable() {
		return dao.getDeletable();
	}


	@Override
	public List<MMHistoryDTO> getDeleted() {
		return dao.getDeleted();
	}

	/**
	 * Removes in place each entry whose project UUID differs, ignoring case, and walks from the
	 * end so a removal only shifts entries already checked. For example, [A, B, A] filtered by A
	 * keeps indexes 2 and 0, giving [A, A]. The DAO's list must be mutable and each entry needs a
	 * non-null project UUID. A null argument empties the list, and a null list is returned as it
	 * is.
	 */
	@Override
	public List<MMHistoryDTO> getDeletableByProject(String projectUUID) {
		List<MMHistoryDTO> hList = this.getDeletable();
		if (hList != null && hList.size() > 0) {
			for (int i = (hList.size() - 1); i >= 0; i--) {
				MMHistoryDTO dto = hList.get(i);
				if (!dto.getProjectUUID().equalsIgnoreCase(projectUUID))
					hList.remove(i);
			}
		}
		return hList;
	}

	@Override
	public List<MMHistoryDTO> getDeletableByVersion(String versionUUID) {
		// Filters the same way as getDeletableByProject, keyed on the version UUID, so each entry
		// needs a non-null version UUID.
		List<MMHistoryDTO> hList = this.getDeletable();
		if (hList != null && hList.size() > 0) {
			for (int i = (hList.size() - 1); i >= 0; i--) {
				MMHistoryDTO dto = hList.get(i);
				if (!dto.getVersionUUID().equalsIgnoreCase(versionUUID))
					hList.remove(i);
			}
		}
		return hList;
	}

	@Override
	public List<MMHistoryDTO> getDeletedByProject(String projectUUID) {
		// Applies the same in-place reverse filtering to the deleted list.
		List<MMHistoryDTO> hList = this.getDeleted();
		if (hList != null && hList.size() > 0) {
			for (int i = (hList.size() - 1); i >= 0; i--) {
				MMHistoryDTO dto = hList.get(i);
				if (!dto.getProjectUUID().equalsIgnoreCase(projectUUID))
					hList.remove(i);
			}
		}
		return hList;
	}

	@Override
	public List<MMHistoryDTO> getDeletedByVersion(String versionUUID) {
		// Applies the version-keyed filter to the deleted list, with the same rules on mutability
		// and null UUIDs.
		List<MMHistoryDTO> hList = this.getDeleted();
		if (hList != null && hList.size() > 0) {
			for (int i = (hList.size() - 1); i >= 0; i--) {
				MMHistoryDTO dto = hList.get(i);
				if (!dto.getVersionUUID().equalsIgnoreCase(versionUUID))
					hList.remove(i);
			}
		}
		return hList;
	}

	@Override
	public List<MMHistoryDTO> getDeletableByDB(String server, String dbName) {
		// The server and database filter is done by the DAO, not in this class.
		return dao.getDeletableByDB(server, dbName);
	}

	@Override
	public void getAllPublishSegmentModelToMetadataDate(List<PublishSegmentModelToMetadataRepositoryDTO> list) {
		dao.getAllPublishSegmentModelToMetadataDate(list);

	}

}
