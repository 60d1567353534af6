/*
 * Serializable key and value pair for a property, with an id and an optional
 * PropertyDescriptorDTO; key and value are public fields that also have accessors.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;

public class PropertiesDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	public String key;
	/**
	 * Any object fits here, but serializing this DTO fails unless the stored value is itself
	 * serializable.
	 */
	public Object value;
	private String id;
	private PropertyDescriptorDTO pd;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public PropertyDescriptorDTO getPd() {
		return pd;
	}

	public void setPd(PropertyDescriptorDTO pd) {
		this.pd = pd;
	}

	public PropertiesDTO() {
	}

	/**
	 * Sets id to the key as well. setKey later changes only key, and the no-argument constructor
	 * leaves both null.
	 */
	public PropertiesDTO(String key, Object value) {
		this.id = key;
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
