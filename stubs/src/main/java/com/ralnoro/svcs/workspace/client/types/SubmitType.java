// Stand-in for the compute/workspace server: code submitted to a workspace session.
package com.ralnoro.svcs.workspace.client.types;

public class SubmitType {
	private String sourceLine;

	public String getSourceLine() {
		return sourceLine;
	}

	public void setSourceLine(String sourceLine) {
		this.sourceLine = sourceLine;
	}
}
