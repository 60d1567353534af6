-- Tables of the embedded H2 database (jdbc:h2:<mm.db.dir>/mm;MODE=MySQL;DATABASE_TO_LOWER=TRUE).
-- Column names follow the property names of the objects the mappers in mybatis/ read and write.

-- MMHISTORY: publish and delete actions on models. Names are kept short here; the full names
-- travel in the parameters text (SqlMapMMHistoryDAO).
CREATE TABLE IF NOT EXISTS mm_history (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  modelUUID VARCHAR(64),
  modelName VARCHAR(36),
  modelType VARCHAR(64),
  modelRole VARCHAR(64),
  projectUUID VARCHAR(64),
  projectName VARCHAR(36),
  versionUUID VARCHAR(64),
  versionName VARCHAR(255),
  action VARCHAR(64),
  actType VARCHAR(64),
  actOn VARCHAR(64),
  actLevel VARCHAR(64),
  actMedia VARCHAR(64),
  actServer VARCHAR(255),
  actTime TIMESTAMP,
  actUser VARCHAR(255),
  dbName VARCHAR(255),
  publishedModel VARCHAR(128),
  publishedModelPrefix VARCHAR(64),
  objectPath VARCHAR(256),
  parameters CLOB
);

-- MMKEYWORDS: the global keyword list; deleted rows stay, flagged 'T'.
CREATE TABLE IF NOT EXISTS mm_keyword (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  keyword VARCHAR(255),
  category VARCHAR(255),
  creator VARCHAR(255),
  creationDate TIMESTAMP,
  modifier VARCHAR(255),
  modifiedDate TIMESTAMP,
  deleted CHAR(1) DEFAULT 'F'
);

-- MMINDBUDF: the counter that numbers published user-defined functions, one row per id.
CREATE TABLE IF NOT EXISTS mm_udf_counter (
  id INT PRIMARY KEY,
  projectUUID VARCHAR(64),
  counterUDF INT,
  updateTime TIMESTAMP
);
MERGE INTO mm_udf_counter (id, counterUDF) KEY (id) VALUES (1, 0);

-- MMAUDIT: audit records, written by the audit service and read back by MMWIPAuditDAO.
CREATE TABLE IF NOT EXISTS mm_audit (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  objectId VARCHAR(255),
  objectType VARCHAR(255),
  actionType VARCHAR(64),
  actionSucceeded BOOLEAN,
  sessionId VARCHAR(255),
  auditTime TIMESTAMP,
  transactionId BIGINT,
  userId VARCHAR(255),
  correlationId VARCHAR(255),
  auditInfo CLOB,
  actionExecutorName VARCHAR(255),
  actionExecutorType VARCHAR(255)
);
CREATE INDEX IF NOT EXISTS mm_audit_object ON mm_audit (objectId);

CREATE TABLE IF NOT EXISTS mm_audit_entry (
  auditId BIGINT,
  entryNo INT,
  propertyName VARCHAR(255),
  oldValue CLOB,
  newValue CLOB
);

-- MMJOB: jobs deployed or run by the job service, one log row per run, and the models and data
-- sources a job uses. Flags are stored 'T'/'F' (MMBooleanTypeHandlerCallback).
CREATE TABLE IF NOT EXISTS mm_job (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  jobId VARCHAR(255),
  uuid VARCHAR(64),
  name VARCHAR(255),
  jobKey VARCHAR(255),
  type VARCHAR(64),
  status VARCHAR(64),
  actionType VARCHAR(64),
  jfFlowId VARCHAR(255),
  jfFlowName VARCHAR(255),
  jfJobId VARCHAR(255),
  jfJobName VARCHAR(255),
  projectName VARCHAR(255),
  projectUuid VARCHAR(64),
  versionName VARCHAR(255),
  versionUuid VARCHAR(64),
  webDavId VARCHAR(1024),
  webDavPath VARCHAR(1024),
  codeLocation VARCHAR(1024),
  codeRevision VARCHAR(64),
  datasourceId VARCHAR(255),
  datasourceName VARCHAR(255),
  developerId VARCHAR(255),
  developerName VARCHAR(255)
);
CREATE INDEX IF NOT EXISTS mm_job_jobid ON mm_job (jobId);

CREATE TABLE IF NOT EXISTS mm_job_log (
  id INT AUTO_INCREMENT PRIMARY KEY,
  jobId VARCHAR(255),
  jobName VARCHAR(255),
  startTime TIMESTAMP,
  stopTime TIMESTAMP,
  status VARCHAR(64),
  appError CHAR(1),
  appMessage CHAR(1),
  sasError CHAR(1),
  sasWarning CHAR(1),
  logLocation VARCHAR(1024),
  logRevision VARCHAR(64),
  logWebDavId VARCHAR(1024),
  outputLocation VARCHAR(1024),
  outputRevision VARCHAR(64),
  outputWebDavId VARCHAR(1024)
);
CREATE INDEX IF NOT EXISTS mm_job_log_jobid ON mm_job_log (jobId);

CREATE TABLE IF NOT EXISTS mm_model (
  uuid VARCHAR(64) PRIMARY KEY,
  name VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS mm_model_job (
  modelUuid VARCHAR(64),
  jobUuid VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS mm_datasource (
  uuid VARCHAR(64) PRIMARY KEY,
  name VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS mm_datasource_job (
  uuid VARCHAR(64) PRIMARY KEY,
  dsUuid VARCHAR(64),
  jobUuid VARCHAR(64)
);

-- DBRlib: the dashboard's data library, which the indicator configuration writes and the dashboard
-- definitions read (DRIndicatorConfig, the dashboard endpoints of ProjectController).
CREATE SCHEMA IF NOT EXISTS dbrlib;
CREATE TABLE IF NOT EXISTS dbrlib.mm_indicator_def (
  indicator_name VARCHAR(255),
  projectuuid VARCHAR(64),
  indicator_tmpl VARCHAR(255),
  indicator_desc VARCHAR(1024),
  cond VARCHAR(64),
  range_max DOUBLE,
  range_mid_1 DOUBLE,
  range_mid_2 DOUBLE,
  range_min DOUBLE
);

CREATE TABLE IF NOT EXISTS dbrlib.mm_proj_status_def (
  indicator_name VARCHAR(255),
  projectuuid VARCHAR(64),
  category_id DOUBLE
);

CREATE TABLE IF NOT EXISTS dbrlib.mm_proj_status_recipient (
  projectuuid VARCHAR(64),
  status_id DOUBLE,
  recipient VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS dbrlib.mm_proj_report (
  report_id DOUBLE,
  projectuuid VARCHAR(64)
);
