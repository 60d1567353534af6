/*
 * Looks up the metadata server's libraries, the physical tables of one library and the columns of
 * one table, all through the injected model management service. setRemoteModelManagement must run
 * before any lookup, because each method goes through that service. Each lookup wraps any
 * exception in ModelManagerException and returns a new ArrayList that the caller may change.
 */
package com.ralnoro.modelmanager.dao;

import com.ralnoro.analytics.modelmanager.server.RemoteModelManagementImpl;
import com.ralnoro.modelmanager.exception.ModelManagerException;
import com.ralnoro.services.information.metadata.ColumnInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The libraries of the metadata server, their tables and the tables' columns.
 */
public class MetadataRepoDAO implements MetadataRepoDAOInterface {
	private RemoteModelManagementImpl remoteModelManagement;

	public void setRemoteModelManagement(RemoteModelManagementImpl remoteModelManagement) {
		this.remoteModelManagement = remoteModelManagement;
	}

	/** Answers with the name and the number of libraries the metadata server has. */
	@Override
	public String testMethod(String name) throws ModelManagerException {
		// Counts through retrieveLibraries, so a failed lookup reaches the caller as
		// ModelManagerException; for name "x" and three libraries the answer is "x@3".
		return name + "@" + retrieveLibraries().size();
	}

	@Override
	public List<SASLibraryInterface> retrieveLibraries() throws ModelManagerException {
		try {
			// Arrays.asList gives a fixed-size view of the array, and copying it into an ArrayList
			// lets callers add or remove entries.
			return new ArrayList<SASLibraryInterface>(Arrays.asList(remoteModelManagement.getSASLibraries()));
		} catch (Exception e) {
			throw new ModelManagerException(e);
		}
	}

	@Override
	public List<PhysicalTableInterface> retrieveTables(String id) throws ModelManagerException {
		try {
			// The id must name a library; any other object fails the cast, and the catch below
			// turns that into ModelManagerException.
			SASLibraryInterface library = (SASLibraryInterface) remoteModelManagement.getRepository().getObject(id);
			return new ArrayList<PhysicalTableInterface>(library.getPhysicalTables());
		} catch (Exception e) {
			throw new ModelManagerException(e);
		}
	}

	@Override
	public List<ColumnInterface> retrieveColumns(String id) throws ModelManagerException {
		try {
			// The id must name a physical table; any other object fails the cast and surfaces as
			// ModelManagerException.
			PhysicalTableInterface table = (PhysicalTableInterface) remoteModelManagement.getRepository().getObject(id);
			return new ArrayList<ColumnInterface>(table.getColumns());
		} catch (Exception e) {
			throw new ModelManagerException(e);
		}
	}
}
