package com.ralnoro.modelmanager.ws.impl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.log4j.Logger;

/**
 * Class to write an audit trail for any text.
 *
 */
public class AuditTrailHelper {
	
	/**
	 * Logger for this class; the methods shown never write to it.
	 */
	private static Logger logger = Logger.getLogger(AuditTrailHelper.class.getName());

	private static AuditTrailHelper instance;

	private FileOutputStream auditTrailFile = null;
	
	/**
	 * Get the single instance
	 * @return The instance.
	 */
	public static AuditTrailHelper getInstance() {
		// The class lock lets only one thread create the instance, so every caller gets the same
		// helper even on the first concurrent calls.
		synchronized(AuditTrailHelper.class) {
			if(instance == null) {
				instance = new AuditTrailHelper();
			}
			return instance;
		}
	}
	
	/**
	 * Initialize this helper
	 * @param logDir Log Directory
	 * @throws RemoteException
	 */
	public void initialize(String logDir) throws RemoteException, IOException{
		// Already opened
		if (auditTrailFile != null)
			return;
		
		if (logDir == null || "".equals(logDir)) {
			throw new IllegalArgumentException();
		}
		// Calculate the file name.
		String lastChar = logDir.substring(logDir.length()-1);
		// A trailing '/' or '\' is used as is, and anything else gets the platform separator:
		// "logs" becomes "logs/auditTrail_<suffix>" on Unix.
		boolean addSlash = ( "/".equals(lastChar) || "\\".equals(lastChar) ) ? false : true;
		String path = logDir + (addSlash ? File.separator : "");
		path += "auditTrail_"+getSuffix();
		// The suffix includes the time to the second, so each start normally gets its own file; a
		// file that already has the name is truncated.
		auditTrailFile = new java.io.FileOutputStream(new File(path));
		auditTrailFile.write("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n".getBytes());		
	}
	
	/**
	 * Add an entry to the audit trail file.
	 * @param operation Operation
	 * @param userId User
	 * @param entityURL Entity URL
	 * @param entry Text.
	 * @throws RemoteException
	 */
	public synchronized void addEntry(String operation, String userId, String entityURL, String entry) throws RemoteException, IOException{
		// A null or empty entry writes nothing, not even the header element.
		if ((entry == null) || ("".equals(entry)))
			return;

		// Create a calendar, get the date
		GregorianCalendar cal = new GregorianCalendar();

		StringBuffer buf = new StringBuffer();
		
		// Write out the header record
		buf.append("<AuditHeader operation=\""
			+ escapeXml(operation)
			+ "\" date=\""
			+ escapeXml(cal.getTime().toString())
			+ "\" user=\""
			+ escapeXml(userId)
			+ "\""
			+ " entity=\""
			+ escapeXml(entityURL)
			+ "\">\n");

			// Now write out the entries.
			buf.append("	<AuditText text=\"" + escapeXml(entry) + "\"/>\n");

		// Write the footer.
		buf.append("</AuditHeader>\n");

		// The entry is encoded as UTF-8 to match the declaration written when the file was opened.
		byte[] text = buf.toString().getBytes(StandardCharsets.UTF_8);
		auditTrailFile.write(text);
	}
	
	/**
	 * A null value becomes the text "null". Tab, newline and carriage return become character
	 * references so that they are not folded to spaces inside attribute values. All other
	 * characters below 0x20 are dropped.
	 */
	private static String escapeXml(String value) {
		String s = String.valueOf(value);
		StringBuilder out = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&apos;"); break;
				case '\n': out.append("&#10;"); break;
				case '\r': out.append("&#13;"); break;
				case '\t': out.append("&#9;"); break;
				default:
					if (c >= 0x20) {
						out.append(c);
					}
			}
		}
		return out.toString();
	}
	
	private String getSuffix() {
		Date now = new Date();
		// The short date format depends on the locale. Slashes become dots so the date cannot add
		// directory levels to the file name.
		String date = DateFormat.getDateInstance(DateFormat.SHORT).format(now);
		date = date.replace('/', '.');
		SimpleDateFormat sdf = new SimpleDateFormat("HH.mm.ss");
		String time = sdf.format(now);
		return date + "_" + time;
	}
}
