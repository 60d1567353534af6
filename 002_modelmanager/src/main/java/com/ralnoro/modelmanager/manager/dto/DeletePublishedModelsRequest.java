/*
 * Lists the history records of published models to delete, with the database configuration for
 * them and a verbose flag, all as public fields.
 */
package com.ralnoro.modelmanager.manager.dto;

import com.ralnoro.analytics.modelmanager.dto.IndbInfoDTO;
import com.ralnoro.modelmanager.domain.MMHistoryDTO;

import java.io.Serializable;
import java.util.List;

public class DeletePublishedModelsRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<MMHistoryDTO> models;
	public IndbInfoDTO databaseConfigInfo;
	public boolean isVerbose;
}
