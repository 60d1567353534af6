/*
 * Summarizes a log with four independent boolean flags, for two kinds of errors, warnings and
 * application messages, each false until its setter is called. MmJobDTO carries one of these and
 * MmJobStatus a list of them.
 */
package com.ralnoro.modelmanager.ws.client.job.types;

import java.io.Serializable;

public class MmLogSummary implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean sasErrors;
	private boolean sasWarnings;
	private boolean applicationErrors;
	private boolean applicationMessages;

	public boolean isSASErrors() {
		return sasErrors;
	}

	public void setSASErrors(boolean sasErrors) {
		this.sasErrors = sasErrors;
	}

	public boolean isSASWarnings() {
		return sasWarnings;
	}

	public void setSASWarnings(boolean sasWarnings) {
		this.sasWarnings = sasWarnings;
	}

	public boolean isApplicationErrors() {
		return applicationErrors;
	}

	public void setApplicationErrors(boolean applicationErrors) {
		this.applicationErrors = applicationErrors;
	}

	public boolean isApplicationMessages() {
		return applicationMessages;
	}

	public void setApplicationMessages(boolean applicationMessages) {
		this.applicationMessages = applicationMessages;
	}
}
