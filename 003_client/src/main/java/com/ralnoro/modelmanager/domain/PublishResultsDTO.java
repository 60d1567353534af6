package com.ralnoro.modelmanager.domain;

import com.ralnoro.services.information.metadata.FolderInterface;

/**
 * One published-model folder under a project's publish results.
 */
public class PublishResultsDTO extends MetadataDTO {
	private static final long serialVersionUID = 1L;

	public PublishResultsDTO() {
	}

	public PublishResultsDTO(FolderInterface folder) {
		super(folder);
	}
}
