// Stand-in for the platform job execution service: a task that runs a piece of code.
package com.ralnoro.svcs.jobexecution.client.impl;

public class SASTask {
	private final String id;
	private String code;
	private boolean runAsClientIdentityOnServer;
	private String serverContextName;

	public SASTask(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getSASCode() {
		return code;
	}

	/** The code, its lines separated by lineSeparator; kept with "\n" between lines. */
	public void setSASCode(String code, String lineSeparator) {
		this.code = code == null ? "" : code.replace(lineSeparator, "\n");
	}

	public boolean isRunAsClientIdentityOnServer() {
		return runAsClientIdentityOnServer;
	}

	public void setRunAsClientIdentityOnServer(boolean runAsClientIdentityOnServer) {
		this.runAsClientIdentityOnServer = runAsClientIdentityOnServer;
	}

	public String getServerContextName() {
		return serverContextName;
	}

	public void setServerContextName(String serverContextName) {
		this.serverContextName = serverContextName;
	}
}
