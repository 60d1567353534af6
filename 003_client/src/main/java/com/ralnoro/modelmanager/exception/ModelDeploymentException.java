package com.ralnoro.modelmanager.exception;

/** A failure of the model deployment service, wrapping its cause. */
public class ModelDeploymentException extends ModelManagerException {
	private static final long serialVersionUID = 1L;

	public ModelDeploymentException(Throwable cause) {
		super(cause);
	}
}
