/*
 * Copies a library's repository id, name, libref and engine into a serializable bean. The values
 * come from either of two library interfaces or are set field by field through the setters.
 */
package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.metadata.MMLibraryInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

import java.io.Serializable;

public class LibraryDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String libref;
	private String engine;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLibref() {
		return libref;
	}

	public void setLibref(String libref) {
		this.libref = libref;
	}

	public String getEngine() {
		return engine;
	}

	public void setEngine(String engine) {
		this.engine = engine;
	}

	public LibraryDTO() {
	}

	/**
	 * Reads the four values directly, so a null library throws NullPointerException.
	 */
	public LibraryDTO(MMLibraryInterface library) {
		id = library.getReposId();
		name = library.getName();
		libref = library.getLibref();
		engine = library.getEngine();
	}

	public LibraryDTO(SASLibraryInterface library) {
		// Any exception from these getters, checked or not, is wrapped in a RuntimeException, so
		// the constructor declares no checked exceptions. A failure part way through discards the
		// object, along with the fields already read.
		try {
			id = library.getReposId();
			name = library.getName();
			libref = library.getLibref();
			engine = library.getEngine();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
