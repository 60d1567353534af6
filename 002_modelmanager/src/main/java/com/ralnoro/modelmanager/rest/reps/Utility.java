package com.ralnoro.modelmanager.rest.reps;

import com.ralnoro.analytics.modelmanager.metadata.Variable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A utility class to format a Date in ISO_8601_DATE_FORMAT and get VariableRep
 * 
 **/
public class Utility {
	public static final String ISO_8601_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

	/**
	 * Return an ISO 8601 combined date and time string for specified date/time
	 * 
	 * @param date
	 *            Date
	 * @return String with format yyyy-MM-dd'T'HH:mm:ss.SSSZ
	 */
	public static String toStringISO8601(Date date) {
		DateFormat df = new SimpleDateFormat(ISO_8601_DATE_FORMAT);
		return df.format(date);
	}

	// helper method
	public static VariableRep getVariableRep(Variable var) {
		String type =  "C".equalsIgnoreCase(var.getType()) ? "string" : "decimal";
		VariableRep varRep = new VariableRep(
					var.getName(), 
					var.getDescription(), var.getLength(),
					type);
		return varRep;
	}
	
	/**
	 *  Translates a model file name's extension to the corresponding media type.
	 * @param filename
	 * @return the media type, text/plain when the extension is not recognized
	 */
	public static String getModelFileMediaType(String filename) {
		String type = "text/plain";
		if (filename.indexOf(".xml") > 0) {
			type = "application/xml";
		} else if (filename.indexOf(".c") > 0) {
			type = "text/plain";
		} else if ((filename.indexOf(".sas") > 0)) {
			type = "text/vnd.sas.source.sas";
		} else if ((filename.indexOf(".ds2") > 0)) {
			type = "text/vnd.sas.source.ds2";
		} else if ((filename.indexOf(".spk") > 0)){
			type = "application/zip"; 
		} 
		
		return type;
	}
}
