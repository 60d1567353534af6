/*
 * Holds the options for publishing models: the kind of target, whether a whole project or single
 * models are published, notes, credentials and a map of models. The validation annotations mark
 * type, level and user as required, but they only act when a Bean Validation validator is run over
 * the object. The setters accept anything. The media type constants name the JSON payloads for
 * in-database, Hadoop and CAS publishing and for the publish log.
 */
package com.ralnoro.modelmanager.client.reps;

import java.util.Map;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;

public class PublishOptionsRep {
	
    public static final String MEDIATYPE_MM_PUBLISH_MODEL_INDB_JSON = "application/vnd.sas.models.publish.model.indb+json";
    public static final String MEDIATYPE_MM_PUBLISH_MODEL_HADOOP_JSON = "application/vnd.sas.models.publish.model.hadoop+json";
    public static final String MEDIATYPE_MM_PUBLISH_MODEL_CAS_JSON = "application/vnd.sas.models.publish.model.cas+json";
    public static final String MEDIATYPE_MM_PUBLISH_LOG_JSON = "application/vnd.sas.models.publish.log+json";

	
	
	public enum PublishType {
		EP, UDF, CAS_MODEL, MODEL_FILES
	};
	
	public enum PublishLevel {
		PROJECT,
		MODEL
	}
	
	@NotNull
	private PublishType publishType;
	
	@NotNull
	private PublishLevel publishLevel;
	
	private String publishNotes;
	
	@NotNull @NotBlank
	private String user;
	/**
	 * Carries no constraint, so a request without a password passes validation.
	 */
	private String password;
	
	/**
	 * Has no initial value, so getModels returns null until setModels is called.
	 */
	private Map<String,String> models;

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

	public Map<String, String> getModels() {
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

	public String getPublishNotes() {
		return publishNotes;
	}

	public void setPublishNotes(String publishNotes) {
		this.publishNotes = publishNotes;
	}
	

}
