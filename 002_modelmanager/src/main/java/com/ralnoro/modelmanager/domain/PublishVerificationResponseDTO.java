/*
 * Carries the outcome of a publish check: a result string, the database error type and message, a
 * connection validation error, and the models that already exist. All are null until set and
 * stored without checks.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;
import java.util.List;

public class PublishVerificationResponseDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String result;
	private String dbErrorType;
	private String dbErrorMessage;
	private String validateConnectionError;
	/**
	 * Null unless set, so callers must handle null as well as an empty list.
	 */
	private List<PublishModelToDatabaseDTO> existModels;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getDbErrorType() {
		return dbErrorType;
	}

	public void setDbErrorType(String dbErrorType) {
		this.dbErrorType = dbErrorType;
	}

	public String getDbErrorMessage() {
		return dbErrorMessage;
	}

	public void setDbErrorMessage(String dbErrorMessage) {
		this.dbErrorMessage = dbErrorMessage;
	}

	public String getValidateConnectionError() {
		return validateConnectionError;
	}

	public void setValidateConnectionError(String validateConnectionError) {
		this.validateConnectionError = validateConnectionError;
	}

	public List<PublishModelToDatabaseDTO> getExistModels() {
		return existModels;
	}

	public void setExistModels(List<PublishModelToDatabaseDTO> existModels) {
		this.existModels = existModels;
	}
}
