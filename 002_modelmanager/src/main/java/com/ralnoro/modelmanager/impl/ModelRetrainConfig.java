package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.analytics.modelmanager.core.Constants;
import com.ralnoro.analytics.modelmanager.core.UUIDInfoImpl;
import com.ralnoro.analytics.modelmanager.metadata.ChoicesDTO;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMLibraryInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMPhysicalTableInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelRetrainInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelRetrainReportInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.server.Configuration;
import com.ralnoro.analytics.modelmanager.server.Executor;
import com.ralnoro.analytics.modelmanager.server.RemoteModelManagementImpl;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.modelmanager.client.AnalyticalModelServiceInterface;
import com.ralnoro.modelmanager.client.FolderServiceInterface;
import com.ralnoro.modelmanager.client.MMContentServiceInterface;
import com.ralnoro.modelmanager.client.MMFolderServiceInterface;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.client.ModelRetrainConfigInterface;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.domain.ExecutionLog;
import com.ralnoro.modelmanager.domain.MMJobStatusDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ModelRetrainConfigDTO;
import com.ralnoro.modelmanager.domain.ModelRetrainReportDTO;
import com.ralnoro.modelmanager.util.JobUtil;
import com.ralnoro.modelmanager.ws.client.JobManagementServiceInterface;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.job.types.MMJobConstants;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobInfo;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobStatus;
import com.ralnoro.modelmanager.ws.client.job.types.MmLogSummary;
import com.ralnoro.scheduler.model.TriggerEventInfo;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.Content;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.svcs.audit.client.AuditableAction;
import com.ralnoro.text.Message;

import java.io.Serializable;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class ModelRetrainConfig implements ModelRetrainConfigInterface, Serializable
{
    private static final long serialVersionUID = 410L;
	/**
	 * The two report format names. getReportFormat turns EXCEL, null and empty into HTML, so
	 * neither getTaskDTO nor getVdSetting hands EXCEL on as reportFormat.
	 */
	public static final String FORMAT_HTML = "HTML";
	public static final String FORMAT_EXCEL = "EXCEL";

    /**
     * Extensions accepted by getReportFileURL when the report type is null or empty, compared
     * without regard to case.
     */
    private static final String[] REPORT_FILE_SUFFIX = { "pdf", "rtf", "xls", "html" };
    private static Logger logger = Logger.getLogger(ModelRetrainConfig.class.getName());

    /**
     * Collaborators injected through the setters below; no constructor sets them and the methods
     * call them directly, so each must be set before the methods that use it run.
     */
    private RemoteModelManagementImpl remoteModelManagement;
    private MMFolderServiceInterface mmFolderDelegate;
    private ProjectServiceInterface projectDelegate;
    private Executor executor;
    private Configuration configuration;
    
    private JobManagementServiceInterface jobManagementService;
    private FolderServiceInterface folderService;
    private MMContentServiceInterface contentService;
    private MMRepositoryServiceInterface repositoryService;
    private AnalyticalModelServiceInterface analyticalModel;

    /**
     * Name part that marks the report folder made for a schedule: createReportNodeNameSchedule
     * appends it, getModelRetrainReports hides folders whose name holds it after the first
     * character, and removeRetrainScheduleFolder deletes the first such subfolder.
     */
    private static String RETRAIN_NO_DISPLAY_FOLDER_SUFFIX="_Schedule_NoDisplay";

	/**
	 * Persists the settings into the retrain folder, builds the SAS code and saves it
	 * as ModelRetrain.sas in that folder.
	 */
	public MetadataDTO createModelRetrainSasFile(String id, ModelRetrainConfigDTO dto)
			throws RemoteException, ItemAlreadyExistsException, ServiceException
	{
		// The id must name a retrain folder; the cast throws ClassCastException for any other
		// object type.
		ModelRetrainInterface retrainFolder = (ModelRetrainInterface) mmFolderDelegate.getMmRepository().getObject(id);
		// Sync up state code and persisted data.
		persistAttributes(retrainFolder, dto);

		// create full SAS code, with portion of SAS datastep logon code.
		String dscCode = executor.getDataStepLogonStatment(false) + "\n";
		// persistAttributes must run first because genSASCode reads every setting back from the
		// folder attributes, not from the DTO. Passing null as the report makes reportDAVFolder
		// point at the retrain folder's own entity URL.
		String retrainCode = genSASCode(retrainFolder, null);
		
		// Save the SAS code as a task.
		MetadataDTO retrainDto = mmFolderDelegate.addTextFile(id, Utility.maskPassword(dscCode + retrainCode), "ModelRetrain.sas", true);
		// audit log added
		String auditInfo = Message.format(RB.getStringResource("model.retrain.set.fmt.txt"), new Object[]
		{ dto.getProjSMMPath(), getRMNamelist(dto.getRmList()).toString() });
		// The audit text holds the project path and the names, not the UUIDs, of the train models,
		// which getRMNamelist resolves with one repository lookup per UUID.
		mmFolderDelegate.addAuditRecorder(dto.getTargetName(),
				"SaveModelRetrain", auditInfo, AuditableAction.SAVE.toString());
		return retrainDto;
	}
	
	/**
	 * Maps each train model UUID to the name of the repository object it identifies, keeping list
	 * order and duplicates; a null list yields an empty list with no lookups.
	 */
	private List<String> getRMNamelist(List<String> rmList) throws RemoteException, ServiceException
	{
	    List<String> rmNames = new ArrayList<String>();
	    if(rmList == null)
	    {
	        return rmNames;
	    }
	    logger.debug("getRMNameList start : " + rmList.toString());
	    for(String rmuuid : rmList)
	    {
	        MetadataInterface meta = mmFolderDelegate.getMmRepository().getObjectByUUID(rmuuid);
	        rmNames.add(meta.getName());
	    }
	    logger.debug("getRMNameList end with names :  " + rmNames.toString());
	    return rmNames;
	}

	/**
	 * Finds the project's retrain folder and reads it through getTaskDTO, which may write parsed
	 * settings back to the folder as a side effect.
	 */
	public ModelRetrainConfigDTO getModelRetrainDTOByProjectId(String projectId)
			throws RemoteException, ServiceException
	{
	    MetadataDTO retrainFolderDTO = getProjectDelegate().getRetrainFolder(projectId);
		ModelRetrainConfigDTO rtnVal = getTaskDTO(retrainFolderDTO.getId());
		return rtnVal;
	}

	/**
	 * Chooses the reportFormat setting: a null folder, a null or empty stored format, or EXCEL in
	 * any case all give HTML; any other value, for example PDF, is returned as stored.
	 */
	private String getReportFormat(ModelRetrainInterface mri) throws RemoteException
	{
		if (mri == null)
		{
			return FORMAT_HTML;
		}

		String format = mri.getReportFormat();
		if (format == null || format.equals("") || format.equalsIgnoreCase(FORMAT_EXCEL))
		{
			return FORMAT_HTML;
		}
		else
		{
			return format;
		}
	}

	/**
	 * Builds the DTO from the folder attributes. When TrainDS is empty and the folder holds a
	 * ModelRetrain.sas file, that code is parsed and persisted first, and a parse failure throws
	 * ServiceException; when there is no such file the attributes are read as they are. The parsed
	 * DTO only feeds persistAttributes, since every field it carries is set again below from the
	 * folder.
	 */
	public ModelRetrainConfigDTO getTaskDTO(String id) throws RemoteException, ServiceException
	{


		ModelRetrainConfigDTO dto = new ModelRetrainConfigDTO();
		ModelRetrainInterface mri = (ModelRetrainInterface) getRemoteModelManagement().getObject(id);
		String TrainDS = mri.getTrainDS();
		if(TrainDS==null || "".equals(TrainDS))
		{
			// Here the file is looked up by the folder's path URL string, while runModelRetrainJob
			// looks it up by folder id.
			MetadataDTO metadataDTO = folderService.getItem(mri.getPathUrl().toString(), "ModelRetrain.sas");
			if(metadataDTO!=null && metadataDTO.getId()!=null)
			{
		         String sascode = contentService.getContentAsString(metadataDTO.getId());
		    	 dto = parseCode(sascode);
		    	 if(dto == null)
		    	 {
						String msg = MessageFormat.format(
								RB.getStringResource("retrain.task.invalid.fmt.txt"), mri.getName());
						throw new ServiceException(msg);
		    	 }
		    	 persistAttributes (mri, dto);
			}
		}
		dto.setRmList(mri.getTrainModels());
		dto.setVmList(mri.getComparisonModels());
		dto.setRecipientList(mri.getRecipients());
		dto.setTrainDS(mri.getTrainDS());
		dto.setCompareDS(mri.getCompareDS());
		// These keys, and the ones in the comparison map below, are the keys persistAttributes
		// reads. The version entry holds the stored destination version GUID, or an empty string
		// when a new version is to be created.
		Map<String, String> rmSetting = new HashMap<String, String>();
		rmSetting.put("trainLibref", mri.getTrainLibref());
		rmSetting.put("trainTable", mri.getTrainTable());
		rmSetting.put("workspaceServer", mri.getWorkspaceServer());
		rmSetting.put("reportFolder", mri.getReportFolder());
		rmSetting.put("resultFolder", mri.getResultFolder());
		rmSetting.put("registerNewModel", mri.getRegisterNewModel());
		rmSetting.put("trace", mri.getTrace());
		rmSetting.put("version", mri.getDestinationVersion());
		dto.setRmSetting(rmSetting);
		Map<String, String> vmSetting = new HashMap<String, String>();
		vmSetting.put("comparisonLibref", mri.getComparisonLibref());
		vmSetting.put("comparisonTable", mri.getComparisonTable());
		vmSetting.put("partitionPercent", mri.getPartitionPercent());
		vmSetting.put("randomseed", mri.getRandomSeed());
		vmSetting.put("reportName", mri.getReportName());
		// Goes through getReportFormat, so a stored EXCEL or empty format is shown as HTML.
		vmSetting.put("reportFormat", getReportFormat(mri));
		vmSetting.put("reportStyle", mri.getReportStyle());
		dto.setVdSetting(vmSetting);
		// The HP flag is only read when a training data set is set; a RuntimeException from
		// isHpUsed is logged and leaves the flag false.
		if(dto.getTrainDS()!=null && !dto.getTrainDS().equals(""))
		{
			boolean isHP = false;
			try {
				  isHP = mri.isHpUsed();
			}
			catch(RuntimeException e){
				logger.error(e.getLocalizedMessage());
			}
			
			dto.setHpUsed(isHP);
			
		}
		dto.isDashboardChecked = mri.isDashboardChecked();
		dto.isNewVersionToBeCreated = mri.isNewVersionToBeCreated();
		dto.setActionForWarning(mri.getActionForWarning());
		return dto;
	}

	/**
	 * Saves the log, after Utility.processLog, as a new version of ModelRetrain.log in the given
	 * report folder and returns a job record pointing at it. The log version is the last entry of
	 * getPreviousVersionNames, so that list is expected to be non-empty after the write.
	 */
	@Override
	public MmJobDTO updateJobLog(String log, String retrainReportId) throws RemoteException,
			ServiceException
	{
		MMFolderInterface retrainFolder = null;
		try
		{
			retrainFolder = (MMFolderInterface) remoteModelManagement.getRepository()
				.getObject(retrainReportId);
		}
		catch(ClassCastException e)
		{
			throw new ServiceException("you must pass in a retrian folder.");
		}
		MmJobDTO job = new MmJobDTO();
		ContentInterface logCI = retrainFolder.addTextFile(new ReaderAdapter(
				new StringReader(Utility.processLog(log))), "ModelRetrain.log", true);
		job.setLogLocation(logCI.getPathUrl().getAbsolutePath());
		
		List logVersions = logCI.getPreviousVersionNames();
		job.setLogVersion("" + logVersions.get(logVersions.size() - 1));
		job.setWebDavID(retrainReportId);
		job.setWebDavPath(UUIDInfoImpl.getInstance().getSMMPath(retrainFolder.getEntityKey()));
		return job;
	}
	


	/**
	 * Adds the job log and the job listing output to the report folder.
	 */
	public MmJobDTO updateJobLogOutput(MmJobStatus jobStatus, String retrainReportId) throws RemoteException,
			ServiceException
    {
        MMFolderInterface retrainFolder = null;
        try
        {
            retrainFolder = (MMFolderInterface) remoteModelManagement.getRepository()
                .getObject(retrainReportId);
        }
        catch(ClassCastException e)
        {
            throw new ServiceException("you must pass in a retrian folder.");
        }
        MmJobDTO job = new MmJobDTO();
        // JobUtil.getLog takes the log text from the finished job status; unlike the string
        // overload above, it is stored without Utility.processLog.
        ContentInterface logCI = retrainFolder.addTextFile(new ReaderAdapter(
                new StringReader(JobUtil.getLog(jobStatus))), "ModelRetrain.log", true);
        job.setLogLocation(logCI.getPathUrl().getAbsolutePath());
        List logVersions = logCI.getPreviousVersionNames();
        job.setLogVersion("" + logVersions.get(logVersions.size() - 1));
        

        // The listing is written after the log as a new version of ModelRetrain.lst, and its
        // version label is taken the same way as the log's.
        ContentInterface resultCI = retrainFolder.addTextFile(new ReaderAdapter(
                new StringReader(JobUtil.getResult(jobStatus))), "ModelRetrain.lst", true);
        job.setOutputLocation(resultCI.getPathUrl().getAbsolutePath());
        List resultVersions = resultCI.getPreviousVersionNames();
        job.setOutputVersion("" + resultVersions.get(resultVersions.size() - 1));
        job.setWebDavID(retrainReportId);
        job.setWebDavPath(UUIDInfoImpl.getInstance().getSMMPath(retrainFolder.getEntityKey()));
        return job;
    }


	/**
	 * Completes a job record and sends it to the job management service. A missing log or output
	 * location or version becomes the placeholder MM_JOB_NA, the id, name, status and dates come
	 * from the job status, and only the four flags of the first log summary are copied into a new
	 * MmLogSummary. In the failure path of runModelRetrainJob the record carries only the WebDAV
	 * id and path, so all four locations and versions end up as MM_JOB_NA.
	 */
	public MmJobDTO updateJobLog(MmJobStatus jobStatus, MmJobDTO jobLog)
			throws MMServiceException
	{
		if(jobLog.getLogLocation()==null)
			jobLog.setLogLocation("MM_JOB_NA");
		if(jobLog.getLogVersion()==null)
			jobLog.setLogVersion("MM_JOB_NA");
		if(jobLog.getOutputLocation()==null)
			jobLog.setOutputLocation("MM_JOB_NA");
		if(jobLog.getOutputVersion()==null)
			jobLog.setOutputVersion("MM_JOB_NA");
		jobLog.setJobId(jobStatus.getJobId());
		jobLog.setJobName(jobStatus.getJobName());
		jobLog.setStatus(jobStatus.getJobStatus());
		jobLog.setStartDate(jobStatus.getStartDate());
		jobLog.setEndDate(jobStatus.getEndDate());
		List<MmLogSummary> logSummaryList = jobStatus.getLogSummary();
		// An empty summary list leaves the record without a summary; a null first entry is skipped
		// the same way.
		if (logSummaryList.size() > 0)
		{
			MmLogSummary logSummary = logSummaryList.get(0);
			if (logSummary != null)
			{
				jobLog.setLogSummary(new MmLogSummary());
				jobLog.getLogSummary().setApplicationErrors(logSummary.isApplicationErrors());
				jobLog.getLogSummary().setApplicationMessages(logSummary.isApplicationMessages());
				jobLog.getLogSummary().setSASErrors(logSummary.isSASErrors());
				jobLog.getLogSummary().setSASWarnings(logSummary.isSASWarnings());
			}
		}

		// The record is stored only after every field is set, and the same object is returned.
		getJobManagementService().updateJobLog(jobLog);
		return jobLog;
	}
	
	/**
	 * Loads the retrain folder named by the DTO and, when its TrainDS is empty, restores its
	 * attributes from the given code. A null or empty code, or one that parseCode rejects, throws
	 * ServiceException with the folder's name, so callers need saved code only for such folders.
	 */
	private ModelRetrainInterface getSafeInterface(String sascode, MetadataDTO modelretrainDTO)
			throws RemoteException, ServiceException
	{
		// Sync up state code and persisted data.
		ModelRetrainInterface mri = (ModelRetrainInterface) getRemoteModelManagement().getObject(
				modelretrainDTO.getId());
		String TrainDS = mri.getTrainDS();
		if (TrainDS == null || "".equals(TrainDS))
		{
			// Restore from old document
			ModelRetrainConfigDTO dto = parseCode(sascode);
			if (dto == null)
			{
				String msg = MessageFormat.format(
						RB.getStringResource("retrain.task.invalid.fmt.txt"), modelretrainDTO
								.getName());
				throw new ServiceException(msg);
			}
			persistAttributes(mri, dto);
		}
		return mri;
	}

	/**
	 * Runs a retrain task now: it loads the saved ModelRetrain.sas, if any, so getSafeInterface
	 * can restore the attributes, generates code with the logon statement, optionally checks model
	 * mappings, creates a timestamped report folder named from the reportName argument, points
	 * reportDAVFolder at it and submits the job through the overload below, which waits for the
	 * result.
	 */
	public MMJobStatusDTO runModelRetrainJob(MetadataDTO modelretrainDTO, String projectId,String reportType, boolean doValidationCheck)
	throws RemoteException, ServiceException, MMServiceException
    {
		MMJobStatusDTO rtnVal = new MMJobStatusDTO();
		
		// MetadataDTO.isDTOEmpty covers the case of no saved file, leaving sascode null;
		// getSafeInterface only needs it when TrainDS is empty.
		MetadataDTO metadataDTO = folderService.getItem(modelretrainDTO.getId(), "ModelRetrain.sas");
		String sascode = null;
		if(!MetadataDTO.isDTOEmpty(metadataDTO))
		{
		  sascode = contentService.getContentAsString(metadataDTO.getId());
		}
		ModelRetrainInterface  mri = getSafeInterface(sascode, modelretrainDTO);
			
			
		// create full SAS code, with portion of SAS datastep logon code.
		String executeCode = executor.getDataStepLogonStatment(true) + genSASCode(mri, modelretrainDTO);

		// Validation runs before the report folder is created, so a mapping error throws without
		// leaving a new report folder behind.
		if(doValidationCheck) 
		{
		  runModelRetrainValidationCheck(executeCode, projectId);
		}
		// The report folder name is taken from the reportName argument in the generated code,
		// which createMapCode writes as reportName=value followed by a comma.
		MetadataDTO modelRetrainReportDTO = createModelRetrainReportNode(executeCode ,modelretrainDTO,reportType);
		// genSASCode set reportDAVFolder to the retrain folder's URL, and process swaps in the new
		// report folder's URL. The overload below regenerates the submitted code in getJob with
		// the report folder passed as the report, and uses this text only when the task's TrainDS
		// must be restored by parsing.
		executeCode = process(executeCode, modelRetrainReportDTO);
		rtnVal = runModelRetrainJob(executeCode ,modelRetrainReportDTO);
		
		return rtnVal;

	}
	
	/**
	 * Checks that every model the code names is mapped to the project's output variables, throwing
	 * ServiceException with no sas code for null or empty code and mapping error when any check
	 * fails. When the code has no trainModels argument, the champion model of the project's
	 * default scoring version is checked instead; comparisonModels is checked only after the train
	 * models pass, and only when that argument is present.
	 */
	public void runModelRetrainValidationCheck(String sascode, String projectId)
	throws ServiceException, RemoteException	
   {
	  if(sascode == null || sascode.equals(""))
	  {
		  throw new ServiceException("no sas code");
	  }
	  
	  
	  boolean isAllModelsMapped = false;
	  // checkTrainModelItem returns text such as trainModels = %nrstr(g1,g2), and
	  // checkMappingInTrainModelItem then checks g1 and g2 in turn.
	  String trainModels = checkTrainModelItem(sascode,"trainModels");
	  
	  if(trainModels != null)
	  {
		  isAllModelsMapped = checkMappingInTrainModelItem(trainModels,projectId);
	  }
	  else
	  {
	    // The champion model is looked up by the path that getChampionModelId returns, and its
	    // variable map is verified against the project output variables.
	    MetadataDTO championmodel = repositoryService.getObjectByPath(projectDelegate.getDefaultScoringVersion(projectId).getChampionModelId());
		Variable[] pOutput = projectDelegate.getProjectOutputVars(projectId);
		Map<String,String> varMapping = analyticalModel.getModelProjectVarMap(championmodel.getId());
		isAllModelsMapped = true;
		if(!analyticalModel.verifyModelMapping(championmodel.getId(), varMapping, pOutput))
		{
			isAllModelsMapped = false;
		}
	  }
	  
	  if(isAllModelsMapped)
	  {
		  String compareModels = checkTrainModelItem(sascode,"comparisonModels");
		  if(compareModels != null)
		  {
			isAllModelsMapped = checkMappingInTrainModelItem(compareModels,projectId);
		  }
	  }
	  
	  if(!isAllModelsMapped)
	  {
		  throw new ServiceException("mapping error");
	  }
   }	
	

    /**
     * Builds the job with getJob, deploys it and waits for it to end. Only a status of Completed,
     * in any case, writes the log and listing into the report folder; any other status yields a
     * record with just the WebDAV id and path. Either way updateJobLog stores the record.
     * jobSuccess depends on the first log summary alone, not on the status string: it is true
     * unless that summary flags application or SAS errors.
     */
    public MMJobStatusDTO runModelRetrainJob(String sascode, MetadataDTO retrainReportDTO)
            throws RemoteException, ServiceException, MMServiceException
    {
		MMJobStatusDTO jobstatusDTO = new MMJobStatusDTO();
		MmJobDTO job = getJob(sascode, retrainReportDTO);
		                                

		MmJobStatus jobStatus = getJobManagementService().deployMMScoringJobImmediateWait(job);
		MmJobDTO jobLog = null;
		if("Completed".equalsIgnoreCase(jobStatus.getJobStatus()))
		{
			jobLog = updateJobLogOutput(jobStatus, retrainReportDTO.getId());
		}
		else
		{
			//When retrain is failed
			jobLog = new MmJobDTO(); 
			jobLog.setWebDavID(job.getWebDavID());
			jobLog.setWebDavPath(job.getWebDavPath());
		}
         
        
		updateJobLog(jobStatus, jobLog);
		jobstatusDTO.setJobId(jobStatus.getJobId());
		jobstatusDTO.setJobName(jobStatus.getJobName());
		jobstatusDTO.setJobStatus(jobStatus.getJobStatus());
		jobstatusDTO.setStartDate(jobStatus.getStartDate());
		jobstatusDTO.setEndDate(jobStatus.getEndDate());
		
		// The log is read from the status whatever the outcome, so the caller gets it even when it
		// was not saved to the report folder.
		jobstatusDTO.setSaslog(JobUtil.getLog(jobStatus));
		jobstatusDTO.setJobSuccess(true);
    	List<MmLogSummary> logSummaryList = jobStatus.getLogSummary();
    	if ( logSummaryList != null && logSummaryList.size() > 0 )
    	{
    		MmLogSummary logSummary = logSummaryList.get(0);
    		if( (logSummary.isApplicationErrors()) || (logSummary.isSASErrors()))
    		{
    			jobstatusDTO.setJobSuccess(false);
    		}
    	}

		return jobstatusDTO;
	}
    
    /**
     * Builds the job for a report folder. The retrain task is the report folder's parent, the code
     * is regenerated with that report folder as reportDAVFolder, a copy with the logon statement
     * built with false and passwords masked is saved as a new version of ModelRetrain.sas in the
     * report folder, and the job itself carries the code with the logon statement built with true,
     * unmasked.
     */
    public MmJobDTO getJob(String sascode, MetadataDTO retrainReportDTO) throws RemoteException, ServiceException{
        MmJobDTO job = new MmJobDTO();
        
        ModelRetrainInterface mri = getRetrainInterface(sascode, retrainReportDTO);
        
        
        String sasCode = genSASCode(mri,retrainReportDTO);
        
        
        MMFolderInterface retrainFolder = null;
        try
        {
            retrainFolder = (MMFolderInterface) remoteModelManagement.getRepository().getObject(
                    retrainReportDTO.getId());
        }
        catch(ClassCastException e)
        {
            throw new ServiceException("you must pass in a retrian folder.");
        }
        String taskCodeFile = Utility.maskPassword(executor.getDataStepLogonStatment(false) + sasCode);
        ContentInterface codeCont = retrainFolder.addTextFile(
				new ReaderAdapter(new StringReader(taskCodeFile)), "ModelRetrain.sas", true);
        List versionNames = codeCont.getPreviousVersionNames();
        job.setCodeLocation(codeCont.getPathUrl().getAbsolutePath());
        job.setCodeVersion("" + versionNames.get(versionNames.size() - 1));
        
        // create full SAS code, with portion of SAS datastep logon code.
		String code = executor.getDataStepLogonStatment(true) + sasCode;
        
        job.getSASCodes().add(code);
        job.setJobName(retrainReportDTO.getName());
        job.setJobUuid(retrainReportDTO.getUuid());
        // An empty destination version is what persistAttributes stores when a new version is to
        // be created, so the job gets N/A; otherwise the stored GUID or name is resolved through
        // the project's versions, and a miss throws ServiceException.
        if("".equals(mri.getDestinationVersion()))
        {
            job.setVersionName("N/A");
            job.setVersionUuid("N/A");
        }
        else
        {
            VersionInterface vi = getVersion(mri.getDestinationVersion(), mri);
            job.setVersionName(vi.getName());
            job.setVersionUuid(vi.getGUID());
        }
        
        ProjectInterface project = getProject(mri);
        job.setProjectName(project.getName());
        job.setProjectUuid(project.getGUID());
        job.setWorkspaceServer(mri.getWorkspaceServer());
        job.setWebDavID(retrainReportDTO.getId());
        job.setWebDavPath(retrainReportDTO.getSmmPath());
        job.setActionType(MMJobConstants.ACTION_TYPE_RETRAIN);
        
        return job;
    }

	/**
	 * Resolves the retrain task folder as the parent of the report folder, throwing
	 * ServiceException with the report's name when there is none, then restores the task's
	 * attributes from the given code when its TrainDS is empty, as getSafeInterface does.
	 */
	private ModelRetrainInterface getRetrainInterface(String sascode, MetadataDTO reportDTO)
			throws RemoteException, ServiceException
	{
		MetadataDTO task = mmFolderDelegate.findParentObject(reportDTO.getId());
		if (task == null)
		{
			String msg = MessageFormat.format(RB
					.getStringResource("retrain.task.invalid.fmt.txt"), reportDTO.getName());
			throw new ServiceException(msg);
		}

		ModelRetrainInterface mri = (ModelRetrainInterface) getRemoteModelManagement().getObject(task.getId());
		String TrainDS = mri.getTrainDS();
		if (TrainDS == null || "".equals(TrainDS))
		{
			ModelRetrainConfigDTO dto = parseCode(sascode);
			if (dto == null)
			{
				String msg = MessageFormat.format(RB
						.getStringResource("retrain.task.invalid.fmt.txt"), reportDTO.getName());
				throw new ServiceException(msg);
			}
			persistAttributes(mri, dto);
		}
		return mri;
	}
	
	/**
	 * Runs a retrain task through the executor instead of the job service, one call at a time per
	 * instance because of synchronized. The code is generated without a logon statement, saved
	 * with passwords masked, executed, and its log saved as a new version of ModelRetrain.log in
	 * the report folder. A RemoteException while building the result returns an ExecutionLog with
	 * an empty log, built with the two-argument constructor.
	 */
	public synchronized ExecutionLog exeRetainTask(String sascode, MetadataDTO reportDTO) throws RemoteException, ServiceException
	{
		ModelRetrainInterface mri = getRetrainInterface(sascode, reportDTO);
		String retrainCode = genSASCode(mri,reportDTO);

		// Save it
		mmFolderDelegate.addTextFile(reportDTO.getId(), Utility.maskPassword(retrainCode), "ModelRetrain.sas", true);
		ExecutionResults results = getExecutor().execute(retrainCode,false);
		mmFolderDelegate.addTextFile(reportDTO.getId(), results.getSASLog(), "ModelRetrain.log", true);
		try {
			return new ExecutionLog(results.getSASLog(), results.hasSASError(),results.hasWorkspaceError());
		} catch(RemoteException e) {
			return new ExecutionLog("",true);
		}
	}

	/**
	 * Lists the report subfolders of a retrain folder for display, skipping scheduled ones whose
	 * name holds RETRAIN_NO_DISPLAY_FOLDER_SUFFIX after the first character. Each DTO gets the
	 * common metadata fields, the report type and the URL of its report file.
	 */
	public List<ModelRetrainReportDTO> getModelRetrainReports(String id) throws ServiceException,
			RemoteException
	{
		List<ModelRetrainReportDTO> rtnVal = new ArrayList<ModelRetrainReportDTO>();
		List<ModelRetrainReportInterface> reportList = ((ModelRetrainInterface) getRemoteModelManagement().getObject(id))
				.getModelRetrainReports();
		for (ModelRetrainReportInterface metadata : reportList)
		{
			String reportName = metadata.getName();
			if (reportName.indexOf(RETRAIN_NO_DISPLAY_FOLDER_SUFFIX)>0)
			{
				continue;
			}
			else
			{
				ModelRetrainReportDTO dto = new ModelRetrainReportDTO();
				MetadataDelegate.fillInDTO(metadata, dto);
				dto.reportType = metadata.getReportType();
				dto.reportURL = getReportFileURL(dto.reportType, metadata);
				rtnVal.add(dto);
			}
		}
		return rtnVal;
	}


	/**
	 * Finds the URL of the report file among a report folder's items, returning null for a null
	 * folder and an empty string when no item matches; only Content items whose name has an
	 * extension are considered. With a report type given, the first item whose extension equals
	 * it, ignoring case, wins. With none, the break leaves only the suffix loop, so each later
	 * match overwrites url and the last one wins: for items a.pdf, ModelRetrain.log and b.html the
	 * result is the URL of b.html.
	 */
	private String getReportFileURL(String reportType, ModelRetrainReportInterface metadata)
			throws ServiceException, RemoteException
	{
		if (metadata == null)
		{
			return null;
		}
		String url = "";
		List items = metadata.getItems();
		for (Object o : items)
		{
			if (!(o instanceof Content))
			{
				continue;
			}
			Content c = (Content) o;
			String name = c.getName();
			int index = name.lastIndexOf(".");
			if (index < 0)
			{
				continue;
			}
			String type = name.substring(index + 1);
			if (reportType == null || "".equals(reportType))
			{
				for (String t : REPORT_FILE_SUFFIX)
				{
					if (t.equalsIgnoreCase(type))
					{
						url = c.getEntityURL();
						break;
					}
				}
			}
			else
			{
				if (reportType.equalsIgnoreCase(type))
				{
					url = c.getEntityURL();
					break;
				}
			}
		}
		return url;
	}
	
	/**
	 * Strips the extension from the last dot on, so report.html gives report. The name must
	 * contain a dot, which the callers in getRetrainReportURL ensure by checking for .html or .zip
	 * first.
	 */
	private String getFileName(String fileName)
	{
		int index = fileName.lastIndexOf(".");
		return fileName.substring(0,index);
	}

	/**
	 * Builds the link to a report's output file from the stored report URL. The first content item
	 * whose name contains pdf, rtf, html, xls or zip anywhere is chosen, its extension is switched
	 * between html and zip to match whether the deployment uses single sign-on, and it replaces
	 * the last path segment of the URL. For example, stored URL C:\dav\rpt\ModelRetrain.html, item
	 * ModelRetrain.html and single sign-on on give C:/dav/rpt/ModelRetrain.zip.
	 */
	public String getRetrainReportURL(String id) throws RemoteException, ServiceException
	{

		String reportUrl = ((ModelRetrainReportInterface) getRemoteModelManagement().getObject(id))
				.getReportURL();

		// In an SSO environment a zip file is produced instead of html, so the
		// URL is adjusted here so that the output link goes directly to the produced file.

		List<MetadataDTO> outputFile = mmFolderDelegate.getContentItems(id, false);

		// guard
		if (outputFile == null || outputFile.size() == 0)
		{
			return "";
		}
		
		// find the output file
		reportUrl = reportUrl.replace("\\", "/");
		for (MetadataDTO file : outputFile)
		{
			String fileName = file.getName();
			if (fileName.indexOf("pdf") != -1 || fileName.indexOf("rtf") != -1
					|| fileName.indexOf("html") != -1 || fileName.indexOf("xls") != -1 || fileName.indexOf("zip") != -1)
			{
				
				if (fileName.contains(".html") && Utility.isSingleSignOnEnv())
				{
					// change url from html to zip in case MM is deployed as an SSO environment
					fileName = getFileName(fileName) + ".zip";
				}
				else if(fileName.contains(".zip") && !Utility.isSingleSignOnEnv())
				{
					// change url from zip to html in case MM is deployed as a NON-SSO environment
					fileName = getFileName(fileName) + ".html";
				}
				// When the URL has no slash, lastIndexOf gives -1 and the result is the file name
				// alone.
				int index = reportUrl.lastIndexOf("/");
				reportUrl = reportUrl.substring(0, index + 1) + fileName;
				return reportUrl;
			}
		}
		return "";
	}

	/**
	 * Generates the full retrain program from the folder attributes: the repository's startup
	 * code, a line separator, the prefix from createPrefixCode that ends by opening
	 * %MM_Model_Retrain( with the project argument, the named arguments, and the closing );. A
	 * non-null reportDTO supplies reportDAVFolder; otherwise the retrain folder's own URL is used.
	 */
	private String genSASCode(ModelRetrainInterface mri, MetadataDTO reportDTO) throws RemoteException, ServiceException
	{
		StringBuffer sascodeBuf = new StringBuffer();
		StringBuffer settingCodeBuf = new StringBuffer();
				
		ProjectInterface project = getProject(mri);
		List<String> trainModels = mri.getTrainModels();
        // An empty train model list gets the project's champion model GUID added to the list that
        // getTrainModels returned, so the macro always receives at least one train model; the
        // comparison models below are handled the same way.
        if(trainModels.size() ==0 ){
            trainModels.add(project.getChampionModel().getGUID());
        }
		String rtModels = createListCode(trainModels);
		if (rtModels != null && !rtModels.equals(""))
		{
			// createListCode already ends the list with ),\n, so for GUIDs g1 and g2 this writes
			// trainModels = %nrstr(g1,g2), followed by a newline.
			settingCodeBuf.append("trainModels").append(" = %nrstr(").append(rtModels);
		}
		
		// getRmSetting resolves the version and the physical training table, and createMapCode
		// writes each non-empty entry as key=value in HashMap order, which is acceptable because
		// every argument of the macro call is passed by name.
		Map<String, String> rmSetting = getRmSetting(mri);
		String rtModelSetting = createMapCode(rmSetting);
		
		if (rtModelSetting != null && !rtModelSetting.equals(""))
		{
			settingCodeBuf.append(rtModelSetting);
		}
		
		String trainDS = mri.getTrainDS();
		List<String> cmpModels = mri.getComparisonModels();
        if(cmpModels.size() ==0 ){
            cmpModels.add(project.getChampionModel().getGUID());
        }
		String vdModels = createListCode(cmpModels);
		Map<String, String> vdSetting = getVdSetting(mri);
		String vdModelSetting = createMapCode(vdSetting);

		String recipients = createListCode(mri.getRecipients());

		// comparisonModels is written without an emptiness check because the champion fallback
		// above keeps that list non-empty.
		settingCodeBuf.append("comparisonModels").append(" = %nrstr(").append(vdModels);
		
		if (vdModelSetting != null && !vdModelSetting.equals(""))
		{
			settingCodeBuf.append(vdModelSetting);
		}
		
		// compareDS is taken from the folder only when a comparison libref is set; otherwise it
		// stays null or empty and createPrefixCode emits no comparison libref statement.
		String compareDS = vdSetting.get("comparisonLibref");
		if (compareDS != null && !compareDS.equals(""))
		{
			compareDS = mri.getCompareDS();
		}
		// The recipients argument is left out when the list is empty, because createListCode then
		// returns an empty string.
		if (recipients != null && !recipients.equals(""))
		{
			settingCodeBuf.append("recipients").append(" = %nrstr(").append(recipients);
		}

		// The repository id is the first path segment after the leading two characters: //R1/P1
		// gives R1. The path must hold a slash after those characters, or indexOf returns -1 and
		// substring throws.
		String path = project.getMMPath();
		String repoId = path.substring(2);
		repoId = repoId.substring(0, repoId.indexOf("/"));

		Map <String, Object> map = project.getProperties();
		// Missing project properties read as empty strings through getSafeValue. For a project
		// whose Function is prediction, in any case, the probability argument comes from the
		// project's prediction role; for any other function it is the EventProbabilityRole
		// property.
		String targetEvent = getSafeValue(map,"ClassTargetEvent");
		String targetName = getSafeValue(map,"ClassTargetVar");
		String targetLevel = getSafeValue(map,"ClassTargetLevel");
		String projFunction = getSafeValue(map,"Function");
		String targetProbility = "";
		if(projFunction.equalsIgnoreCase("prediction"))
		{
			targetProbility = project.getPredictionRole();
		}else
		{
			targetProbility = getSafeValue(map,"EventProbabilityRole");
		}

		String reportFolder = mri.getEntityURL();
		if(reportDTO != null){
		    reportFolder = reportDTO.getEntityUrl();
		}
		

		// The last argument has no trailing comma so the ); appended below completes the call, and
		// both hpds2 arguments refer to the _mm_hpds2_flg macro variable that createPrefixCode
		// sets to 1 or 0. process later finds reportDAVFolder = %nrstr( here and rewrites the URL
		// up to the next closing parenthesis.
		settingCodeBuf.append("targetName = %nrstr(" + targetName + "),\n")
		        
		              .append("targetLevel = %nrstr(" + targetLevel + "),\n")
		          .append("targetEvent = %nrstr(" + targetEvent +	"),\n")
		          .append("targetProbility = %nrstr(" + targetProbility +	"),\n")
		          .append("reportDAVFolder = %nrstr(" + reportFolder+	"),\n")
		          .append("retrain_mdl_hpds2=&_mm_hpds2_flg,\n")
		          .append("comparison_mdl_hpds2=&_mm_hpds2_flg");

		String prefixCode = createPrefixCode(path, repoId, trainDS, compareDS, mri.isHpUsed(), mri.isDashboardChecked(),mri.getActionForWarning());
		sascodeBuf.append(prefixCode).append(settingCodeBuf.toString());

		sascodeBuf.append("\n);");

		// The startup code comes first so it runs before the prefix statements and the macro call.
		String startupCode =remoteModelManagement.getRepository().getStartupCode();
		String retrainCode = startupCode + System.getProperty("line.separator") + sascodeBuf.toString();
		return retrainCode;
	}
    
    /**
     * Reads a project property as a string: a ChoicesDTO gives its current value, a String is used
     * as is, any other object gives its toString, and a missing key or null value gives an empty
     * string.
     */
    private String getSafeValue(Map<String, Object> map, String key){
        Object v =map.get(key);
        String s = "";
        if ( v != null ){
            if ( v instanceof ChoicesDTO){
                s = ((ChoicesDTO)v).getCurrentValue();
                
            }else if ( v instanceof String){
                s = (String)v; 
            }else{
                s = v.toString();
            }
        }
        return s;
        
    }

	/**
	 * Copies a DTO into the folder's attributes and then calls update and refresh, in that order,
	 * so the repository is written before the folder is reloaded. Besides copying, it resolves a
	 * named or GUID destination version to its GUID, stores an empty version when a new version is
	 * to be created, defaults an empty report name to ModelRetrain and stores the style SAS
	 * default as Htmlblue.
	 */
	private void persistAttributes(ModelRetrainInterface retrainFolder, ModelRetrainConfigDTO dto)
			throws RemoteException, ServiceException
	{
		// Sync up
		retrainFolder.setTrainModels(dto.getRmList());
		retrainFolder.setComparisonModels(dto.getVmList());
		retrainFolder.setRecipients(dto.getRecipientList());
		retrainFolder.setTrainDS(dto.getTrainDS());
		retrainFolder.setCompareDS(dto.getCompareDS());
		Map<String, String> rmSetting = dto.getRmSetting();
        String version = "";
        // The version setting is trimmed and looked up by GUID or name, so a setting holding a
        // version's name is stored as that version's GUID. An unknown value throws
        // ServiceException before update is called.
        if(!dto.isNewVersionToBeCreated){
            version = rmSetting.get("version").trim();
            VersionInterface vi = getVersion(version, retrainFolder);
            version = vi.getGUID();
        }
		retrainFolder.setDestinationVersion(version);
		retrainFolder.setTrainLibref(rmSetting.get("trainLibref"));
		retrainFolder.setTrainTable(rmSetting.get("trainTable"));
		retrainFolder.setWorkspaceServer(rmSetting.get("workspaceServer"));
		retrainFolder.setReportFolder(rmSetting.get("reportFolder"));
		retrainFolder.setResultFolder(rmSetting.get("resultFolder"));
		retrainFolder.setRegisterNewModel(rmSetting.get("registerNewModel"));
		retrainFolder.setTrace(rmSetting.get("trace"));

		retrainFolder.setTrainModels(dto.getRmList());

		Map<String, String> vmSetting = dto.getVdSetting();
		retrainFolder.setComparisonLibref(vmSetting.get("comparisonLibref"));
		retrainFolder.setComparisonTable(vmSetting.get("comparisonTable"));
		retrainFolder.setPartitionPercent(vmSetting.get("partitionPercent"));
		retrainFolder.setRandomSeed(vmSetting.get("randomseed"));
		String reportName = vmSetting.get("reportName");
		if(reportName == null || reportName.equals("")){
		    reportName = "ModelRetrain";
		}
		retrainFolder.setReportName(reportName);
		retrainFolder.setReportFormat(vmSetting.get("reportFormat"));
		String reportStyle = vmSetting.get("reportStyle");
		// Matching ignores case, and getVdSetting applies the same mapping when code is generated.
		if("SAS default".equalsIgnoreCase(reportStyle))
		{
			reportStyle="Htmlblue";
		}
		retrainFolder.setReportStyle(reportStyle);

		retrainFolder.setComparisonModels(dto.getVmList());
		retrainFolder.setHpUsed(dto.isHpUsed());
		retrainFolder.setDashboardCheck(dto.isDashboardChecked);
		retrainFolder.setNewVersionToBeCreated(dto.isNewVersionToBeCreated);
		retrainFolder.setActionForWarning(dto.getActionForWarning());
		retrainFolder.update();
		retrainFolder.refresh();
	}

	/**
	 * The project is the parent of the retrain folder's path; ServiceException is thrown with the
	 * task's name when that parent is missing or does not load.
	 */
	private ProjectInterface getProject(ModelRetrainInterface mri) throws RemoteException,
			ServiceException
	{
        
		MetadataDTO project = mmFolderDelegate.findParentObject(mri.getPathUrl().toString());
		if(project == null)
		{
			String msg = MessageFormat.format(RB
					.getStringResource("retrain.task.project.not.found.fmt.txt"), mri.getName());
			throw new ServiceException(msg);

		}

		ProjectInterface pi = (ProjectInterface) getRemoteModelManagement().getObject(project.getId());
		if (pi == null)
		{
			String msg = MessageFormat.format(RB
					.getStringResource("retrain.task.project.not.found.fmt.txt"), mri.getName());
			throw new ServiceException(msg);
		}
		return pi;
	}

	/**
	 * Returns the first project version whose GUID or name equals the given value, ignoring case,
	 * so both stored GUIDs and names typed into the DTO are accepted. No match, including a
	 * project with no versions, throws ServiceException naming the value.
	 */
	private VersionInterface getVersion(String versionUUID, ModelRetrainInterface mri)
	throws RemoteException, ServiceException
	{
		ProjectInterface pi = getProject(mri);
		List<VersionInterface> vers = pi.getVersions();
		VersionInterface vi;
		if (vers != null && vers.size() > 0)
		{
			for (Iterator<VersionInterface> iter = vers.iterator(); iter.hasNext();)
			{
				vi = (VersionInterface) iter.next();
				if (vi.getGUID().equalsIgnoreCase(versionUUID) || vi.getName().equalsIgnoreCase(versionUUID))
				{
					return vi;
				}
			}
		}
		String msg = MessageFormat.format(RB
				.getStringResource("retrain.task.version.not.found.fmt.txt"), versionUUID);
		throw new ServiceException(msg);
	}

	/**
	 * Builds the train settings for the macro call. The version is the literal new when a new
	 * version is to be created, otherwise the destination version's MM path wrapped in
	 * %nrstr(...). The trainTable entry is the name of the physical table behind TrainDS, not the
	 * stored trainTable attribute, and workspaceServer is not put in this map.
	 */
	private Map<String, String> getRmSetting(ModelRetrainInterface mri) throws RemoteException, ServiceException
	{
		Map<String, String> rmSetting = new HashMap<String, String>();

		String version = "";
		if(mri.isNewVersionToBeCreated())
		{
			 version = "new";
		}
		else
		{
			version = mri.getDestinationVersion();
			VersionInterface vi = getVersion(version, mri);
            version = "%nrstr(" +vi.getMMPath() + ")";
		}
		rmSetting.put("version", version);
		rmSetting.put("trainLibref", mri.getTrainLibref());
		MMPhysicalTableInterface table = 
			getRemoteModelManagement().getPhysicalTableInterface(mri.getTrainDS());
		String trainTable = table.getName();
		rmSetting.put("trainTable", trainTable);
		rmSetting.put("reportFolder", mri.getReportFolder());
		rmSetting.put("resultFolder", mri.getResultFolder());
		rmSetting.put("registerNewModel", mri.getRegisterNewModel());
		rmSetting.put("trace", mri.getTrace());

		return rmSetting;
	}

	/**
	 * Builds the comparison settings. A non-empty CompareDS is replaced by its physical table
	 * name; an empty one stays empty and createMapCode then skips it. reportFormat goes through
	 * getReportFormat and the style SAS default becomes Htmlblue.
	 */
	private Map<String, String> getVdSetting(ModelRetrainInterface mri) throws RemoteException, ServiceException
	{
		Map<String, String> vdSetting = new HashMap<String, String>();
		vdSetting.put("comparisonLibref", mri.getComparisonLibref());
		String comparisonTable = mri.getCompareDS();
		if(!"".equals(comparisonTable))
		{
		    MMPhysicalTableInterface table = getRemoteModelManagement().getPhysicalTableInterface(comparisonTable);
            comparisonTable = table.getName();
		}
        vdSetting.put("comparisonTable",comparisonTable);
        
		vdSetting.put("partitionPercent", mri.getPartitionPercent());
		vdSetting.put("randomseed", mri.getRandomSeed());
		vdSetting.put("reportName", mri.getReportName());
		vdSetting.put("reportFormat", getReportFormat(mri));
		String reportStyle =mri.getReportStyle();
		if("SAS default".equalsIgnoreCase(reportStyle))
		{
			reportStyle="Htmlblue";
		}
		vdSetting.put("reportStyle", reportStyle);
		return vdSetting;
	}

	/**
	 * Writes the statements that precede the macro arguments, in this order: the HP statement when
	 * HP is used, _mm_hpds2_flg as 1 or 0, the dashboard work directory,
	 * _MM_IgnoreDashboard4Retrain as N when the dashboard box is checked and Y otherwise,
	 * _MM_Warning2Retrain, the include of the retrain macro source from the sashelp.modelmgr
	 * catalog, the libref statements for the training and comparison libraries, and the opening of
	 * %MM_Model_Retrain( with the project argument and its trailing comma.
	 */
	private String createPrefixCode(String projSMMPath, String repositoryId,String trainDS, String compareDS,
			boolean isHpUsed, boolean isDashboardChecked, Constants.ActionForWarning actionForWarning) throws RemoteException, ServiceException
    {
		StringBuffer preCode = new StringBuffer();
		String libRefTrain = "";
		String libRefCompare = "";
		
		
		// Libref statements are generated only for non-empty data set ids; an empty one leaves a
		// blank line in the output instead.
		if(trainDS != null && !trainDS.equals("")){
		  MMLibraryInterface library =remoteModelManagement.getSASLibraryInterface(trainDS);
		  libRefTrain = library.generateLibref();
		}
		if(compareDS != null && !compareDS.equals("")){
		  MMLibraryInterface library =remoteModelManagement.getSASLibraryInterface(compareDS);
		  libRefCompare = library.generateLibref();
		}
		
		if (isHpUsed)
		{
			preCode = preCode.append(configuration.getHPPerformanceStmt()).append("\n");

		}

        if (isHpUsed)
        {
            preCode = preCode.append("%let _mm_hpds2_flg = 1;\n");

        }
        else 
        {
            preCode = preCode.append("%let _mm_hpds2_flg = 0;\n");
        }
		preCode = preCode.append("%let _mm_dashboard_dir = "+ configuration.getDashboardWorkDir() + ";\n");
		if(isDashboardChecked)
		{
			preCode = preCode.append("%let _MM_IgnoreDashboard4Retrain = N;\n");
		}
		else
		{
			preCode = preCode.append("%let _MM_IgnoreDashboard4Retrain = Y;\n");
		}
        
        // Only ActionForWarning.RETRAIN sets the flag to Y; any other action, including null, sets
        // it to N.
        if ( Constants.ActionForWarning.RETRAIN == actionForWarning )
        {
            preCode = preCode.append("%let _MM_Warning2Retrain = Y;\n\n");
        }
        else
        {
            preCode = preCode.append("%let _MM_Warning2Retrain = N;\n\n");
        }
        
		preCode.append("filename trainsrc catalog \"sashelp.modelmgr.mm_model_retrain.source\";\n")
				.append("%include trainsrc;\n").append("filename trainsrc;\n")
				.append(libRefTrain + "\n").append(libRefCompare + "\n")
				.append("%MM_Model_Retrain(\n")
				.append("project = %nrstr(").append(projSMMPath + "),\n");

		return preCode.toString();
	}

	/**
	 * Joins the list with commas and, only when it has entries, appends ),\n, closing the %nrstr(
	 * opened by the caller. A list of g1 and g2 gives g1,g2),\n, while an empty list gives an
	 * empty string, which the callers use to leave an argument out.
	 */
	private String createListCode(List<String> mList)
	{
		StringBuffer buf = new StringBuffer();
		for (Iterator<String> iter = mList.iterator(); iter.hasNext();)
		{
			String muuid = (String) iter.next();
			buf.append(muuid);
			if (iter.hasNext())
			{
				buf.append(",");
			}
		}
		if (mList.size() > 0)
		{
			buf.append("),\n");
		}
		return buf.toString();
	}

	/**
	 * Writes key=value,\n for each entry with a non-null, non-empty value, in the map's iteration
	 * order. For trainTable and comparisonTable a value ending in :sas-library is cut at that
	 * suffix, so CARS:sas-library gives trainTable=CARS,\n.
	 */
	private String createMapCode(Map<String, String> sMap)
	{
		StringBuffer buf = new StringBuffer();
		for (Map.Entry<String, String> m : sMap.entrySet())
		{
			String key = m.getKey();
			String value = m.getValue();
			if (value != null && !value.equals(""))
			{
                if((key.equals("trainTable") || key.equals("comparisonTable")) && value.endsWith(":sas-library"))
                {
                    value = value.substring(0,value.indexOf(":sas-library"));
                }
				buf.append(key).append("=").append(value);
				buf.append(",\n");
			}
		}
		return buf.toString();
	}

	/**
	 * The getters and setters below are the only code here that reads or fills the collaborator
	 * fields from outside.
	 */
	public RemoteModelManagementImpl getRemoteModelManagement()
	{
		return remoteModelManagement;
	}

	public void setRemoteModelManagement(RemoteModelManagementImpl remoteModelManagement)
	{
		this.remoteModelManagement = remoteModelManagement;
	}

	public MMFolderServiceInterface getMmFolderDelegate()
	{
		return mmFolderDelegate;
	}

	public void setMmFolderDelegate(MMFolderServiceInterface mmFolderDelegate)
	{
		this.mmFolderDelegate = mmFolderDelegate;
	}

	public ProjectServiceInterface getProjectDelegate()
	{
		return projectDelegate;
	}

	public void setProjectDelegate(ProjectServiceInterface projectDelegate)
	{
		this.projectDelegate = projectDelegate;
	}

	public Executor getExecutor()
	{
		return executor;
	}

	public void setExecutor(Executor executor)
	{
		this.executor = executor;
	}

	public Configuration getConfiguration()
	{
		return configuration;
	}

	public void setConfiguration(Configuration configuration)
	{
		this.configuration = configuration;
	}

	public JobManagementServiceInterface getJobManagementService()
	{
		return jobManagementService;
	}

	public void setJobManagementService(JobManagementServiceInterface jobManagementService)
	{
		this.jobManagementService = jobManagementService;
	}

    public FolderServiceInterface getFolderService()
    {
        return folderService;
    }

    public void setFolderService(FolderServiceInterface folderService)
    {
        this.folderService = folderService;
    }

    public MMContentServiceInterface getContentService()
    {
        return contentService;
    }

    public void setContentService(MMContentServiceInterface contentService)
    {
        this.contentService = contentService;
    }

    public MMRepositoryServiceInterface getRepositoryService()
    {
        return repositoryService;
    }

    public void setRepositoryService(MMRepositoryServiceInterface repositoryService)
    {
        this.repositoryService = repositoryService;
    }

    public AnalyticalModelServiceInterface getAnalyticalModel()
    {
        return analyticalModel;
    }

    public void setAnalyticalModel(AnalyticalModelServiceInterface analyticalModel)
    {
        this.analyticalModel = analyticalModel;
    }
	
	
	/**
	 * Rebuilds a settings DTO from saved retrain code, used for folders whose TrainDS attribute is
	 * empty. Only the text between %MM_Model_Retrain and the next semicolon is read. It returns
	 * null for null or empty code, a missing trainLibref or trainTable, a missing version, or a
	 * version without a slash after its first character; other arguments fall back to the defaults
	 * below, and the model and recipient lists may come back empty.
	 */
	private ModelRetrainConfigDTO parseCode(String code)
	{
		if(code == null || code.length() == 0)
		{
			return null;
		}
		
		ModelRetrainConfigDTO dto = new ModelRetrainConfigDTO();
		Map<String, String> rmSetting = new HashMap<String, String>();
		Map<String, String> vdSetting = new HashMap<String, String>();
		dto.setRmSetting(rmSetting);
		dto.setVdSetting(vdSetting);

		String args = getValue(code, "%MM_Model_Retrain", ";");

		String value = getArgument(args, "trainLibref");
		String table = getArgument(args, "trainTable");
		// Both libref and table are required; trainLibref=MYLIB and trainTable=CARS give the
		// TrainDS MYLIB.CARS.
		if(value == null || value.equals("") || table == null || table.equals(""))
		{
		   return null;
		}

		dto.setTrainDS(value + "." + table);
		rmSetting.put("trainLibref", value);
		rmSetting.put("trainTable", table);

		String[]  items = getQuotedArgument(args, "version");
		if ( items == null || items.length == 0 )
		{
		   return null;
		}

		// the version argument is a path whose last segment identifies the version
		int index = items[0].lastIndexOf("/");
		// For version = %nrstr(//R1/P1/Version%201) the last segment Version%201 is URL-decoded
		// with UTF-8 to Version 1; a slash only at index 0, or none at all, rejects the code.
		if (index > 0)
		{
			String version = items[0].substring(index + 1);
			try
			{
				version = URLDecoder.decode(version, "UTF-8");
			}
			catch (UnsupportedEncodingException e)
			{
				return null;
			}
			rmSetting.put("version", version);
        }
		else
		{
			return null;
		}		

		// List arguments are split on commas inside %nrstr(...); a missing argument gives an empty
		// list rather than null.
		items = getQuotedArgument(args, "trainModels");
		List<String> rmList = new ArrayList<String>();
		if (items != null && items.length > 0)
		{
			for (String s : items)
			{
				rmList.add(s);
			}
		}
		dto.setRmList(rmList);

		value = getArgument(args, "reportFolder");
		if (value != null && value.length() > 0)
		{
			rmSetting.put("reportFolder", value);
		}

		value = getArgument(args, "resultFolder");
		if (value != null && value.length() > 0)
		{
			rmSetting.put("resultFolder", value);
		}

		// Defaults apply only when the argument is absent; an argument that is present with an
		// empty value is kept as an empty string.
		value = getArgument(args, "trace");
		if (value == null)
		{
			value = "OFF"; // default value
		}
		rmSetting.put("trace", value);

		value = getArgument(args, "registerNewModel");
		if (value == null)
		{
			value = "Y"; // default value
		}
		rmSetting.put("registerNewModel", value);

		// Verif/Diagnosis part

		items = getQuotedArgument(args, "comparisonModels");
		List<String> vmList = new ArrayList<String>();
		if (items != null && items.length > 0)
		{
			for (String s : items)
			{
				vmList.add(s);
			}
		}
		dto.setVmList(vmList);

		value = getArgument(args, "comparisonLibref");
		table = getArgument(args, "comparisonTable");

		// A comparison data set needs both libref and table. Without them, partitionPercent and
		// randomseed are read instead with defaults 30 and 12345, so the parsed DTO carries either
		// comparison table settings or partition settings, never both.
		if (value != null && !value.equals("") && table != null && !table.equals(""))
		{
			dto.setCompareDS(value + "." + table);
			vdSetting.put("comparisonLibref", value);
			vdSetting.put("comparisonTable", table);
		}
		else
		{
			value = getArgument(args, "partitionPercent");
			if (value == null)
			{
				value = "30"; // default value
			}
			vdSetting.put("partitionPercent", value);
			value = getArgument(args, "randomseed");
			if (value == null)
			{
				value = "12345"; // default value
			}
			vdSetting.put("randomseed", value);
		}

		value = getArgument(args, "reportName");
		if (value == null)
		{
			value = "ModelRetrain"; // default value
		}
		vdSetting.put("reportName", value);

		value = getArgument(args, "reportStyle");
		if (value == null)
		{
			value = "SAS default"; // default value
		}
		vdSetting.put("reportStyle", value);

		// An absent reportFormat defaults to RTF here, and since getReportFormat only replaces
		// null, empty or EXCEL, RTF reaches the generated code unchanged.
		value = getArgument(args, "reportFormat");
		if (value == null)
		{
			value = "RTF"; // default value
		}
		vdSetting.put("reportFormat", value);

		// Recipients
		items = getQuotedArgument(args, "recipients");
		List<String> emailList = new ArrayList<String>();
		if (items != null && items.length > 0)
		{
			for (String s : items)
			{
				emailList.add(s);
			}
		}
		dto.setRecipientList(emailList);

		return dto;
	}

	/**
	 * Returns the trimmed text between the first leftTag and the first rightTag after it, or up to
	 * the end when rightTag is null; null when text is null or either tag is not found. For
	 * example, text a = b, c with leftTag a and rightTag comma gives = b.
	 */
	private String getValue(String text, String leftTag, String rightTag)
	{
		if (text == null)
		{
			return null;
		}
		int sIndex = text.indexOf(leftTag);
		if (sIndex < 0)
		{
			return null;
		}

		sIndex += leftTag.length();
		int eIndex = -1;
		if (rightTag == null)
		{
			eIndex = text.length();
		}
		else
		{
			eIndex = text.indexOf(rightTag, sIndex);
		}
		if (eIndex < 0)
		{
			return null;
		}

		return text.substring(sIndex, eIndex).trim();
	}

	/**
	 * Reads a key = value argument: the text after the first occurrence of name up to the next
	 * comma, then everything after the equals sign, trimmed, so trainLibref=MYLIB, gives MYLIB.
	 */
	private String getArgument(String args, String name)
	{
		String found = getValue(args, name, ",");
		return getValue(found, "=", null);
	}

	/**
	 * Reads a %nrstr(...) list: the text after name up to the next closing parenthesis, then after
	 * the first opening one, split on commas without trimming. trainModels = %nrstr(g1,g2) gives
	 * g1 and g2; the result is null when the argument or its parenthesis is missing.
	 */
	private String[] getQuotedArgument(String args, String name)
	{
		String inner = getValue(args, name, ")");
		inner = getValue(inner, "(", null);
		if (inner != null)
		{
			return inner.split(",");
		}
		return null;
	}
	
	/**
	 * Returns the first match of the name, optional spaces, an equals sign and then anything up to
	 * the last ) on the same line, since . does not match line breaks. For the line trainModels =
	 * %nrstr(g1,g2), the match is trainModels = %nrstr(g1,g2); the result is null when the
	 * argument is absent.
	 */
	private String checkTrainModelItem(String sascode,String trainModelItem)
	{
	  String regExpression = trainModelItem + "\\s*=.*\\)";
	  Pattern pattern = Pattern.compile(regExpression); 
	  Matcher matcher = pattern.matcher(sascode);
	  if(matcher.find())
	  {
		  String trainModels = matcher.group();
		  return trainModels;
	  }
	  
	  return null;
	}
	
	/**
	 * Checks each model UUID between the first ( and the first ) of the matched argument, stopping
	 * at the first failure. It returns false when there are no parentheses, when an entry is
	 * empty, when a lookup throws or finds no model interface, or when a model's variable mapping
	 * fails against the project output variables.
	 */
	private boolean checkMappingInTrainModelItem(String trainModelItemLine,String ProjectId)throws RemoteException,
	ServiceException
	{
	  boolean isAllModelsMapped = false;
	  int idx1 = trainModelItemLine.indexOf("(");
      int idx2 = trainModelItemLine.indexOf(")");
	  if(idx1 >= 0 && idx2 > idx1)
	  {
	    trainModelItemLine = trainModelItemLine.substring(idx1+1, idx2);
	    idx1 = 0;
	    isAllModelsMapped = true;
	    
	    // The walk takes the text up to each comma and then the rest after the last one: for g1,g2
	    // it reads g1, moves past the comma, and reads g2 when no further comma is found, which
	    // ends the loop. Two consecutive commas produce an empty entry and fail the check.
	    do
	    {
	      idx2 = trainModelItemLine.indexOf(",",idx1);
		  String modelUuid;
	      if(idx2 > 0)
	      {
	        modelUuid = trainModelItemLine.substring(idx1, idx2);
		    idx1 = idx2+1;
	      }
		  else
		  {
			modelUuid = trainModelItemLine.substring(idx1);
	      }  
			
		  if(modelUuid == null || modelUuid.length() <= 0)
		  {
		    isAllModelsMapped = false;
		    break;
		  }
	      
		  MetadataDTO modelDTO = null;
		  try {
			  modelDTO = repositoryService.getObjectByUUID(modelUuid);
		  } catch(RemoteException re) {
			  isAllModelsMapped = false;
			  break;
		  } catch(ServiceException se) {
			  isAllModelsMapped = false;
			  break;
		  }
		  catch (RuntimeException re) {
			  isAllModelsMapped = false;
			  break;
		  }
		  
		  if(modelDTO == null || modelDTO.getType() == null || !modelDTO.isModelInterface())
		  {
			// model not found
			isAllModelsMapped = false;
			break;
		  }
		  
		  // The project output variables are fetched again for every model checked.
		  Variable[] pOutput = projectDelegate.getProjectOutputVars(ProjectId);
		  Map<String,String> varMapping = analyticalModel.getModelProjectVarMap(modelDTO.getId());
		  if(!analyticalModel.verifyModelMapping(modelDTO.getId(), varMapping, pOutput))
		  {
			// mapping error
			isAllModelsMapped = false;
			break;
		  }
		  
		
	    }while(idx2 >= 0);
	  }
	  return isAllModelsMapped;
	}
	
	/**
	 * Creates the report subfolder of the retrain folder under a timestamped name, with type
	 * ModelRetrainReport and the requested report type.
	 */
	private MetadataDTO createModelRetrainReportNode(String sascode, MetadataDTO modelretrainDTO,String reportType) throws RemoteException,ServiceException
	{
		String reportNodeName = createReportNodeName(sascode);
		MetadataDTO modelRetrainReportDTO = repositoryService.createModelRetrainReportFolder(reportNodeName,"",modelretrainDTO.getId(),"ModelRetrainReport",reportType);
		return modelRetrainReportDTO;
	}
	

	/**
	 * Takes the report name from reportName=value, in the code: after reportName it skips one
	 * character, the equals sign that createMapCode writes with no spaces, and reads up to the
	 * next comma. Without the argument the name is retrain_report. The result appends _D, the
	 * local date as yyyy-MM-dd, T and the time as HH.mm, so runs started within the same minute
	 * get the same name.
	 */
	private String createReportNodeName(String sascode)
	{
		String reportName = "retrain_report";
		int beginIndex = sascode.indexOf("reportName");
		if(beginIndex > 0)
		{
			String post = sascode.substring(beginIndex + "reportName".length() + 1);
			int endIndex = post.indexOf(",");
			reportName = post.substring(0,endIndex);
		}
		
		long timestamp = System.currentTimeMillis();
		Date date = new Date(timestamp);
		SimpleDateFormat date_formatter = new SimpleDateFormat ("yyyy-MM-dd");
		SimpleDateFormat time_formatter = new SimpleDateFormat("HH.mm");
		String myDate = date_formatter.format(date); 
		String myTime = time_formatter.format(date);
		return reportName + "_D" + myDate + "T" + myTime;
	}

    /**
     * Works like createModelRetrainReportNode, but with the fixed, suffixed name used for
     * scheduled runs.
     */
    private MetadataDTO createModelRetrainReportNodeSchedule(String sascode, MetadataDTO modelretrainDTO,String reportType) throws RemoteException,ServiceException
    {
        String reportNodeName = createReportNodeNameSchedule(sascode);
        MetadataDTO modelRetrainReportDTO = repositoryService.createModelRetrainReportFolder(reportNodeName,"",modelretrainDTO.getId(),"ModelRetrainReport",reportType);
        return modelRetrainReportDTO;
    }


    /**
     * Parses the report name the same way, defaulting to ModelRetrain, and appends
     * RETRAIN_NO_DISPLAY_FOLDER_SUFFIX with no timestamp, so every schedule of a task uses the
     * same folder name, the one getModelRetrainReports hides and removeRetrainScheduleFolder looks
     * for.
     */
    private String createReportNodeNameSchedule(String sascode)
    {
        String reportName = "ModelRetrain";
        int beginIndex = sascode.indexOf("reportName");
        if(beginIndex > 0)
        {
            String post = sascode.substring(beginIndex + "reportName".length() + 1);
            int endIndex = post.indexOf(",");
            reportName = post.substring(0,endIndex);
        }
        
        long timestamp = System.currentTimeMillis();
        Date date = new Date(timestamp);
        SimpleDateFormat date_formatter = new SimpleDateFormat ("yyyy-MM-dd");
        SimpleDateFormat time_formatter = new SimpleDateFormat("HH.mm");
        String myDate = date_formatter.format(date); 
        String myTime = time_formatter.format(date);
        return reportName + RETRAIN_NO_DISPLAY_FOLDER_SUFFIX;
    }


    
    /**
     * Returns the report name parsed the same way, defaulting to retrain_report, with neither
     * suffix nor timestamp.
     */
    private String getScheduledReportName(String sascode)
    {
        String reportName = "retrain_report";
        int beginIndex = sascode.indexOf("reportName");
        if(beginIndex > 0)
        {
            String post = sascode.substring(beginIndex + "reportName".length() + 1);
            int endIndex = post.indexOf(",");
            reportName = post.substring(0,endIndex);
        }
        return reportName;
    }


	
	/**
	 * Points the reportDAVFolder argument at the given report folder's entity URL.
	 */
	private String process(String sascodeString,MetadataDTO modelRetrainReportDTO) throws ServiceException, RemoteException
	{
		String url = modelRetrainReportDTO.getEntityUrl();
		sascodeString = replace(sascodeString,"reportDAVFolder = %nrstr(",")",url);
		return sascodeString;
	}


	
	/**
	 * Replaces the text between the end of str1 and the first str2 at or after the start of str1.
	 * For reportDAVFolder = %nrstr(old), with str2 ) and replacement NEW, the result holds
	 * reportDAVFolder = %nrstr(NEW),. The text is returned unchanged when str1 starts the string
	 * or when str1 itself begins with str2.
	 */
	private String replace(String targetString, String str1,String str2, String replacement)
	{
		int startInt = targetString.indexOf(str1);
		if(startInt == 0)
		{
			return targetString;
		}
		String pre = targetString.substring(0,startInt + str1.length());
		String post = targetString.substring(startInt);
		int endInt = post.indexOf(str2);
		if(endInt == 0)
		{
			return targetString;
		}
		post = post.substring(endInt);
		return pre + replacement + post;
	}

    /**
     * Schedules the retrain task of a project: it reads the task's DTO and saved code, restores
     * the attributes if needed, generates code, creates the suffixed report folder with the DTO's
     * report format, points reportDAVFolder at it and lets getJob save the code and build the job.
     * An MMServiceException from the job service is rethrown as RemoteException with its message;
     * on success the JES job, JF job and JF flow details are stored on the retrain folder and
     * returned.
     */
    @Override
    public Map<String, String> createSchedule(String projectId, String sasFolderLocation, String schedulingServerName,
            String batchServerName, TriggerEventInfo triggerEvent) throws RemoteException, ServiceException
    {
        
        
        ModelRetrainConfigDTO retrainDTO = getModelRetrainDTOByProjectId(projectId);
        MetadataDTO retrainFolderDTO = getProjectDelegate().getRetrainFolder(projectId);
        MetadataDTO retrainCodeDTO = folderService.getItem(retrainFolderDTO.getId(), "ModelRetrain.sas");

        
        String sascode = null;
        // Only the id is tested here, so folderService.getItem must return a non-null DTO even
        // when the file is missing.
        if(retrainCodeDTO.getId() != null)
        {
  	      sascode = contentService.getContentAsString(retrainCodeDTO.getId());
        }
        ModelRetrainInterface  mri = getSafeInterface(sascode, retrainFolderDTO);

        String executeCode = executor.getDataStepLogonStatment(true) + genSASCode(mri, retrainFolderDTO);
        // The format comes from getTaskDTO, so a stored EXCEL or empty format arrives here as
        // HTML.
        String reportFormat= (String) retrainDTO.getVdSetting().get("reportFormat");
        MetadataDTO retrainReportDTO = createModelRetrainReportNodeSchedule(executeCode ,retrainFolderDTO,reportFormat);
        executeCode = process(executeCode, retrainReportDTO);
        MmJobDTO jobDTO = getJob(executeCode, retrainReportDTO);
        MmJobStatus jobStatus = null;
        jobDTO.setActionType(MMJobConstants.ACTION_TYPE_RETRAIN);
        try
        {
            jobStatus = getJobManagementService().deployMMJobScheduling(jobDTO, sasFolderLocation, schedulingServerName, batchServerName, triggerEvent);
        }
        catch(MMServiceException e)
        {
            logger.error(e);
            throw new RemoteException(e.getMessage());
        }
        
        // fillScheduleProperties reads the JES job, JF job and JF flow infos from the status, so
        // all three must be present.
        Map<String,String> scheduleStatus = fillScheduleProperties(jobStatus);
        
        updateSchedulingProperties(projectId,scheduleStatus);
        
        return scheduleStatus;
    }


    /**
     * Removes a project's schedule. The stored ids go to the job service first; if that throws,
     * the error is rethrown as RemoteException and the folder and properties are left as they
     * were. Otherwise the suffixed report folder is deleted and every scheduling property is
     * overwritten with an empty string.
     */
    @Override
    public void deleteSchedule(String projectId) throws RemoteException, ServiceException
    {
        Map<String,String> scheduleProps = getSchedulingProperties(projectId);
        String jesJobId = scheduleProps.get("JES_JobID");
        String jfJobId = scheduleProps.get("JF_JobID");
        String jfFlowId = scheduleProps.get("JF_FlowID");
        
        try
        {
            getJobManagementService().deleteScheduledJob(jfFlowId,jfJobId,jesJobId);
        }
        catch(MMServiceException e)
        {
            logger.error(e);
            throw new RemoteException(e.getMessage());
        } 
        removeRetrainScheduleFolder(projectId);
        
        Map<String, String> emptyProps = clearScheduleProperties();
        updateSchedulingProperties(projectId, emptyProps);
    }

    /**
     * Deletes only the first subfolder whose name holds the schedule suffix after its first
     * character; any further matching subfolders stay.
     */
    private void removeRetrainScheduleFolder(String projectId)
    throws RemoteException, ServiceException
    {
    	logger.debug("remove schedule no display folder for "+projectId);
        ModelRetrainInterface retrainInterface =
            getProjectDelegate().getRetrainInterface(projectId);
        List<MMFolderInterface> subfolders = retrainInterface.getSubfolders();
        for(MMFolderInterface mmfolder : subfolders)
        {
        	if(mmfolder.getName().indexOf(RETRAIN_NO_DISPLAY_FOLDER_SUFFIX)>0)
        	{
        		logger.debug("remove schedule no display folder for "+mmfolder.getName() + " : "+mmfolder.getPath());
        		mmfolder.delete();
        		break;
        	}
        }
    }

    /**
     * Returns the scheduling properties stored on the project's retrain folder; deleteSchedule
     * reads the JES_JobID, JF_JobID and JF_FlowID keys from them.
     */
    @Override
    public Map<String, String> getSchedulingProperties(String projectId) throws RemoteException, ServiceException
    {
        ModelRetrainInterface retrainInterface =
            getProjectDelegate().getRetrainInterface(projectId);
        return retrainInterface.getSchedulingProperties();
    }


    /**
     * Hands the map to the retrain folder; createSchedule uses it to store the schedule ids and
     * deleteSchedule to blank them.
     */
    public void updateSchedulingProperties(String projectId, Map<String, String> props) throws RemoteException,
            ServiceException
    {    
        ModelRetrainInterface retrainInterface =
            getProjectDelegate().getRetrainInterface(projectId);
        retrainInterface.updateSchedulingProperties(props);
    }


    /**
     * Flattens the three job infos of a scheduling status into sixteen string entries with
     * JES_Job, JF_Job and JF_Flow prefixes; only the JES group includes a workspace server name.
     */
    private Map<String, String> fillScheduleProperties(MmJobStatus status)
    {
        Map<String,String> schedulingProperties = new HashMap<String,String>();
        
        MmJobInfo jobInfo = status.getJESJobInfo();
        schedulingProperties.put("JES_JobID",jobInfo.getId());
        schedulingProperties.put("JES_JobName",jobInfo.getName());
        schedulingProperties.put("JES_JobSASFolderPath",jobInfo.getPath());
        schedulingProperties.put("JES_JobServerName",jobInfo.getServerName());
        schedulingProperties.put("JES_JobTrigger",jobInfo.getTriggerDisplay());
        schedulingProperties.put("JES_JobWorkspaceServerName",jobInfo.getServerContext());
        
        jobInfo = status.getJFJobInfo();
        schedulingProperties.put("JF_JobID",jobInfo.getId());
        schedulingProperties.put("JF_JobName",jobInfo.getName());
        schedulingProperties.put("JF_JobSASFolderPath",jobInfo.getPath());
        schedulingProperties.put("JF_JobServerName",jobInfo.getServerName());
        schedulingProperties.put("JF_JobTrigger",jobInfo.getTriggerDisplay());
        
        jobInfo = status.getJFFlowInfo();
        schedulingProperties.put("JF_FlowID",jobInfo.getId());
        schedulingProperties.put("JF_FlowName",jobInfo.getName());
        schedulingProperties.put("JF_FlowSASFolderPath",jobInfo.getPath());
        schedulingProperties.put("JF_FlowServerName",jobInfo.getServerName());
        schedulingProperties.put("JF_FlowTrigger",jobInfo.getTriggerDisplay());
        
        return schedulingProperties;
    }

    /**
     * Holds the same sixteen keys as fillScheduleProperties, each set to an empty string, so
     * updating with it blanks every stored schedule value.
     */
    private Map<String, String> clearScheduleProperties()
    {
        Map<String,String> sheduleProps = new HashMap<String,String>();
        sheduleProps.put("JES_JobID","");
        sheduleProps.put("JES_JobName","");
        sheduleProps.put("JES_JobSASFolderPath","");
        sheduleProps.put("JES_JobServerName","");
        sheduleProps.put("JES_JobTrigger","");
        sheduleProps.put("JES_JobWorkspaceServerName","");
        
        sheduleProps.put("JF_JobID","");
        sheduleProps.put("JF_JobName","");
        sheduleProps.put("JF_JobSASFolderPath","");
        sheduleProps.put("JF_JobServerName","");
        sheduleProps.put("JF_JobTrigger","");
        
        sheduleProps.put("JF_FlowID","");
        sheduleProps.put("JF_FlowName","");
        sheduleProps.put("JF_FlowSASFolderPath","");
        sheduleProps.put("JF_FlowServerName","");
        sheduleProps.put("JF_FlowTrigger","");
        
        return sheduleProps;
    }
}
