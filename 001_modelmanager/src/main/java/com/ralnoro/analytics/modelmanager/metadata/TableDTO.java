/*
 * Copies a physical table's name, parent library id and name, libref, libref statement, data
 * source and columns into a serializable holder, reading from either of two table interfaces. Both
 * filling constructors send columns through setColumns, which keeps them in two forms: a list in
 * input order and a map keyed by column name. The no-argument constructor sets the library id and
 * name to empty strings and both collections to empty, and leaves the other fields null until
 * their setters are called.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ColumnInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * This is the Data Transfer Object for physical tables, built from either
 * an MMPhysicalTableInterface or a PhysicalTableInterface.
 *
 */
public class TableDTO implements Serializable
{
    /**
	 * The code to use when serializing objects of this class.
	 */
	private static final long serialVersionUID = 310;
	
	private String name;

    private String parentLibName;

    private String parentLibId;
    
    private String librefStatement; 
    
    private String dataSource; 

    private String libRef;

    private Map<String, ColumnDTO> columns;
    
    private List<ColumnDTO> columnsList;

    public TableDTO()
    {
        this.parentLibId = "";
        this.parentLibName = "";

        columns = new HashMap<String, ColumnDTO>();
        columnsList = new ArrayList<ColumnDTO>();
    }
    
    /**
     * Here the libref statement and data source are read from the table itself rather than derived
     * from its library.
     */
    public TableDTO(MMPhysicalTableInterface table) throws ServiceException, RemoteException
    {
        setName(table.getName());
        parentLibId = table.getLibrary().getReposId();
        parentLibName = table.getLibrary().getName();
        libRef = table.getLibrary().getLibref();
        librefStatement = table.getLibrefStatement();
        dataSource = table.getDataSource();
        setColumns(table.getColumns());
    }
    
    /**
     * The libref statement is generated by the library, and the data source is built as library
     * name, dot, table name; library "SALES" with table "Q1" gives "SALES.Q1". Each column is
     * wrapped in a ColumnDTO before setColumns indexes them.
     */
    public TableDTO(PhysicalTableInterface table) throws ServiceException, RemoteException
    {
        setName(table.getName());
        parentLibId = table.getLibrary().getReposId();
        parentLibName = table.getLibrary().getName();
        libRef = table.getLibrary().getLibref();
        librefStatement = table.getLibrary().generateLibref();
        dataSource = table.getLibrary().getName() + "." + table.getName();
        List<ColumnDTO> columnDTOs = new ArrayList<ColumnDTO>();
        List<ColumnInterface> columns = table.getColumns();
        ColumnDTO columnDTO = null;
        for(ColumnInterface column : columns) {
            columnDTO = new ColumnDTO(column);
            columnDTOs.add(columnDTO);
        }
        setColumns(columnDTOs);
    }
    
    public Map<String, ColumnDTO> getColumns()
    {
        return columns;
    }
    
    public List<ColumnDTO> getColumnsList()
    {
        return columnsList;
    }

    /**
     * The map is replaced, not merged. If two columns share a name, the later one wins in the map
     * while the list keeps both. A null list is stored first and then fails with a
     * NullPointerException in the loop.
     */
    public void setColumns(List<ColumnDTO> columns)
    {
        this.columns = new HashMap<String,ColumnDTO>();
        setColumnsList( columns );
        
        for(ColumnDTO dto : columns)
            this.columns.put(dto.getName(),dto);
    }

    public String getParentLibName()
    {
        return parentLibName;
    }

    public void setParentLibName(String parentLibName)
    {
        this.parentLibName = parentLibName;
    }

    public String getParentLibId()
    {
        return parentLibId;
    }

    public void setParentLibId(String parentLibId)
    {
        this.parentLibId = parentLibId;
    }

    public String getLibrefStatement()
    {
        return librefStatement;
    }

    public void setLibrefStatement(String librefStatement)
    {
        this.librefStatement = librefStatement;
    }
    
    public String getName()
    {
        return name;
    }
    
    public void setName( String name )
    {
        this.name = name;
    }

    public String getLibRef() {
        return libRef;
    }

    public void setLibRef(String libRef) {
        this.libRef = libRef;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

	/**
	 * Calling this alone leaves the name map unchanged, so getColumns can then disagree with
	 * getColumnsList.
	 */
	public void setColumnsList( List<ColumnDTO> columnsList )
	{
		this.columnsList = columnsList;
	}
    
}
