package com.ralnoro.modelmanager.exception;

/** A failure of the mining result service, wrapping its cause. */
public class MiningResultException extends ModelManagerException {
	private static final long serialVersionUID = 1L;

	public MiningResultException(Throwable cause) {
		super(cause);
	}
}
