/*
 * Carries the options for one publish call: type and level, destination name, credentials, the
 * models to publish and their resolved contents, target servers, free-form properties, and status
 * and message fields. Bean-validation annotations require a type, a level and a non-blank user,
 * but they apply only when a validator is run against the object. Notes have two accessor pairs
 * over one field; the deprecated pair is hidden from JSON, so only "note" is serialized. The
 * constants name one media type per publish flavor.
 */
package com.ralnoro.modelmanager.publish.reps;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.collect.Lists;
import com.ralnoro.commons.rest.representations.Link;

import io.swagger.annotations.ApiModelProperty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;

/**
 * Representation of options to publish.
 *
 */
public class PublishOptionsRep {

	public static final String MEDIATYPE_MM_PUBLISH_MODEL_INDB_JSON = "application/vnd.sas.publish.model.indb+json";
	public static final String MEDIATYPE_MM_PUBLISH_MODEL_HADOOP_JSON = "application/vnd.sas.modelmanager.publish.model.hadoop+json";
	public static final String MEDIATYPE_MM_PUBLISH_MODEL_CAS_JSON = "application/vnd.sas.modelmanager.publish.model.cas+json";
	public static final String MEDIATYPE_MM_PUBLISH_MODEL_MAS_JSON = "application/vnd.sas.modelmanager.publish.model.mas+json";

	public static final String MEDIATYPE_MM_PUBLISH_LOG_JSON = "application/vnd.sas.modelmanager.publish.log+json";
	/**
	 * Alias of the log media type, so both constants hold the same string.
	 */
	public static final String MEDIATYPE_MM_PUBLISH_JSON = MEDIATYPE_MM_PUBLISH_LOG_JSON;

	public static enum PublishType {
		ep,
		casModel,
		modelFiles,
		eventQueue,
		mas;

		/**
		 * Compares against constant names without regard to case, so "CASMODEL" yields casModel;
		 * unknown or null input returns null instead of throwing as valueOf does.
		 */
		public static PublishType findValue(String value) {
			for (PublishType s : values()) {
				if (s.toString().equalsIgnoreCase(value)) {
					return s;
				}
			}
			return null;
		}

		/**
		 * Joins the constant names with ", " and drops the trailing separator, giving "ep,
		 * casModel, modelFiles, eventQueue, mas".
		 */
		public static String getNames() {
			StringBuilder sb = new StringBuilder();
			for (PublishType s : values()) {
				sb.append(s.toString()).append(", ");
			}
			sb.setLength(sb.length() - 2);
			return sb.toString();
		}
	};

	public static enum PublishLevel {
		project, decision, model, rule
	}

	@NotNull
	private PublishType publishType; // null is disallowed (but unknown is allowed)

	@NotNull
	private PublishLevel publishLevel;

	private String publishNotes;

	private String name; // destination name

	/**
	 * NotBlank already rejects null, empty and whitespace-only values, so NotNull adds nothing
	 * beyond it.
	 */
	@NotNull
	@NotBlank
	private String user;

	private String password;

	private Map<String, String> models;  // Content URI & name mapping

	private Map<String, Link> contents;

	private List<PublishContentRep> modelContents;

	private TargetServerRep targetServer;
	private TargetServerRep databaseServer;

	/**
	 * Primitive, so it is false when absent from input; the accessors keep this spelling, which
	 * also fixes the JSON name as "varified".
	 */
	private boolean varified;

	/**
	 * Read through getForced rather than isForced; Jackson still maps it to "forced", because it
	 * accepts get-prefixed getters for boolean values.
	 */
	private boolean forced;

	/**
	 * Starts as an empty map so entries can be put directly; setProperties can replace it with
	 * null.
	 */
	private Map<String, String> properties = new HashMap<String, String>();

	@ApiModelProperty
	String status;
	@ApiModelProperty
	String message;

	public PublishType getPublishType() {
		return publishType;
	}

	public void setPublishType(PublishType publishType) {
		this.publishType = publishType;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Map<String, String>  getModels() {
		return models;
	}

	public void setModels(Map<String, String> models) {
		this.models = models;
	}

	public PublishLevel getPublishLevel() {
		return publishLevel;
	}

	public void setPublishLevel(PublishLevel publishLevel) {
		this.publishLevel = publishLevel;
	}

	public String getNote() {
		return publishNotes;
	}

	public void setNote(String publishNotes) {
		this.publishNotes = publishNotes;
	}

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

	public boolean isVarified() {
		return varified;
	}

	public void setVarified(boolean varified) {
		this.varified = varified;
	}

	public Map<String, Link> getContents() {
		return contents;
	}

	public void setContents(Map<String, Link> contents) {
		this.contents = contents;
	}

	public List<PublishContentRep> getModelContents() {
		return modelContents;
	}

	public void setModelContents(List<PublishContentRep> modelContents) {
		this.modelContents = modelContents;
	}

	/**
	 * Creates the list on the first add, because modelContents starts null; a list passed to
	 * setModelContents is appended to in place, so that list must be mutable.
	 */
	public void addModelContent(PublishContentRep modelContent) {
		if (this.modelContents == null) {
			this.modelContents = Lists.newArrayList();
		}

		this.modelContents.add(modelContent);
	}

	@Deprecated
	public TargetServerRep getDatabaseServer() {
		return databaseServer;
	}

	public void setDatabaseServer(TargetServerRep databaseServer) {
		this.databaseServer = databaseServer;
	}

	public TargetServerRep getTargetServer() {
		return targetServer;
	}

	public void setTargetServer(TargetServerRep targetServer) {
		this.targetServer = targetServer;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean getForced() {
		return forced;
	}

	public void setForced(boolean forced) {
		this.forced = forced;
	}

	public Map<String, String> getProperties() {
		return properties;
	}

	public void setProperties(Map<String, String> properties) {
		this.properties = properties;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
