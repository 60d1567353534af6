/*
 * A serializable Jackson representation of one model as the client sees it: project and folder
 * placement, scoring and training code, target and variable metadata, champion flags, and fit, ROC
 * and lift statistics. It extends NamedObjectRep and adds only fields with getters and setters, so
 * its behavior lies in initial values, setter semantics and Jackson annotations. Several
 * properties are kept out of the JSON mapping by @JsonIgnore, and some lists are omitted from
 * output when empty. Most setters replace the stored reference, but setProperties and
 * setModelFiles copy into the list the object already holds.
 */
package com.ralnoro.modelmanager.client.reps;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.google.common.collect.Lists;
import com.ralnoro.data.plans.representations.Plan;
import com.ralnoro.modelmanager.client.Constants;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * No constructor is declared, so Jackson and callers build instances through the implicit
 * no-argument constructor and then fill them through the setters.
 */
public class ModelRep extends NamedObjectRep {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Public string constants for a folder type key and its model values; this class only declares
	 * them and none of its methods reads them.
	 */
	public static final String MM_FOLDER_MODEL_TYPE = "mmModel";
	public static final String MM_FOLDER_TYPE_KEY = "mmType";
	public static final String MM_FOLDER_CONTENT_TYPE_MODEL = "model";
			
	/**
	 * Project identity is held as plain strings, including the version number, so no parsing or
	 * numeric validation happens here.
	 */
	private String projectId;
	private String projectName;
	private String projectVersionId;
	private String projectVersionName;
	private String projectVersionNum;
	
	private String folderId;
	private String indirectFolderId;
	private String repositoryId;
	private String function;
	private String algorithm;
	private String tool;
	private String toolVersion;
	private String scoreCodeType;
	private String trainCodeType;
	private String targetLevel;
	private String subject;
	private String modeler;
	private String externalModelId;
	private String copiedFrom;
	private @JsonIgnore String scoreFile;
	private String trainTable;
	private String label;
	/**
	 * Ignored by Jackson like scoreFile, so this content travels only through direct setter calls,
	 * never through JSON.
	 */
	private @JsonIgnore String trainFile; 	//raw content of trainCodeFile
	/**
	 * Champion start and end times are independent Dates; nothing here checks that the end comes
	 * after the start.
	 */
	private Date championStartTime;
	private Date championEndTime;
	private Date publishTimeStamp; // Date of when the model was published
	private String status;
	private String actionType;
	private String eventProbVar;
	private String targetEvent;
	private String predictionVariable; // This is the name of the prediction variable associated with
									   // this model.
	private Date   expirationDate;
	/**
	 * Both champion flags are primitives, so they default to false and always appear in JSON
	 * output.
	 */
	private boolean suggestedChampion;
	private boolean candidateChampion;
	/**
	 * Starts as the lower-cased text of the PLAIN model role, so a freshly built model has a
	 * non-null role even before setRole is called.
	 */
	private String role = Constants.ModelRole.PLAIN.toString().toLowerCase();	
	/**
	 * No setter in this class consults this flag, so a model marked immutable can still be changed
	 * through any setter.
	 */
	private boolean immutable = false;
	
	/**
	 * NON_EMPTY leaves the properties field out of JSON output when the list is null or has no
	 * elements.
	 */
	@JsonInclude(Include.NON_EMPTY)
	private List<PropertyDTO> properties = Lists.newArrayList();
	/**
	 * Input, output, file and child lists start as empty lists rather than null, so callers can
	 * add to them at once.
	 */
	private List<VariableRep> inputVariables = Lists.newArrayList();
	private List<VariableRep> outputVariables = Lists.newArrayList();
	private List<ModelFileRep> modelFiles = Lists.newArrayList();
	private String modelId;
	private @JsonIgnore String riskModelVersion;
	private String username;
	private String source;

	private List<ModelRep> childModels = Lists.newArrayList();
	private ModelRep parent;
	private List<ModelVersionRep> modelVersions;
	private String modelVersionName;
	private String code;
	private boolean retrainable;
	/**
	 * Ignored by Jackson, so this flag keeps its default of false after JSON deserialization
	 * unless set in code.
	 */
	private @JsonIgnore boolean factoryMinerModel;
	private String targetVariable;
	private String type;
	/**
	 * Each code, source or statistics file name has a matching UriReference field; the pairs are
	 * stored independently and setting one never updates the other.
	 */
	private String scoreCodeFile;
	private UriReference scoreCodeUri;
	private String trainCodeFile;
	private UriReference trainCodeUri;
	private String sourceName;
	private UriReference sourceUri;
	/**
	 * Boxed Boolean, so it stays null until setNondeterministic is called and is omitted by
	 * nothing here; callers must handle the null.
	 */
	private Boolean nondeterministic;

	private UriReference datasourceUri;
	private String datasourceNotes;
	private String trainTableSummaryFile;
	private UriReference trainTableSummaryUri;
	private String fitStatFile;
	private UriReference fitStatUri;
	private UriReference rocDataUri;
	private UriReference liftDataUri;
	
	
	private String sasOptions;

	/**
	 * Unlike the lists above, these three start as null, so callers must check for null before
	 * iterating them.
	 */
	private List<DataRoleRep> partitionLevels = null;
	private List<EventLevelRep> eventLevels = null;
	private List<InteractionRep> interactions = null;
	private List<TransformationVariableRep> trainInputs;
	private TransformationRep modelTransformation;	
	private List<TransformationRep> transformations;
	private UriReference dataPlanUri;
	/**
	 * Stores a Plan object from the data plans library next to dataPlanUri; the two are kept
	 * separately and nothing links them.
	 */
	private Plan dataPlanSnapShot;
	
	/**
	 * Kept out of Jackson mapping, so this value exists only within the running process.
	 */
	private @JsonIgnore String folderReferenceUri;
	/**
	 * These string fields hold statistics data inline, beside the rocDataUri, liftDataUri and
	 * fitStatUri references; they are set separately.
	 */
	private String liftData;
	private String rocData;
	private String fitStatData;
	/**
	 * NON_NULL drops externalUrl from JSON output only when it is null; an empty string is still
	 * written.
	 */
	@JsonInclude(Include.NON_NULL)
	private String externalUrl;
	/**
	 * Tags are typed as plain Objects, so any JSON value Jackson produces for them is accepted
	 * without type checks.
	 */
	private List<Object> tags = new ArrayList<Object>();
	private List<Object> globalTags = new ArrayList<Object>();
	
	

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getProjectVersionId() {
		return projectVersionId;
	}

	public void setProjectVersionId(String projectVersionId) {
		this.projectVersionId = projectVersionId;
	}

	public String getProjectVersionName() {
		return projectVersionName;
	}

	public void setProjectVersionName(String projectVersionName) {
		this.projectVersionName = projectVersionName;
	}

	public String getProjectVersionNum() {
		return projectVersionNum;
	}

	public void setProjectVersionNum(String projectVersionNum) {
		this.projectVersionNum = projectVersionNum;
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

	public String getAlgorithm() {
		return algorithm;
	}

	public void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}

	public String getTool() {
		return tool;
	}

	public void setTool(String tool) {
		this.tool = tool;
	}

	public String getToolVersion() {
		return toolVersion;
	}

	public void setToolVersion(String toolVersion) {
		this.toolVersion = toolVersion;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getModeler() {
		return modeler;
	}

	public void setModeler(String modeler) {
		this.modeler = modeler;
	}

	public String getExternalModelId() {
		return externalModelId;
	}

	public void setExternalModelId(String externalModelId) {
		this.externalModelId = externalModelId;
	}

	public String getCopiedFrom() {
		return copiedFrom;
	}

	public void setCopiedFrom(String copiedFrom) {
		this.copiedFrom = copiedFrom;
	}

	public String getScoreFile() {
		return scoreFile;
	}

	public void setScoreFile(String scoreFile) {
		this.scoreFile = scoreFile;
	}

	public String getTrainTable() {
		return trainTable;
	}

	public void setTrainTable(String trainTable) {
		this.trainTable = trainTable;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getTrainFile() {
		return trainFile;
	}

	public void setTrainFile(String trainFile) {
		this.trainFile = trainFile;
	}

	public Date getChampionStartTime() {
		return championStartTime;
	}

	public void setChampionStartTime(Date championStartTime) {
		this.championStartTime = championStartTime;
	}

	public Date getChampionEndTime() {
		return championEndTime;
	}

	public void setChampionEndTime(Date championEndTime) {
		this.championEndTime = championEndTime;
	}

	public Date getPublishTimeStamp() {
		return publishTimeStamp;
	}

	public void setPublishTimeStamp(Date publishTimeStamp) {
		this.publishTimeStamp = publishTimeStamp;
	}
	
	public String getEventProbVar() {
		return eventProbVar;
	}
	/**
	 * Stores the argument in eventProbVar, the same field getEventProbVar returns.
	 */
	public void setEventProbVar(String classificationEventProbabilityVariableName) {
		this.eventProbVar = classificationEventProbabilityVariableName;
	}
	public String getTargetEvent() {
		return targetEvent;
	}
	public void setTargetEvent(String classificationTargetEventValue) {
		this.targetEvent = classificationTargetEventValue;
	}
	
	public Date getExpirationDate() {
		return expirationDate;
	}
	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}
	
	public boolean isSuggestedChampion() {
		return suggestedChampion;
	}
	public void setSuggestedChampion(boolean suggestedChampion) {
		this.suggestedChampion = suggestedChampion;
	}
	
	public boolean isCandidateChampion() {
		return candidateChampion;
	}
	public void setCandidateChampion(boolean candidateChampion) {
		this.candidateChampion = candidateChampion;
	}
	
	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getScoreCodeType() {
		return scoreCodeType;
	}

	public void setScoreCodeType(String scoreCodeType) {
		this.scoreCodeType = scoreCodeType;
	}


	public String getTargetLevel() {
		return targetLevel;
	}

	public void setTargetLevel(String targetLevel) {
		this.targetLevel = targetLevel;
	}

	public List<PropertyDTO> getProperties() {
		return properties;
	}

	/**
	 * Clears the existing list and copies the elements in, so the list instance returned earlier
	 * by getProperties stays current. Passing that same list empties it, because clear runs before
	 * addAll: a list of three properties ends with zero. A null argument makes addAll throw
	 * NullPointerException.
	 */
	public void setProperties(List<PropertyDTO> properties) {
		this.properties.clear();
		this.properties.addAll(properties);
	}
	/**
	 * NON_EMPTY on the getter omits inputVariables from JSON when the list is empty or null;
	 * because setInputVariables replaces the reference, null is possible.
	 */
	@JsonInclude(Include.NON_EMPTY)
	public List<VariableRep> getInputVariables() {
		return inputVariables;
	}

	public void setInputVariables(List<VariableRep> inputVariables) {
		this.inputVariables = inputVariables;
	}

	@JsonInclude(Include.NON_EMPTY)
	public List<VariableRep> getOutputVariables() {
		return outputVariables;
	}

	public void setOutputVariables(List<VariableRep> outputVariables) {
		this.outputVariables = outputVariables;
	}

	@JsonIgnore
	public List<ModelFileRep> getModelFiles() {
		return modelFiles;
	}

	/**
	 * Same copy semantics as setProperties: the held list is cleared and refilled, so a caller
	 * passing the list from getModelFiles ends with an empty list.
	 */
	public void setModelFiles(List<ModelFileRep> modelFiles) {
		this.modelFiles.clear();
		this.modelFiles.addAll(modelFiles);
	}
	
	/**
	 * Appends without checking for duplicates, so adding the same two files twice leaves four
	 * entries.
	 */
	public void addModelFiles(List<ModelFileRep> modelFiles) {
		this.modelFiles.addAll(modelFiles);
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

	public String getModelId() {
		return modelId;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public String getRiskModelVersion() {
		return riskModelVersion;
	}

	/**
	 * riskModelVersion is ignored by Jackson, so this setter is the only way the value gets set.
	 */
	public void setRiskModelVersion(String version) {
		this.riskModelVersion = version;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * childModels is omitted from JSON when empty; setChildModels and setParent are independent,
	 * so linking a child never updates the other side.
	 */
	@JsonInclude(Include.NON_EMPTY)
	public List<ModelRep> getChildModels() {
		return childModels;
	}

	public void setChildModels(List<ModelRep> childModels) {
		this.childModels = childModels;
	}

	public ModelRep getParent() {
		return parent;
	}

	/**
	 * Stores only the reference; the parent's childModels list is not changed by this call.
	 */
	public void setParent(ModelRep parent) {
		this.parent = parent;
	}

	public String getRepositoryId() {
		return repositoryId;
	}

	public void setRepositoryId(String repositoryId) {
		this.repositoryId = repositoryId;
	}

    public List<ModelVersionRep> getModelVersions() {
        return modelVersions;
    }

    /**
     * modelVersions has no initial list, so it stays null until set here.
     */
    public void setModelVersions(List<ModelVersionRep> modelVersions) {
        this.modelVersions = modelVersions;
    }

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public boolean isRetrainable() {
		return retrainable;
	}

	public void setRetrainable(boolean retrainable) {
		this.retrainable = retrainable;
	}

	public boolean isFactoryMinerModel() {
		return factoryMinerModel;
	}

	public void setFactoryMinerModel(boolean factoryMinerModel) {
		this.factoryMinerModel = factoryMinerModel;
	}

    public String getModelVersionName() {
        return modelVersionName;
    }

    public void setModelVersionName(String modelVersionName) {
        this.modelVersionName = modelVersionName;
    }
    public String getPredictionVariable() {
		return predictionVariable;
	}
	public void setPredictionVariable(String predictionVariable) {
		this.predictionVariable = predictionVariable;
	}
	public String getTargetVariable() {
		// Returns the target variable name; this field is separate from predictionVariable,
		// eventProbVar and targetEvent, and none is derived from another.
		return this.targetVariable;
	}
	public void setTargetVariable(String targetVariable) {
		this.targetVariable = targetVariable;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public List<EventLevelRep> getEventLevels() {
		return eventLevels;
	}
	/**
	 * Replaces the reference, so passing null returns the field to its initial null state.
	 */
	public void setEventLevels(List<EventLevelRep> eventLevels) {
		this.eventLevels = eventLevels;
	}
	
	public List<InteractionRep> getInteractions() {
		return interactions;
	}

	public void setInteractions(List<InteractionRep> interactions) {
		this.interactions = interactions;
	}
	
	public List<TransformationVariableRep> getTrainInputs() {
		return trainInputs;
	}
	
	public void setTrainInputs(List<TransformationVariableRep> trainInputs) {
		this.trainInputs = trainInputs;
	}
	
	public TransformationRep getModelTransformation() {
		return modelTransformation;
	}
	
	/**
	 * The single modelTransformation and the transformations list are kept separately; setting one
	 * does not add to or read from the other.
	 */
	public void setModelTransformation(TransformationRep modelTransformation) {
		this.modelTransformation = modelTransformation;
	}
	
	public String getScoreCodeFile() {
		return scoreCodeFile;
	}
	/**
	 * Sets only the file name; scoreCodeUri and scoreCodeType must be set on their own when they
	 * are to match.
	 */
	public void setScoreCodeFile(String scoreCodeFile) {
		this.scoreCodeFile = scoreCodeFile;
	}

	public String getTrainCodeType() {
		return trainCodeType;
	}

	public void setTrainCodeType(String trainCodeType) {
		this.trainCodeType = trainCodeType;
	}	

	public String getTrainCodeFile() {
		return trainCodeFile;
	}
	public void setTrainCodeFile(String trainCodeFile) {
		this.trainCodeFile = trainCodeFile;
	}
	
    public UriReference getDatasourceUri() {
		return datasourceUri;
	}

	public void setDatasourceUri(UriReference datasourceUri) {
		this.datasourceUri = datasourceUri;
	}

    public boolean isImmutable() {
        return immutable;
    }

    /**
     * Only records the flag; no setter reads it, so it is up to callers whether they respect it.
     */
    public void setImmutable(boolean immutable) {
        this.immutable = immutable;
    }
    
    public String getTrainTableSummaryFile() {
		return trainTableSummaryFile;
	}
	public void setTrainTableSummaryFile(String trainTableSummaryFile) {
		this.trainTableSummaryFile = trainTableSummaryFile;
	}

	public String getFitStatFile() {
		return fitStatFile;
	}
	public void setFitStatFile(String fitStatFile) {
		this.fitStatFile = fitStatFile;
	}
    public String getSasOptions() {
		return sasOptions;
	}	

    public void setSasOptions(String sasOptions) {
		this.sasOptions = sasOptions;
	}
    public List<DataRoleRep> getPartitionLevels() {
		return partitionLevels;
	}

	/**
	 * Replaces the reference, so the caller's list becomes shared with this object and later
	 * changes to it show here.
	 */
	public void setPartitionLevels(List<DataRoleRep> partitionLevels) {
		this.partitionLevels = partitionLevels;
	}
    
    public String getFolderReferenceUri() {
		return folderReferenceUri;
	}

	/**
	 * folderReferenceUri is ignored by Jackson, so whatever is set here is lost on a JSON round
	 * trip.
	 */
	public void setFolderReferenceUri(String folderReferenceUri) {
		this.folderReferenceUri = folderReferenceUri;
	}

	public String getIndirectFolderId() {
		return indirectFolderId;
	}

	public void setIndirectFolderId(String indirectFolderId) {
		this.indirectFolderId = indirectFolderId;
	}

	public List<Object> getTags() {
		return tags;
	}

	/**
	 * Replaces the list reference, unlike setProperties, so the caller's list is shared and a null
	 * argument makes getTags return null.
	 */
	public void setTags(List<Object> tags) {
		this.tags = tags;
	}

	public List<Object> getGlobalTags() {
		return globalTags;
	}

	public void setGlobalTags(List<Object> globalTags) {
		this.globalTags = globalTags;
	}
	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public UriReference getSourceUri() {
		return sourceUri;
	}

	public void setSourceUri(UriReference sourceUri) {
		this.sourceUri = sourceUri;
	}

	/**
	 * Returns the boxed field, which is null until the setter runs; unboxing that null in a
	 * boolean expression throws NullPointerException.
	 */
	public Boolean isNondeterministic() {
		return nondeterministic;
	}

	/**
	 * Takes a primitive, so the stored value is always true or false after this call and can never
	 * be reset to null through it.
	 */
	public void setNondeterministic(boolean nondeterministic) {
		this.nondeterministic = nondeterministic;
	}

	public String getLiftData() {
		return liftData;
	}

	public void setLiftData(String liftData) {
		this.liftData = liftData;
	}

	public String getRocData() {
		return rocData;
	}

	public void setRocData(String rocData) {
		this.rocData = rocData;
	}

	public String getFitStatData() {
		return fitStatData;
	}

	public void setFitStatData(String fitStatData) {
		this.fitStatData = fitStatData;
	}

	public UriReference getScoreCodeUri() {
		return scoreCodeUri;
	}

	/**
	 * Sets only the URI reference; scoreCodeFile is left as it was.
	 */
	public void setScoreCodeUri(UriReference scoreCodeUri) {
		this.scoreCodeUri = scoreCodeUri;
	}

	public UriReference getTrainCodeUri() {
		return trainCodeUri;
	}

	public void setTrainCodeUri(UriReference trainCodeUri) {
		this.trainCodeUri = trainCodeUri;
	}

	public UriReference getTrainTableSummaryUri() {
		return trainTableSummaryUri;
	}

	public void setTrainTableSummaryUri(UriReference trainTableSummaryUri) {
		this.trainTableSummaryUri = trainTableSummaryUri;
	}

	public UriReference getFitStatUri() {
		return fitStatUri;
	}

	public void setFitStatUri(UriReference fitStatUri) {
		this.fitStatUri = fitStatUri;
	}

	public String getDatasourceNotes() {
		return datasourceNotes;
	}

	public void setDatasourceNotes(String datasourceNotes) {
		this.datasourceNotes = datasourceNotes;
	}

	public UriReference getDataPlanUri() {
		return dataPlanUri;
	}
	public void setDataPlanUri(UriReference dataPlanUri) {
		this.dataPlanUri = dataPlanUri;
	}

	public Plan getDataPlanSnapShot() {
		return dataPlanSnapShot;
	}
	/**
	 * Stores the given Plan reference as is; later changes to that Plan object show through this
	 * model.
	 */
	public void setDataPlanSnapShot(Plan dataPlanSnapShot) {
		this.dataPlanSnapShot = dataPlanSnapShot;
	}
	
	public UriReference getRocDataUri() {
		return rocDataUri;
	}

	public void setRocDataUri(UriReference rocUri) {
		this.rocDataUri = rocUri;
	}

	public UriReference getLiftDataUri() {
		return liftDataUri;
	}

	public void setLiftDataUri(UriReference liftUri) {
		this.liftDataUri = liftUri;
	}
	
	public List<TransformationRep> getTransformations() {
		return transformations;
	}

	public void setTransformations(List<TransformationRep> transformations) {
		this.transformations = transformations;
	}

	public String getExternalUrl() {
	    return externalUrl;
	}

	/**
	 * A null value here keeps externalUrl out of JSON output because of the NON_NULL rule on the
	 * field.
	 */
	public void setExternalUrl(final String externalUrl) {
	    this.externalUrl = externalUrl;
	}
}
