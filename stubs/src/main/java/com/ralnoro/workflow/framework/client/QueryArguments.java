// Stand-in for the platform workflow service: a condition on tasks: all of some data values, or any of some states.
package com.ralnoro.workflow.framework.client;

import java.util.List;

public class QueryArguments {
	private final List<DataObject> allValues;
	private final List<TaskInfo.TaskState> anyState;

	private QueryArguments(List<DataObject> allValues, List<TaskInfo.TaskState> anyState) {
		this.allValues = allValues;
		this.anyState = anyState;
	}

	public static QueryArguments and(List<DataObject> values) {
		return new QueryArguments(values, null);
	}

	public static QueryArguments or(List<TaskInfo.TaskState> states) {
		return new QueryArguments(null, states);
	}

	public boolean matches(Task task) {
		if (anyState != null) {
			return anyState.contains(task.getState());
		}
		for (DataObject value : allValues) {
			DataObject own = task.getDataObjects().get("/" + value.getName());
			if (own == null || !String.valueOf(value.getText()).equals(own.getText())) {
				return false;
			}
		}
		return true;
	}
}
