// Stand-in for the platform scheduler: a batch server that runs deployed jobs.
package com.ralnoro.scheduler.model;

import java.io.Serializable;

public class BatchServerInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String name;

	public BatchServerInfo(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
