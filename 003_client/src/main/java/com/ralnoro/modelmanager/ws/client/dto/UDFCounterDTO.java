/*
 * Holds a per-project counter record as plain serializable properties: an optional numeric id, the
 * project's identifier, the integer counter value and the time it was last updated.
 */
package com.ralnoro.modelmanager.ws.client.dto;

import java.io.Serializable;
import java.util.Date;

public class UDFCounterDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Boxed, so an unset id stays null, while counterUDF below is a primitive and reads 0 until
	 * set.
	 */
	private Integer id;
	private String projectUUID;
	private int counterUDF;
	private Date updateTime;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getProjectUUID() {
		return projectUUID;
	}

	public void setProjectUUID(String projectUUID) {
		this.projectUUID = projectUUID;
	}

	public int getCounterUDF() {
		return counterUDF;
	}

	public void setCounterUDF(int counterUDF) {
		this.counterUDF = counterUDF;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
