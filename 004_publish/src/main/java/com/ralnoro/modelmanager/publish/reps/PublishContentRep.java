package com.ralnoro.modelmanager.publish.reps;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.collect.Lists;
import com.ralnoro.commons.rest.representations.foundation.TrackedResource;

import java.util.List;

/**
 * Content of one model to publish: its code or code URIs plus the project, model and version it
 * belongs to. Fields are package-private, so classes in this package can set them directly.
 */
public class PublishContentRep extends TrackedResource {

	private static final long serialVersionUID = 1L;

	public static enum CodeType {
		ds1, ds2, astore, astorePath
	}


	// user name of the code to be deployed to CAS/Hadoop
	String modelName;
	// the principal Id of this request
	String principalId;
	// code type
	String codeType;
	// user-supplied description about this code
	String codeDescription;
	// publishing target
	String codeScope;
	// the code in text format
	String code;
	// the URI of this code in binary format
	String codeUri;
	// URI of Analytical store
	List<String> analyticStoreUri = Lists.newArrayList();
	// the uri to a reference source that will be used to compute the scoring
	// metadata
	String sourceUri;
	// format of sourceUri
	String format;
	// URI to the format
	String formatUri;
	// the uri to the project to which the model published belongs
	String projectId;
	// the uri to the model being published
	String modelId;
	// the uri to the model version which is published
	String modelVersionId;
	// publish level
	String publishLevel;
	// publish notes
	String publishNotes;

	//store public variable type, length, label and so on.
	String variableXml;

	/**
	 * Shallow copy constructor.
	 *
	 * @param original
	 */
	public PublishContentRep(final PublishContentRep original) {
		this.modelName = original.modelName;
		this.principalId = original.principalId;
		this.codeType = original.codeType;
		this.codeDescription = original.codeDescription;
		this.codeScope = original.codeScope;
		this.code = original.code;
		this.codeUri = original.codeUri;
		// The list itself is shared, not copied, so adding a URI through either instance shows up
		// in both.
		this.analyticStoreUri = original.analyticStoreUri;
		this.sourceUri = original.sourceUri;
		this.format = original.format;
		this.formatUri = original.formatUri;
		this.projectId = original.projectId;
		this.modelId = original.modelId;
		this.modelVersionId = original.modelVersionId;
		this.publishLevel = original.publishLevel;
		this.publishNotes = original.publishNotes;
		this.variableXml = original.variableXml;
	}

	public PublishContentRep() {
		super();
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(final String name) {
		this.modelName = name;
	}

	public String getCodeType() {
		return codeType;
	}

	public void setCodeType(final String type) {
		this.codeType = type;
	}

	public String getCodeDescription() {
		return codeDescription;
	}

	public void setCodeDescription(final String description) {
		this.codeDescription = description;
	}

	public String getCodeScope() {
		return codeScope;
	}

	public void setCodeScope(final String scope) {
		this.codeScope = scope;
	}

	public String getCode() {
		return code;
	}

	public void setCode(final String code) {
		this.code = code;
	}

	public String getPrincipalId() {
		return principalId;
	}

	public void setPrincipalId(final String principalId) {
		this.principalId = principalId;
	}

	public List<String> getAnalyticStoreUri() {
		return analyticStoreUri;
	}

	public void setAnalyticStoreUri(final List<String> analyticStoreUri) {
		this.analyticStoreUri = analyticStoreUri;
	}

	public String getSourceUri() {
		return sourceUri;
	}

	public void setSourceUri(final String sourceUri) {
		this.sourceUri = sourceUri;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(final String projectId) {
		this.projectId = projectId;
	}

	public String getModelVersionId() {
		return modelVersionId;
	}

	public void setModelVersionId(final String modelVersionId) {
		this.modelVersionId = modelVersionId;
	}

	public String getPublishLevel() {
		return publishLevel;
	}

	public void setPublishLevel(final String publishLevel) {
		this.publishLevel = publishLevel;
	}

	/**
	 * Hidden from JSON so that the notes travel only under the "note" property of getNote and
	 * setNote, which use the same field.
	 */
	@Deprecated
	@JsonIgnore
	public String getPublishNotes() {
		return publishNotes;
	}

	@Deprecated
	@JsonIgnore
	public void setPublishNotes(String publishNotes) {
		this.publishNotes = publishNotes;
	}

	/**
	 * JSON name for publishNotes. toString also prints it as "note".
	 */
	public String getNote() {
		return publishNotes;
	}

	public void setNote(String publishNotes) {
		this.publishNotes = publishNotes;
	}

	public String getModelId() {
		return modelId;
	}

	public void setModelId(final String modelId) {
		this.modelId = modelId;
	}

	public String getCodeUri() {
		return codeUri;
	}

	public void setCodeUri(final String codeUri) {
		this.codeUri = codeUri;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(final String format) {
		this.format = format;
	}

	public String getFormatUri() {
		return formatUri;
	}

	public void setFormatUri(final String formatUri) {
		this.formatUri = formatUri;
	}

	public String getVariableXml() {
		return variableXml;
	}

	public void setVariableXml(final String variableXml) {
		this.variableXml = variableXml;
	}

	/**
	 * Prints every field, including the full code text, so the result can be as long as the code
	 * itself.
	 */
	@Override
	public String toString() {
		String s = "modelName = " + modelName + ",\n" +
				"principalId = " + principalId + ",\n" +
				"codeType = " + codeType + ",\n" +
				"codeDescription = " + codeDescription + ",\n" +
				"codeScope = " + codeScope + ",\n" +
				"code = " + code + ",\n" +
				"codeUri = " + codeUri + ",\n" +
				"analyticStoreUri = " + analyticStoreUri + ",\n" +
				"sourceUri = " + sourceUri + ",\n" +
				"format = " + format + ",\n" +
				"formatUri = " + formatUri + ",\n" +
				"projectId = " + projectId + ",\n" +
				"modelId = " + modelId + ",\n" +
				"modelVersionId = " + modelVersionId + ",\n" +
				"publishLevel = " + publishLevel + ",\n" +
				"note = " + publishNotes + ",\n" +
				"variableXml = " + variableXml +
				"\n";
		return s;
	}

}
