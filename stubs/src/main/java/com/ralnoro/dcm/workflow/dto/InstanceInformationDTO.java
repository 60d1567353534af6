// Stand-in for the platform decision-content (DCM) workflow facade: a workflow instance attached to an object (and, optionally, one version of it).
package com.ralnoro.dcm.workflow.dto;

import java.util.ArrayList;
import java.util.List;

public class InstanceInformationDTO {
	public static final String ACTIVE = "STARTED";

	private final String workflowInstanceId;
	private final String objectType;
	private final String objectId;
	private final String versionId;
	private final String instanceType;
	private final String status;
	private final List<WorkflowObjectStateDTO> activeStates = new ArrayList<WorkflowObjectStateDTO>();

	public InstanceInformationDTO(String workflowInstanceId, String objectType, String objectId, String versionId,
			String instanceType, String status) {
		this.workflowInstanceId = workflowInstanceId;
		this.objectType = objectType;
		this.objectId = objectId;
		this.versionId = versionId;
		this.instanceType = instanceType;
		this.status = status;
	}

	public String getWorkflowInstanceId() {
		return workflowInstanceId;
	}

	public String getObjectType() {
		return objectType;
	}

	public String getObjectId() {
		return objectId;
	}

	public String getVersionId() {
		return versionId;
	}

	public String getInstanceType() {
		return instanceType;
	}

	/** The instance's state; {@link #ACTIVE} while it runs. */
	public String getStatus() {
		return status;
	}

	public List<WorkflowObjectStateDTO> getActiveStates() {
		return activeStates;
	}
}
