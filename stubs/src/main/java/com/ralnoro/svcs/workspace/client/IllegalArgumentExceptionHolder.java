// Stand-in for the compute/workspace server: a request with an unusable argument.
package com.ralnoro.svcs.workspace.client;

public class IllegalArgumentExceptionHolder extends Exception {
	private static final long serialVersionUID = 1L;

	public IllegalArgumentExceptionHolder(String message) {
		super(message);
	}
}
