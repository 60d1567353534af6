/*
 * Serializable entry in a property's change history: who made the change, when, and the value,
 * through plain getters and setters.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;
import java.util.Date;

public class ModelUserDefinePropertyHistoryDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String user;
	private Date modifyDate;
	/**
	 * The accessors use the same spelling, getPropertyVale and setPropertyVale, so bean-based
	 * mapping exposes this as propertyVale.
	 */
	private String propertyVale;

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public Date getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(Date modifyDate) {
		this.modifyDate = modifyDate;
	}

	public String getPropertyVale() {
		return propertyVale;
	}

	public void setPropertyVale(String propertyVale) {
		this.propertyVale = propertyVale;
	}
}
