/*
 * Carries a project's settings for JSON transfer: storage identifiers, target and prediction
 * variable names, table names, champion and challenger details, versions and tags. Most fields
 * have an inclusion rule, so unset or empty values drop out of the output. challengerModels, tags
 * and globalTags have none, and folderReferenceUri is left out of JSON entirely. The challenger
 * setter stores stripped-down copies of the given models instead of the list itself.
 */
package com.ralnoro.modelmanager.client.reps;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * 
 *  ProjectRep represents the project data.
 */

public class ProjectRep  extends NamedObjectRep{
	
	/**
	 * Fixed serialization version for this representation; changing it breaks reading streams
	 * written with the old value.
	 */
	private static final long serialVersionUID = 1L;
	public static final String MM_FOLDER_PROJECT_TYPE = "mmProject";
	public static final String MM_FOLDER_PROJECT_VERSION_TYPE = "mmProjectVersion";
	public static final String MM_FOLDER_TYPE_KEY = "mmType";
	public static final String MM_FOLDER_CONTENT_TYPE_PROJECT = "project";
	public static final String MM_MODEL_CHAMPION = "mmChampion";
	public static final String MM_MODEL_CHALLENGER = "mmChallenger";
	/**
	 * NON_NULL drops these strings from JSON when unset, so a consumer must treat a missing key as
	 * null.
	 */
	@JsonInclude(value = Include.NON_NULL)
	private String repositoryId;
	@JsonInclude(value = Include.NON_NULL)
	private String folderId;
	@JsonInclude(value = Include.NON_NULL)
	private String championModelName;
	@JsonInclude(value = Include.NON_NULL)
	private String candidateChampionName;
	@JsonInclude(value = Include.NON_NULL)
	private String candidateChampionId;
	@JsonInclude(value = Include.NON_NULL)
	private String function;
	@JsonInclude(value = Include.NON_NULL)
	private String externalProjectId;
	/**
	 * NON_NULL has no effect on a primitive, which is never null, so this flag is written whether
	 * true or false.
	 */
	@JsonInclude(value = Include.NON_NULL)
	private boolean candidateChampionHonored;
	/**
	 * NON_EMPTY omits these lists when they are empty as well as when null; since both start
	 * empty, a fresh instance writes neither key.
	 */
	@JsonInclude(value = Include.NON_EMPTY)
	private List<VariableRep> variables = Lists.newArrayList();
	@JsonInclude(value = Include.NON_EMPTY)
	private List<PropertyDTO> properties = Lists.newArrayList();
	@JsonInclude(value = Include.NON_NULL)
	private String testTable;
	@JsonInclude(value = Include.NON_NULL)
	private String scoreInputTable;
	@JsonInclude(value = Include.NON_NULL)
	private String scoreOutputTable;
	@JsonInclude(value = Include.NON_NULL)
	private String performanceTable;
	@JsonInclude(value = Include.NON_NULL)
	private String trainTable;
	@JsonInclude(value = Include.NON_NULL)
	private String targetVariable;
	@JsonInclude(value = Include.NON_NULL)
	private String targetEventValue;
	@JsonInclude(value = Include.NON_NULL)
	private String predictionVariable;
	@JsonInclude(value = Include.NON_NULL)
	private String segmentationVariable;
	/**
	 * Held as a single string; this class neither splits it nor checks its format.
	 */
	@JsonInclude(value = Include.NON_NULL)
	private String classTargetValues;
	@JsonInclude(value = Include.NON_NULL)
	private String targetLevel;
	@JsonInclude(value = Include.NON_NULL)
	private String eventProbabilityVariable;
	/**
	 * No inclusion rule here, so this list follows the mapper's default and is written even when
	 * empty unless the mapper is set otherwise.
	 */
	private List<ModelRep> challengerModels = Lists.newArrayList();
	/**
	 * Versions are held as strings, so this class implies and checks no numeric order.
	 */
	@JsonInclude(value = Include.NON_NULL)
	private String championVersion;
	@JsonInclude(value = Include.NON_NULL)
	private String latestVersion;
	@JsonInclude(value = Include.NON_NULL)
	private String status;
	/**
	 * Unlike the timestamps in ModelVersionRep, this Date has no custom serializer, so its JSON
	 * form comes from the mapper's date settings.
	 */
	@JsonInclude(value = Include.NON_NULL)
	private Date publishTimeStamp;
	@JsonInclude(value = Include.NON_NULL)
	private String externalUrl;

	@JsonInclude(value = Include.NON_NULL)
	private String retrainUri;

	@JsonInclude(value = Include.NON_NULL)
	private String retrainStatusUri;

	
	/**
	 * JsonIgnore removes the whole property, so this value is neither written to nor read from
	 * JSON and exists only in memory.
	 */
	@JsonIgnore
	private String folderReferenceUri;
	/**
	 * Both start empty and accept any element type; their setters keep the caller's list itself,
	 * so null or later edits by the caller pass straight through.
	 */
	private List<Object> tags = new ArrayList<>();
	private List<Object> globalTags = new ArrayList<>();
	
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
	public String getExternalProjectId() {
		return externalProjectId;
	}
	public void setExternalProjectId(String externalProjectId) {
		this.externalProjectId = externalProjectId;
	}
	public boolean isCandidateChampionHonored() {
		return candidateChampionHonored;
	}
	public void setCandidateChampionHonored(boolean candidateChampionHonored) {
		this.candidateChampionHonored = candidateChampionHonored;
	}
	public List<VariableRep> getVariables() {
		return variables;
	}
	public void setVariables(List<VariableRep> variables) {
		// Null is accepted here, and NON_EMPTY then simply omits the key.
		this.variables = variables;
	}
	public List<PropertyDTO> getProperties() {
		return properties;
	}
	public void setProperties(List<PropertyDTO> properties) {
		this.properties = properties;
	}
	public String getChampionModelName() {
		return championModelName;
	}
	public void setChampionModelName(String championModelName) {
		this.championModelName = championModelName;
	}
	public String getCandidateChampionName() {
		return candidateChampionName;
	}
	public void setCandidateChampionName(String candidateChampionName) {
		this.candidateChampionName = candidateChampionName;
	}
	public String getCandidateChampionId() {
		return candidateChampionId;
	}
	public void setCandidateChampionId(String candidateChampionId) {
		this.candidateChampionId = candidateChampionId;
	}
	public String getTestTable() {
		return testTable;
	}
	public void setTestTable(String testTable) {
		this.testTable = testTable;
	}
	public String getScoreInputTable() {
		return scoreInputTable;
	}
	public void setScoreInputTable(String scoreInputTable) {
		this.scoreInputTable = scoreInputTable;
	}
	public String getPredictionVariable() {
		return predictionVariable;
	}
	public void setPredictionVariable(String predictionVariable) {
		this.predictionVariable = predictionVariable;
	}
	public String getSegmentationVariable() {
		return segmentationVariable;
	}
	public void setSegmentationVariable(String segmentationVariable) {
		this.segmentationVariable = segmentationVariable;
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
	public String getTargetVariable() {
		return targetVariable;
	}
	public void setTargetVariable(String targetVariable) {
		this.targetVariable = targetVariable;
	}
	public String getTargetEventValue() {
		return targetEventValue;
	}
	public void setTargetEventValue(String targetEventValue) {
		this.targetEventValue = targetEventValue;
	}
	
	public String getClassTargetValues() {
		return classTargetValues;
	}
	public void setClassTargetValues(String classTargetValues) {
		this.classTargetValues = classTargetValues;
	}
	public String getTargetLevel() {
		return targetLevel;
	}
	public void setTargetLevel(String targetLevel) {
		this.targetLevel = targetLevel;
	}
	public String getEventProbabilityVariable() {
		return eventProbabilityVariable;
	}
	public void setEventProbabilityVariable(String eventProbabilityVariable) {
		this.eventProbabilityVariable = eventProbabilityVariable;
	}
	
	/**
	 * Returns the live list, so elements added through it bypass the stripping that
	 * setChallengerModels applies.
	 */
	public List<ModelRep> getChallengerModels() {
		return challengerModels;
	}

	/**
	 * This replaces the existing list with a new list built from the given entries. Each entry is
	 * a new ModelRep carrying only name, id, description and links, with
	 * role set to null. A null list leaves the current list unchanged, while a null element throws
	 * NullPointerException.
	 */
	public void setChallengerModels(List<ModelRep> challengerModels) {
		// To clear the challengers pass an empty list, since a null argument changes nothing.
		if(challengerModels != null) {
			List<ModelRep> replacement = Lists.newArrayList();
			// The input objects themselves are never stored, so later edits to them do not reach
			// this project's list.
			for(ModelRep model:challengerModels) {
				ModelRep challengerRep = new ModelRep(); 
				challengerRep.setName(model.getName());
				challengerRep.setId(model.getId());
				challengerRep.setDescription(model.getDescription());
				challengerRep.setLinks(model.getLinks());
				// Cleared even when the source entry had a role, so no challenger entry carries a
				// role over from the input.
				challengerRep.setRole(null);
				replacement.add(challengerRep);
			}
			// The field is swapped only after the loop ends, so a null element that throws midway
			// leaves the previous list intact.
			this.challengerModels = replacement;
		}
	}
	public String getChampionVersion() {
		return championVersion;
	}
	public void setChampionVersion(String championVersion) {
		this.championVersion = championVersion;
	}
	public String getLatestVersion() {
		return latestVersion;
	}
	public void setLatestVersion(String latestVersion) {
		this.latestVersion = latestVersion;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public Date getPublishTimeStamp() {
		return publishTimeStamp;
	}
	public void setPublishTimeStamp(Date publishTimeStamp) {
		this.publishTimeStamp = publishTimeStamp;
	}
	public List<Object> getTags() {
		return tags;
	}
	public void setTags(List<Object> tags) {
		this.tags = tags;
	}

	public List<Object> getGlobalTags() {
		return globalTags;
	}
	public void setGlobalTags(List<Object> globalTags) {
		this.globalTags = globalTags;
	}
	
	public String getFolderReferenceUri() {
		return folderReferenceUri;
	}
	public void setFolderReferenceUri(String folderReferenceUri) {
		// The value lives only on the Java side because the property is ignored by JSON; after a
		// round trip it is null and must be set again.
		this.folderReferenceUri = folderReferenceUri;
	}
	public String getExternalUrl() {
		return externalUrl;
	}
	public void setExternalUrl(String externalUrl) {
		this.externalUrl = externalUrl;
	}
	
	public String getRetrainUri() {
		return retrainUri;
	}
	public void setRetrainUri(String retrainUri) {
		this.retrainUri = retrainUri;
	}
	public String getRetrainStatusUri() {
		return retrainStatusUri;
	}
	public void setRetrainStatusUri(String retrainStatusUri) {
		this.retrainStatusUri = retrainStatusUri;
	}

}
