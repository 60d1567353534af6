/*
 * A serializable identifier and name for a model, each set and read with no checks; both start
 * null.
 */
package com.ralnoro.modelmanager.ws.client.dto;

import java.io.Serializable;

public class ModelDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String uuid;
	private String name;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
