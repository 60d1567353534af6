package com.ralnoro.modelmanager.exception;

/** A failure of the schedule management service, wrapping its cause. */
public class ScheduleManagementException extends ModelManagerException {
	private static final long serialVersionUID = 1L;

	public ScheduleManagementException(Throwable cause) {
		super(cause);
	}
}
