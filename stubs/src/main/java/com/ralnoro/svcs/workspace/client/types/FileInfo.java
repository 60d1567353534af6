// Stand-in for the compute/workspace server: size of the file behind a file reference.
package com.ralnoro.svcs.workspace.client.types;

public class FileInfo {
	private final long filesize;

	public FileInfo(long filesize) {
		this.filesize = filesize;
	}

	public long getFilesize() {
		return filesize;
	}

	/** Upper bound of the characters a text stream reads from the file (one per byte at most). */
	public Long getDataLength() {
		return filesize;
	}
}
