// Stand-in for the platform scheduler: the folder that holds deployed jobs and flows.
package com.ralnoro.scheduler.model;

import java.io.Serializable;

public class SASFolder implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String location;

	public SASFolder(String location) {
		this.location = location;
	}

	public String getLocation() {
		return location;
	}
}
