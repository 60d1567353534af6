/*
 * Bundles a path, an SQL string for status changes and three lists of indicators, recipients and
 * reports. Each list entry is a map from string keys to any value. It is a plain serializable
 * bean: the lists are stored as given, and nothing checks which keys the maps hold.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class DRIndicatorConfigDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String strPath;
	/**
	 * The class is Serializable, so every value put into these maps must itself be serializable
	 * for the DTO to be serialized.
	 */
	private List<Map<String, Object>> indicatorList;
	private String statusChangeSql;
	private List<Map<String, Object>> recipientList;
	private List<Map<String, Object>> reportList;

	public String getStrPath() {
		return strPath;
	}

	public void setStrPath(String strPath) {
		this.strPath = strPath;
	}

	public List<Map<String, Object>> getIndicatorList() {
		return indicatorList;
	}

	public void setIndicatorList(List<Map<String, Object>> indicatorList) {
		this.indicatorList = indicatorList;
	}

	public String getStatusChangeSql() {
		return statusChangeSql;
	}

	public void setStatusChangeSql(String statusChangeSql) {
		this.statusChangeSql = statusChangeSql;
	}

	public List<Map<String, Object>> getRecipientList() {
		return recipientList;
	}

	public void setRecipientList(List<Map<String, Object>> recipientList) {
		this.recipientList = recipientList;
	}

	public List<Map<String, Object>> getReportList() {
		return reportList;
	}

	public void setReportList(List<Map<String, Object>> reportList) {
		this.reportList = reportList;
	}
}
