/*
 * Enumerates publish failures, each carrying a fixed number that is reached through getNumber; the
 * numbers are sparse, so they do not match ordinal positions.
 */
package com.ralnoro.modelmanager.publish.exception;

public enum PublishErrorCode implements ErrorCode {
	NOT_SUPPORTED(0),
	INVALID_OPTIONS(1),
	NO_MODELS_SPECIFIED(10),
	MODEL_NO_FILES(11),
	NO_MODEL_FILE_SPECIFIED(12),
	MODEL_FILE_NOT_FOUND(30),
	MODULE_NAME_ALREADY_TAKEN(210);

	private int number;

	private PublishErrorCode(int number) {
		this.number = number;
	}

	@Override
	public int getNumber() {
		return this.number;
	}
}
