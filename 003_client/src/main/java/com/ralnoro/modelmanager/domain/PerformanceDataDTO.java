/*
 * Serializable pair of a total count and the names of available data sets, held in public fields
 * with no accessors.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;
import java.util.List;

public class PerformanceDataDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	public int totalNum;
	public List<String> availableDatasets;
}
