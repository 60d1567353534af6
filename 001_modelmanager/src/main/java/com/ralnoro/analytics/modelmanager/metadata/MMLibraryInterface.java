package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;

import java.util.List;

/**
 * Library view shared by the metadata-backed MMLibrary and MetadataLibrary and by
 * LocalFileLibrary, which has no repository behind it.
 */
public interface MMLibraryInterface {

	/**
	 * This method is used to generate a SAS Library reference statement.
	 *
	 * @return String value of a SAS Library reference statement
	 */
	public String generateLibref();

	/**
	 * Only LocalFileLibrary keeps this value. The metadata-backed implementations ignore it.
	 */
	public void setLibrefStatement(final String libref);

	/**
	 * This method is used to retrieve SAS Library reference.
	 *
	 * @return String value of a SAS Library reference
	 */
	public String getLibref();

	public String getEngine();

	public void refresh();

	public String getName();

	public RepositoryInterface getRepository();

	public Object getRepositoryEntity();

	public List<PhysicalTableInterface> getPhysicalTables();

	public String getReposId();

}
