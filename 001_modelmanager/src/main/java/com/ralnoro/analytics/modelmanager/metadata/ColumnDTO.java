/*
 * Serializable snapshot of a table column: name, label, description, and SAS length, type, format
 * and informat. The constructor that takes a ColumnInterface copies the name, SAS length, type and
 * description from the service column and leaves the label, format and informat null. The
 * no-argument constructor starts with a length of 0 and an empty type.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ColumnInterface;

import java.io.Serializable;
import java.rmi.RemoteException;

public class ColumnDTO implements Serializable {
	private static final long serialVersionUID = 310L;
	private String name;
	private String label;
	private int sasColumnLen;
	private String sasColumnType;
	private String sasColumnFormat;
	private String sasColumnInformat;
	private String description;
	
	public ColumnDTO() {
		// Only the length and the type get starting values; name, label, description, format and
		// informat stay null until they are set.
		sasColumnLen = 0;
		sasColumnType = "";
	}
	
	public ColumnDTO(ColumnInterface column) throws ServiceException,
			RemoteException {
		// getColumnAttributes is called three times below. A ServiceException or RemoteException
		// from any call propagates out of the constructor, and the object is not created.
		setName(column.getName());
		setSasColumnLen(column.getColumnAttributes().getSasColumnLength());
		setSasColumnType(column.getColumnAttributes().getSasColumnType());
		setDescription(column.getColumnAttributes().getDescription());
	}

	public String getSasColumnType() {
		return sasColumnType;
	}

	public void setSasColumnType(String sasColumnType) {
		this.sasColumnType = sasColumnType;
	}

	public int getSasColumnLen() {
		return sasColumnLen;
	}

	public void setSasColumnLen(int sasColumnLen) {
		this.sasColumnLen = sasColumnLen;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getSasColumnFormat() {
		return sasColumnFormat;
	}

	public void setSasColumnFormat(String sasColumnFormat) {
		this.sasColumnFormat = sasColumnFormat;
	}

	public String getSasColumnInformat() {
		return sasColumnInformat;
	}

	public void setSasColumnInformat(String sasColumnInformat) {
		this.sasColumnInformat = sasColumnInformat;
	}
}
