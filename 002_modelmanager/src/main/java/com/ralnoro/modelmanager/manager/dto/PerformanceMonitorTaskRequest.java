/*
 * A PerformanceMonitorTaskDTO subtype with no members of its own.
 */
package com.ralnoro.modelmanager.manager.dto;

import com.ralnoro.modelmanager.domain.PerformanceMonitorTaskDTO;

public class PerformanceMonitorTaskRequest extends PerformanceMonitorTaskDTO {
	private static final long serialVersionUID = 1L;
}
