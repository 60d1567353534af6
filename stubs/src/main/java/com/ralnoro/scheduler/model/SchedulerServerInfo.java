// Stand-in for the platform scheduler: a scheduling server, and a connection to it once connected.
package com.ralnoro.scheduler.model;

import java.io.Serializable;

public class SchedulerServerInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String name;
	private final String connectionId;

	public SchedulerServerInfo(String name, String connectionId) {
		this.name = name;
		this.connectionId = connectionId;
	}

	public String getName() {
		return name;
	}

	/** The id of the connection this object stands for; null for a server not connected. */
	public String getConnectionId() {
		return connectionId;
	}
}
