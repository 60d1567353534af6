/*
 * Bundles reports with an execution log: reportArray, a list of reports as string-keyed maps, and
 * reportMap from string to string. Setters store the given references, and every field starts
 * null.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class DRReportDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private ExecutionLog exelog;
	private String[] reportArray;
	private List<Map<String, Object>> reportList;
	private Map<String, String> reportMap;

	public ExecutionLog getExelog() {
		return exelog;
	}

	public void setExelog(ExecutionLog exelog) {
		this.exelog = exelog;
	}

	public String[] getReportArray() {
		return reportArray;
	}

	public void setReportArray(String[] reportArray) {
		this.reportArray = reportArray;
	}

	public List<Map<String, Object>> getReportList() {
		return reportList;
	}

	public void setReportList(List<Map<String, Object>> reportList) {
		this.reportList = reportList;
	}

	public Map<String, String> getReportMap() {
		return reportMap;
	}

	public void setReportMap(Map<String, String> reportMap) {
		this.reportMap = reportMap;
	}
}
