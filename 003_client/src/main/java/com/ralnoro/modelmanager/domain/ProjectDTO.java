/*
 * Serializable project record built on MetadataDTO. It holds a parent folder, a lock flag and the
 * project's property lists as public fields. Private fields with plain accessor pairs hold the
 * state, purpose, model function, target and role settings, segment details, data set names, input
 * and output variables, and champion and challenger model ids. The accessors store and return
 * exactly what they are given, arrays and lists included, with no copies, checks or derived
 * values. Every object field starts null and every boolean flag starts false.
 */
package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.metadata.Variable;

import java.util.List;

public class ProjectDTO extends MetadataDTO {
	private static final long serialVersionUID = 1L;
	/**
	 * The four public fields have no accessors, so serializers that read public fields use these
	 * exact names, including isLocked.
	 */
	public String parentFolderId;
	public boolean isLocked;
	/**
	 * Entries are PropertiesDTO key and value pairs; userProperties keeps UserPropertyDTO entries
	 * separately.
	 */
	public List<PropertiesDTO> properties;
	public List<UserPropertyDTO> userProperties;
	/**
	 * The state is plain text here, unlike ProjectIndicatorsDTO, which also keeps a ProjectState
	 * value.
	 */
	private String state;
	private String purpose;
	/**
	 * Model function as plain text; PerformanceMonitorTaskDTO and ProjectGroupDTO carry a field of
	 * the same name.
	 */
	private String modelFunction;
	private String modifiedBy;
	private String importId;
	/**
	 * The role fields hold plain strings; this class does not check them against the variables.
	 */
	private String classificationRole;
	private String classTargetEvent;
	/**
	 * A single string; this class does not split it into separate values.
	 */
	private String classTargetEventValues;
	private String classTargetVar;
	private String dbmsTable;
	private String defaultChannel;
	private String defaultVersion;
	private String eventProbabilityRole;
	private String interestedParty;
	private String keyType;
	private String predictionRole;
	private String scorecardRole;
	private String segmentRole;
	private String segmentCondition;
	private String segmentIdFM;
	private String projectInputDS;
	private String projectOutputDS;
	/**
	 * The variable arrays are stored as given, so later writes to the caller's array show up here;
	 * null is allowed.
	 */
	private Variable[] projectInputVars;
	private Variable[] projectOutputVars;
	private String trainDS;
	private String testDS;
	private String scoreInputDS;
	private String scoreOutputDS;
	private String responseDS;
	/**
	 * The champion is a single id while the challengers are a list. Neither is checked against the
	 * other, so the same id may appear in both.
	 */
	private String championModelUuid;
	private List<String> challengerModelsUuid;
	/**
	 * These three flags have no effect inside this class; they only carry values between callers.
	 */
	private boolean clearChampionChallenger;
	private boolean outputVarChanged;
	private boolean indicatorsExist;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public String getModelFunction() {
		return modelFunction;
	}

	public void setModelFunction(String modelFunction) {
		this.modelFunction = modelFunction;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public String getImportId() {
		return importId;
	}

	public void setImportId(String importId) {
		this.importId = importId;
	}

	public String getClassificationRole() {
		return classificationRole;
	}

	public void setClassificationRole(String classificationRole) {
		this.classificationRole = classificationRole;
	}

	public String getClassTargetEvent() {
		return classTargetEvent;
	}

	public void setClassTargetEvent(String classTargetEvent) {
		this.classTargetEvent = classTargetEvent;
	}

	public String getClassTargetEventValues() {
		return classTargetEventValues;
	}

	public void setClassTargetEventValues(String classTargetEventValues) {
		this.classTargetEventValues = classTargetEventValues;
	}

	public String getClassTargetVar() {
		return classTargetVar;
	}

	public void setClassTargetVar(String classTargetVar) {
		this.classTargetVar = classTargetVar;
	}

	public String getDbmsTable() {
		return dbmsTable;
	}

	public void setDbmsTable(String dbmsTable) {
		this.dbmsTable = dbmsTable;
	}

	public String getDefaultChannel() {
		return defaultChannel;
	}

	public void setDefaultChannel(String defaultChannel) {
		this.defaultChannel = defaultChannel;
	}

	public String getDefaultVersion() {
		return defaultVersion;
	}

	public void setDefaultVersion(String defaultVersion) {
		this.defaultVersion = defaultVersion;
	}

	public String getEventProbabilityRole() {
		return eventProbabilityRole;
	}

	public void setEventProbabilityRole(String eventProbabilityRole) {
		this.eventProbabilityRole = eventProbabilityRole;
	}

	public String getInterestedParty() {
		return interestedParty;
	}

	public void setInterestedParty(String interestedParty) {
		this.interestedParty = interestedParty;
	}

	public String getKeyType() {
		return keyType;
	}

	public void setKeyType(String keyType) {
		this.keyType = keyType;
	}

	public String getPredictionRole() {
		return predictionRole;
	}

	public void setPredictionRole(String predictionRole) {
		this.predictionRole = predictionRole;
	}

	public String getScorecardRole() {
		return scorecardRole;
	}

	public void setScorecardRole(String scorecardRole) {
		this.scorecardRole = scorecardRole;
	}

	public String getSegmentRole() {
		return segmentRole;
	}

	public void setSegmentRole(String segmentRole) {
		this.segmentRole = segmentRole;
	}

	public String getSegmentCondition() {
		return segmentCondition;
	}

	public void setSegmentCondition(String segmentCondition) {
		this.segmentCondition = segmentCondition;
	}

	public String getSegmentIdFM() {
		return segmentIdFM;
	}

	public void setSegmentIdFM(String segmentIdFM) {
		this.segmentIdFM = segmentIdFM;
	}

	public String getProjectInputDS() {
		return projectInputDS;
	}

	public void setProjectInputDS(String projectInputDS) {
		this.projectInputDS = projectInputDS;
	}

	public String getProjectOutputDS() {
		return projectOutputDS;
	}

	public void setProjectOutputDS(String projectOutputDS) {
		this.projectOutputDS = projectOutputDS;
	}

	/**
	 * Returns the stored array itself, so callers can change its elements in place.
	 */
	public Variable[] getProjectInputVars() {
		return projectInputVars;
	}

	public void setProjectInputVars(Variable[] projectInputVars) {
		this.projectInputVars = projectInputVars;
	}

	public Variable[] getProjectOutputVars() {
		return projectOutputVars;
	}

	public void setProjectOutputVars(Variable[] projectOutputVars) {
		this.projectOutputVars = projectOutputVars;
	}

	public String getTrainDS() {
		return trainDS;
	}

	public void setTrainDS(String trainDS) {
		this.trainDS = trainDS;
	}

	public String getTestDS() {
		return testDS;
	}

	public void setTestDS(String testDS) {
		this.testDS = testDS;
	}

	public String getScoreInputDS() {
		return scoreInputDS;
	}

	public void setScoreInputDS(String scoreInputDS) {
		this.scoreInputDS = scoreInputDS;
	}

	public String getScoreOutputDS() {
		return scoreOutputDS;
	}

	public void setScoreOutputDS(String scoreOutputDS) {
		this.scoreOutputDS = scoreOutputDS;
	}

	public String getResponseDS() {
		return responseDS;
	}

	public void setResponseDS(String responseDS) {
		this.responseDS = responseDS;
	}

	public String getChampionModelUuid() {
		return championModelUuid;
	}

	public void setChampionModelUuid(String championModelUuid) {
		this.championModelUuid = championModelUuid;
	}

	public List<String> getChallengerModelsUuid() {
		return challengerModelsUuid;
	}

	/**
	 * Stores the list itself; null is allowed and is what a new project holds.
	 */
	public void setChallengerModelsUuid(List<String> challengerModelsUuid) {
		this.challengerModelsUuid = challengerModelsUuid;
	}

	/**
	 * Uses the get prefix for a boolean, so bean tools name the property clearChampionChallenger;
	 * getOutputVarChanged follows the same pattern.
	 */
	public boolean getClearChampionChallenger() {
		return clearChampionChallenger;
	}

	public void setClearChampionChallenger(boolean clearChampionChallenger) {
		this.clearChampionChallenger = clearChampionChallenger;
	}

	public boolean getOutputVarChanged() {
		return outputVarChanged;
	}

	public void setOutputVarChanged(boolean outputVarChanged) {
		this.outputVarChanged = outputVarChanged;
	}

	/**
	 * Uses the is prefix, unlike the two flags above; bean tools still derive the property name
	 * indicatorsExist.
	 */
	public boolean isIndicatorsExist() {
		return indicatorsExist;
	}

	public void setIndicatorsExist(boolean indicatorsExist) {
		this.indicatorsExist = indicatorsExist;
	}
}
