// Stand-in for the compute/workspace server: the entries of a listed directory.
package com.ralnoro.svcs.workspace.client.types;

import java.util.List;

public class ListFilesResponse {
	private final List<SASFile> files;

	public ListFilesResponse(List<SASFile> files) {
		this.files = files;
	}

	public List<SASFile> getFiles() {
		return files;
	}
}
