// Stand-in for the platform audit service client: one changed property of an audit record.
package com.ralnoro.svcs.audit.client;

import java.io.Serializable;

public class AuditEntry implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String propertyName;
	private final String oldValue;
	private final String newValue;

	public AuditEntry(String propertyName, String oldValue, String newValue) {
		this.propertyName = propertyName;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public String getPropertyName() { return propertyName; }
	public String getOldValue() { return oldValue; }
	public String getNewValue() { return newValue; }
}
