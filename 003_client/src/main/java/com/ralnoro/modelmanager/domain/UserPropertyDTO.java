/*
 * Serializable property with an id, key, type and value; the value is the only field with a
 * setter, though all four are public and can be assigned directly.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;

public class UserPropertyDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String key;
	public String type;
	public String value;

	public UserPropertyDTO() {
	}

	/** A property whose id is also its key. */
	public UserPropertyDTO(String id, String type, String value) {
		this(id, id, type, value);
	}

	/**
	 * Stores the four strings exactly as given, nulls included; nothing checks them.
	 */
	public UserPropertyDTO(String id, String key, String type, String value) {
		this.id = id;
		this.key = key;
		this.type = type;
		this.value = value;
	}

	public String getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
