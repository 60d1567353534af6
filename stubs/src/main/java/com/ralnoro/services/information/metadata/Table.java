// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.LocalStore;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * A table (type PhysicalTable): its columns are the Column items below it, its schema (library)
 * is kept as the schema's GUID in the property {@link #SCHEMA}.
 */
public class Table extends Metadata implements PhysicalTableInterface {
	public static final String SCHEMA = "{urn:ralnoro:localstore:metadata}schema";
	private static final String TABLE_NAME = "{urn:ralnoro:localstore:metadata}tableName";
	private static final String NUM_ROWS = "{urn:ralnoro:localstore:metadata}numRows";

	public Table() throws RemoteException {
		super();
	}

	/** The table's physical name, "" when none is set. */
	public String getTableName() throws ServiceException, RemoteException {
		String n = getAttribute(TABLE_NAME);
		return n == null ? "" : n;
	}

	public void setTableName(String name) throws ServiceException, RemoteException {
		setAttribute(TABLE_NAME, name);
	}

	public PhysicalTableAttributes getPhysicalTableAttributes() throws ServiceException, RemoteException {
		PhysicalTableAttributes a = new PhysicalTableAttributes();
		a.setSasTableName(getAttribute(TABLE_NAME));
		return a;
	}

	public void setPhysicalTableAttributes(PhysicalTableAttributes attributes) throws ServiceException, RemoteException {
		setTableName(attributes.getSasTableName());
	}

	public List<ColumnInterface> getColumns() throws ServiceException, RemoteException {
		List<ColumnInterface> l = new ArrayList<ColumnInterface>();
		for (LocalStore.Node c : store().children(item())) {
			MetadataInterface m = store().objectFor(c);
			if (m instanceof ColumnInterface)
				l.add((ColumnInterface) m);
		}
		return l;
	}

	/** Stores a new column below the table, or moves a stored one here. */
	public void addColumn(ColumnInterface column) throws ServiceException, RemoteException {
		place((Metadata) column);
	}

	public void addColumnAt(ColumnInterface column, int index) throws ServiceException, RemoteException {
		addColumn(column);
		store().reorder(((Metadata) column).item(), index);
	}

	public void removeColumn(ColumnInterface column) throws ServiceException, RemoteException {
		if (((Metadata) column).item().getParent() != item())
			throw new ServiceException(column.getName() + " is not a column of " + getName());
		column.delete();
	}

	/** The schema when it is a library, else the first library that uses the schema. */
	public SASLibraryInterface getLibrary() throws ServiceException, RemoteException {
		RelationalSchemaInterface schema = getSchema();
		if (schema == null || schema instanceof SASLibraryInterface)
			return (SASLibraryInterface) schema;
		Filter f = new Filter();
		f.setType("SASLibrary");
		f.addSearchOption(SCHEMA, schema.getGUID());
		List<?> l = getRepository().search(f);
		return l.isEmpty() ? null : (SASLibraryInterface) l.get(0);
	}

	public RelationalSchemaInterface getSchema() throws ServiceException, RemoteException {
		String guid = getAttribute(SCHEMA);
		LocalStore.Node n = guid == null ? null : store().byGuid(guid);
		MetadataInterface m = n == null ? null : store().objectFor(n);
		return m instanceof RelationalSchemaInterface ? (RelationalSchemaInterface) m : null;
	}

	public void setSchema(RelationalSchemaInterface schema) throws ServiceException, RemoteException {
		setAttribute(SCHEMA, schema == null ? null : schema.getGUID());
	}

	/** The number of rows, -1 while it is not known. */
	public double getNumRows() throws ServiceException, RemoteException {
		String n = getAttribute(NUM_ROWS);
		return n == null ? -1 : Double.parseDouble(n);
	}

	public void setNumRows(double rows) throws ServiceException, RemoteException {
		setAttribute(NUM_ROWS, Double.toString(rows));
	}

	public List getRoles() throws ServiceException, RemoteException {
		return new ArrayList<Object>(associations("Roles"));
	}

	public void addRole(DataTableRoleInterface role) throws ServiceException, RemoteException {
		if (!associations("Roles").contains(role))
			associations("Roles").add(role);
	}

	/** Adds the role the table plays in the context. */
	public void addRole(String context, String role) throws ServiceException, RemoteException {
		addRole(new Role(context, role));
	}

	public void removeRole(DataTableRoleInterface role) throws ServiceException, RemoteException {
		associations("Roles").remove(role);
	}

	/** The classifier maps that read the table. */
	public List getSourceClassifierMaps() throws ServiceException, RemoteException {
		return new ArrayList<Object>(associations("SourceClassifierMaps"));
	}

	/** The classifier maps that write the table. */
	public List getTargetClassifierMaps() throws ServiceException, RemoteException {
		return new ArrayList<Object>(associations("TargetClassifierMaps"));
	}

	/** A role given by context and role name. */
	static final class Role implements DataTableRoleInterface, java.io.Serializable {
		private static final long serialVersionUID = 1L;
		private final String context;
		private final String role;

		Role(String context, String role) {
			this.context = context;
			this.role = role;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Role && ((Role) o).context.equals(context) && ((Role) o).role.equals(role);
		}

		@Override
		public int hashCode() {
			return context.hashCode() * 31 + role.hashCode();
		}

		@Override
		public String toString() {
			return context + ":" + role;
		}
	}
}
