/*
 * Serializable table details naming the parent library both by id and by name, each null until
 * set; TableType wraps it through MetadataType.
 */
package com.ralnoro.modelmanager.ws.client.data.types;

import java.io.Serializable;

public class BaseTableType implements Serializable {
	private static final long serialVersionUID = 1L;
	private String parentLibId;
	private String parentLibName;

	public String getParentLibId() {
		return parentLibId;
	}

	public void setParentLibId(String parentLibId) {
		this.parentLibId = parentLibId;
	}

	public String getParentLibName() {
		return parentLibName;
	}

	public void setParentLibName(String parentLibName) {
		this.parentLibName = parentLibName;
	}
}
