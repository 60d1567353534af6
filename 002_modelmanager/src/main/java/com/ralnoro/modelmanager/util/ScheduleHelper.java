package com.ralnoro.modelmanager.util;

import com.ralnoro.modelmanager.data.dto.ScheduleDO;
import com.ralnoro.modelmanager.data.dto.ScheduleDateDO;
import com.ralnoro.scheduler.model.TimeEventInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Turns an entered schedule into the run times the scheduler takes.
 */
public class ScheduleHelper {

	/**
	 * The run dates of a schedule that ends: from the start time, every interval hours, days, weeks
	 * or months in the schedule's time zone, up to the end time or the number of runs. A "once"
	 * schedule runs at its start time only.
	 */
	public static List<ScheduleDateDO> getScheduledExecutionsDateList(ScheduleDO schedule) {
		List<ScheduleDateDO> dates = new ArrayList<ScheduleDateDO>();
		int field = calendarField(schedule.getRecurrence());
		Calendar next = Calendar.getInstance(schedule.getTimeZone());
		next.setTime(schedule.getStartTime());
		int step = Math.max(1, schedule.getInterval());
		while ((schedule.getEndTime() == null || !next.getTime().after(schedule.getEndTime()))
				&& (schedule.getOccurrences() <= 0 || dates.size() < schedule.getOccurrences())) {
			ScheduleDateDO date = new ScheduleDateDO();
			date.setDate(next.getTime());
			dates.add(date);
			if (field < 0) {
				break;
			}
			next.setTime(schedule.getStartTime());
			next.add(field, step * dates.size());
		}
		return dates;
	}

	/**
	 * The scheduler's time event: the listed run dates of a schedule that ends, else its start time.
	 */
	public static TimeEventInfo convertScheduleToTimeEventInfo(ScheduleDO schedule) {
		List<Date> times = new ArrayList<Date>();
		if (schedule.getCurrentScheduleDates() != null) {
			for (ScheduleDateDO date : schedule.getCurrentScheduleDates()) {
				times.add(date.getDate());
			}
		} else if (schedule.getStartTime() != null) {
			times = Collections.singletonList(schedule.getStartTime());
		}
		return new TimeEventInfo(times);
	}

	private static int calendarField(String recurrence) {
		if ("once".equalsIgnoreCase(recurrence)) return -1;
		if ("hourly".equalsIgnoreCase(recurrence)) return Calendar.HOUR_OF_DAY;
		if ("daily".equalsIgnoreCase(recurrence)) return Calendar.DAY_OF_MONTH;
		if ("weekly".equalsIgnoreCase(recurrence)) return Calendar.WEEK_OF_YEAR;
		if ("monthly".equalsIgnoreCase(recurrence)) return Calendar.MONTH;
		throw new IllegalArgumentException("Unknown recurrence: " + recurrence);
	}
}
