/*
 * Pairs a MetadataDTO with the list of strings that record where it is used.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DataSourceReferenceDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private MetadataDTO metadataDTO;
	/**
	 * Starts as an empty list, so getUsage returns null only after setUsage(null).
	 */
	private List<String> usage = new ArrayList<String>();

	public MetadataDTO getMetadataDTO() {
		return metadataDTO;
	}

	public void setMetadataDTO(MetadataDTO metadataDTO) {
		this.metadataDTO = metadataDTO;
	}

	public List<String> getUsage() {
		return usage;
	}

	public void setUsage(List<String> usage) {
		this.usage = usage;
	}
}
