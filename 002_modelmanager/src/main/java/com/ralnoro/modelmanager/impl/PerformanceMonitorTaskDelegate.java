package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.core.Constants;
import com.ralnoro.analytics.modelmanager.core.PreconditionNotMeetException;
import com.ralnoro.analytics.modelmanager.core.UUIDInfoImpl;
import com.ralnoro.analytics.modelmanager.metadata.ColumnDTO;
import com.ralnoro.analytics.modelmanager.metadata.ContactVO;
import com.ralnoro.analytics.modelmanager.metadata.MMContentInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMDataModel;
import com.ralnoro.analytics.modelmanager.metadata.MMPhysicalTableInterface;
import com.ralnoro.analytics.modelmanager.metadata.PMDataSourceVO;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.PerformanceMonitorInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectGroupInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.score.ExecutionResultsImpl;
import com.ralnoro.analytics.modelmanager.server.Configuration;
import com.ralnoro.analytics.modelmanager.server.Executor;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.modelmanager.client.PerformanceMonitorTaskServiceInterface;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.domain.PMDataDTO;
import com.ralnoro.modelmanager.domain.PMExecutionLog;
import com.ralnoro.modelmanager.domain.PerformanceMonitorTaskDTO;
import com.ralnoro.modelmanager.domain.ProjectGroupMissingMap;
import com.ralnoro.modelmanager.domain.PublishModelToDatabaseDTO;
import com.ralnoro.modelmanager.util.JobUtil;
import com.ralnoro.modelmanager.ws.client.JobManagementServiceInterface;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.job.types.MMJobConstants;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobInfo;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobStatus;
import com.ralnoro.modelmanager.ws.client.job.types.StringList;
import com.ralnoro.scheduler.model.TriggerEventInfo;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.svcs.audit.client.AuditableAction;
import com.ralnoro.text.Message;

import java.io.StringReader;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;
import org.apache.log4j.Logger;

public class PerformanceMonitorTaskDelegate extends MMFolderDelegate  implements PerformanceMonitorTaskServiceInterface{
	
	private static final String TASK_EXEC_OK_FLAG = "performance monitor execution completed successfully"; 
	 
	public static final String KEY_MM_AA_ADJUSTED = "_mm_aa_adjusted";
	public static final String KEY_MM_AA_MIN = "_mm_aa_min";
	public static final String KEY_MM_AA_MAX = "_mm_aa_max";
	public static final String KEY_MM_AA_BINS = "_mm_aa_bins";
	
	private Executor executor;
	private Configuration configuration;
	private ProjectServiceInterface projectService;
	private JobManagementServiceInterface jobService;
	private Logger logger = Logger.getLogger(this.getClass());
	
	@Override
	public PerformanceMonitorTaskDTO getPerformanceMonitorTaskDTO(String id) throws PreconditionNotMeetException{
		PerformanceMonitorTaskDTO rtnVal = new PerformanceMonitorTaskDTO();
		
		try{
			PerformanceMonitorInterface performanceFolder = (PerformanceMonitorInterface)getMmRepository().getObject(id);
			FolderInterface selectedFolder = performanceFolder.getParent();
			if(selectedFolder.getType().equals("Project")){				
				rtnVal = getPerformanceMonitorTaskDTOByProjectId(selectedFolder.getPathUrl().toString());
			}else if(selectedFolder.getType().equals("projectgroup")){
				rtnVal = getPerformanceMonitorTaskDTOByProjectGroupId(selectedFolder.getPathUrl().toString());
			}
			
			return rtnVal;
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}
	
	public PerformanceMonitorTaskDTO getPerformanceMonitorTaskDTOByProjectId(String id){
		PerformanceMonitorTaskDTO rtnVal = new PerformanceMonitorTaskDTO();		
		try{
			ProjectInterface project = (ProjectInterface)getMmRepository().getObject(id);
			PerformanceMonitorInterface performanceFolder = project.getPerformanceMonitorFolder();
			handleMigration(performanceFolder); //Perform migration from old implementation to new one are all here.
			
			List<String> taskInputVariables = performanceFolder.getInputVariableNames();
			List<String> taskOutputVariables = performanceFolder.getOutputVariableNames();
			
			//Handle input variables...
			Map<Variable, Boolean> inputVariables = new LinkedHashMap<Variable, Boolean>();
			for(Variable inputVariable : project.getProjectInputVars()){
				boolean selected = false;
				for(String inputVariableInUse : taskInputVariables){
					if(inputVariable.getName().equals(inputVariableInUse)){
						selected = true;
						rtnVal.inputVariablesInUse.add(inputVariable.getName());
						break;
					}					
				}
				inputVariables.put(inputVariable, selected);				
			}
			rtnVal.projectInputVariables = inputVariables;
			
			//Handle output variables...
			Map<Variable, Boolean> outputVariables = new LinkedHashMap<Variable,Boolean>();
			for(Variable outputVariable : project.getProjectOutputVars()){
				boolean selected = false;				
				for(String outputVariableInUse : taskOutputVariables){
					if(outputVariable.getName().equals(outputVariableInUse)){
						selected = true;
						rtnVal.outputVariablesInUse.add(outputVariable.getName());
						break;
					}
				}
				outputVariables.put(outputVariable, selected);
			}
			rtnVal.projectOutputVariables = outputVariables;
			
			//Handle condition attributes
			if(performanceFolder.getCharacteristicAlertCondition() == null || "".equals(performanceFolder.getCharacteristicAlertCondition())){
				performanceFolder.initializeConditionProperties();
			}
			rtnVal.characteristicAlertCondition = performanceFolder.getCharacteristicAlertCondition();				
			rtnVal.characteristicWarningCondition = performanceFolder.getCharacteristicWarningCondition();
			rtnVal.stabilityAlertCondition = performanceFolder.getStabilityAlertCondition();
			rtnVal.stabilityWarningCondition = performanceFolder.getStabilityWarningCondition();
			rtnVal.assessmentAlertCondition = performanceFolder.getAssessmentAlertCondition();
			rtnVal.assessmentWarningCondition = performanceFolder.getAssessmentWarningCondition();
			
			rtnVal.dataSource = performanceFolder.getDataSource();
			rtnVal.dataCollectionDate = performanceFolder.getDataCollectionDate();
			rtnVal.dateLabel = performanceFolder.getDateLabel();
			rtnVal.dsList = getDatasourceList(performanceFolder);
			rtnVal.runScoringFlag = performanceFolder.getRunScoringFlag();
			rtnVal.contacts = performanceFolder.getContacts();
			rtnVal.modelUUID = performanceFolder.getModelUUID();
			rtnVal.workspaceServer = performanceFolder.getWorkspaceServer();
			
			//Handle challenger and champion models; if no model is selected, default to the champion model
			if(project.getDefaultScoringVersion() != null && project.getDefaultScoringVersion().getChampionModel() != null){
				if(rtnVal.modelUUID == null || "".equals(rtnVal.modelUUID)){
					rtnVal.modelUUID = project.getDefaultScoringVersion().getChampionModel().getGUID();	
				}				
				rtnVal.models = getChampionAndChallengerModels(project);
			}
			
			// Support High performance scoring selection
			rtnVal.isHPUsed = performanceFolder.isHPUsed();
			rtnVal.isFirstTimeDefine = performanceFolder.isFirstTimeDefine();
			
			rtnVal.dataSourceType = performanceFolder.getDataSourceType();
			rtnVal.library = performanceFolder.getLibrary();
			rtnVal.prefixToRemove = performanceFolder.getPrefixToRemove();
			rtnVal.isDashboardAuto = performanceFolder.isDashboardAuto();
			
			return rtnVal;
		}catch(Exception e){
			throw new RuntimeException(e);
		}		
	}
	
	public PerformanceMonitorTaskDTO getPerformanceMonitorTaskDTOByProjectGroupId(String id) throws PreconditionNotMeetException{
		PerformanceMonitorTaskDTO rtnVal = new PerformanceMonitorTaskDTO();		
		try{
			long startTime=System.currentTimeMillis();
			logger.debug("before getObject");
			ProjectGroupInterface projectGroup = (ProjectGroupInterface)getMmRepository().getObject(id);
			logger.debug("getObject took :"+(System.currentTimeMillis()-startTime)+"ms");
			
			rtnVal.modelFunction = projectGroup.getModelFunction();
			
			startTime=System.currentTimeMillis();
			logger.debug("before getProjectsList");
			
			List<ProjectInterface> projects = getProjectsList(projectGroup);
			logger.debug("getProjectsList took :"+(System.currentTimeMillis()-startTime)+"ms");
			
			if(projects == null || projects.size() == 0){
				return null;
			}
			
			
			startTime=System.currentTimeMillis();
			logger.debug("before getMonitorFolder");
			PerformanceMonitorInterface performanceFolder = getMonitorFolder(projectGroup);
			logger.debug("getMonitorFolder took :"+(System.currentTimeMillis()-startTime)+"ms");
			
			startTime=System.currentTimeMillis();
			logger.debug("before getInput/Output vars");
			
			List<String> taskInputVariables = performanceFolder.getInputVariableNames();
			List<String> taskOutputVariables = performanceFolder.getOutputVariableNames();
			
			//Handle input/output variables
			Map<Variable, Boolean> inputVariables = new LinkedHashMap<Variable, Boolean>();
			Map<Variable, Boolean> outputVariables = new LinkedHashMap<Variable, Boolean>();
			
			Variable[] projectInputVariables = null; 
			Variable[] projectOutputVariables = null;
			Set<Variable> allProjectInputVariableSet = new HashSet<Variable>();
			Set<Variable> allProjectOutputVariableSet = new HashSet<Variable>();
			logger.debug("getInput/OutputVars took :"+(System.currentTimeMillis()-startTime)+"ms");
			
			startTime=System.currentTimeMillis();
			logger.debug("before setInput/Output vars");
			for(ProjectInterface project:projects) {
				
				projectInputVariables = project.getProjectInputVars();
				
				for(Variable inputVariable : projectInputVariables){	
					
					boolean selected = false;
					if(isNotDuplicateProjectInputVariable(inputVariable, allProjectInputVariableSet)) {
						allProjectInputVariableSet.add(inputVariable);
						for(String inputVariableInUse : taskInputVariables){
							
							if(inputVariable.getName().equals(inputVariableInUse)){
								selected = true;
								rtnVal.inputVariablesInUse.add(inputVariable.getName());
								break;
							}
						}		
						
						inputVariables.put(inputVariable, selected);				
						
					}
				}			
			
				//Handle output variables...
				
				projectOutputVariables = project.getProjectOutputVars();
			
				for(Variable outputVariable : projectOutputVariables){
					boolean selected = false;		
					
					if(isNotDuplicateProjectInputVariable(outputVariable, allProjectOutputVariableSet)) {
						allProjectOutputVariableSet.add(outputVariable);
						
						for(String outputVariableInUse : taskOutputVariables){
							if(outputVariable.getName().equals(outputVariableInUse)){
								selected = true;
								rtnVal.outputVariablesInUse.add(outputVariable.getName());
								break;
							}
						}
						
						outputVariables.put(outputVariable, selected);
					}
				}
			}
			logger.debug("setInput/OutputVars took :"+(System.currentTimeMillis()-startTime)+"ms");
				
			startTime=System.currentTimeMillis();
			logger.debug("before set project champions");
			
			long startTime1=System.currentTimeMillis();
			logger.debug("before getDefaultScoringVersion");
			
			rtnVal.models = new ArrayList<PublishModelToDatabaseDTO>();
			
			VersionInterface championVersion;
			for(ProjectInterface project:projects) {						
				 championVersion = project.getDefaultScoringVersion();				
				if (championVersion == null || championVersion.getChampionModel() == null) {
					rtnVal.allProjectsWithChampionSet = false;
					logger.debug("getDefaultScoringVersion with no champion took :"+(System.currentTimeMillis()-startTime1)+"ms");
					continue;
				}
				
				logger.debug("getDefaultScoringVersion with champion took :"+(System.currentTimeMillis()-startTime1)+"ms");
				startTime1=System.currentTimeMillis();				
				
				rtnVal.models.add(projectService.getChampionModel(project.getPathUrl().toString(), true));
				logger.debug("getChampionModel took :"+(System.currentTimeMillis()-startTime1)+"ms");
				startTime1=System.currentTimeMillis();
				
				rtnVal.modelUUIDs.put(project.getPathUrl().toString(), championVersion.getChampionModel().getGUID());
				logger.debug("set modelUUIDs took :"+(System.currentTimeMillis()-startTime1)+"ms");
				
			}
			
			logger.debug("set project champions took :"+(System.currentTimeMillis()-startTime)+"ms");
			
					
			rtnVal.projectInputVariables = inputVariables;
			rtnVal.projectOutputVariables = outputVariables;
			
			//Handle condition attributes
			if(performanceFolder.getCharacteristicAlertCondition() == null || "".equals(performanceFolder.getCharacteristicAlertCondition())){
				performanceFolder.initializeConditionProperties();
			}
				
			startTime=System.currentTimeMillis();
			logger.debug("before setting properties");
			
			rtnVal.targetLevel = this.getProjectGroupLevelPropertyBySubprojects(projects, "ClassTargetLevel");
			rtnVal.targetVariable = this.getProjectGroupLevelPropertyBySubprojects(projects, "ClassTargetVar");
			rtnVal.targetEventValue = this.getProjectGroupLevelPropertyBySubprojects(projects, "ClassTargetEvent");
			rtnVal.outputProbVariable = this.getProjectGroupLevelPropertyBySubprojects(projects, "EventProbabilityRole");
			rtnVal.outputPredictionVariable = this.getProjectGroupLevelPropertyBySubprojects(projects, "PredictionRole");
			
			rtnVal.characteristicAlertCondition = performanceFolder.getCharacteristicAlertCondition();
			rtnVal.characteristicWarningCondition = performanceFolder.getCharacteristicWarningCondition();
			rtnVal.stabilityAlertCondition = performanceFolder.getStabilityAlertCondition();
			rtnVal.stabilityWarningCondition = performanceFolder.getStabilityWarningCondition();
			rtnVal.assessmentAlertCondition = performanceFolder.getAssessmentAlertCondition();
			rtnVal.assessmentWarningCondition = performanceFolder.getAssessmentWarningCondition();
			
			rtnVal.dataSource = performanceFolder.getDataSource();
			rtnVal.dataCollectionDate = performanceFolder.getDataCollectionDate();
			rtnVal.dateLabel = performanceFolder.getDateLabel();
			rtnVal.runScoringFlag = performanceFolder.getRunScoringFlag();			
			rtnVal.dsList = getDatasourceList(performanceFolder);
			rtnVal.contacts = performanceFolder.getContacts();
			rtnVal.isHPUsed = performanceFolder.isHPUsed();
			logger.debug("setting properties took :"+(System.currentTimeMillis()-startTime)+"ms");
			
			return rtnVal;
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}
	
	public List<String> getApplicationServerList() throws RemoteException, com.ralnoro.services.ServiceException {
		try{			
           StringList names = getJobService().getServerContextNames();
           List<String> nameList = names.getItem();
           return nameList;
		}
		catch(MMServiceException ex) {
			throw new com.ralnoro.services.ServiceException(ex);
		}
		   
	}	

	public List<String> getSchedulingServerNames() throws RemoteException, com.ralnoro.services.ServiceException{
		try{			
	           StringList names = getJobService().getSchedulingServerNames();
	           List<String> nameList = names.getItem();
	           return nameList;
			}
			catch(MMServiceException ex) {
				throw new com.ralnoro.services.ServiceException(ex);
			}
	}

	public List<String> getBatchServerNames() throws RemoteException,
			ServiceException {
		try{			
	           StringList names = getJobService().getBatchServerNames();
	           List<String> nameList = names.getItem();
	           return nameList;
			}
			catch(MMServiceException ex) {
				throw new com.ralnoro.services.ServiceException(ex);
			}
	}


	private boolean isNotDuplicateProjectInputVariable(Variable variable, Set<Variable> allProjectInputVariableSet) {
		
		boolean isNotDuplicate = true;
	
		String variableName = variable.getName();		
		
		for(Variable variableInSet : allProjectInputVariableSet) {			
			if(variableName.equalsIgnoreCase(variableInSet.getName())) {				
				isNotDuplicate = false;
				break;
			}
		}	
		
		return isNotDuplicate;
						
	}
	
	private Set<ProjectInterface> getProjects(ProjectGroupInterface projectGroup) throws com.ralnoro.services.ServiceException, RemoteException{
		Set<ProjectInterface> projects = new HashSet<ProjectInterface>();
		List<FolderInterface> subfolders = projectGroup.getSubfolders();
		for(FolderInterface folder : subfolders){
			if(folder.getType().equals("Project")){
				projects.add((ProjectInterface)folder);
			}
		}
		return projects;
	}
	
	private List<ProjectInterface> getProjectsList(ProjectGroupInterface projectGroup) throws com.ralnoro.services.ServiceException, RemoteException{
		List<ProjectInterface> projects = new ArrayList<ProjectInterface>();
		List<FolderInterface> subfolders = projectGroup.getSubfolders();
		for(FolderInterface folder : subfolders){
			if(folder.getType().equals("Project")){
				projects.add((ProjectInterface)folder);
			}
		}
		return projects;
	}
	
	private PerformanceMonitorInterface getMonitorFolder(ProjectGroupInterface projectGroup) throws RemoteException, com.ralnoro.services.ServiceException{
		PerformanceMonitorInterface rtnVal = null;		
		List<FolderInterface> subfolders = projectGroup.getSubfolders();
		for(FolderInterface folder : subfolders){
			if(folder.getType().equals("PerformanceMonitor")){
				rtnVal = (PerformanceMonitorInterface)folder;
			}
		}
		if(rtnVal == null){
			rtnVal = getMmRepository().createPerformanceMonitorFolder(projectGroup);
		}
		return rtnVal;
	}
	
	// for migration
	private List<PMDataSourceVO> getDatasourceList(PerformanceMonitorInterface performanceFolder) throws RemoteException{
			
		List<PMDataSourceVO> r = performanceFolder.getDataSources();
		if (r == null || r.size() == 0){
			// for migration. If doesn't find data sources in meta, try to migrate old data source
			r = new ArrayList<PMDataSourceVO>();
			String ds = performanceFolder.getDataSource();
			if(ds != null && !ds.equals("")){
				PMDataSourceVO vo = new PMDataSourceVO();
				vo.dataSource = ds;
				vo.collectionDate = performanceFolder.getDataCollectionDate();
				vo.reportLabel = performanceFolder.getDateLabel();
				r.add(vo);
			}
		}
		return r;
	}
	
	public void savePerformanceMonitorTask(String id, PerformanceMonitorTaskDTO taskDto) throws PreconditionNotMeetException{
		try{
		
			PerformanceMonitorInterface performanceFolder = (PerformanceMonitorInterface)getMmRepository().getObject(id);
			ProjectInterface project = (ProjectInterface)performanceFolder.getParent();			
			if(taskDto.dsList != null && taskDto.dsList.size()>0){
				//persist last data source to old attributes.
				PMDataSourceVO vo = taskDto.dsList.get(taskDto.dsList.size()-1);
				taskDto.dataSource = vo.dataSource;
				taskDto.dataCollectionDate= vo.collectionDate;
				if(taskDto.dataCollectionDate== null) taskDto.dataCollectionDate = new Date();
				taskDto.dateLabel = vo.reportLabel;
			}
			persistAttributes(performanceFolder, taskDto);
			String urlRegistry = executor.getDataStepLogonStatment(false);	
			String code =  urlRegistry + generatePerformanceMonitorTaskCode(project, taskDto, false);
			
			performanceFolder.addTextFile(new ReaderAdapter(new StringReader(Utility.maskPassword(code))),"PerformanceMonitor.sas", true);
			String auditInfo = Message.format(RB.getStringResource("performance.definition.set.fmt.txt"), new Object[] { project.getName() });
			 addAuditRecorder(project.getName(),
					"SavePerformanceDefinition", auditInfo, AuditableAction.SAVE
					.toString());
			
		}catch(Exception e){
			throw new RuntimeException(e);
		}	
	}
	
	public MmJobDTO getJob(String taskId){
		try{
			PerformanceMonitorInterface pmi = (PerformanceMonitorInterface)getMmRepository().getObject(taskId);
			ProjectInterface project = (ProjectInterface)pmi.getParent();		
			
			PerformanceMonitorTaskDTO taskDto = getPerformanceMonitorTaskDTO(taskId);
			
			if(((taskDto.dataSource == null || taskDto.dataSource.length()<1) && taskDto.dataSourceType == Constants.DataSourceType.STATIC_DATA_SOURCE)){
				throw new PreconditionNotMeetException(RB.getStringResource("PerformanceForm.msg.pls.define.before.execute.txt"));
			}
			
			validation(project, taskDto);
			
			String sasCode=generatePerformanceMonitorTaskCode(project, taskDto, false);
		
			return createJob(project, pmi, taskDto, sasCode);
		}catch(Throwable t){
			throw new RuntimeException(t);
		}
	}
	
	private MmJobDTO createJob(ProjectInterface project, PerformanceMonitorInterface pmi,
			PerformanceMonitorTaskDTO taskDto, String sasCode)
			throws RemoteException, com.ralnoro.services.ServiceException {
		
		getRemoteModelManagement().getUserSessionFactory().getLocalUser();
		
		// save code to smm
		String urlRegistry= executor.getDataStepLogonStatment(true);
		String urlRegistry2 = executor.getDataStepLogonStatment(false);
		// mask password
		ContentInterface codeCont = pmi.addTextFile(new ReaderAdapter(new StringReader(Utility.maskPassword(urlRegistry2+sasCode))),"PerformanceMonitor.sas",true);
		List versionNames = codeCont.getPreviousVersionNames();		
		
		
		// put code to jobDTO
		MmJobDTO job = new MmJobDTO();
		job.setCodeLocation(codeCont.getPathUrl().getAbsolutePath());
		job.setCodeVersion(versionNames.get(versionNames.size()-1)+"");	
		
		String code = urlRegistry+sasCode;
		job.getSASCodes().add(code);
		
		// fill other info to job DTO
		job.setJobName(pmi.getName());
		job.setJobUuid(pmi.getGUID());
		job.setWorkspaceServer(pmi.getWorkspaceServer());
		
		job.setProjectName(project.getName());
		job.setProjectUuid(project.getGUID());
		// the model is looked up only within this project
		String uuid = taskDto.modelUUID;
		if(uuid == null){
			uuid = (String)taskDto.modelUUIDs.get(project.getPathUrl().toString());
		}
		AnalyticalModelInterface model = (AnalyticalModelInterface)getMmRepository().getObjectByUUID(uuid, new String[]{project.getEntityKey()});
		VersionInterface version = model.findParentVersion();
		job.setVersionName(version.getName());
		job.setVersionUuid(version.getGUID());
		job.setWebDavID(pmi.getPathUrl().toString());
		job.setWebDavPath(UUIDInfoImpl.getInstance().getSMMPath(pmi.getEntityKey()));
		return job;
	}
	
	public MmJobDTO updateJobLog(String log, String taskId) throws RemoteException, com.ralnoro.services.ServiceException{
		PerformanceMonitorInterface pmi = (PerformanceMonitorInterface)getMmRepository().getObject(taskId);
		
		MmJobDTO job = new MmJobDTO();
		ContentInterface logCI = pmi.addTextFile(new ReaderAdapter(new StringReader(Utility.processLog(log))),"PerformanceMonitor.log",true);
		job.setLogLocation(logCI.getPathUrl().getAbsolutePath());
		List logVersions = logCI.getPreviousVersionNames();	
		job.setLogVersion(logVersions.get(logVersions.size()-1)+"");
		
		// fill other info to job DTO
		job.setWebDavID(taskId);
		job.setWebDavPath(UUIDInfoImpl.getInstance().getSMMPath(pmi.getEntityKey()));
		return job;
	}
	
	public PMExecutionLog executePerformanceMonitorTask(String id) {
		try{
			PerformanceMonitorInterface performanceFolder = (PerformanceMonitorInterface)getMmRepository().getObject(id);
			ProjectInterface project = (ProjectInterface)performanceFolder.getParent();
			
			PerformanceMonitorTaskDTO taskDto = getPerformanceMonitorTaskDTO(id);
			
			validation(project, taskDto);
			
			String sasCode=generatePerformanceMonitorTaskCode(project, taskDto, false);
			
			MmJobDTO job = createJob(project, performanceFolder, taskDto, sasCode);
			job.setActionType(MMJobConstants.ACTION_TYPE_PERFORMANCE);
			MmJobStatus jobStatus=jobService.deployMMScoringJobImmediateWait(job);
			
			if("Completed".equalsIgnoreCase(jobStatus.getJobStatus())) {
			
				ContentInterface logCI = performanceFolder.addTextFile(new ReaderAdapter(new StringReader(JobUtil.getLog(jobStatus))),"PerformanceMonitor.log",true);
				job.setLogLocation(logCI.getPathUrl().getAbsolutePath());
				List logVersions = logCI.getPreviousVersionNames();	
				job.setLogVersion(logVersions.get(logVersions.size()-1)+"");
				
				//pickup the .lst file
				ContentInterface resultCI = performanceFolder.addTextFile(new ReaderAdapter(new StringReader(JobUtil.getResult(jobStatus))),"PerformanceMonitor.lst",true);
				job.setOutputLocation(resultCI.getPathUrl().getAbsolutePath());
				List resultVersions = resultCI.getPreviousVersionNames();	
				job.setOutputVersion(resultVersions.get(resultVersions.size()-1)+"");
				
				JobUtil.updateJobWithExecStatus(job, jobStatus);					
				jobService.updateJobLog(job);
			}
			
			boolean hasSASError = JobUtil.hasSASError(jobStatus);			
			String log = JobUtil.getLog(jobStatus);
			
			PMExecutionLog result = new PMExecutionLog(log, hasSASError, hasSASError);			
			
			if(hasSASError) { // without the completion flag the monitor itself failed, otherwise the dashboard did
				int taskFlag = log.indexOf(TASK_EXEC_OK_FLAG);
				if(taskFlag<0) {
					result.perfError = true;
				}
				
				if(!result.perfError) {					
					result.dashboardError = true;							
				}										
			}			
			return result;
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}
	
	public void savePerformanceMonitorTaskForProjectGroup(String projGroupId, PerformanceMonitorTaskDTO taskDto) {
		try{
			ProjectGroupInterface projectGroup = (ProjectGroupInterface)getMmRepository().getObject(projGroupId);
			PerformanceMonitorInterface projectGroupPerformanceFolder = getMonitorFolder(projectGroup);
			
			persistAttributes(projectGroupPerformanceFolder, taskDto);
			
			Set<ProjectInterface> projects = getProjects(projectGroup);
			for(ProjectInterface project : projects){
				
				if(taskDto.targetLevel != null && taskDto.targetLevel.trim().length()>0) project.setMMAttribute("ClassTargetLevel", taskDto.targetLevel);
				if(taskDto.targetVariable != null && taskDto.targetVariable.trim().length()>0) project.setMMAttribute("ClassTargetVar", taskDto.targetVariable);
				if(taskDto.targetEventValue != null && taskDto.targetEventValue.trim().length()>0) project.setMMAttribute("ClassTargetEvent", taskDto.targetEventValue);
				if(taskDto.outputProbVariable != null && taskDto.outputProbVariable.trim().length()>0) project.setMMAttribute("EventProbabilityRole", taskDto.outputProbVariable);
				if(taskDto.outputPredictionVariable != null && taskDto.outputPredictionVariable.trim().length()>0) project.setMMAttribute("PredictionRole", taskDto.outputPredictionVariable);
				project.update();
				project.refresh();
			
				persistAttributesToProjectFromProjectGroup(project, taskDto);
		
				if((taskDto.dataSource== null || taskDto.dataSource.length()<1) && taskDto.dataSourceType == Constants.DataSourceType.STATIC_DATA_SOURCE){
					throw new PreconditionNotMeetException(RB.getStringResource("PerformanceForm.msg.pls.define.before.execute.txt"));
				}
			}
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}

	public List<PublishModelToDatabaseDTO> executePerformanceMonitorTaskForProjectGroup(String projGroupId, PerformanceMonitorTaskDTO taskDto) {
		try{
			
			ProjectGroupInterface projectGroup = (ProjectGroupInterface)getMmRepository().getObject(projGroupId);
			PerformanceMonitorInterface projectGroupPerformanceFolder = getMonitorFolder(projectGroup);
			
			persistAttributes(projectGroupPerformanceFolder, taskDto);
			
			projectGroup.setTargetLevel(taskDto.targetLevel);
			projectGroup.setTargetVariable(taskDto.targetVariable);
			projectGroup.setTargetEventValue(taskDto.targetEventValue);
			projectGroup.setOutputProbVariable(taskDto.outputProbVariable);
			projectGroup.setOutputPredictionVariable(taskDto.outputPredictionVariable);			
			
			Set<ProjectInterface> projects = getProjects(projectGroup);
			for(ProjectInterface project : projects){
				
				if(taskDto.targetLevel != null && taskDto.targetLevel.trim().length()>0) project.setMMAttribute("ClassTargetLevel", taskDto.targetLevel);
				if(taskDto.targetVariable != null && taskDto.targetVariable.trim().length()>0) project.setMMAttribute("ClassTargetVar", taskDto.targetVariable);
				if(taskDto.targetEventValue != null && taskDto.targetEventValue.trim().length()>0) project.setMMAttribute("ClassTargetEvent", taskDto.targetEventValue);
				if(taskDto.outputProbVariable != null && taskDto.outputProbVariable.trim().length()>0) project.setMMAttribute("EventProbabilityRole", taskDto.outputProbVariable);
				if(taskDto.outputPredictionVariable != null && taskDto.outputPredictionVariable.trim().length()>0) project.setMMAttribute("PredictionRole", taskDto.outputPredictionVariable);
				project.update();
				project.refresh();
			
				PerformanceMonitorInterface performanceFolder = (PerformanceMonitorInterface)project.getPerformanceMonitorFolder();
				persistAttributesToProjectFromProjectGroup(project, taskDto);
		
				if(!((taskDto.dataSource!= null && taskDto.dataSource.length()>=1) || taskDto.dataSourceType != Constants.DataSourceType.STATIC_DATA_SOURCE)){
					throw new PreconditionNotMeetException(RB.getStringResource("PerformanceForm.msg.pls.define.before.execute.txt"));
				}
				
				PerformanceMonitorTaskDTO projTaskDto = getPerformanceMonitorTaskDTOByProjectId(project.getPathUrl().toString());
							
				String sasCode=generatePerformanceMonitorTaskCode(project, projTaskDto, true);
				
				MmJobDTO job = createJob(project, performanceFolder, projTaskDto, sasCode);
				job.setActionType(MMJobConstants.ACTION_TYPE_PERFORMANCE);
				MmJobStatus jobStatus=jobService.deployMMScoringJobImmediateWait(job);
				
				if("Completed".equalsIgnoreCase(jobStatus.getJobStatus())) {
				
					ContentInterface logCI = performanceFolder.addTextFile(new ReaderAdapter(new StringReader(JobUtil.getLog(jobStatus))),"PerformanceMonitor.log",true);
					job.setLogLocation(logCI.getPathUrl().getAbsolutePath());
					List logVersions = logCI.getPreviousVersionNames();	
					job.setLogVersion(logVersions.get(logVersions.size()-1)+"");
					
					job.setOutputLocation("MM_JOB_NA");
					job.setOutputVersion("MM_JOB_NA");
					
					JobUtil.updateJobWithExecStatus(job, jobStatus);					
					jobService.updateJobLog(job);
				}
				
				boolean hasSASError = JobUtil.hasSASError(jobStatus);
				
				// update the status of this project's champion model
				for(PublishModelToDatabaseDTO model : taskDto.models){
					
					if(model.getModelUUID().equals(taskDto.modelUUIDs.get(project.getPathUrl().toString()))){
						if(hasSASError){
							model.setStatus("FAILD");
						}else{
							model.setStatus("Completed");
						}
						break;
					}
				}
				
			}
	
			return taskDto.models;
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}

	private String validateDataSource(ProjectInterface project, String datasoureName, List<ColumnDTO> columms, List<String> inputVariableInUse) throws RemoteException, com.ralnoro.services.ServiceException
	{	
		String message= "";		
		Iterator<ColumnDTO> iterator = columms.iterator();
		List<String> columnNames= new ArrayList<String> ();
		ColumnDTO column = null;
		String columnName = null;
		while(iterator.hasNext()) {			
			column = iterator.next();
			columnName = column.getName();
			columnNames.add(columnName);			
		}	
		
		boolean existtargetVariable = false;
		String noExistInputVariable = null;
		
		Map<String,Object> projectProperties = project.getProperties();
		String targetVar = (String)projectProperties.get("ClassTargetVar");
		if("prediction".equals(project.getModelFunction())){
			existtargetVariable = true;
		}else if("classification".equals(project.getModelFunction())){			
			for(Iterator<String> columnNamesIterator = columnNames.iterator(); columnNamesIterator.hasNext();) {			
				columnName = columnNamesIterator.next();	
				if(targetVar.equalsIgnoreCase(columnName)) {
					existtargetVariable = true;
					break;
				}
			}			
		}
		
		String inputVariableName = null;		
		StringBuffer buffer= new StringBuffer();
		boolean exist = false;
		int index = 0;
		int size = columnNames.size();
		int inputSize = inputVariableInUse.size();
		int noExistInputNumber = 0;
		for(int number=0; number<inputSize; number++) {
			inputVariableName = (String)inputVariableInUse.get(number);
			index=0;
			exist=false;			
			while(index<size) {
				columnName = (String)columnNames.get(index++);				
				if(inputVariableName.equalsIgnoreCase(columnName)) {	
					exist = true;
					break;
				}
			}			
			if(!exist) {
				++noExistInputNumber;
				buffer.append(inputVariableName);				
				if(number!=(inputSize-1)) {
					buffer.append(System.getProperty("line.separator"));
				}
			}
		}	
		
		noExistInputVariable = buffer.toString();		
				
		if(!existtargetVariable) {
			message = message + MessageFormat.format(RB.getStringResource("PerformanceForm.validate.target.variable.error.fmt.txt"),targetVar) + System.getProperty("line.separator");
		}
		
		if(noExistInputNumber>0) {
			if(noExistInputNumber>1) {
				noExistInputVariable = System.getProperty("line.separator") + noExistInputVariable;
			}
			message = message + MessageFormat.format(RB.getStringResource("PerformanceForm.validate.project.input.variable.error.fmt.txt"), datasoureName, noExistInputVariable) + System.getProperty("line.separator");
		}
						
		return message;
	}
	
	public String validateLibrary(String projectId, PerformanceMonitorTaskDTO taskDto) throws RemoteException, ServiceException {				
		ProjectInterface project = (ProjectInterface)getMmRepository().getObject(projectId);
		SASLibraryInterface saslib = getLibrary(taskDto.library);
		if(saslib == null){
			return MessageFormat.format(RB.getStringResource("PerformanceForm.validate.lib.not.exist.fmt.txt"), taskDto.library);
		}
		
		// when data source type is change to dynamic sources, creates webdav libname statement
		Map<String, MMDataModel> dataModels = getRemoteModelManagement().getDataModelsFromDynamicLib(saslib.generateLibref(), saslib.getLibref());
		
		if(dataModels.size() == 0){
			return MessageFormat.format(RB.getStringResource("PerformanceForm.validate.lib.empty.fmt.txt"), taskDto.library);
		}		
		// validate the sas tables
		List<ColumnDTO> columms = new ArrayList<ColumnDTO>();
		for(String dsName : dataModels.keySet()){			
			columms.clear();
			MMDataModel dm = dataModels.get(dsName);
			for(int i=0; i<dm.getNumVars(); i++){
				ColumnDTO c = new ColumnDTO();
				c.setName(dm.getVarName(i));
				columms.add(c);
			}
			String message = validateDataSource(project, dsName, columms, taskDto.inputVariablesInUse);
			if(!message.equals("")) return message;
		}

		return "";
	}
	
	public String validateDataSourceCondition(String id, PerformanceMonitorTaskDTO taskDto) throws RemoteException, com.ralnoro.services.ServiceException
	{				
		PerformanceMonitorInterface performanceFolder = (PerformanceMonitorInterface)getMmRepository().getObject(id);
		ProjectInterface project = (ProjectInterface)performanceFolder.getParent();
		MMPhysicalTableInterface physicalTable = getRemoteModelManagement().getPhysicalTableInterface(taskDto.dataSource);
		String message = validateDataSource(project, taskDto.dataSource, physicalTable.getColumns(), taskDto.inputVariablesInUse);
		if(message.length()>0) return message;
		
		
		// check if the table is empty
		int lastDot = taskDto.dataSource.lastIndexOf('.');
		String tableName = taskDto.dataSource.substring(lastDot+1).replace(Constants.NONE_METADATA_MARK, "");		
		String libname = physicalTable.getLibrefStatement();
		
		ExecutionResultsImpl result = this.getExecutor().operationWithSession("select * from " + physicalTable.getLibref() + "." + tableName, tableName, libname, 0, 1, false);
		if(result.hasSASError() || result.getDataModel() == null){
			return MessageFormat.format(RB.getStringResource("PerformanceForm.validate.query.datasource.empty.error.fmt.txt"), taskDto.dataSource);			
		} else if(result.getDataModel().getNumObs() == 0){
			return MessageFormat.format(RB.getStringResource("PerformanceForm.validate.datasource.empty.error.fmt.txt"), taskDto.dataSource);
		}
		
			
		// clear all message
		message="";		
		return message;
	}	
	
		
	public String validateDataSourceConditionForGroupProject(String projGroupId, PerformanceMonitorTaskDTO taskDto) throws RemoteException, com.ralnoro.services.ServiceException
	{	
		boolean existtargetVariable = false;
		String message="";
		String noExistInputVariable = null;
		
		ProjectGroupInterface projectGroup = (ProjectGroupInterface)getMmRepository().getObject(projGroupId);						
		Set<ProjectInterface> projects = getProjects(projectGroup);
		
		MMPhysicalTableInterface physicalTable = getRemoteModelManagement().getPhysicalTableInterface(taskDto.dataSource);
		List<ColumnDTO> columms = physicalTable.getColumns();
		Iterator<ColumnDTO> iterator = columms.iterator();
		List<String> columnNames= new ArrayList<String> ();
		ColumnDTO column = null;
		String columnName = null;
		while(iterator.hasNext()) {			
			column = iterator.next();
			columnName = column.getName();
			columnNames.add(columnName);			
		}	
		
		if(taskDto.targetVariable != null && !"".equals(taskDto.targetVariable)){
			
			String targetVar = taskDto.targetVariable;
			for(Iterator<String> columnNamesIterator = columnNames.iterator(); columnNamesIterator.hasNext();) {			
				columnName = columnNamesIterator.next();	
				if(targetVar.equalsIgnoreCase(columnName)) {
					existtargetVariable = true;
					break;
				}
			}
			
			if(!existtargetVariable) {
				message = message + MessageFormat.format(RB.getStringResource("PerformanceForm.validate.target.variable.error.fmt.txt"),targetVar) + System.getProperty("line.separator");
			}									
		}else{
			for(ProjectInterface project : projects) {
				existtargetVariable = false;
					
				Map<String,Object> projectProperties = project.getProperties();
				String targetVar = (String)projectProperties.get("ClassTargetVar");
				if("prediction".equals(project.getModelFunction())){
					existtargetVariable = true;
				}else if("classification".equals(project.getModelFunction())){			
					for(Iterator<String> columnNamesIterator = columnNames.iterator(); columnNamesIterator.hasNext();) {			
						columnName = columnNamesIterator.next();	
						if(targetVar.equalsIgnoreCase(columnName)) {
							existtargetVariable = true;
							break;
						}
					}			
				}
				if(!existtargetVariable) {
					message = message + MessageFormat.format(RB.getStringResource("PerformanceForm.validate.target.variable.error.fmt.txt"),targetVar) + System.getProperty("line.separator");
				}							
				
			}	
		}				
		
		
		return message;			
	}
	
	private void persistAttributesToProjectFromProjectGroup(ProjectInterface project, PerformanceMonitorTaskDTO taskDto){					
		List<String> projectInputVariablesInUse = new ArrayList<String>();
		List<String> projectOutputVariablesInUse = new ArrayList<String>();
		
		try{
			//1. set the inputs and outputs variables...
			PerformanceMonitorInterface performanceFolder = (PerformanceMonitorInterface)project.getPerformanceMonitorFolder();
						
			for(Variable inputVariable : project.getProjectInputVars()){
				for(String inputVariableInUse : taskDto.inputVariablesInUse){
					if(inputVariable.getName().equals(inputVariableInUse)){
						projectInputVariablesInUse.add(inputVariableInUse);						
					}					
				}				
			}
			
			for(Variable outputVariable : project.getProjectOutputVars()){				
				for(String outputVariableInUse : taskDto.outputVariablesInUse){
					if(outputVariable.getName().equals(outputVariableInUse)){
						projectOutputVariablesInUse.add(outputVariableInUse);						
					}
				}				
			}
			
			if(taskDto.overrideAttributes == true) {
				performanceFolder.setCharacteristicAlertCondition(taskDto.characteristicAlertCondition);				
				performanceFolder.setCharacteristicWarningCondition(taskDto.characteristicWarningCondition);
				performanceFolder.setStabilityAlertCondition(taskDto.stabilityAlertCondition);
				performanceFolder.setStabilityWarningCondition(taskDto.stabilityWarningCondition);
				performanceFolder.setAssessmentAlertCondition(taskDto.assessmentAlertCondition);
				performanceFolder.setAssessmentWarningCondition(taskDto.assessmentWarningCondition);
			}
			
			
			performanceFolder.setInputVariableNames(projectInputVariablesInUse);			
			performanceFolder.setOutputVariableNames(projectOutputVariablesInUse);
		
			performanceFolder.setDataSource(taskDto.dataSource);
			performanceFolder.setDataCollectionDate(taskDto.dataCollectionDate);
			performanceFolder.setDateLabel(taskDto.dateLabel);
			performanceFolder.setDataSources(taskDto.dsList);
			performanceFolder.setRunScoringFlag(taskDto.runScoringFlag);
			performanceFolder.setContacts(taskDto.contacts);
			performanceFolder.setModelUUID((String)taskDto.modelUUIDs.get(project.getPathUrl().toString()));
			performanceFolder.setIsHPUsed(taskDto.isHPUsed);
	
			performanceFolder.update();
			performanceFolder.refresh();	
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}
	
	public void checkPrecondition(String id) throws PreconditionNotMeetException{
		try{
			MetadataInterface mi = getMmRepository().getObject(id);
			if(mi instanceof com.ralnoro.analytics.modelmanager.metadata.folder.ProjectGroupInterface){
				checkGroupPrecondition((ProjectGroupInterface)mi);
			}else if(mi instanceof com.ralnoro.analytics.modelmanager.metadata.folder.PerformanceMonitorInterface){
				PerformanceMonitorInterface performanceFolder = (PerformanceMonitorInterface)getMmRepository().getObject(id);
				FolderInterface selectedFolder = performanceFolder.getParent();				
				ProjectInterface project = (ProjectInterface)getMmRepository().getObject(selectedFolder.getPathUrl().toString());
				checkPrecondition(project, true);
			}
			
		}
		catch(PreconditionNotMeetException pe) {
			throw pe;
		}
		catch(Exception e){
			throw new RuntimeException(e);
		}
	}
	
	private void checkGroupPrecondition(ProjectGroupInterface projectGroup) throws RemoteException, com.ralnoro.services.ServiceException, PreconditionNotMeetException{
		String function = projectGroup.getModelFunction();
		if(!function.equalsIgnoreCase("classification") && !function.equalsIgnoreCase("prediction")){
			throw new PreconditionNotMeetException(RB.getStringResource("PerformanceTask.group.not.applicable.txt"));
		}
		
		List<FolderInterface> subfolders = projectGroup.getSubfolders();
		for(FolderInterface folder : subfolders){
			ProjectInterface project = null;
			if(folder.getType().equals("Project")){
				project = (ProjectInterface)folder;
				String msg = "";
				AnalyticalModelInterface model = project.getChampionModel();
				if(model == null){
					msg = msg + RB.getStringResource("ProjectGroup.PerformanceForm.msg.pls.set.champion.model.txt") + " ";
				}
				
				try{
					Map<String,Object> projectProperties = project.getProperties();				
					String targetLevel = (String)projectProperties.get("ClassTargetLevel");
					boolean isBinary = targetLevel == null || targetLevel.equals("") || "binary".equalsIgnoreCase(targetLevel);
					boolean isInterval = targetLevel == null || targetLevel.equals("") || "interval".equalsIgnoreCase(targetLevel);
					String func = (String)projectProperties.get("Function");
					
					if(("classification".equalsIgnoreCase(func) && isBinary) || ("prediction".equalsIgnoreCase(func) && isInterval)){										
						
					} else {
							msg = msg + RB.getStringResource("PerformanceTask.group.not.applicable.txt");							 			
					}
				}catch(Exception e){
					throw new RuntimeException(e);
				}
				
				if(!"".equals(msg)){
					throw new PreconditionNotMeetException(msg);
				}
			}
		}
	}
	
	private void checkProjectPrecondition(ProjectInterface project) throws PreconditionNotMeetException{
		
			String msg = "";
			try{
				AnalyticalModelInterface model = project.getChampionModel();
				if(model == null){
					msg = msg + RB.getStringResource("ProjectGroup.PerformanceForm.msg.pls.set.champion.model.txt");
				}
				
			}catch(Exception e){
				throw new RuntimeException(e);
			}
			
			if(!"".equals(msg)){
				throw new PreconditionNotMeetException(msg);
			}
	}
	
	
	private void checkPrecondition(ProjectInterface project, boolean checkCriteria) throws PreconditionNotMeetException{
	
		String msg = "";
		try{
			AnalyticalModelInterface model = project.getChampionModel(); 
			if(model == null){
					msg = msg + RB.getStringResource("PerformanceForm.msg.pls.set.champion.model.txt") + " " ;								
			}
			
			if(checkCriteria) {
				
				String modelFunc = project.getModelFunction();			
				Map<String,Object> projectProperties = project.getProperties();				
				String targetLevel = (String)projectProperties.get("ClassTargetLevel");				
				String func = (String)projectProperties.get("Function");
				if(("classification".equalsIgnoreCase(func) || "any".equalsIgnoreCase(func)) && "binary".equalsIgnoreCase(targetLevel) && "classification".equalsIgnoreCase(modelFunc)){					
					Object eventProbValue = projectProperties.get("EventProbabilityRole");
					String eventProbVar = eventProbValue == null ? null : eventProbValue.toString();					
					String targetEvent = (String)projectProperties.get("ClassTargetEvent");
					String targetVar = (String)projectProperties.get("ClassTargetVar");													
					
																	
					if(eventProbVar==null || eventProbVar.equals("")){						
						msg = msg + RB.getStringResource("PerformanceForm.msg.pls.input.event.probability.variable.txt") + System.getProperty("line.separator");
					}
					
					if(targetVar==null || targetVar.equals("")) {						
						msg = msg + RB.getStringResource("PerformanceForm.msg.pls.input.target.variable.txt") + System.getProperty("line.separator");						
					}
					
					if(targetEvent==null || targetEvent.equals("")) {						
						msg = msg + RB.getStringResource("PerformanceForm.msg.pls.input.target.event.txt") + System.getProperty("line.separator");
					}
				} else if(("prediction".equalsIgnoreCase(func) || "any".equalsIgnoreCase(func)) && "interval".equalsIgnoreCase(targetLevel) && "prediction".equalsIgnoreCase(modelFunc)){									
					String predictedVar = project.getPredictionRole();										
					
					if(predictedVar==null || predictedVar.equals("")){						
						msg = msg + RB.getStringResource("PerformanceForm.msg.pls.input.predicted.variable.txt") + System.getProperty("line.separator");
					}				
					
				}	else {
														
					msg = msg + RB.getStringResource("PerformanceTask.not.applicable.txt");
				}
			}
		}catch(Exception e){
			throw new RuntimeException(e);
		}
		
		if(!"".equals(msg)){
			throw new PreconditionNotMeetException(msg);
		}
	}
	
	private void validation(ProjectInterface project, PerformanceMonitorTaskDTO taskDto) throws RemoteException, com.ralnoro.services.ServiceException{
		if(!((taskDto.dataSource != null && taskDto.dataSource.length()>=1) || taskDto.dataSourceType != Constants.DataSourceType.STATIC_DATA_SOURCE)){
			throw new PreconditionNotMeetException(RB.getStringResource("PerformanceForm.msg.pls.define.before.execute.txt"));
		}
		
		// check if the selected model belongs to this project
		List<String> challengers = project.getChallengerModels();
		String championModelID = project.getChampionModel().getGUID();
		if(challengers != null && !challengers.contains(taskDto.modelUUID)
				&& !taskDto.modelUUID.equals(championModelID)
				|| challengers == null && !taskDto.modelUUID.equals(championModelID)){
			throw new PreconditionNotMeetException(RB.getStringResource("PerformanceForm.msg.model.not.qualified.txt"));
		}
	}
	
	private void persistAttributes(PerformanceMonitorInterface performanceFolder, PerformanceMonitorTaskDTO taskDto){			
		try{
			performanceFolder.setInputVariableNames(taskDto.inputVariablesInUse);
			performanceFolder.setOutputVariableNames(taskDto.outputVariablesInUse);
			
			performanceFolder.setCharacteristicAlertCondition(taskDto.characteristicAlertCondition);				
			performanceFolder.setCharacteristicWarningCondition(taskDto.characteristicWarningCondition);
			performanceFolder.setStabilityAlertCondition(taskDto.stabilityAlertCondition);
			performanceFolder.setStabilityWarningCondition(taskDto.stabilityWarningCondition);
			performanceFolder.setAssessmentAlertCondition(taskDto.assessmentAlertCondition);
			performanceFolder.setAssessmentWarningCondition(taskDto.assessmentWarningCondition);
			
			performanceFolder.setDataSource(taskDto.dataSource);
			performanceFolder.setDataCollectionDate(taskDto.dataCollectionDate);
			performanceFolder.setDateLabel(taskDto.dateLabel);
			performanceFolder.setDataSources(taskDto.dsList);						
			performanceFolder.setRunScoringFlag(taskDto.runScoringFlag);			
			performanceFolder.setContacts(taskDto.contacts);
			performanceFolder.setModelUUID(taskDto.modelUUID);
			performanceFolder.setIsHPUsed(taskDto.isHPUsed);
			performanceFolder.setWorkspaceServer(taskDto.workspaceServer);
			
			performanceFolder.setDataSourceType(taskDto.dataSourceType);
			performanceFolder.setLibrary(taskDto.library);
			performanceFolder.setPrefixToRemove(taskDto.prefixToRemove);
			performanceFolder.setIsDashboardAuto(taskDto.isDashboardAuto);
			
			performanceFolder.update();
			performanceFolder.refresh();
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}
	
	private SASLibraryInterface getLibrary( final String libiaryName) throws RemoteException, com.ralnoro.services.ServiceException {
		SASLibraryInterface[] libs=getRemoteModelManagement().getSASLibraries();
		for(SASLibraryInterface lib:libs) {
			if(lib.getName().equals(libiaryName)) {
				return lib;
			}
		}
		return null;
	}
	
	private String getAAProperty( final Map<String,String> project, final Map<String,String> model, final String key){
		String aa = model.get(key);
		if (aa == null)
			aa = project.get(key);
		return aa==null? "" : aa;
	}
	
	private String getAAAdjustCode(final Map<String,String> projectUDP,final Map<String,String> modelUDP){
		// generate macro vars such as: %let _mm_aa_adjusted = Y; %let _mm_aa_bins=20;
		final String enter = System.getProperty("line.separator");		
		StringBuilder aaSb= new StringBuilder();
		
		String aa_adjusted = getAAProperty(projectUDP, modelUDP, KEY_MM_AA_ADJUSTED);
		String aaMin = getAAProperty(projectUDP, modelUDP, KEY_MM_AA_MIN);
		String aaMax = getAAProperty(projectUDP, modelUDP, KEY_MM_AA_MAX);						
		String aaBins = getAAProperty(projectUDP, modelUDP, KEY_MM_AA_BINS);
	
		if (aa_adjusted.length() > 0)
			aaSb.append("%let _mm_aa_adjusted = ").append(aa_adjusted).append(";").append(enter); 
		if (aaMin.length() > 0)
			aaSb.append("%let _mm_aa_min = ").append(aaMin).append(";").append(enter);
		if (aaMax.length() > 0)
			aaSb.append("%let _mm_aa_max = ").append(aaMax).append(";").append(enter);
		if (aaBins.length() > 0)
			try{
				int bins = Integer.parseInt(aaBins);
				if (bins >= 2)
					aaSb.append("%let _mm_aa_bins = ").append(aaBins).append(";").append(enter);
			}catch(Exception e){e.printStackTrace();
			}
		
		
		return aaSb.toString();		
	}
	
	private String generatePerformanceMonitorTaskCode(ProjectInterface project, PerformanceMonitorTaskDTO taskDto, Boolean forProjectGroup){
		try{
			final String enter=System.getProperty("line.separator");			
			Map<String,Object> projectProperties = project.getProperties();					
		
			AnalyticalModelInterface model;
			if(forProjectGroup){
				model = (AnalyticalModelInterface)project.getChampionModel(); 
			}
			else {
				model = (AnalyticalModelInterface)getMmRepository().getObjectByUUID(taskDto.modelUUID, new String[]{project.getEntityKey()});
			}
			// UDP for AA adjust
			Map<String,String> modelUDP = model.getMMUserAttributes();
			Map<String,String> projectUDP = project.getMMUserAttributes();
		
			VersionInterface version = model.findParentVersion();
			
			String keepVariableString= "";
			String dropVariableString= ""; 
					
			for(String variable : taskDto.outputVariablesInUse){
				keepVariableString = keepVariableString + " " + variable;
			}
			
			for(String variable : taskDto.inputVariablesInUse){
				dropVariableString = dropVariableString + " " + variable;
			}
			
			keepVariableString = keepVariableString.trim();
			dropVariableString = dropVariableString.trim();
			
			String target="";
			if(projectProperties.get("ClassTargetVar") != null){
				target = projectProperties.get("ClassTargetVar").toString();		
			}
			
			String eventProbVar = project.getMMAttribute("EventProbabilityRole") == null ? "" :project.getMMAttribute("EventProbabilityRole");
			String predictedVar = project.getPredictionRole() == null ? "" :project.getPredictionRole();
			
			String startupCode = getRemoteModelManagement().getRepository().getStartupCode();
			StringBuilder sb = new StringBuilder();			
			sb.append(startupCode).append(enter);
			if(taskDto.dataSourceType == Constants.DataSourceType.DYNAMIC_DATA_SOURCE){
				sb.append(getLibrary(taskDto.library).generateLibref());
			}

			sb.append("%let _MM_ProjectPath = %nrstr(" + project.getMMPath() + ");" + enter)
				.append("%let _MM_ProjectURLPath = %nrstr(" + project.getReadableUrl() + ");" + enter)
				.append("%let _MM_ProjectUUID = " + project.getGUID() + ";" + enter)
				.append("%let _MM_VersionName =  %str(" + version.getName() + ");" + enter)
				.append("%let _MM_ModelName =  %str(" + model.getName() + ");" + enter)
				.append(forProjectGroup ? "%let _MM_ModelID =  %str(" + model.getGUID() + ");" + enter : "%let _MM_ModelID =  %str(" + taskDto.modelUUID + ");" + enter) 
				.append("%let _MM_Url = %nrstr(" + model.getReadableUrl() + ");" + enter)
				.append("%let _MM_ScoreCodeType = %str(" + model.getScoreCodeType() + ");" + enter + enter)
				.append("%let _MM_ResultURLPath = %nrstr(" + project.getDefaultScoringVersion().getReadableUrl() + "/Resources);" + enter + enter);

			
			if(taskDto.dataSourceType == Constants.DataSourceType.DYNAMIC_DATA_SOURCE){
				sb.append("%let _MM_Auto_Perf_Lib = " + getLibrary(taskDto.library).getLibref() + ";" + enter);
			} // static data source will use default libref ('mm_pm_*')
			else {
				sb.append("%let _MM_Auto_Perf_Lib = ;" + enter);
			} 
			
			if(taskDto.isDashboardAuto){
				sb.append("%let _MM_Run_Dashboard = Y;" + enter);
			} else {
				sb.append("%let _MM_Run_Dashboard = N;" + enter);
			}
			sb.append("%let _MM_Prefix2Remove = " + taskDto.prefixToRemove + ";" + enter) 
				.append(Utility.getWebdavLibStatement(model,"SMMMODEL",false,false) + enter + enter)
							
				.append("libname mm_mart base \"&_MM_ResultURLPath\" webdav authdomain=\"_SASMeta_\" $mixed_case=yes;" + enter)
				.append("%let _MM_EventProbVar=" + eventProbVar + ";"+enter)
				.append("%let _MM_TargetVar=" + target + ";"+enter)
				.append("%let _MM_TargetLevel=" + projectProperties.get("ClassTargetLevel")  + ";"+enter)
				.append("%let _MM_PredictedVar=" + predictedVar  + ";"+enter)				
				.append("%let _MM_TargetEvent=" + (projectProperties.get("ClassTargetEvent") == null ? "" :  projectProperties.get("ClassTargetEvent")) + ";"+enter);
			
			// Limit the length of code line to solve the generation error.
			sb.append(Utility.limitSascodLineLength(3900, "%let _MM_KeepVars=", keepVariableString));
			sb.append(Utility.limitSascodLineLength(3900, "%let _MM_CAKeepVars=", dropVariableString));
			
			sb.append("%let _MM_CharacteristicAlert = %nrstr(" + taskDto.characteristicAlertCondition + ");" + enter)
				.append("%let _MM_CharacteristicWarning = %nrstr(" + taskDto.characteristicWarningCondition + ");" + enter)
				.append("%let _MM_StabilityAlert = %nrstr(" + taskDto.stabilityAlertCondition + ");" + enter)
				.append("%let _MM_StabilityWarning = %nrstr(" + taskDto.stabilityWarningCondition + ");" + enter)
				.append("%let _MM_ModelAssessmentAlert = %nrstr(" + taskDto.assessmentAlertCondition + ");" + enter)
				.append("%let _MM_ModelAssessmentWarning = %nrstr(" + taskDto.assessmentWarningCondition + ");" + enter)
						
				// adaptive alerts
				.append( getAAAdjustCode(projectUDP, modelUDP) + enter)
		
				.append("%let _MM_Trace = ON;" + enter + enter)
				.append("%let _mm_clean_data = N;" + enter)
				.append("%let _MM_SampleSeed = " + configuration.getReportInfoDTO().getReportRandomSeed() + ";" + enter)
				.append("%let _MM_SampleSize = " + configuration.getReportInfoDTO().getReportSampleSizeChar() + ";" + enter)
				.append("%let _MM_SaveSampleDataInDB = " + (configuration.getReportInfoDTO().isPersistTempTables()?"1":"0") + ";" + enter);
			
			if("prediction".equals(project.getModelFunction())) {
				sb.append("%let _MM_SampleSize_Interval = " + configuration.getReportInfoDTO().getReportSampleSize() + ";" + enter);
			}
			
			sb.append("%let _mm_hpds2_flg = " + (taskDto.isHPUsed ? 1 : 0) + ";" + enter);
									
			sb.append( "%let _MM_ModelFlag =" +  (model.isChampion() ? "0" : "1") + ";" + enter)
				.append("%let _mm_max_bins = 10;" + enter)		 
				.append("%global _mm_dashboard_dir;" + enter)
				.append("%let _mm_dashboard_dir = " + configuration.getDashboardWorkDir() + ";" + enter + enter)
				.append("/* Only HTML is supported in Model Manager 2.3 */" + enter)
				.append("%let _mm_report_format = html;" + enter)
				.append("/* style can be set as: Seaside,Meadow,Sketch,Harvest */" + enter)
				.append("%let _mm_report_style = Seaside;" + enter + enter)
				.append("/* _mm_force_run_dash_data can be set as: Y, N */" + enter)
				.append("/* Y means updating all reports and data tables */" + enter)
				// sas x locale for adaptive alerts formating
		        .append("%global _mm_sas_locale;" + enter) 
		        .append("%let _mm_sas_locale = %sysfunc(getpxLocale());" + enter);
        	if(taskDto.isHPUsed) {
        		sb.append(configuration.getHPPerformanceStmt()).append(enter);
        	}		
			
			String libRefs = getDSLibnames(taskDto.dsList);
			String scoreCode = getScoreCode(model, taskDto, model.getModelProjectVarMap());
			String mailString = getContactsCode(taskDto.contacts);	
			
			if(forProjectGroup){ //overwrite the dslist.
				taskDto.dsList.clear();
				PMDataSourceVO vo = new PMDataSourceVO();
				vo.dataSource = taskDto.dataSource;
				vo.reportLabel = taskDto.dateLabel;
				vo.collectionDate = taskDto.dataCollectionDate;
				taskDto.dsList.add(vo);
			}
			String dataSources = genDSDatalines(taskDto.dsList);
			
			// Filter variables
			String segFilter = "";
			if(forProjectGroup){
				// segment filter								
				String condition = project.getSegmentCondition();				
				if(condition.indexOf(';')>0) {
					condition = condition.replace(";", " and " );    				
				}
				
				segFilter = "%let _mm_seg_filter=%nrstr(" + condition +");";		
			} else {
				segFilter = "%let _mm_seg_filter=%nrstr();";   
			}
			
			String pmTempl = getRemoteModelManagement().loadFileFromAP("PerformanceMonitor.sas");	
			sb.append(MessageFormat.format(pmTempl, libRefs, segFilter, mailString, scoreCode, dataSources));
			return sb.toString();
			
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}
	
	private static boolean isBlank(String v){
		return v == null || v.length() == 0;
	}
	
	private void handleMigration(PerformanceMonitorInterface pmFolder){
		// check if it's a old data
		final String delimiter = "\u0003";
		try{
			List<MetadataInterface> children = pmFolder.getChildren();
			for(MetadataInterface metadata:children) {
				if("PerformanceMonitor.sas".equals(metadata.getName())){
					MMContentInterface content = (MMContentInterface)metadata;
					String code = content.getContentAsString();
					if(code.contains("customer drop variables")){
						PerformanceMonitorTaskDTO dto = new PerformanceMonitorTaskDTO();
				
						String dropStr = code.substring(code.indexOf("customer drop variables: "));
						dropStr = dropStr.substring("customer drop variables: ".length(), dropStr.indexOf("\n"));
						String[] inputArray = dropStr.split(delimiter);
						for(int i=0;i<inputArray.length; i++){
							dto.inputVariablesInUse.add(inputArray[i]);
						}
						
						String keepStr = code.substring(code.indexOf("customer keep variables: "));
						keepStr = keepStr.substring("customer keep variables: ".length(), keepStr.indexOf("\n"));
						String[] outputArray = keepStr.split(delimiter);
						for(int i=0; i<outputArray.length; i++){
							dto.outputVariablesInUse.add(outputArray[i]);
						}
						
						String dateTime = code.substring(code.indexOf("customer date time: "));
						dateTime = dateTime.substring("customer date time: ".length(), dateTime.indexOf("\n"));
						SimpleDateFormat loadSDF = new SimpleDateFormat("ddMMyyyy");
						dto.dataCollectionDate = loadSDF.parse(dateTime);						
						
						String dateLabel = code.substring(code.indexOf("customer date label: "));
						dto.dateLabel = dateLabel.substring("customer date label: ".length(), dateLabel.indexOf("\n"));
						
						String responseDS = code.substring(code.indexOf("customer report datasrc: "));
						dto.dataSource = responseDS.substring("customer report datasrc: ".length(), responseDS.indexOf("\n"));
						
						PMDataSourceVO dsVO = new PMDataSourceVO();
						dsVO.dataSource = dto.dataSource;
						dsVO.collectionDate = dto.dataCollectionDate;
						dsVO.reportLabel = dto.dateLabel;
						dto.dsList = new ArrayList<PMDataSourceVO>();
						dto.dsList.add(dsVO);
						
						String contactStr = code.substring(code.indexOf("customer contact variables: "));
						contactStr = contactStr.substring("customer contact variables: ".length(), contactStr.indexOf("\n"));
						String[] contactArray = contactStr.split(delimiter);
						ContactVO contact = new ContactVO();
						for(int i=0; i<contactArray.length;i++){
							if(i%3==0)contact.email = contactArray[i];
							if(i%3==1) contact.sendAlert = "Y".equals(contactArray[i]);
							if(i%3==2) {
								contact.sendJobStatus = "Y".equals(contactArray[i]);
								dto.contacts.add(contact);
								contact = new ContactVO();
							}
						}
						
						String charAlert = code.substring(code.indexOf("customer CharAlert: "));
						charAlert = charAlert.substring("customer CharAlert: ".length(), charAlert.indexOf("\n"));
						dto.characteristicAlertCondition = charAlert;
						
						String charWarning = code.substring(code.indexOf("customer CharWarning: "));
						charWarning = charWarning.substring("customer CharWarning: ".length(), charWarning.indexOf("\n"));
						dto.characteristicWarningCondition = charWarning;
						
						String stabAlert = code.substring(code.indexOf("customer StabAlert: "));
						stabAlert = stabAlert.substring("customer StabAlert: ".length(), stabAlert.indexOf("\n"));
						dto.stabilityAlertCondition = stabAlert;
						
						String stabWarning = code.substring(code.indexOf("customer StabWarning: "));
						stabWarning = stabWarning.substring("customer StabWarning: ".length(), stabWarning.indexOf("\n"));
						dto.stabilityWarningCondition = stabWarning;
						
						String maAlert = code.substring(code.indexOf("customer MAAlert: "));
						maAlert = maAlert.substring("customer MAAlert: ".length(), maAlert.indexOf("\n"));
						dto.assessmentAlertCondition = maAlert;
						
						String maWarning = code.substring(code.indexOf("customer MAWarning: "));
						maWarning = maWarning.substring("customer MAWarning: ".length(), maWarning.indexOf("\n"));
						dto.assessmentWarningCondition = maWarning;
						
						dto.runScoringFlag = true;
						
						persistAttributes(pmFolder, dto);
						
					} else {
						break;					
					}
				}
			}
		}catch(Exception e){
			throw new RuntimeException(e);
		}
		
	}
	
	/**
	 * create score code
	 *
	 * @param varMap
	 * the map which contains project and model variable mapping.
	 */
	private String getScoreCode(AnalyticalModelInterface model, PerformanceMonitorTaskDTO taskDto, Map<String,String> varMap) throws RemoteException, com.ralnoro.services.ServiceException{
		String scoreCode="";
		String enter = System.getProperty("line.separator");
		if(taskDto.runScoringFlag){
			String scorePreCode="%let _MM_InputDS = &_MM_ReportDatasrc;" + enter + 
			"%let _MM_OutputDS = work.mm_scored;" + enter + enter;
	
			// internally change data set column name to project variable
			String scorePostCode = getScorePostcode(varMap);
			
			String scoreFileContent = ((MMContentInterface)model.getItem("score.sas")).getContentAsString();
			String emPublishScore = "";
			if("Scorecard".equalsIgnoreCase(model.getModelAlgorithm())){
				// read EMPublishScore.sas file
				MMContentInterface emPublishFile = (MMContentInterface)model.getItem("EMPublishScore.sas");
				if(emPublishFile == null){
					emPublishScore = "";
				} else {
					emPublishScore = emPublishFile.getContentAsString();
				}
			}

			scoreCode = scorePreCode + "/*--------Score code starts----------*/" + enter;
			if("Data Step".equals(model.getScoreCodeType())){
				scoreCode = scoreCode+ "data &_MM_OutputDS;" + enter + "   set &_MM_InputDS;"+ enter + scoreFileContent + enter + emPublishScore + enter + "run;" + enter;
			}else if("SAS Program".equals(model.getScoreCodeType())){
				scoreCode = scoreCode + scoreFileContent + emPublishScore + enter;
			} else if ("AnalyticStore".equalsIgnoreCase(model.getScoreCodeType())){	
				StringBuilder sb = new StringBuilder();
				sb.append(scorePreCode);
				sb.append("*------------------------------------*;\n") 
				.append( "* download the analytic store file;\n") 
				.append( "*------------------------------------*;\n")
				.append("filename filesep catalog 'sashelp.modelmgr.mm_set_mmfilesep.source';\n")
				.append("%include filesep;\n")
				.append("filename filesep;\n")				
				.append("filename access catalog 'sashelp.modelmgr.accessmacros.source';\n")
				.append("%include access;\n")
				.append("filename access;\n")				
				.append("%mm_set_mmfilesep();\n")				
				.append( "%let _MM_ModelStore=%sysfunc(pathname(work))&_MMfileSep.score.sasast;\n")				
				.append( "filename ais \"&_MM_ModelStore\";\n")
				.append( "%MM_GetModelFile(name=score.sasast,ModelId=&_MM_ModelID, binaryFile=ais);\n")
				.append("filename ais;\n");
				sb.append("/* aStore code */\n");
				sb.append(getAStoreCode(model));
				
				scoreCode = sb.toString();
			}
			scoreCode = scoreCode + "/*--------Score code ends----------*/" + enter + enter + scorePostCode;
					
		}
		return scoreCode;
	}
	
	private String getScorePostcode(final Map<String,String> varMap){
		final String enter=System.getProperty("line.separator");	
		StringBuilder sb=new StringBuilder();
		
		sb.append("%let _MM_ReportDatasrc = &_MM_OutputDS;").append(enter);
		sb.append("%let _MM_OutputData=%substr(&_MM_OutputDS,%index(&_MM_OutputDS, .)+1);").append(enter);
		sb.append("%let _MM_OutLib=%substr(&_MM_OutputDS,1,%index(&_MM_OutputDS, .)-1);").append(enter);
		
		Set<String> keys = varMap.keySet();
		// skip proc if names are same
		boolean skipProc = true;
		for(String key:keys){
			if(!varMap.get(key).equalsIgnoreCase(key)){
				skipProc = false;
				break;
			}															
		}
		// rename the scored columns whose model name differs from the project name
		if(!skipProc) {
			sb.append("proc datasets library=&_MM_OutLib;").append(enter);
			sb.append("    modify &_MM_OutputData;").append(enter);
			sb.append("    rename");
			for(String key : keys){
				if(!varMap.get(key).equalsIgnoreCase(key)){
					sb.append(' ').append(Utility.getSafeValue(varMap.get(key))).append('=').append(Utility.getSafeValue(key));
				}
			}
			sb.append(";").append(enter);
			sb.append("run;").append(enter);
			sb.append("quit;").append(enter);			
		}
		return sb.toString();
	}
	
	private String getContactsCode(final List<ContactVO> contacts){
		if(contacts == null || contacts.size() == 0){
			return "data emailaddr;\n length address $50 sendAlertWarning sendJobStatus $1;\nrun; \n";
		} else {
			final String enter = System.getProperty("line.separator");
			StringBuilder mailStringBuilder = new StringBuilder();
			
			mailStringBuilder.append("data emailaddr;" + enter)
			.append("            length address $50 sendAlertWarning sendJobStatus $1;" + enter);

			for(ContactVO contact:contacts){
				mailStringBuilder.append("            address = \"" + contact.email + "\";" + enter);
				String sendAlertString = contact.sendAlert ? "Y" : "N";
				mailStringBuilder.append("            sendAlertWarning = \"" + sendAlertString + "\";" + enter);
				String sendJobStatusString = contact.sendJobStatus ? "Y" : "N";
				mailStringBuilder.append("            sendJobStatus = \"" + sendJobStatusString + "\";" + enter)
				.append("            output;" + enter + enter);
			}
	
			mailStringBuilder.append("        run;");
			return mailStringBuilder.toString();
		}
	}
	
	/**
	 *  get the lib ref of the report data source. This is lib name of the scored data set which is used for reporting
	 */
	
	private String getDSLibnames(List<PMDataSourceVO> dsList) throws RemoteException, com.ralnoro.services.ServiceException {
		if(dsList == null || dsList.size() ==0) return "";
		List<String> libnames = new ArrayList<String>();
		for(PMDataSourceVO vo : dsList){
			if(vo.dataSource != null && vo.dataSource.length()>0){
				MMPhysicalTableInterface table = getRemoteModelManagement().getPhysicalTableInterface(vo.dataSource);
				String s = table.getLibrefStatement();
				if(!libnames.contains(s)){
					libnames.add(s);
				}
			}
		}		
		StringBuilder sb = new StringBuilder();
		for(String s:libnames){
			sb.append(s).append("\n");
		}					
		return sb.toString();
	}
		
		private String genDSDatalines(List<PMDataSourceVO> dsList) {	
			if(dsList == null || dsList.size() ==0) return "";
			StringBuilder sb = new StringBuilder();
		
			SimpleDateFormat sdf = new SimpleDateFormat("ddMMMyyyy:HH:mm:ss", Locale.US);
			try {
				for(PMDataSourceVO ds : dsList){	
					if(ds.dataSource != null && ds.dataSource.length()>0){
						MMPhysicalTableInterface table = getRemoteModelManagement().getPhysicalTableInterface(ds.dataSource);					
						sb.append(table.getLibrefDotTable()).append("^").append(sdf.format(ds.collectionDate)).append("^").append(ds.reportLabel).append("\n");									
					}
				}
				
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			
			if(sb.length()>=1) sb.setLength(sb.length()-1);
			return sb.toString();
		}

	/**
	 * Reads the baseline date, periods and labels of the given models from the project's default scoring version.
	 */
	public Map<String, PMDataDTO> getDataInfo(String id, List<String> modelUUID) throws RemoteException, com.ralnoro.services.ServiceException{
		Map<String, PMDataDTO> dataMap = new HashMap<String, PMDataDTO>();
		if(modelUUID == null || modelUUID.size() == 0){
			return dataMap;
		}
		
		PerformanceMonitorInterface performanceFolder = (PerformanceMonitorInterface)getMmRepository().getObject(id);
		ProjectInterface project = (ProjectInterface)performanceFolder.getParent();
		
		String resURL = project.getDefaultScoringVersion().getReadableUrl() + "/Resources";		
		String codeTempl = getRemoteModelManagement().loadFileFromAP("PMBaseline.sas");
		StringBuilder sb = new StringBuilder();
		for(String uuid : modelUUID){
			sb.append(uuid).append(" ");
		}		
		String sasCode = MessageFormat.format(codeTempl, resURL, sb.toString().trim());		
		ExecutionResultsImpl result = getExecutor().execute(sasCode, false);
		
		if(!result.hasSASError()){
			final String pattern = "yyyy-MM-dd'T'HH:mm:ss";
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			final String log = result.getSASLog();
			final int len = pattern.length() - 2;
			
			for(String uuid : modelUUID){
				PMDataDTO pmData = dataMap.get(uuid);
				if(pmData == null) {
					pmData = new PMDataDTO();
					dataMap.put(uuid, pmData);
				}
					
				String baselineStr = Utility.getStringValue(log, uuid + "_base=", "\n");
				if(baselineStr != null && baselineStr.length() == len){
					String periodsStr = Utility.getStringValue(log, uuid + "_periods=", "\n");
					String labelsStr = Utility.getStringValue(log, uuid + "_labels=", "\n");
					
					
					try{
						pmData.baseLine = sdf.parse(baselineStr);						
						if(periodsStr != null && periodsStr.length() > len){
							String[] periods = periodsStr.split(",");
							for(String s : periods){
								if(s.length() == len) {
									pmData.periods.add(s.substring(0, "yyyy-MM-dd".length()));
								}
							}
						}
						
						if(labelsStr != null && labelsStr.length()>0){
							String[] labels = labelsStr.split(",");
							for(String s : labels){
								pmData.labels.add(s.trim());
							}
						}
						
					}catch(ParseException pe){
						// ignore the exception
					}
				}
			}
			
		}

		return dataMap;
	}
	


	/**
	 * Validate whether all projects in a projectGroup have same property value
	 * @param projects
	 * @param map
	 * @param projectProperty name of the project attribute to compare
	 */
	private void searchMissValueMapInProjectsList(List<ProjectInterface> projects, ProjectGroupMissingMap map, String projectProperty)
	{		
		String temp = null;
		
		try
		{
			for(ProjectInterface project:projects) {
				
				temp = (String)project.getMMAttribute(projectProperty);
				if(temp!=null && !temp.isEmpty()) {
				
					if(!temp.equalsIgnoreCase(map.projectProperty)) {
						map.isMissing = true;
						
						if(map.projectProperty.isEmpty()) {
							map.projectProperty = temp;
						}
												
						break;
					}					
				}				
			}			
			
		}
		catch (ServiceException e)
		{
			e.printStackTrace();
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
	}
	
	private String getProjectGroupLevelPropertyBySubprojects(List<ProjectInterface> projects, String propertyName)
	{		
		try
		{
			Validate.notEmpty(projects);
			String p;
			String holder = (String)projects.get(0).getMMAttribute(propertyName);
		
			for(ProjectInterface project:projects) {
				
				p = (String)project.getMMAttribute(propertyName);
				if(p==null||p.isEmpty()||!p.equalsIgnoreCase(holder)) 
				{
					return "";
				}	
			}			
			return holder;
		}
		catch(Exception e){
			throw new RuntimeException(e);
		}
	}
	
	public Executor getExecutor() {
		return executor;
	}

	public void setExecutor(Executor executor) {
		this.executor = executor;
	}
	
	public Map<String,String> getScheduleProperties(String id) throws RemoteException{
		return ((PerformanceMonitorInterface)getMmRepository().getObject(id)).getScheduleProperties();
	}
	public void updateScheduleProperties(String id, Map<String,String> props) throws RemoteException, com.ralnoro.services.ServiceException{
		PerformanceMonitorInterface pmi = (PerformanceMonitorInterface)getMmRepository().getObject(id);
		if(pmi != null){
			pmi.updateScheduleProperties(props);
		}
	}

	public Configuration getConfiguration() {
		return configuration;
	}

	public void setConfiguration(Configuration configuration) {
		this.configuration = configuration;
	}	
	public ProjectServiceInterface getProjectService() {
		return projectService;
	}
	public void setProjectService(ProjectServiceInterface projectService) {
		this.projectService = projectService;
	}
	
	public JobManagementServiceInterface getJobService() {
		return jobService;
	}
	public void setJobService(JobManagementServiceInterface jobService) {
		this.jobService = jobService;
	}
	
	public Map<String, String> createPerformanceScheduler(String performanceFolderId, 
			String sasFolderLocation, 
			String schedulingServerName,
			String batchServerName,
			TriggerEventInfo triggerEvent) throws RemoteException, com.ralnoro.services.ServiceException {
		MmJobDTO mmJob = getJob(performanceFolderId);
		mmJob.setActionType(MMJobConstants.ACTION_TYPE_PERFORMANCE);
		try{
			MmJobStatus status = getJobService().deployMMJobScheduling(mmJob, sasFolderLocation, schedulingServerName, batchServerName, triggerEvent);
			System.out.println("create scheduler status : " + status.getJobStatus());
			Map<String, String> scheduleStatus = fillScheduleProperties(status);				
			updateScheduleProperties(performanceFolderId, scheduleStatus);
			return scheduleStatus;
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}
	public void deletePerformanceSchedule(String performanceFolderId) throws RemoteException, com.ralnoro.services.ServiceException{
		Map<String,String> scheduleProps = getScheduleProperties(performanceFolderId);
		String jesJobId = scheduleProps.get("JES_JobID");
		String jfJobId = scheduleProps.get("JF_JobID");
		String jfFlowId = scheduleProps.get("JF_FlowID");
		try{
			getJobService().deleteScheduledJob(jfFlowId, jfJobId, jesJobId);
		} catch (MMServiceException e) {
			e.printStackTrace();
			throw new RemoteException(e.getMessage());			
		}
		
		Map<String,String> emptyProps = clearScheduleProperties();
		updateScheduleProperties(performanceFolderId, emptyProps);
	}
	
	private Map<String,String> fillScheduleProperties(MmJobStatus status){
		Map<String,String> schedulingProperties = new HashMap<String,String>();
		MmJobInfo jobInfo = status.getJESJobInfo(); 
		schedulingProperties.put("JES_JobID", jobInfo.getId());
		schedulingProperties.put("JES_JobName", jobInfo.getName());
		schedulingProperties.put("JES_JobSASFolderPath", jobInfo.getPath());
		schedulingProperties.put("JES_JobServerName", jobInfo.getServerName());
		schedulingProperties.put("JES_JobTrigger", jobInfo.getTriggerDisplay());
		schedulingProperties.put("JES_JobWorkspaceServerName", jobInfo.getServerContext());
		
		jobInfo = status.getJFJobInfo(); 
		schedulingProperties.put("JF_JobID", jobInfo.getId());
		schedulingProperties.put("JF_JobName", jobInfo.getName());
		schedulingProperties.put("JF_JobSASFolderPath", jobInfo.getPath());
		schedulingProperties.put("JF_JobServerName", jobInfo.getServerName());
		schedulingProperties.put("JF_JobTrigger", jobInfo.getTriggerDisplay());
		
		jobInfo = status.getJFFlowInfo(); 
		schedulingProperties.put("JF_FlowID", jobInfo.getId());
		schedulingProperties.put("JF_FlowName", jobInfo.getName());
		schedulingProperties.put("JF_FlowSASFolderPath", jobInfo.getPath());
		schedulingProperties.put("JF_FlowServerName", jobInfo.getServerName());
		schedulingProperties.put("JF_FlowTrigger", jobInfo.getTriggerDisplay());
		
		return schedulingProperties;
		
	}
	
	private Map<String,String> clearScheduleProperties(){
		Map<String,String> sheduleProps = new HashMap<String,String>();
		sheduleProps.put("JES_JobID", "");
		sheduleProps.put("JES_JobName", "");
		sheduleProps.put("JES_JobSASFolderPath", "");
		sheduleProps.put("JES_JobServerName", "");
		sheduleProps.put("JES_JobTrigger", "");
		sheduleProps.put("JES_JobWorkspaceServerName", "");

		sheduleProps.put("JF_JobID", "");
		sheduleProps.put("JF_JobName", "");
		sheduleProps.put("JF_JobSASFolderPath", "");
		sheduleProps.put("JF_JobServerName", "");
		sheduleProps.put("JF_JobTrigger", "");
		
		sheduleProps.put("JF_FlowID", "");
		sheduleProps.put("JF_FlowName", "");
		sheduleProps.put("JF_FlowSASFolderPath", "");
		sheduleProps.put("JF_FlowServerName", "");
		sheduleProps.put("JF_FlowTrigger", "");
		
		return sheduleProps;

	}

	private List<PublishModelToDatabaseDTO> getChampionAndChallengerModels(
			ProjectInterface project) throws RemoteException,
			com.ralnoro.services.ServiceException {
		List<PublishModelToDatabaseDTO> list = new ArrayList<PublishModelToDatabaseDTO>();
		if (project == null)
			return list;
		List<VersionInterface> versions = project.getVersions();
		String projectName = project.getName();
		AnalyticalModelInterface championModel = project.getChampionModel();
		if (championModel == null)
			return list;
		String championUUID = championModel.getGUID();
		PublishModelToDatabaseDTO dto = null;
		for (VersionInterface version : versions) {
			String versionName = version.getName();
			List<AnalyticalModelInterface> models = version.getModels();
			for (AnalyticalModelInterface model : models) {
				String scoreCode = "";
				if ("AnalyticStore".equalsIgnoreCase(model.getScoreCodeType())){	
					scoreCode = getAStoreCode(model);
				}else{
					scoreCode = model.getSourceCodeAsString();
				}
				boolean isChampion = championUUID
						.equalsIgnoreCase(model.getGUID());
				if (!model.isChallenger() && !isChampion)//skip models that are neither champion nor challenger
					continue;
				dto = new PublishModelToDatabaseDTO();
				dto.setRole(isChampion ? "Champion" : "Challenger");
				dto.setModelName(model.getName());
				dto.setModelUUID(model.getGUID());
				dto.setVersionName(versionName);
				dto.setProjectName(projectName);
				dto.setModelType(model.getModelFunction());
				dto.setScoreCodeLength(scoreCode == null ? 0L : scoreCode
						.trim().length());

				list.add(dto);
			}
		}

		return list;
	}
	
	private String getAStoreCode(AnalyticalModelInterface model) throws RemoteException, com.ralnoro.services.ServiceException{
		ContentInterface ci = model.getAStoreCode();
		if (ci != null){
			String astore = null;
			try {
				astore = Utility.rmBOM(new String(ci.getContentAsBytes(),
						"utf-8"));
			} catch (Exception e) {				
				logger.error("PerformanceMonitor: could not read aStore.sas from the model "+ model.getName());
			}
			// replace large lib ref
			if(astore != null){
				return 
					astore.replace("&_MM_OutputLib..&_MM_OutputDs;",
							"&_MM_OutputDs;");			
			}
		}
		return "";
	}

}
