/*
 * Exposes a physical table's properties and changes by id. Most methods fetch the object from
 * getMmRepository(), cast it to PhysicalTableInterface and forward the call, doing a fresh lookup
 * each time. getTableDTOByRepoId instead looks the object up through getRemoteModelManagement(),
 * and getColumns converts columns to ColumnDTOs with the shared fillInColumnDTO helper.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.metadata.ColumnDTO;
import com.ralnoro.analytics.modelmanager.metadata.MMPhysicalTable;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.modelmanager.client.PhysicalTableServiceInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ColumnInterface;
import com.ralnoro.services.information.metadata.DataTableRoleInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PhysicalTableAttributes;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.RelationalSchemaInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class PhysicalTableDelegate extends MetadataDelegate  implements
		PhysicalTableServiceInterface {

   /**
    * Copies the column name and the SAS length, type and description from the column attributes
    * into the given dto, which is changed in place. Any exception from these getters is rethrown
    * wrapped in RuntimeException, so getColumns can fail with an unchecked exception.
    */
   public static void fillInColumnDTO(ColumnInterface column, ColumnDTO dto) {
      try {
         dto.setName(column.getName());
         dto.setSasColumnLen(column.getColumnAttributes().getSasColumnLength());
         dto.setSasColumnType(column.getColumnAttributes().getSasColumnType());
         dto.setDescription(column.getColumnAttributes().getDescription());
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
   }

   /**
    * Returns null rather than throwing when the id resolves to anything other than a physical
    * table, including a null result, since instanceof is false for null.
    */
   @Override
   public TableDTO getTableDTOByRepoId(String repoId) throws RemoteException, ServiceException {
      MetadataInterface table = getRemoteModelManagement().getObjectByID(repoId);
      if ( table instanceof PhysicalTableInterface ) {
         return new TableDTO((PhysicalTableInterface)table);
      }
      return null;
   }

	public void addColumn(String id, ColumnInterface column)
			throws ServiceException, RemoteException {
		((PhysicalTableInterface) getMmRepository().getObject(id))
				.addColumn(column);
	}

	/**
	 * The index is passed through unchanged; its valid range is whatever the table's addColumnAt
	 * accepts.
	 */
	public void addColumnAt(String id, ColumnInterface column, int index)
			throws ServiceException, RemoteException {
		((PhysicalTableInterface) getMmRepository().getObject(id))
				.addColumnAt(column, index);

	}

	public void addRole(String id, DataTableRoleInterface role)
			throws ServiceException, RemoteException {
		((PhysicalTableInterface) getMmRepository().getObject(id)).addRole(role);

	}

	/**
	 * Overload taking the role as a context and an object-role string, forwarded to the table's
	 * two-argument addRole.
	 */
	public void addRole(String id, String context, String objectRole)
			throws ServiceException, RemoteException {
		((PhysicalTableInterface) getMmRepository().getObject(id)).addRole(
            context, objectRole);

	}

	public List<ColumnDTO> getColumns(String id) throws ServiceException,
			RemoteException {
		// Each column becomes a new ColumnDTO in the table's order; a table with no columns gives
		// an empty list.
		List<ColumnInterface> columnList = ((PhysicalTableInterface) getMmRepository()
				.getObject(id)).getColumns();
		List<ColumnDTO> rtnVal = new ArrayList<ColumnDTO>();
		for ( ColumnInterface column : columnList ) {
			ColumnDTO dto = new ColumnDTO();
			fillInColumnDTO(column,dto);
			rtnVal.add(dto);
		}
		return rtnVal;
	}

	public SASLibraryInterface getLibrary(String id) throws ServiceException,
			RemoteException {
		return ((PhysicalTableInterface) getMmRepository().getObject(id)).getLibrary();
	}

	public double getNumRows(String id) throws ServiceException,
			RemoteException {
		return ((PhysicalTableInterface) getMmRepository().getObject(id))
				.getNumRows();
	}

	public PhysicalTableAttributes getPhysicalTableAttributes(String id)
			throws ServiceException, RemoteException {
		return ((PhysicalTableInterface) getMmRepository().getObject(id))
				.getPhysicalTableAttributes();
	}

	/**
	 * Raw List: the element type is whatever the table returns, so callers must cast.
	 */
	public List getRoles(String id) throws ServiceException, RemoteException {
		return ((PhysicalTableInterface) getMmRepository().getObject(id))
				.getRoles();
	}

	public RelationalSchemaInterface getSchema(String id)
			throws ServiceException, RemoteException {
		return ((PhysicalTableInterface) getMmRepository().getObject(id))
				.getSchema();
	}

	/**
	 * Source and target classifier maps come back as raw Lists straight from the table.
	 */
	public List getSourceClassifierMaps(String id) throws ServiceException,
			RemoteException {
		return ((PhysicalTableInterface) getMmRepository().getObject(
				id)).getSourceClassifierMaps();
	}

	public String getTableName(String id) throws ServiceException,
			RemoteException {
		return ((PhysicalTableInterface) getMmRepository().getObject(id))
				.getTableName();
	}

	public List getTargetClassifierMaps(String id) throws ServiceException,
			RemoteException {
		return ((PhysicalTableInterface) getMmRepository().getObject(
				id)).getTargetClassifierMaps();
	}

	/**
	 * Removal is forwarded as is; what happens when the column is not on the table is up to the
	 * table.
	 */
	public void removeColumn(String id, ColumnInterface column)
			throws ServiceException, RemoteException {
		((PhysicalTableInterface) getMmRepository().getObject(id))
				.removeColumn(column);

	}

	public void removeRole(String id, DataTableRoleInterface role)
			throws ServiceException, RemoteException {
		((PhysicalTableInterface) getMmRepository().getObject(id))
				.removeRole(role);

	}

	/**
	 * The row count is a double here and in getNumRows, matching the table interface.
	 */
	public void setNumRows(String id, double rows) throws ServiceException,
			RemoteException {
		((PhysicalTableInterface) getMmRepository().getObject(id))
				.setNumRows(rows);
	}

   public void setPhysicalTableAttributes(String id,PhysicalTableAttributes attributes)
			throws ServiceException, RemoteException {
		((PhysicalTableInterface) getMmRepository().getObject(id))
				.setPhysicalTableAttributes(attributes);

	}

	public void setSchema(String id, RelationalSchemaInterface schema)
			throws ServiceException, RemoteException {
		((PhysicalTableInterface) getMmRepository().getObject(id)).setSchema(schema);

	}

	public void setTableName(String id, String name) throws ServiceException,
			RemoteException {
		((PhysicalTableInterface) getMmRepository().getObject(id)).setTableName(name);
	}

	/**
	 * The argument is named path but goes to the same getObject lookup as the ids elsewhere; the
	 * library name is worked out by wrapping the table in MMPhysicalTable.
	 */
	public String getLibraryName(String path) throws ServiceException,
			RemoteException {
		PhysicalTableInterface table = (PhysicalTableInterface) (PhysicalTableInterface ) getMmRepository().getObject(path);
		return new MMPhysicalTable(table).getLibraryName();
	}

}
