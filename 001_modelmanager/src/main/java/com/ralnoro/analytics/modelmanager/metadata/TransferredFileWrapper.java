package com.ralnoro.analytics.modelmanager.metadata;

import java.io.Serializable;

/**
 * A file handed to the repository: its client path and its data, a String for a text file or a
 * byte[] for a binary one.
 */
public class TransferredFileWrapper implements Serializable {

	private static final long serialVersionUID = 1L;

	private String path;
	private Object data;

	public TransferredFileWrapper() {
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
