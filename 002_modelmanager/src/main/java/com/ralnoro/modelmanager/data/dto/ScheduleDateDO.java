/*
 * One run date of a schedule, as held in the list of current schedule dates that ScheduleDO
 * carries.
 */
package com.ralnoro.modelmanager.data.dto;

import java.io.Serializable;
import java.util.Date;

public class ScheduleDateDO implements Serializable {
	private static final long serialVersionUID = 1L;
	private Date date;

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}
}
