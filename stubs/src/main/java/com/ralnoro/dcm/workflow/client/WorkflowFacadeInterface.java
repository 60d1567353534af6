// Stand-in for the platform decision-content (DCM) workflow facade: the workflow instances attached to objects.
package com.ralnoro.dcm.workflow.client;

import java.util.List;

import com.ralnoro.dcm.workflow.dto.InstanceInformationDTO;

public interface WorkflowFacadeInterface {
	List<InstanceInformationDTO> getInstanceInformationForObject(String objectId, String objectType);

	List<InstanceInformationDTO> getInstanceInformationForObjectVersion(String objectId, String versionId, String objectType);

	/** The running instance for the object's version, or null. */
	InstanceInformationDTO getActiveInstanceInformationForObjectVersion(String objectId, String versionId, String objectType);

	void deleteProcess(String workflowInstanceId);
}
