// Stand-in for the platform scheduler: the display item a deployed job is associated with.
package com.ralnoro.scheduler.model;

public class DisplayInfo {
	private String id;

	public void setId(String id) {
		this.id = id;
	}
}
