package com.ralnoro.modelmanager.data.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * A schedule as the user enters it: the first run, how it recurs ("once", "hourly", "daily",
 * "weekly" or "monthly", every interval units) and when it ends, at an end time or after a
 * number of runs; neither means it does not end.
 */
public class ScheduleVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private Date startTime;
	private String recurrence;
	private int interval = 1;
	private Date endTime;
	private int occurrences;

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public String getRecurrence() {
		return recurrence;
	}

	public void setRecurrence(String recurrence) {
		this.recurrence = recurrence;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public int getOccurrences() {
		return occurrences;
	}

	public void setOccurrences(int occurrences) {
		this.occurrences = occurrences;
	}
}
