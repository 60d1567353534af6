// Stand-in for the platform workflow service: a deployed process definition and its tags.
package com.ralnoro.workflow.framework.client;

import java.util.Set;

public class ProcessDefinitionInfo {
	private final String name;
	private final Set<String> tags;

	public ProcessDefinitionInfo(String name, Set<String> tags) {
		this.name = name;
		this.tags = tags;
	}

	public Set<String> getTags() {
		return tags;
	}
}
