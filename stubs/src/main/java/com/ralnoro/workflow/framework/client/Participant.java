// Stand-in for the platform workflow service: a user, group or role taking part in a task.
package com.ralnoro.workflow.framework.client;

public class Participant {
	public enum ParticipantType {
		USER, GROUP, ORGANIZATIONAL_ROLE
	}

	public enum WorkflowRole {
		ACTUAL_OWNER
	}

	private final String name;
	private final ParticipantType type;
	private final WorkflowRole role;

	public Participant(String name, ParticipantType type, WorkflowRole role) {
		this.name = name;
		this.type = type;
		this.role = role;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Participant && name.equals(((Participant) o).name) && type == ((Participant) o).type
				&& role == ((Participant) o).role;
	}

	@Override
	public int hashCode() {
		return name.hashCode() * 31 + type.hashCode();
	}
}
