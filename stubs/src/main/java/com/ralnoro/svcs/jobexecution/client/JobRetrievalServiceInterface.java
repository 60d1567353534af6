// Stand-in for the platform job execution service: creates jobs and tasks.
package com.ralnoro.svcs.jobexecution.client;

import com.ralnoro.svcs.jobexecution.client.impl.SASTask;

public interface JobRetrievalServiceInterface {
	JobInterface newJob();

	SASTask newTask(TaskType type);
}
