package com.ralnoro.modelmanager.rest.controllers;

import com.ralnoro.analytics.modelmanager.core.template.ModelTemplate;
import com.ralnoro.analytics.modelmanager.core.template.TemplateFactoryException;
import com.ralnoro.analytics.modelmanager.core.types.ScoringTaskType;
import com.ralnoro.analytics.modelmanager.server.ConfigurationReadException;
import com.ralnoro.analytics.modelmanager.server.TemplateManager;
import com.ralnoro.analytics.modelmanager.util.XMLParseException;
import com.ralnoro.commons.rest.util.ResourceCollection;
import com.ralnoro.modelmanager.client.EDMMMFacadeInterface;
import com.ralnoro.modelmanager.client.MMFolderServiceInterface;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.data.vo.ScheduleSummaryVO;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.ModelUserDefinePropertyHistoryDTO;
import com.ralnoro.modelmanager.domain.PerformanceMonitorTaskDTO;
import com.ralnoro.modelmanager.domain.ProjectDTO;
import com.ralnoro.modelmanager.domain.PropertiesDTO;
import com.ralnoro.modelmanager.domain.PublishModelToDatabaseDTO;
import com.ralnoro.modelmanager.domain.ScoringTaskDTO;
import com.ralnoro.modelmanager.domain.TemplateDTO;
import com.ralnoro.modelmanager.domain.UserPropertyDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;
import com.ralnoro.modelmanager.manager.dto.PerformanceMonitorTaskRequest;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.dto.JobLogInfoDTO;
import com.ralnoro.modelmanager.ws.client.dto.JobLogInfoList;
import com.ralnoro.modelmanager.ws.client.job.types.MMJobConstants;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobStatus;
import com.ralnoro.modelmanager.ws.client.job.types.MmLogSummary;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.webdav.DAVException;

import jakarta.servlet.http.HttpServletRequest;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartHttpServletRequest;

/**
 * REST endpoints for portfolios, models, templates and scoring tests. Most of them resolve the
 * UUID in the path to an SBIP path before calling the repository and scoring services.
 */
@Controller
@RequestMapping("/")
public class ProjectController {
    
    private static Logger logger = LogManager.getLogger(ProjectController.class);

    @Autowired
    private MMRepositoryServiceInterface repositoryService;
    @Autowired
    private ModelManagementServiceInterface modelManagementService;
    @Autowired
    private ProjectServiceInterface projectService;
    @Autowired
    @Qualifier("mmFolder")
    private MMFolderServiceInterface folderService;
    @Autowired
    private EDMMMFacadeInterface facade;
    
    @Autowired
    private TemplateManager templateManager;

    @RequestMapping(value = "/portfolios/{id}/performanceTasks", method = RequestMethod.POST)
    public ResponseEntity<Void> savePerformanceMonitorTaskForProjectGroup(@PathVariable String id, @RequestBody PerformanceMonitorTaskRequest taskDto)
            throws RemoteException, ServiceException, IllegalAccessException, InvocationTargetException {
        String path = this.repositoryService.getObjectByUUID(id).getSbipPath();
        PerformanceMonitorTaskDTO dto = new PerformanceMonitorTaskDTO();
        // Spring copies only properties whose names and types match on both beans; any other
        // request field is dropped.
        org.springframework.beans.BeanUtils.copyProperties(taskDto, dto);

        this.facade.savePerformanceMonitorTaskForProjectGroup(path, dto);

        return new ResponseEntity<>(HttpStatus.OK);
    }

    @RequestMapping(value = "/portfolios/{id}/performanceTask/execute", method = RequestMethod.POST)
    public ResponseEntity<List<PublishModelToDatabaseDTO>> executePerformanceMonitorTaskForProjectGroup(@PathVariable String id,
            @RequestBody PerformanceMonitorTaskRequest taskDto) throws RemoteException, ServiceException {
        String path = this.repositoryService.getObjectByUUID(id).getSbipPath();
        PerformanceMonitorTaskDTO dto = new PerformanceMonitorTaskDTO();
        // Same mapping as the save endpoint; the facade runs the task for the portfolio's SBIP
        // path and returns one result per publish.
        org.springframework.beans.BeanUtils.copyProperties(taskDto, dto);
        List<PublishModelToDatabaseDTO> result = this.facade.executePerformanceMonitorTaskForProjectGroup(path, dto);

        return new ResponseEntity<>(result, HttpStatus.OK);
    }


    @RequestMapping(value = "/models/{modelId}/userProperties/{propertyId}/history", method = RequestMethod.GET)
    public ResponseEntity<List<ModelUserDefinePropertyHistoryDTO>> retrieveModelUserDefinePropertyHistory(@PathVariable String modelId,
            @PathVariable String propertyId) throws RemoteException, ServiceException {
        return new ResponseEntity<>(this.repositoryService.getAuditRecorders(modelId, propertyId), HttpStatus.OK);
    }

    @RequestMapping(value = "/models/{modelId}", method = RequestMethod.GET)
    public ResponseEntity<ModelDTO> getModelByUUID(@PathVariable("modelId") String uuid,
            @RequestParam(value = "versionName", required = false) String versionName) throws RemoteException, ServiceException {
        versionName = urlDecode(versionName);
        ModelDTO model = null;
        // An absent or empty versionName returns the model itself; otherwise the named version is
        // looked up.
        if (versionName != null && versionName.length() > 0) {
            model = this.getModelService().getModelVersionByUUID(uuid, versionName);
        } else {
            model = this.getModelService().getModelByUUID(uuid);
        }

        return new ResponseEntity<>(model, HttpStatus.OK);

    }

    @RequestMapping(value = "/models/{modelId}/userProperties", method = RequestMethod.POST)
    public ResponseEntity<List<UserPropertyDTO>> addModelMultipleUserDefinedProperties(@PathVariable String modelId,
            @RequestBody UserPropertyDTO[] modelProperties) throws RemoteException, ServiceException {
        String path = this.repositoryService.getObjectByUUID(modelId).getSbipPath();
        List<UserPropertyDTO> list = null;
        Map<String, String> modelKeyValueProperties = new HashMap<String, String>();
        Map<String, String> modelKeyTypeProperties = new HashMap<String, String>();
        for (UserPropertyDTO propertyDTO : modelProperties) {
            // Duplicate keys in the request are collapsed, and the last entry's value and type win
            // in both maps.
            modelKeyValueProperties.put(propertyDTO.key, propertyDTO.value);
            modelKeyTypeProperties.put(propertyDTO.key, propertyDTO.type);
        }
        // Values are set first and types second, and update then persists both on the model
        // folder. The full refreshed property list is returned, not only the added entries.
        folderService.setUserProperties(path, modelKeyValueProperties);
        folderService.setMMUserAttributesTypes(path, modelKeyTypeProperties);
        folderService.update(path);
        list = getModelMultiUserProperties(path);

        return new ResponseEntity<>(list, HttpStatus.CREATED);
    }

    @RequestMapping(value = "/models/{modelId}/userProperties", method = RequestMethod.DELETE)
    public ResponseEntity<List<UserPropertyDTO>> deleteModelUserDefinedProperty(@PathVariable String modelId,
            @RequestBody List<String> propertiesId) throws RemoteException, ServiceException {
        String path = this.repositoryService.getObjectByUUID(modelId).getSbipPath();
        List<UserPropertyDTO> list = null;
        // A null or empty id list removes nothing and just returns the current properties.
        if (propertiesId == null || propertiesId.size() == 0) {
            list = getModelMultiUserProperties(path);
        } else {
            folderService.removeModelUserAttribute(path, propertiesId);
            list = getModelMultiUserProperties(path);
        }
        return new ResponseEntity<>(list, HttpStatus.NO_CONTENT);
    }

    @RequestMapping(value = "/templates", method = RequestMethod.GET)
    public ResponseEntity<ResourceCollection<TemplateDTO>> getAllXMLTemplateAndSasFiles() throws RemoteException, ServiceException {
        List<TemplateDTO> templates = this.modelManagementService.getAllXMLTemplateAndSasFiles();
        // The collection is unpaged; the total count is simply the list size.
        ResourceCollection<TemplateDTO> rc = new ResourceCollection<>(templates, null, null, (long) templates.size(), null, null);
        return new ResponseEntity<>(rc, HttpStatus.OK);

    }
    
    @RequestMapping(value = "/templates/modelTemplates", method = RequestMethod.GET)
    public ResponseEntity<List<ModelTemplate>> getModelFunctionTemplates(@RequestParam String modelFunction) throws ServiceException {
        return new ResponseEntity<>(this.templateManager.getModelTemplateManager().getModelFunctionTemplates(modelFunction), HttpStatus.OK);
    }
    
    @RequestMapping(value = "/templates", method = RequestMethod.POST, consumes = { "multipart/form-data" })
    public ResponseEntity<Void> uploadTemplate(@RequestParam String fileName, @RequestParam String templateType, 
            @RequestParam String templateName, @RequestParam String overwrite, HttpServletRequest request) throws ServiceException, 
            ConfigurationReadException, DAVException, TemplateFactoryException, XMLParseException, IOException {
        fileName = urlDecode(fileName);
        templateType = urlDecode(templateType);
        templateName = urlDecode(templateName);

        // The cast holds only for multipart requests, which the consumes clause on this mapping
        // requires.
        MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
        Set<String> keys = multipartRequest.getFileMap().keySet();
        // Only the first file in the multipart map is read and any others are ignored. A request
        // with no file makes iterator().next() throw NoSuchElementException.
        byte[] bytes = IOUtils.toByteArray(multipartRequest.getFile(keys.iterator().next()).getInputStream());
        // Overwrite is on only for "true" in any letter case; any other value, including an empty
        // one, means no overwrite.
        boolean overwriteFlag = "true".equalsIgnoreCase(overwrite) ? true : false;
        this.templateManager.uploadTemplate(bytes, fileName, templateType, templateName, overwriteFlag);
        return new ResponseEntity<>(HttpStatus.CREATED);
    }
    
    @RequestMapping(value = "/templates/validate", method = RequestMethod.POST)
    public ResponseEntity<Void> validateXmlTemplate(@RequestBody String text) throws ServiceException, RemoteException,
            XMLParseException {
        this.modelManagementService.validateXMLTemplate(text);
        return new ResponseEntity<>(HttpStatus.OK);

    }

    @RequestMapping(value = "/templates", method = RequestMethod.DELETE)
    public ResponseEntity<Void> deleteTemplate(@RequestParam String sbip) throws ConfigurationReadException, ServiceException,
            RemoteException, DAVException {
        sbip = urlDecode(sbip);
        this.templateManager.deleteTemplate(sbip);
        return new ResponseEntity<>(HttpStatus.NO_CONTENT);
    }

    @RequestMapping(value = "/scoreTests", method = RequestMethod.GET)
    public ResponseEntity<ResourceCollection<ScoringTaskDTO>> getScoringTasksList(
            @RequestParam(value = "path", required = true) String path) throws Exception {
        path = urlDecode(path);

        List<ScoringTaskDTO> rtnVal = null;
        // Lookup failures are logged rather than rethrown, and rtnVal is assigned only when the
        // path resolves to a Version folder.
        try {
            String versionId = getSbipPathfromUUID(path);
            if (verifyFolderType(versionId, "Version")) {
                rtnVal = getVersionService().getScoringTasksByVersionID(versionId);
            }

        } catch (RemoteException e) {
            logger.error("RemoteException.", e);
        } catch (ServiceException e) {
            logger.error("ServiceException.", e);
        } catch (Exception e) {
            logger.error(e);
        }
        // set score task status or last job run status as score task status.
        String status = "";
        // status is reassigned in every branch before it is read, so no value carries over from
        // the previous task.
        for (ScoringTaskDTO scoringTask : rtnVal) {
            try {
                JobLogInfoList jobLogInforList = getScoringTaskInterface().getJobLogInfoByJobUUID(scoringTask.getUuid());
                List<JobLogInfoDTO> logs = jobLogInforList.getJobLogInfo();
                // without job logs the task is either in progress or has not run
                if (logs.size() > 0) {
                    scoringTask.logs = logs;
                    // Only the first log entry decides status and end date; the whole list is
                    // still attached to the task.
                    JobLogInfoDTO log = logs.get(0);
                    status = getScoringTaskInterface().getTaskStatus(scoringTask.getId());

                    // A stored IN_PROGRESS status wins over the log outcome, so a task being rerun
                    // is not reported with the previous run's result and end date.
                    if (status != null && status.equals("IN_PROGRESS")) {
                        scoringTask.status = "IN_PROGRESS";
                    } else {
                        // && binds tighter than ||, so the task fails on a SAS error, on an
                        // application error, or only when output location and revision are both
                        // MM_JOB_NA and there is no WebDAV output id.
                        if (log.isSasError() || log.isAppError() || "MM_JOB_NA".equals(log.getOutputLocation()) && "MM_JOB_NA".equals(log.getOutputRevision()) && (log.getOutputWebDavId()==null)) {
                            scoringTask.status = "FAILD";
                        } else {
                            if (log.isSasWarning())
                                scoringTask.status = "WARNING";
                            else
                                scoringTask.status = "Completed";
                        }
                        scoringTask.endDate = log.getStopTime();
                    }
                } else {
                    status = getScoringTaskInterface().getTaskStatus(scoringTask.getId());
                    if (status != null && status.equals("IN_PROGRESS"))
                        scoringTask.status = "IN_PROGRESS";
                    else
                        scoringTask.status = "NOT_RUN";
                }
                Map<String, Object> props = getScoringTaskInterface().getAllPropertiesMap(scoringTask.getId());
                // The special properties are assumed to be a String-keyed map. A missing entry or
                // a wrong type throws inside the per-task try, so that task is logged and left
                // partly filled while the loop goes on.
                Map<String, Object> specialProps = (Map<String, Object>) props.get("special");
                Iterator<String> iter = specialProps.keySet().iterator();
                while (iter.hasNext()) {
                    PropertiesDTO property = new PropertiesDTO();
                    String key = iter.next();
                    specialProps.get(key);
                    property.setKey(key);
                    property.setValue(specialProps.get(key));
                    scoringTask.properties.add(property);
                    if ("ScoringTaskExecutionType".equals(key)) {
                        // isTest is true only when the stored execution type equals
                        // ScoringTaskType.TEST, and it must be set here before the NumberOfObs
                        // check below reads it. The raw value is then replaced by its string form
                        // for the response.
                        scoringTask.isTest = specialProps.get(key).equals(ScoringTaskType.TEST);    
                        property.setValue(specialProps.get(key).toString());
                    }
                    if("ScoringTaskType".equals(key)){
                        property.setValue(specialProps.get(key).toString());
                    }
                }
                if(scoringTask.isTest){
                    String nobs = getScoringTaskInterface().getNumberOfObs(scoringTask.getId());
                    PropertiesDTO property = new PropertiesDTO();
                    property.setKey("NumberOfObs");
                    property.setValue(nobs);
                    scoringTask.properties.add(property);
                }
                getProjectScoringOutputVars(scoringTask);
                    
                boolean maped = getScoringTaskInterface().checkOutputTableMapping(scoringTask.getId());
                scoringTask.maped = maped;    
                
            } catch (RemoteException e) {
                logger.error("RemoteException.", e);

            } catch (ServiceException e) {
                logger.error("ServiceException.", e);

            } catch (Exception e) {
                logger.error(e);
            }

        }

        ResourceCollection<ScoringTaskDTO> rc = new ResourceCollection<>(rtnVal, null, null, (long) rtnVal.size(), null, null);
        ResponseEntity<ResourceCollection<ScoringTaskDTO>> response = new ResponseEntity<>(rc, HttpStatus.OK);
        return response;
    }


    @RequestMapping(value = "/scoreTests", method = RequestMethod.POST, consumes = "application/sas.modelmanager.score.creation+json")
    public ResponseEntity<ScoringTaskDTO> createScoringTask(@RequestBody ScoringTaskDTO dto) throws Exception {
        ScoringTaskDTO scoringTaskDTO = (ScoringTaskDTO) repositoryService.createScoringTask(dto);
        // A task that has just been created has no job log, so it starts as NOT_RUN, matching
        // getScoringTasksList.
        scoringTaskDTO.status = "NOT_RUN";
        Map<String, Object> props = getScoringTaskInterface().getAllPropertiesMap(scoringTaskDTO.getId());
        Map<String, Object> specialProps = (Map<String, Object>) props.get("special");
        Iterator<String> iter = specialProps.keySet().iterator();
        while (iter.hasNext()) {
            PropertiesDTO property = new PropertiesDTO();
            String key = iter.next();
            property.setKey(key);
            property.setValue(specialProps.get(key));
            scoringTaskDTO.properties.add(property);
            if ("ScoringTaskExecutionType".equals(key)) {
                property.setValue(specialProps.get(key).toString());
            }
            if("ScoringTaskType".equals(key)){
                property.setValue(specialProps.get(key).toString());
            }
        }
        // NumberOfObs is added according to the request's isTest flag, not the stored execution
        // type.
        if(dto.isTest){
            String nobs = getScoringTaskInterface().getNumberOfObs(scoringTaskDTO.getId());
            PropertiesDTO property = new PropertiesDTO();
            property.setKey("NumberOfObs");
            property.setValue(nobs);
            scoringTaskDTO.properties.add(property);
        }
        
        getProjectScoringOutputVars(scoringTaskDTO);
        
        // The request flags are copied last, so the response echoes what the caller sent whatever
        // the stored properties say.
        scoringTaskDTO.isTest = dto.isTest;
        scoringTaskDTO.isHPUsed = dto.isHPUsed;
        return new ResponseEntity<>(scoringTaskDTO, HttpStatus.CREATED);
    }


    @RequestMapping(value = "/scoreTests/{scoreTestId}/execute", method = RequestMethod.POST)
    public ResponseEntity<ScoringTaskDTO> runScoringTask(@PathVariable("scoreTestId") String taskUuid) throws RemoteException,
            ServiceException, MMServiceException {
        // The path UUID is resolved to an SBIP path, which the scoring interfaces below take as
        // the task id.
        String taskId = getSbipPathfromUUID(taskUuid);
        MmJobDTO jobDto = this.modelManagementService.getScoringJobCode(taskId);
        ScoringTaskDTO scoringTask = this.getScoringTaskInterface().getScoringTask(taskId);
        // mmJobDto data: job name, job uuid, version, version uuid, project, project uuid,
        // workspace server, webdav id, webdav path, action type
        jobDto.setJobName(scoringTask.getName());
        jobDto.setJobUuid(scoringTask.getUuid());
        jobDto.setVersionName(scoringTask.model.versionName);
        VersionDTO version = this.getVersionService().getVersion(scoringTask.model.versionId);
        jobDto.setVersionUuid(version.getUuid());
        jobDto.setProjectName(scoringTask.model.projectName);
        ProjectDTO project = this.projectService.getProjectDTOByProjectId(scoringTask.model.projectId);
        jobDto.setProjectUuid(project.getUuid());
        // The workspace server comes from the task's ServerName property and is cast to String, so
        // any other stored type throws ClassCastException.
        Object serverPro = getProperty("ServerName", this.getScoringTaskInterface().getProperties(taskId));
        jobDto.setWorkspaceServer((String) serverPro);
        jobDto.setWebDavID(scoringTask.getId());
        jobDto.setWebDavPath(scoringTask.getSmmPath());
        jobDto.setActionType(MMJobConstants.ACTION_TYPE_SCORING);

        // set status = inprogress
        getScoringTaskInterface().setTaskStatus(scoringTask.getId(), "IN_PROGRESS");
        MmJobStatus status = this.getScoringTaskInterface().deployMMScoringJobImmediateWait(jobDto);

        // The returned job log is kept for the MM_JOB_NA output check at the end of this method.
        MmJobDTO  updateScoringJobLog =  updateScoringJobLog(status, scoringTask);
        scoringTask.endDate = status.getEndDate();
        // The job status is copied first and then overridden from the first log summary, in order:
        // errors give FAILD, warnings give WARNING, otherwise Completed. Each outcome is also
        // stored on the task. With no summary, or a null first entry, the reported job status
        // stands.
        scoringTask.status = status.getJobStatus();
        List<MmLogSummary> logSummaryList = status.getLogSummary();
        if (logSummaryList.size() > 0) {
            MmLogSummary logSummary = logSummaryList.get(0);
            if (logSummary != null) {
                // Any non-null error message fails the task here, even an empty one, while the
                // encoding check further down treats an empty message as no error.
                if (logSummary.isSASErrors() || status.getErrorMessage()!=null || logSummary.isApplicationErrors()) {
                    scoringTask.status = "FAILD";
                    getScoringTaskInterface().setTaskStatus(scoringTask.getId(), "FAILD");

                } else if (logSummary.isSASWarnings()) {
                    scoringTask.status = "WARNING";
                    getScoringTaskInterface().setTaskStatus(scoringTask.getId(), "WARNING");

                }

                else {
                    scoringTask.status = "Completed";
                    getScoringTaskInterface().setTaskStatus(scoringTask.getId(), "Completed");
                }
            }

        }
        JobLogInfoList jobLogInforList = getScoringTaskInterface().getJobLogInfoByJobUUID(scoringTask.getUuid());
        List<JobLogInfoDTO> logs = jobLogInforList.getJobLogInfo();
        if (logs.size() > 0) {
            scoringTask.logs = logs;
        }
        // take the error message from the job status
        scoringTask.errorMessage = status.getErrorMessage();
          //Checking for COMPLETED status, but no error message and output table details are populated.
          if ("Completed".equalsIgnoreCase(status.getJobStatus()) && ("".equals(scoringTask.errorMessage) || scoringTask.errorMessage == null ) && "MM_JOB_NA".equals(updateScoringJobLog.getOutputVersion()) &&  "MM_JOB_NA".equals(updateScoringJobLog.getOutputLocation())) {
              // COMPLETED status, but no output table details: treated as an encoding error,
              // so the task is marked as failed
              scoringTask.status = "FAILD";
              scoringTask.errorMessage = "encodingError";
          }

        return new ResponseEntity<>(scoringTask, HttpStatus.CREATED);
    }

    @RequestMapping(value = "/scoreTests/{scoreTestId}", method = RequestMethod.DELETE)
    public ResponseEntity<Void> deleteScoringTest(@PathVariable("scoreTestId") String taskUuid) throws RemoteException,
            ServiceException {
        String scoringTaskId = getSbipPathfromUUID(taskUuid);

        // Check to see whether there is a schedule with the given score task id
        ScheduleSummaryVO summaryVo = getScoringScheduleProperties(scoringTaskId); 
        //Check if there is a schedule exists, if so delete it
        if (summaryVo != null && !("").equals(summaryVo.getJobId()) && !("").equals(summaryVo.getJobName())){
            deleteScoringSchedule(taskUuid);
        }
        
        deleteObjectById(scoringTaskId);
        return new ResponseEntity<>(HttpStatus.NO_CONTENT);
    }

    @RequestMapping(value = "/scoreTests/{scoreTestId}/preCode", method = RequestMethod.GET, produces = "text/plain;charset=UTF-8")
    public ResponseEntity<String> getPreCode(@PathVariable("scoreTestId") String taskUuid,
            @RequestParam(value = "versionId", required = false, defaultValue = "") String versionName) throws RemoteException,
            ServiceException {
        versionName = urlDecode(versionName);
        String scoringTaskId = getSbipPathfromUUID(taskUuid);
        String preCode = "";
        // The versionId parameter is read as a version name; it defaults to empty, and empty
        // selects the overload without a version.
        if (versionName == null || versionName.length() == 0)
            preCode = getScoringTaskInterface().getPreCode(scoringTaskId);
        else
            preCode = getScoringTaskInterface().getPreCode(scoringTaskId, versionName);
        return new ResponseEntity<>(preCode, HttpStatus.OK);

    }

    @RequestMapping(value = "/scoreTests/{scoreTestId}/postCode", method = RequestMethod.GET, produces = "text/plain;charset=UTF-8")
    public ResponseEntity<String> getPostCode(@PathVariable("scoreTestId") String taskUuid,
            @RequestParam(value = "versionId", required = false, defaultValue = "") String versionName) throws RemoteException,
            ServiceException {
        versionName = urlDecode(versionName);
        String scoringTaskId = getSbipPathfromUUID(taskUuid);
        String postCode = "";
        // Same rule as getPreCode: an empty versionId selects the post-code lookup without a
        // version.
        if (versionName == null || versionName.length() == 0)
            postCode = getScoringTaskInterface().getPostCode(scoringTaskId);
        else
            postCode = getScoringTaskInterface().getPostCode(scoringTaskId, versionName);
        return new ResponseEntity<>(postCode, HttpStatus.OK);
    }
}
