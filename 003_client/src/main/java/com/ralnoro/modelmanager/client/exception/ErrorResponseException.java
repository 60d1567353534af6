package com.ralnoro.modelmanager.client.exception;

import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Class hold extended runtime exception based on client-server error response interchanges.
 *
 */
public class ErrorResponseException extends RuntimeException {

  private static final long serialVersionUID = 1L;
  /**
   * http status
   */
  private HttpStatus httpStatus = HttpStatus.BAD_REQUEST;
  /**
   * Error response
   */
  private ErrorResponse error;

  /**
   * Constructs exception with http status, message and remediation
   * @param httpStatus http status
   * @param message message
   * @param remediation remediation
   */
  public ErrorResponseException(HttpStatus httpStatus, String message, String remediation) {
    super(message);
    this.httpStatus = httpStatus;
    // This form always uses error code 0 and leaves details null.
    this.error = new ErrorResponse(httpStatus.value(), 0, message, null, remediation);
  }

  /**
   * Constructs exception with http status, message, details and remediation
   * @param httpStatus http status
   * @param errorCode error code
   * @param message message
   * @param details details
   * @param remediation remediation
   */
  public ErrorResponseException(HttpStatus httpStatus, int errorCode, String message, List<String> details, String remediation) {
    super(message);
    this.httpStatus = httpStatus;
    this.error = new ErrorResponse(httpStatus.value(), errorCode, message, details, remediation);
  }

  /**
   * Constructs a not found exception response
   * @param type type
   * @return error response exception
   */
  public static ErrorResponseException notFound(String type) {
    return new ErrorResponseException(HttpStatus.NOT_FOUND, type + " not found", null);
  }

  /**
   * Constructs a not found exception response.
   * @param type type
   * @param id not found id object
   * @return error response exception
   */
  public static ErrorResponseException notFound(String type, Object id) {
    // Throws NullPointerException when id is null.
    return new ErrorResponseException(HttpStatus.NOT_FOUND, type + " " + id.toString() + " not found", null);
  }

  /**
   * Constructs a not found exception response based on type and parent type. 
   * @param type type
   * @param id id
   * @param parentType parent type
   * @param parentId parent id
   * @return error response exception
   */
  public static ErrorResponseException notFound(String type, Object id, String parentType, Object parentId) {
    // Builds a message like "model a1 not found for project p9". A null id or parentId throws
    // NullPointerException.
    return new ErrorResponseException(HttpStatus.NOT_FOUND, type + " " + id.toString() + " not found for " + parentType + " " + parentId.toString(), null);
  }

  /**
   * Retrieves response entity
   * @return response entity
   */
  public ResponseEntity<ErrorResponse> getResponseEntity() {
    // No headers are set. The body and status come from the constructor that built this exception.
    return new ResponseEntity<ErrorResponse>(error, null, this.httpStatus);
  }
}
