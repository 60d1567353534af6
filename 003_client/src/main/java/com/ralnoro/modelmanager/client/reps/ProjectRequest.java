/*
 * Carries what a client sends to create or change a project: repository and folder placement,
 * table names, linked models and a version choice, on top of the fields inherited from
 * NamedObjectRep. It is a plain bean that Jackson turns into JSON. Fields marked NON_NULL are left
 * out of the output while unset. externalProjectId, candidateChampionHonored, modelList and
 * versionOption have no such rule, so they follow the mapper's default inclusion. No method checks
 * the fields against each other, so any mix of values can be sent.
 */
package com.ralnoro.modelmanager.client.reps;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.ralnoro.commons.rest.representations.Link;

import java.util.ArrayList;
import java.util.List;

public class ProjectRequest extends NamedObjectRep {
	private static final long serialVersionUID = 1L;
	public static final String MEDIA_TYPE_BASE_VALUE = "application/vnd.sas.models.project.request";
	/**
	 * Built by appending "+json" to the base value, so the two constants stay in step if the base
	 * changes.
	 */
	public static final String MEDIA_TYPE_JSON_VALUE = MEDIA_TYPE_BASE_VALUE + "+json";
	public static final String MODEL_RETRAINING_STATE = "retrainingState";
	public static final String MODEL_RETRAINING_BATCH = "batchRetraining";
	/**
	 * versionOption below is a plain String, so nothing in this class limits it to these constant
	 * names.
	 */
	public enum projectVersionOptions{newVersion,latest};

	@JsonInclude(Include.NON_NULL)
	private String repositoryId;
	@JsonInclude(Include.NON_NULL)
	private String folderId;
	@JsonInclude(Include.NON_NULL)
	private String function;
	@JsonInclude(Include.NON_NULL)
	@Deprecated
	private String principleId;
	private String externalProjectId;
	/**
	 * A primitive, so it starts as false and is never null. The request always carries a value for
	 * it, even when the caller never set one.
	 */
	private boolean candidateChampionHonored;
	@JsonInclude(Include.NON_NULL)
	private String testTable;
	@JsonInclude(Include.NON_NULL)
	private String scoreTable;
	@JsonInclude(Include.NON_NULL)
	private String scoreOutputTable;
	@JsonInclude(Include.NON_NULL)
	private String performanceTable;
	@JsonInclude(Include.NON_NULL)
	private String trainTable;

	/**
	 * Starts as an empty list so callers can add links without a null check. setModelList can
	 * replace it with null, and then the getter returns null.
	 */
	private List<Link> modelList = new ArrayList<>();

	private String versionOption;

	public String getRepositoryId() {
		return repositoryId;
	}

	public void setRepositoryId(String repositoryId) {
		this.repositoryId = repositoryId;
	}

	public String getFolderId() {
		return folderId;
	}

	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}

	public String getFunction() {
		return function;
	}

	public void setFunction(String function) {
		this.function = function;
	}

	public String getPrincipleId() {
		return principleId;
	}

	public void setPrincipleId(String principleId) {
		this.principleId = principleId;
	}

	public boolean isCandidateChampionHonored() {
		return candidateChampionHonored;
	}

	public void setCandidateChampionHonored(boolean candidateChampionHonored) {
		this.candidateChampionHonored = candidateChampionHonored;
	}

	public String getTestTable() {
		return testTable;
	}

	public void setTestTable(String testTable) {
		this.testTable = testTable;
	}

	public String getScoreTable() {
		return scoreTable;
	}

	public void setScoreTable(String scoreTable) {
		this.scoreTable = scoreTable;
	}

	public String getScoreOutputTable() {
		return scoreOutputTable;
	}

	public void setScoreOutputTable(String scoreOutputTable) {
		this.scoreOutputTable = scoreOutputTable;
	}

	public String getPerformanceTable() {
		return performanceTable;
	}

	public void setPerformanceTable(String performanceTable) {
		this.performanceTable = performanceTable;
	}

	public String getTrainTable() {
		return trainTable;
	}
	
	public void setTrainTable(String trainTable) {
		this.trainTable = trainTable;
	}
	
	/**
	 * Returns the internal list itself, so changes made through it change this request.
	 */
	public List<Link> getModelList() {
		return modelList;
	}

	public void setModelList(List<Link> modelList) {
		this.modelList = modelList;
	}

	public String getVersionOption() {
		return versionOption;
	}

	public void setVersionOption(String versionOption) {
		this.versionOption = versionOption;
	}

	public String getExternalProjectId() {
		return externalProjectId;
	}

	public void setExternalProjectId(String externalProjectId) {
		this.externalProjectId = externalProjectId;
	}
	
	

}
