// Stand-in for the compute/workspace server: the path of a created directory.
package com.ralnoro.svcs.workspace.client.types;

public class MakeDirectoryResponse {
	private final String fullPath;

	public MakeDirectoryResponse(String fullPath) {
		this.fullPath = fullPath;
	}

	public String getFullPath() {
		return fullPath;
	}
}
