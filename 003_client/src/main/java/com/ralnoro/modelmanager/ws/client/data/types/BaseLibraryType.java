/*
 * Serializable library details, a libref and a statement string, both null until set; LibraryType
 * carries it as its detail type.
 */
package com.ralnoro.modelmanager.ws.client.data.types;

import java.io.Serializable;

public class BaseLibraryType implements Serializable {
	private static final long serialVersionUID = 1L;
	private String libRef;
	private String libStmt;

	public String getLibRef() {
		return libRef;
	}

	public void setLibRef(String libRef) {
		this.libRef = libRef;
	}

	public String getLibStmt() {
		return libStmt;
	}

	public void setLibStmt(String libStmt) {
		this.libStmt = libStmt;
	}
}
