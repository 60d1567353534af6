package com.ralnoro.modelmanager.persistence.job;

import com.ralnoro.modelmanager.ws.client.dto.DataSourceDTO;
import com.ralnoro.modelmanager.ws.client.dto.DataSourceJobDTO;
import com.ralnoro.modelmanager.ws.client.dto.JobDTO;
import com.ralnoro.modelmanager.ws.client.dto.JobLogDTO;
import com.ralnoro.modelmanager.ws.client.dto.JobLogInfoDTO;
import com.ralnoro.modelmanager.ws.client.dto.ModelDTO;
import com.ralnoro.modelmanager.ws.client.dto.ModelJobDTO;

import java.util.List;

/**
 * Data access for job, job log, model and data source job rows. Each statement name is qualified
 * with NAMESPACE_MMJOB.
 */
public interface MMJobDAOInterface
{
  /**
   * Statement namespace for this DAO. It must match the namespace declared in the mapping that
   * holds the job statements.
   */
  public final static String NAMESPACE_MMJOB = "MMJOB";

  // Insert the Job row in the database
  public abstract void insertJob(JobDTO job);

  // Delete the Job row from the database
  public abstract void deleteJob(String jobName);

  // Remove a specific Job Entry by the UUID of the Job Entry
  public abstract void deleteJobEntry(String entryUUID);

  // Search for a Job by the Job's name and UUID
  public abstract List<JobDTO> queryJobByNameAndUUID(JobDTO dto);

  // Query for a job by the job's id[uuid]
  public abstract JobDTO queryJobByJobId(String id);

  // Insert a new Job Log
  public abstract Object insertJobLog(JobLogDTO jobLog);

  // Get the detailed Job log by the query of the Job name
  public abstract List<JobLogDTO> getJobLogByName(String jobName);

  // Get the detailed Job log by the query of the Job id
  public abstract List<JobLogDTO> getJobLogByJobId(String id);

  // Search for Job Logs by Job id and start date
  public abstract List<JobLogDTO> getJobLogByIdStartDate(JobLogDTO jobLog);

  // Get the non-detailed job log information by the Job name query
  public abstract List<JobLogInfoDTO> getJobLogInfoByName(String name);

  // Get the non-detailed job log information by the Job id query
  public abstract List<JobLogInfoDTO> getJobLogInfoByJobId(String id);

  // Get the non-detailed job log information by the Job id query and start date
  public abstract List<JobLogInfoDTO> getJobLogInfoByIdStartDate(JobLogDTO jobLog);

  // Get the summary job log information by the Job UUID key
  public abstract List<JobLogInfoDTO> getJobLogInfoByJobUUID(String value);
  
  // Get the summary job log information under a given project UUID
  public abstract List<JobLogInfoDTO> getJobLogInfoByProjectUUID(String projectUUID);
  
  // Get the summary job log information under a given project UUID and action type
  public abstract List<JobLogInfoDTO> getJobLogInfoByProjectUUIDActionType(String projectUUID, String actionType);
  
  // Get the summary job log information under a given project by name
  public abstract List<JobLogInfoDTO> getJobLogInfoByProjectName(String projectName);
  
  // Get the summary job log information under a given version UUID
  public abstract List<JobLogInfoDTO> getJobLogInfoByVersionUUID(String versionUUID);
  
  // Get the summary job log information under a given version name
  public abstract List<JobLogInfoDTO> getJobLogInfoByVersionName(String versionName);
  
  // Update the Job log
  public abstract void updateJobLog(JobLogDTO jobLog);
  
  // Update the Job log by its id
  public abstract void updateJobLogById(JobLogDTO jobLog);
  
  // -----------------------------------------------------------------------------
  // Service for Model Job table
  public abstract void insertModel(ModelDTO model);
  
  /**
   * Removes the model row by its model UUID.
   */
  public abstract void deleteModel(String modelUUID);
  
  /**
   * Links a model to a job. The model row is inserted through insertModel.
   */
  public abstract void insertModelJob(ModelJobDTO modelJob);
  
  /**
   * Keyed by the model UUID, not a job entry UUID, so it removes the links for that model.
   */
  public abstract void deleteModelJob(String modelUUID);
  
  /**
   * Data source counterpart of insertModel.
   */
  public abstract void insertDS(DataSourceDTO dsDTO);
  
  public abstract void deleteDS(String dsUUID);
  
  /**
   * Data source counterpart of insertModelJob.
   */
  public abstract void insertDSJob(DataSourceJobDTO dsJobDTO);
  
  /**
   * Keyed by the data source job UUID, unlike deleteModelJob, which is keyed by the model.
   */
  public abstract void deleteDSJob(String dsJobUUID);

}
