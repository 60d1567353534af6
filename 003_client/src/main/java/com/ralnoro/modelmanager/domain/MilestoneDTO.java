/*
 * Describes a milestone on top of the inherited MetadataDTO fields: its id, type and status
 * string, planned and actual start and end values, a completion figure and its list of actions.
 * All values are plain bean properties set one by one, with no checks between them.
 */
package com.ralnoro.modelmanager.domain;

import java.util.List;

public class MilestoneDTO extends MetadataDTO {
	private static final long serialVersionUID = 1L;
	private String milestoneId;
	private String milestoneType;
	private String status;
	/**
	 * The four dates are primitive long values, so an unset date reads as 0 rather than null,
	 * unlike the Date fields of MilestoneActionDTO.
	 */
	private long plannedStartDate;
	private long plannedEndDate;
	private long actualStartDate;
	private long actualEndDate;
	/**
	 * Primitive int, so an unset value reads as 0; no range is enforced here.
	 */
	private int precentageCompleted;
	/**
	 * Each entry is a full MilestoneActionDTO; the list is stored and returned as given.
	 */
	private List<MilestoneActionDTO> milestoneActions;

	public String getMilestoneId() {
		return milestoneId;
	}

	public void setMilestoneId(String milestoneId) {
		this.milestoneId = milestoneId;
	}

	public String getMilestoneType() {
		return milestoneType;
	}

	public void setMilestoneType(String milestoneType) {
		this.milestoneType = milestoneType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public long getPlannedStartDate() {
		return plannedStartDate;
	}

	public void setPlannedStartDate(long plannedStartDate) {
		this.plannedStartDate = plannedStartDate;
	}

	public long getPlannedEndDate() {
		return plannedEndDate;
	}

	public void setPlannedEndDate(long plannedEndDate) {
		this.plannedEndDate = plannedEndDate;
	}

	public long getActualStartDate() {
		return actualStartDate;
	}

	public void setActualStartDate(long actualStartDate) {
		this.actualStartDate = actualStartDate;
	}

	public long getActualEndDate() {
		return actualEndDate;
	}

	public void setActualEndDate(long actualEndDate) {
		this.actualEndDate = actualEndDate;
	}

	public int getPrecentageCompleted() {
		return precentageCompleted;
	}

	public void setPrecentageCompleted(int precentageCompleted) {
		this.precentageCompleted = precentageCompleted;
	}

	public List<MilestoneActionDTO> getMilestoneActions() {
		return milestoneActions;
	}

	public void setMilestoneActions(List<MilestoneActionDTO> milestoneActions) {
		this.milestoneActions = milestoneActions;
	}
}
