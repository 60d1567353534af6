package com.ralnoro.modelmanager.ws.client;

import com.ralnoro.modelmanager.ws.client.dto.JobLogInfoList;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobStatus;
import com.ralnoro.modelmanager.ws.client.job.types.StringList;
import com.ralnoro.scheduler.model.TriggerEventInfo;

public interface JobManagementServiceInterface {
	StringList getServerContextNames() throws MMServiceException;
	MmJobStatus deployMMJobScheduling(MmJobDTO jobDTO, String sasFolderLocation, String schedulerServerName, String batchServerName, TriggerEventInfo triggerEvent) throws MMServiceException;
	MmJobStatus deployMMScoringJobImmediateWait(MmJobDTO jobDTO) throws MMServiceException;
	StringList getSchedulingServerNames() throws MMServiceException;
	StringList getBatchServerNames() throws MMServiceException;
	MmJobStatus getMMJobStatus(MmJobDTO mMJobDTO) throws MMServiceException;
	MmJobStatus deleteScheduledJob(String jFFlowId, String jFJobId, String jESJobId) throws MMServiceException;
	void updateJobLog(MmJobDTO mMJobDTO) throws MMServiceException;
	JobLogInfoList getJobLogInfoByProjectUUID(String projectUUID) throws MMServiceException;
	JobLogInfoList getJobLogInfoByProjectUUIDActionType(String projectUUID, String actionType) throws MMServiceException;
	JobLogInfoList getJobLogInfoByJobUUID(String uuid) throws MMServiceException;
}
