/*
 * Wraps the job DAO given through setMMJobDao, which has to be set before any call. Most methods
 * pass straight through to the DAO. insertJob first fills null text fields with empty strings, and
 * insertJobLog turns the key the DAO returns into a string.
 */
package com.ralnoro.modelmanager.persistence.service;

import com.ralnoro.modelmanager.persistence.job.MMJobDAOInterface;
import com.ralnoro.modelmanager.ws.client.dto.JobDTO;
import com.ralnoro.modelmanager.ws.client.dto.JobLogDTO;
import com.ralnoro.modelmanager.ws.client.dto.JobLogInfoDTO;

import java.util.List;

import org.apache.log4j.Logger;

public class MMJobPersistenceService implements MMJobPersistenceServiceInterface {

	/**
	 * Is shared by all instances and used only for the debug line in insertJobLog.
	 */
	private static Logger logger = Logger.getLogger(MMJobPersistenceService.class.getName());

	private MMJobDAOInterface _dao;

	public void setMMJobDao(MMJobDAOInterface dao) {
		this._dao = dao;
	}

	@Override
	public void insertJob(JobDTO job) {
		// The normalising runs before the insert and changes the caller's DTO in place, while
		// other writes such as updateJobLog do no normalising.
		updateJobDTOField(job);
		_dao.insertJob(job);

	}

	@Override
	public void deleteJob(String jobId) {
		_dao.deleteJob(jobId);
	}

	@Override
	public void deleteJobEntry(String jobId) {
		_dao.deleteJobEntry(jobId);
	}

	@Override
	public List<JobDTO> queryJobByNameAndUUID(JobDTO job) {
		return _dao.queryJobByNameAndUUID(job);
	}

	@Override
	public JobDTO queryJobByJobId(String jobId) {
		return _dao.queryJobByJobId(jobId);
	}

	@Override
	public String insertJobLog(JobLogDTO log) {
		// The DAO result is cast to Integer, so any other type throws ClassCastException. A key of
		// 42 is logged with the job id and returned as "42", and a null key gives an empty string
		// instead of null.
		Integer logId = (Integer) _dao.insertJobLog(log);
		if (logId != null) {
			logger.debug("Joblog id : " + logId.toString() + " : " + log.getJobId());
			return logId.toString();
		} else
			return "";
	}

	@Override
	public List<JobLogDTO> getJobLogByName(String jobName) {
		return _dao.getJobLogByName(jobName);
	}

	@Override
	public List<JobLogDTO> getJobLogByJobId(String jobId) {
		return _dao.getJobLogByJobId(jobId);
	}

	@Override
	public List<JobLogDTO> getJobLogByIdStartDate(JobLogDTO log) {
		return _dao.getJobLogByIdStartDate(log);
	}

	@Override
	public List<JobLogInfoDTO> getJobLogInfoByName(String jobName) {
		return _dao.getJobLogInfoByName(jobName);
	}

	@Override
	public List<JobLogInfoDTO> getJobLogInfoByJobId(String jobId) {
		return _dao.getJobLogInfoByJobId(jobId);
	}

	@Override
	public List<JobLogInfoDTO> getJobLogInfoByIdStartDate(JobLogDTO log) {
		return _dao.getJobLogInfoByIdStartDate(log);
	}

	@Override
	public void updateJobLog(JobLogDTO log) {
		// updateJobLog and updateJobLogById differ only in which DAO method they reach, and
		// neither changes the DTO here.
		_dao.updateJobLog(log);
	}

	@Override
	public void updateJobLogById(JobLogDTO log) {
		_dao.updateJobLogById(log);
	}

	@Override
	public List<JobLogInfoDTO> getJobLogInfoByJobUUID(String jobUUID) {
		return _dao.getJobLogInfoByJobUUID(jobUUID);
	}

	@Override
	public List<JobLogInfoDTO> getJobLogInfoByProjectUUID(String projectUUID) {
		return _dao.getJobLogInfoByProjectUUID(projectUUID);
	}
		
	@Override
	public List<JobLogInfoDTO> getJobLogInfoByProjectUUIDActionType(String projectUUID, String actionType) {
		return _dao.getJobLogInfoByProjectUUIDActionType(projectUUID, actionType);
	}

	@Override
	public List<JobLogInfoDTO> getJobLogInfoByProjectName(String projectName) {
		return _dao.getJobLogInfoByProjectName(projectName);
	}

	@Override
	public List<JobLogInfoDTO> getJobLogInfoByVersionUUID(String versionUUID) {
		return _dao.getJobLogInfoByVersionUUID(versionUUID);
	}

	@Override
	public List<JobLogInfoDTO> getJobLogInfoByVersionName(String versionName) {
		return _dao.getJobLogInfoByVersionName(versionName);
	}

	/**
	 * Each of the seven fields is replaced only when it is null, so empty or set values stay as
	 * given.
	 */
	private void updateJobDTOField(JobDTO job) {
		if (job.getKey() == null)
			job.setKey("");
		if (job.getType() == null)
			job.setType("");
		if (job.getDatasourceId() == null)
			job.setDatasourceId("");
		if (job.getDatasourceName() == null)
			job.setDatasourceName("");
		if (job.getDeveloperId() == null)
			job.setDeveloperId("");
		if (job.getDeveloperName() == null)
			job.setDeveloperName("");
		if (job.getStatus() == null)
			job.setStatus("");
	}

}
