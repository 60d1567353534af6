package com.ralnoro.modelmanager.rest.controllers;

import com.google.common.collect.Lists;
import com.ralnoro.analytics.modelmanager.core.PropertyDescriptor;
import com.ralnoro.analytics.modelmanager.core.SummaryDetail;
import com.ralnoro.analytics.modelmanager.core.template.FolderTemplate;
import com.ralnoro.analytics.modelmanager.core.types.ProjectState;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.server.Configuration;
import com.ralnoro.analytics.modelmanager.server.TemplateManager;
import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.commons.rest.util.ResourceCollection;
import com.ralnoro.dcm.workflow.client.WorkflowFacadeInterface;
import com.ralnoro.modelmanager.client.AnalyticalModelServiceInterface;
import com.ralnoro.modelmanager.client.DRIndicatorConfigInterface;
import com.ralnoro.modelmanager.client.DRInitServiceInterface;
import com.ralnoro.modelmanager.client.EDMMMFacadeInterface;
import com.ralnoro.modelmanager.client.LifecycleServiceInterface;
import com.ralnoro.modelmanager.client.MMContentServiceInterface;
import com.ralnoro.modelmanager.client.MMFolderServiceInterface;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.client.MetadataServiceInterface;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.ModelRetrainConfigInterface;
import com.ralnoro.modelmanager.client.PerformanceMonitorTaskServiceInterface;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.client.ReportServiceInterface;
import com.ralnoro.modelmanager.client.ReportingTaskServiceInterface;
import com.ralnoro.modelmanager.client.ScoringTaskServiceInterface;
import com.ralnoro.modelmanager.client.VersionServiceInterface;
import com.ralnoro.modelmanager.domain.MMFolderDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.ProjectDTO;
import com.ralnoro.modelmanager.domain.PropertiesDTO;
import com.ralnoro.modelmanager.domain.PropertyDescriptorDTO;
import com.ralnoro.modelmanager.domain.UserPropertyDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;
import com.ralnoro.modelmanager.impl.VersionDelegate;
import com.ralnoro.modelmanager.impl.dao.ModelDAO;
import com.ralnoro.modelmanager.impl.dao.ModelDavObject;
import com.ralnoro.modelmanager.ws.client.JobManagementServiceInterface;
import com.ralnoro.modelmanager.ws.client.MMRelationshipServiceInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.text.Message;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@RequestMapping("/")
@Controller
public class ProjectController {

    private static Logger logger = LogManager.getLogger(ProjectController.class);

    private static final String CATEGORY_TASK = "MyTask";
    private static final String CATEGORY_PROJECT = "Project";
    private static final String CATEGORY_PORTFOLIO = "Portfolio";

    private static final String SUFFIX_REPORTTASK = "(ReportingTask)";
    private static final String SUFFIX_ADHOCREPORT = "(AdHocReport)";
    private static final String SUFFIX_CODELOG = "/taskCode.log(MMContent)";
    private static final String SUFFIX_CODESAS = "/taskCode.sas(MMContent)";

    private static final String CLASSNAME = ProjectController.class.getName();
    /**
     * The package name plus ".Resources", here "com.ralnoro.modelmanager.rest.controllers.Resources".
     */
    private static final String RESOURCEBUNDLENAME = CLASSNAME.substring(0, CLASSNAME.lastIndexOf('.')) + ".Resources";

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
    private WorkflowFacadeInterface dcmWorkflowFacade;

    @Autowired
    private VersionServiceInterface versionService;

    @Autowired
    @Qualifier("analyticalModel")
    private AnalyticalModelServiceInterface modelService;

    @Autowired
    private ModelDAO modelDAO;

    @Autowired
    private MMRelationshipServiceInterface relationshipService;

    @Autowired
    @Qualifier("metadata")
    private MetadataServiceInterface metadataService;

    @Autowired
    private ReportServiceInterface reportService;

    @Autowired
    @Qualifier("reportingTask")
    private ReportingTaskServiceInterface reportTaskService;

    @Autowired
    private ModelRetrainConfigInterface retrainConfigService;

    @Autowired
    private DRInitServiceInterface drInitService;

    @Autowired
    private DRIndicatorConfigInterface drConfigService;

    @Autowired
    private ConfigurationServiceInterface configurationService;

    @Autowired
    private Configuration configuration;

    @Autowired
    private EDMMMFacadeInterface facade;

    @Autowired
    private ScoringTaskServiceInterface scoringTaskInterface;

    @Autowired
    private PerformanceMonitorTaskServiceInterface performanceMonitorTaskService;

    @Autowired
    private TemplateManager templateManager;

    @Autowired
    private JobManagementServiceInterface jobManagmentService;

    @Autowired
    private WorkspaceFactoryServiceInterface workSpaceFactoryService;

    @Autowired
    private MMContentServiceInterface contentService;

    @Autowired
    private LifecycleServiceInterface lifeCycleService;

    public void setDcmWorkflowFacade(WorkflowFacadeInterface dcmWorkflowFacade) {
        this.dcmWorkflowFacade = dcmWorkflowFacade;
    }

    public void setRepositoryService(MMRepositoryServiceInterface repositoryService) {
        this.repositoryService = repositoryService;
    }

    public void setModelManagementService(ModelManagementServiceInterface modelManagementService) {
        this.modelManagementService = modelManagementService;
    }

    public void setProjectService(ProjectServiceInterface projectService) {
        this.projectService = projectService;
    }

    public void setFolderService(MMFolderServiceInterface folderService) {
        this.folderService = folderService;
    }

    public VersionServiceInterface getVersionService() {
        return versionService;
    }

    public void setVersionService(VersionServiceInterface versionService) {
        this.versionService = versionService;
    }

    public AnalyticalModelServiceInterface getModelService() {
        return modelService;
    }

    public void setModelService(AnalyticalModelServiceInterface modelService) {
        this.modelService = modelService;
    }

    public void setModelDAO(ModelDAO modelDAO) {
        this.modelDAO = modelDAO;
    }

    public void setRelationshipService(MMRelationshipServiceInterface relationshipService) {
        this.relationshipService = relationshipService;
    }

    public void setMetadataService(MetadataServiceInterface metadataService) {
        this.metadataService = metadataService;
    }

    public ScoringTaskServiceInterface getScoringTaskInterface() {
        return scoringTaskInterface;
    }

    public void setScoringTaskInterface(ScoringTaskServiceInterface scoringTaskInterface) {
        this.scoringTaskInterface = scoringTaskInterface;
    }

    public void setReportService(ReportServiceInterface reportService) {
        this.reportService = reportService;
    }

    public void setTemplateManager(TemplateManager templateManager) {
        this.templateManager = templateManager;
    }

    public void setDrInitService(DRInitServiceInterface drInitService) {
        this.drInitService = drInitService;
    }

    public void setDrConfigService(DRIndicatorConfigInterface drConfigService) {
        this.drConfigService = drConfigService;
    }

    public void setConfigurationService(ConfigurationServiceInterface configurationService) {
        this.configurationService = configurationService;
    }

    public void setFacade(EDMMMFacadeInterface facade) {
        this.facade = facade;
    }

    public void setJobManagmentService(JobManagementServiceInterface jobManagmentService) {
        this.jobManagmentService = jobManagmentService;
    }

    public void setLifeCycleService(LifecycleServiceInterface lifeCycleService) {
        this.lifeCycleService = lifeCycleService;
    }

    /**
     * Turns any exception thrown by this controller's handlers into an HTTP response.
     * ItemAlreadyExistsException, or any exception whose message names it, gives 409 CONFLICT with
     * the outer message. Text containing "Insufficient authorization" gives 500 with the fixed
     * body "authorizationexception". Anything else gives 500 with the innermost cause's message,
     * sent as UTF-8 HTML.
     */
    @ExceptionHandler(Exception.class)
    public ResponseEntity<String> handleException(Exception ex) {
        HttpHeaders headers = new HttpHeaders();

        MediaType mediaType = new MediaType("text", "html", Charset.forName("utf-8"));
        headers.setContentType(mediaType);

        boolean isConflict = false;

        if (ex instanceof ItemAlreadyExistsException) {
            isConflict = true;
        } else if (ex.getMessage() != null && ex.getMessage().contains("ItemAlreadyExistsException")) {
            isConflict = true;
        } else if (ex.toString() != null && ex.toString().contains("Insufficient authorization")) {
            return new ResponseEntity<String>("authorizationexception", HttpStatus.INTERNAL_SERVER_ERROR);
        }

        HttpStatus statusCode;
        if (isConflict) {
            statusCode = HttpStatus.CONFLICT;
        } else {
            statusCode = HttpStatus.INTERNAL_SERVER_ERROR;
        }

        // Conflicts keep the outer message. Other errors are unwrapped to the deepest cause so the
        // client sees the root message. The walk stops at a cause that is not an Exception, such
        // as an Error.
        if (!isConflict) {
            // Retrieve the deepest cause exception
            while (ex.getCause() != null && ex.getCause() instanceof Exception) {
                ex = (Exception) ex.getCause();
            }
        }
        // The message may be null when the exception carries none. It is escaped before being
        // written into the HTML body.
        String errMsg = ex.getMessage();
        // Escape the message for the HTML response
        errMsg = EscapeUtils.escapeHtml(errMsg);

        return new ResponseEntity<String>(errMsg, headers, statusCode);
    }

    /**
     * Creates a folder of type "ModelGroup" and answers 201 CREATED. The service creates by path,
     * so the parent UUID is resolved to its SBIP path first.
     */
    @RequestMapping(value = "/folders", method = RequestMethod.POST)
    public ResponseEntity<MMFolderDTO> createFolder(@RequestBody MMFolderDTO folder) throws RemoteException, ServiceException {

        String parentFolderId;
        // A null, empty or whitespace-only parentFolderId places the new folder under the
        // repository root.
        if (StringUtils.isBlank(folder.parentFolderId)) {
            parentFolderId = repositoryService.getRootFolder().getUuid();
        }
        else {
            parentFolderId = folder.parentFolderId;
        }
        String parentFolderPath = repositoryService.getMMFolder(parentFolderId).getSbipPath();
        MMFolderDTO rtnVal = repositoryService.createFolder(folder.getName(), folder.getDescription(), parentFolderPath, "ModelGroup");

        return new ResponseEntity<MMFolderDTO>(rtnVal, HttpStatus.CREATED);
    }

    /**
     * Lists the root folder's children with projects and portfolios both hidden. Checked
     * exceptions are rethrown unchecked and reach handleException as 500.
     */
    @RequestMapping(value = "/folders", method = RequestMethod.GET)
    public ResponseEntity<ResourceCollection<MMFolderDTO>> getTopFolders() {
        try {
            return getSubFolders(repositoryService.getRootFolder().getUuid(), false, false);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @RequestMapping(value = "/folders/{id}", method = RequestMethod.GET)
    public ResponseEntity<ResourceCollection<MMFolderDTO>> getSubFolders(@PathVariable String id,
            @RequestParam(value = "showProjects", defaultValue = "false") final boolean showProjects,
            @RequestParam(value = "showPortfolios", defaultValue = "false") final boolean showPortfolios) {
        try {
            // The service takes portfolios before projects, the reverse of the request parameter
            // order.
            List<MMFolderDTO> result = repositoryService.getMMFolders(id, showPortfolios, showProjects);
            // Only the item list and the count are filled; the other collection fields stay null.
            // For example, 3 folders give a count of 3.
            ResourceCollection<MMFolderDTO> rc = new ResourceCollection<MMFolderDTO>(result, null, null, Long.valueOf(result
                    .size()), null, null);
            // This read answers 201 CREATED rather than 200.
            return new ResponseEntity<ResourceCollection<MMFolderDTO>>(rc, HttpStatus.CREATED);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @RequestMapping(value = "/folders/{id}/summary", method = RequestMethod.GET)
    public ResponseEntity<SummaryDetail> getSummaryDetail(@PathVariable String id) throws ServiceException,
            RemoteException {
        // The summary is looked up by entity key, so the UUID is first resolved to its entity key.
        String entityKey = repositoryService.getObjectByUUID(id).getEntityKey();

        return new ResponseEntity<SummaryDetail>(modelManagementService.getSummaryDetail(entityKey, false), HttpStatus.OK);
    }

    @RequestMapping(value = "/folders/{id}/history", method = RequestMethod.GET, produces = "text/plain;charset=UTF-8")
    public ResponseEntity<String> getHistoryAsString(@PathVariable String id) throws RemoteException, ServiceException {
        String path = repositoryService.getObjectByUUID(id).getSbipPath();
        return new ResponseEntity<String>(folderService.getHistoryAsString(path), HttpStatus.OK);
    }

    @RequestMapping(value = "/folders/{id}", method = RequestMethod.PUT)
    public ResponseEntity<MetadataDTO> updateFolder(@RequestBody MMFolderDTO folder, @PathVariable String id) throws RemoteException, ServiceException {
        MetadataDTO updatedObject = repositoryService.reNameObject(repositoryService.getObjectByUUID(id).getSbipPath(), folder.getName());
        return new ResponseEntity<MetadataDTO>(updatedObject, HttpStatus.OK);
    }

    /**
     * The facade reports refusal as a returned message rather than an exception. A message
     * containing "Forbidden" becomes a RuntimeException with the localized not-authorized text
     * naming the object, which handleException sends as 500. A null or blank message means success
     * and yields 204.
     */
    @RequestMapping(value = "/folders/{id}", method = RequestMethod.DELETE)
    public ResponseEntity<Void> deleteObjectByUUID(@PathVariable String id) throws RemoteException, ServiceException {
        // The name is read before deletion so it is still available for the error text.
        String name = repositoryService.getObjectByUUID(id).getName();
        String path = repositoryService.getObjectByUUID(id).getSbipPath();
        String message = facade.deleteObjectById(path);
        if (StringUtils.isNotBlank(message)&&message.contains("Forbidden")) {
            throw new RuntimeException(Message.format(ResourceBundleHandler.getRBString("mmrepo.warning.not.authorized.to.delete.fmt.txt", "com.ralnoro.analytics.modelmanager.server.Resources"), name));
        }
        return new ResponseEntity<Void>(HttpStatus.NO_CONTENT);
    }


    /**
     * Each ModelDavObject is copied into a ModelDTO by matching bean property names. A copy
     * failure is printed, and the partly filled DTO is still returned.
     */
    @RequestMapping(value = "/folders/{id}/models", method = RequestMethod.GET)
    public ResponseEntity<ResourceCollection<ModelDTO>> getModelsInFolder(@PathVariable String id) throws RemoteException,
            ServiceException {
        MMFolderDTO folder = repositoryService.getMMFolder(id);
        String fullPath = folder.getSbipPath();

        String PROJECT_TYPE = "(Project)";
        String VERSION_TYPE = "(Version)";
        List<ModelDTO> rtnVal = null;
        List<ModelDavObject> models = modelDAO.findByParentPath(fullPath);

        rtnVal = new ArrayList<ModelDTO>();
        for (ModelDavObject rawModel : models) {
            ModelDTO modelDTO = new ModelDTO();
            try {
                BeanUtils.copyProperties(modelDTO, rawModel);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            rtnVal.add(modelDTO);

            for (ModelDTO model : rtnVal) {
                // Relationships and versions are loaded into the DTOs through the model service
                // after the copy.
                modelService.getRelationshipsForModel(model);
                modelService.getVersionsForModel(model);
            }
        }

        try {
            ResourceCollection<ModelDTO> rc = new ResourceCollection<ModelDTO>(rtnVal, null, null, Long.valueOf(rtnVal.size()), null, null);
            return new ResponseEntity<ResourceCollection<ModelDTO>>(rc, HttpStatus.CREATED);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @RequestMapping(value = "/folders/{id}/publishableModels", method = RequestMethod.GET)
    public ResponseEntity<List<ModelDTO>> retrievePublishableModelsForWeb(@PathVariable String id) throws RemoteException,
            ServiceException {
        String parentPath = repositoryService.getObjectByUUID(id).getSbipPath();
        return new ResponseEntity<List<ModelDTO>>(repositoryService.retrievePublishableModelsForWeb(parentPath), HttpStatus.OK);
    }

    @RequestMapping(value = "/folders/{id}/contents", method = RequestMethod.GET)
    public ResponseEntity<List<MetadataDTO>> getContentItems(@PathVariable String id,
            @RequestParam(required = false) boolean sort) throws RemoteException, ServiceException {

        String path = repositoryService.getObjectByUUID(id).getSbipPath();
        return new ResponseEntity<List<MetadataDTO>>(folderService.getContentItems(path, sort), HttpStatus.OK);
    }

    /**
     * Creates the project plus an initial version, then returns the request DTO refreshed with the
     * server-assigned fields.
     */
    @RequestMapping(value = "/projects", method = RequestMethod.POST)
    public ResponseEntity<MetadataDTO> createProject(@RequestBody ProjectDTO projDesc) throws RemoteException,
            ServiceException {
        if (projDesc.properties != null) {
            // Only the first property keyed "Function" is used, and its value must be a String.
            for (int i = 0; i < projDesc.properties.size(); i++) {
                PropertiesDTO prop = projDesc.properties.get(i);
                if (prop.key.equals("Function")) {
                    projDesc.setModelFunction((String) prop.value);
                    break;
                }
            }
        }

        MetadataDTO project = repositoryService.createNewProject(projDesc.getName(), projDesc.getDescription(),
                projDesc.getModelFunction(), projDesc.parentFolderId);

        // Every new project starts with version "1.0" and an empty description.
        VersionInterface version = repositoryService.createVersionInterface("1.0", "", project.getId());
        VersionDTO versionDTO = new VersionDTO();
        VersionDelegate.fillInDTO(version, versionDTO);

        List<VersionDTO> versionList = new ArrayList<VersionDTO>();
        versionList.add(versionDTO);
        project.setVersions(versionList);

        projDesc.setId(project.getId());
        projDesc.setUuid(project.getUuid());
        // A newly created project is always reported as UNINITIALIZED.
        projDesc.setState(ProjectState.UNINITIALIZED.toString());
        projDesc.setName(project.getName());
        projDesc.setDescription(project.getDescription());
        projDesc.setCreationDate(project.getCreationDate());
        projDesc.setEntityKey(project.getEntityKey());
        projDesc.setEntityUrl(project.getEntityUrl());
        projDesc.setModificationDate(project.getModificationDate());
        projDesc.setOwner(project.getOwner());
        projDesc.setType(project.getType());
        projDesc.setSmmPath(project.getSmmPath());
        projDesc.setTypeDisplayName(project.getTypeDisplayName());

        return new ResponseEntity<MetadataDTO>(projDesc, HttpStatus.CREATED);
    }

    /**
     * Builds the full project view: template properties, user-defined properties and versions.
     */
    @RequestMapping(value = "/projects/{projectId}", method = RequestMethod.GET)
    public ResponseEntity<ProjectDTO> getProject(@PathVariable String projectId) {
        ProjectDTO project = null;
        initRepository();
        try {
            String projPath = getSbipPathfromUUID(projectId);
            // An id whose path lacks "(Project)" is not a project, and the method returns null
            // instead of a response.
            if (projPath.indexOf("(Project)") < 0)
                return null;

            project = projectService.getProjectDTOByProjectId(projPath);

            Map<String, Object> props = folderService.getAllPropertiesMap(projPath);

            String templateName = folderService.getPropertyTemplateName(projPath);

            FolderTemplate folderTemplate = modelManagementService.getFolderTemplateManager().getFolderTemplate(templateName);


            project.properties = new ArrayList<PropertiesDTO>();
            // The property map holds template-defined values under "special" and free-form ones
            // under "userdefined".
            Map<String, Object> specialProps = (Map<String, Object>) props.get("special");
            // Without a folder template the properties list stays empty. Otherwise each descriptor
            // gives one entry, with id and key both set to the descriptor name and the value taken
            // from the special map, or null when absent.
            if (folderTemplate != null) {
                PropertyDescriptor[] pds = folderTemplate.getPropertyDescriptors();
                for (int i = 0; i < pds.length; i++) {
                    PropertiesDTO property = new PropertiesDTO();
                    PropertyDescriptorDTO pd = new PropertyDescriptorDTO(pds[i]);

                    property.setId(pd.name);
                    property.setPd(pd);
                    property.setKey(pd.name);
                    property.setValue(specialProps.get(property.getKey()));

                    project.properties.add(property);
                }
            }

            Map<String, Object> userProps = (Map<String, Object>) props.get("userdefined");

            project.userProperties = new ArrayList<UserPropertyDTO>();
            Set<String> userKeys = userProps.keySet();
            Iterator<String> userKeyIterator = userKeys.iterator();

            // Iterates userProps.size() times over the key iterator, so entries follow the map's
            // own iteration order. A non-String value throws ClassCastException, which the generic
            // catch only logs.
            for (int i = 0; i < userProps.size(); i++) {
                UserPropertyDTO dto = new UserPropertyDTO();

                dto.key = userKeyIterator.next();
                dto.value = (String) userProps.get(dto.key);

                project.userProperties.add(dto);
            }

            List<com.ralnoro.dcm.versions.dto.VersionDTO> versionList = loadVersionsByProjectID(projPath);
            // A project with no versions gets a default "1.0" version during this read, so a GET
            // can write. Versions are then reloaded so the response includes the new one.
            if (versionList == null || versionList.size() == 0) {
                VersionDTO defaultVersion = new VersionDTO();
                defaultVersion.setName("1.0");
                defaultVersion.setDescription("");
                createProjectVersion(defaultVersion, project.getId());
                project.setVersions(loadVersionsByProjectID(projPath));
            }
            else
                project.setVersions(versionList);

        } catch (RemoteException e) {
            logger.error("ServiceException ", e);
        } catch (ServiceException e) {
            logger.error("ServiceException ", e);
        } catch (Exception e) {
            logger.error("Exception ", e);
        }

        return new ResponseEntity<ProjectDTO>(project, HttpStatus.OK);
    }

    @RequestMapping(value = "/projects/{projectId}/inputVar", method = RequestMethod.PUT)
    public ResponseEntity<Void> updateProjectInput(@PathVariable String projectId, @RequestBody List<Map<String, String>> inputVar) throws RemoteException,
            ServiceException {
        String path = repositoryService.getObjectByUUID(projectId).getSbipPath();
        projectService.updateProjectInput(path, inputVar);
        return new ResponseEntity<Void>(HttpStatus.OK);
    }

    /**
     * Returns only projects whose segment condition is null or blank. The count reflects the list
     * after this filtering.
     */
    @RequestMapping(value = "/projects", method = RequestMethod.GET)
    public ResponseEntity<ResourceCollection<ProjectDTO>> getAllProjects() {
        List<ProjectDTO> projects = repositoryService.getAllProjectsBriefDTO();
        List<ProjectDTO> rtnVal = Lists.newArrayList();

        for (ProjectDTO project : projects) {
            if (StringUtils.isBlank(project.getSegmentCondition()))
                rtnVal.add(project);
        }
        ResourceCollection<ProjectDTO> rc = new ResourceCollection<ProjectDTO>(rtnVal, null, null, Long.valueOf(rtnVal.size()), null, null);
        return new ResponseEntity<ResourceCollection<ProjectDTO>>(rc, HttpStatus.OK);
    }
}
