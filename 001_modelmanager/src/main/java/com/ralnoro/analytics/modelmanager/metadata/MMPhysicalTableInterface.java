package com.ralnoro.analytics.modelmanager.metadata;

import java.util.List;

/**
 * Table contract pairing a table with its library, with both name-based and libref-based qualified
 * names.
 */
public interface MMPhysicalTableInterface {

	/**
	 * This method is used to get the library of this physical table.
	 */
	public MMLibraryInterface getLibrary();

	public String getLibraryName();

	/**
	 * This method is used to get libref.
	 */
	public String getLibref();

	public String getName();

	public List<ColumnDTO> getColumns();

	public String getLibrefStatement();

	public void setLibrefStatement(String librefStatement);

	/**
	 * In MMPhysicalTable this joins the library name and table object name, while
	 * getLibrefDotTable joins the libref and table name.
	 */
	public String getDataSource();

	/**
	 * This method is used to get a fully qualified path (libref.tablename)
	 */
	public String getLibrefDotTable();

	public String getSbipPath();

	public String getReposId();
}
