// Stand-in for the compute/workspace server: a failed file, stream or code request.
package com.ralnoro.svcs.workspace.client;

public class GeneralServiceExceptionHolder extends Exception {
	private static final long serialVersionUID = 1L;

	public GeneralServiceExceptionHolder(String message, Throwable cause) {
		super(message, cause);
	}
}
