/*
 * Carries one relationship as plain serializable data: an identifier string, a numeric type with
 * its display name, a name and a string-to-string property map, each read and written through a
 * getter and setter pair with no checks.
 */
package com.ralnoro.modelmanager.ws.client.dto;

import java.io.Serializable;
import java.util.Map;

public class MMRelationshipDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String uuid;
	private long type;
	private String typeName;
	private String name;
	/**
	 * Starts null until setProperties is called, and the getter hands back the stored map itself,
	 * so changes made through it change this DTO.
	 */
	private Map<String, String> properties;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public long getType() {
		return type;
	}

	public void setType(long type) {
		this.type = type;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Map<String, String> getProperties() {
		return properties;
	}

	public void setProperties(Map<String, String> properties) {
		this.properties = properties;
	}
}
