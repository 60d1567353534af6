package com.ralnoro.modelmanager.data.dto;

import com.ralnoro.modelmanager.data.vo.ScheduleVO;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * A schedule in the form the scheduler takes: the entered schedule in a time zone, with the
 * run dates of a schedule that ends.
 */
public class ScheduleDO implements Serializable {
	private static final long serialVersionUID = 1L;
	private Date startTime;
	private String recurrence;
	private int interval;
	private Date endTime;
	private int occurrences;
	private TimeZone timeZone;
	private List<ScheduleDateDO> currentScheduleDates;

	/** Takes the schedule from vo, in the given time zone or else the server's. */
	public void updateFromVO(ScheduleVO vo, TimeZone timeZone) {
		startTime = vo.getStartTime();
		recurrence = vo.getRecurrence();
		interval = vo.getInterval();
		endTime = vo.getEndTime();
		occurrences = vo.getOccurrences();
		this.timeZone = timeZone != null ? timeZone : TimeZone.getDefault();
	}

	/** A schedule ends when it runs once, has an end time or a number of runs. */
	public boolean isTerminating() {
		return "once".equalsIgnoreCase(recurrence) || endTime != null || occurrences > 0;
	}

	public Date getStartTime() {
		return startTime;
	}

	public String getRecurrence() {
		return recurrence;
	}

	public int getInterval() {
		return interval;
	}

	public Date getEndTime() {
		return endTime;
	}

	public int getOccurrences() {
		return occurrences;
	}

	public TimeZone getTimeZone() {
		return timeZone;
	}

	public List<ScheduleDateDO> getCurrentScheduleDates() {
		return currentScheduleDates;
	}

	public void setCurrentScheduleDates(List<ScheduleDateDO> currentScheduleDates) {
		this.currentScheduleDates = currentScheduleDates;
	}
}
