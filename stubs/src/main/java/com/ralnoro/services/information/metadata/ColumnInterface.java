// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

/** A column of a table (type Column, stored below its table). {@link Column} implements it. */
public interface ColumnInterface extends MetadataInterface {
	public ColumnAttributes getColumnAttributes() throws ServiceException, RemoteException;

	public void setColumnAttributes(ColumnAttributes attributes) throws ServiceException, RemoteException;

	/** Places the column in the table (a column not yet stored is stored there by add()). */
	public void setTable(PhysicalTableInterface table) throws ServiceException, RemoteException;
}
