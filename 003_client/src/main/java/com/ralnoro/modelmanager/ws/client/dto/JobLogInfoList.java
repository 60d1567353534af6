/*
 * Serializable wrapper of a JobLogInfoDTO list; unlike the data list wrappers, the list starts
 * null rather than empty.
 */
package com.ralnoro.modelmanager.ws.client.dto;

import java.io.Serializable;
import java.util.List;

public class JobLogInfoList implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<JobLogInfoDTO> jobLogInfo;

	public List<JobLogInfoDTO> getJobLogInfo() {
		return jobLogInfo;
	}

	public void setJobLogInfo(List<JobLogInfoDTO> jobLogInfo) {
		this.jobLogInfo = jobLogInfo;
	}
}
