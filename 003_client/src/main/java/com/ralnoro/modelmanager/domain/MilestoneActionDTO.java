/*
 * Describes one action inside a milestone, on top of the general fields inherited from
 * MetadataDTO. It carries the milestone, project and version names, an action type, status values,
 * duration and weight, projected, completed and approved dates with their users, and approver,
 * assignee and dependency lists. Only the no-argument constructor exists, so fill is never run and
 * every field starts null. Values arrive through the setters one by one.
 */
package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.core.types.MilestoneActionType;
import com.ralnoro.analytics.modelmanager.core.types.Status;
import com.ralnoro.analytics.modelmanager.metadata.Approver;

import java.util.Date;
import java.util.List;

public class MilestoneActionDTO extends MetadataDTO {
	private static final long serialVersionUID = 1L;
	private String milestoneName;
	private String projectName;
	private String versionName;
	private MilestoneActionType milestoneActionType;
	/**
	 * Two status fields sit side by side: status is the Status enum, actionStatus a free string.
	 * Nothing here keeps them in step.
	 */
	private Status status;
	private String actionStatus;
	/**
	 * Boxed Integer, like weight, so null means not set, where a primitive int would read as zero.
	 */
	private Integer duration;
	private Integer weight;
	/**
	 * The dates are Date objects, unlike the long dates of MilestoneDTO.
	 */
	private Date projectedDate;
	private String completedBy;
	private Date completedDate;
	private String approvedBy;
	private Date approvedDate;
	private String actionApprover;
	/**
	 * The three lists are stored as given, without a copy.
	 */
	private List<Approver> approvers;
	private List<String> assignees;
	/**
	 * Integers rather than names or UUIDs.
	 */
	private List<Integer> dependencies;

	public String getMilestoneName() {
		return milestoneName;
	}

	public void setMilestoneName(String milestoneName) {
		this.milestoneName = milestoneName;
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

	public MilestoneActionType getMilestoneActionType() {
		return milestoneActionType;
	}

	public void setMilestoneActionType(MilestoneActionType milestoneActionType) {
		this.milestoneActionType = milestoneActionType;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public String getActionStatus() {
		return actionStatus;
	}

	public void setActionStatus(String actionStatus) {
		this.actionStatus = actionStatus;
	}

	public Integer getDuration() {
		return duration;
	}

	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	public Integer getWeight() {
		return weight;
	}

	public void setWeight(Integer weight) {
		this.weight = weight;
	}

	public Date getProjectedDate() {
		return projectedDate;
	}

	public void setProjectedDate(Date projectedDate) {
		this.projectedDate = projectedDate;
	}

	public String getCompletedBy() {
		return completedBy;
	}

	public void setCompletedBy(String completedBy) {
		this.completedBy = completedBy;
	}

	public Date getCompletedDate() {
		return completedDate;
	}

	public void setCompletedDate(Date completedDate) {
		this.completedDate = completedDate;
	}

	public String getApprovedBy() {
		return approvedBy;
	}

	public void setApprovedBy(String approvedBy) {
		this.approvedBy = approvedBy;
	}

	public Date getApprovedDate() {
		return approvedDate;
	}

	public void setApprovedDate(Date approvedDate) {
		this.approvedDate = approvedDate;
	}

	public String getActionApprover() {
		return actionApprover;
	}

	public void setActionApprover(String actionApprover) {
		this.actionApprover = actionApprover;
	}

	/**
	 * Returns the stored list itself; changes made through it change this DTO.
	 */
	public List<Approver> getApprovers() {
		return approvers;
	}

	public void setApprovers(List<Approver> approvers) {
		this.approvers = approvers;
	}

	public List<String> getAssignees() {
		return assignees;
	}

	public void setAssignees(List<String> assignees) {
		this.assignees = assignees;
	}

	public List<Integer> getDependencies() {
		return dependencies;
	}

	public void setDependencies(List<Integer> dependencies) {
		this.dependencies = dependencies;
	}
}
