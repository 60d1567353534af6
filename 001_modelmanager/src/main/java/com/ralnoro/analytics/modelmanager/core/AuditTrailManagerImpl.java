package com.ralnoro.analytics.modelmanager.core;

import com.ralnoro.net.ssl.SSLRMISocketFactories;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectStreamException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/*
 * This class is the singleton that manages creation of an audit
 * trail. Each call to initialize creates a new audit trail file
 * in the given directory.
 */
public class AuditTrailManagerImpl extends UnicastRemoteObject implements AuditTrailManager {
	
	/**
	 * Default serial UID
	 */
	static final private long serialVersionUID = 1L;

	private static Logger logger = LogManager.getLogger(AuditTrailManagerImpl.class.getName());

	
	/**
	 * Lazily created in getInstance and null until the first call.
	 */
	private static AuditTrailManagerImpl instance;

	// The file that the audit trail entries will be recorded on
	private FileOutputStream auditTrailFile = null;
	
	/**
	 * Return singleton instance for this class object
	 *
	 * @return Singleton Instance
	 */
	static public AuditTrailManagerImpl getInstance() {
		// Locking on the class makes the null check and the creation atomic, so concurrent first
		// callers share one exported object.
		synchronized (AuditTrailManagerImpl.class) {
			if (instance == null) {
				try {
					instance = new AuditTrailManagerImpl();
				} catch (RemoteException re) {
					// Export failures are wrapped because getInstance declares no checked
					// exceptions; instance stays null, so a later call tries again.
					throw new RuntimeException(re);
				}
			}

			return instance;
		}
	}


	/*
	 * Initialize the actions of the audit trail manager, which are:
	 * 
	 * 1. Create the dir associated with the logDir param
	 * 2. Create the audit trail file in that logDir
	 * 
	 * @param logDir - The name of the directory in which the audit trail file 
	 * 				   will reside.
	 */
	public void initialize(String logDir) throws RemoteException, IOException {
		
		/*
		 * Check the logDir parameter
		 */
		if (logDir == null || "".equals(logDir)) {
			// Null or empty logDir is rejected up front because the substring call below would
			// throw on an empty string (length()-1 is -1).
			throw new IllegalArgumentException();
		}
		
		/*
		 * Append the separator character if it has not already been
		 * appended
		 */
		String lastChar = logDir.substring(logDir.length()-1);
		// Either slash counts as a separator already present, so "logs/" and "logs\" get nothing
		// appended while "logs" gets File.separator.
		boolean addSlash = !"/".equals(lastChar) && !"\\".equals(lastChar);
		String path = logDir + (addSlash ? File.separator:"");
		
		// Create the directory
		try {

			File file = new File(path);
			// Missing parent directories are created too; an existing directory is left as it is.
			file.mkdirs();

		} catch (SecurityException se) {
			logger.error("The following security error occurred when creating the directory " + path + ".\n"
					+ se.getLocalizedMessage());

			// The SecurityException is logged and then rethrown, so the caller still sees it and
			// no file is opened.
			throw se;
		}
		
		// Create the file in the provided directory
		path += "auditTrail_" + getSuffix();
		// Each call opens a new file whose name is precise to the second, e.g.
		// "auditTrail_<date>_14.05.09", and auditTrailFile then points at it.
		if (auditTrailFile != null) {
			auditTrailFile.close();
		}
		auditTrailFile = new FileOutputStream(new File(path));
		
		// Write the XML heading info to the file
		auditTrailFile.write("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n".getBytes());
		
	}
	
	/*
	 * Add an entry to the audit trail file associated with the 
	 * soluton.
	 * 
	 * @param operation - The operation that is executing
	 * @param user - The user who is performing the operation
	 * @param entityURL - The URL of the entity (Model) on which the
	 * 					  the operation is being performed upon
	 * 
	 * @param - auditText - The text that will be stored in the audit
	 * 						trail file.
	 */
	@Override
	public synchronized void addEntry(String operation, String user, String entityURL, String auditText) 
		throws RemoteException, IOException {
		
		/*
		 * Check the auditText param
		 */
		if (auditText == null || "".equals(auditText)) {
			// A null or empty auditText writes nothing. Other null arguments still produce an
			// entry, where they appear as the text "null".
			return;
		}
		
		// The method is synchronized, so entries from concurrent addEntry calls are written whole
		// and never interleave.
		GregorianCalendar cal = new GregorianCalendar();
		StringBuffer buf = new StringBuffer();
		buf.append("<AuditHeader operation=\"" +
				escapeAttribute(operation) + 
				"\" date=\"" +
				escapeAttribute(cal.getTime().toString()) +
				"\" user=\"" +
				escapeAttribute(user) +
				"\" entity=\"" +
				escapeAttribute(entityURL) +
				"\">\n");
		
		// Every value goes through escapeAttribute because each one sits inside a double-quoted
		// attribute.
		buf.append("\t<AuditText text=\"" + escapeAttribute(auditText) + "\"/>\n");
		
		buf.append("</AuditHeader>\n");
		
		byte text[] = buf.toString().getBytes("UTF-8");
		
		// Write to the file
		auditTrailFile.write(text);
	}
	
	/*
	 * Constructor
	 * Specifies the use of the RMI/SSL socket factories
	 */
	private AuditTrailManagerImpl() 
		throws RemoteException
	{
		// Port 0 exports the object on an anonymous port chosen at runtime, using the SSL socket
		// factories for this interface.
		super(0, 
				SSLRMISocketFactories.getInstance().getRMIClientSocketFactoryForClass(AuditTrailManager.class), 
				SSLRMISocketFactories.getInstance().getRMIServerSocketFactoryForClass(AuditTrailManager.class));
	}

	/**
	 * Helper to encode a value for use inside a double-quoted XML attribute.
	 */
	private static String escapeAttribute(String value) {
		// Null passes through unchanged.
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '&':  sb.append("&amp;");  break;
				case '<':  sb.append("&lt;");   break;
				case '>':  sb.append("&gt;");   break;
				case '"':  sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				// Newline, CR and tab become character references because XML attribute
				// normalization would otherwise turn them into spaces when the file is parsed.
				case '\n': sb.append("&#10;");  break;
				case '\r': sb.append("&#13;");  break;
				case '\t': sb.append("&#9;");   break;
				default:   sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Helper to return a date and time suffix for the name of the
	 * audit trail file.
	 */
	private String getSuffix() {
		final Date now = new Date();
		// The SHORT date format follows the default locale, so the date part of the name varies
		// between locales.
		String date = DateFormat.getDateInstance(DateFormat.SHORT).format(now);
		// Slashes are not allowed in file names
		date = date.replace('/', '.');
	
		// Dots rather than colons keep the name valid on file systems that reject colons.
		final String time = new SimpleDateFormat("HH.mm.ss").format(now);
	
		return date + '_' + time;
	}
	
	/*
	 * Ensure that deserialization resolves to the singleton instance
	 */
	private Object readResolve() throws ObjectStreamException {
		// A deserialized copy is replaced by the local singleton, so only one instance exists per
		// JVM.
		return getInstance();
	}
	
}
