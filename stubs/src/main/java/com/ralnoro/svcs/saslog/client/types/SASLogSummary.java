// Stand-in for the platform logging service: the summary of one task's log and listing.
package com.ralnoro.svcs.saslog.client.types;

import java.util.List;

public class SASLogSummary {
	private final String taskID;
	private final int numLogLines;
	private final int numListingLines;
	private final LogLineItemList sasErrors = new LogLineItemList();
	private final LogLineItemList sasWarnings = new LogLineItemList();
	private final LogLineItemList applicationErrors = new LogLineItemList();
	private final LogLineItemList applicationMessages = new LogLineItemList();

	/** Sorts the log's lines: "ERROR" and "WARNING" lines are the errors and warnings. */
	public SASLogSummary(String taskID, List<String> log, int numListingLines) {
		this.taskID = taskID;
		this.numLogLines = log.size();
		this.numListingLines = numListingLines;
		for (int i = 0; i < log.size(); i++) {
			String line = log.get(i);
			if (line.startsWith("ERROR")) {
				sasErrors.getItems().add(new LogLineItem(null, line, i + 1));
			} else if (line.startsWith("WARNING")) {
				sasWarnings.getItems().add(new LogLineItem(null, line, i + 1));
			}
		}
	}

	public String getTaskID() {
		return taskID;
	}

	public int getNumLogLines() {
		return numLogLines;
	}

	public int getNumListingLines() {
		return numListingLines;
	}

	public LogLineItemList getSASErrors() {
		return sasErrors;
	}

	public LogLineItemList getSASWarnings() {
		return sasWarnings;
	}

	public LogLineItemList getApplicationErrors() {
		return applicationErrors;
	}

	public LogLineItemList getApplicationMessages() {
		return applicationMessages;
	}
}
