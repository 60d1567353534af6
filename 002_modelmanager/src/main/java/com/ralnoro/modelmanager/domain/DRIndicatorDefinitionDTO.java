/*
 * Bundles the data for indicator definitions: an execution log, indicator rows as string-keyed
 * maps, the highest category id, and project names and templates. Project names are held both as
 * an array and as a string map, and templates both as an array and as a list of string maps. Each
 * setter stores the reference it is given.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class DRIndicatorDefinitionDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private ExecutionLog exelog;
	private List<Map<String, Object>> indicatorList;
	/**
	 * A primitive int, so it reads 0 until it is set.
	 */
	private int maxCategoryId;
	private String[] projNameArray;
	private Map<String, String> projNameMap;
	private String[] templateArray;
	/**
	 * Each entry is one template as a map of strings, alongside the flat templateArray.
	 */
	private List<Map<String, String>> templateList;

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
}
