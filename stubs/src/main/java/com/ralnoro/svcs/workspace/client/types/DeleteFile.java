// Stand-in for the compute/workspace server: request to delete a file or an empty directory.
package com.ralnoro.svcs.workspace.client.types;

public class DeleteFile {
	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
