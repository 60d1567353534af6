// Stand-in for the platform job execution service: the event message it publishes (over JMS) when a job changes state.
package com.ralnoro.svcs.jobexecution.client;

import java.io.Serializable;
import java.util.Date;

public class Event implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String name;
	private final String action;
	private final String jobId;
	private final String jobName;
	private final Date time;

	public Event(String name, String action, String jobId, String jobName, Date time) {
		this.name = name;
		this.action = action;
		this.jobId = jobId;
		this.jobName = jobName;
		this.time = time;
	}

	public String getName() {
		return name;
	}

	public String getAction() {
		return action;
	}

	public String getJobId() {
		return jobId;
	}

	public String getJobName() {
		return jobName;
	}

	public Date getTime() {
		return time;
	}
}
