/*
 * Serializable definition of a performance monitor task exchanged with clients: the models to
 * watch and their ids, the data source, library and collection date, the target and output
 * variables, warning and alert conditions for the characteristic, stability and assessment checks,
 * contacts, and the data sets already collected. Every field is public and also has a getter and
 * setter that read or assign it directly, with no checks or copies. Most object fields start null;
 * only modelUUIDs and the two in-use variable lists start as empty collections.
 */
package com.ralnoro.modelmanager.domain;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ralnoro.analytics.modelmanager.core.Constants;
import com.ralnoro.analytics.modelmanager.metadata.ContactVO;
import com.ralnoro.analytics.modelmanager.metadata.PMDataSourceVO;
import com.ralnoro.analytics.modelmanager.metadata.Variable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PerformanceMonitorTaskDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	public String workspaceServer;
	/**
	 * The boolean flags default to false, except allProjectsWithChampionSet. Their getters use the
	 * get prefix, so bean-based mapping gives each property the same name as its public field, for
	 * example isFirstTimeDefine.
	 */
	public boolean isFirstTimeDefine;
	public boolean isHPUsed;
	public boolean isDashboardAuto;
	public boolean runScoringFlag;
	public boolean overrideAttributes;
	/**
	 * Starts true, so a task that never sets it reports that every project has a champion set.
	 */
	public boolean allProjectsWithChampionSet = true;
	public String modelFunction;
	public String modelUUID;
	/**
	 * Starts as an empty HashMap so entries can be added at once. setModelUUIDs replaces it with
	 * whatever it is given, null included, and getModelUUIDs hands out this same map, not a copy.
	 */
	public Map<String, String> modelUUIDs = new HashMap<String, String>();
	/**
	 * Null until set, so code reading the models must handle a missing list.
	 */
	public List<PublishModelToDatabaseDTO> models;
	/**
	 * Null until set; no default type is chosen here.
	 */
	public Constants.DataSourceType dataSourceType;
	public String dataSource;
	public String library;
	/**
	 * Null until set; dataSource and library sit beside it as single strings.
	 */
	public List<PMDataSourceVO> dsList;
	public String prefixToRemove;
	/**
	 * The getter returns this Date object itself, so a caller that changes it changes the task.
	 */
	public Date dataCollectionDate;
	public String dateLabel;
	public String targetVariable;
	public String targetLevel;
	public String targetEventValue;
	public String outputProbVariable;
	public String outputPredictionVariable;
	/**
	 * Starts empty, like modelUUIDs. These lists hold plain strings, while the project maps below
	 * key on Variable objects with a Boolean for each entry.
	 */
	public List<String> inputVariablesInUse = new ArrayList<String>();
	public List<String> outputVariablesInUse = new ArrayList<String>();
	/** The project variables with whether the task uses them; sent to clients only. */
	@JsonProperty(access = JsonProperty.Access.READ_ONLY)
	public Map<Variable, Boolean> projectInputVariables;
	/**
	 * Jackson writes this map but skips it when reading JSON, so a value sent back in a request
	 * leaves the field null.
	 */
	@JsonProperty(access = JsonProperty.Access.READ_ONLY)
	public Map<Variable, Boolean> projectOutputVariables;
	/**
	 * The six condition fields are free strings, one warning and one alert for each check; nothing
	 * here parses or validates them.
	 */
	public String characteristicWarningCondition;
	public String characteristicAlertCondition;
	public String stabilityWarningCondition;
	public String stabilityAlertCondition;
	public String assessmentWarningCondition;
	public String assessmentAlertCondition;
	/**
	 * Null until set.
	 */
	public List<ContactVO> contacts;
	/**
	 * One PMDataDTO for each string key, holding its baseline date, periods and labels. Unlike
	 * modelUUIDs, this map is null until set.
	 */
	public Map<String, PMDataDTO> existingDatasets;

	public String getWorkspaceServer() {
		return workspaceServer;
	}

	public void setWorkspaceServer(String workspaceServer) {
		this.workspaceServer = workspaceServer;
	}

	/**
	 * Named getIsFirstTimeDefine, so the bean property is isFirstTimeDefine, the same name as the
	 * public field.
	 */
	public boolean getIsFirstTimeDefine() {
		return isFirstTimeDefine;
	}

	public void setIsFirstTimeDefine(boolean isFirstTimeDefine) {
		this.isFirstTimeDefine = isFirstTimeDefine;
	}

	public boolean getIsHPUsed() {
		return isHPUsed;
	}

	public void setIsHPUsed(boolean isHPUsed) {
		this.isHPUsed = isHPUsed;
	}

	public boolean getIsDashboardAuto() {
		return isDashboardAuto;
	}

	public void setIsDashboardAuto(boolean isDashboardAuto) {
		this.isDashboardAuto = isDashboardAuto;
	}

	public boolean getRunScoringFlag() {
		return runScoringFlag;
	}

	public void setRunScoringFlag(boolean runScoringFlag) {
		this.runScoringFlag = runScoringFlag;
	}

	public boolean getOverrideAttributes() {
		return overrideAttributes;
	}

	public void setOverrideAttributes(boolean overrideAttributes) {
		this.overrideAttributes = overrideAttributes;
	}

	public boolean getAllProjectsWithChampionSet() {
		return allProjectsWithChampionSet;
	}

	public void setAllProjectsWithChampionSet(boolean allProjectsWithChampionSet) {
		this.allProjectsWithChampionSet = allProjectsWithChampionSet;
	}

	public String getModelFunction() {
		return modelFunction;
	}

	public void setModelFunction(String modelFunction) {
		this.modelFunction = modelFunction;
	}

	public String getModelUUID() {
		return modelUUID;
	}

	public void setModelUUID(String modelUUID) {
		this.modelUUID = modelUUID;
	}

	public Map<String, String> getModelUUIDs() {
		return modelUUIDs;
	}

	public void setModelUUIDs(Map<String, String> modelUUIDs) {
		this.modelUUIDs = modelUUIDs;
	}

	public List<PublishModelToDatabaseDTO> getModels() {
		return models;
	}

	public void setModels(List<PublishModelToDatabaseDTO> models) {
		this.models = models;
	}

	public Constants.DataSourceType getDataSourceType() {
		return dataSourceType;
	}

	public void setDataSourceType(Constants.DataSourceType dataSourceType) {
		this.dataSourceType = dataSourceType;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public String getLibrary() {
		return library;
	}

	public void setLibrary(String library) {
		this.library = library;
	}

	public List<PMDataSourceVO> getDsList() {
		return dsList;
	}

	public void setDsList(List<PMDataSourceVO> dsList) {
		this.dsList = dsList;
	}

	public String getPrefixToRemove() {
		return prefixToRemove;
	}

	public void setPrefixToRemove(String prefixToRemove) {
		this.prefixToRemove = prefixToRemove;
	}

	public Date getDataCollectionDate() {
		return dataCollectionDate;
	}

	public void setDataCollectionDate(Date dataCollectionDate) {
		this.dataCollectionDate = dataCollectionDate;
	}

	public String getDateLabel() {
		return dateLabel;
	}

	public void setDateLabel(String dateLabel) {
		this.dateLabel = dateLabel;
	}

	public String getTargetVariable() {
		return targetVariable;
	}

	public void setTargetVariable(String targetVariable) {
		this.targetVariable = targetVariable;
	}

	public String getTargetLevel() {
		return targetLevel;
	}

	public void setTargetLevel(String targetLevel) {
		this.targetLevel = targetLevel;
	}

	public String getTargetEventValue() {
		return targetEventValue;
	}

	public void setTargetEventValue(String targetEventValue) {
		this.targetEventValue = targetEventValue;
	}

	public String getOutputProbVariable() {
		return outputProbVariable;
	}

	public void setOutputProbVariable(String outputProbVariable) {
		this.outputProbVariable = outputProbVariable;
	}

	public String getOutputPredictionVariable() {
		return outputPredictionVariable;
	}

	public void setOutputPredictionVariable(String outputPredictionVariable) {
		this.outputPredictionVariable = outputPredictionVariable;
	}

	public List<String> getInputVariablesInUse() {
		return inputVariablesInUse;
	}

	/**
	 * Stores the given list itself; passing null replaces the empty default.
	 */
	public void setInputVariablesInUse(List<String> inputVariablesInUse) {
		this.inputVariablesInUse = inputVariablesInUse;
	}

	public List<String> getOutputVariablesInUse() {
		return outputVariablesInUse;
	}

	public void setOutputVariablesInUse(List<String> outputVariablesInUse) {
		this.outputVariablesInUse = outputVariablesInUse;
	}

	/**
	 * Returns the stored map itself, not a copy.
	 */
	public Map<Variable, Boolean> getProjectInputVariables() {
		return projectInputVariables;
	}

	public void setProjectInputVariables(Map<Variable, Boolean> projectInputVariables) {
		this.projectInputVariables = projectInputVariables;
	}

	public Map<Variable, Boolean> getProjectOutputVariables() {
		return projectOutputVariables;
	}

	public void setProjectOutputVariables(Map<Variable, Boolean> projectOutputVariables) {
		this.projectOutputVariables = projectOutputVariables;
	}

	public String getCharacteristicWarningCondition() {
		return characteristicWarningCondition;
	}

	public void setCharacteristicWarningCondition(String characteristicWarningCondition) {
		this.characteristicWarningCondition = characteristicWarningCondition;
	}

	public String getCharacteristicAlertCondition() {
		return characteristicAlertCondition;
	}

	public void setCharacteristicAlertCondition(String characteristicAlertCondition) {
		this.characteristicAlertCondition = characteristicAlertCondition;
	}

	public String getStabilityWarningCondition() {
		return stabilityWarningCondition;
	}

	public void setStabilityWarningCondition(String stabilityWarningCondition) {
		this.stabilityWarningCondition = stabilityWarningCondition;
	}

	public String getStabilityAlertCondition() {
		return stabilityAlertCondition;
	}

	public void setStabilityAlertCondition(String stabilityAlertCondition) {
		this.stabilityAlertCondition = stabilityAlertCondition;
	}

	public String getAssessmentWarningCondition() {
		return assessmentWarningCondition;
	}

	public void setAssessmentWarningCondition(String assessmentWarningCondition) {
		this.assessmentWarningCondition = assessmentWarningCondition;
	}

	public String getAssessmentAlertCondition() {
		return assessmentAlertCondition;
	}

	public void setAssessmentAlertCondition(String assessmentAlertCondition) {
		this.assessmentAlertCondition = assessmentAlertCondition;
	}

	public List<ContactVO> getContacts() {
		return contacts;
	}

	public void setContacts(List<ContactVO> contacts) {
		this.contacts = contacts;
	}

	public Map<String, PMDataDTO> getExistingDatasets() {
		return existingDatasets;
	}

	public void setExistingDatasets(Map<String, PMDataDTO> existingDatasets) {
		this.existingDatasets = existingDatasets;
	}
}
