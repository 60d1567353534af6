/*
 * Base for metadata records that share an id, an identifier, a name, a description, an owner,
 * creation and modification dates, an entity key and URL and a path, and that carry one extra
 * payload of type D. The class is abstract, so only subclasses are created and each chooses D.
 * Dates are kept as strings, so no format is parsed or checked here.
 */
package com.ralnoro.modelmanager.ws.client.types;

import java.io.Serializable;

public abstract class MetadataType<D> implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String uuid;
	private String name;
	private String description;
	private String owner;
	private String creationDate;
	private String modificationDate;
	private String entityKey;
	private String entityUrl;
	private String smmPath;
	/**
	 * The subclass-specific payload; it starts null and is stored and returned as given, and a
	 * non-null value must itself be serializable or serializing the record throws
	 * NotSerializableException.
	 */
	private D data;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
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

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	public String getModificationDate() {
		return modificationDate;
	}

	public void setModificationDate(String modificationDate) {
		this.modificationDate = modificationDate;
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

	public String getSmmPath() {
		return smmPath;
	}

	public void setSmmPath(String smmPath) {
		this.smmPath = smmPath;
	}

	public D getData() {
		return data;
	}

	public void setData(D data) {
		this.data = data;
	}
}
