// Stand-in for the platform scheduler: the folder that holds deployed jobs and flows.
package com.ralnoro.scheduler.model;

public class SASFolder {
	private final String location;

	public SASFolder(String location) {
		this.location = location;
	}

	public String getLocation() {
		return location;
	}
}
