// Stand-in for the platform logging service: one notable line of a job's log.
package com.ralnoro.svcs.saslog.client.types;

public class LogLineItem {
	private final String applicationName;
	private final String line;
	private final int lineNumber;

	public LogLineItem(String applicationName, String line, int lineNumber) {
		this.applicationName = applicationName;
		this.line = line;
		this.lineNumber = lineNumber;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public String getLine() {
		return line;
	}

	public int getLineNumber() {
		return lineNumber;
	}
}
