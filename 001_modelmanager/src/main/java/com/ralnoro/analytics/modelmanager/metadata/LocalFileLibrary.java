/*
 * Represents a library for a local file, named by the part of a data source before its first dot:
 * for example, "mylib.scores" gives "mylib". The libref statement is empty until
 * setLibrefStatement stores one. Repository and table lookups throw UnsupportedOperationException.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;

import java.util.List;

public class LocalFileLibrary implements MMLibraryInterface {

	private String libref;
	private String librefStatement = "";

	public LocalFileLibrary(final String dataSource) {
		// With no dot, indexOf returns -1, so substring throws StringIndexOutOfBoundsException.
		libref = dataSource.substring(0, dataSource.indexOf("."));
	}

	@Override
	public String generateLibref() {
		return librefStatement;
	}

	@Override
	public void setLibrefStatement(final String librefStatement) {
		this.librefStatement = librefStatement;
	}

	@Override
	public String getEngine() {
		return "";
	}

	@Override
	public String getLibref() {
		return libref;
	}

	@Override
	public String getName() {
		return libref;
	}

	@Override
	public List<PhysicalTableInterface> getPhysicalTables() {
		throw new UnsupportedOperationException();
	}

	@Override
	public RepositoryInterface getRepository() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object getRepositoryEntity() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void refresh() {
	}

	@Override
	public String getReposId() {
		return "";
	}

}
