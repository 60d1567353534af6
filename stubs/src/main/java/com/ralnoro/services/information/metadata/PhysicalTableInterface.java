// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

/** A table of the metadata server (type PhysicalTable), holding its columns. {@link Table} implements it. */
public interface PhysicalTableInterface extends MetadataInterface {
	public String getTableName() throws ServiceException, RemoteException;

	public void setTableName(String name) throws ServiceException, RemoteException;

	public PhysicalTableAttributes getPhysicalTableAttributes() throws ServiceException, RemoteException;

	public void setPhysicalTableAttributes(PhysicalTableAttributes attributes) throws ServiceException, RemoteException;

	public List<ColumnInterface> getColumns() throws ServiceException, RemoteException;

	public void addColumn(ColumnInterface column) throws ServiceException, RemoteException;

	public void addColumnAt(ColumnInterface column, int index) throws ServiceException, RemoteException;

	public void removeColumn(ColumnInterface column) throws ServiceException, RemoteException;

	public SASLibraryInterface getLibrary() throws ServiceException, RemoteException;

	public RelationalSchemaInterface getSchema() throws ServiceException, RemoteException;

	public void setSchema(RelationalSchemaInterface schema) throws ServiceException, RemoteException;

	public double getNumRows() throws ServiceException, RemoteException;

	public void setNumRows(double rows) throws ServiceException, RemoteException;

	public List getRoles() throws ServiceException, RemoteException;

	public void addRole(DataTableRoleInterface role) throws ServiceException, RemoteException;

	public void addRole(String context, String role) throws ServiceException, RemoteException;

	public void removeRole(DataTableRoleInterface role) throws ServiceException, RemoteException;

	public List getSourceClassifierMaps() throws ServiceException, RemoteException;

	public List getTargetClassifierMaps() throws ServiceException, RemoteException;
}
