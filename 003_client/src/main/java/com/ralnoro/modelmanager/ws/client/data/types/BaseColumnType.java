/*
 * Serializable column details, an int length and a type string; length is 0 and type null until
 * set. ColumnType carries it through MetadataType.
 */
package com.ralnoro.modelmanager.ws.client.data.types;

import java.io.Serializable;

public class BaseColumnType implements Serializable {
	private static final long serialVersionUID = 1L;
	private int sasColumnLen;
	private String sasColumnType;

	public int getSasColumnLen() {
		return sasColumnLen;
	}

	public void setSasColumnLen(int sasColumnLen) {
		this.sasColumnLen = sasColumnLen;
	}

	public String getSasColumnType() {
		return sasColumnType;
	}

	public void setSasColumnType(String sasColumnType) {
		this.sasColumnType = sasColumnType;
	}
}
