/*
 * Contract for error codes: each one exposes a numeric value.
 */
package com.ralnoro.modelmanager.publish.exception;

public interface ErrorCode {
	int getNumber();
}
