/*
 * Serializable wrapper of a ColumnType list that starts empty; the setter replaces it with the
 * caller's list, which may be null.
 */
package com.ralnoro.modelmanager.ws.client.data.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListOfColumnType implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<ColumnType> dtos = new ArrayList<ColumnType>();

	public List<ColumnType> getDtos() {
		return dtos;
	}

	public void setDtos(List<ColumnType> dtos) {
		this.dtos = dtos;
	}
}
