// Stand-in for the platform scheduler: the outcome of scheduling a flow (return value 0: failed, 2: warning).
package com.ralnoro.scheduler.model;

public class SchedulerResultSet {
	private final int returnValue;
	private final String message;

	public SchedulerResultSet(int returnValue, String message) {
		this.returnValue = returnValue;
		this.message = message;
	}

	public int getReturnValue() {
		return returnValue;
	}

	public String getMessage() {
		return message;
	}
}
