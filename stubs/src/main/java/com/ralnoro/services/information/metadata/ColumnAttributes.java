// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information.metadata;

/** The attributes of a column: its names, type ("N" or "C") and lengths, and its description. */
public class ColumnAttributes implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private String description;
	private String columnName;
	private int columnLength;
	private String sasColumnName;
	private String sasColumnType;
	private int sasColumnLength;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public int getColumnLength() {
		return columnLength;
	}

	public void setColumnLength(int columnLength) {
		this.columnLength = columnLength;
	}

	public String getSasColumnName() {
		return sasColumnName;
	}

	public void setSasColumnName(String sasColumnName) {
		this.sasColumnName = sasColumnName;
	}

	public String getSasColumnType() {
		return sasColumnType;
	}

	public void setSasColumnType(String sasColumnType) {
		this.sasColumnType = sasColumnType;
	}

	public int getSasColumnLength() {
		return sasColumnLength;
	}

	public void setSasColumnLength(int sasColumnLength) {
		this.sasColumnLength = sasColumnLength;
	}
}
