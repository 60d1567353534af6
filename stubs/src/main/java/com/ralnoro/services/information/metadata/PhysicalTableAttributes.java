// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information.metadata;

/** The physical attributes of a table. */
public class PhysicalTableAttributes implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private String sasTableName;

	public String getSasTableName() {
		return sasTableName;
	}

	public void setSasTableName(String sasTableName) {
		this.sasTableName = sasTableName;
	}
}
