/*
 * Exposes job operations for model management. Lists of code strings become job-execution jobs,
 * either run at once or wired to a scheduler as a deployed job inside a one-job flow, and each job
 * and its runs are recorded in the persistence service. Status calls read task logs, listings and
 * log summaries back from the execution service. Run history is kept current in two ways:
 * onMessage handles pushed job events and refreshScheduledJobLog polls a list of jobs, and both
 * find or create the job-log row by job id and start time, write completed logs to a DAV folder
 * and add an audit entry. Scheduler work needs a connection opened per call, which the deploy and
 * delete paths close in finally blocks.
 */
package com.ralnoro.modelmanager.ws.impl;

import com.ralnoro.analytics.modelmanager.metadata.MMFolder;
import com.ralnoro.analytics.modelmanager.server.Configuration;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.entities.GUID;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.modelmanager.dao.WebDavDAO;
import com.ralnoro.modelmanager.dao.WebDavDAOInterface;
import com.ralnoro.modelmanager.persistence.service.MMJobPersistenceServiceInterface;
import com.ralnoro.modelmanager.ws.client.JobManagementServiceInterface;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.dto.JobDTO;
import com.ralnoro.modelmanager.ws.client.dto.JobLogDTO;
import com.ralnoro.modelmanager.ws.client.dto.JobLogInfoDTO;
import com.ralnoro.modelmanager.ws.client.dto.JobLogInfoList;
import com.ralnoro.modelmanager.ws.client.dto.JobLogList;
import com.ralnoro.modelmanager.ws.client.job.types.MMJobConstants;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobInfo;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobStatus;
import com.ralnoro.modelmanager.ws.client.job.types.MmLogLineItem;
import com.ralnoro.modelmanager.ws.client.job.types.MmLogLineItemList;
import com.ralnoro.modelmanager.ws.client.job.types.MmLogSummary;
import com.ralnoro.modelmanager.ws.client.job.types.MmLogSummaryInfo;
import com.ralnoro.modelmanager.ws.client.job.types.StringList;
import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.DisplayInfo;
import com.ralnoro.scheduler.model.FlowInfo;
import com.ralnoro.scheduler.model.JobInfo;
import com.ralnoro.scheduler.model.SASFolder;
import com.ralnoro.scheduler.model.SchedulerResultSet;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.model.TriggerEventInfo;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.DAVRepositoryInterface;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.dav.DAVEntityInterface;
import com.ralnoro.services.information.metadata.dav.DAVFolderInterface;
import com.ralnoro.services.session.SessionServiceInterface;
import com.ralnoro.services.user.SimpleUserIdentity;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;
import com.ralnoro.services.webdav.Utils;
import com.ralnoro.svcs.authentication.helper.LoginHelper;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.config.client.UrlGeneratorInterface;
import com.ralnoro.svcs.jobexecution.client.CompletionCode;
import com.ralnoro.svcs.jobexecution.client.Event;
import com.ralnoro.svcs.jobexecution.client.JobDefinitionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobException;
import com.ralnoro.svcs.jobexecution.client.JobExecutionException;
import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobExecutionType;
import com.ralnoro.svcs.jobexecution.client.JobInterface;
import com.ralnoro.svcs.jobexecution.client.JobResults;
import com.ralnoro.svcs.jobexecution.client.JobRetrievalServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobStatus;
import com.ralnoro.svcs.jobexecution.client.JobSubmissionException;
import com.ralnoro.svcs.jobexecution.client.TaskResults;
import com.ralnoro.svcs.jobexecution.client.TaskStatus;
import com.ralnoro.svcs.jobexecution.client.TaskType;
import com.ralnoro.svcs.jobexecution.client.impl.SASTask;
import com.ralnoro.svcs.saslog.client.types.LogLineItem;
import com.ralnoro.svcs.saslog.client.types.LogLineItemList;
import com.ralnoro.svcs.saslog.client.types.SASLogSummary;
import com.ralnoro.svcs.scheduling.client.SchedulingExceptionHolder;
import com.ralnoro.svcs.scheduling.client.SchedulingServiceInterface;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClient;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.jms.Message;
import javax.jms.MessageListener;

import org.apache.log4j.Logger;
import org.springframework.jdbc.UncategorizedSQLException;
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.context.SecurityContextImpl;

/**
 * Implements both the service interface and MessageListener, so the same instance answers service
 * calls and receives job events. The collaborator fields below are set through setters and shared
 * by both paths without locking; only appServers is guarded.
 */
public class JobManagementService implements JobManagementServiceInterface,
		MessageListener
{

	/**
	 * Fully qualified class name, used for the logger name and to derive resourceBundleName.
	 */
	private static final String className = JobManagementService.class
			.getName();

	/**
	 * This takes the package name of this class plus ".Resources", for example
	 * "com.ralnoro.modelmanager.ws.impl.Resources".
	 */
	private static final String resourceBundleName = className.substring(0, className.lastIndexOf("."))
			+ ".Resources";

	private static Logger logger = Logger.getLogger(className);

	/**
	 * Used both as the separator handed to each task together with its code and as the terminator
	 * appended after every line in getStringBuffer, so stored log and listing files end with a
	 * newline.
	 */
	private static final String lineSeparator = "\n";

	private JobExecutionServiceInterface jobExecutionService;

	private JobDefinitionServiceInterface jobDefinitionService;

	private JobRetrievalServiceInterface jobRetrievalService;

	private SchedulingServiceInterface schedulingService;

	/**
	 * Source of the caller's local user context through getLocalUser, which supplies developer
	 * fields and scheduler login identities.
	 */
	private UserSessionFactory userSessionFactory;

	/**
	 * Lazily filled cache of server context names. It is also the lock object in
	 * getServerContextNames, and the same instance is returned to every caller.
	 */
	private StringList appServers = new StringList();

	private SessionServiceInterface sessionService;

	/**
	 * Holds the job table, written once per deployment, and the job-log table, whose rows are
	 * looked up by job id and run start time; this class reads and writes both.
	 */
	private MMJobPersistenceServiceInterface persistenceService;

	/**
	 * Identity for background work: event handling and log refresh log on with it, open the DAV
	 * repository through it and put its name on audit entries.
	 */
	private UserContextInterface metadataUserContext;
	
	/**
	 * Resolves the logon service URL used by the background logons in processScheduledJobEvent and
	 * refreshScheduledJobLog.
	 */
	private UrlGeneratorInterface urlGenerator;
	
	/**
	 * Supplies the audit folder path, read anew on every updateAuditTrail call.
	 */
	private Configuration configuration;
	

	public UserSessionFactory getUserSessionFactory()
	{
		return userSessionFactory;
	}

	public void setUserSessionFactory(UserSessionFactory userSessionFactory)
	{
		this.userSessionFactory = userSessionFactory;
	}

	public void setJobExecutionService(
			JobExecutionServiceInterface jobExecutionService)
	{
		this.jobExecutionService = jobExecutionService;
	}

	public void setJobDefinitionService(
			JobDefinitionServiceInterface jobDefinitionService)
	{
		this.jobDefinitionService = jobDefinitionService;
	}

	public void setJobRetrievalService(
			JobRetrievalServiceInterface jobRetrievalService)
	{
		this.jobRetrievalService = jobRetrievalService;
	}

	public void setSchedulingService(SchedulingServiceInterface schedulingService)
	{
		this.schedulingService = schedulingService;
	}

	public void setSessionService(SessionServiceInterface sessionService)
	{
		this.sessionService = sessionService;
	}

	public void setPersistenceService(MMJobPersistenceServiceInterface persistenceService)
	{
		this.persistenceService = persistenceService;
	}

	public void setMetadataUserContext(UserContextInterface metadataUserContext)
	{
		this.metadataUserContext = metadataUserContext;
	}
	
	public void setUrlGenerator(UrlGeneratorInterface urlGenerator)
	{
		this.urlGenerator = urlGenerator;
	}
	

	public void setConfiguration(Configuration configuration)
	{
		this.configuration = configuration;
	}
	
	
	@Override
	public StringList getServerContextNames() throws MMServiceException
	{
		// This is a lazy fill: the size test and the fill are taken under one lock, so only one
		// thread copies the server names and no thread reads the list while it is filled. An
		// empty result from getServerNames is retried on every call. Callers receive the shared
		// cached list itself.
		try
		{
			synchronized (appServers)
			{
				if (appServers.getItem().size() == 0)
				{
					appServers.getItem().addAll(jobExecutionService.getServerNames());
				}
			}
		}
		catch (Exception e)
		{
			// getServerNames fails before addAll runs, so a failure leaves the cache as it was,
			// and empty if no fill ever succeeded.
			throw new MMServiceException(e);
		}
		return appServers;
	}

	/**
	 * Deploys a scheduled job as three linked objects: an execution job holding the code, a
	 * scheduler deployed job that points at it through its arguments, and a flow that carries the
	 * trigger. The returned status reports all three through JESJobInfo, JFJobInfo and JFFlowInfo.
	 * A JobDTO row is stored so that later events and queries can find the job. The execution job
	 * is submitted before any scheduler connection is tried, so a connection failure is reported
	 * only after that submission.
	 */
	public MmJobStatus deployMMScoringJobScheduling(MmJobDTO jobDTO,
        SASFolder sasFolder,
        SchedulerServerInfo schedulingServer,
        BatchServerInfo batchServer,
        TriggerEventInfo triggerEvent) throws MMServiceException
	{

		try
		{
			MmJobStatus status = new MmJobStatus();

			JobInterface job = jobRetrievalService.newJob();
			job.setName(jobDTO.getJobName());
			// SCHEDULED, unlike the IMMEDIATE type used by the two immediate deploy methods.
			job.setExecutionType(JobExecutionType.SCHEDULED);

			List<String> sasCodes = jobDTO.getSASCodes();

			// Starts empty, so an empty code list still gives a non-null server context in the job
			// info. Inside the loop it takes the workspace server, which is the same value on
			// every pass.
			String serverContext = "";
			for (String sasCode : sasCodes)
			{
				// One task per code string, in list order. Each task runs as the client identity
				// on the server and, when a non-empty workspace server is given, is bound to that
				// server context.
				SASTask sasTask = (SASTask) jobRetrievalService.newTask(TaskType.SAS_CODE);

				sasTask.setSASCode(sasCode, lineSeparator);
				sasTask.setRunAsClientIdentityOnServer(true);
				serverContext = jobDTO.getWorkspaceServer();
				if (serverContext != null && !serverContext.equals(""))
					sasTask.setServerContextName(serverContext);

				job.addTask(sasTask);
				logger.debug(Utility.processLog(sasCode));
			}

			// create job
			String jobId = jobExecutionService.submitJob(job);

			logger.debug("JobId : " + jobId);
			status.setJobId(jobId);
			status.setJobName(jobDTO.getJobName());

			// Describes the execution job. Its path and trigger are null because only the
			// scheduler objects have those.
			MmJobInfo jobInfo = getMMJobInfo(jobId, jobDTO.getJobName(), null, batchServer.getName(), null,"Created");
			jobInfo.setServerContext(serverContext);
			status.setJESJobInfo(jobInfo);

			// connect to scheduling server
			SchedulerServerInfo connectedSchedulingServer = connectToSchedulingServer(schedulingServer);
			// A null result means no identity of the current user produced a connection id. It
			// becomes an error here, before any scheduler object exists, so the finally block
			// below is never reached with a null connection.
			if (connectedSchedulingServer == null)
			{
				logger.error("connectedSchedulingServer is null");
				throw TypesConverter.createHolder(new Exception("connectedSchedulingServer is null"),
					null);
			}
			try
			{
			// The trigger must refer to the connected server info, which carries the connection
			// id, before createFlow uses it.
			triggerEvent.setScheduler(connectedSchedulingServer);

			DisplayInfo associatedJob = new DisplayInfo();
			// The deployed job refers to an associated job by this fixed id. The link to the
			// execution job travels only in jobArgs.
			associatedJob.setId("SCHEDULER_TERMINAL_JOB");
			// Example: job id J1 and current login u give "--jobid J1 --RUNAS u". The deployed job
			// thus names both the execution job to run and the login to run it as.
			String jobArgs = "--jobid " + jobId + " --RUNAS " + LoginHelper.getCurrentLogin();
			logger.debug("JobArgs for scheduling job " + jobDTO.getJobName() + " : " + jobArgs);
			// The deployed job takes the same name as the execution job and is placed in the given
			// folder on the chosen batch server.
			JobInfo jinfo = schedulingService.createDeployedJob(jobDTO.getJobName(),
					true,
					batchServer,
					sasFolder,
					associatedJob,
					jobArgs);

			jobInfo = getMMJobInfo(jinfo.getId(), jinfo.getName(), sasFolder.getLocation(),batchServer.getName(), null, "Created");
			status.setJFJobInfo(jobInfo);

			// createFlow takes a list of jobs. Here the list holds only the deployed job, so every
			// flow built by this method contains exactly one job.
			List<JobInfo> jobs = new ArrayList<JobInfo>(1);
			jobs.add(jinfo);

			// create a flow
			FlowInfo finfo = schedulingService.createFlow(jobDTO.getJobName(),
					true,
					connectedSchedulingServer,
					sasFolder,
					jobs,
					triggerEvent);

			// Exclusive is set on the returned flow object after createFlow and before
			// scheduleFlow, so it goes with the flow that gets scheduled.
			finfo.setExclusive(true);

			// Short, locale-formatted description of the time event, shown as the flow's trigger
			// display. This needs the created flow's trigger to have a time event binding.
			String triggerShort = finfo.getTriggerEvent().getTimeEventDataBinding().toStringShortDesc(Locale.getDefault());

			jobInfo = getMMJobInfo(finfo.getId(),
					finfo.getName(),
					sasFolder.getLocation(),
					connectedSchedulingServer.getName(),
					triggerShort,
					"Created");
			status.setJFFlowInfo(jobInfo);

			SchedulerResultSet resultSet = schedulingService.scheduleFlow(finfo);
			logger.debug("Schedule result : " + resultSet.getReturnValue());

			// Only return code 0 changes the result: its message becomes the job status. Code 2 is
			// logged as a warning and other codes at debug level, and in both cases the status is
			// left unset.
			int returncode = resultSet.getReturnValue();
			if (0 == returncode)
			{
				logger.error("Schedule result : " + resultSet.getMessage());
				status.setJobStatus(resultSet.getMessage());
			}
			else if (2 == returncode)
			{
				logger.warn("Schedule result : " + resultSet.getMessage());
			}
			else
			{
				logger.debug("Schedule result : " + resultSet.getMessage());
			}

			// This row links later job events to this deployment. processScheduledJobEvent finds
			// it by execution job id and reads its WebDAV id, path and action type.
			// queryScoringTaskJobStatus queries it by name, UUID and the MMJob_Schedule type.
			// deleteScheduledJob removes it by the same job id.
			JobDTO jobDao = new JobDTO();
			jobDao.setJobId(jobId);
			jobDao.setName(jobDTO.getJobName());
			jobDao.setUuid(jobDTO.getJobUuid());
			jobDao.setProjectName(jobDTO.getProjectName());
			jobDao.setProjectUuid(jobDTO.getProjectUuid());
			jobDao.setVersionName(jobDTO.getVersionName());
			jobDao.setVersionUuid(jobDTO.getVersionUuid());
			jobDao.setCodeLocation(jobDTO.getCodeLocation());
			jobDao.setCodeRevision(jobDTO.getCodeVersion());
			jobDao.setKey(jobDTO.getJobKey());
			jobDao.setType("MMJob_Schedule");
			jobDao.setStatus("Created");
			// Developer display name and name come from the caller's local user context, read
			// after the flow has been scheduled.
			jobDao.setDeveloperName(getUserContext().getPerson().getDisplayName());
			jobDao.setDeveloperId(getUserContext().getPerson().getName());
			jobDao.setJfFlowId(finfo.getId());
			jobDao.setJfFlowName(finfo.getName());
			jobDao.setJfJobId(jobInfo.getId());
			jobDao.setJfJobName(jobInfo.getName());
			jobDao.setWebDavId(jobDTO.getWebDavID());
			jobDao.setWebDavPath(jobDTO.getWebDavPath());
			jobDao.setActionType(jobDTO.getActionType());

			persistenceService.insertJob(jobDao);

			// The connection is closed on every path once it has been opened.
			return status;
			}
			finally
			{
				schedulingService.disconnectFromSchedulingServer(connectedSchedulingServer);
			}
		}
		catch (JobSubmissionException e)
		{
			// JobSubmissionException gets its own label, so callers can tell a rejected submission
			// apart from other failures. Every other exception is wrapped with a null message
			// argument.
			logger.error(e);
			throw TypesConverter.createHolder(e, e.getMessage(), "JobSubmissionExcepiton");
		}
		catch (Exception e)
		{
			logger.error(e.getMessage(), e);
			throw TypesConverter.createHolder(e, null);
		}

	}

	/**
	 * Resolves names to scheduler objects and delegates. The lookups ignore case, and a name with
	 * no match resolves to null and is passed on as such.
	 */
	@Override
    public MmJobStatus deployMMJobScheduling(MmJobDTO jobDTO,
        String sasFolderLocation,
        String schedulerServerName,
        String batchServerName,
        TriggerEventInfo triggerEvent) throws MMServiceException
	{
		// The folder object is built from the location string alone; nothing here checks the
		// location.
		SASFolder sasFolder = getSASFolder(sasFolderLocation);
		SchedulerServerInfo schedulerServer = getSchedulerServerInfo(schedulerServerName);
		BatchServerInfo batchServer = getBatchServerInfo(batchServerName);

		MmJobStatus status = deployMMScoringJobScheduling(jobDTO, sasFolder,
				schedulerServer, batchServer, triggerEvent);
		return status;
	}

    /**
     * Linear, case-insensitive search over getSchedulingServers(100) that returns the first match.
     * An empty server list or a name with no match returns null, and a null name fails on the
     * first comparison.
     */
    private SchedulerServerInfo getSchedulerServerInfo(String schedulingServerName)
		throws MMServiceException
	{
		List<SchedulerServerInfo> servers = getSchedulingServers(100);
		for (SchedulerServerInfo server : servers)
		{
			if (schedulingServerName.equalsIgnoreCase(server.getName()))
			{
				return server;
			}
		}

		return null;
	}

    /**
     * Same search over the batch servers from getJESBatchServers: the first case-insensitive name
     * match, or null.
     */
    private BatchServerInfo getBatchServerInfo(String batchServerName)
		throws MMServiceException
	{
		List<BatchServerInfo> servers = this.getJESBatchServers(null);
		for (BatchServerInfo server : servers)
		{
			if (batchServerName.equalsIgnoreCase(server.getName()))
			{
				return server;
			}

		}

		return null;
	}

	private SASFolder getSASFolder(String sasFolderLocation)
	{
		SASFolder sasFolder = new SASFolder(sasFolderLocation);
		return sasFolder;
	}


	/**
	 * Opens a scheduler connection by trying the current user's identities in order, with each
	 * identity's principal and credential cast to String. The first result with a non-empty
	 * connection id is returned. A SchedulingExceptionHolder moves on to the next identity, while
	 * a RemoteException ends the search. With no identities or no success the method returns null,
	 * and both callers turn that null into an error.
	 */
	private SchedulerServerInfo connectToSchedulingServer(SchedulerServerInfo schedulingServer)
			throws RemoteException
	{
		UserContextInterface userContext = getUserContext();

		List<UserIdentityInterface> identities = userContext.getIdentities();
		for (UserIdentityInterface identity : identities)
		{
			String userid = (String) identity.getPrincipal();
			String password = (String) identity.getCredential();
			try
			{
				SchedulerServerInfo schedulingServerInfo = schedulingService
					.connectToSchedulingServer(schedulingServer,
					userid,
					password,
					null, null, null, null, null, null);
				String connectionId = schedulingServerInfo.getConnectionId();
				logger.debug("Connect to scheduling server : " + connectionId
					+ " : " + userid);
				// A result with a null or empty connection id counts as a failed login, and the
				// next identity is tried.
				if (connectionId != null && connectionId.length() > 0)
				{
					return schedulingServerInfo;
				}

			}
			catch (SchedulingExceptionHolder e)
			{
				logger.warn(e.getMessage(), e);
			}
		}

		return null;
	}

	/**
	 * Submits the codes as an IMMEDIATE job and reports the execution state read once right after
	 * submission, with no task logs. Unlike the wait variant, it stores nothing in the persistence
	 * service.
	 */
	public MmJobStatus deployMMScoringJobImmediate(MmJobDTO jobDTO)
			throws MMServiceException
	{
		try
		{
			MmJobStatus status = new MmJobStatus();

			JobInterface job = jobRetrievalService.newJob();
			job.setName(jobDTO.getJobName());
			job.setExecutionType(JobExecutionType.IMMEDIATE);

			List<String> sasCodes = jobDTO.getSASCodes();

			for (String sasCode : sasCodes)
			{
				SASTask sasTask = (SASTask) jobRetrievalService.newTask(TaskType.SAS_CODE);

				sasTask.setSASCode(sasCode, lineSeparator);
				sasTask.setRunAsClientIdentityOnServer(true);
				String server = jobDTO.getWorkspaceServer();
				if (server != null && !server.equals(""))
					sasTask.setServerContextName(server);

				job.addTask(sasTask);

			}

			String jobId = jobExecutionService.submitJob(job);

			logger.debug("JobId : " + jobId);
			status.setJobId(jobId);
			status.setJobName(jobDTO.getJobName());

			// Read straight after submitJob with no waiting; the start and completion times may
			// still be null and are only logged.
			JobStatus jobStatus = jobExecutionService.getJobStatus(jobId);
			logger.debug("Job Status : " + jobStatus.getStartedTime() + ":"
					+ jobStatus.getCompletedTime());

			logger.debug("Job execution status : "
					+ jobStatus.getExecutionState().getState());
			status.setJobStatus(jobStatus.getExecutionState().getState());

			return status;
		}
		catch (Exception e)
		{
			logger.error(e.getMessage(), e);
			throw TypesConverter.createHolder(e, null);
		}

	}

	/**
	 * Like deployMMScoringJobImmediate, but it uses submitJobAndWait and builds the full status,
	 * with task logs, listings and log summaries, through getMMJobStatus. The execution job id is
	 * written back into the caller's jobDTO. The job row is stored with type MMJOB_Execute and
	 * MM_JOB_NA in every scheduler field, because no scheduler objects exist for it.
	 */
	@Override
	public MmJobStatus deployMMScoringJobImmediateWait(MmJobDTO jobDTO)
			throws MMServiceException
	{
		try
		{
			JobInterface job = jobRetrievalService.newJob();
			job.setName(jobDTO.getJobName());
			job.setExecutionType(JobExecutionType.IMMEDIATE);

			List<String> sasCodes = jobDTO.getSASCodes();

			for (String sasCode : sasCodes)
			{
				SASTask sasTask = (SASTask) jobRetrievalService.newTask(TaskType.SAS_CODE);

				sasTask.setSASCode(sasCode, lineSeparator);
				sasTask.setRunAsClientIdentityOnServer(true);
				String server = jobDTO.getWorkspaceServer();
				if (server != null && !server.equals(""))
					sasTask.setServerContextName(server);

				job.addTask(sasTask);

			}

			String jobId = jobExecutionService.submitJobAndWait(job);

			logger.debug("JobId : " + jobId);
			// getMMJobStatus reads the job id from this DTO, so the id must be set before the
			// call.
			jobDTO.setJobId(jobId);
			MmJobStatus status = getMMJobStatus(jobDTO);

			JobDTO jobDao = new JobDTO();
			jobDao.setJobId(jobId);
			jobDao.setName(jobDTO.getJobName());
			jobDao.setUuid(jobDTO.getJobUuid());
			jobDao.setProjectName(jobDTO.getProjectName());
			jobDao.setProjectUuid(jobDTO.getProjectUuid());
			jobDao.setVersionName(jobDTO.getVersionName());
			jobDao.setVersionUuid(jobDTO.getVersionUuid());
			jobDao.setCodeLocation(jobDTO.getCodeLocation());
			jobDao.setCodeRevision(jobDTO.getCodeVersion());
			jobDao.setKey(jobDTO.getJobKey());
			// This type string differs from the MMJob_Schedule type that the scheduled deployment
			// stores and that queryScoringTaskJobStatus queries with.
			jobDao.setType("MMJOB_Execute");

			jobDao.setDeveloperName(getUserContext().getPerson().getDisplayName());
			jobDao.setDeveloperId(getUserContext().getPerson().getName());
			jobDao.setJfFlowId("MM_JOB_NA");
			jobDao.setJfFlowName("MM_JOB_NA");
			jobDao.setJfJobId("MM_JOB_NA");
			jobDao.setJfJobName("MM_JOB_NA");
			jobDao.setWebDavId(jobDTO.getWebDavID());
			jobDao.setWebDavPath(jobDTO.getWebDavPath());
			jobDao.setActionType(jobDTO.getActionType());

			persistenceService.insertJob(jobDao);

			return status;
		}
		catch (Exception e)
		{
			logger.error(e.getMessage(), e);
			throw TypesConverter.createHolder(e, null);
		}

	}

    /**
     * Converts a SchedulingExceptionHolder into the service exception, carrying the inner
     * scheduling exception's message. The type argument is passed through unchanged.
     */
    public List<SchedulerServerInfo> getSchedulingServers(int type)
	throws MMServiceException
	{
		List<SchedulerServerInfo> schedulingServers = null;

		try
		{
			schedulingServers = schedulingService
				.getSchedulingServers(type);

		}
		catch (SchedulingExceptionHolder e)
		{
			logger.error(e.getSchedulingException().getMessage(), e);
			throw TypesConverter.createHolder(e,
				e.getSchedulingException().getMessage());
		}

		return schedulingServers;
	}

	/**
	 * Uses the same literal 100 as getSchedulerServerInfo, so the names listed here are the ones
	 * deployMMJobScheduling can resolve.
	 */
	@Override
	public StringList getSchedulingServerNames() throws MMServiceException
	{
		List<String> serverNames = new ArrayList<String>();
		try
		{
			List<SchedulerServerInfo> schedulingServers = schedulingService.getSchedulingServers(100);
			for (SchedulerServerInfo serverInfo : schedulingServers)
			{
				serverNames.add(serverInfo.getName());
			}

		}
		catch (SchedulingExceptionHolder e)
		{
			logger.error(e.getSchedulingException().getMessage(), e);
			throw TypesConverter.createHolder(e, e.getSchedulingException().getMessage());
		}

		StringList names = new StringList();
		names.setItem(serverNames);

		return names;
	}

    /**
     * Its two fixed arguments are the same as in getBatchServerNames, so every name that method
     * lists resolves in getBatchServerInfo.
     */
    public List<BatchServerInfo> getJESBatchServers(SchedulerServerInfo schedulerServer)
	throws MMServiceException
	{
		List<BatchServerInfo> jesBatchServers = null;

		try
		{
			jesBatchServers = schedulingService
				.getBatchServers(2,
				18);

		}
		catch (SchedulingExceptionHolder e)
		{
			logger.error(e.getSchedulingException().getMessage(), e);
			throw TypesConverter.createHolder(e,
				e.getSchedulingException().getMessage());
		}

		return jesBatchServers;
	}

	@Override
	public StringList getBatchServerNames() throws MMServiceException
	{
		List<String> serverNames = new ArrayList<String>();
		try
		{
			List<BatchServerInfo> jesBatchServers = schedulingService.getBatchServers(2,
			18);
			for (BatchServerInfo serverInfo : jesBatchServers)
			{
				serverNames.add(serverInfo.getName());
			}

		}
		catch (SchedulingExceptionHolder e)
		{
			logger.error(e.getSchedulingException().getMessage(), e);
			throw TypesConverter.createHolder(e, e.getSchedulingException().getMessage());
		}

		StringList names = new StringList();
		names.setItem(serverNames);

		return names;
	}

	/**
	 * Maps task ID to the localized message of the task's exception, for every task of the given
	 * jobs whose completion code is EXCEPTION. Tasks that ended any other way are left out, so a
	 * missing key means no exception. Task IDs are the keys across all jobs, so a repeated ID
	 * keeps the last message.
	 */
	public Map<String, String> getErrorMsg(List<String> jobIDs) throws MMServiceException
	{
		Map<String, String> jobErrors = new HashMap<String, String>();

		List<JobStatus> jobStatusList = new ArrayList<JobStatus>();
		try
		{
			jobStatusList = jobExecutionService.getStatusForJobs(jobIDs);
		}
		catch (JobExecutionException e)
		{
			logger.error(e.getMessage(), e);
			throw TypesConverter.createHolder(e, e.getMessage());
		}

		for (JobStatus jobStatus : jobStatusList)
		{
			List<TaskStatus> taskStatus = jobStatus.getTaskStatus();
			for (TaskStatus taskStat : taskStatus)
			{
				if (CompletionCode.EXCEPTION.equals(taskStat.getCompletionCode()))
				{
					jobErrors.put(taskStat.getID(), taskStat.getException().getLocalizedMessage());
				}
			}
		}

		return jobErrors;

	}

	/**
	 * Builds a status from the execution service. For a completed job it adds, per task and in
	 * task order, the log lines, the listing lines and a flag summary, and it sets the error
	 * message. For any job it sets the id, name, capitalized state and start and end times, and
	 * checks whether the stored job log already holds that state.
	 */
	@Override
	public MmJobStatus getMMJobStatus(MmJobDTO mMJobDTO) throws MMServiceException
	{
		MmJobStatus mmStatus = new MmJobStatus();
		try
		{
			JobStatus jobStatus = jobExecutionService.getJobStatus(mMJobDTO.getJobId());
			if (jobStatus.isCompleted())
			{
				JobResults jobResults = jobExecutionService.getJobResults(mMJobDTO.getJobId());

				List<TaskResults> tasks = jobResults.getTaskResults();
				List<String> jobIDS = new ArrayList<String>();
				jobIDS.add(mMJobDTO.getJobId());
				// One extra status call per completed job collects task exception messages keyed
				// by task ID, matched below against task.getTaskID().
				Map<String, String> jobStas = getErrorMsg(jobIDS);

				for (TaskResults task : tasks)
				{
					SASLogSummary logSum = task.getSASLogSummary();

					StringList logString = new StringList();
					List<String> logList = null;
					if (logSum == null)
					{
						logList = jobExecutionService.getSASLogLines(mMJobDTO.getJobId(), task.getTaskName(), 1, 10000);
					}
					else
					{
						logList = jobExecutionService.getSASLogLines(
						mMJobDTO.getJobId(),
						task.getTaskName(),
						1,
						logSum.getNumLogLines());
					}
					logString.setItem(logList);

					StringList outputString = new StringList();
					List<String> outputList = null;
					if (logSum == null)
					{
						outputList = jobExecutionService.getSASListingLines(mMJobDTO.getJobId(), task.getTaskName(), 1, 10000);
					}
					else
					{
						outputList = jobExecutionService.getSASListingLines(
							mMJobDTO.getJobId(),
							task.getTaskName(),
							1,
							logSum.getNumListingLines());
					}
					outputString.setItem(outputList);

					// Task logs, task results and log summaries are appended together, so index i
					// in each of the three lists refers to the same task.
					mmStatus.getTaskLogs().add(logString);
					mmStatus.getTaskResults().add(outputString);
					MmLogSummary logSummary = getLogSummary(logSum);


					// Each task overwrites the error message, so the status keeps the last task's
					// entry, which is null when that task had no exception. The application-error
					// flag is set per summary from the same lookup and replaces the value
					// getLogSummary derived from the log.
					mmStatus.setErrorMessage(jobStas.get(task.getTaskID()));
					logSummary.setApplicationErrors(jobStas.get(task.getTaskID())!=null);
					mmStatus.getLogSummary().add(logSummary);
				}
			}

			mmStatus.setJobId(mMJobDTO.getJobId());
			mmStatus.setJobName(mMJobDTO.getJobName());

			String executionJobStatus = jobStatus.getExecutionState().getState();
			// make the first letter to be upper case
			executionJobStatus = executionJobStatus.replaceFirst(
				executionJobStatus.substring(0, 1),
				executionJobStatus.substring(0, 1).toUpperCase());

			// Example: state "running" becomes "Running". replaceFirst treats the first character
			// as a regular expression, which for a letter matches its first occurrence, at
			// position 0.
			mmStatus.setJobStatus(executionJobStatus);
			Date startedTime = jobStatus.getStartedTime();
			Date completeTime = jobStatus.getCompletedTime();
			mmStatus.setStartDate(startedTime);
			mmStatus.setEndDate(completeTime);
			
			// jobLogUpdated is true only when a stored row with this job id and exactly this start
			// time exists and its status equals the JES status, ignoring case. No time tolerance
			// applies here, unlike in updateJobLog.
			JobLogDTO logDTO = new JobLogDTO();
			logDTO.setJobId(mMJobDTO.getJobId());
			logDTO.setStartTime(startedTime);
			List<JobLogDTO> logList = persistenceService.getJobLogByIdStartDate(logDTO);
			mmStatus.setJobLogUpdated(false);
			if(logList.size()>0)
			{
				// the job log counts as updated when its stored status matches the JES status
				String databaseStatus = logList.get(0).getStatus();
				String jesStatus = mmStatus.getJobStatus();
				logger.debug("jes status : " + jesStatus);
				logger.debug("db status : " + databaseStatus);
				mmStatus.setJobLogUpdated(jesStatus.equalsIgnoreCase(databaseStatus));
			}
			
			return mmStatus;
		}
		catch (JobExecutionException e)
		{
			logger.error(e.getMessage(), e);
			throw TypesConverter.createHolder(e, e.getMessage());
		}
	}

	/**
	 * Local user of the session factory. Developer fields and scheduler logins use it, whereas
	 * background work uses metadataUserContext.
	 */
	private UserContextInterface getUserContext() throws RemoteException
	{
		return userSessionFactory.getLocalUser();
	}

	/**
	 * Builds the job info records placed in MmJobStatus; any argument may be null.
	 */
	private MmJobInfo getMMJobInfo(String id, String name, String path,String serverName, String triggerDisplay,String status)
	{
		MmJobInfo info = new MmJobInfo();
		info.setId(id);
		info.setName(name);
		info.setPath(path);
		info.setServerName(serverName);
		info.setTriggerDisplay(triggerDisplay);
		info.setStatus(status);

		return info;
	}

	/**
	 * Tears down a scheduled deployment in reverse order of creation: the flow, then the deployed
	 * job, then the execution job and its stored row. A flow id that getFlowInfo cannot find
	 * returns an empty status without touching the other two ids. Each step that succeeds fills
	 * its part of the status before the next one runs. An exception discards that status, and only
	 * the exception reaches the caller.
	 */
	@Override
	public MmJobStatus deleteScheduledJob(String jFFlowId, String jFJobId, String jESJobId)
			throws MMServiceException
	{
		MmJobStatus status = new MmJobStatus();
		try
		{
			// Delete scheduler flow
			FlowInfo flowInfo = schedulingService.getFlowInfo(jFFlowId);
			if (flowInfo == null)
			{
				return status;
			}

			// Connect to scheduler server
			SchedulerServerInfo connectedSchedulingServer = connectToSchedulingServer(flowInfo
				.getScheduler());
			// The connection above goes to the scheduler recorded in the flow, not one chosen by
			// the caller, and a null result is an error.
			if (connectedSchedulingServer == null)
			{
				logger.error("connectedSchedulingServer is null");
				throw TypesConverter.createHolder(new Exception("connectedSchedulingServer is null"),
					null);
			}
			try
			{
			// The flow must carry the connected server info before deleteFlow uses it.
			flowInfo.setScheduler(connectedSchedulingServer);
			schedulingService.deleteFlow(flowInfo, true);
			MmJobInfo jobInfo = getMMJobInfo(jFFlowId, null, null, null, null, "Deleted");
			status.setJFFlowInfo(jobInfo);

			// Delete scheduler job definition
			JobInfo jfJobInfo = schedulingService.getJobInfo(jFJobId);
			schedulingService.deleteDeployedJob(jfJobInfo);
			jobInfo = getMMJobInfo(jFJobId, null, null, null, null, "Deleted");
			status.setJFJobInfo(jobInfo);

			// Delete job execution job
			jobExecutionService.releaseJob(jESJobId);
			jobInfo = getMMJobInfo(jESJobId, null, null, null, null, "Deleted");
			// Update job status in database
			persistenceService.deleteJob(jESJobId);
			status.setJESJobInfo(jobInfo);

			return status;
			}
			finally
			{
				// Disconnect from scheduling server
				schedulingService.disconnectFromSchedulingServer(connectedSchedulingServer);
			}
		}
		catch (SchedulingExceptionHolder e)
		{
			// Only scheduling, job and remote exceptions are converted here, each with its own
			// message.
			logger.error(e.getSchedulingException().getMessage(), e);
			throw TypesConverter.createHolder(e, e.getSchedulingException().getMessage());
		}
		catch (JobException e)
		{
			logger.error(e.getMessage(), e);
			throw TypesConverter.createHolder(e, e.getMessage());
		}
		catch (RemoteException e)
		{
			logger.error(e.getMessage(), e);
			throw TypesConverter.createHolder(e, e.getMessage());
		}
	}

	/**
	 * Returns the flow's trigger, or null when the flow id is unknown. The debug line needs the
	 * trigger to have a time event binding.
	 */
	public TriggerEventInfo getTriggerEventInfo(String jFFlowId) throws MMServiceException
	{
		try
		{
			FlowInfo flowInfo = schedulingService.getFlowInfo(jFFlowId);
			if (flowInfo == null)
			{
				return null;
			}

			logger.debug(flowInfo.getTriggerEvent().getTimeEventDataBinding()
				.toStringShortDesc(Locale.getDefault()));

			return flowInfo.getTriggerEvent();
		}
		catch (SchedulingExceptionHolder e)
		{
			logger.error(e.getSchedulingException().getMessage(), e);
			throw TypesConverter.createHolder(e, e.getSchedulingException().getMessage());
		}
	}

	/**
	 * Inserts a new job-log row from the DTO. Both DAV ids are set to MM_JOB_NA, and all four
	 * flags are false when the DTO has no log summary. It always returns null.
	 */
	public MmJobDTO addMMJobLog(MmJobDTO mMJobDTO) throws MMServiceException
	{
		JobLogDTO log = new JobLogDTO();
		log.setJobId(mMJobDTO.getJobId());
		log.setJobName(mMJobDTO.getJobName());
		log.setLogLocation(mMJobDTO.getLogLocation());
		log.setLogRevision(mMJobDTO.getLogVersion());
		log.setOutputLocation(mMJobDTO.getOutputLocation());
		log.setOutputRevision(mMJobDTO.getOutputVersion());
		log.setStartTime(mMJobDTO.getStartDate());
		log.setStopTime(mMJobDTO.getEndDate());
		log.setStatus(mMJobDTO.getStatus());
		log.setLogWebDavId("MM_JOB_NA");
		log.setOutputWebDavId("MM_JOB_NA");
		if (mMJobDTO.getLogSummary() != null)
		{
			log.setAppError(mMJobDTO.getLogSummary().isApplicationErrors());
			log.setAppMessage(mMJobDTO.getLogSummary().isApplicationMessages());
			log.setSasError(mMJobDTO.getLogSummary().isSASErrors());
			log.setSasWarning(mMJobDTO.getLogSummary().isSASWarnings());
		}
		else
		{
			log.setAppError(false);
			log.setAppMessage(false);
			log.setSasError(false);
			log.setSasWarning(false);
		}
		persistenceService.insertJobLog(log);

		return null;
	}

	/**
	 * Upserts the run log for a job's start. A DTO without a start date is ignored. A row found by
	 * exact start time, or within the tolerance of getJobLogByIdStartTime, is updated unless its
	 * status is already Completed. When no row is found, a new one is added through addMMJobLog.
	 */
	@Override
	public void updateJobLog(MmJobDTO mMJobDTO) throws MMServiceException
	{
		if (mMJobDTO.getStartDate() == null)
		{
			return;
		}

		try
		{
			JobLogDTO logDTO = new JobLogDTO();
			logDTO.setJobId(mMJobDTO.getJobId());
			logDTO.setStartTime(mMJobDTO.getStartDate());
			List<JobLogDTO> logList = persistenceService.getJobLogByIdStartDate(logDTO);
			// When set, the row was found only by the tolerance search. The found row itself,
			// carrying its id, is then updated through updateJobLogById. Otherwise the probe DTO,
			// keyed by job id and the DTO's start time, goes to updateJobLog.
			boolean isSqlServer = false;
			
			if(logList.size()==0)
			{
				// no exact start time match: look up by job id with a small time tolerance
				Date startDate = mMJobDTO.getStartDate();
				logList = getJobLogByIdStartTime(mMJobDTO.getJobId(),startDate.getTime());
				if(logList.size()>0)
				{
					System.out.println("sql server log dto list size is " + logList.size());
					isSqlServer = true;
				}
			}
			
			if(logList.size()==0)
			{
				addMMJobLog(mMJobDTO);
				return;
			}
			
			System.out.println("Exist dto status : " + logList.get(0).getStatus());
			// A Completed row is final: later calls return without changes, so a late update
			// cannot overwrite a completed run's stored log.
			if (!"Completed".equalsIgnoreCase(logList.get(0).getStatus()))
			{
				if(isSqlServer)
				{
					logDTO = logList.get(0);
				}
				logDTO.setJobName(mMJobDTO.getJobName());
				logDTO.setLogLocation(mMJobDTO.getLogLocation());
				logDTO.setLogRevision(mMJobDTO.getLogVersion());
				logDTO.setOutputLocation(mMJobDTO.getOutputLocation());
				logDTO.setOutputRevision(mMJobDTO.getOutputVersion());
				logDTO.setStopTime(mMJobDTO.getEndDate());
				logDTO.setStatus(mMJobDTO.getStatus());
				logDTO.setAppError(mMJobDTO.getLogSummary().isApplicationErrors());
				logDTO.setAppMessage(mMJobDTO.getLogSummary().isApplicationMessages());
				logDTO.setSasError(mMJobDTO.getLogSummary().isSASErrors());
				logDTO.setSasWarning(mMJobDTO.getLogSummary().isSASWarnings());
				if(isSqlServer)
				{
					persistenceService.updateJobLogById(logDTO);
				}
				else
				{
					persistenceService.updateJobLog(logDTO);
				}
				return;
			}
			
			
		}
		catch(Exception e)
		{
			logger.error(e.getMessage(), e);
			throw TypesConverter.createHolder(e, e.getMessage());
		}
	}
	/**
	 * Fallback match for start times that differ slightly. It loads every log row of the job and
	 * returns at most the first row whose start time lies strictly within 10 of the given time, in
	 * the milliseconds of Date.getTime. Example: for 1000 it accepts 991 to 1009 but not 990 or
	 * 1010. It returns an empty list when nothing matches, and it needs every stored row to have a
	 * start time.
	 */
	private List<JobLogDTO> getJobLogByIdStartTime(String jobId, long starttime)
	{
		List<JobLogDTO> logList = new ArrayList<JobLogDTO>();

		List<JobLogDTO> logs = persistenceService.getJobLogByJobId(jobId);
		if (logs.size() > 0)
		{
			for (JobLogDTO jldto : logs)
			{
				Date lstartDate = jldto.getStartTime();
				long lstarttime = lstartDate.getTime();
				System.out.println("Job name and Id : " + jldto.getJobName() + " : "
					+ jldto.getJobId());
				System.out.println("starttime : " + starttime + " : " + lstarttime);
				if ((starttime - 10 < lstarttime) && (lstarttime < starttime + 10))
				{
					logList.add(jldto);
					break;
				}
			}
		}
		return logList;
	}

	/**
	 * The query methods from here on wrap persistence results in their list DTOs. Persistence
	 * exceptions pass through unchanged, except in getJobLogInfoByJobUUID.
	 */
	public JobLogList getJobLogByName(String jobName) throws MMServiceException
	{
		List<JobLogDTO> logs = persistenceService.getJobLogByName(jobName);

		JobLogList logList = new JobLogList();
		logList.setJobLog(logs);

		return logList;
	}

	public JobLogList getJobLogByJobId(String jobId) throws MMServiceException
	{
		List<JobLogDTO> logs = persistenceService.getJobLogByJobId(jobId);

		JobLogList logList = new JobLogList();
		logList.setJobLog(logs);

		return logList;
	}

	public JobLogInfoList getJobLogInfoByName(String jobName) throws MMServiceException
	{
		List<JobLogInfoDTO> logs = persistenceService.getJobLogInfoByName(jobName);

		JobLogInfoList logList = new JobLogInfoList();
		logList.setJobLogInfo(logs);

		return logList;
	}
	
	@Override
	public JobLogInfoList getJobLogInfoByProjectUUID(String projectUUID) throws MMServiceException
	{
		List<JobLogInfoDTO> logs = persistenceService.getJobLogInfoByProjectUUID(projectUUID);

		JobLogInfoList logList = new JobLogInfoList();
		logList.setJobLogInfo(logs);

		return logList;
	}
	
	@Override
	public JobLogInfoList getJobLogInfoByProjectUUIDActionType(String projectUUID, String actionType) throws MMServiceException
	{
		List<JobLogInfoDTO> logs = persistenceService.getJobLogInfoByProjectUUIDActionType(projectUUID,actionType);

		JobLogInfoList logList = new JobLogInfoList();
		logList.setJobLogInfo(logs);

		return logList;
	}

	public JobLogInfoList getJobLogInfoByProjectName(String projectName) throws MMServiceException
	{
		List<JobLogInfoDTO> logs = persistenceService.getJobLogInfoByProjectName(projectName);

		JobLogInfoList logList = new JobLogInfoList();
		logList.setJobLogInfo(logs);

		return logList;
	}

	public JobLogInfoList getJobLogInfoByVersionUUID(String versionUUID)
		throws MMServiceException
	{
		List<JobLogInfoDTO> logs = persistenceService.getJobLogInfoByVersionUUID(versionUUID);

		JobLogInfoList logList = new JobLogInfoList();
		logList.setJobLogInfo(logs);

		return logList;
	}
	
	public JobLogInfoList getJobLogInfoByVersionName(String versionName) throws MMServiceException
	{
		List<JobLogInfoDTO> logs = persistenceService.getJobLogInfoByVersionName(versionName);

		JobLogInfoList logList = new JobLogInfoList();
		logList.setJobLogInfo(logs);

		return logList;
	}

	public JobLogInfoList getJobLogInfoByJobId(String jobId) throws MMServiceException
	{
		List<JobLogInfoDTO> logs = persistenceService.getJobLogInfoByJobId(jobId);

		JobLogInfoList logList = new JobLogInfoList();
		logList.setJobLogInfo(logs);

		return logList;
	}

	/**
	 * Converts UncategorizedSQLException into the service exception labelled with that class name,
	 * as queryScoringTaskJobStatus also does.
	 */
	@Override
	public JobLogInfoList getJobLogInfoByJobUUID(String uuid)
		throws MMServiceException
	{
		List<JobLogInfoDTO> logs = null;
		try
		{
			logs = persistenceService.getJobLogInfoByJobUUID(uuid);
		}
		catch (UncategorizedSQLException e)
		{
			logger.error(e);
			throw TypesConverter.createHolder(e, e.getMessage(), "UncategorizedSQLException");
		}

		JobLogInfoList logList = new JobLogInfoList();
		logList.setJobLogInfo(logs);

		return logList;
	}


	/**
	 * Reduces a log summary to four flags, each set to true only when the matching list is present
	 * and non-empty. A null summary, as for tasks without one, returns a new object with no flag
	 * set.
	 */
	private MmLogSummary getLogSummary(SASLogSummary sasSummary)
	{
		MmLogSummary mmSummary = new MmLogSummary();
		if (sasSummary == null)
			return mmSummary;

		LogLineItemList appErrorList = sasSummary.getApplicationErrors();
		if (appErrorList != null && appErrorList.getItems().size() > 0)
		{
			mmSummary.setApplicationErrors(true);
			logger.debug("Application Errors : " + appErrorList.getItems().size());
		}

		LogLineItemList appMessageList = sasSummary.getApplicationMessages();
		if (appMessageList != null && appMessageList.getItems().size() > 0)
		{
			mmSummary.setApplicationMessages(true);
			logger.debug("Application Messages: " + appMessageList.getItems().size());
		}

		LogLineItemList sasErrorList = sasSummary.getSASErrors();
		if (sasErrorList != null && sasErrorList.getItems().size() > 0)
		{
			mmSummary.setSASErrors(true);
			logger.debug("SAS Errors : " + sasErrorList.getItems().size());
		}

		LogLineItemList sasWarningList = sasSummary.getSASWarnings();
		if (sasWarningList != null && sasWarningList.getItems().size() > 0)
		{
			mmSummary.setSASWarnings(true);
			logger.debug("SAS Warnings : " + sasWarningList.getItems().size());
		}

		return mmSummary;
	}

	/**
	 * Copies every line item of the four summary lists into MmLogLineItem lists, creating each
	 * target list on its first item, so an empty source list leaves its target null. Unlike
	 * getLogSummary, it needs a non-null summary and four non-null lists.
	 */
	private MmLogSummaryInfo getLogSummaryInfo(SASLogSummary sasSummary)
	{
		MmLogSummaryInfo mmSummary = new MmLogSummaryInfo();
		mmSummary.setTaskId(sasSummary.getTaskID());
		logger.debug("getLogSummary task id : " + mmSummary.getTaskId());
		LogLineItemList appErrorList = sasSummary.getApplicationErrors();
		for (LogLineItem item : appErrorList.getItems())
		{
			MmLogLineItem mmItem = new MmLogLineItem();
			mmItem.setApplicationName(item.getApplicationName());
			mmItem.setLine(item.getLine());
			mmItem.setLineNumber(item.getLineNumber());
			if (mmSummary.getApplicationErrors() == null)
				mmSummary.setApplicationErrors(new MmLogLineItemList());
			mmSummary.getApplicationErrors().getItems().add(mmItem);
			logger.debug("Application Errors : " + mmItem.getApplicationName() + ":"
				+ mmItem.getLine() + ":" + mmItem.getLineNumber());
		}

		LogLineItemList appMessageList = sasSummary.getApplicationMessages();
		for (LogLineItem item : appMessageList.getItems())
		{
			MmLogLineItem mmItem = new MmLogLineItem();
			mmItem.setApplicationName(item.getApplicationName());
			mmItem.setLine(item.getLine());
			mmItem.setLineNumber(item.getLineNumber());
			if (mmSummary.getApplicationMessages() == null)
				mmSummary.setApplicationMessages(new MmLogLineItemList());
			mmSummary.getApplicationMessages().getItems().add(mmItem);
			logger.debug("Application Messages: " + mmItem.getApplicationName() + ":"
				+ mmItem.getLine() + ":" + mmItem.getLineNumber());
		}

		LogLineItemList sasErrorList = sasSummary.getSASErrors();
		for (LogLineItem item : sasErrorList.getItems())
		{
			MmLogLineItem mmItem = new MmLogLineItem();
			mmItem.setApplicationName(item.getApplicationName());
			mmItem.setLine(item.getLine());
			mmItem.setLineNumber(item.getLineNumber());
			if (mmSummary.getSASErrors() == null)
				mmSummary.setSASErrors(new MmLogLineItemList());
			mmSummary.getSASErrors().getItems().add(mmItem);
			logger.debug("SAS Errors : " + mmItem.getApplicationName() + ":"
				+ mmItem.getLine() + ":" + mmItem.getLineNumber());
		}

		LogLineItemList sasWarningList = sasSummary.getSASWarnings();
		for (LogLineItem item : sasWarningList.getItems())
		{
			MmLogLineItem mmItem = new MmLogLineItem();
			mmItem.setApplicationName(item.getApplicationName());
			mmItem.setLine(item.getLine());
			mmItem.setLineNumber(item.getLineNumber());
			if (mmSummary.getSASWarnings() == null)
				mmSummary.setSASWarnings(new MmLogLineItemList());
			mmSummary.getSASWarnings().getItems().add(mmItem);
			logger.debug("SAS Warnings : " + mmItem.getApplicationName() + ":"
				+ mmItem.getLine() + ":" + mmItem.getLineNumber());
		}

		return mmSummary;
	}

	/**
	 * Reports whether the scheduled job with this name and UUID may be treated as gone. It returns
	 * true when no MMJob_Schedule row is found or when the first row's status is Deleted in any
	 * case, and false when the first row has any other status.
	 */
	public boolean queryScoringTaskJobStatus(MmJobDTO mMJobDTO)throws MMServiceException
	{
		boolean status = true;

		JobDTO job = new JobDTO();
		job.setName(mMJobDTO.getJobName());
		job.setUuid(mMJobDTO.getJobUuid());
		job.setType("MMJob_Schedule");

		List<JobDTO> jobs = null;

		try
		{
			jobs = persistenceService.queryJobByNameAndUUID(job);
		}
		catch (UncategorizedSQLException e)
		{
			logger.error(e); 
			throw TypesConverter.createHolder(e, e.getMessage(), "UncategorizedSQLException");				
		}

		String jobStatus = null;

		if (jobs != null && jobs.size() > 0)
		{
			jobStatus = jobs.get(0).getStatus();
			if (jobStatus.equalsIgnoreCase("Deleted"))
			{
				status = true;
			}
			else
				status = false;
		}

		return status;
	}

	/**
	 * Entry point for incoming messages. The payload is reached by reflection through a
	 * no-argument getObject method, so any message class that offers one works. Messages without
	 * that method, payloads that are not an Event, and all failures are only logged at debug
	 * level; nothing is rethrown.
	 */
	public void onMessage(Message message)
	{
		Method method = null;
		try
		{
			// A null parameter-types argument looks up the no-argument overload. A missing method
			// leaves method null, and the exception is dropped.
			method = message.getClass().getMethod("getObject", null);
		}
		catch (Exception e1)
		{
		}
		try
		{
			// getObject is called twice, once for the type test and once for the cast.
			if (method != null && method.invoke(message) instanceof Event)
			{
				Event jesEvent = (Event) method.invoke(message);

				processScheduledJobEvent(jesEvent);
			}
		}
		catch (Exception e)
		{
			logger.debug(e.getMessage());
		}
	}

	/**
	 * Brings the stored run log up to date for one execution event. It first installs a logon and
	 * a security context for the metadata user on this thread, and continues even if that fails.
	 * Events for jobs not in the job table are ignored, and jobs that have not started get only an
	 * audit entry. Otherwise it finds the run's log row, resets its DAV fields, uploads logs when
	 * the job is Completed, renames retrain jobs, inserts or updates the row and audits. Any
	 * exception ends processing with a warning.
	 */
	private void processScheduledJobEvent(Event jesEvent)
	{		
        logger.debug("processScheduledJobEvent : " + jesEvent.getJobId() + " : " + jesEvent.getJobName() + " : " + jesEvent.getName() + " : " + jesEvent.getAction());
        try
        {
        	// The logon URL comes from the URL generator, and the client is stored in
        	// AuthenticationClientHolder after a successful logon.
        	String casUrl = urlGenerator.generateUrl("Logon Manager 9.4", "", "");
    		AuthenticationClient authClient = new AuthenticationClient(casUrl);

    		// The identity picked by Utility.getUserInfo supplies the principal and credential,
    		// both cast to String.
    		SimpleUserIdentity iden = Utility.getUserInfo(metadataUserContext.getIdentities());
    		String userId = (String) iden.getPrincipal();
    		String password = (String) iden.getCredential();

    		authClient.logon(userId, password);
    		AuthenticationClientHolder.set(authClient);

    		logger.debug("casUrl : " + casUrl);
    		logger.debug("user id : " + userId);

    		// Install an authenticated security context for this thread
            SecurityContext dynamicSecurityContext = new SecurityContextImpl();                
            // The token is marked authenticated directly and set as this thread's security context
            // for the calls that follow.
            Authentication auth = new TestingAuthenticationToken(userId, password);
            auth.setAuthenticated(true);
            dynamicSecurityContext.setAuthentication(auth);
    		SecurityContextHolder.setContext(dynamicSecurityContext);
        }
        catch (Exception e2)
        {
        	logger.warn(e2);
		}
        
		try
		{
			// The job table filters events: only job ids stored by a deploy method get a log row.
			JobDTO job = persistenceService.queryJobByJobId(jesEvent.getJobId());
			if (job == null)
			{
				logger.debug("process event stopped since the job id is not in MM database");
				return;
			}


			MmJobDTO mMJobDTO = new MmJobDTO();
			mMJobDTO.setJobId(jesEvent.getJobId());
			MmJobStatus status = getMMJobStatus(mMJobDTO);
			// A job without a start date has no key for a log row, so only the event's audit entry
			// is written.
			if (status.getStartDate() == null)
			{
				logger.debug("process event log update skipped since the job has not started");
				updateAuditTrail(jesEvent,job.getWebDavPath(), status);
				return;
			}

			JobLogDTO logDto = new JobLogDTO();
			logDto.setJobId(jesEvent.getJobId());
			logDto.setJobName(jesEvent.getJobName());
			logDto.setStartTime(status.getStartDate());
			logger.debug("Jes event : " + jesEvent.getAction() + " : " + jesEvent.getJobId() + " : " + status.getStartDate().getTime());
			List<JobLogDTO> jobLogList = persistenceService.getJobLogByIdStartDate(logDto);
			// needCreateLog picks insert over update at the end. isSqlServer marks a row found
			// only by the tolerance search, which is then updated by its own id.
			boolean needCreateLog = false;
			boolean isSqlServer = false;
			if(jobLogList.size()==0)
			{
				Date startDate = status.getStartDate();
				jobLogList = getJobLogByIdStartTime(jesEvent.getJobId(),startDate.getTime());
				if(jobLogList.size()>0)
				{
					logger.debug("process event sql server log dto list size is " + jobLogList.size());
					isSqlServer = true;
				}
			}
			
			if (jobLogList.size() > 0)
			{
				// An existing row replaces the probe DTO, so its id and stored start time are kept
				// for the update.
				logDto = jobLogList.get(0);
			}
			else
			{
				needCreateLog = true;
			}

			// Resets the row to MM_JOB_NA locations and revisions and copies status, stop time and
			// flags. For a completed job updateDavLog then fills in real locations; for any other
			// state the placeholders are what gets stored.
			updateWebDavIdStatus(job, logDto, status);
			logger.debug(status.getStartDate().toString());

			DAVRepositoryInterface davRepo = getDAVRepository(metadataUserContext);

			logger.debug("Job status : " + status.getJobStatus());

			// Only completed jobs upload logs and listings. The check ignores case and matches the
			// capitalized state from getMMJobStatus.
			if ("Completed".equalsIgnoreCase(status.getJobStatus()))
			{
				updateDavLog(davRepo, logDto, status,job.getActionType());
			}
			
			// For retrain jobs, the stored job name becomes the folder's dated name built from the
			// run's start time, the same name updateRetrainDavFolder gives the copy. This runs for
			// every state, so the DAV folder is read even when nothing was uploaded.
			if(MMJobConstants.ACTION_TYPE_RETRAIN.equalsIgnoreCase(job.getActionType()))
			{
				// use the renamed retrain dav folder as job name
				MMFolder mmfolder = (MMFolder) davRepo.getObjectByPath(new PathUrl(logDto.getLogWebDavId()));
				String newJobName = getRetrainFolderNewName(mmfolder,logDto.getStartTime());
				logDto.setJobName(newJobName);
			}
			

			if (needCreateLog)
			{
				logger.debug("insertJobLog starttime :" + logDto.getStartTime().getTime());

				persistenceService.insertJobLog(logDto);
			}
			else
			{
				if(isSqlServer)
				{
					logger.debug("updateJobLogById : " + logDto.getId());
					persistenceService.updateJobLogById(logDto);
				}
				else
				{
					persistenceService.updateJobLog(logDto);
				}
			}			

			updateAuditTrail(jesEvent,job.getWebDavPath(), status);

		}
		catch (MMServiceException e)
		{
			// Every failure ends in a warning, and nothing is retried here.
			logger.warn(e);
		}
		catch (RemoteException e)
		{
			logger.warn(e);
		}
		catch (ServiceException e)
		{
			logger.warn(e);
		}
		catch (Exception e)
		{
			logger.warn(e);
		}

	}
	
	/**
	 * Audit entry for calls not tied to an event. The helper is initialized with the configured
	 * audit folder before each entry, and a failed initialization logs and returns without
	 * writing. The entry is formatted from the jes.event.message.fmt.txt resource with the job
	 * name, operation, start date as text and job id, under the metadata user's name.
	 */
	private void updateAuditTrail(String operation, String entityUrl ,MmJobStatus status)
	{
		String auditPath = configuration.getAuditFolderPath();
		AuditTrailHelper auditHelper = AuditTrailHelper.getInstance();
	    try {
	    	auditHelper.initialize(auditPath);
		} catch (RemoteException e) {
			e.printStackTrace();
			logger.error(e);
			return;
		} catch (IOException e) {
			e.printStackTrace();
			logger.error(e);
			return;
		}

	    try {
		    String userId = metadataUserContext.getName();
		    String entry = com.ralnoro.text.Message.format(
		            RB.getStringResource("jes.event.message.fmt.txt"), 
		            new Object[] {status.getJobName(), operation, status.getStartDate().toString(),status.getJobId()}
		        );
		    auditHelper.addEntry(operation, userId, entityUrl, entry);
		} catch (RemoteException e) {
			e.printStackTrace();
			logger.error(e);
		} catch (IOException e) {
			e.printStackTrace();
			logger.error(e);
		}
	    
	}

	
/**
 * Event variant of the audit entry. It uses the same format, but the action and time come from the
 * event, so it also serves jobs whose status has no start date yet.
 */
private void updateAuditTrail(Event jesEvent, String entityUrl ,MmJobStatus status)
{
	String auditPath = configuration.getAuditFolderPath();
	AuditTrailHelper auditHelper = AuditTrailHelper.getInstance();
    try {
    	auditHelper.initialize(auditPath);
	} catch (RemoteException e) {
		e.printStackTrace();
		logger.error(e);
		return;
	} catch (IOException e) {
		e.printStackTrace();
		logger.error(e);
		return;
	}

    // The event's action serves both as the audit operation and as the second format argument.
    String operation = jesEvent.getAction();
    try {
	    String userId = metadataUserContext.getName();
	    String entry = com.ralnoro.text.Message.format(
	            		RB.getStringResource("jes.event.message.fmt.txt"), 
	            		new Object[] { jesEvent.getJobName(), jesEvent.getAction(), jesEvent.getTime().toString(),
						jesEvent.getJobId() 
	            		}
	        		);
	    auditHelper.addEntry(operation, userId, entityUrl, entry);
	} catch (RemoteException e) {
		e.printStackTrace();
		logger.error(e);
	} catch (IOException e) {
		e.printStackTrace();
		logger.error(e);
	}
    
}



   	/**
   	 * Falls back to the second user context only when the first lookup throws ServiceException. A
   	 * failure in the second propagates.
   	 */
   	private DAVRepositoryInterface getDAVRepository(UserContextInterface uci, UserContextInterface uciLocal)
			 throws RemoteException, ServiceException
	{
		DAVRepositoryInterface davRepo = null;

		try
		{
			// Try security userId first
			logger.debug("try securedUserContext");
			davRepo = getDAVRepository(uci);
		}
		catch (ServiceException e1)
		{
			// then try local system userId
			logger.debug("try securedLocalUserContext");
			davRepo = getDAVRepository(uciLocal);
		}

		return davRepo;
	}

	/**
	 * Looks up the ModelManagerDefaultRepo repository, first through the context's authentication
	 * server and then through the context itself, and casts the result to the DAV interface. Any
	 * throwable during lookup or cast becomes a ServiceException. If both lookups return null, the
	 * ServiceException names the repository and the user.
	 */
	private DAVRepositoryInterface getDAVRepository(UserContextInterface uci)
			throws RemoteException, ServiceException
	{
		try
		{

			RepositoryInterface ri = null;
			// get the ModelManagerDefaultRepo for the UserContext
			ri = uci.getAuthServer().getRepository("ModelManagerDefaultRepo");
			if (null != ri)
			{
				logger.debug("get repository from authServer");
				return (DAVRepositoryInterface) ri;
			}

			ri = uci.getRepository("ModelManagerDefaultRepo");
			if (null != ri)
			{
				logger.debug("get repository from user context");
				return (DAVRepositoryInterface) ri;
			}
		}
		catch (Throwable t)
		{
			throw new ServiceException(t);
		}

		throw new ServiceException(com.ralnoro.text.Message.format("get repository error",
			"ModelManagerDefaultRepo",
			uci.getName()));
	}


	/**
	 * Writes the concatenated task logs and listings as two text files into the folder whose path
	 * is the row's log WebDAV id. Each file's absolute path and last previous-version name are
	 * recorded as its location and revision. File names depend on the action type:
	 * PerformanceMonitor, ModelRetrain or, by default, taskCode, with .log and .lst endings.
	 */
	private void updateDavLog(DAVRepositoryInterface davRepo, JobLogDTO jobLog,
			MmJobStatus status, String taskType) throws ItemAlreadyExistsException, RemoteException,
			ServiceException
	{
		logger.debug("updateDavLog for " + status.getJobName());
		logger.debug("Task log:");
		logger.debug(getStringBuffer(status.getTaskLogs()));
		String logfileName = "taskCode.log";
		if(MMJobConstants.ACTION_TYPE_PERFORMANCE.equalsIgnoreCase(taskType))
		{
			logfileName = "PerformanceMonitor.log";
		}
		else if(MMJobConstants.ACTION_TYPE_RETRAIN.equalsIgnoreCase(taskType))
		{
			logfileName = "ModelRetrain.log";
		}

		// The log WebDAV id must be a path that resolves to an MMFolder. updateWebDavIdStatus
		// copies it from the job row just before this call.
		MMFolder mmfolder = (MMFolder) davRepo.getObjectByPath(new PathUrl(jobLog.getLogWebDavId()));
		
		ContentInterface logfile = mmfolder.addTextFile(new ReaderAdapter(
			new StringReader(getStringBuffer(status.getTaskLogs()).toString())),
			logfileName,
			true);
		// The last entry of getPreviousVersionNames is taken as the revision, which needs the list
		// to hold at least one entry after the write.
		List<String> logVersion = logfile.getPreviousVersionNames();
		jobLog.setLogRevision(logVersion.get(logVersion.size() - 1));
		jobLog.setLogLocation(logfile.getPathUrl().getAbsolutePath());

		
		logger.debug("Task result:");
		logger.debug(getStringBuffer(status.getTaskResults()));
		String outputfileName = "taskCode.lst";
		if(MMJobConstants.ACTION_TYPE_PERFORMANCE.equalsIgnoreCase(taskType))
		{
			outputfileName = "PerformanceMonitor.lst";
		}
		else if(MMJobConstants.ACTION_TYPE_RETRAIN.equalsIgnoreCase(taskType))
		{
			outputfileName = "ModelRetrain.lst";
		}
		
		ContentInterface outputfile = mmfolder.addTextFile(new ReaderAdapter(
			new StringReader(getStringBuffer(status.getTaskResults()).toString())),
			outputfileName,
			true);

		List<String> outputVersion = outputfile.getPreviousVersionNames();
		jobLog.setOutputRevision(outputVersion.get(outputVersion.size() - 1));
		jobLog.setOutputLocation(outputfile.getPathUrl().getAbsolutePath());
		
		// The rename copy runs after both uploads, so the copied folder includes the new log and
		// listing files.
		if(MMJobConstants.ACTION_TYPE_RETRAIN.equalsIgnoreCase(taskType))
		{
			logger.debug("update retrain dav folder");
			updateRetrainDavFolder(davRepo, mmfolder, jobLog.getStartTime());
		}

	}
	
	/**
	 * Copies the retrain folder beside itself under the dated name and gives the copy a fresh
	 * GUID, saved with update(). The original folder keeps its name.
	 */
	private void updateRetrainDavFolder(DAVRepositoryInterface davRepo,MMFolder mmFolder, Date startTime) throws RemoteException, ServiceException
	{
		String newName = getRetrainFolderNewName(mmFolder,startTime);
		logger.debug("copy retrainFolder " + mmFolder.getName() + " to " + newName);
		MetadataInterface newNameFolder =davRepo.copyTo((DAVEntityInterface) mmFolder.getRepositoryEntity(), (DAVFolderInterface) mmFolder.getParent().getRepositoryEntity(), newName);
		String newGUID = GUID.newGUID();
        newNameFolder.setGUID(newGUID);
        newNameFolder.update();
        logger.debug("update " + newName + " with new uuid " + newGUID);
	}
	
	/**
	 * Example: a folder named Score_Schedule_NoDisplay becomes Score_Dyyyy-MM-ddTHH.mm, filled
	 * with the run's start date and time. A name without the marker comes back unchanged. The
	 * marker is used as a regular expression, which is literal here because it holds only letters
	 * and underscores.
	 */
	private String getRetrainFolderNewName(MMFolder mmFolder, Date startTime) throws RemoteException
	{
		String retrainFolderName = mmFolder.getName();
		String newName = retrainFolderName.replaceFirst("_Schedule_NoDisplay",getRetrainNameDate(startTime) );
		return newName;
	}
	
	/**
	 * The formatters are built without a time zone, so the JVM default zone applies. New
	 * formatters are created per call, so no formatter state is shared between threads.
	 */
	private String getRetrainNameDate(Date startTime)
	{
		SimpleDateFormat date_formatter = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat time_formatter = new SimpleDateFormat("HH.mm");
	   String myDate = date_formatter.format(startTime);
	   String myTime = time_formatter.format(startTime);
	   return "_D" + myDate + "T" + myTime;
	}
	
	/**
	 * Adds a history entry for the given item through a WebDavDAO built on the repository.
	 */
	private void updateDavHistory(DAVRepositoryInterface davRepo, String itemId, String text) throws ItemAlreadyExistsException, RemoteException, ServiceException
	{
		WebDavDAOInterface webdav = new WebDavDAO(davRepo);
		webdav.addHistory(itemId, text);
	}

	/**
	 * Prepares a run-log row from the job row and status. Both DAV ids become the job's WebDAV id,
	 * locations and revisions are reset to MM_JOB_NA, and stop time, status and flags are
	 * overwritten. Job name and start time are kept when already set, so an existing row keeps its
	 * stored start time. Flags come from the first log summary only, which belongs to the first
	 * task.
	 */
	private void updateWebDavIdStatus(JobDTO job, JobLogDTO jobLog, MmJobStatus status)
	{
		jobLog.setLogWebDavId(job.getWebDavId());
		jobLog.setOutputWebDavId(job.getWebDavId());

		jobLog.setJobId(job.getJobId());
		if (jobLog.getJobName() == null)
			jobLog.setJobName(status.getJobName());
		jobLog.setLogLocation("MM_JOB_NA");
		jobLog.setLogRevision("MM_JOB_NA");
		jobLog.setOutputLocation("MM_JOB_NA");
		jobLog.setOutputRevision("MM_JOB_NA");
		if (jobLog.getStartTime() == null)
			jobLog.setStartTime(status.getStartDate());
		jobLog.setStopTime(status.getEndDate());
		jobLog.setStatus(status.getJobStatus());
		jobLog.setAppError(false);
		jobLog.setAppMessage(false);
		jobLog.setSasError(false);
		jobLog.setSasWarning(false);
		List<MmLogSummary> logSummary = status.getLogSummary();
		if (logSummary != null && logSummary.size() > 0)
		{
			MmLogSummary sum = logSummary.get(0);
			jobLog.setAppError(sum.isApplicationErrors());
			jobLog.setAppMessage(sum.isApplicationMessages());
			jobLog.setSasError(sum.isSASErrors());
			jobLog.setSasWarning(sum.isSASWarnings());
		}
	}

	/**
	 * Builds a content path under a parent id, cutting everything up to the end of the repository
	 * name plus one character. Example: "/x/ModelManagerDefaultRepo/a" has the name at index 3, so
	 * substring(27) leaves "a", and name n then adds the segment n/content. A parent that starts
	 * with the name, at index 0, is kept whole.
	 */
	private String getWebDavId(String parentId, String name)
	{
		String webdavId = parentId;
		if (parentId.indexOf("ModelManagerDefaultRepo") > 0)
		{
			int index = parentId.indexOf("ModelManagerDefaultRepo");
			// skip the repository name and the separator after it
			webdavId = parentId.substring(index + 24);
		}
		
		logger.debug("webdav parent Id for " + name + " : " + webdavId);

		String itemId = Utils.addSegment(webdavId, name + "/content");

		return itemId;
	}


	/**
	 * Joins every line of every list in order, each followed by lineSeparator. Empty lists add
	 * nothing, so a job with no tasks yields an empty file.
	 */
	private StringBuffer getStringBuffer(List<StringList> stringlist)
	{
		StringBuffer sb = new StringBuffer();
		for (StringList sl : stringlist)
		{
			List<String> items = sl.getItem();
			for (String s : items)
			{
				sb.append(s);
				sb.append(lineSeparator);
			}
		}

		return sb;
	}

	

	/**
	 * Polling counterpart to onMessage. It logs on once with the metadata user, as
	 * processScheduledJobEvent does, then refreshes each job in turn. A RemoteException or
	 * ServiceException for one job is logged and the loop moves on, while an MMServiceException
	 * stops the loop and reaches the caller. A null or empty list is only logged.
	 */
	public void refreshScheduledJobLog(List<MmJobDTO> jobs)
        throws MMServiceException
	{
		if (jobs != null && jobs.size() != 0)
		{
			try
			{
				String casUrl = urlGenerator.generateUrl("Logon Manager 9.4", "", "");
				AuthenticationClient authClient = new AuthenticationClient(casUrl);

				SimpleUserIdentity iden = Utility.getUserInfo(metadataUserContext.getIdentities());
				String userId = (String) iden.getPrincipal();
				String password = (String) iden.getCredential();

				authClient.logon(userId, password);
				AuthenticationClientHolder.set(authClient);

				logger.debug("casUrl : " + casUrl);
				logger.debug("user id : " + userId);

				// Install an authenticated security context for this thread
				SecurityContext dynamicSecurityContext = new SecurityContextImpl();                
				Authentication auth = new TestingAuthenticationToken(userId, password);
				auth.setAuthenticated(true);
				dynamicSecurityContext.setAuthentication(auth);
				SecurityContextHolder.setContext(dynamicSecurityContext);
			}
			catch (Exception e2)
			{
				logger.warn(e2);
			}
			
			for(MmJobDTO jobDTO: jobs)
			{
				try
				{
					refreshJobLog(jobDTO);
				}
				catch (RemoteException e)
				{
					logger.error(e);
				}
				catch (ServiceException e)
				{
					logger.error(e);
				}
			}
		}
		else
		{
			logger.debug("refresh Scheduled Job log size is 0");
		}

	}
	
	/**
	 * Stores the run log of a completed job; any other state returns at once. Unlike the event
	 * path, it matches the log row only by exact start time, always uploads to DAV, updates
	 * through updateJobLog and takes the action type from the DTO. The job row must exist, because
	 * its WebDAV id and path are read.
	 */
	private void refreshJobLog(MmJobDTO jobDTO) throws MMServiceException, RemoteException, ServiceException
	{
		MmJobStatus status = getMMJobStatus(jobDTO);
		logger.debug("refreshJobLog get job status : " + status.getJobName() + " : " + status.getJobStatus());
		// only save when job status is completed
		if (!"Completed".equalsIgnoreCase(status.getJobStatus()))
		{
			return;
		}

		JobLogDTO logDto = new JobLogDTO();
		logDto.setJobId(jobDTO.getJobId());
		logDto.setJobName(jobDTO.getJobName());
		logDto.setStartTime(status.getStartDate());

		List<JobLogDTO> jobLogList = persistenceService.getJobLogByIdStartDate(logDto);
		boolean needCreateLog = false;
		if (jobLogList.size() > 0)
		{
			logDto = jobLogList.get(0);
		}
		else
		{
			needCreateLog = true;
		}

		JobDTO job = persistenceService.queryJobByJobId(jobDTO.getJobId());

		updateWebDavIdStatus(job, logDto, status);
		if (status.getStartDate() != null)
		{
			logger.debug(status.getStartDate().toString());
		}

		DAVRepositoryInterface davRepo = getDAVRepository(metadataUserContext);

		logger.debug("Job status : " + status.getJobStatus());

		
		updateDavLog(davRepo, logDto, status,jobDTO.getActionType());

		if (needCreateLog)
		{
			logger.debug("insertJobLog starttime :" + logDto.getStartTime().getTime());

			persistenceService.insertJobLog(logDto);
		}
		else
		{
			persistenceService.updateJobLog(logDto);
		}
		
		// The literal refreshJobLog is passed as the audit operation.
		updateAuditTrail("refreshJobLog",job.getWebDavPath(), status);

	}
}
