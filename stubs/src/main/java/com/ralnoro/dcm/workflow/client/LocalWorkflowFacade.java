// Stand-in for the platform decision-content (DCM) workflow facade: the workflow instances attached
// to objects are kept in memory and queries are answered from them.
package com.ralnoro.dcm.workflow.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.ralnoro.dcm.workflow.dto.InstanceInformationDTO;

public class LocalWorkflowFacade implements WorkflowFacadeInterface {
	private final Map<String, InstanceInformationDTO> instances = new ConcurrentHashMap<String, InstanceInformationDTO>();

	@Override
	public List<InstanceInformationDTO> getInstanceInformationForObject(String objectId, String objectType) {
		return find(objectId, null, objectType);
	}

	@Override
	public List<InstanceInformationDTO> getInstanceInformationForObjectVersion(String objectId, String versionId,
			String objectType) {
		return find(objectId, versionId, objectType);
	}

	@Override
	public InstanceInformationDTO getActiveInstanceInformationForObjectVersion(String objectId, String versionId,
			String objectType) {
		for (InstanceInformationDTO i : find(objectId, versionId, objectType)) {
			if (InstanceInformationDTO.ACTIVE.equals(i.getStatus())) {
				return i;
			}
		}
		return null;
	}

	@Override
	public void deleteProcess(String workflowInstanceId) {
		instances.remove(workflowInstanceId);
	}

	private List<InstanceInformationDTO> find(String objectId, String versionId, String objectType) {
		List<InstanceInformationDTO> found = new ArrayList<InstanceInformationDTO>();
		for (InstanceInformationDTO i : instances.values()) {
			if (i.getObjectId().equals(objectId) && i.getObjectType().equals(objectType)
					&& (versionId == null || versionId.equals(i.getVersionId()))) {
				found.add(i);
			}
		}
		return found;
	}
}
