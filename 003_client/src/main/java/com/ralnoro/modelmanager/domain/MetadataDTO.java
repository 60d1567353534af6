/*
 * Copies one repository object into plain fields for transfer. Both non-empty constructors go
 * through fill, which reads the general fields from any MetadataInterface and, in full mode, adds
 * fields that only content items, folders or analytical models have. fill is protected, so
 * subclasses in other packages can call it as well. isDTOEmpty, isModelInterface and
 * isProjectInterface only test values already filled.
 */
package com.ralnoro.modelmanager.domain;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.ralnoro.analytics.modelmanager.core.UUIDInfoImpl;
import com.ralnoro.analytics.modelmanager.core.types.ModelType;
import com.ralnoro.analytics.modelmanager.metadata.MMContentInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Transfer form of one repository object. The id is the object's SBIP path.
 */
public class MetadataDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String description;
	private String uuid;
	private String type;
	private String typeDisplayName;
	private String entityKey;
	private String entityUrl;
	private Date creationDate;
	private Date modificationDate;
	private String owner;
	private String smmPath;
	private Date fileTime;
	/** Version DTOs of a project or model, or the version names of a content item. */
	@SuppressWarnings("rawtypes")
	private List versions;

	/**
	 * Leaves every field null, so isDTOEmpty is true until id or uuid is set.
	 */
	public MetadataDTO() {
	}

	/**
	 * Always full mode.
	 */
	public MetadataDTO(MetadataInterface metadata) {
		this(metadata, true);
	}

	/**
	 * Copies the object's general fields. With full set, folders also give their owner (and their
	 * description when the general one is empty), models their type display name, and content
	 * items their version names and file time.
	 */
	public MetadataDTO(MetadataInterface metadata, boolean full) {
		fill(metadata, full);
	}

	/**
	 * A null object leaves every field as it was and returns at once. Any exception while reading
	 * is rethrown unchecked with the message getDTO() failed. and the original cause.
	 */
	protected void fill(MetadataInterface metadata, boolean full) {
		if (metadata == null) {
			return;
		}
		try {
			// id stays null when the object has no path URL; isDTOEmpty then depends on uuid
			// alone.
			if (metadata.getPathUrl() != null) {
				id = metadata.getPathUrl().toString();
			}
			name = metadata.getName();
			description = metadata.getDescription();
			entityKey = metadata.getEntityKey();
			entityUrl = metadata.getEntityURL();
			creationDate = metadata.getCreateDate();
			modificationDate = metadata.getModifyDate();
			uuid = metadata.getGUID();
			type = metadata.getType();
			// Looked up from the entityKey assigned just above, so it must come after that line.
			smmPath = UUIDInfoImpl.getInstance().getSMMPath(entityKey);
			// Non-full mode stops here, leaving owner, typeDisplayName, versions and fileTime
			// null.
			if (!full) {
				return;
			}
			// The three type checks are separate ifs, so an object matching more than one gets
			// every matching block, applied in this order.
			if (metadata instanceof MMContentInterface) {
				versions = metadata.getPreviousVersionNames();
				Object time = ((MMContentInterface) metadata).getAttributes().get("{}fileTime");
				// The attribute must parse as a long and becomes a Date that many milliseconds
				// after the epoch, so "1500" gives new Date(1500L). A missing attribute gives
				// null. A non-numeric one throws NumberFormatException, which the catch rethrows.
				fileTime = time == null ? null : new Date(Long.parseLong(time.toString()));
			}
			if (metadata instanceof MMFolderInterface) {
				owner = ((MMFolderInterface) metadata).getOwner();
				// Tests the value read above, so a non-empty general description is kept.
				if (description == null || description.equals("")) {
					description = ((MMFolderInterface) metadata).getDescription();
				}
			}
			if (metadata instanceof AnalyticalModelInterface) {
				typeDisplayName = ((AnalyticalModelInterface) metadata).getModelTypeDisplayName();
			}
		} catch (Exception e) {
			throw new RuntimeException("getDTO() failed.", e);
		}
	}

	/** True for null and for a DTO that was filled from no object. */
	public static boolean isDTOEmpty(MetadataDTO dto) {
		// Example: uuid set with id null is not empty; id and uuid both null is empty even when
		// name is set.
		return dto == null || (dto.id == null && dto.uuid == null);
	}

	public String getSbipPath() {
		return id;
	}

	public boolean isModelInterface() {
		// Compares type with each ModelType's string form; a null type matches none and gives
		// false.
		for (ModelType modelType : ModelType.values()) {
			if (modelType.toString().equals(type)) {
				return true;
			}
		}
		return false;
	}

	public boolean isProjectInterface() {
		// Constant first, so a null type gives false instead of throwing.
		return ProjectInterface.PROJECT_TYPE.equals(type);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypeDisplayName() {
		return typeDisplayName;
	}

	public void setTypeDisplayName(String typeDisplayName) {
		this.typeDisplayName = typeDisplayName;
	}

	public String getEntityKey() {
		return entityKey;
	}

	public void setEntityKey(String entityKey) {
		this.entityKey = entityKey;
	}

	public String getEntityUrl() {
		return entityUrl;
	}

	public void setEntityUrl(String entityUrl) {
		this.entityUrl = entityUrl;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public Date getModificationDate() {
		return modificationDate;
	}

	public void setModificationDate(Date modificationDate) {
		this.modificationDate = modificationDate;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getSmmPath() {
		return smmPath;
	}

	public void setSmmPath(String smmPath) {
		this.smmPath = smmPath;
	}

	public Date getFileTime() {
		return fileTime;
	}

	public void setFileTime(Date fileTime) {
		this.fileTime = fileTime;
	}

	@SuppressWarnings("unchecked")
	public List<VersionDTO> getVersions() {
		return versions;
	}

	/** Versions read from a request are VersionDTOs. */
	@JsonDeserialize(as = ArrayList.class, contentAs = VersionDTO.class)
	@SuppressWarnings("rawtypes")
	public void setVersions(List versions) {
		this.versions = versions;
	}
}
