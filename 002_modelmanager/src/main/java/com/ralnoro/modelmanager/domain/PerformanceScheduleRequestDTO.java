/*
 * Pairs the scheduling servers with a schedule for a performance run. Both are held as given, with
 * no checks, and are null until set.
 */
package com.ralnoro.modelmanager.domain;

import com.ralnoro.modelmanager.data.dto.SchedulingServersDTO;
import com.ralnoro.modelmanager.data.vo.ScheduleVO;

import java.io.Serializable;

public class PerformanceScheduleRequestDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private SchedulingServersDTO schedulingServers;
	private ScheduleVO scheduleVO;

	public SchedulingServersDTO getSchedulingServers() {
		return schedulingServers;
	}

	public void setSchedulingServers(SchedulingServersDTO schedulingServers) {
		this.schedulingServers = schedulingServers;
	}

	public ScheduleVO getScheduleVO() {
		return scheduleVO;
	}

	public void setScheduleVO(ScheduleVO scheduleVO) {
		this.scheduleVO = scheduleVO;
	}
}
