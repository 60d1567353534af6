// Stand-in for the platform job execution service: jobs are kept in memory; a submitted job's code
// is logged, not run, and the job completes at once with an empty log and listing.
package com.ralnoro.svcs.jobexecution.client.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.ralnoro.svcs.jobexecution.client.CompletionCode;
import com.ralnoro.svcs.jobexecution.client.ExecutionState;
import com.ralnoro.svcs.jobexecution.client.JobExecutionException;
import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobInterface;
import com.ralnoro.svcs.jobexecution.client.JobResults;
import com.ralnoro.svcs.jobexecution.client.JobRetrievalServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobStatus;
import com.ralnoro.svcs.jobexecution.client.JobSubmissionException;
import com.ralnoro.svcs.jobexecution.client.TaskResults;
import com.ralnoro.svcs.jobexecution.client.TaskStatus;
import com.ralnoro.svcs.jobexecution.client.TaskType;
import com.ralnoro.svcs.config.client.StubSettings;
import com.ralnoro.svcs.saslog.client.types.SASLogSummary;

public class LocalJobExecutionService implements JobExecutionServiceInterface, JobRetrievalServiceInterface {
	private static final Logger LOG = LogManager.getLogger(LocalJobExecutionService.class);

	private final Map<String, Job> jobs = new ConcurrentHashMap<String, Job>();
	private final AtomicLong taskIds = new AtomicLong();

	@Override
	public JobInterface newJob() {
		return new JobInterface();
	}

	@Override
	public SASTask newTask(TaskType type) {
		return new SASTask(type.name() + "_" + taskIds.incrementAndGet());
	}

	@Override
	public String submitJob(JobInterface job) throws JobSubmissionException {
		if (job.getTasks().isEmpty()) {
			throw new JobSubmissionException("Job " + job.getName() + " has no tasks");
		}
		String id = UUID.randomUUID().toString();
		Date now = new Date();
		Job kept = new Job();
		List<TaskStatus> status = new ArrayList<TaskStatus>();
		for (SASTask task : job.getTasks()) {
			LOG.info("Job {} ({}, {}) task {} for server context {}{}:\n{}", id, job.getName(), job.getExecutionType(),
					task.getId(), task.getServerContextName(),
					task.isRunAsClientIdentityOnServer() ? " as the client identity" : "", task.getSASCode());
			status.add(new TaskStatus(task.getId(), CompletionCode.NORMAL, null));
			kept.logs.put(task.getId(), new ArrayList<String>());
			kept.listings.put(task.getId(), new ArrayList<String>());
			kept.results.add(new TaskResults(task.getId(), task.getId(), new SASLogSummary(task.getId(),
					kept.logs.get(task.getId()), kept.listings.get(task.getId()).size())));
		}
		kept.status = new JobStatus(ExecutionState.COMPLETED, now, now, status);
		jobs.put(id, kept);
		return id;
	}

	/** Jobs complete when submitted, so waiting adds nothing. */
	@Override
	public String submitJobAndWait(JobInterface job) throws JobSubmissionException {
		return submitJob(job);
	}

	@Override
	public JobStatus getJobStatus(String jobId) throws JobExecutionException {
		return job(jobId).status;
	}

	@Override
	public List<JobStatus> getStatusForJobs(List<String> jobIds) throws JobExecutionException {
		List<JobStatus> list = new ArrayList<JobStatus>();
		for (String id : jobIds) {
			list.add(getJobStatus(id));
		}
		return list;
	}

	@Override
	public JobResults getJobResults(String jobId) throws JobExecutionException {
		return new JobResults(job(jobId).results);
	}

	@Override
	public List<String> getSASLogLines(String jobId, String taskName, int firstLine, int count) throws JobExecutionException {
		return lines(job(jobId).logs, taskName, firstLine, count);
	}

	@Override
	public List<String> getSASListingLines(String jobId, String taskName, int firstLine, int count)
			throws JobExecutionException {
		return lines(job(jobId).listings, taskName, firstLine, count);
	}

	@Override
	public void releaseJob(String jobId) throws JobExecutionException {
		if (jobs.remove(jobId) == null) {
			throw new JobExecutionException("No job " + jobId);
		}
	}

	/** The one server context: the workspace server named by setting mm.workspace.server. */
	@Override
	public List<String> getServerNames() {
		return Collections.singletonList(StubSettings.get("mm.workspace.server", "WorkspaceServer"));
	}

	private Job job(String jobId) throws JobExecutionException {
		Job job = jobId == null ? null : jobs.get(jobId);
		if (job == null) {
			throw new JobExecutionException("No job " + jobId);
		}
		return job;
	}

	/** Lines firstLine (1-based) onwards, at most count of them. */
	private static List<String> lines(Map<String, List<String>> byTask, String taskName, int firstLine, int count)
			throws JobExecutionException {
		List<String> all = byTask.get(taskName);
		if (all == null) {
			throw new JobExecutionException("No task " + taskName);
		}
		int from = Math.min(Math.max(firstLine - 1, 0), all.size());
		return new ArrayList<String>(all.subList(from, Math.min(all.size(), from + Math.max(count, 0))));
	}

	private static final class Job {
		final Map<String, List<String>> logs = new ConcurrentHashMap<String, List<String>>();
		final Map<String, List<String>> listings = new ConcurrentHashMap<String, List<String>>();
		final List<TaskResults> results = new ArrayList<TaskResults>();
		JobStatus status;
	}
}
