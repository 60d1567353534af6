// Stand-in for the platform workflow service: reads and changes one task or process instance.
package com.ralnoro.workflow.framework.client;

import java.util.Set;

public interface WorkflowTaskService {
	Task getDetails(String taskId) throws WorkflowServiceException;

	void setDataObjects(String taskId, TaskDataMap values) throws WorkflowServiceException, DataFormatException;

	void addParticipants(String taskId, Set<Participant> participants) throws WorkflowServiceException;

	/** Ends a process instance and all its tasks. */
	void abort(String processId) throws WorkflowServiceException;
}
