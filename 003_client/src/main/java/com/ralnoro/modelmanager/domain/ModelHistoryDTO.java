/*
 * Records one change to a model: the property name, its old and new values, an action name, a user
 * and a modification date, all as plain bean properties.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;
import java.util.Date;

public class ModelHistoryDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String actionName;
	private String oldValue;
	private String value;
	private String user;
	private Date modifiedDate;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public String getOldValue() {
		return oldValue;
	}

	public void setOldValue(String oldValue) {
		this.oldValue = oldValue;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public Date getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	/**
	 * Leaves every field null.
	 */
	public ModelHistoryDTO() {
	}

	/** A change of the property name from oldValue to value. */
	public ModelHistoryDTO(String name, String oldValue, String value) {
		// Leaves actionName, user and modifiedDate null; they must be set separately.
		this.name = name;
		this.oldValue = oldValue;
		this.value = value;
	}
}
