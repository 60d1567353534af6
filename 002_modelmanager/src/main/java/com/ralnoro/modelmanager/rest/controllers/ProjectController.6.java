package com.ralnoro.modelmanager.rest.controllers;

import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.modelmanager.client.EDMMMFacadeInterface;
import com.ralnoro.modelmanager.client.MMContentServiceInterface;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.ModelRetrainConfigInterface;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.client.VersionServiceInterface;
import com.ralnoro.modelmanager.data.vo.ScheduleSummaryVO;
import com.ralnoro.modelmanager.domain.AggregatedReportDTO;
import com.ralnoro.modelmanager.domain.AggregatedReportRequest;
import com.ralnoro.modelmanager.domain.DatasetDTO;
import com.ralnoro.modelmanager.domain.ExecutionLog;
import com.ralnoro.modelmanager.domain.MMJobStatusDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ModelRetrainConfigDTO;
import com.ralnoro.modelmanager.domain.ModelRetrainReportDTO;
import com.ralnoro.modelmanager.domain.ReportDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;
import com.ralnoro.modelmanager.manager.dto.ReportPropertyDTO;
import com.ralnoro.modelmanager.manager.dto.ReportRequest;
import com.ralnoro.modelmanager.manager.dto.ReportTemplateDTO;
import com.ralnoro.modelmanager.manager.dto.RetrainExecutionRequest;
import com.ralnoro.modelmanager.manager.dto.ScheduleRequest;
import com.ralnoro.modelmanager.manager.dto.TrainSummaryReport;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.scheduler.model.TriggerEventInfo;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * REST endpoints for a project's reports, aggregated reports, table data and model retraining.
 * Most handlers first resolve a UUID from the URL to a repository object, then pass its path or id
 * to the services.
 */
@RequestMapping("/")
@Controller
public class ProjectController {
	private static Logger logger = LogManager.getLogger(ProjectController.class);

	@Autowired
	private MMRepositoryServiceInterface repositoryService;

	@Autowired
	private ModelManagementServiceInterface modelManagementService;

	@Autowired
	private ProjectServiceInterface projectService;

	@Autowired
	private VersionServiceInterface versionService;

	
	@Autowired
	private ModelRetrainConfigInterface retrainConfigService;

	@Autowired
	private EDMMMFacadeInterface facade;
	
	
	@Autowired
	private MMContentServiceInterface contentService;


	@RequestMapping(value = { "/projects/{projectId}/reports" }, method = RequestMethod.GET)
	public ResponseEntity<List<ReportDTO>> getReportsFromProject(@PathVariable String projectId)
			throws RemoteException, ServiceException {

		MetadataDTO projectDTO = repositoryService.getObjectByUUID(projectId);

		List<VersionDTO> versionList = projectService.getVersions(projectDTO.getSbipPath());

		List<ReportDTO> rtnval = new ArrayList<ReportDTO>();

		// This flattens the reports of every version into one list, grouped version by version. A
		// project with no versions gives an empty list.
		for (VersionDTO version : versionList) {

			List<ReportDTO> reportList = versionService.getReports(version.getSbipPath());

			for (ReportDTO report : reportList) {
				// tag the report with the name of its version
			    report.projectVersion = version.getName();
				rtnval.add(report);
			}
		}

		return new ResponseEntity(rtnval, HttpStatus.OK);

	}

	@RequestMapping(value = { "/projects/{projectId}/aggregatedReports" }, method = RequestMethod.GET)
	public ResponseEntity<List<AggregatedReportDTO>> getAggregatedReports(@PathVariable String projectId)
			throws RemoteException, ServiceException {

		MetadataDTO projectDTO = repositoryService.getObjectByUUID(projectId);

		List<AggregatedReportDTO> rtnval = facade.getAggregatedReports(projectDTO.getSbipPath());

		return new ResponseEntity(rtnval, HttpStatus.OK);
	}
	
	@RequestMapping(value = {
			"/projects/{projectId}/versions/{versionId}/performanceData" }, method = RequestMethod.DELETE)
	public ResponseEntity<Boolean> deletePerformanceTableData(@PathVariable String versionId)
			throws RemoteException, ServiceException {

		// Only versionId is read; the projectId in the URL is not used. The data is deleted via
		// the version's resource folder id.
		String versionPath = repositoryService.getObjectByUUID(versionId).getSbipPath();
		String resourceFolderPath = versionService.getResourceFolder(versionPath).getId();
		return new ResponseEntity(modelManagementService.deletePerformanceTableData(resourceFolderPath), HttpStatus.OK);

	}
	
	
	@RequestMapping(value = { "/modelManagement/tableData" }, method = RequestMethod.GET)
	public ResponseEntity<DatasetDTO> getDataInRows(
			@RequestParam(value = "contentId", required = true) String contentId,
			@RequestParam(value = "anchor", required = true) int anchor,
			@RequestParam(value = "countOfRow", required = true) int countOfRow) throws RemoteException, ServiceException, SQLException {		
		// contentId goes through urlDecode before it reaches the facade.
		contentId = this.urlDecode(contentId);
		return new ResponseEntity(facade.fetchDataInRows(contentId, anchor, countOfRow),
				HttpStatus.OK);
		
	}

	@RequestMapping(value = { "/projects/{projectId}/versions/{versionId}/reports/verifyReport" }, method = RequestMethod.POST)
	public ResponseEntity<Void> verifyReport(@PathVariable String versionId,
			@RequestBody() ReportRequest request) throws RemoteException, ServiceException {

		// Every id is looked up, so an unknown id adds whatever the repository returns for it.
		List<MetadataDTO> models = new ArrayList<>() ;
		for (String modelId : request.modelIds) {			
			models.add(repositoryService.getObjectByUUID(modelId));			
		}		
		facade.verifyReport(request.templateDTO, models);		
		// 204 means the facade accepted the template and model combination without throwing.
		return new ResponseEntity(HttpStatus.NO_CONTENT);		
	}
	
	
	@RequestMapping(value = {
			"/projects/{projectId}/versions/{versionId}/reports/{reportId}/containsReportFiles" }, method = RequestMethod.GET)
	public ResponseEntity<Boolean> containsReportFiles(@PathVariable String reportId)
			throws RemoteException, ServiceException {
		
		boolean rtnVal = false;
		
		MetadataDTO reportTaskDTO = repositoryService.getObjectByUUID(reportId);
		// The check uses the repository id of the reporting task, not the UUID from the URL.
		rtnVal = modelManagementService.containsReportFiles(reportTaskDTO.getId());
		return new ResponseEntity(rtnVal, HttpStatus.OK);

	}
	
	
	
	
	@RequestMapping(value = {
			"/projects/{projectId}/versions/{versionId}/reports/{reportId}/sascode" }, //
			method = RequestMethod.GET, produces = { "text/plain;charset=UTF-8" })
	public ResponseEntity<String> getReportSasCodeInStringForVersion(@PathVariable String versionId,
			@PathVariable String reportId )
			throws RemoteException, ServiceException {

		String sasCode = "";
		MetadataDTO versionDTO = repositoryService.getObjectByUUID(versionId);
		MetadataDTO reportDTO = repositoryService.getObjectByUUID(reportId);

		String dataSasId = "";

		// The report id's type marker is swapped for a path to the task's SAS code inside the
		// content store. Only the first branch that matches is applied. An id with neither marker
		// leaves dataSasId unchanged.
		if (reportDTO.getId().indexOf("(ReportingTask)") != -1) {
			dataSasId = reportDTO.getId().replace("(ReportingTask)", "/taskCode.sas(MMContent)");
		} else if (reportDTO.getId().indexOf("(AdHocReport)") != -1) {
			dataSasId = reportDTO.getId().replace("(AdHocReport)", "/taskCode.sas(MMContent)");
		}

		// Content is read at the revision named after the version, not the latest one.
		sasCode = contentService.getStringVersion(dataSasId, versionDTO.getName());
		return new ResponseEntity(sasCode, HttpStatus.OK);

	}
	
	@RequestMapping(value = {
			"/projects/{projectId}/versions/{versionId}/reports/{reportId}/saslog" }, //
			method = RequestMethod.GET, produces = { "text/plain;charset=UTF-8" })
	public ResponseEntity<String> getReportSasLogInStringForVersion(@PathVariable String versionId,
			@PathVariable String reportId )
			throws RemoteException, ServiceException {

		String saslog = "";
		MetadataDTO versionDTO = repositoryService.getObjectByUUID(versionId);
		MetadataDTO reportDTO = repositoryService.getObjectByUUID(reportId);

		String dataSasId = "";

		// Same id rewrite as for the SAS code, but it points at the task's log file instead.
		if (reportDTO.getId().indexOf("(ReportingTask)") != -1) {
			dataSasId = reportDTO.getId().replace("(ReportingTask)", "/taskCode.log(MMContent)");
		} else if (reportDTO.getId().indexOf("(AdHocReport)") != -1) {
			dataSasId = reportDTO.getId().replace("(AdHocReport)", "/taskCode.log(MMContent)");
		}

		saslog = contentService.getStringVersion(dataSasId, versionDTO.getName());
		return new ResponseEntity(saslog, HttpStatus.OK);

	}
	
	
	@RequestMapping(value = { "/projects/{projectId}/versions/{versionId}/reports" }, //
			method = RequestMethod.POST, produces = { "text/plain;charset=UTF-8" })
	public ResponseEntity<String> createReport(@PathVariable String versionId,
			@RequestBody() ReportRequest request) throws RemoteException, ServiceException {
		
		List<MetadataDTO> models = new ArrayList<>() ;
		for (String modelId : request.modelIds) {			
			models.add(repositoryService.getObjectByUUID(modelId));			
		}
		
		// Verification runs outside the try block, so a failure here reaches the caller as an
		// exception, not as a message body. This list can hold null entries for unknown ids,
		// unlike the filtered list built below.
		facade.verifyReport(request.templateDTO, models);		
		
		String versionPath = repositoryService.getObjectByUUID(versionId).getSbipPath();

		List<String> modelIds = request.modelIds;
		List<MetadataDTO> metaModelDTOs = new ArrayList<MetadataDTO>();

		// Ids that resolve to nothing are dropped, so the task is created only with models that
		// were found.
		for (String modelId : modelIds) {
			MetadataDTO modelDTO = repositoryService.getObjectByUUID(modelId);
			if (modelDTO != null) {
				metaModelDTOs.add(modelDTO);
			}
		}

		String name = request.name;
		String desc = request.desc;
		ReportTemplateDTO templateDTO = request.templateDTO;
		String format = request.format;
		String style = request.style;
		List<ReportPropertyDTO> properties = request.properties;

		ExecutionLog executionResults = null;
		
		String message = "";
		try {
			MetadataDTO reportFold = versionService.getReportFolder(versionPath);
			ReportTemplate template = modelManagementService.getReportTemplate(templateDTO.name);

			List<String> formatList = new ArrayList<String>();
			// The reporting task takes a list of formats, but this endpoint always sends exactly
			// one.
			formatList.add(format);

			MetadataDTO reportTaskDto = repositoryService.createReportingTask(name, desc, reportFold.getId(), template,
					metaModelDTOs, formatList, style, getReportProperties(properties));
			executionResults = modelManagementService.executeReportingTask(reportTaskDto.getId());

			// A run counts as successful only when a log came back and it reports no SAS error.
			if (executionResults != null && !executionResults.hasSASError()) {
				message = reportTaskDto.getUuid();
			} else {
				message = "Exception SAS ERROR "+ executionResults.getLog() ;
			}

		} catch (RemoteException e) {
			e.printStackTrace();
			message = "Exception "+e.getMessage();
			
		} catch (ServiceException e) {
			// The root cause tells a duplicate report name apart from a missing permission. Each
			// gets its own message prefix so the client can react.
			if (e.getRootException() instanceof ItemAlreadyExistsException)
				message = "Exception Report Exist "+e.getMessage();

			else if (e.getRootException() instanceof AuthorizationException)
				message = "Exception No Permit "+e.getMessage();

			else
				message = "Exception "+e.getMessage();

		}
		
		
		// The status is always 201, even on failure. Callers must treat a body starting with
		// "Exception" as an error. Any other body is the new report's UUID.
		return new ResponseEntity<String>(message, HttpStatus.CREATED);

	}

	@RequestMapping(value = { "/projects/{projectId}/versions/{versionId}/trainSummaryReport" }, //
			method = RequestMethod.POST, produces = { "text/plain;charset=UTF-8" })
	public ResponseEntity<String> createTrainSummaryReport(@PathVariable String versionId,@RequestBody() TrainSummaryReport request) throws ServiceException, RemoteException  {
		
		String versionPath = repositoryService.getObjectByUUID(versionId).getSbipPath();

		String result = facade.createTrainSummaryReport(versionPath,request.selectColumns,request.name,request.desc,request.format,request.style,request.template,request.properties);
		
		// The facade returns a repository path. It is resolved to the object so the client gets a
		// UUID back.
		MetadataDTO reportTaskDto=repositoryService.getObjectByPath(result);
		
		return new ResponseEntity<String>(reportTaskDto.getUuid(),HttpStatus.OK);
	}
	

	@RequestMapping(value = { "/projects/{projectId}/aggregatedReports" }, method = RequestMethod.POST)
	public ResponseEntity<Map<String, Object>> createAggregatedReport(@PathVariable String projectId,
			@RequestBody() AggregatedReportRequest request) throws RemoteException {

		Map<String, Object> result = new HashMap<String, Object>();
		try {
			result = facade.createAggregatedReportDefinition(request.getId(), request.getName(), request.getDesc(),
					request.getFormat(), request.getHeader(), request.getDocList());
		} catch (ServiceException e) {
			// Only a duplicate-name failure is reported, under the "log" key. Any other
			// ServiceException yields an empty map. Both cases still answer 201.
			if (e.getMessage().indexOf("ItemAlreadyExistsException") != -1) {
				result.put("log", "ItemAlreadyExistsException");
			}

		}

		return new ResponseEntity(result, HttpStatus.CREATED);

	}
	
	
	@RequestMapping(value = { "/projects/{projectId}/aggregatedReports/{reportId}/url" }, //
			method = RequestMethod.GET, produces = { "text/plain;charset=UTF-8" })
	public ResponseEntity<String> getAggregatedReportURL(@PathVariable String reportId)
			throws RemoteException, ServiceException {

		AggregatedReportDTO aggregateReport = projectService.getAggregatedReport(reportId);
		String rtnval = facade.getAggregatedReportUrl(aggregateReport);
		return new ResponseEntity<String>(rtnval, HttpStatus.OK);

	}
	
	@RequestMapping(value = { "/projects/{projectId}/versions/{versionId}/reports/adhoc" }, //
			method = RequestMethod.POST, produces = { "text/plain;charset=UTF-8" })
	public ResponseEntity<String> createAdHocReport(@PathVariable String versionId,
			@RequestBody() ReportRequest request) throws RemoteException, ServiceException {
	
		String versionPath = repositoryService.getObjectByUUID(versionId).getSbipPath();

		
		ExecutionLog executionResults = null;
		
		String message = "";
		// This is never changed, so this endpoint also answers 201 for failures. The body prefix
		// is what tells them apart.
		HttpStatus status = HttpStatus.CREATED;

		try {
			MetadataDTO reportFold = versionService.getReportFolder(versionPath);
			
			List<String> modelIds = request.modelIds;
			List<MetadataDTO> metaModelDTOs = new ArrayList<MetadataDTO>();

			for (String modelId : modelIds) {
				MetadataDTO modelDTO = repositoryService.getObjectByUUID(modelId);
				if (modelDTO != null) {
					metaModelDTOs.add(modelDTO);
				}
			}

			MetadataDTO adHocreportTaskDto = repositoryService.createAdHocReportingTask(request.name, request.desc, request.code, 
									metaModelDTOs, reportFold.getId());
			// run
			executionResults = modelManagementService.executeReportingTask(adHocreportTaskDto.getId());

			// Ad hoc code can also fail in the workspace, so that flag is checked as well as the
			// SAS error flag.
			if (executionResults != null && !executionResults.hasSASError()
					&& !executionResults.hasWorkspaceError()) {
				message = adHocreportTaskDto.getUuid();
			} else {
				message = "Exception SAS ERROR "+ executionResults.getLog() ;
			}

		} catch (RemoteException e) {
			e.printStackTrace();
			message = "Exception "+e.getMessage();
			
		} catch (ServiceException e) {
			if (e.getRootException() instanceof ItemAlreadyExistsException)
				message = "Exception Report Exist "+e.getMessage();

			else if (e.getRootException() instanceof AuthorizationException)
				message = "Exception No Permit "+e.getMessage();

			else
				message = "Exception "+e.getMessage();

		}
		
		
		return new ResponseEntity<String>(message, status);
		
	}
	
	
	@RequestMapping(value = { "/projects/{projectId}/versions/{versionId}/reports/{reportId}/adhoc" }, //
			method = RequestMethod.PUT, produces = { "text/plain;charset=UTF-8" })
	public ResponseEntity<String> executeAdHocReport(@PathVariable String reportId,
			@RequestBody() ReportRequest request) throws RemoteException, ServiceException {

		String message = "";
		MetadataDTO reportDTO = repositoryService.getObjectByUUID(reportId);
		// The facade's message is returned as is with 200, whatever it says.
		message = facade.executeAdHocReport(reportDTO.getId(),request.code);
				
		return new ResponseEntity<String>(message,HttpStatus.OK);
	}
	
	@RequestMapping(value = {"/projects/{projectId}/versions/{versionId}/reports/templates" },//
			method=RequestMethod.GET )
	public ResponseEntity<List<ReportTemplateDTO>> getReportTemplatesByVersionId(@PathVariable String versionId
			) throws RemoteException, ServiceException {
		
		String versionPath = repositoryService.getObjectByUUID(versionId).getSbipPath();
		List<ReportTemplateDTO> reportTemplateDTOList = new ArrayList<ReportTemplateDTO>();
		
		try {
			// The version's parent is the project whose templates are listed.
			String projectId  = getVersionService().getParent(versionPath).getId();
			// A missing project id and any service failure below all make the method return null
			// instead of a ResponseEntity.
			if(projectId == null)
				return null;
			List<ReportTemplate> reportTemplateList =  modelManagementService.getReportTemplatesByProjectId(projectId);
			ReportTemplateDTO reportTemplateDTO;
			for (ReportTemplate template :reportTemplateList) {
				// Null templates are skipped so the DTO constructor never sees null.
				if(template != null) {
					reportTemplateDTO = new ReportTemplateDTO(template);
					reportTemplateDTOList.add(reportTemplateDTO);
				}								
			}
		} catch (RemoteException e) {
			return null;
		} catch (ServiceException e) {
			return null;
		}
		
		return new ResponseEntity(reportTemplateDTOList,HttpStatus.OK);
	}
	
	@RequestMapping(value = {"/projects/{projectId}/retrainSchedule" }, //
			method = RequestMethod.GET)
	public ResponseEntity<ScheduleSummaryVO> getRetrainScheduleProperties(@PathVariable String projectId)
			throws RemoteException, ServiceException {
		String path = repositoryService.getObjectByUUID(projectId).getSbipPath();
		Map<String, String> scheduleProps = retrainConfigService.getSchedulingProperties(path);
		ScheduleSummaryVO summaryVO = getScheduleSummary(scheduleProps);

		return new ResponseEntity(summaryVO, HttpStatus.OK);
	}
	
	@RequestMapping(value = {"/projects/{projectId}/retrain/reports" }, //
			method = RequestMethod.GET)
	public ResponseEntity<List<ModelRetrainReportDTO>> getModelRetrainReports(@PathVariable String projectId)
			throws RemoteException, ItemAlreadyExistsException, ServiceException {
		String path = repositoryService.getObjectByUUID(projectId).getSbipPath();
		// From here on, path refers to the project's retrain folder, where the retrain reports are
		// read from.
		path = projectService.getRetrainFolder(path).getSbipPath();
		return new ResponseEntity<List<ModelRetrainReportDTO>>(retrainConfigService.getModelRetrainReports(path),HttpStatus.OK);
	}
	
	@RequestMapping(value = {"/projects/{projectId}/retrain/models" }, //
			method = RequestMethod.GET)
	public ResponseEntity<List<Map<String,String>>> retrieveAllModelsWithRetrainableMark(@PathVariable String projectId)
			throws RemoteException, ServiceException {
		String path = repositoryService.getObjectByUUID(projectId).getSbipPath();
		return new ResponseEntity<List<Map<String,String>>>(repositoryService.retrieveAllModelsWithRetrainableMark(path),HttpStatus.OK);
	}
	

	@RequestMapping(value = {"/retrain/reports/{id}" }, //
			method = RequestMethod.GET)
	public ResponseEntity<String> getRetrainReportURL(@PathVariable String id)
			throws RemoteException, ItemAlreadyExistsException, ServiceException {
		String path = repositoryService.getObjectByUUID(id).getSbipPath();
		return new ResponseEntity(retrainConfigService.getRetrainReportURL(path),HttpStatus.OK);
	}
	
	
	@RequestMapping(value = {"/projects/{projectId}/retrain" }, //
			method = RequestMethod.POST)
	public ResponseEntity<ModelRetrainConfigDTO> createModelRetrainSasFile(@PathVariable String projectId, @RequestBody() ModelRetrainConfigDTO dto)
			throws RemoteException, ItemAlreadyExistsException, ServiceException {
		String path = repositoryService.getObjectByUUID(projectId).getSbipPath();
		String retrainPath = projectService.getRetrainFolder(path).getSbipPath();
		retrainConfigService.createModelRetrainSasFile(retrainPath, dto);
		// The response is read back by the project path, not the retrain folder path the file was
		// written under.
		return new ResponseEntity(retrainConfigService.getModelRetrainDTOByProjectId(path), HttpStatus.OK);
	}
	
	@RequestMapping(value = {"/projects/{projectId}/retrain" }, //
			method = RequestMethod.GET)
	public ResponseEntity<ModelRetrainConfigDTO> getModelRetrainDTOByProjectId(@PathVariable String projectId)
			throws RemoteException, ServiceException {
		String path = repositoryService.getObjectByUUID(projectId).getSbipPath();
		return new ResponseEntity(retrainConfigService.getModelRetrainDTOByProjectId(path), HttpStatus.OK);
	}
	
	@RequestMapping(value = {"/projects/{projectId}/retrain/execution" }, //
			method = RequestMethod.POST)
	public ResponseEntity<MMJobStatusDTO> runModelRetrainJob(@PathVariable String projectId, @RequestBody() RetrainExecutionRequest request)
			throws RemoteException,ServiceException ,MMServiceException  {
		String path = repositoryService.getObjectByUUID(projectId).getSbipPath();
		// The retrain job receives both the retrain folder and the project path.
		MetadataDTO retrainDTO = projectService.getRetrainFolder(path);
		return new ResponseEntity(retrainConfigService.runModelRetrainJob(retrainDTO,path, request.reportType, request.doValidationCheck), HttpStatus.OK);
	}
	
	@RequestMapping(value = {"/projects/{projectId}/retrainSchedule" }, //
			method = RequestMethod.POST)
	public ResponseEntity<ScheduleSummaryVO> createRetrainScheduler(@PathVariable String projectId, @RequestBody() ScheduleRequest request)
			throws RemoteException, ServiceException {
		
		String path = repositoryService.getObjectByUUID(projectId).getSbipPath();
		// The trigger is built before the try block, so errors converting the schedule propagate.
		// Only createSchedule failures are caught.
		TriggerEventInfo triggerEvent = getTriggerEventInfoFromVO(request. scheduleVO);
		Map<String, String> scheduleProps = null;
		try {
			scheduleProps = retrainConfigService.createSchedule(path, request.schedulingServers.getPath(), request.schedulingServers.getSelectedSchedulingServer(), 
					request.schedulingServers.getSelectedBatchServer(), triggerEvent);
		} catch(Exception e) {
			logger.error(e);
		}
		ScheduleSummaryVO summaryVO = getScheduleSummary(scheduleProps);

		return new ResponseEntity(summaryVO, HttpStatus.OK);
		
	}
	
	@RequestMapping(value = {"/projects/{projectId}/retrainSchedule" }, //
			method = RequestMethod.DELETE)
	public ResponseEntity<Void> deleteSchedule(@PathVariable String projectId)
			throws RemoteException, ServiceException {
		String path = repositoryService.getObjectByUUID(projectId).getSbipPath();
		retrainConfigService.deleteSchedule(path);
		return new ResponseEntity<Void>(HttpStatus.NO_CONTENT);
	}

}
