/*
 * Holds one relationship together with where it sits: besides the identifier, numeric type, type
 * name, name and attribute map, it records a direction key, a location and the names and
 * identifiers of its model, project and version. Every field is a plain property with no
 * validation, so a caller may leave any of them null; the primitive type field reads 0 until set.
 */
package com.ralnoro.modelmanager.ws.client.dto;

import java.io.Serializable;
import java.util.Map;

public class MMRelationshipResourceDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String uuid;
	private long type;
	private String typeName;
	private String name;
	/**
	 * The getter returns this same map object, not a copy, so edits made through it change the
	 * DTO.
	 */
	private Map<String, String> attributes;
	private String directionKey;
	private String location;
	private String modelName;
	private String projectName;
	/**
	 * Project and version each come as a name plus an identifier; nothing here keeps the two of a
	 * pair consistent with each other.
	 */
	private String projectUUID;
	private String versionName;
	private String versionUUID;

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

	public Map<String, String> getAttributes() {
		return attributes;
	}

	public void setAttributes(Map<String, String> attributes) {
		this.attributes = attributes;
	}

	public String getDirectionKey() {
		return directionKey;
	}

	public void setDirectionKey(String directionKey) {
		this.directionKey = directionKey;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getProjectUUID() {
		return projectUUID;
	}

	public void setProjectUUID(String projectUUID) {
		this.projectUUID = projectUUID;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getVersionUUID() {
		return versionUUID;
	}

	public void setVersionUUID(String versionUUID) {
		this.versionUUID = versionUUID;
	}
}
