// Stand-in for the platform workflow service: queries over process instances and their tasks.
package com.ralnoro.workflow.framework.client;

import java.util.List;
import java.util.Set;

public interface WorkflowTaskQueryService {
	/** The started tasks that pass the options. */
	Set<WorkListItem> getWorkList(WorkListQueryOptions options) throws WorkflowServiceException, DataFormatException;

	/** Tasks in any state that pass the options and every non-null condition; processesOnly keeps root tasks. */
	List<Task> queryDetails(WorkListQueryOptions options, boolean processesOnly, QueryArguments condition1,
			QueryArguments condition2, QueryArguments condition3, QueryArguments condition4) throws WorkflowServiceException;

	/** The work list's tasks (finished ones too when includeFinished) that pass every non-null condition. */
	List<Task> queryWorkListDetails(WorkListQueryOptions options, boolean processesOnly, boolean includeFinished,
			QueryArguments condition1, QueryArguments condition2, QueryArguments condition3) throws WorkflowServiceException;
}
