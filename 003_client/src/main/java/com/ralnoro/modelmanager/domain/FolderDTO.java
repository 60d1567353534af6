/*
 * A MetadataDTO for folders that adds no fields; its constructor passes the folder to the
 * superclass.
 */
package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;

public class FolderDTO extends MetadataDTO {
	private static final long serialVersionUID = 1L;

	public FolderDTO() {
	}

	public FolderDTO(MMFolderInterface folder) {
		super(folder);
	}
}
