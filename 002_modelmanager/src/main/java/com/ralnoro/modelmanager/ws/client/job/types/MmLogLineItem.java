/*
 * One log line, held with its line number and the name of the application it belongs to. Each
 * field is null or zero until a setter fills it.
 */
package com.ralnoro.modelmanager.ws.client.job.types;

import java.io.Serializable;

public class MmLogLineItem implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * A primitive int, so an item whose number was never set reads back as 0, not null.
	 */
	private int lineNumber;
	private String line;
	private String applicationName;

	public int getLineNumber() {
		return lineNumber;
	}

	public void setLineNumber(int lineNumber) {
		this.lineNumber = lineNumber;
	}

	public String getLine() {
		return line;
	}

	public void setLine(String line) {
		this.line = line;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}
}
