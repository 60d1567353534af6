package com.ralnoro.modelmanager.rest.reps;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The body of a project creation: the project's name, description and model function, the
 * folder it goes into and the name of its first revision.
 */
@XmlRootElement(name = "project")
public class MMProjectRequest {
	private String name;
	private String description;
	private String function;
	private String parentId;
	private String revision;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFunction() {
		return function;
	}

	public void setFunction(String function) {
		this.function = function;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getRevision() {
		return revision;
	}

	public void setRevision(String revision) {
		this.revision = revision;
	}
}
