// Stand-in for the compute/workspace server: request to list a directory.
package com.ralnoro.svcs.workspace.client.types;

public class FilesInPathType {
	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
