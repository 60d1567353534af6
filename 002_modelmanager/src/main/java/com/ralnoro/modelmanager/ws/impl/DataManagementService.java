/*
 * Exposes repository metadata (columns, libraries and tables) as web-service transfer objects by
 * calling the metadata repository DAO and copying each returned item into a matching DTO list. The
 * DAO must be injected through setMetadataRepositoryDao before any service call, since every
 * method dereferences it. Each method follows the same pattern: call the DAO, map fields one item
 * at a time, and turn any failure into a service exception through TypesConverter.createHolder, so
 * callers see one exception shape.
 */
package com.ralnoro.modelmanager.ws.impl;

import com.ralnoro.modelmanager.dao.MetadataRepoDAOInterface;
import com.ralnoro.modelmanager.exception.ModelManagerException;
import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.modelmanager.ws.client.DataManagementServiceInterface;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.data.types.BaseColumnType;
import com.ralnoro.modelmanager.ws.client.data.types.BaseLibraryType;
import com.ralnoro.modelmanager.ws.client.data.types.BaseTableType;
import com.ralnoro.modelmanager.ws.client.data.types.ColumnType;
import com.ralnoro.modelmanager.ws.client.data.types.LibraryType;
import com.ralnoro.modelmanager.ws.client.data.types.ListOfColumnType;
import com.ralnoro.modelmanager.ws.client.data.types.ListOfLibraryType;
import com.ralnoro.modelmanager.ws.client.data.types.ListOfTableType;
import com.ralnoro.modelmanager.ws.client.data.types.TableType;
import com.ralnoro.services.information.metadata.ColumnAttributes;
import com.ralnoro.services.information.metadata.ColumnInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

import java.util.List;

import org.apache.log4j.Logger;

public class DataManagementService implements
		DataManagementServiceInterface {

	private static final String className = DataManagementService.class.getName();
	/**
	 * The bundle name is the package name plus ".Resources", here
	 * "com.ralnoro.modelmanager.ws.impl.Resources".
	 */
	private static final String resourceBundleName = className.substring(0, className.lastIndexOf(".")) + ".Resources";

	private static Logger logger = Logger.getLogger(className);

	/**
	 * Shared by every service method; if the setter never ran, calls fail with a
	 * NullPointerException that the catch-all branch logs and wraps.
	 */
	private MetadataRepoDAOInterface metadataRepositoryDao;

	public final void setMetadataRepositoryDao(
			MetadataRepoDAOInterface metadataRepositoryDao) {
		this.metadataRepositoryDao = metadataRepositoryDao;
	}

	/**
	 * Test method
	 */
	@Override
	public String testMethod(String name)
			throws MMServiceException {

		// Exceptions already of the module's own type are handed to createHolder unchanged; the
		// catch-all below logs anything else and wraps it in a ModelManagerException first, so
		// checked and runtime failures reach the caller the same way.
		try {
			return this.metadataRepositoryDao.testMethod(name);
		} catch (ModelManagerException e) {
			throw TypesConverter.createHolder(e, null);
		} catch (Throwable t) {
			// Only the localized message text is logged, without the stack trace.
			logger.error(t.getLocalizedMessage());
			ModelManagerException e = new ModelManagerException(t);
			throw TypesConverter.createHolder(e, null);
		}
	}

	// Column Retrieve
	@Override
	public ListOfColumnType retrieveColumns(String id)
			throws MMServiceException {
		try {
			ListOfColumnType rtnVal = new ListOfColumnType();
			List<ColumnInterface> columns = metadataRepositoryDao
					.retrieveColumns(id);
			// An empty DAO list yields an empty ListOfColumnType rather than null.
			for (ColumnInterface col : columns) {
				ColumnType dto = new ColumnType();
				ColumnAttributes attrs = col.getColumnAttributes();
				dto.setData(new BaseColumnType());
				// Calling toString on the create and modify dates means a column with a null date
				// raises a NullPointerException, which lands in the catch-all branch and fails the
				// whole call instead of skipping that column.
				dto.setCreationDate(col.getCreateDate().toString());
				// Description and name come from the ColumnAttributes object rather than from the
				// column itself, so a column without attributes fails the call the same way.
				dto.setDescription(attrs.getDescription());
				dto.setEntityKey(col.getEntityKey());
				dto.setEntityUrl(col.getEntityURL());
				dto.setId(col.getReposId());
				dto.setModificationDate(col.getModifyDate().toString());
				dto.setName(attrs.getSasColumnName());
				// Owner and smmPath have no source in the repository metadata here and are set to
				// empty strings instead of being left null.
				dto.setOwner("");
				dto.setSmmPath("");
				dto.setUuid(col.getGUID());
				
				// Column length and type are written through getData into the BaseColumnType
				// assigned a few lines above.
				dto.getData().setSasColumnLen(attrs.getSasColumnLength());
				dto.getData().setSasColumnType(attrs.getSasColumnType());

				rtnVal.getDtos().add(dto);
			}
			return rtnVal;
		} catch (ModelManagerException e) {
			throw TypesConverter.createHolder(e, null);
		} catch (Throwable t) {
			logger.error(t.getLocalizedMessage());
			ModelManagerException e = new ModelManagerException(t);
			throw TypesConverter.createHolder(e, null);
		}
	}

	// Library retrieve
	@Override
	public ListOfLibraryType retrieveLibraries()
			throws MMServiceException {
		try {
			ListOfLibraryType rtnVal = new ListOfLibraryType();

			List<SASLibraryInterface> libraries = metadataRepositoryDao
					.retrieveLibraries();
			for (SASLibraryInterface lib : libraries) {
				LibraryType dto = new LibraryType();

				dto.setData(new BaseLibraryType());

				dto.setCreationDate(lib.getCreateDate().toString());
				dto.setDescription(lib.getDescription());
				dto.setEntityKey(lib.getEntityKey());
				dto.setEntityUrl(lib.getEntityURL());
				dto.setId(lib.getReposId());
				dto.setModificationDate(lib.getModifyDate().toString());
				dto.setName(lib.getName());
				dto.setOwner("");
				dto.setSmmPath("");
				dto.setUuid(lib.getGUID());

				dto.getData().setLibRef(lib.getLibref());
				// LibRef carries the library's libref value, while LibStmt carries the text
				// produced by generateLibref, so both reach the client.
				dto.getData().setLibStmt(lib.generateLibref());

				rtnVal.getDtos().add(dto);
			}
			return rtnVal;
		} catch (ModelManagerException e) {
			throw TypesConverter.createHolder(e, null);
		} catch (Throwable t) {
			logger.error(t.getLocalizedMessage());
			ModelManagerException e = new ModelManagerException(t);
			throw TypesConverter.createHolder(e, null);
		}
	}

	// Table retrieve
	@Override
	public ListOfTableType retrieveTables(String id)
			throws MMServiceException {

		try {
			ListOfTableType rtnVal = new ListOfTableType();
			List<PhysicalTableInterface> tables = metadataRepositoryDao
					.retrieveTables(id);
			for (PhysicalTableInterface table : tables) {
				TableType dto = new TableType();

				dto.setData(new BaseTableType());
				dto.setCreationDate(table.getCreateDate().toString());
				dto.setDescription(table.getDescription());
				dto.setEntityKey(table.getEntityKey());
				dto.setEntityUrl(table.getEntityURL());
				dto.setId(table.getReposId());
				dto.setModificationDate(table.getModifyDate().toString());
				dto.setName(table.getTableName());
				dto.setOwner("");
				dto.setSmmPath("");
				dto.setUuid(table.getGUID());

				// The parent library's repository id and name are copied onto each table; a table
				// whose getLibrary() returns null fails the whole call through the catch-all
				// branch.
				dto.getData().setParentLibId(table.getLibrary().getReposId());
				dto.getData().setParentLibName(table.getLibrary().getName());
				rtnVal.getDtos().add(dto);
			}
			return rtnVal;
		} catch (ModelManagerException e) {
			throw TypesConverter.createHolder(e, null);
		} catch (Throwable t) {
			logger.error(t.getLocalizedMessage());
			ModelManagerException e = new ModelManagerException(t);
			throw TypesConverter.createHolder(e, null);
		}
	}

	/*
	 * Returns the text for the given key from this package's resource bundle.
	 */
	private String txt(String key) {
		return ResourceBundleHandler.getRBString(key,resourceBundleName);
	}
	
}
