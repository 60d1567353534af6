/*
 * Carries a repository folder: the superclass copies its general fields, then each entry of
 * folder.getProperties() becomes one name-value PropertiesDTO, in the map's own iteration order.
 * Any failure while reading is rethrown unchecked.
 */
package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MMFolderDTO extends FolderDTO {
	private static final long serialVersionUID = 1L;
	public String parentFolderId;
	public List<PropertiesDTO> properties;

	/**
	 * Leaves parentFolderId and properties null.
	 */
	public MMFolderDTO() {
	}

	/**
	 * Copies the folder and its template-defined properties, one entry per property key.
	 */
	public MMFolderDTO(MMFolderInterface folder) {
		super(folder);
		try {
			properties = new ArrayList<PropertiesDTO>();
			for (Map.Entry<String, Object> property : folder.getProperties().entrySet()) {
				properties.add(new PropertiesDTO(property.getKey(), property.getValue()));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
