/*
 * Names a table by library id and table name, together with the chosen columns as a list of
 * untyped objects.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;
import java.util.List;

public class DatasourceRequestDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String libraryId;
	private String tableName;
	private List<Object> columns;

	public String getLibraryId() {
		return libraryId;
	}

	public void setLibraryId(String libraryId) {
		this.libraryId = libraryId;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public List<Object> getColumns() {
		return columns;
	}

	public void setColumns(List<Object> columns) {
		this.columns = columns;
	}
}
