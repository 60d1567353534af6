/*
 * Declares a lookup of a model's history records by UUID string.
 */
package com.ralnoro.modelmanager.persistence.service;

import com.ralnoro.modelmanager.domain.ModelHistoryDTO;

import java.util.List;

public interface MMModelHistoryServiceInterface {
	public List<ModelHistoryDTO> getModelHistoryByUUID(String uuid);
}
