/*
 * Maps each job, job log, model, model job and data source operation one-to-one onto a MyBatis
 * mapped statement of the same name in the MMJOB namespace, run on the session the base class
 * supplies. No method adds checks, transactions or result handling beyond what MyBatis does, so
 * the SQL and the column mapping live entirely in the mapped statements. Queries return what the
 * statement yields. Writes drop the affected-row count, so a delete or update that matches nothing
 * passes silently.
 */
package com.ralnoro.modelmanager.persistence.job;

import com.ralnoro.modelmanager.ws.client.dto.DataSourceDTO;
import com.ralnoro.modelmanager.ws.client.dto.DataSourceJobDTO;
import com.ralnoro.modelmanager.ws.client.dto.JobDTO;
import com.ralnoro.modelmanager.ws.client.dto.JobLogDTO;
import com.ralnoro.modelmanager.ws.client.dto.JobLogInfoDTO;
import com.ralnoro.modelmanager.ws.client.dto.ModelDTO;
import com.ralnoro.modelmanager.ws.client.dto.ModelJobDTO;
import com.ralnoro.svcs.saslog.SASLogException;
import com.ralnoro.svcs.saslog.impl.persistence.jdbc.AbstractSqlMapSASLogDAO;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Job, job log, model job and data source job rows through the MMJOB mapped statements.
 */
public class SqlMapMMJobDAO extends AbstractSqlMapSASLogDAO implements MMJobDAOInterface
{
  public SqlMapMMJobDAO()
  {
    // Fixes the namespace that getNamespaceQualifiedOperation puts before every statement name
    // below, so each name used here must match a statement id inside that namespace.
    super(NAMESPACE_MMJOB);
  }

  /**
   * The base contract requires this method; nothing is recorded when a read starts.
   */
  @Override
  public void readStarted(String operationID, Date time) throws SASLogException
  {
    // Empty
  }

  @Override
  public void insertJob(JobDTO job) {
    getSqlSession().insert(getNamespaceQualifiedOperation("insertJob"), job);
  }

  @Override
  public void deleteJob(String jobId) {
    // Runs through update() rather than delete(). In MyBatis both run whatever SQL the deleteJob
    // statement holds, and the returned row count is dropped.
    getSqlSession().update(getNamespaceQualifiedOperation("deleteJob"), jobId);
  }

  @Override
  public void deleteJobEntry(String entryUUID) {
    getSqlSession().delete(getNamespaceQualifiedOperation("deleteJobEntry"), entryUUID);
  }

  @Override
  public List<JobDTO> queryJobByNameAndUUID(JobDTO dto) {
    // The DTO is the parameter object, so the statement reads whichever of its properties it
    // names. An empty list, not null, comes back when nothing matches.
    return getSqlSession().selectList(getNamespaceQualifiedOperation("queryJobByNameAndUUID"), dto);
  }

  @Override
  public JobDTO queryJobByJobId(String id) {
    // selectOne returns null for no row and throws if the statement yields more than one.
    return getSqlSession().selectOne(getNamespaceQualifiedOperation("queryJobByJobId"), id);
  }

  /**
   * Returns the generated id of the new row as an Integer; the statement also sets it on the DTO.
   */
  @Override
  public Object insertJobLog(JobLogDTO jobLog) {
    getSqlSession().insert(getNamespaceQualifiedOperation("insertJobLog"), jobLog);
    // The statement is expected to set the generated key on jobLog; if it does not, getId() stays
    // null and null is returned. intValue() narrows the id, so an id beyond Integer.MAX_VALUE
    // would not keep its value.
    return jobLog.getId() == null ? null : Integer.valueOf(jobLog.getId().intValue());
  }

  @Override
  public List<JobLogDTO> getJobLogByName(String jobName) {
    return getSqlSession().selectList(getNamespaceQualifiedOperation("getJobLogByName"), jobName);
  }

  @Override
  public List<JobLogDTO> getJobLogByJobId(String id) {
    return getSqlSession().selectList(getNamespaceQualifiedOperation("getJobLogByJobId"), id);
  }

  @Override
  public List<JobLogDTO> getJobLogByIdStartDate(JobLogDTO jobLog) {
    return getSqlSession().selectList(getNamespaceQualifiedOperation("getJobLogByIdStartDate"), jobLog);
  }

  @Override
  public List<JobLogInfoDTO> getJobLogInfoByName(String name) {
    return getSqlSession().selectList(getNamespaceQualifiedOperation("getJobLogInfoByName"), name);
  }

  @Override
  public List<JobLogInfoDTO> getJobLogInfoByJobId(String id) {
    return getSqlSession().selectList(getNamespaceQualifiedOperation("getJobLogInfoByJobId"), id);
  }

  @Override
  public List<JobLogInfoDTO> getJobLogInfoByIdStartDate(JobLogDTO jobLog) {
    return getSqlSession().selectList(getNamespaceQualifiedOperation("getJobLogInfoByIdStartDate"), jobLog);
  }

  @Override
  public List<JobLogInfoDTO> getJobLogInfoByJobUUID(String value) {
    return getSqlSession().selectList(getNamespaceQualifiedOperation("getJobLogInfoByJobUUID"), value);
  }

  @Override
  public List<JobLogInfoDTO> getJobLogInfoByProjectUUID(String projectUUID) {
    return getSqlSession().selectList(getNamespaceQualifiedOperation("getJobLogInfoByProjectUUID"), projectUUID);
  }

  @Override
  public List<JobLogInfoDTO> getJobLogInfoByProjectUUIDActionType(String projectUUID, String actionType) {
    // Two values need a map: its keys "projectUUID" and "actionType" must match the parameter
    // names in the mapped statement, and null values pass through as they are.
    Map<String, String> map = new HashMap<String, String>();
    map.put("projectUUID", projectUUID);
    map.put("actionType", actionType);
    return getSqlSession().selectList(getNamespaceQualifiedOperation("getJobLogInfoByProjectUUIDActionType"), map);
  }

  @Override
  public List<JobLogInfoDTO> getJobLogInfoByProjectName(String projectName) {
    return getSqlSession().selectList(getNamespaceQualifiedOperation("getJobLogInfoByProjectName"), projectName);
  }

  @Override
  public List<JobLogInfoDTO> getJobLogInfoByVersionUUID(String versionUUID) {
    return getSqlSession().selectList(getNamespaceQualifiedOperation("getJobLogInfoByVersionUUID"), versionUUID);
  }

  @Override
  public List<JobLogInfoDTO> getJobLogInfoByVersionName(String versionName) {
    return getSqlSession().selectList(getNamespaceQualifiedOperation("getJobLogInfoByVersionName"), versionName);
  }

  @Override
  public void updateJobLog(JobLogDTO jobLog) {
    // Which row updateJobLog matches, as opposed to updateJobLogById, is decided by the two mapped
    // statements and not here.
    getSqlSession().update(getNamespaceQualifiedOperation("updateJobLog"), jobLog);
  }

  @Override
  public void updateJobLogById(JobLogDTO jobLog) {
    getSqlSession().update(getNamespaceQualifiedOperation("updateJobLogById"), jobLog);
  }

  @Override
  public void insertModel(ModelDTO model) {
    getSqlSession().insert(getNamespaceQualifiedOperation("insertModel"), model);
  }

  @Override
  public void deleteModel(String modelUUID) {
    getSqlSession().delete(getNamespaceQualifiedOperation("deleteModel"), modelUUID);
  }

  @Override
  public void insertModelJob(ModelJobDTO modelJob) {
    getSqlSession().insert(getNamespaceQualifiedOperation("insertModelJob"), modelJob);
  }

  @Override
  public void deleteModelJob(String modelUUID) {
    // Takes a model UUID, the same argument deleteModel takes.
    getSqlSession().delete(getNamespaceQualifiedOperation("deleteModelJob"), modelUUID);
  }

  @Override
  public void insertDS(DataSourceDTO dsDTO) {
    getSqlSession().insert(getNamespaceQualifiedOperation("insertDS"), dsDTO);
  }

  @Override
  public void deleteDS(String dsUUID) {
    getSqlSession().delete(getNamespaceQualifiedOperation("deleteDS"), dsUUID);
  }

  @Override
  public void insertDSJob(DataSourceJobDTO dsJobDTO) {
    getSqlSession().insert(getNamespaceQualifiedOperation("insertDSJob"), dsJobDTO);
  }

  @Override
  public void deleteDSJob(String dsJobUUID) {
    getSqlSession().delete(getNamespaceQualifiedOperation("deleteDSJob"), dsJobUUID);
  }
}
