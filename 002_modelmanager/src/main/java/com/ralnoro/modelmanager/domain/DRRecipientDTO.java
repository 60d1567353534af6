/*
 * Bundles recipients, as a list of string-keyed maps, with an execution log and the proStatus
 * values. The proStatus values are held both as an array and as a string map. Setters store the
 * given references, and fields stay null until they are set.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class DRRecipientDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private ExecutionLog exelog;
	private String[] proStatusArray;
	private Map<String, String> proStatusMap;
	private List<Map<String, Object>> recipientList;

	public ExecutionLog getExelog() {
		return exelog;
	}

	public void setExelog(ExecutionLog exelog) {
		this.exelog = exelog;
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
}
