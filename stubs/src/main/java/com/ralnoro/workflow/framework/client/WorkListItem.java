// Stand-in for the platform workflow service: an entry of a work list.
package com.ralnoro.workflow.framework.client;

public class WorkListItem {
	private final TaskInfo task;

	public WorkListItem(TaskInfo task) {
		this.task = task;
	}

	public TaskInfo getTask() {
		return task;
	}
}
