/*
 * Wraps a PhysicalTableInterface and exposes its columns, name and library in model-manager form,
 * turning checked failures into RuntimeException. Every value derived from the library goes
 * through getLibrary, which builds a new MMLibrary on each call.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.DatabaseSchema;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.RelationalSchema;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.services.information.metadata.ColumnInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MMPhysicalTable implements MMPhysicalTableInterface {
	private PhysicalTableInterface table = null;

	public MMPhysicalTable(final PhysicalTableInterface table) {
		this.table = table;
	}

	/**
	 * Copies the name, description, length and type of each column into a ColumnDTO, keeping the
	 * table's column order.
	 */
	public List<ColumnDTO> getColumns() {
		try {
			List<ColumnDTO> rtnVal = new ArrayList<ColumnDTO>();
			List<ColumnInterface> columns = table.getColumns();
			for (ColumnInterface column : columns) {
				ColumnDTO dto = new ColumnDTO();
				dto.setSasColumnLen(column.getColumnAttributes().getSasColumnLength());
				dto.setDescription(column.getColumnAttributes().getDescription());
				dto.setSasColumnType(column.getColumnAttributes().getSasColumnType());
				dto.setName(column.getName());
				rtnVal.add(dto);
			}
			return rtnVal;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public MMLibraryInterface getLibrary() {
		try {
			return new MMLibrary(table.getLibrary());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Prefers the table name. An empty table name falls back to the metadata object name, while a
	 * null one is returned as null.
	 */
	public String getName() {
		try {
			String tableName = table.getTableName();
			if (!"".equals(tableName)) {
				return tableName;
			} else {
				return table.getName();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public String getLibraryName() {
		String rtnVal = "";
		try {
			// Finds the library through the table's package. A SASLibrary package gives the
			// schema's name. A DatabaseSchema gives the name of the last SASLibrary among the
			// packages that use it. Any other package leaves an empty string.
			PhysicalTable pt = (PhysicalTable) table.getRepositoryEntity();
			RelationalSchema rSchema = pt.getTablePackage();

			if (rSchema instanceof SASLibrary) {
				rtnVal = ((SASLibraryInterface) table.getSchema()).getName();
			} else if (rSchema instanceof DatabaseSchema) {
				DatabaseSchema dsSchema = (DatabaseSchema) rSchema;
				AssociationList list = dsSchema.getUsedByPackages();
				Iterator<Object> iterator = list.iterator();
				while (iterator.hasNext()) {
					Object obj = iterator.next();
					if (obj instanceof SASLibrary) {
						rtnVal = ((SASLibrary) obj).getName();
					}
				}
			}
		} catch (Throwable t) {
			throw new RuntimeException(t);
		}
		return rtnVal;
	}

	public String getLibref() {
		return getLibrary().getLibref();
	}

	public String getLibrefStatement() {
		return getLibrary().generateLibref();
	}

	public void setLibrefStatement(final String librefStatement) {
		throw new UnsupportedOperationException();

	}

	public String getDataSource() {
		try {
			// Combines the library name, not the libref, with the metadata name: for example,
			// "Sales" and "Orders" give "Sales.Orders".
			return getLibrary().getName() + "." + table.getName();
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String getSbipPath() {
		String sbipPath = "";
		try {
			sbipPath = table.getPathUrl().toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return sbipPath;

	}

	@Override
	public String getReposId() {
		String resositoryId = "";
		try {
			resositoryId = table.getReposId();
		} catch (RemoteException e) {
			// A remote failure is printed, and an empty id is returned instead of an exception.
			e.printStackTrace();
		}
		return resositoryId;
	}

	@Override
	public String getLibrefDotTable() {
		// Joins the libref and getName(): for example, "mylib" and "SCORES" give "mylib.SCORES".
		// getLibref builds the library anew for this call.
		return new StringBuilder(this.getLibref()).append(".").append(this.getName()).toString();
	}
}
