package com.ralnoro.modelmanager.rest.controllers;

import com.ralnoro.analytics.modelmanager.metadata.ColumnDTO;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.commons.rest.util.ResourceCollection;
import com.ralnoro.modelmanager.client.AnalyticalModelServiceInterface;
import com.ralnoro.modelmanager.client.EDMMMFacadeInterface;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.client.MetadataServiceInterface;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.PerformanceMonitorTaskServiceInterface;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.client.ReportingTaskServiceInterface;
import com.ralnoro.modelmanager.client.VersionServiceInterface;
import com.ralnoro.modelmanager.data.dto.SchedulingServersDTO;
import com.ralnoro.modelmanager.data.vo.ScheduleSummaryVO;
import com.ralnoro.modelmanager.data.vo.ScheduleVO;
import com.ralnoro.modelmanager.domain.DatasetDTO;
import com.ralnoro.modelmanager.domain.ExecutionLog;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.PMExecutionLog;
import com.ralnoro.modelmanager.domain.PerformanceMonitorTaskDTO;
import com.ralnoro.modelmanager.domain.PerformanceScheduleRequestDTO;
import com.ralnoro.modelmanager.domain.ReportDTO;
import com.ralnoro.modelmanager.domain.ScoringScheduleRequestDTO;
import com.ralnoro.modelmanager.manager.dto.ArchiveFolderRequest;
import com.ralnoro.modelmanager.manager.dto.GlobalKeywordDTO;
import com.ralnoro.modelmanager.manager.dto.PerformanceMonitorTaskRequest;
import com.ralnoro.modelmanager.ws.client.JobManagementServiceInterface;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.modelmanager.ws.client.job.types.StringList;
import com.ralnoro.scheduler.model.TriggerEventInfo;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.webdav.DAVException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@RequestMapping("/")
@Controller
public class ProjectController {

    @Autowired
    private MMRepositoryServiceInterface repositoryService;

    @Autowired
    private ModelManagementServiceInterface modelManagementService;

    @Autowired
    private ProjectServiceInterface projectService;

    @Autowired
    private VersionServiceInterface versionService;

    @Autowired
    @Qualifier("analyticalModel")
    private AnalyticalModelServiceInterface modelService;

    @Autowired
    @Qualifier("metadata")
    private MetadataServiceInterface metadataService;

    @Autowired
    @Qualifier("reportingTask")
    private ReportingTaskServiceInterface reportTaskService;

    @Autowired
    private EDMMMFacadeInterface facade;

    @Autowired
    private PerformanceMonitorTaskServiceInterface performanceMonitorTaskService;

    @Autowired
    private JobManagementServiceInterface jobManagmentService;

    /**
     * Get SAS log of a scoring task
     * 
     * @param taskUuid
     *            : the uuid of the score task
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/scoreTests/{scoreTestId}/sasLog", method = RequestMethod.GET, produces = MediaType.TEXT_PLAIN_VALUE + ";charset=UTF-8")
    public ResponseEntity<String> getSASLog(@PathVariable("scoreTestId") String taskUuid) throws RemoteException,
            ServiceException {
        String scoringTaskId = getSbipPathfromUUID(taskUuid);
        return new ResponseEntity<String>(getScoringTaskInterface().getSASLog(scoringTaskId), HttpStatus.OK);
    }
    
    /**
     * Get SAS output of a scoring task
     * 
     * @param taskUuid
     *            : the uuid of the score task
     * @throws RemoteException
     * @throws ServiceException
     */    
    @RequestMapping(value = "/scoreTests/{scoreTestId}/sasOutput", method = RequestMethod.GET, produces = MediaType.TEXT_PLAIN_VALUE + ";charset=UTF-8")
    public ResponseEntity<String> getSASOutput(@PathVariable("scoreTestId") String taskUuid) throws RemoteException,
            ServiceException {
        String scoringTaskId = getSbipPathfromUUID(taskUuid);        
        return new ResponseEntity<String>(getScoringTaskInterface().getSASOutput(scoringTaskId), HttpStatus.OK);
    }

    /**
     * @param id
     *            : the uuid of the score task
     * @param code
     *            : the source code
     * @throws ServiceException
     * @throws RemoteException
     */
    @RequestMapping(value = "/scoreTests/{scoreTestId}/preCode", method = RequestMethod.PUT)
    public ResponseEntity<Void> setPreCode(@PathVariable("scoreTestId") String id, @RequestBody String code)
            throws ServiceException, RemoteException {

        String path = this.getSbipPathfromUUID(id);
        this.getScoringTaskInterface().setPreCode(path, code);
        this.metadataService.update(path);
        return new ResponseEntity<Void>(HttpStatus.CREATED);
    }

    /**
     * @param id
     *            : the uuid of the score task
     * @param code
     *            : the source code
     * @throws ServiceException
     * @throws RemoteException
     */
    @RequestMapping(value = "/scoreTests/{scoreTestId}/postCode", method = RequestMethod.PUT)
    public ResponseEntity<Void> setPostCode(@PathVariable("scoreTestId") String id, @RequestBody String code)
            throws ServiceException, RemoteException {

        String path = this.getSbipPathfromUUID(id);
        this.getScoringTaskInterface().setPostCode(path, code);
        this.metadataService.update(path);
        return new ResponseEntity<Void>(HttpStatus.CREATED);
    }

    /**
     * @param modelId
     *            : the uuid of the model
     * @param code
     *            : the source code of the scoring script
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/models/{modelId}/scoreCode", consumes = "text/plain", method = RequestMethod.PUT)
    public ResponseEntity<Void> setScorecode(@PathVariable String modelId, @RequestBody String code)
            throws RemoteException, ServiceException {
        String path = repositoryService.getObjectByUUID(modelId).getSbipPath();

        modelService.setScorecode(path, code);

        return new ResponseEntity<Void>(HttpStatus.OK);
    }

    /**
     * @param modelId
     *            : the uuid of the model
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/models/{modelId}/scoreCode", method = RequestMethod.GET, produces = MediaType.TEXT_PLAIN_VALUE
            + ";charset=UTF-8")
    public ResponseEntity<String> getModelScoringCode(@PathVariable("modelId") String modelId)
            throws RemoteException, ServiceException {
        ModelDTO model = this.getModelService().getModelByUUID(modelId);
        return new ResponseEntity<String>(this.getModelService().getSourceCodeAsString(model.getId()), HttpStatus.OK);

    }

    /**
     * Return the application server names
     * 
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/applicationServers", method = RequestMethod.GET)
    public ResponseEntity<ResourceCollection<String>> getApplicationServerList() throws RemoteException,
            ServiceException {

        List<String> serverList = this.performanceMonitorTaskService.getApplicationServerList();
        ResourceCollection<String> rc = new ResourceCollection<String>(serverList, null, null, (long) serverList
                .size(), null, null);
        ResponseEntity<ResourceCollection<String>> response = new ResponseEntity<ResourceCollection<String>>(rc,
                HttpStatus.OK);
        return response;
    }

    /**
     * Return the batch server names
     * 
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/batchServers", method = RequestMethod.GET)
    public ResponseEntity<ResourceCollection<String>> getBatchServerList() throws RemoteException, ServiceException {

        List<String> serverList = this.performanceMonitorTaskService.getBatchServerNames();
        ResourceCollection<String> rc = new ResourceCollection<String>(serverList, null, null, (long) serverList
                .size(), null, null);
        ResponseEntity<ResourceCollection<String>> response = new ResponseEntity<ResourceCollection<String>>(rc,
                HttpStatus.OK);
        return response;
    }

    /**
     * get the scheduling servers, batch servers and home folder path to choose
     * from to create the schedule
     * 
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/schedulingServers", method = RequestMethod.GET)
    public ResponseEntity<SchedulingServersDTO> getSchedulingServers() throws RemoteException, ServiceException {

        SchedulingServersDTO servers = new SchedulingServersDTO();
        servers.setSchedulingServerList(this.performanceMonitorTaskService.getSchedulingServerNames());
        servers.setBatchServerList(this.performanceMonitorTaskService.getBatchServerNames());

        String smmPath = this.modelManagementService.getHomeFolder().getId();
        String path = smmPath.substring("SBIP://METASERVER".length(), smmPath.lastIndexOf("("));

        servers.setPath(path);
        return new ResponseEntity<SchedulingServersDTO>(servers, HttpStatus.OK);
    }

    /**
     * create/update the specified performance monitor data source in the
     * performance monitor folder of the project.
     * 
     * @param taskDto
     *            : the PerformanceMonitorTaskRequest.
     * @param projectId
     *            : the uuid of project to which performance task belong
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/projects/{projectId}/performanceTasks", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<PerformanceMonitorTaskRequest> savePerformanceMonitorTask(
            @RequestBody PerformanceMonitorTaskRequest taskDto, @PathVariable("projectId") String projectId)
            throws RemoteException, ServiceException {

        String path = this.repositoryService.getObjectByUUID(projectId).getSbipPath();
        String performanceFolderId = this.projectService.getPerformanceMonitorFolder(path).getId();
        PerformanceMonitorTaskDTO dto = new PerformanceMonitorTaskDTO();
        BeanUtils.copyProperties(taskDto, dto);
        this.performanceMonitorTaskService.savePerformanceMonitorTask(performanceFolderId, dto);
        return new ResponseEntity<PerformanceMonitorTaskRequest>(taskDto, HttpStatus.CREATED);

    }

    /**
     * Validate the data source condition of a performance monitor task
     * 
     * @param taskDto
     * @param projectId
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/projects/{projectId}/performanceTasks/validate", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.TEXT_PLAIN_VALUE
            + ";charset=UTF-8")
    public ResponseEntity<String> validatePerformanceDatasource(@RequestBody PerformanceMonitorTaskRequest taskDto,
            @PathVariable("projectId") String projectId) throws RemoteException, ServiceException {

        String path = this.repositoryService.getObjectByUUID(projectId).getSbipPath();
        String performanceFolderId = this.projectService.getPerformanceMonitorFolder(path).getId();
        PerformanceMonitorTaskDTO dto = new PerformanceMonitorTaskDTO();

        BeanUtils.copyProperties(taskDto, dto);
        return new ResponseEntity<String>(this.performanceMonitorTaskService.validateDataSourceCondition(
                performanceFolderId, dto), HttpStatus.OK);
    }

    /**
     * Validate the library of a performance monitor task
     * 
     * @param taskDto
     * @param projectId
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/projects/{projectId}/performanceTasks/validateLibrary", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.TEXT_PLAIN_VALUE
            + ";charset=UTF-8")
    public ResponseEntity<String> validatePerformanceLibrary(@RequestBody PerformanceMonitorTaskRequest taskDto,
            @PathVariable("projectId") String projectId) throws RemoteException, ServiceException {

        String path = this.repositoryService.getObjectByUUID(projectId).getSbipPath();

        PerformanceMonitorTaskDTO dto = new PerformanceMonitorTaskDTO();
        BeanUtils.copyProperties(taskDto, dto);
        return new ResponseEntity<String>(this.performanceMonitorTaskService.validateLibrary(path, dto), HttpStatus.OK);
    }

    /**
     * Execute performance data source
     * 
     * @param projectId
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/projects/{projectId}/performanceTasks/execute", method = RequestMethod.POST)
    public ResponseEntity<PMExecutionLog> executePerformanceMonitorTask(@PathVariable("projectId") String projectId)
            throws RemoteException, ServiceException {

        String path = this.repositoryService.getObjectByUUID(projectId).getSbipPath();
        String performanceFolderId = this.projectService.getPerformanceMonitorFolder(path).getId();
        return new ResponseEntity<PMExecutionLog>(this.performanceMonitorTaskService
                .executePerformanceMonitorTask(performanceFolderId), HttpStatus.OK);
    }

    /**
     * schedule given the specified time, scheduling server and path to save the
     * schedule
     * 
     * @param requestDto
     * @param projectId
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/projects/{projectId}/performanceTasks/schedule", method = RequestMethod.POST)
    public ResponseEntity<ScheduleSummaryVO> createPerformanceScheduler(
            @RequestBody PerformanceScheduleRequestDTO requestDto, @PathVariable("projectId") String projectId)
            throws RemoteException, ServiceException {
        SchedulingServersDTO schedulingServers = requestDto.getSchedulingServers();
        ScheduleVO scheduleVO = requestDto.getScheduleVO();
        String path = this.repositoryService.getObjectByUUID(projectId).getSbipPath();
        String performanceFolderId = this.projectService.getPerformanceMonitorFolder(path).getId();
        TriggerEventInfo triggerEvent = this.getTriggerEventInfoFromVO(scheduleVO);
        Map<String, String> scheduleProps = this.performanceMonitorTaskService.createPerformanceScheduler(
                performanceFolderId, schedulingServers.getPath(), schedulingServers.getSelectedSchedulingServer(),
                schedulingServers.getSelectedBatchServer(), triggerEvent);

        ScheduleSummaryVO summaryVO = this.getScheduleSummary(scheduleProps);
        return new ResponseEntity<ScheduleSummaryVO>(summaryVO, HttpStatus.CREATED);
    }

    /**
     * Get the schedule of the performance monitor task
     * 
     * @param projectId
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/projects/{projectId}/performanceTasks/schedule", method = RequestMethod.GET)
    public ResponseEntity<ScheduleSummaryVO> getScheduleProperties(@PathVariable("projectId") String projectId)
            throws RemoteException, ServiceException {

        String path = this.repositoryService.getObjectByUUID(projectId).getSbipPath();
        String performanceFolderId = this.projectService.getPerformanceMonitorFolder(path).getId();
        Map<String, String> scheduleProps = this.performanceMonitorTaskService
                .getScheduleProperties(performanceFolderId);
        ScheduleSummaryVO summaryVO = this.getScheduleSummary(scheduleProps);
        return new ResponseEntity<ScheduleSummaryVO>(summaryVO, HttpStatus.OK);
    }

    /**
     * Delete schedule
     * 
     * @param projectId
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/projects/{projectId}/performanceTasks/schedule", method = RequestMethod.DELETE)
    public ResponseEntity<Void> deletePerformanceSchedule(@PathVariable("projectId") String projectId)
            throws RemoteException, ServiceException {

        String path = this.repositoryService.getObjectByUUID(projectId).getSbipPath();
        String performanceFolderId = this.projectService.getPerformanceMonitorFolder(path).getId();
        this.performanceMonitorTaskService.deletePerformanceSchedule(performanceFolderId);
        return new ResponseEntity<Void>(HttpStatus.NO_CONTENT);
    }

    /**
     * Delete scheduling
     * 
     * @param scoringTaskId
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/scoreTests/{scoringId}/schedule", method = RequestMethod.DELETE)
    public ResponseEntity<Void> deleteScoringSchedule(@PathVariable("scoringId") String scoringTaskId)
            throws RemoteException, ServiceException {
        String taskPath = this.getSbipPathfromUUID(scoringTaskId);
        this.getScoringTaskInterface().deleteSchedule(taskPath);
        return new ResponseEntity<Void>(HttpStatus.NO_CONTENT);
    }

    /**
     * Get the URL of a report
     * 
     * @param reportId
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/reports/{reportId}/url", method = RequestMethod.GET, produces = MediaType.TEXT_PLAIN_VALUE
            + ";charset=UTF-8")
    public ResponseEntity<String> getReportURL(@PathVariable String reportId) throws RemoteException, ServiceException {
        String path = repositoryService.getObjectByUUID(reportId).getSbipPath();
        return new ResponseEntity<String>(reportTaskService.getReportURL(path), HttpStatus.OK);
    }

    /**
     * Create schedule for a score test
     * 
     * @param scoringTaskId
     * @param request
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/scoreTests/{scoringId}/schedule", method = RequestMethod.POST)
    public ResponseEntity<ScheduleSummaryVO> createScoringScheduler(@PathVariable("scoringId") String scoringTaskId,
            @RequestBody ScoringScheduleRequestDTO request) throws RemoteException, ServiceException {

        String taskPath = this.getSbipPathfromUUID(scoringTaskId);
        SchedulingServersDTO schedulingServers = request.getSchedulingServers();
        ScheduleVO scheduleVO = request.getScheduleVO();
        TriggerEventInfo triggerEvent = this.getTriggerEventInfoFromVO(scheduleVO);
        MmJobDTO scoringJob = this.getScoringJobDTO(taskPath);
        Map<String, String> scheduleProps = this.getScoringTaskInterface().createSchedule(taskPath, scoringJob,
                schedulingServers.getPath(), schedulingServers.getSelectedSchedulingServer(),
                schedulingServers.getSelectedBatchServer(),
                triggerEvent);

        ScheduleSummaryVO summaryVO = this.getScheduleSummary(scheduleProps);
        return new ResponseEntity<ScheduleSummaryVO>(summaryVO, HttpStatus.OK);
    }

    /**
     * is the single signon enabled?
     * 
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/modelManagement/sso", method = RequestMethod.GET)
    public ResponseEntity<Boolean> isSignleSignOn() throws RemoteException, ServiceException {
        return new ResponseEntity<Boolean>(repositoryService.isSignleSignOn(), HttpStatus.OK);
    }

    /**
     * get user role
     * 
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/modelManagement/user", method = RequestMethod.GET)
    public ResponseEntity<String> getMMUserRole() throws ServiceException, RemoteException {
        return new ResponseEntity<String>(modelManagementService.getMMUserRole(), HttpStatus.OK);
    }

    /**
     * get user interested model properties
     * 
     * @throws RemoteException
     */
    @RequestMapping(value = "/modelManagement/interestedModelProperties", method = RequestMethod.GET)
    public ResponseEntity<Set<String>> getInterestedModelProperties() throws RemoteException {
        return new ResponseEntity<Set<String>>(modelManagementService.getInterestedModelProperties(), HttpStatus.OK);
    }

    /**
     * set user interested model properties
     * 
     * @param properties
     * @throws RemoteException
     */
    @RequestMapping(value = "/modelManagement/interestedModelProperties", method = RequestMethod.PUT)
    public ResponseEntity<Void> setInterestedModelProperties(@RequestBody Set<String> properties)
            throws RemoteException {
        modelManagementService.setInterestedModelProperties(properties);
        return new ResponseEntity<Void>(HttpStatus.OK);
    }

    /**
     * Get server context names
     * 
     * @throws MMServiceException
     */
    @RequestMapping(value = "/modelManagement/serverContextNames", method = RequestMethod.GET)
    public ResponseEntity<StringList> getServerContextNames() throws MMServiceException {
        return new ResponseEntity<StringList>(jobManagmentService.getServerContextNames(), HttpStatus.OK);
    }
    
    /**
     * Get list of data source that support in database.
     * 
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/modelManagement/databaseSupport", method = RequestMethod.GET)
    public ResponseEntity<List<String>> getInDatabaseSupport() throws RemoteException, ServiceException {
        return new ResponseEntity<List<String>>(modelManagementService.getInDatabaseSupport(), HttpStatus.OK);
    }

    /**
     * Get variable list of a data source
     * 
     * @param data
     */
    @RequestMapping(value = "/modelManagement/datasource/variables", method = RequestMethod.GET)
    public ResponseEntity<List<Variable>> getVarsByDS(@RequestParam String data) throws Exception {

        data = this.urlDecode(data);

        Map<String, ColumnDTO> columns = modelManagementService.getColumns(data);
        List<Variable> vars = new ArrayList<Variable>();
        Iterator<?> iter = columns.keySet().iterator();
        while (iter.hasNext()) {
            ColumnDTO column = columns.get(iter.next());
            Variable var = new com.ralnoro.analytics.modelmanager.metadata.Variable();

            var.setName(column.getName());
            var.setLength(Integer.toString(column.getSasColumnLen()));
            var.setType(column.getSasColumnType());
            var.setDescription(column.getDescription());
            vars.add(var);
        }
        return new ResponseEntity<List<Variable>>(Arrays.asList(vars.toArray(new Variable[vars.size()])), HttpStatus.OK);
    }

    /**
     * Get the control data of a data set the user specified
     * 
     * @param datasetName
     * @throws Exception
     */
    @RequestMapping(value = "/modelManagement/datasource/data", method = RequestMethod.GET)
    public ResponseEntity<DatasetDTO> getData(@RequestParam String datasetName) throws Exception {
        datasetName = this.urlDecode(datasetName);
        return new ResponseEntity<DatasetDTO>(facade.getControlData(datasetName), HttpStatus.OK);
    }

    /**
     * Get current dashboard style
     */
    @RequestMapping(value = "/modelManagement/dashboardStyle", method = RequestMethod.GET)
    public ResponseEntity<List<String>> getDashboardStyle() throws RemoteException, ServiceException {

        return new ResponseEntity<List<String>>(Arrays.asList(modelManagementService.getDashboardStyle()), HttpStatus.OK);
    }

    /**
     * get startup code
     */
    @RequestMapping(value = "/modelManagement/startupCode", method = RequestMethod.GET, produces = MediaType.TEXT_PLAIN_VALUE
            + ";charset=UTF-8")
    public ResponseEntity<String> getStartupCode() throws RemoteException, ServiceException {
        return new ResponseEntity<String>(this.projectService.getStartupCode(""), HttpStatus.OK);
    }

    /**
     * Save startup code
     * 
     * @param code
     * @throws ServiceException
     */
    @RequestMapping(value = "/modelManagement/startupCode", method = RequestMethod.PUT)
    public ResponseEntity<Void> setStartupCode(@RequestBody String code) throws RemoteException, ServiceException {
        this.projectService.saveStartupCode("", code);
        return new ResponseEntity<Void>(HttpStatus.OK);
    }

    /**
     * Execute the startup code
     * 
     * @param code
     * @throws ServiceException
     */
    @RequestMapping(value = "/modelManagement/startupCode", method = RequestMethod.POST)
    public ResponseEntity<ExecutionLog> runStartupCode(@RequestBody String code) throws RemoteException,
            ServiceException {
        return new ResponseEntity<ExecutionLog>(this.projectService.runStartupCode("", code), HttpStatus.OK);
    }

    /**
     * Archive folder
     * 
     * @param request
     * @throws ServiceException
     * @throws DAVException 
     * @throws IOException 
     */
    @RequestMapping(value = "/modelManagement/archive", method = RequestMethod.POST)
    public ResponseEntity<Boolean> archiveFolder(@RequestBody ArchiveFolderRequest request)
            throws ServiceException, IOException, DAVException {
        return new ResponseEntity<Boolean>(repositoryService.archiveFolder(request.descPath, request.filePath,
                request.fileName), HttpStatus.CREATED);
    }

    /**
     * Restore folder
     * 
     * @param request
     * @throws ServiceException
     * @throws DAVException 
     * @throws IOException 
     */
    @RequestMapping(value = "/modelManagement/restore", method = RequestMethod.POST)
    public ResponseEntity<Boolean> restoreFolder(@RequestBody ArchiveFolderRequest request)
            throws IOException, DAVException, ServiceException {
        return new ResponseEntity<Boolean>(repositoryService.restoreFolder(request.descPath, request.filePath,
                request.fileName), HttpStatus.CREATED);
    }

    /**
     * get all keywords
     * 
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/modelManagement/keywords", method = RequestMethod.GET)
    public ResponseEntity<List<GlobalKeywordDTO>> getAllKeywords() throws RemoteException, ServiceException {

        return new ResponseEntity<List<GlobalKeywordDTO>>(facade.getAllKeywords(), HttpStatus.OK);
    }

    /**
     * update global keywords
     * 
     * @param keywordList
     * @throws ServiceException
     * @throws RemoteException
     */
    @RequestMapping(value = "/modelManagement/keywords", method = RequestMethod.PUT)
    public ResponseEntity<Void> updateGlobalKeywords(@RequestBody List<GlobalKeywordDTO> keywordList)
            throws RemoteException, ServiceException {

        facade.updateGlobalKeywords(keywordList);
        return new ResponseEntity<Void>(HttpStatus.OK);
    }
    
    /**
     * return a list of reports contained in a project version
     * 
     * @param versionId
     *            the uuid of the project version
     * @return : the reports list
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/projects/{projectId}/versions/{versionId}/reports", method = RequestMethod.GET)
    public ResponseEntity<List<ReportDTO>> getReportsFromVersion(@PathVariable String versionId)
            throws RemoteException, ServiceException {        
        String versionPath = this.repositoryService.getObjectByUUID(versionId).getSbipPath();
        List<ReportDTO> rtnval = this.versionService.getReports(versionPath);
        return new ResponseEntity<List<ReportDTO>>(rtnval, HttpStatus.OK);        
    }
}
