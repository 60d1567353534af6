/*
 * Groups the log lines of one task, named by taskId, into four separate lists: two behind the
 * SAS-named accessors, plus application errors and application messages. Each list is an
 * independent MmLogLineItemList, and the class neither fills nor merges them.
 */
package com.ralnoro.modelmanager.ws.client.job.types;

import java.io.Serializable;

public class MmLogSummaryInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String taskId;
	/**
	 * None of the four lists is created here. Each stays null until its setter runs, unlike the
	 * list inside MmLogLineItemList, which starts empty.
	 */
	private MmLogLineItemList sasErrors;
	private MmLogLineItemList sasWarnings;
	private MmLogLineItemList applicationErrors;
	private MmLogLineItemList applicationMessages;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	/**
	 * JavaBeans naming turns this getter into the property SASErrors, because the name begins with
	 * two capitals. Any tool that maps properties by name sees that, not sasErrors.
	 */
	public MmLogLineItemList getSASErrors() {
		return sasErrors;
	}

	public void setSASErrors(MmLogLineItemList sasErrors) {
		this.sasErrors = sasErrors;
	}

	public MmLogLineItemList getSASWarnings() {
		return sasWarnings;
	}

	public void setSASWarnings(MmLogLineItemList sasWarnings) {
		this.sasWarnings = sasWarnings;
	}

	public MmLogLineItemList getApplicationErrors() {
		return applicationErrors;
	}

	public void setApplicationErrors(MmLogLineItemList applicationErrors) {
		this.applicationErrors = applicationErrors;
	}

	public MmLogLineItemList getApplicationMessages() {
		return applicationMessages;
	}

	public void setApplicationMessages(MmLogLineItemList applicationMessages) {
		this.applicationMessages = applicationMessages;
	}
}
