// Stand-in for the platform scheduler: a deployed job.
package com.ralnoro.scheduler.model;

public class JobInfo {
	private final String id;
	private final String name;
	private final String folder;

	public JobInfo(String id, String name, String folder) {
		this.id = id;
		this.name = name;
		this.folder = folder;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getFolder() {
		return folder;
	}
}
