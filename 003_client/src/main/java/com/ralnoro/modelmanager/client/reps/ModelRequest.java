/*
 * Carries the body of a client call that creates or updates a model, as a plain bean that Jackson
 * reads and writes through its getters and setters. Most fields are independent values. Several
 * older string fields stand beside URI-reference fields that supersede them, and no setter copies
 * one into the other. Three lists start empty so callers can add to them at once, while the
 * transformation and training-input lists start as null.
 */
package com.ralnoro.modelmanager.client.reps;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.google.common.collect.Lists;
import com.ralnoro.data.plans.representations.Plan;

import java.util.List;

/**
 * 
 * ModelRequest represents all client request to create or update model
 * Media type:
 * application/vnd.sas.models.model.request+json
 * 
 *
 */

public class ModelRequest extends NamedObjectRep{
	
	/**
	 * Fixed serialization version; changing it makes streams written with the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	public static final String MEDIA_TYPE_BASE_VALUE = "application/vnd.sas.models.model.request";
	/**
	 * Built by appending the structured-syntax suffix to the base value, so the two constants
	 * always share the same base.
	 */
	public static final String MEDIA_TYPE_JSON_VALUE = MEDIA_TYPE_BASE_VALUE + "+json"; 
	public static final String MODEL_TYPE_CAS = "CAS_MODEL";

	/**
	 * Only these four fields carry a NON_NULL rule, so Jackson omits them when unset; the other
	 * fields get no rule here and follow whatever inclusion the object mapper uses.
	 */
	@JsonInclude(value = Include.NON_NULL)
	private String type;
	
	@JsonInclude(value = Include.NON_NULL)
	private String modeler;
	
	@JsonInclude(value = Include.NON_NULL)
	private String function;
	
	@JsonInclude(value = Include.NON_NULL)
	private String algorithm;
	
	private String tool;
	private String toolVersion;
	
	/**
	 * The deprecated string fields are still stored and serialized. Setting one never fills its
	 * URI-reference replacement, so code that reads only the URI field sees null until that field
	 * is set too.
	 */
	@Deprecated
	private String scoreCodeType;
	
	@Deprecated
	private String scoreCodeFile;
	
	/**
	 * Each URI-reference field stores the given object as is; nothing in this class checks that it
	 * resolves.
	 */
	private UriReference scoreCodeUri;
	
	@Deprecated
	private String trainCodeType;
	
	@Deprecated
	private String trainCodeFile;
	
	private UriReference trainCodeUri;
	
	private String targetEvent;
	private UriReference sourceUri;
	
	@Deprecated
	private String sourceName;
	/**
	 * Primitive, so an absent JSON value leaves it false and there is no way to express an unknown
	 * state.
	 */
	private boolean nondeterministic;
	private UriReference datasourceUri;
	private String datasourceNotes;
	
	@Deprecated
	private String principalID;
	
	private String externalModelId;
	
	@Deprecated
	private String trainTableSummaryFile;
	private UriReference trainTableSummaryUri;
	@Deprecated
	private String fitStatFile;
	private UriReference fitStatUri;
	
	private String sasOptions;
	
	/**
	 * These three lists start empty, so their getters return a non-null list until a setter is
	 * passed null. The getter hands back the live list, so adding to it changes this request
	 * directly.
	 */
	private List<DataRoleRep> partitionLevels = Lists.newArrayList();
	private List<EventLevelRep> eventLevels = Lists.newArrayList();
	private List<InteractionRep> interactions = Lists.newArrayList();
	
	private TransformationRep modelTransformation;
	/**
	 * Unlike the lists above, these start as null, so callers must check before iterating.
	 */
	private List<TransformationRep> transformations;
	private List<TransformationVariableRep> trainInputs;
	
	/**
	 * The plan can travel both as a reference and as an embedded copy; the two are set
	 * independently and nothing here checks that they agree.
	 */
	private UriReference dataPlanUri;
	private Plan dataPlanSnapShot;
	
	private UriReference rocDataUri;
	private UriReference liftDataUri;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getModeler() {
		return modeler;
	}

	public void setModeler(String modeler) {
		this.modeler = modeler;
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

	/**
	 * 
	 * @deprecated replaced by {@link #getScoreCodeUri()}
	 */
	@Deprecated
	public String getScoreCodeType() {
		return scoreCodeType;
	}

	/**
	 * 
	 * @deprecated replaced by {@link #setScoreCodeUri(UriReference)}
	 */
	@Deprecated
	public void setScoreCodeType(String scoreCodeType) {
		// Writes only the legacy field; scoreCodeUri keeps whatever value it had.
		this.scoreCodeType = scoreCodeType;
	}

	/**
	 * 
	 * @deprecated replaced by {@link #getScoreCodeUri()}
	 */
	@Deprecated
	public String getScoreCodeFile() {
		return scoreCodeFile;
	}

	/**
	 * 
	 * @deprecated replaced by {@link #setScoreCodeUri(UriReference)}
	 */
	@Deprecated
	public void setScoreCodeFile(String scoreCodeFile) {
		this.scoreCodeFile = scoreCodeFile;
	}

	/**
	 * 
	 * @deprecated replaced by {@link #getTrainCodeUri()}
	 */
	@Deprecated
	public String getTrainCodeType() {
		return trainCodeType;
	}

	/**
	 * 
	 * @deprecated replaced by {@link #setTrainCodeUri(UriReference)}
	 */
	@Deprecated
	public void setTrainCodeType(String trainCodeType) {
		this.trainCodeType = trainCodeType;
	}

	/**
	 * 
	 * @deprecated replaced by {@link #getTrainCodeUri()}
	 */
	@Deprecated
	public String getTrainCodeFile() {
		return trainCodeFile;
	}

	/**
	 * 
	 * @deprecated replaced by {@link #setTrainCodeUri(UriReference)}
	 */
	@Deprecated
	public void setTrainCodeFile(String trainCodeFile) {
		this.trainCodeFile = trainCodeFile;
	}

	public String getTargetEvent() {
		return targetEvent;
	}

	public void setTargetEvent(String targetEvent) {
		this.targetEvent = targetEvent;
	}

	public UriReference getSourceUri() {
		return sourceUri;
	}

	public void setSourceUri(UriReference sourceUri) {
		this.sourceUri = sourceUri;
	}
	
	public UriReference getDatasourceUri() {
		return datasourceUri;
	}

	public void setDatasourceUri(UriReference datasourceUri) {
		this.datasourceUri = datasourceUri;
	}

	@Deprecated
	public String getPrincipalID() {
		return principalID;
	}

	@Deprecated
	public void setPrincipalID(String principalID) {
		this.principalID = principalID;
	}

	/**
	 * 
	 * @deprecated replaced by {@link #getTrainTableSummaryUri()}
	 */
	@Deprecated
	public String getTrainTableSummaryFile() {
		return trainTableSummaryFile;
	}

	/**
	 * 
	 * @deprecated replaced by {@link #setTrainTableSummaryUri(UriReference)}
	 */
	@Deprecated
	public void setTrainTableSummaryFile(String trainTableSummaryFile) {
		this.trainTableSummaryFile = trainTableSummaryFile;
	}

	/**
	 * 
	 * @deprecated replaced by {@link #getFitStatUri()}
	 */
	@Deprecated
	public String getFitStatFile() {
		return fitStatFile;
	}

	/**
	 * 
	 * @deprecated replaced by {@link #setFitStatUri(UriReference)}
	 */
	@Deprecated
	public void setFitStatFile(String fitStatFile) {
		this.fitStatFile = fitStatFile;
	}

	public List<EventLevelRep> getEventLevels() {
		return eventLevels;
	}

	public void setEventLevels(List<EventLevelRep> eventLevels) {
		// Stores the caller's list itself, not a copy, so later changes by the caller show through
		// here. Passing null replaces the empty default, and the getter then returns null.
		this.eventLevels = eventLevels;
	}
	
	public List<InteractionRep> getInteractions() {
		return interactions;
	}

	public void setInteractions(List<InteractionRep> interactions) {
		this.interactions = interactions;
	}

	public TransformationRep getModelTransformation() {
		return modelTransformation;
	}

	public void setModelTransformation(TransformationRep modelTransformation) {
		this.modelTransformation = modelTransformation;
	}

	public List<TransformationVariableRep> getTrainInputs() {
		return trainInputs;
	}

	public void setTrainInputs(List<TransformationVariableRep> trainInputs) {
		this.trainInputs = trainInputs;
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

	public void setPartitionLevels(List<DataRoleRep> partitionLevels) {
		// Same rule as the other list setters: the reference is kept as given, null included.
		this.partitionLevels = partitionLevels;
	}

	@Deprecated
	public String getSourceName() {
		return sourceName;
	}

	@Deprecated
	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getExternalModelId() {
		return externalModelId;
	}

	public void setExternalModelId(String externalModelId) {
		this.externalModelId = externalModelId;
	}

	public boolean isNondeterministic() {
		return nondeterministic;
	}

	public void setNondeterministic(boolean nondeterministic) {
		this.nondeterministic = nondeterministic;
	}

	public UriReference getScoreCodeUri() {
		return scoreCodeUri;
	}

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
	 * Keeps the given Plan object by reference, so edits made to it after this call are visible
	 * through the getter.
	 */
	public void setDataPlanSnapShot(Plan dataPlanSnapShot) {
		this.dataPlanSnapShot = dataPlanSnapShot;
	}

	public UriReference getRocDataUri() {
		return rocDataUri;
	}

	/**
	 * The parameter name differs from the field, but Jackson still sees the property as rocDataUri
	 * because the name comes from the accessor names; the same holds for the lift setter below.
	 */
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
		// Stores the list as given, null included; this list has no empty default to fall back on.
		this.transformations = transformations;
	}

}
