// Stand-in for the platform workflow service: a task of a process instance (the root task is the instance itself).
package com.ralnoro.workflow.framework.client;

public class TaskInfo {
	public enum TaskState {
		STARTED, FINISHED
	}

	private final String id;
	private final String rootId;
	private TaskState state = TaskState.STARTED;

	public TaskInfo(String id, String rootId) {
		this.id = id;
		this.rootId = rootId;
	}

	public String getId() {
		return id;
	}

	public String getRootId() {
		return rootId;
	}

	public TaskState getState() {
		return state;
	}

	public void setState(TaskState state) {
		this.state = state;
	}
}
