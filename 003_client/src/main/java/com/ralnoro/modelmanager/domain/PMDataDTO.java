/*
 * Serializable baseline date with period and label lists, held per string key in
 * PerformanceMonitorTaskDTO.existingDatasets; both lists start empty, not null.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PMDataDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	public Date baseLine;
	public List<String> periods = new ArrayList<String>();
	public List<String> labels = new ArrayList<String>();
}
