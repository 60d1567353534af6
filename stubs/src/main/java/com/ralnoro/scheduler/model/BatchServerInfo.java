// Stand-in for the platform scheduler: a batch server that runs deployed jobs.
package com.ralnoro.scheduler.model;

public class BatchServerInfo {
	private final String name;

	public BatchServerInfo(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
