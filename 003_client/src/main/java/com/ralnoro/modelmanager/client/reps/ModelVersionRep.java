/*
 * Extends the model representation with who created and last modified the model, and when. The two
 * Date fields go through custom serializer and deserializer classes, so their JSON form is set by
 * those classes rather than by the mapper's default date handling. The two name fields use plain
 * string mapping.
 */
package com.ralnoro.modelmanager.client.reps;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.ralnoro.commons.rest.representations.util.DateDeserializer;
import com.ralnoro.commons.rest.representations.util.DateSerializer;

import java.util.Date;

/**
 * ModelVersionRep represents a model version, extended with the
 * creation and modification data of the model.
 * 
 */

public class ModelVersionRep extends ModelRep {
	
	private String modelLastModifiedBy;
	@JsonSerialize(using=DateSerializer.class)
	@JsonDeserialize(using=DateDeserializer.class)
	private Date modelLastModifiedTimeStamp;
	private String modelCreatedBy;
	@JsonSerialize(using=DateSerializer.class)
	@JsonDeserialize(using=DateDeserializer.class)
	private Date modelCreationTimeStamp;
	
	public String getModelLastModifiedBy() {
		return modelLastModifiedBy;
	}
	public void setModelLastModifiedBy(String modelLastModifiedBy) {
		this.modelLastModifiedBy = modelLastModifiedBy;
	}
	public Date getModelLastModifiedTimeStamp() {
		return modelLastModifiedTimeStamp;
	}
	/**
	 * Getters and setters pass the same mutable Date object in and out, so changing it afterwards
	 * alters the stored timestamp.
	 */
	public void setModelLastModifiedTimeStamp(Date modelLastModifiedTimeStamp) {
		this.modelLastModifiedTimeStamp = modelLastModifiedTimeStamp;
	}
	public String getModelCreatedBy() {
		return modelCreatedBy;
	}
	public void setModelCreatedBy(String modelCreatedBy) {
		this.modelCreatedBy = modelCreatedBy;
	}
	public Date getModelCreationTimeStamp() {
		return modelCreationTimeStamp;
	}
	public void setModelCreationTimeStamp(Date modelCreationTimeStamp) {
		this.modelCreationTimeStamp = modelCreationTimeStamp;
	}

}
