// Stand-in for the compute/workspace server: failure to reach a workspace.
package com.ralnoro.svcs.workspace.client;

public class ConnectionExceptionHolder extends Exception {
	private static final long serialVersionUID = 1L;

	public ConnectionExceptionHolder(String message, Throwable cause) {
		super(message, cause);
	}
}
