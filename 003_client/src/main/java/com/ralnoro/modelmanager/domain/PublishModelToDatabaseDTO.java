/*
 * Serializable description of one model published to a database, with plain accessors for its
 * names, role, status, action and score code length. Two static helpers give the longest name a
 * database accepts. getPublishNameLimit picks 128 for the embedded process and otherwise asks
 * getColumnNameLimit, which maps a database type string to its limit.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;
import java.util.Date;

public class PublishModelToDatabaseDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String modelUUID;
	private String modelName;
	private String modelType;
	private String role;
	private String projectName;
	private String versionName;
	private String functionName;
	private String functionPrefix;
	/**
	 * Kept next to functionName and functionPrefix; this class does not build one from the others.
	 */
	private String udfFunctionName;
	private String publishedModelFolderId;
	private String status;
	private String actionType;
	/**
	 * The getter returns this Date object itself, not a copy.
	 */
	private Date date;
	/**
	 * Zero until set.
	 */
	private long scoreCodeLength;

	public String getModelUUID() {
		return modelUUID;
	}

	public void setModelUUID(String modelUUID) {
		this.modelUUID = modelUUID;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getModelType() {
		return modelType;
	}

	public void setModelType(String modelType) {
		this.modelType = modelType;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getFunctionName() {
		return functionName;
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	public String getFunctionPrefix() {
		return functionPrefix;
	}

	public void setFunctionPrefix(String functionPrefix) {
		this.functionPrefix = functionPrefix;
	}

	public String getUdfFunctionName() {
		return udfFunctionName;
	}

	public void setUdfFunctionName(String udfFunctionName) {
		this.udfFunctionName = udfFunctionName;
	}

	public String getPublishedModelFolderId() {
		return publishedModelFolderId;
	}

	public void setPublishedModelFolderId(String publishedModelFolderId) {
		this.publishedModelFolderId = publishedModelFolderId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public long getScoreCodeLength() {
		return scoreCodeLength;
	}

	public void setScoreCodeLength(long scoreCodeLength) {
		this.scoreCodeLength = scoreCodeLength;
	}

	/**
	 * Longest column name the database takes. Unknown types get the 32 characters of a SAS
	 * variable name.
	 */
	public static int getColumnNameLimit(String dbmsType) {
		// Removes space characters and uppercases, so "Sap Hana" becomes SAPHANA; a null type
		// becomes a value that matches no branch and gets the default.
		String type = dbmsType == null ? "" : dbmsType.replace(" ", "").toUpperCase();
		// Example: "oracle" becomes ORACLE and returns 30.
		if (type.equals("TERADATA") || type.equals("ORACLE")) {
			return 30;
		} else if (type.equals("GREENPLUM")) {
			return 63;
		} else if (type.equals("SAPHANA")) {
			return 127;
		} else if (type.equals("NETEZZA") || type.equals("DB2") || type.equals("HADOOP")) {
			// Three types share 128. Matching is exact, so a name like DB2Z falls through to 32.
			return 128;
		}
		// Any type not named above, null included, lands here.
		return 32;
	}

	/**
	 * Longest name a published model takes: a scoring function (UDF) is bound by the database's
	 * identifier length, a model for the embedded process by the 128 characters of its model
	 * table entry.
	 */
	public static int getPublishNameLimit(String dbmsType, boolean isEP) {
		// Example: ("Oracle", false) gives 30, while ("Oracle", true) gives 128 and ignores the
		// type.
		return isEP ? 128 : getColumnNameLimit(dbmsType);
	}
}
