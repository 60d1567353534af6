/*
 * Turns a model's audit history into history DTOs. The audit DAO, which must be set through
 * setMMWIPAuditDao before use, finds the records for the model UUID, and convertToDTO maps each
 * one in order.
 */
package com.ralnoro.modelmanager.persistence.service;

import com.ralnoro.modelmanager.domain.ModelHistoryDTO;
import com.ralnoro.modelmanager.persistence.modelhistory.AuditData;
import com.ralnoro.modelmanager.persistence.modelhistory.MMWIPAuditDAOInterface;
import com.ralnoro.svcs.audit.client.AuditEntry;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class MMModelHistoryService implements MMModelHistoryServiceInterface {
	private static Logger logger = Logger.getLogger(MMModelHistoryService.class.getName());

	private MMWIPAuditDAOInterface _dao;

	public void setMMWIPAuditDao(MMWIPAuditDAOInterface dao) {
		this._dao = dao;
	}

	@Override
	public List<ModelHistoryDTO> getModelHistoryByUUID(String modelUUID) {
		List<AuditData> auditList = _dao.findModelHistoryByUUID(modelUUID);
		List<ModelHistoryDTO> historyList = convertToDTO(auditList);
		return historyList;
	}

	private List<ModelHistoryDTO> convertToDTO(List<AuditData> auditList) {
		List<ModelHistoryDTO> historyList = new ArrayList<ModelHistoryDTO>();

		for (AuditData ad : auditList) {
			ModelHistoryDTO hd = new ModelHistoryDTO();
			hd.setName(ad.getActionExecutorName());
			hd.setModifiedDate(ad.getTimestamp());
			hd.setUser(ad.getUserId());
			// The value starts as the audit info and is replaced below when the record has exactly
			// one entry.
			hd.setValue(ad.getAuditInfo());
			hd.setActionName(ad.getActionExecutorType());

			// getAuditEntries drops entries whose property name is null or the text "null" and
			// stores the filtered list back into the audit, so the size checked next is counted
			// after filtering.
			List<AuditEntry> entries = ad.getAuditEntries();
			if (entries != null && entries.size() == 1) {
				AuditEntry entry = entries.get(0);
				hd.setOldValue(entry.getOldValue());
				hd.setValue(entry.getNewValue());
			}

			historyList.add(hd);
		}

		return historyList;
	}

}
