/*
 * Describes one version: its parent, the version it came from, its number and a nested list of
 * earlier versions of the same type, so a history can nest to any depth. Jackson rules decide what
 * reaches JSON. creationOption is excluded entirely, versionNumber only when set, and the history
 * only when it has entries.
 */
package com.ralnoro.modelmanager.client.reps;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;

import java.util.List;

public class VersionInfoRep extends NamedObjectRep {
	private static final long serialVersionUID = 1L;
	private String parentId;
	private String sourceVersionId;
	@JsonIgnore
	private String creationOption;
	@JsonInclude(Include.NON_NULL)
	private String versionNumber;
	/**
	 * NON_EMPTY omits both a null and an empty list, so in JSON "no history" and "empty history"
	 * look the same.
	 */
	@JsonInclude(Include.NON_EMPTY)
	private List<VersionInfoRep> historicalVersions;

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getSourceVersionId() {
		return sourceVersionId;
	}

	public void setSourceVersionId(String sourceVersionId) {
		this.sourceVersionId = sourceVersionId;
	}

	public String getCreationOption() {
		return creationOption;
	}

	public void setCreationOption(String creationOption) {
		this.creationOption = creationOption;
	}
	
	public String getVersionNumber() {
		return versionNumber;
	}
	
	/**
	 * The parameter is named version, but the value lands in versionNumber. The JSON property name
	 * comes from the accessors, so it stays "versionNumber".
	 */
	public void setVersionNumber(String version) {
		this.versionNumber = version;
	}

	public List<VersionInfoRep> getHistoricalVersions() {
		return historicalVersions;
	}

	public void setHistoricalVersions(List<VersionInfoRep> historicalVersions) {
		this.historicalVersions = historicalVersions;
	}
}
