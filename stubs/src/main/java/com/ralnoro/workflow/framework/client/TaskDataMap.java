// Stand-in for the platform workflow service: data values to set or match, keyed by their path ("/name").
package com.ralnoro.workflow.framework.client;

import java.util.LinkedHashMap;

public class TaskDataMap extends LinkedHashMap<String, String> {
	private static final long serialVersionUID = 1L;

	public void add(String path, String value) {
		put(path, value);
	}
}
