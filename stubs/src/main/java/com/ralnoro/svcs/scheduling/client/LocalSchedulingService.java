// Stand-in for the platform scheduler: one scheduling server and one batch server, with the deployed
// jobs and flows kept in memory. Flows are recorded as scheduled; nothing runs them.
package com.ralnoro.svcs.scheduling.client;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SASFolder;
import com.ralnoro.scheduler.model.SchedulerResultSet;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.model.TriggerEventInfo;

public class LocalSchedulingService implements SchedulingServiceInterface {
	static final String SCHEDULING_SERVER = "Local Scheduling Server";
	static final String BATCH_SERVER = "Local Batch Server";

	private final Map<String, String> connections = new ConcurrentHashMap<String, String>();
	private final Map<String, JobInfo> jobs = new ConcurrentHashMap<String, JobInfo>();
	private final Map<String, FlowInfo> flows = new ConcurrentHashMap<String, FlowInfo>();

	@Override
	public List<SchedulerServerInfo> getSchedulingServers(int serverType) {
		return Collections.singletonList(new SchedulerServerInfo(SCHEDULING_SERVER, null));
	}

	@Override
	public List<BatchServerInfo> getBatchServers(int serverType, int serverSubType) {
		return Collections.singletonList(new BatchServerInfo(BATCH_SERVER));
	}

	@Override
	public SchedulerServerInfo connectToSchedulingServer(SchedulerServerInfo server, String userId, String password,
			String domain, String options, String host, String port, String locale, String timeZone)
			throws SchedulingExceptionHolder {
		if (server == null || !SCHEDULING_SERVER.equals(server.getName())) {
			throw new SchedulingExceptionHolder("Unknown scheduling server " + (server == null ? null : server.getName()));
		}
		String connectionId = UUID.randomUUID().toString();
		connections.put(connectionId, userId);
		return new SchedulerServerInfo(server.getName(), connectionId);
	}

	@Override
	public void disconnectFromSchedulingServer(SchedulerServerInfo connection) {
		if (connection.getConnectionId() != null) {
			connections.remove(connection.getConnectionId());
		}
	}

	@Override
	public synchronized JobInfo createDeployedJob(String name, boolean replace, BatchServerInfo batchServer,
			SASFolder folder, DisplayInfo display, String arguments) throws SchedulingExceptionHolder {
		if (batchServer == null || !BATCH_SERVER.equals(batchServer.getName())) {
			throw new SchedulingExceptionHolder("Unknown batch server " + (batchServer == null ? null : batchServer.getName()));
		}
		for (JobInfo job : jobs.values()) {
			if (job.getName().equals(name) && job.getFolder().equals(folder.getLocation())) {
				if (!replace) {
					throw new SchedulingExceptionHolder("Deployed job " + name + " exists in " + folder.getLocation());
				}
				jobs.remove(job.getId());
			}
		}
		JobInfo job = new JobInfo(UUID.randomUUID().toString(), name, folder.getLocation());
		jobs.put(job.getId(), job);
		return job;
	}

	@Override
	public synchronized FlowInfo createFlow(String name, boolean replace, SchedulerServerInfo connection, SASFolder folder,
			List<JobInfo> flowJobs, TriggerEventInfo trigger) throws SchedulingExceptionHolder {
		connected(connection);
		for (JobInfo job : flowJobs) {
			if (!jobs.containsKey(job.getId())) {
				throw new SchedulingExceptionHolder("No deployed job " + job.getName());
			}
		}
		for (FlowInfo flow : flows.values()) {
			if (flow.getName().equals(name) && flow.getFolder().equals(folder.getLocation())) {
				if (!replace) {
					throw new SchedulingExceptionHolder("Flow " + name + " exists in " + folder.getLocation());
				}
				flows.remove(flow.getId());
			}
		}
		FlowInfo flow = new FlowInfo(UUID.randomUUID().toString(), name, folder.getLocation(), trigger, connection);
		flows.put(flow.getId(), flow);
		return flow;
	}

	@Override
	public SchedulerResultSet scheduleFlow(FlowInfo flow) throws SchedulingExceptionHolder {
		FlowInfo kept = flow(flow);
		connected(kept.getScheduler());
		kept.setScheduled(true);
		return new SchedulerResultSet(1, "Flow " + kept.getName() + " is scheduled on " + kept.getScheduler().getName());
	}

	@Override
	public FlowInfo getFlowInfo(String flowId) {
		return flowId == null ? null : flows.get(flowId);
	}

	@Override
	public JobInfo getJobInfo(String jobId) {
		return jobId == null ? null : jobs.get(jobId);
	}

	@Override
	public void deleteFlow(FlowInfo flow, boolean evenIfScheduled) throws SchedulingExceptionHolder {
		FlowInfo kept = flow(flow);
		connected(flow.getScheduler());
		if (kept.isScheduled() && !evenIfScheduled) {
			throw new SchedulingExceptionHolder("Flow " + kept.getName() + " is scheduled");
		}
		flows.remove(kept.getId());
	}

	@Override
	public void deleteDeployedJob(JobInfo job) throws SchedulingExceptionHolder {
		if (job == null || jobs.remove(job.getId()) == null) {
			throw new SchedulingExceptionHolder("No deployed job " + (job == null ? null : job.getId()));
		}
	}

	private FlowInfo flow(FlowInfo flow) throws SchedulingExceptionHolder {
		FlowInfo kept = flow == null ? null : flows.get(flow.getId());
		if (kept == null) {
			throw new SchedulingExceptionHolder("No flow " + (flow == null ? null : flow.getId()));
		}
		return kept;
	}

	private void connected(SchedulerServerInfo connection) throws SchedulingExceptionHolder {
		if (connection == null || connection.getConnectionId() == null || !connections.containsKey(connection.getConnectionId())) {
			throw new SchedulingExceptionHolder("Not connected to the scheduling server");
		}
	}
}
