// Stand-in for the metadata server's registration of the compute server's libraries: every schema of the
// workspace stand-in's H2 database (see LocalWorkspace; not H2's own INFORMATION_SCHEMA, the application's
// PUBLIC tables or the session's WORK library) is a library (type SASLibrary) in the folder Libraries/<schema>
// of the repository METASERVER, each of its tables a PhysicalTable in that folder with the table's columns.
// What is new in the database is registered when libraries are searched; nothing registered is removed.
package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.Column;
import com.ralnoro.services.information.metadata.ColumnAttributes;
import com.ralnoro.services.information.metadata.ColumnInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.Library;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.Table;
import com.ralnoro.svcs.workspace.client.LocalWorkspaceFactoryService;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

final class WorkspaceLibraries {
	static final String REPOSITORY = "METASERVER";
	private static final String FOLDER = "Libraries";
	private static final String COLUMNS = "SELECT table_schema, table_name, column_name, data_type, character_maximum_length"
			+ " FROM information_schema.columns WHERE table_schema NOT IN (?, ?, ?)"
			+ " ORDER BY table_schema, table_name, ordinal_position";

	private WorkspaceLibraries() {
	}

	/** Registers the libraries, tables and columns of the database that the repository does not hold yet. */
	static synchronized void register(LocalRepository repository) throws ServiceException, RemoteException {
		FolderInterface libraries = subfolder(repository.getRepositoryRoot(), FOLDER);
		try (Connection c = new org.h2.Driver().connect(LocalWorkspaceFactoryService.dbUrl(), new Properties());
				PreparedStatement st = c.prepareStatement(COLUMNS)) {
			st.setString(1, "information_schema");
			st.setString(2, "public");
			st.setString(3, "work");
			ResultSet rs = st.executeQuery();
			Library library = null;
			Table table = null;
			while (rs.next()) {
				if (library == null || !library.getName().equals(rs.getString(1))) {
					library = library(repository, subfolder(libraries, rs.getString(1)), rs.getString(1));
					table = null;
				}
				if (table == null || !table.getName().equalsIgnoreCase(rs.getString(2)))
					table = table(library, rs.getString(2));
				column(repository, table, rs.getString(3), rs.getString(4), rs.getInt(5));
			}
		} catch (SQLException e) {
			throw new ServiceException(e, "Cannot read the libraries of the compute server: " + e.getMessage());
		}
	}

	private static FolderInterface subfolder(FolderInterface parent, String name) throws ServiceException, RemoteException {
		FolderInterface f = parent.getSubfolder(name);
		return f != null ? f : parent.makeSubfolder(name);
	}

	/** The library of the schema, its libref the schema's name. */
	private static Library library(LocalRepository repository, FolderInterface folder, String schema)
			throws ServiceException, RemoteException {
		Library library = (Library) folder.getItemByType("SASLibrary", schema);
		if (library == null) {
			library = (Library) repository.newObject(schema, "SASLibrary");
			library.setAttribute(Library.LIBREF, schema.toUpperCase());
			folder.addItem(library);
		}
		return library;
	}

	/** The table of the library of that name (in any case), registered in the library's folder when missing. */
	private static Table table(Library library, String name) throws ServiceException, RemoteException {
		for (PhysicalTableInterface t : library.getPhysicalTables())
			if (t.getName().equalsIgnoreCase(name))
				return (Table) t;
		Table table = (Table) library.getParent().addNewItem(name, "PhysicalTable");
		table.setTableName(name);
		library.addTable(table);
		table.update();
		return table;
	}

	/** Registers the column when the table has none of that name: character types as C of their length, others N. */
	private static void column(LocalRepository repository, Table table, String name, String dataType, int length)
			throws ServiceException, RemoteException {
		for (ColumnInterface c : table.getColumns())
			if (c.getName().equalsIgnoreCase(name))
				return;
		boolean numeric = dataType.toUpperCase().matches(".*(INT|DOUBLE|REAL|NUMERIC|DECIMAL|FLOAT|BOOLEAN|DATE|TIME).*");
		ColumnAttributes a = new ColumnAttributes();
		a.setColumnName(name);
		a.setSasColumnName(name);
		a.setSasColumnType(numeric ? "N" : "C");
		a.setColumnLength(numeric ? 8 : length);
		a.setSasColumnLength(numeric ? 8 : length);
		Column column = (Column) repository.newObject(name, "Column");
		column.setColumnAttributes(a);
		table.addColumn(column);
	}
}
