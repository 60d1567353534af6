/*
 * Serializable summary of one project's indicators: its uuid, its name, an indicator number, and
 * its status, held twice, as a ProjectState and as separate text.
 */
package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.core.types.ProjectState;

import java.io.Serializable;

public class ProjectIndicatorsDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String projectUuid;
	private String projectName;
	/**
	 * Held as a String, so it is neither parsed nor range-checked here.
	 */
	private String indicatorNumber;
	/**
	 * Set separately from projectStatusString, and nothing keeps the two in step, so a caller that
	 * changes one must change the other.
	 */
	private ProjectState projectStatus;
	private String projectStatusString;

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

	public String getIndicatorNumber() {
		return indicatorNumber;
	}

	public void setIndicatorNumber(String indicatorNumber) {
		this.indicatorNumber = indicatorNumber;
	}

	public ProjectState getProjectStatus() {
		return projectStatus;
	}

	public void setProjectStatus(ProjectState projectStatus) {
		this.projectStatus = projectStatus;
	}

	public String getProjectStatusString() {
		return projectStatusString;
	}

	public void setProjectStatusString(String projectStatusString) {
		this.projectStatusString = projectStatusString;
	}
}
