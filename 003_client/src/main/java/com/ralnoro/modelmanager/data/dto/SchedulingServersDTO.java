/*
 * Carries a path and the scheduling and batch servers on offer, each as a list, together with one
 * server selected for each kind. It is a plain serializable bean, and nothing here checks that a
 * selected server appears in its list.
 */
package com.ralnoro.modelmanager.data.dto;

import java.io.Serializable;
import java.util.List;

public class SchedulingServersDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String path;
	private String selectedSchedulingServer;
	private String selectedBatchServer;
	/**
	 * The lists are stored and returned as given, not copied, and stay null until set.
	 */
	private List<String> schedulingServerList;
	private List<String> batchServerList;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getSelectedSchedulingServer() {
		return selectedSchedulingServer;
	}

	public void setSelectedSchedulingServer(String selectedSchedulingServer) {
		this.selectedSchedulingServer = selectedSchedulingServer;
	}

	public String getSelectedBatchServer() {
		return selectedBatchServer;
	}

	public void setSelectedBatchServer(String selectedBatchServer) {
		this.selectedBatchServer = selectedBatchServer;
	}

	public List<String> getSchedulingServerList() {
		return schedulingServerList;
	}

	public void setSchedulingServerList(List<String> schedulingServerList) {
		this.schedulingServerList = schedulingServerList;
	}

	public List<String> getBatchServerList() {
		return batchServerList;
	}

	public void setBatchServerList(List<String> batchServerList) {
		this.batchServerList = batchServerList;
	}
}
