/*
 * Represents a publish request as a tracked REST resource: a name, description and notes, a
 * verified flag, the model contents to publish, a destination name and free-form properties.
 * Several deprecated fields name the target directly, namely a contents map, target and database
 * server objects, and a target server URI, library URI, password and name. Each keeps working
 * accessors alongside destinationName. Notes reach JSON only as "note", because Jackson ignores
 * the deprecated getNotes/setNotes pair. Collections start empty rather than null.
 */
package com.ralnoro.modelmanager.publish.reps;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.collect.Lists;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.representations.foundation.TrackedResource;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Representation of the request to publish a model.
 *
 */
@ApiModel
public class PublishRequest extends TrackedResource {

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to 1 for new requests; it has no Swagger annotation, but its public accessors still
	 * make it a JSON property.
	 */
	private int version = 1;

	@ApiModelProperty
	private String name;
	@ApiModelProperty
	private String description;

	@ApiModelProperty
	private String notes;

	@Deprecated
	@ApiModelProperty
	private String type;

	/**
	 * Primitive, so it reads as false when the input omits it.
	 */
	@ApiModelProperty
	private boolean verified;

	@Deprecated
	@ApiModelProperty
	private Map<String, Link> contents = new HashMap<String, Link>();

	/**
	 * Starts as an empty list; setModelContents can replace it with any list, null included.
	 */
	@ApiModelProperty
	private List<PublishContentRep> modelContents = Lists.newArrayList();

	@ApiModelProperty
	private String destinationName;

	@Deprecated
	@ApiModelProperty
	private TargetServerRep targetServer;

	@Deprecated
	@ApiModelProperty
	private TargetServerRep databaseServer;

	@Deprecated
	@ApiModelProperty
	private String targetServerUri;

	@Deprecated
	@ApiModelProperty
	private String targetServerLibraryUri;

	@Deprecated
	private String targetServerPassword;

	@Deprecated
	@ApiModelProperty
	private String targetServerName;

	private Map<String, String> properties = new HashMap<String, String>();

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * The JSON name "note" maps onto the notes field; the ignored pair below keeps a second
	 * "notes" property out of the output.
	 */
	public String getNote() {
		return notes;
	}

	public void setNote(final String notes) {
		this.notes = notes;
	}

	@Deprecated
	@JsonIgnore
	public String getNotes() {
		return notes;
	}

	@Deprecated
	@JsonIgnore
	public void setNotes(final String notes) {
		this.notes = notes;
	}

	/**
	 * Only the field and its setter are deprecated, not this getter, so JSON output still includes
	 * contents.
	 */
	public Map<String, Link> getContents() {
		return contents;
	}

	@Deprecated
	public void setContents(final Map<String, Link> contents) {
		this.contents = contents;
	}

	/**
	 * Puts the link under its name, so a second content with the same name replaces the first.
	 */
	@Deprecated
	public void addContent(String name, Link content) {
		this.contents.put(name, content);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Deprecated
	public String getType() {
		return type;
	}

	@Deprecated
	public void setType(String type) {
		this.type = type;
	}

	public boolean isVerified() {
		return verified;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}

	public List<PublishContentRep> getModelContents() {
		return modelContents;
	}

	public void setModelContents(final List<PublishContentRep> modelContents) {
		this.modelContents = modelContents;
	}

	@Deprecated
	public TargetServerRep getDatabaseServer() {
		return databaseServer;
	}

	@Deprecated
	public void setDatabaseServer(final TargetServerRep databaseServer) {
		this.databaseServer = databaseServer;
	}

	@Deprecated
	public TargetServerRep getTargetServer() {
		return targetServer;
	}

	@Deprecated
	public void setTargetServer(TargetServerRep targetServer) {
		this.targetServer = targetServer;
	}

	@Deprecated
	public String getTargetServerUri() {
		return targetServerUri;
	}

	@Deprecated
	public void setTargetServerUri(String targetServerUri) {
		this.targetServerUri = targetServerUri;
	}

	@Deprecated
	public String getTargetServerPassword() {
		return targetServerPassword;
	}

	@Deprecated
	public void setTargetServerPassword(String targetServerPassword) {
		this.targetServerPassword = targetServerPassword;
	}

	public Map<String, String> getProperties() {
		return properties;
	}

	public void setProperties(Map<String, String> properties) {
		this.properties = properties;
	}

	@Deprecated
	public String getTargetServerName() {
		return targetServerName;
	}

	@Deprecated
	public void setTargetServerName(String targetServerName) {
		this.targetServerName = targetServerName;
	}

	@Deprecated
	public String getTargetServerLibraryUri() {
		return targetServerLibraryUri;
	}

	@Deprecated
	public void setTargetServerLibraryUri(String targetServerLibraryUri) {
		this.targetServerLibraryUri = targetServerLibraryUri;
	}

	public String getDestinationName() {
		return destinationName;
	}

	public void setDestinationName(String destinationName) {
		this.destinationName = destinationName;
	}
}
