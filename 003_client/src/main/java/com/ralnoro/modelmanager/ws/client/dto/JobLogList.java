/*
 * Same wrapper shape for plain JobLogDTO entries; the list is null until setJobLog is called.
 */
package com.ralnoro.modelmanager.ws.client.dto;

import java.io.Serializable;
import java.util.List;

public class JobLogList implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<JobLogDTO> jobLog;

	public List<JobLogDTO> getJobLog() {
		return jobLog;
	}

	public void setJobLog(List<JobLogDTO> jobLog) {
		this.jobLog = jobLog;
	}
}
