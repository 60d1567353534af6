// Stand-in for the compute/workspace server: one entry of a directory listing.
package com.ralnoro.svcs.workspace.client.types;

import java.util.Calendar;

public class SASFile {
	private final String fileName;
	private final boolean directory;
	private final Calendar modificationTime;

	public SASFile(String fileName, boolean directory, Calendar modificationTime) {
		this.fileName = fileName;
		this.directory = directory;
		this.modificationTime = modificationTime;
	}

	public String getFileName() {
		return fileName;
	}

	public boolean isDirectory() {
		return directory;
	}

	public Calendar getModificationTime() {
		return modificationTime;
	}
}
