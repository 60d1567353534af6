package com.ralnoro.modelmanager.rest.controllers;

import com.google.common.collect.Lists;
import com.ralnoro.analytics.modelmanager.core.PreconditionNotMeetException;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.commons.rest.util.ResourceCollection;
import com.ralnoro.modelmanager.client.AnalyticalModelServiceInterface;
import com.ralnoro.modelmanager.client.EDMMMFacadeInterface;
import com.ralnoro.modelmanager.client.MMContentServiceInterface;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.client.PerformanceMonitorTaskServiceInterface;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.client.VersionServiceInterface;
import com.ralnoro.modelmanager.domain.CreateMultiVersionUnderProjectGroupResultDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.ModelQueryArgDTO;
import com.ralnoro.modelmanager.domain.ModelRelationshipDTO;
import com.ralnoro.modelmanager.domain.PerformanceMonitorTaskDTO;
import com.ralnoro.modelmanager.domain.ProjectDTO;
import com.ralnoro.modelmanager.domain.ProjectGroupDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;
import com.ralnoro.modelmanager.impl.dao.ModelDAO;
import com.ralnoro.modelmanager.impl.dao.ModelDavObject;
import com.ralnoro.modelmanager.manager.dto.CopyModelRequest;
import com.ralnoro.modelmanager.manager.dto.ExportModelRequest;
import com.ralnoro.modelmanager.manager.dto.ExportModelsResultDTO;
import com.ralnoro.modelmanager.manager.dto.ValidateProjectGroupRequest;
import com.ralnoro.modelmanager.ws.client.MMRelationshipServiceInterface;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.dto.JobLogInfoDTO;
import com.ralnoro.modelmanager.ws.client.dto.MMRelationshipDTO;
import com.ralnoro.modelmanager.ws.client.dto.MMRelationshipResourceDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.svcs.content.framework.client.ObjectExistsException;
import com.ralnoro.svcs.content.framework.client.ObjectNotFoundException;
import com.ralnoro.svcs.content.relationship.client.RelationshipException;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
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

@RequestMapping("/")
@Controller
public class ProjectController {

    private static Logger logger = LogManager.getLogger(ProjectController.class);

    @Autowired
    private MMRepositoryServiceInterface repositoryService;

    @Autowired
    private ProjectServiceInterface projectService;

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
    private EDMMMFacadeInterface facade;

    @Autowired
    private PerformanceMonitorTaskServiceInterface performanceMonitorTaskService;

    @Autowired
    private MMContentServiceInterface contentService;

    @RequestMapping(value = "/projects/{projectId}/versions/{versionId}", method = RequestMethod.DELETE)
    public ResponseEntity<String> deleteProjectVersions(@PathVariable String projectId, @PathVariable String versionId) throws RemoteException, ServiceException {
        String parentPath = repositoryService.getObjectByUUID(projectId).getSbipPath();
        List<VersionDTO> existingVersions = projectService.getVersions(parentPath);

        String versionPath = "";
        for (VersionDTO version : existingVersions) {
            if (version.getUuid().equals(versionId)) {
                versionPath = version.getId();
                break;
            }
        }

        List<ModelDTO> models = versionService.getModels(versionPath);

        //challenger to normal
        for (ModelDTO model : models) {
            if(model.role.name().equals(AnalyticalModelInterface.Role.CHALLENGER.name())){
                String sbip = model.getSbipPath();
                List <String > modelsPathsToSet = Lists.newArrayList();
                List <String> modelsPathsToUnset = Lists.newArrayList();
                modelsPathsToUnset.add(sbip);
                projectService.setChallengerModels(parentPath, modelsPathsToSet , modelsPathsToUnset);
            }
        }


        String messgae = deleteObjectById(versionPath);
        return new ResponseEntity(messgae, HttpStatus.OK);
    }

    @RequestMapping(value = "/projects/{projectId}/versions/{versionId}/scoringJobLogs", method = RequestMethod.GET)
    public ResponseEntity<List<JobLogInfoDTO>> getScoringTaskJobLogInfoByVersionId(@PathVariable String versionId) throws RemoteException, ServiceException, MMServiceException {

        String path = repositoryService.getObjectByUUID(versionId).getSbipPath();

        return new ResponseEntity(projectService.getScoringTaskJobLogInfoByVersionId(path), HttpStatus.OK);
    }

    @RequestMapping(value = "/projects/{projectId}/retrainJobLogs", method = RequestMethod.GET)
    public ResponseEntity<List<JobLogInfoDTO>> getRetrainJobLogInfoByProjectId(@PathVariable String projectId) throws MMServiceException, ServiceException, RemoteException {

        String path = repositoryService.getObjectByUUID(projectId).getSbipPath();

        return new ResponseEntity(projectService.getRetrainJobLogInfoByProjectId(path), HttpStatus.OK);
    }

    @RequestMapping(value = "/projects/{projectId}/performanceJobLogs", method = RequestMethod.GET)
    public ResponseEntity<List<JobLogInfoDTO>> getPerformanceJobLogInfoByProjectId(@PathVariable String projectId) throws MMServiceException, ServiceException, RemoteException {

        String path = repositoryService.getObjectByUUID(projectId).getSbipPath();

        return new ResponseEntity(projectService.getPerformanceJobLogInfoByProjectId(path), HttpStatus.OK);
    }
    
    @RequestMapping(value = "/models", method = RequestMethod.GET)
    public ResponseEntity<ResourceCollection<ModelDTO>> getAllModels(
        @RequestParam(required=false) String parentId) throws ServiceException{
        parentId = urlDecode(parentId);
        
        List<ModelDTO> modelDTOs = null;

        if(StringUtils.isBlank(parentId)){
            modelDTOs = getAllModels();   
        } else {
            String PROJECT_TYPE = "(Project)";
            String VERSION_TYPE = "(Version)";
    
            try {
                
                MetadataDTO metadata = repositoryService.getObjectByUUID(parentId);
                if (metadata.getId().endsWith(VERSION_TYPE)) {
                    modelDTOs = getVersionService().getModels(metadata.getId());
                } else if (metadata.getId().endsWith(PROJECT_TYPE)) {
                    modelDTOs = projectService.getModels(metadata.getId());
                }

                for (ModelDTO model : modelDTOs) {
                    this.getModelService().getRelationshipsForModel(model);
                    this.getModelService().getVersionsForModel(model);

                    if (model.lastPublished != null) {
                        if(model.lastPublished.before(new Date(2*24*60*60*1000))){
                            model.lastPublished = null;
                        }
                    }
                }
            } catch (RemoteException e) {
                logger.error("RemoteException.", e);
            } catch (ServiceException e) {
                logger.error("ServiceException.", e);
            }
        }


        ResourceCollection<ModelDTO> rc = new ResourceCollection<ModelDTO>(
            modelDTOs, null, null, (long) modelDTOs.size(), null, null);
    
        return new ResponseEntity<ResourceCollection<ModelDTO>>(rc, HttpStatus.OK);
    }

    @RequestMapping(value = "/models/query", method = RequestMethod.POST)
    public ResponseEntity<ResourceCollection<ModelDTO>> queryModel(
        @RequestBody ModelQueryArgDTO queryDto){
        List<ModelDTO> modelDTOs = repositoryService.queryModel(queryDto);
        ResourceCollection<ModelDTO> rc = new ResourceCollection<ModelDTO>(
            modelDTOs, null, null, (long) modelDTOs.size(), null, null);

        return new ResponseEntity<ResourceCollection<ModelDTO>>(rc, HttpStatus.OK);
    }

    @RequestMapping(value = "/projects/{projectId}/models", method = RequestMethod.GET)
    public ResponseEntity<ResourceCollection<ModelDTO>> getAllModelsForProject(@PathVariable String projectId,
            @RequestParam(value = "versionId", required = false) String versionId,
            @RequestParam(value = "versionPath", required = false) String versionPath,
            @RequestParam(value = "versionName", required = false) String versionName
            ) throws RemoteException, ServiceException{
        versionId = urlDecode(versionId);
        versionPath = urlDecode(versionPath);
        versionName = urlDecode(versionName);

        MetadataDTO project = repositoryService.getObjectByUUID(projectId);
        String projPath = project.getSbipPath();

        List<ModelDavObject> models = new ArrayList<>();
        String contextPath = "";
        if(versionId != null && versionId.length() > 0){
            List<VersionDTO> existingVersions = projectService.getVersions(projPath);
            VersionDTO version = null;
            for (VersionDTO curVersion : existingVersions) {
                if (curVersion.getUuid().equals(versionId)) {
                    version = curVersion;
                    break;
                }
            }

            versionPath = version.getSbipPath();
            contextPath = this.createContextPath(versionPath);
            versionName = contextPath.substring(contextPath.lastIndexOf("/")+1);
        }
        else if(versionPath != null && versionPath.length() > 0){   
            contextPath = this.createContextPath(versionPath);
            versionName = contextPath.substring(contextPath.lastIndexOf("/")+1);
        }
        else if(versionName != null && versionName.length() > 0){
            versionPath = projPath + "/" + versionName + "(Version)";
            contextPath = this.createContextPath(versionPath);
        } else{
            contextPath = this.createContextPath(projPath);
        }

        models = modelDAO.findByParentPath(contextPath);

        List<ModelDTO> modelDTOs = new ArrayList<>();
        for(ModelDavObject rawModel : models){

            if((versionPath != null && versionPath.length() != 0) && !rawModel.getVersionName().equals(versionName)){
                continue;
            }
            ModelDTO modelDTO = new ModelDTO();
            try {
                BeanUtils.copyProperties(modelDTO, rawModel);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            modelDTOs.add(modelDTO);
        }

        ResourceCollection<ModelDTO> rc = new ResourceCollection<ModelDTO>(
            modelDTOs, null, null, (long) modelDTOs.size(), null, null);

        ResponseEntity<ResourceCollection<ModelDTO>> response = new ResponseEntity<>(rc, HttpStatus.OK);

        return response;
    }

    @RequestMapping(value = "/models/{modelId}/copy", method = RequestMethod.POST)
    public ResponseEntity<ModelDTO> copyModelToFolder(
            @PathVariable String modelId, @RequestBody CopyModelRequest request) throws RemoteException, ServiceException{
        String srcPath = repositoryService.getObjectByUUID(modelId).getSbipPath();
        return new ResponseEntity(repositoryService.copyModelToFolder(
                srcPath,
                request.destId,
                request.name,
                request.isMove),
                HttpStatus.OK);
    }

    @RequestMapping(value = "/models/{modelId}/sasCodeVersions", method = RequestMethod.GET)
    public ResponseEntity<List<String>> getSASCodeVersionsList(
            @PathVariable String modelId) throws ServiceException, RemoteException{
        String path = repositoryService.getObjectByUUID(modelId).getSbipPath();
        return new ResponseEntity(modelService.getSASCodeVersionsList(path), HttpStatus.OK);
    }
    
    @RequestMapping(value = "/models/{modelId}", method = RequestMethod.PUT)
    public ResponseEntity<ModelDTO> updateModel(@PathVariable("modelId") String modelId,
            @RequestBody ModelDTO model) throws RemoteException, ServiceException {
        // save model properties
    	   	
    	this.composeModelProperties(model);
        model.setId(repositoryService.getObjectByUUID(modelId).getSbipPath());
        this.getModelService().updateModel(model);
        
        // add relationship if needed or delete if not needed
        List<MMRelationshipResourceDTO> currentRelationships = new ArrayList<>(); 
        MMRelationshipDTO relDto = new MMRelationshipDTO();
        relDto.setUuid(model.getUuid());
        relDto.setType(531001L);   //531001 means Model's relationship type
        try {
			currentRelationships = relationshipService.getAllRelationships(relDto);
		} catch (RelationshipException e1) {
			e1.printStackTrace();
			throw new ServiceException(e1);
		}
        for(MMRelationshipResourceDTO relationship : currentRelationships){
        	boolean keepRelationship = false;
        	for(ModelRelationshipDTO needRelationship : model.relationships){
        		if(needRelationship.getRelatedGuid().equals(relationship.getUuid())){
        			keepRelationship = true; 
        			break;
        		}
        	}
        	// delete this relationship
        	if(!keepRelationship){
        		MMRelationshipDTO fromDTO = new MMRelationshipDTO();
        	 	fromDTO.setUuid(model.getUuid());
        	   	fromDTO.setName(model.getName() + " (" + model.getSmmPath() + ")");
        	    fromDTO.setType(531001L);   //531001 means Model's relationship type
        	   	
        	    ModelDTO toModel = null;
    	   	 	MMRelationshipDTO toDTO = new MMRelationshipDTO();
    	   	   	toDTO.setUuid(relationship.getUuid());
    	    	try {
                    try {
                        toModel = getShortModelByUUID(relationship.getUuid());
                    } catch (ServiceException e) {
                        throw new ObjectNotFoundException(e);
                    }
                    toDTO.setName(toModel.getName() + " (" + toModel.getSmmPath() +")");
	    	   	    toDTO.setType(531001L);   //531001 means Model's relationship type
	    	   	    
	    	   	    relationshipService.deleteRelationship(fromDTO, toDTO);
                    relationshipService.deleteRelationship(toDTO, fromDTO);
				} catch (RelationshipException e) {
					logger.error("Could not delete a relationship between " + model.getUuid() + " and " + toModel.getUuid(), e);
				} catch (ObjectNotFoundException e) {
					logger.error("Object with ID " + toDTO.getUuid() + " does not exist.", e);
				}		    	   	    
        	}
        }
        if (model.relationships != null) {
            for (ModelRelationshipDTO relationship : model.relationships) {
                boolean haveRelationship = false;
                for (MMRelationshipResourceDTO currentRelationship : currentRelationships) {
                    if (relationship.getRelatedGuid().equals(currentRelationship.getUuid())) {
                        haveRelationship = true;
                        break;
                    }
                }
                //create this relationship
                if(!haveRelationship){
                    MMRelationshipDTO fromDTO = new MMRelationshipDTO();
                    fromDTO.setUuid(model.getUuid());
                    fromDTO.setName(model.getName());
                    fromDTO.setType(531001L);   //531001 means Model's relationship type

                    ModelDTO toModel = null;
                    MMRelationshipDTO toDTO = new MMRelationshipDTO();
                    toDTO.setUuid(relationship.getRelatedGuid());
                    try {
                        try {
                            toModel = getShortModelByUUID(relationship.getRelatedGuid());
                        } catch (ServiceException e) {
                            throw new ObjectNotFoundException(e);
                        }
                        toDTO.setUuid(toModel.getUuid());
                        toDTO.setName(toModel.getName());
                        toDTO.setType(531001L);

                        relationshipService.createRelationship(fromDTO, toDTO);
                    } catch (RelationshipException e) {
                        logger.error("Could not create a relationship from " + model.getUuid() + " to " + toModel.getUuid(), e);
                    } catch (ObjectExistsException e) {
                        logger.error("Object with ID " + toDTO.getUuid() + " does not exist.", e);
                    } catch (ObjectNotFoundException ex) {
                        logger.error("Object with ID " + toDTO.getUuid() + " does not exist.", ex);
                    }
                }
            }
        }
        model = this.getModelService().getModelByUUID(modelId);
        return new ResponseEntity<ModelDTO>(model, HttpStatus.OK);
    }

    @RequestMapping(value = "/models/{modelId}/export", method = RequestMethod.POST)
    public ResponseEntity<ExportModelsResultDTO> export(
        @PathVariable("modelId") String modelId,
        @RequestBody ExportModelRequest request
            ) throws RemoteException, ServiceException {
        String path = repositoryService.getObjectByUUID(modelId).getSbipPath();
        ExportModelsResultDTO result = modelService.export(path, request.workspacePath);

        return new ResponseEntity<ExportModelsResultDTO>(result, HttpStatus.OK);
    }

    @RequestMapping(value = "/portfolios", method = RequestMethod.POST)
    public ResponseEntity<MetadataDTO> createProjectGroup(@RequestBody ProjectGroupDTO dto) throws RemoteException, ServiceException {
        String path = repositoryService.getObjectByUUID(dto.parentId).getSbipPath();
        return new ResponseEntity(facade.createProjectGroup(dto, path), HttpStatus.OK);
    }

    @RequestMapping(value = "/portfolios/{id}/inputVars", method = RequestMethod.POST)
    public ResponseEntity<Void> addProjectGroupInputVariable(@PathVariable String id, @RequestBody Variable var) throws RemoteException, ServiceException {
        String path = repositoryService.getObjectByUUID(id).getSbipPath();
        projectService.addProjectGroupInputVariable(path, var);
        return new ResponseEntity(HttpStatus.OK);
    }

    @RequestMapping(value = "/portfolios/{id}", method = RequestMethod.GET)
    public ResponseEntity<ProjectGroupDTO> getProjectGroupDTOById(@PathVariable String id, @RequestParam(required = false, defaultValue = "false") boolean fullProjects) throws RemoteException, ServiceException {
        String path = repositoryService.getObjectByUUID(id).getSbipPath();
        
        ProjectGroupDTO result = repositoryService.getProjectGroupDTOById(path);
        if (fullProjects) {
            ArrayList<ProjectDTO> fullProjectList = new ArrayList<ProjectDTO>();
            for(ProjectDTO project : result.projects) {
                ProjectDTO projectMetadata = projectService.getProjectDTOByProjectUUID(project.getUuid());
                fullProjectList.add(projectMetadata);
                result.projects = fullProjectList;
            }
        }
        return new ResponseEntity(result, HttpStatus.OK);
    }

    @RequestMapping(value = "/portfolios/{id}/versions", consumes={"text/plain"}, method = RequestMethod.POST)
    public ResponseEntity<Map<String, CreateMultiVersionUnderProjectGroupResultDTO>> createVersionForProjectGroup(@PathVariable String id, @RequestBody(required=false) String description) throws RemoteException, ServiceException {
        String path = repositoryService.getObjectByUUID(id).getSbipPath();
        return new ResponseEntity(facade.createVersionForProjectGroup(path, description), HttpStatus.OK);
    }

    @RequestMapping(value = "/portfolios/{id}/lockedProject", method = RequestMethod.GET)
    public ResponseEntity<Boolean> isProjectGroupHasLockProject(@PathVariable String id) throws RemoteException, ServiceException {
        String path = repositoryService.getObjectByUUID(id).getSbipPath();
        return new ResponseEntity(projectService.isProjectGroupHasLockProject(path), HttpStatus.OK);
    }

    @RequestMapping(value = "/files/text", method = RequestMethod.GET, produces = "text/plain;charset=UTF-8")
    public ResponseEntity<String> getStringVersion(@RequestParam String path,
                                                   @RequestParam String version) throws RemoteException, ServiceException{
        path = urlDecode(path);
        String text = contentService.getStringVersion(path,version);

        return new ResponseEntity(text, HttpStatus.OK);
    }

    @RequestMapping(value = "/files/path/text", method = RequestMethod.GET, produces = "text/plain;charset=UTF-8")
    public ResponseEntity<String> getContentAsString(@RequestParam String path) throws RemoteException, ServiceException{
        path = urlDecode(path);
        String text = contentService.getContentAsString(path);

        return new ResponseEntity(text, HttpStatus.OK);
    }

    @RequestMapping(value = "/files/versions", method = RequestMethod.GET)
    public ResponseEntity<List<String>> getAllVersionNames(@RequestParam String path) throws ServiceException, RemoteException {
        path = urlDecode(path);
        try {
            List<String> names = contentService.getAllVersionNames(path);
            Collections.sort(names, new Comparator<String>() {
                @Override
                public int compare(String name1, String name2){
                    String[] name1Split = name1.split("\\.");
                    String[] name2Split = name2.split("\\.");

                    //Compare first number and second number
                    for(int i = 0; i < 2; i++){
                        int strTo1Int = Integer.parseInt(name1Split[i]);
                        int strTo2Int = Integer.parseInt(name2Split[i]);

                        if(strTo1Int == strTo2Int){
                            continue;
                        }
                        if(strTo1Int > strTo2Int){
                            return 1;
                        }else {
                            return -1;
                        }

                    }
                    return 0;
                }
            });
            return new ResponseEntity(names, HttpStatus.OK);
        }catch (Exception e){
            logger.error("File encoding error:", e);
            throw new ServiceException(e);
        }
    }

    @RequestMapping(value = "/portfolios/validation", method = RequestMethod.POST)
    public ResponseEntity<Void> validateProjectGroupData(@RequestBody ValidateProjectGroupRequest request) throws RemoteException, ServiceException {
        String path = repositoryService.getObjectByUUID(request.parentId).getSbipPath();
        facade.validateProjectGroupData(path, request.name, request.controlTable, request.modelPath);
        return new ResponseEntity(HttpStatus.OK);
    }

    @RequestMapping(value = "/portfolios/{id}/performanceTask", method = RequestMethod.GET)
    public ResponseEntity<PerformanceMonitorTaskDTO> getPerformanceMonitorTaskDTOByProjectGroupId(@PathVariable String id) throws PreconditionNotMeetException, RemoteException, ServiceException {
        String path = repositoryService.getObjectByUUID(id).getSbipPath();
        return new ResponseEntity(performanceMonitorTaskService.getPerformanceMonitorTaskDTOByProjectGroupId(path), HttpStatus.OK);
    }
}
