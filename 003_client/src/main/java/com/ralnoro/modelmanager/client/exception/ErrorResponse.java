package com.ralnoro.modelmanager.client.exception;

import java.io.Serializable;
import java.util.List;

/**
 * Error body sent to the client: the HTTP status code, the service's error code, the message, its
 * details and the remediation.
 */
public class ErrorResponse implements Serializable {

  private static final long serialVersionUID = 1L;
  private final int httpStatusCode;
  private final int errorCode;
  private final String message;
  private final List<String> details;
  private final String remediation;

  public ErrorResponse(int httpStatusCode, int errorCode, String message, List<String> details, String remediation) {
    this.httpStatusCode = httpStatusCode;
    this.errorCode = errorCode;
    this.message = message;
    this.details = details;
    this.remediation = remediation;
  }

  public int getHttpStatusCode() {
    return httpStatusCode;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public String getMessage() {
    return message;
  }

  public List<String> getDetails() {
    return details;
  }

  public String getRemediation() {
    return remediation;
  }
}
