// Stand-in for the platform decision-content (DCM) workflow facade: a workflow state of an object and whether it holds.
package com.ralnoro.dcm.workflow.dto;

public class WorkflowObjectStateDTO {
	private final String objectState;
	private final boolean stateActive;

	public WorkflowObjectStateDTO(String objectState, boolean stateActive) {
		this.objectState = objectState;
		this.stateActive = stateActive;
	}

	public String getObjectState() {
		return objectState;
	}

	public boolean getStateActive() {
		return stateActive;
	}
}
