// Stand-in for the platform workflow service: options of a work-list query: root tasks only, one instance, data values.
package com.ralnoro.workflow.framework.client;

import java.util.Map;

public class WorkListQueryOptions extends QueryOptions {
	private boolean rootOnly;
	private String rootId;
	private TaskDataMap dataValues;

	public void setRootOnly(boolean rootOnly) {
		this.rootOnly = rootOnly;
	}

	public void setRootId(String rootId) {
		this.rootId = rootId;
	}

	public void setDataValues(TaskDataMap dataValues) {
		this.dataValues = dataValues;
	}

	public boolean matches(Task task) {
		if (!matchesTags(task.getTags()) || (rootOnly && !task.getId().equals(task.getRootId()))
				|| (rootId != null && !rootId.equals(task.getRootId()))) {
			return false;
		}
		if (dataValues != null) {
			for (Map.Entry<String, String> e : dataValues.entrySet()) {
				DataObject value = task.getDataObjects().get(e.getKey());
				if (value == null || !e.getValue().equals(value.getText())) {
					return false;
				}
			}
		}
		return true;
	}
}
