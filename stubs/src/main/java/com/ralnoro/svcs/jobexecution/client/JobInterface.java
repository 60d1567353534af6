// Stand-in for the platform job execution service: a job of tasks to run.
package com.ralnoro.svcs.jobexecution.client;

import java.util.ArrayList;
import java.util.List;

import com.ralnoro.svcs.jobexecution.client.impl.SASTask;

public class JobInterface {
	private String name;
	private JobExecutionType executionType;
	private final List<SASTask> tasks = new ArrayList<SASTask>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public JobExecutionType getExecutionType() {
		return executionType;
	}

	public void setExecutionType(JobExecutionType executionType) {
		this.executionType = executionType;
	}

	public List<SASTask> getTasks() {
		return tasks;
	}

	public void addTask(SASTask task) {
		tasks.add(task);
	}
}
