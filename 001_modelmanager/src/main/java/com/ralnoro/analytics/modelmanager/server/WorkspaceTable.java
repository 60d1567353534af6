package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.analytics.modelmanager.metadata.ColumnDTO;
import com.ralnoro.analytics.modelmanager.metadata.LocalFileLibrary;
import com.ralnoro.analytics.modelmanager.metadata.MMDataModel;
import com.ralnoro.analytics.modelmanager.metadata.MMLibraryInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMPhysicalTableInterface;
import com.ralnoro.analytics.modelmanager.score.ExecutionResultsImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * A table of a library that code (the startup code) assigns on the compute server, named by a data
 * source "libref.table:sas-library". Its columns are read from the table itself.
 */
public class WorkspaceTable implements MMPhysicalTableInterface {

	/** Marks a data source of a library of the compute server, not of the metadata server. */
	public static final String LOCAL_LIBRARY_SUFFIX = ":sas-library";

	private final Executor executor;
	private final String libref;
	private final String table;
	private String librefStatement;

	public WorkspaceTable(Executor executor, String libref, String table, String librefStatement) {
		this.executor = executor;
		this.libref = libref;
		this.table = table;
		this.librefStatement = librefStatement;
	}

	public MMLibraryInterface getLibrary() {
		LocalFileLibrary library = new LocalFileLibrary(getDataSource());
		library.setLibrefStatement(librefStatement);
		return library;
	}

	public String getLibraryName() {
		return libref;
	}

	public String getLibref() {
		return libref;
	}

	public String getName() {
		return table;
	}

	/** The columns with their type (N or C) and length. */
	public List<ColumnDTO> getColumns() {
		try {
			ExecutionResultsImpl results = executor.operationWithSession("select * from " + getLibrefDotTable(), table,
					librefStatement, 0, 1, false);
			MMDataModel data = results.getDataModel();
			if (data == null) {
				throw new IllegalStateException("Cannot read " + getLibrefDotTable() + ": " + results.getSASLog());
			}
			List<ColumnDTO> rtnVal = new ArrayList<ColumnDTO>();
			for (int i = 0; i < data.getNumVars(); i++) {
				ColumnDTO column = new ColumnDTO();
				column.setName(data.getVarName(i));
				column.setSasColumnType(data.getVarType(i));
				column.setSasColumnLen(data.getVarLength(i));
				rtnVal.add(column);
			}
			return rtnVal;
		} catch (java.rmi.RemoteException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getLibrefStatement() {
		return librefStatement;
	}

	public void setLibrefStatement(String librefStatement) {
		this.librefStatement = librefStatement;
	}

	/** The data source that names this table, with its library-kind suffix, as the services name such tables. */
	public String getDataSource() {
		return libref + "." + table + LOCAL_LIBRARY_SUFFIX;
	}

	public String getLibrefDotTable() {
		return libref + "." + table;
	}

	public String getSbipPath() {
		return getDataSource();
	}

	public String getReposId() {
		return "";
	}
}
