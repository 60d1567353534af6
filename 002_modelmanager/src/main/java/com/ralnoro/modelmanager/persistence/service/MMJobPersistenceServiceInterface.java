/*
 * Defines the job operations. They cover creating and deleting jobs, looking them up by id or by
 * name and UUID, and writing, updating and querying job logs and log info by job, project or
 * version.
 */
package com.ralnoro.modelmanager.persistence.service;

import com.ralnoro.modelmanager.ws.client.dto.JobDTO;
import com.ralnoro.modelmanager.ws.client.dto.JobLogDTO;
import com.ralnoro.modelmanager.ws.client.dto.JobLogInfoDTO;

import java.util.List;

public interface MMJobPersistenceServiceInterface {

	public void insertJob(JobDTO job);

	public void deleteJob(String jobId);

	public void deleteJobEntry(String jobId);

	public List<JobDTO> queryJobByNameAndUUID(JobDTO job);

	public JobDTO queryJobByJobId(String jobId);

	/**
	 * In the shown implementation, returns the new log's key as text, or an empty string when the
	 * DAO gives none.
	 */
	public String insertJobLog(JobLogDTO log);

	public List<JobLogDTO> getJobLogByName(String jobName);

	public List<JobLogDTO> getJobLogByJobId(String jobId);

	/**
	 * Takes a whole log DTO as the query argument instead of separate values.
	 */
	public List<JobLogDTO> getJobLogByIdStartDate(JobLogDTO log);

	public List<JobLogInfoDTO> getJobLogInfoByName(String jobName);

	public List<JobLogInfoDTO> getJobLogInfoByJobId(String jobId);
	
	public List<JobLogInfoDTO> getJobLogInfoByJobUUID(String jobUUID);

	public List<JobLogInfoDTO> getJobLogInfoByProjectUUID(String projectUUID);
	
	public List<JobLogInfoDTO> getJobLogInfoByProjectUUIDActionType(String projectUUID, String actionType);

	public List<JobLogInfoDTO> getJobLogInfoByProjectName(String projectName);

	public List<JobLogInfoDTO> getJobLogInfoByVersionUUID(String versionUUID);

	public List<JobLogInfoDTO> getJobLogInfoByVersionName(String versionName);

	public List<JobLogInfoDTO> getJobLogInfoByIdStartDate(JobLogDTO log);

	public void updateJobLog(JobLogDTO log);

	public void updateJobLogById(JobLogDTO log);
}
