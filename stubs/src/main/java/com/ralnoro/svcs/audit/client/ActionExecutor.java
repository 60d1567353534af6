// Stand-in for the platform audit service client: who carried out an audited action.
package com.ralnoro.svcs.audit.client;

import java.io.Serializable;

public class ActionExecutor implements Serializable {
	private static final long serialVersionUID = 1L;
	private String executorName;
	private String executorType;

	public String getExecutorName() { return executorName; }
	public void setExecutorName(String executorName) { this.executorName = executorName; }
	public String getExecutorType() { return executorType; }
	public void setExecutorType(String executorType) { this.executorType = executorType; }
}
