/*
 * Describes a publish destination as a tracked REST resource: its id, links and version, its name,
 * description and type, a destination table, connection settings for CAS, database and Hadoop
 * targets, and a user with an authentication domain. Every getter carries NON_NULL inclusion, so
 * Jackson leaves out any property whose value is null. Two accessor pairs, hdfsDir/hdfsDirectory
 * and configDir/configurationDirectory, each share one field, so either JSON name sets the same
 * value. If a payload carries both names, the one read later wins.
 */
package com.ralnoro.modelmanager.publish.reps;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.collect.Lists;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.representations.foundation.TrackedResource;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel
public class DestinationRep extends TrackedResource {
	private static final long serialVersionUID = 1L;

	public enum DestinationType {
		cas, microAnalyticService, teradata, hadoop, other;

		/**
		 * Appends each constant followed by ", " and then cuts the last two characters, giving
		 * "cas, microAnalyticService, teradata, hadoop, other"; the cut needs at least one
		 * constant, since setLength with a negative length throws.
		 */
		public static String getNames() {
			StringBuilder sb = new StringBuilder();
			for (DestinationType type : DestinationType.values()) {
				sb.append(type.toString()).append(", ");
			}
			sb.setLength(sb.length() - 2);
			return sb.toString();
		}
	}

	@ApiModelProperty
	private String id;

	@ApiModelProperty
	private List<Link> links = Lists.newArrayList();

	/**
	 * New instances start at version 1; the getter returns a primitive int, so NON_NULL never
	 * suppresses it and version is always written.
	 */
	private int version = 1;

	@ApiModelProperty
	private String name;
	@ApiModelProperty
	private String description;
	@ApiModelProperty
	private String destinationType;
	@ApiModelProperty
	private String destinationTable;

	@ApiModelProperty
	private String casServerName;
	@ApiModelProperty
	private String casLibrary;
	@ApiModelProperty
	private String databaseCasLibrary;

	@ApiModelProperty
	private String databaseHost;
	/**
	 * Boxed so that an absent port stays null and is omitted from JSON instead of appearing as 0.
	 */
	@ApiModelProperty
	private Integer databasePort;
	@ApiModelProperty
	private String databaseSchema;
	
	// hadoop
	@ApiModelProperty
	private String hdfsDir;
	@ApiModelProperty
	private String configDir;

	private String user;
	@ApiModelProperty
	private String authenticationDomain;

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public List<Link> getLinks() {
		return links;
	}

	public void setLinks(List<Link> links) {
		this.links = links;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getDestinationType() {
		return destinationType;
	}

	public void setDestinationType(String destinationType) {
		this.destinationType = destinationType;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getDestinationTable() {
		return destinationTable;
	}

	public void setDestinationTable(String destinationTable) {
		this.destinationTable = destinationTable;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getCasServerName() {
		return casServerName;
	}

	public void setCasServerName(String casServerName) {
		this.casServerName = casServerName;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getCasLibrary() {
		return casLibrary;
	}

	public void setCasLibrary(String casLibrary) {
		this.casLibrary = casLibrary;
	}
	
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getDatabaseCasLibrary() {
		return databaseCasLibrary;
	}

	public void setDatabaseCasLibrary(String databaseCasLibrary) {
		this.databaseCasLibrary = databaseCasLibrary;
	}	

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getDatabaseHost() {
		return databaseHost;
	}

	public void setDatabaseHost(String databaseHost) {
		this.databaseHost = databaseHost;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public Integer getDatabasePort() {
		return databasePort;
	}

	public void setDatabasePort(Integer databasePort) {
		this.databasePort = databasePort;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getDatabaseSchema() {
		return databaseSchema;
	}

	public void setDatabaseSchema(String databaseSchema) {
		this.databaseSchema = databaseSchema;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getHdfsDir() {
		return hdfsDir;
	}

	public void setHdfsDir(String hdfsDir) {
		this.hdfsDir = hdfsDir;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getConfigDir() {
		return configDir;
	}

	public void setConfigDir(String configDir) {
		this.configDir = configDir;
	}
	
	/**
	 * Second name for the hdfsDir field; when it is set, output carries both hdfsDir and
	 * hdfsDirectory with equal values.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getHdfsDirectory() {
		return hdfsDir;
	}

	public void setHdfsDirectory(String hdfsDir) {
		this.hdfsDir = hdfsDir;
	}

	/**
	 * Same aliasing for configDir, exposed as configurationDirectory.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getConfigurationDirectory() {
		return configDir;
	}

	public void setConfigurationDirectory(String configDir) {
		this.configDir = configDir;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getAuthenticationDomain() {
		return authenticationDomain;
	}

	public void setAuthenticationDomain(String authenticationDomain) {
		this.authenticationDomain = authenticationDomain;
	}

	/**
	 * Lists only id, name, CAS server, database host and port, type and table, one per line;
	 * library, schema, Hadoop, user and domain fields never appear in this text.
	 */
	@Override
	public String toString() {
		String s = "id = " + id + ",\n" + 
				"name = " + name + ",\n" +
				"casServerName = " + casServerName + ",\n" +
				"databaseHost = " + databaseHost + ",\n" +
				"databasePort = " + databasePort + ",\n" +
				"destinationType = " + destinationType + ",\n" +
				"destinationTable = " + destinationTable;
		return s;
	}

}
