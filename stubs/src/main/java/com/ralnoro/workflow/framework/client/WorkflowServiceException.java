// Stand-in for the platform workflow service: a failed workflow request.
package com.ralnoro.workflow.framework.client;

public class WorkflowServiceException extends Exception {
	private static final long serialVersionUID = 1L;

	public WorkflowServiceException(String message) {
		super(message);
	}
}
