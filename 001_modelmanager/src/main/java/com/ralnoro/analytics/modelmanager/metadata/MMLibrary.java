/*
 * Wraps a SASLibraryInterface as an MMLibraryInterface. Each call is forwarded to the wrapped
 * library, and checked failures are rethrown as RuntimeException with the original as cause, so
 * callers need no throws clauses. MMPhysicalTable.getLibrary builds a new instance of this class
 * on every call.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

import java.rmi.RemoteException;
import java.util.List;

public class MMLibrary implements MMLibraryInterface {

	private SASLibraryInterface sasLibrary;

	public MMLibrary(SASLibraryInterface sasLibrary) {
		this.sasLibrary = sasLibrary;
	}

	@Override
	public String generateLibref() {
		try {
			return sasLibrary.generateLibref();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String getLibref() {
		try {
			return sasLibrary.getLibref();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String getEngine() {
		try {
			return sasLibrary.getEngine();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void refresh() {
		try {
			sasLibrary.refresh();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Only RemoteException is wrapped here; unchecked exceptions pass through as they are, unlike
	 * in the methods that catch Exception.
	 */
	@Override
	public String getName() {
		try {
			return sasLibrary.getName();
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public RepositoryInterface getRepository() {
		try {
			return sasLibrary.getRepository();
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public Object getRepositoryEntity() {
		try {
			return sasLibrary.getRepositoryEntity();
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public List<PhysicalTableInterface> getPhysicalTables() {
		try {
			return sasLibrary.getPhysicalTables();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String getReposId() {
		try {
			return sasLibrary.getReposId();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Ignored: generateLibref always asks the wrapped library, so a value set here is never
	 * returned.
	 */
	@Override
	public void setLibrefStatement(final String librefStatement) {
	}

}
