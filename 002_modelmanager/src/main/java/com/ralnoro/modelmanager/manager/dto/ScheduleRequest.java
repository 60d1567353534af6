/*
 * Pairs scheduling servers with a schedule as public fields, the same content the domain schedule
 * request classes hold behind accessors.
 */
package com.ralnoro.modelmanager.manager.dto;

import com.ralnoro.modelmanager.data.dto.SchedulingServersDTO;
import com.ralnoro.modelmanager.data.vo.ScheduleVO;

import java.io.Serializable;

public class ScheduleRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	public SchedulingServersDTO schedulingServers;
	public ScheduleVO scheduleVO;
}
