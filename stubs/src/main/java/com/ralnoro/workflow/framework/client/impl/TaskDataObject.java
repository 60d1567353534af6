// Stand-in for the platform workflow service: a named data value of a task.
package com.ralnoro.workflow.framework.client.impl;

import com.ralnoro.workflow.framework.client.DataObject;

public class TaskDataObject implements DataObject {
	private final ObjectType type;
	private final String name;
	private String text;

	public TaskDataObject(ObjectType type, String name, String text) {
		this.type = type;
		this.name = name;
		this.text = text;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getText() {
		return text;
	}

	@Override
	public void setText(String text) {
		this.text = text;
	}
}
