/*
 * Contract of the job management web service: deploying jobs either through a scheduler with a
 * trigger event or at once, looking up scheduling and batch servers, reading and deleting
 * scheduled jobs, and keeping job logs. Every method declares MMServiceException. Log lookups come
 * in two shapes: JobLogList with plain log entries and JobLogInfoList, whose entries add project,
 * version and action details.
 */
package com.ralnoro.modelmanager.ws.client;

import com.ralnoro.modelmanager.ws.client.dto.JobLogInfoList;
import com.ralnoro.modelmanager.ws.client.dto.JobLogList;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobStatus;
import com.ralnoro.modelmanager.ws.client.job.types.StringList;
import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.SASFolder;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.model.TriggerEventInfo;

import java.util.List;
import java.util.Map;

public interface JobManagementServiceInterface {
	StringList getServerContextNames() throws MMServiceException;
	/**
	 * Takes the folder and both servers as objects, whereas deployMMJobScheduling takes a folder
	 * location and the server names as strings.
	 */
	MmJobStatus deployMMScoringJobScheduling(MmJobDTO jobDTO, SASFolder sasFolder, SchedulerServerInfo schedulingServer, BatchServerInfo batchServer, TriggerEventInfo triggerEvent) throws MMServiceException;
	MmJobStatus deployMMJobScheduling(MmJobDTO jobDTO, String sasFolderLocation, String schedulerServerName, String batchServerName, TriggerEventInfo triggerEvent) throws MMServiceException;
	MmJobStatus deployMMScoringJobImmediate(MmJobDTO jobDTO) throws MMServiceException;
	MmJobStatus deployMMScoringJobImmediateWait(MmJobDTO jobDTO) throws MMServiceException;
	/**
	 * The int type selects which scheduling servers are returned; its values are set by the
	 * implementation.
	 */
	List<SchedulerServerInfo> getSchedulingServers(int type) throws MMServiceException;
	StringList getSchedulingServerNames() throws MMServiceException;
	/**
	 * Batch servers are looked up for one scheduling server, such as an entry from
	 * getSchedulingServers.
	 */
	List<BatchServerInfo> getJESBatchServers(SchedulerServerInfo schedulerServer) throws MMServiceException;
	StringList getBatchServerNames() throws MMServiceException;
	Map<String, String> getErrorMsg(List<String> jobIDs) throws MMServiceException;
	MmJobStatus getMMJobStatus(MmJobDTO mMJobDTO) throws MMServiceException;
	MmJobStatus deleteScheduledJob(String jFFlowId, String jFJobId, String jESJobId) throws MMServiceException;
	/**
	 * Looks up by flow id, the same first id that deleteScheduledJob takes.
	 */
	TriggerEventInfo getTriggerEventInfo(String jFFlowId) throws MMServiceException;
	MmJobDTO addMMJobLog(MmJobDTO mMJobDTO) throws MMServiceException;
	/**
	 * Returns nothing, unlike addMMJobLog, which hands back a job DTO.
	 */
	void updateJobLog(MmJobDTO mMJobDTO) throws MMServiceException;
	/**
	 * Plain JobLogList lookups exist only by job name and job id; the JobLogInfoList lookups below
	 * also key on project, version and UUID.
	 */
	JobLogList getJobLogByName(String jobName) throws MMServiceException;
	JobLogList getJobLogByJobId(String jobId) throws MMServiceException;
	JobLogInfoList getJobLogInfoByName(String jobName) throws MMServiceException;
	JobLogInfoList getJobLogInfoByProjectUUID(String projectUUID) throws MMServiceException;
	/**
	 * Narrows the project UUID lookup to one action type.
	 */
	JobLogInfoList getJobLogInfoByProjectUUIDActionType(String projectUUID, String actionType) throws MMServiceException;
	JobLogInfoList getJobLogInfoByProjectName(String projectName) throws MMServiceException;
	JobLogInfoList getJobLogInfoByVersionUUID(String versionUUID) throws MMServiceException;
	JobLogInfoList getJobLogInfoByVersionName(String versionName) throws MMServiceException;
	JobLogInfoList getJobLogInfoByJobId(String jobId) throws MMServiceException;
	JobLogInfoList getJobLogInfoByJobUUID(String uuid) throws MMServiceException;
	boolean queryScoringTaskJobStatus(MmJobDTO mMJobDTO) throws MMServiceException;
	void refreshScheduledJobLog(List<MmJobDTO> jobs) throws MMServiceException;
}
