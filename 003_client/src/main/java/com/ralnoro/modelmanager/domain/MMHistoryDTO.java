/*
 * Holds one history record with plain bean properties: the model, project and version an action
 * touched, the action and its kind, target, level, media and server, the time, the user, a
 * database name, published-model fields, an object path and free-form string parameters. No
 * accessor checks or changes a value. parametersMap starts as an empty HashMap, so a new record
 * can take entries at once. reset clears the time and swaps in a fresh map, so one instance can be
 * reused for each further action in turn.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MMHistoryDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String modelUUID;
	private String modelName;
	private String modelType;
	private String modelRole;
	private String projectUUID;
	private String projectName;
	private String versionUUID;
	private String versionName;
	private String action;
	private String actType;
	private String actOn;
	private String actLevel;
	private String actMedia;
	private String actServer;
	/**
	 * Null until set, and null again after reset.
	 */
	private Date actTime;
	private String user;
	private String dbName;
	private String publishedModel;
	private String publishedModelPrefix;
	private String objectPath;
	/**
	 * Starts empty rather than null, so getParametersMap().put works on a new record;
	 * setParametersMap may still replace it with null.
	 */
	private Map<String, String> parametersMap = new HashMap<String, String>();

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

	public String getModelRole() {
		return modelRole;
	}

	public void setModelRole(String modelRole) {
		this.modelRole = modelRole;
	}

	public String getProjectUUID() {
		return projectUUID;
	}

	public void setProjectUUID(String projectUUID) {
		this.projectUUID = projectUUID;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getVersionUUID() {
		return versionUUID;
	}

	public void setVersionUUID(String versionUUID) {
		this.versionUUID = versionUUID;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getActType() {
		return actType;
	}

	public void setActType(String actType) {
		this.actType = actType;
	}

	public String getActOn() {
		return actOn;
	}

	public void setActOn(String actOn) {
		this.actOn = actOn;
	}

	public String getActLevel() {
		return actLevel;
	}

	public void setActLevel(String actLevel) {
		this.actLevel = actLevel;
	}

	public String getActMedia() {
		return actMedia;
	}

	public void setActMedia(String actMedia) {
		this.actMedia = actMedia;
	}

	public String getActServer() {
		return actServer;
	}

	public void setActServer(String actServer) {
		this.actServer = actServer;
	}

	public Date getActTime() {
		return actTime;
	}

	/**
	 * Stores the given Date object itself, so later changes to that object change this record.
	 */
	public void setActTime(Date actTime) {
		this.actTime = actTime;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public String getPublishedModel() {
		return publishedModel;
	}

	public void setPublishedModel(String publishedModel) {
		this.publishedModel = publishedModel;
	}

	public String getPublishedModelPrefix() {
		return publishedModelPrefix;
	}

	public void setPublishedModelPrefix(String publishedModelPrefix) {
		this.publishedModelPrefix = publishedModelPrefix;
	}

	public String getObjectPath() {
		return objectPath;
	}

	public void setObjectPath(String objectPath) {
		this.objectPath = objectPath;
	}

	/**
	 * Returns the stored map itself, not a copy: entries put through it change this record.
	 */
	public Map<String, String> getParametersMap() {
		return parametersMap;
	}

	/**
	 * Keeps the given map itself; later changes made through the caller's reference show here too.
	 */
	public void setParametersMap(Map<String, String> parametersMap) {
		this.parametersMap = parametersMap;
	}

	/**
	 * Makes this record ready to be logged again as a new action: the action time is cleared, so
	 * the store takes the current time, and the parameters start empty.
	 */
	public void reset() {
		actTime = null;
		// A new map rather than clear(), so a map handed out earlier by getParametersMap or passed
		// to setParametersMap keeps its entries.
		parametersMap = new HashMap<String, String>();
	}
}
