package com.ralnoro.modelmanager.web.reps;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats dates of the representations in ISO 8601.
 */
public class Utility {
	public static final String ISO_8601_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

	/**
	 * @return the date as yyyy-MM-dd'T'HH:mm:ss.SSSZ
	 */
	public static String toStringISO8601(Date date) {
		DateFormat df = new SimpleDateFormat(ISO_8601_DATE_FORMAT);
		return df.format(date);
	}
}
