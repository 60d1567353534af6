/*
 * Carries column descriptions as ColumnDTO, rows as a list of raw ArrayLists, and four ints named
 * anchor, columnCount, rowCount and totalRows, all 0 until set.
 */
package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.metadata.ColumnDTO;

import java.io.Serializable;
import java.util.ArrayList;

public class DatasetDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<ColumnDTO> columns;
	/**
	 * The rows use the raw ArrayList type, so element types are not checked at compile time, and
	 * each value must be serializable for the DTO to be serialized.
	 */
	private ArrayList<ArrayList> values;
	private int anchor;
	/**
	 * The counts are set on their own and are not derived from columns or values, so callers must
	 * keep them consistent.
	 */
	private int columnCount;
	private int rowCount;
	private int totalRows;

	public ArrayList<ColumnDTO> getColumns() {
		return columns;
	}

	public void setColumns(ArrayList<ColumnDTO> columns) {
		this.columns = columns;
	}

	public ArrayList<ArrayList> getValues() {
		return values;
	}

	public void setValues(ArrayList<ArrayList> values) {
		this.values = values;
	}

	public int getAnchor() {
		return anchor;
	}

	public void setAnchor(int anchor) {
		this.anchor = anchor;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public int getRowCount() {
		return rowCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public int getTotalRows() {
		return totalRows;
	}

	public void setTotalRows(int totalRows) {
		this.totalRows = totalRows;
	}
}
