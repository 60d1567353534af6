/*
 * Carries what is needed to verify a database publish: the models to publish, the server address,
 * database name, user id, type, password, a project UUID and an IndbInfoDTO. A replaced flag goes
 * with them. Each field holds exactly what its setter was given, and reference fields start null.
 */
package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.dto.IndbInfoDTO;

import java.io.Serializable;
import java.util.List;

public class DatabasePublishVerficationRequestDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Uses the same element type as DatabasePublishRequestDTO.publishModels.
	 */
	private List<PublishModelToDatabaseDTO> publishModels;
	private String databaseServerAddress;
	private String databaseName;
	private String databaseUserId;
	private String databaseType;
	private String password;
	private IndbInfoDTO dbInfo;
	/**
	 * A primitive boolean, so it reads false until setReplaced is called.
	 */
	private boolean replaced;
	private String projectUUID;

	public List<PublishModelToDatabaseDTO> getPublishModels() {
		return publishModels;
	}

	public void setPublishModels(List<PublishModelToDatabaseDTO> publishModels) {
		this.publishModels = publishModels;
	}

	public String getDatabaseServerAddress() {
		return databaseServerAddress;
	}

	public void setDatabaseServerAddress(String databaseServerAddress) {
		this.databaseServerAddress = databaseServerAddress;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	public String getDatabaseUserId() {
		return databaseUserId;
	}

	public void setDatabaseUserId(String databaseUserId) {
		this.databaseUserId = databaseUserId;
	}

	public String getDatabaseType() {
		return databaseType;
	}

	public void setDatabaseType(String databaseType) {
		this.databaseType = databaseType;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public IndbInfoDTO getDbInfo() {
		return dbInfo;
	}

	public void setDbInfo(IndbInfoDTO dbInfo) {
		this.dbInfo = dbInfo;
	}

	public boolean isReplaced() {
		return replaced;
	}

	public void setReplaced(boolean replaced) {
		this.replaced = replaced;
	}

	public String getProjectUUID() {
		return projectUUID;
	}

	public void setProjectUUID(String projectUUID) {
		this.projectUUID = projectUUID;
	}
}
