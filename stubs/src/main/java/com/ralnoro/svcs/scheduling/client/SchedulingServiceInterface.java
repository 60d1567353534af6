// Stand-in for the platform scheduler: servers, deployed jobs and flows.
package com.ralnoro.svcs.scheduling.client;

import java.util.List;

import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SASFolder;
import com.ralnoro.scheduler.model.SchedulerResultSet;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.model.TriggerEventInfo;

public interface SchedulingServiceInterface {
	List<SchedulerServerInfo> getSchedulingServers(int serverType) throws SchedulingExceptionHolder;

	List<BatchServerInfo> getBatchServers(int serverType, int serverSubType) throws SchedulingExceptionHolder;

	/** Connects as userId; the six trailing options may be null. Returns the connected server. */
	SchedulerServerInfo connectToSchedulingServer(SchedulerServerInfo server, String userId, String password,
			String domain, String options, String host, String port, String locale, String timeZone)
			throws SchedulingExceptionHolder;

	void disconnectFromSchedulingServer(SchedulerServerInfo connection) throws SchedulingExceptionHolder;

	/** replace: whether a job of the same name in the folder is replaced, or makes the call fail. */
	JobInfo createDeployedJob(String name, boolean replace, BatchServerInfo batchServer, SASFolder folder,
			DisplayInfo display, String arguments) throws SchedulingExceptionHolder;

	/** replace: whether a flow of the same name in the folder is replaced, or makes the call fail. */
	FlowInfo createFlow(String name, boolean replace, SchedulerServerInfo connection, SASFolder folder, List<JobInfo> jobs,
			TriggerEventInfo trigger) throws SchedulingExceptionHolder;

	SchedulerResultSet scheduleFlow(FlowInfo flow) throws SchedulingExceptionHolder;

	/** The flow with that id, or null. */
	FlowInfo getFlowInfo(String flowId) throws SchedulingExceptionHolder;

	/** The deployed job with that id, or null. */
	JobInfo getJobInfo(String jobId) throws SchedulingExceptionHolder;

	/** evenIfScheduled: whether a scheduled flow is deleted too, or makes the call fail. */
	void deleteFlow(FlowInfo flow, boolean evenIfScheduled) throws SchedulingExceptionHolder;

	void deleteDeployedJob(JobInfo job) throws SchedulingExceptionHolder;
}
