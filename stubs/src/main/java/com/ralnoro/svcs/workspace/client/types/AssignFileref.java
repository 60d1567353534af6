// Stand-in for the compute/workspace server: request to assign a file reference to a file.
package com.ralnoro.svcs.workspace.client.types;

public class AssignFileref {
	private String externalFile;

	public String getExternalFile() {
		return externalFile;
	}

	public void setExternalFile(String externalFile) {
		this.externalFile = externalFile;
	}
}
