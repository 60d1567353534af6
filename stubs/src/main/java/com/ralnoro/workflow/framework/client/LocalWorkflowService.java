// Stand-in for the platform workflow service: process definitions, instances and tasks kept in
// memory, with the definition, query and task services answered from them.
package com.ralnoro.workflow.framework.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.ralnoro.workflow.framework.client.impl.TaskDataObject;

public class LocalWorkflowService implements WorkflowDefinitionService, WorkflowTaskQueryService, WorkflowTaskService {
	private final Set<ProcessDefinitionInfo> definitions = new LinkedHashSet<ProcessDefinitionInfo>();
	private final Map<String, Task> tasks = new LinkedHashMap<String, Task>();

	@Override
	public synchronized Set<ProcessDefinitionInfo> getWorkflowDefinitions(QueryOptions options) {
		Set<ProcessDefinitionInfo> found = new LinkedHashSet<ProcessDefinitionInfo>();
		for (ProcessDefinitionInfo d : definitions) {
			if (found.size() < options.getMaxItems() && options.matchesTags(d.getTags())) {
				found.add(d);
			}
		}
		return found;
	}

	@Override
	public Set<WorkListItem> getWorkList(WorkListQueryOptions options) {
		Set<WorkListItem> items = new LinkedHashSet<WorkListItem>();
		for (Task t : find(options, false, false)) {
			items.add(new WorkListItem(t));
		}
		return items;
	}

	@Override
	public List<Task> queryDetails(WorkListQueryOptions options, boolean processesOnly, QueryArguments condition1,
			QueryArguments condition2, QueryArguments condition3, QueryArguments condition4) {
		return find(options, processesOnly, true, condition1, condition2, condition3, condition4);
	}

	@Override
	public List<Task> queryWorkListDetails(WorkListQueryOptions options, boolean processesOnly, boolean includeFinished,
			QueryArguments condition1, QueryArguments condition2, QueryArguments condition3) {
		return find(options, processesOnly, includeFinished, condition1, condition2, condition3);
	}

	@Override
	public synchronized Task getDetails(String taskId) throws WorkflowServiceException {
		Task t = tasks.get(taskId);
		if (t == null) {
			throw new WorkflowServiceException("No task " + taskId);
		}
		return t;
	}

	@Override
	public synchronized void setDataObjects(String taskId, TaskDataMap values) throws WorkflowServiceException,
			DataFormatException {
		Map<String, DataObject> data = getDetails(taskId).getDataObjects();
		for (Map.Entry<String, String> e : values.entrySet()) {
			if (!e.getKey().startsWith("/")) {
				throw new DataFormatException("A data path starts with '/': " + e.getKey());
			}
			DataObject value = data.get(e.getKey());
			if (value == null) {
				data.put(e.getKey(), new TaskDataObject(DataObject.ObjectType.TEXT, e.getKey().substring(1), e.getValue()));
			} else {
				value.setText(e.getValue());
			}
		}
	}

	@Override
	public synchronized void addParticipants(String taskId, Set<Participant> participants) throws WorkflowServiceException {
		getDetails(taskId).getParticipants().addAll(participants);
	}

	@Override
	public synchronized void abort(String processId) throws WorkflowServiceException {
		getDetails(processId);
		for (Task t : tasks.values()) {
			if (processId.equals(t.getRootId())) {
				t.setState(TaskInfo.TaskState.FINISHED);
			}
		}
	}

	private synchronized List<Task> find(WorkListQueryOptions options, boolean processesOnly, boolean includeFinished,
			QueryArguments... conditions) {
		List<Task> found = new ArrayList<Task>();
		for (Task t : tasks.values()) {
			boolean pass = options.matches(t) && (!processesOnly || t.getId().equals(t.getRootId()))
					&& (includeFinished || t.getState() == TaskInfo.TaskState.STARTED);
			for (QueryArguments c : conditions) {
				pass &= c == null || c.matches(t);
			}
			if (pass && found.size() < options.getMaxItems()) {
				found.add(t);
			}
		}
		return found;
	}
}
