/*
 * Serializable wrapper of a LibraryType list that starts empty; setDtos replaces it with the
 * caller's list, null included.
 */
package com.ralnoro.modelmanager.ws.client.data.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListOfLibraryType implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<LibraryType> dtos = new ArrayList<LibraryType>();

	public List<LibraryType> getDtos() {
		return dtos;
	}

	public void setDtos(List<LibraryType> dtos) {
		this.dtos = dtos;
	}
}
