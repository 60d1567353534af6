// Stand-in for the platform workflow service: a task with its details.
package com.ralnoro.workflow.framework.client;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class Task extends TaskInfo {
	private final String label;
	private final String title;
	private final Set<String> tags;
	private final Set<Participant> participants = new HashSet<Participant>();
	private final Map<String, DataObject> dataObjects = new LinkedHashMap<String, DataObject>();

	public Task(String id, String rootId, String label, String title, Set<String> tags) {
		super(id, rootId);
		this.label = label;
		this.title = title;
		this.tags = tags;
	}

	public String getLabel() {
		return label;
	}

	public String getTitle() {
		return title;
	}

	public Set<String> getTags() {
		return tags;
	}

	public Set<Participant> getParticipants() {
		return participants;
	}

	/** The data values keyed by their path, "/" followed by the name. */
	public Map<String, DataObject> getDataObjects() {
		return dataObjects;
	}
}
