// Stand-in for the platform scheduler: a time event, the run times of a trigger.
package com.ralnoro.scheduler.model;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimeEventInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private final List<Date> times;

	public TimeEventInfo(List<Date> times) {
		this.times = new ArrayList<Date>(times);
	}

	/** For example "5/1/24 9:00 AM" for one run, "5/1/24 9:00 AM - 5/3/24 9:00 AM (3)" for several. */
	public String toStringShortDesc(Locale locale) {
		if (times.isEmpty()) {
			return "";
		}
		DateFormat f = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale);
		String first = f.format(times.get(0));
		return times.size() == 1 ? first : first + " - " + f.format(times.get(times.size() - 1)) + " (" + times.size() + ")";
	}
}
