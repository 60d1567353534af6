/*
 * Serializable result holder with an error flag, error and info texts, and a map of user
 * properties keyed by string; every field starts false or null until its setter is called.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;
import java.util.Map;

public class RiskModelPropertyParseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean hasError;
	private String error;
	private String info;
	/**
	 * The setter stores the caller's map itself, not a copy, so later changes to that map show
	 * through getProperties.
	 */
	private Map<String, UserPropertyDTO> properties;

	public boolean getHasError() {
		return hasError;
	}

	public void setHasError(boolean hasError) {
		this.hasError = hasError;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public Map<String, UserPropertyDTO> getProperties() {
		return properties;
	}

	public void setProperties(Map<String, UserPropertyDTO> properties) {
		this.properties = properties;
	}
}
