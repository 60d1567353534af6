// Stand-in for the platform workflow service: the deployed process definitions.
package com.ralnoro.workflow.framework.client;

import java.util.Set;

public interface WorkflowDefinitionService {
	Set<ProcessDefinitionInfo> getWorkflowDefinitions(QueryOptions options) throws WorkflowServiceException;
}
