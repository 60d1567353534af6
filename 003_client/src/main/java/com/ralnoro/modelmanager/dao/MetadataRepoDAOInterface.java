package com.ralnoro.modelmanager.dao;

import com.ralnoro.modelmanager.exception.ModelManagerException;
import com.ralnoro.services.information.metadata.ColumnInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

import java.util.List;

/**
 * Libraries, tables and columns of the metadata repository, as the data management service lists
 * them.
 */
public interface MetadataRepoDAOInterface {
	String testMethod(String name) throws ModelManagerException;

	List<SASLibraryInterface> retrieveLibraries() throws ModelManagerException;

	/** The tables of the library with this id. */
	List<PhysicalTableInterface> retrieveTables(String id) throws ModelManagerException;

	/** The columns of the table with this id. */
	List<ColumnInterface> retrieveColumns(String id) throws ModelManagerException;
}
