// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

/** A library of the metadata server (type SASLibrary). {@link Library} implements it. */
public interface SASLibraryInterface extends RelationalSchemaInterface {
	public String getLibref() throws ServiceException, RemoteException;

	/** The LIBNAME statement that assigns the library. */
	public String generateLibref() throws ServiceException, RemoteException;

	public String getEngine() throws ServiceException, RemoteException;

	public List<PhysicalTableInterface> getPhysicalTables() throws ServiceException, RemoteException;

	public void addTable(PhysicalTableInterface table) throws ServiceException, RemoteException;
}
