/*
 * Gathers an ExecutionLog, a maximum category id, and lookup data for projects, templates, project
 * statuses, indicators, recipients and reports. Several kinds appear in more than one shape: a
 * string array, a list of maps or a string-keyed map. Nothing here keeps the different shapes of
 * one kind in step with each other; callers must set them consistently.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class DRInitializatonDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * ExecutionLog implements Serializable, so holding it does not stop this DTO from being
	 * serialized.
	 */
	private ExecutionLog exelog;
	private List<Map<String, Object>> indicatorList;
	/**
	 * An int that stays 0 until set.
	 */
	private int maxCategoryId;
	/**
	 * The arrays are stored and returned by reference, so a caller who changes an element after
	 * the setter call also changes what this DTO holds.
	 */
	private String[] projNameArray;
	private Map<String, String> projNameMap;
	private String[] templateArray;
	/**
	 * As with the other maps here, every value must be serializable for the DTO to be serialized.
	 */
	private List<Map<String, String>> templateList;
	private String[] proStatusArray;
	private Map<String, String> proStatusMap;
	private List<Map<String, Object>> recipientList;
	private String[] reportArray;
	private List<Map<String, Object>> reportList;
	private Map<String, String> reportMap;

	public ExecutionLog getExelog() {
		return exelog;
	}

	public void setExelog(ExecutionLog exelog) {
		this.exelog = exelog;
	}

	public List<Map<String, Object>> getIndicatorList() {
		return indicatorList;
	}

	public void setIndicatorList(List<Map<String, Object>> indicatorList) {
		this.indicatorList = indicatorList;
	}

	public int getMaxCategoryId() {
		return maxCategoryId;
	}

	public void setMaxCategoryId(int maxCategoryId) {
		this.maxCategoryId = maxCategoryId;
	}

	public String[] getProjNameArray() {
		return projNameArray;
	}

	public void setProjNameArray(String[] projNameArray) {
		this.projNameArray = projNameArray;
	}

	public Map<String, String> getProjNameMap() {
		return projNameMap;
	}

	public void setProjNameMap(Map<String, String> projNameMap) {
		this.projNameMap = projNameMap;
	}

	public String[] getTemplateArray() {
		return templateArray;
	}

	public void setTemplateArray(String[] templateArray) {
		this.templateArray = templateArray;
	}

	public List<Map<String, String>> getTemplateList() {
		return templateList;
	}

	public void setTemplateList(List<Map<String, String>> templateList) {
		this.templateList = templateList;
	}

	public String[] getProStatusArray() {
		return proStatusArray;
	}

	public void setProStatusArray(String[] proStatusArray) {
		this.proStatusArray = proStatusArray;
	}

	public Map<String, String> getProStatusMap() {
		return proStatusMap;
	}

	public void setProStatusMap(Map<String, String> proStatusMap) {
		this.proStatusMap = proStatusMap;
	}

	public List<Map<String, Object>> getRecipientList() {
		return recipientList;
	}

	public void setRecipientList(List<Map<String, Object>> recipientList) {
		this.recipientList = recipientList;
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
