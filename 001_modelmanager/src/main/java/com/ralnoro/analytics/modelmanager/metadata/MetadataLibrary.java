/*
 * Adapts a SASLibraryInterface to MMLibraryInterface by delegation, in the same shape as
 * MMLibrary. Each query or refresh goes to the wrapped library, and checked exceptions come back
 * wrapped in RuntimeException with the original as cause.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

import java.rmi.RemoteException;
import java.util.List;

public class MetadataLibrary implements MMLibraryInterface {

	private SASLibraryInterface library;

	public MetadataLibrary(SASLibraryInterface library) {
		this.library = library;
	}

	/**
	 * Every Exception, unchecked ones included, is wrapped, so callers only ever see a
	 * RuntimeException from this method.
	 */
	@Override
	public String generateLibref() {
		try {
			return library.generateLibref();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String getEngine() {
		try {
			return library.getEngine();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String getLibref() {
		try {
			return library.getLibref();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String getName() {
		try {
			return library.getName();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public List<PhysicalTableInterface> getPhysicalTables() {
		try {
			return library.getPhysicalTables();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Only RemoteException is caught in getRepository, getRepositoryEntity and getReposId, so
	 * unchecked exceptions from these calls reach the caller unwrapped.
	 */
	@Override
	public RepositoryInterface getRepository() {
		try {
			return library.getRepository();
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public Object getRepositoryEntity() {
		try {
			return library.getRepositoryEntity();
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void refresh() {
		try {
			library.refresh();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String getReposId() {
		{
			try {
				return library.getReposId();
			} catch (RemoteException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Does nothing; generateLibref always asks the wrapped library, so there is no stored
	 * statement to replace.
	 */
	@Override
	public void setLibrefStatement(final String librefStatement) {
	}

}
