/*
 * Serializable record of one segment model published to a metadata repository: the model's id,
 * name, type, role and creator, its project and version, and the publish name and date. Each
 * private field has a getter and setter that return or store the given value itself, with no
 * checks, defaults or copies, so every field is null until set.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;
import java.util.Date;

public class PublishSegmentModelToMetadataRepositoryDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String modelUUID;
	private String modelName;
	private String modelType;
	private String modelRole;
	private String modelCreateBy;
	/**
	 * There are two separate dates: this one for when the model was created, and publishDate for
	 * when it was published; neither is derived from the other.
	 */
	private Date modelCreateDate;
	private String projectUuid;
	private String projectName;
	private String projectSbipPath;
	private String versionUuid;
	private String versionName;
	/**
	 * Set independently of modelName; nothing here ties the two together or limits their length.
	 */
	private String publishName;
	private Date publishDate;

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

	public String getModelCreateBy() {
		return modelCreateBy;
	}

	public void setModelCreateBy(String modelCreateBy) {
		this.modelCreateBy = modelCreateBy;
	}

	/**
	 * Returns the stored Date itself, so changing it changes this record; getPublishDate behaves
	 * the same way.
	 */
	public Date getModelCreateDate() {
		return modelCreateDate;
	}

	public void setModelCreateDate(Date modelCreateDate) {
		this.modelCreateDate = modelCreateDate;
	}

	public String getProjectUuid() {
		return projectUuid;
	}

	public void setProjectUuid(String projectUuid) {
		this.projectUuid = projectUuid;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getProjectSbipPath() {
		return projectSbipPath;
	}

	public void setProjectSbipPath(String projectSbipPath) {
		this.projectSbipPath = projectSbipPath;
	}

	public String getVersionUuid() {
		return versionUuid;
	}

	public void setVersionUuid(String versionUuid) {
		this.versionUuid = versionUuid;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getPublishName() {
		return publishName;
	}

	public void setPublishName(String publishName) {
		this.publishName = publishName;
	}

	public Date getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(Date publishDate) {
		this.publishDate = publishDate;
	}
}
