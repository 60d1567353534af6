/*
 * Serializable wrapper of a TableType list, empty at first; setDtos swaps in the caller's list,
 * even a null one.
 */
package com.ralnoro.modelmanager.ws.client.data.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListOfTableType implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<TableType> dtos = new ArrayList<TableType>();

	public List<TableType> getDtos() {
		return dtos;
	}

	public void setDtos(List<TableType> dtos) {
		this.dtos = dtos;
	}
}
