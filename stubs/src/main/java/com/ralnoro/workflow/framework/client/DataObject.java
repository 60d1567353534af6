// Stand-in for the platform workflow service: a named data value of a task.
package com.ralnoro.workflow.framework.client;

public interface DataObject {
	enum ObjectType {
		TEXT
	}

	String getName();

	String getText();

	void setText(String text);
}
