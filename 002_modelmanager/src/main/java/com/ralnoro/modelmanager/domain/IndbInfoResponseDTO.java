/*
 * Carries database publishing settings back to a caller as plain serializable fields. It holds the
 * target database's type, name, server, schema, user ids and password, flags that steer
 * publishing, a default model name, and the hdfsPath and mrServer values. Every field starts at
 * null or false and has a matching getter and setter, with no checks, defaults or conversions.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;

public class IndbInfoResponseDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String indbMechanism;
	private String databaseType;
	private String databaseName;
	private String databaseServerName;
	/**
	 * Kept apart from databaseServerUserId; neither setter fills in the other field.
	 */
	private String databaseUserId;
	private String databaseServerUserId;
	private String databaseSchema;
	/**
	 * Held as a plain String and not marked transient, so it is included whenever this object is
	 * serialized.
	 */
	private String databasePassword;
	private boolean useModelManagerTable;
	/**
	 * False unless set; like every boolean here, an unset response reads as the flag being off.
	 */
	private boolean forceRepublishModel;
	private String defaultModelName;
	private boolean supportNetezzaEP;
	private boolean useTargetDB;
	/**
	 * Stored as given; no path format or trailing slash is enforced here.
	 */
	private String hdfsPath;
	private String mrServer;

	public String getIndbMechanism() {
		return indbMechanism;
	}

	public void setIndbMechanism(String indbMechanism) {
		this.indbMechanism = indbMechanism;
	}

	public String getDatabaseType() {
		return databaseType;
	}

	public void setDatabaseType(String databaseType) {
		this.databaseType = databaseType;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	public String getDatabaseServerName() {
		return databaseServerName;
	}

	public void setDatabaseServerName(String databaseServerName) {
		this.databaseServerName = databaseServerName;
	}

	public String getDatabaseUserId() {
		return databaseUserId;
	}

	public void setDatabaseUserId(String databaseUserId) {
		this.databaseUserId = databaseUserId;
	}

	public String getDatabaseServerUserId() {
		return databaseServerUserId;
	}

	public void setDatabaseServerUserId(String databaseServerUserId) {
		this.databaseServerUserId = databaseServerUserId;
	}

	public String getDatabaseSchema() {
		return databaseSchema;
	}

	public void setDatabaseSchema(String databaseSchema) {
		this.databaseSchema = databaseSchema;
	}

	public String getDatabasePassword() {
		return databasePassword;
	}

	public void setDatabasePassword(String databasePassword) {
		this.databasePassword = databasePassword;
	}

	public boolean isUseModelManagerTable() {
		return useModelManagerTable;
	}

	public void setUseModelManagerTable(boolean useModelManagerTable) {
		this.useModelManagerTable = useModelManagerTable;
	}

	public boolean isForceRepublishModel() {
		return forceRepublishModel;
	}

	public void setForceRepublishModel(boolean forceRepublishModel) {
		this.forceRepublishModel = forceRepublishModel;
	}

	public String getDefaultModelName() {
		return defaultModelName;
	}

	public void setDefaultModelName(String defaultModelName) {
		this.defaultModelName = defaultModelName;
	}

	public boolean isSupportNetezzaEP() {
		return supportNetezzaEP;
	}

	public void setSupportNetezzaEP(boolean supportNetezzaEP) {
		this.supportNetezzaEP = supportNetezzaEP;
	}

	public boolean isUseTargetDB() {
		return useTargetDB;
	}

	public void setUseTargetDB(boolean useTargetDB) {
		this.useTargetDB = useTargetDB;
	}

	public String getHdfsPath() {
		return hdfsPath;
	}

	public void setHdfsPath(String hdfsPath) {
		this.hdfsPath = hdfsPath;
	}

	public String getMrServer() {
		return mrServer;
	}

	public void setMrServer(String mrServer) {
		this.mrServer = mrServer;
	}
}
