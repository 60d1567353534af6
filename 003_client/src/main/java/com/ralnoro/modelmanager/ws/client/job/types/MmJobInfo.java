/*
 * Describes a job entry as serializable strings: its id, name, path, status, the server name and
 * context it runs under, and a text form of its trigger. MmJobStatus holds three of these in
 * separate slots; every field starts null and is set without checks.
 */
package com.ralnoro.modelmanager.ws.client.job.types;

import java.io.Serializable;

public class MmJobInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String path;
	private String status;
	private String serverName;
	private String serverContext;
	private String triggerDisplay;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getServerContext() {
		return serverContext;
	}

	public void setServerContext(String serverContext) {
		this.serverContext = serverContext;
	}

	public String getTriggerDisplay() {
		return triggerDisplay;
	}

	public void setTriggerDisplay(String triggerDisplay) {
		this.triggerDisplay = triggerDisplay;
	}
}
