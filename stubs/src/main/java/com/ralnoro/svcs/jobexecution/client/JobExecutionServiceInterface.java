// Stand-in for the platform job execution service: runs jobs and reports their state, results and logs.
package com.ralnoro.svcs.jobexecution.client;

import java.util.List;

public interface JobExecutionServiceInterface {
	String submitJob(JobInterface job) throws JobSubmissionException;

	String submitJobAndWait(JobInterface job) throws JobSubmissionException;

	JobStatus getJobStatus(String jobId) throws JobExecutionException;

	List<JobStatus> getStatusForJobs(List<String> jobIds) throws JobExecutionException;

	JobResults getJobResults(String jobId) throws JobExecutionException;

	List<String> getSASLogLines(String jobId, String taskName, int firstLine, int count) throws JobExecutionException;

	List<String> getSASListingLines(String jobId, String taskName, int firstLine, int count) throws JobExecutionException;

	void releaseJob(String jobId) throws JobExecutionException;

	List<String> getServerNames();
}
