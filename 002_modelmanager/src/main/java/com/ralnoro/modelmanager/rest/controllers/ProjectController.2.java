package com.ralnoro.modelmanager.rest.controllers;

import com.google.common.collect.Lists;
import com.ralnoro.analytics.modelmanager.core.PreconditionNotMeetException;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.commons.rest.util.ResourceCollection;
import com.ralnoro.dcm.workflow.client.WorkflowFacadeInterface;
import com.ralnoro.dcm.workflow.dto.InstanceInformationDTO;
import com.ralnoro.modelmanager.client.AnalyticalModelServiceInterface;
import com.ralnoro.modelmanager.client.LifecycleServiceInterface;
import com.ralnoro.modelmanager.client.MMFolderServiceInterface;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.client.MetadataServiceInterface;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.client.VersionServiceInterface;
import com.ralnoro.modelmanager.domain.MMFolderDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.MilestoneDTO;
import com.ralnoro.modelmanager.domain.ProjectDTO;
import com.ralnoro.modelmanager.domain.UserPropertyDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;
import com.ralnoro.modelmanager.impl.dao.ModelDAO;
import com.ralnoro.modelmanager.impl.dao.ModelDavObject;
import com.ralnoro.modelmanager.manager.dto.AttachFormatFileRequest;
import com.ralnoro.modelmanager.manager.dto.ChallengerRequest;
import com.ralnoro.modelmanager.manager.dto.ChampionRequest;
import com.ralnoro.modelmanager.manager.dto.InputOutputMetadataRequest;
import com.ralnoro.modelmanager.manager.dto.LockMetadataRequest;
import com.ralnoro.modelmanager.ws.client.MMRelationshipServiceInterface;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.dto.JobLogInfoDTO;
import com.ralnoro.modelmanager.ws.client.dto.MMRelationshipDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.svcs.content.framework.client.ObjectNotFoundException;
import com.ralnoro.svcs.content.relationship.client.RelationshipException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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

@RequestMapping(value = "/")
@Controller
public class ProjectController {
  private static Logger logger = LogManager.getLogger(ProjectController.class);

  @Autowired
  private MMRepositoryServiceInterface repositoryService;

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
  private LifecycleServiceInterface lifeCycleService;

  
  @RequestMapping(value = "/projects/{projectId}", method = RequestMethod.PUT)
  public ResponseEntity<ProjectDTO> updateProject(@PathVariable("projectId") String projectUuid, @RequestBody ProjectDTO project) throws RemoteException, ServiceException {
    if (!projectUuid.equals(project.getUuid())) {
      throw new ServiceException("Ids do not match.");
    }
    project.setModificationDate(new Date());
    project.setVersions(null);
    logger.warn("Project:" + project.getName() + " is updated by " + project.getModifiedBy());
    projectService.updateProject(project);
    return getProject(project.getUuid());
  }
  
  @RequestMapping(value = "/projects/{projectId}/outputVar", method = RequestMethod.PUT)
  public ResponseEntity<Void> updateProjectOutput(@PathVariable String projectId,@RequestBody List<Map<String,String>> outputVar) throws RemoteException, ServiceException {
    String path = repositoryService.getObjectByUUID(projectId).getSbipPath();
    projectService.updateProjectOutput(path, outputVar);
    return new ResponseEntity<Void>(HttpStatus.OK);
  } 

  @RequestMapping(value = "/projects/{projectId}/jobLog", method = RequestMethod.GET)
  public ResponseEntity<List<JobLogInfoDTO>> getAllJobLogInfoByProjectUUID(@PathVariable String projectId) throws MMServiceException {
    return new ResponseEntity<List<JobLogInfoDTO>>(projectService.getAllJobLogInfoByProjectUUID(projectId), HttpStatus.OK);
  }

  @RequestMapping(value = "/projects/{projectId}/metadataLock", method = RequestMethod.PUT)
  public ResponseEntity<Void> setMetadataLocked(@PathVariable String projectId, @RequestBody LockMetadataRequest request) throws RemoteException, ServiceException {
    String path = repositoryService.getObjectByUUID(projectId).getSbipPath();
    projectService.setMetadataLocked(path, request.locked);
    return  new ResponseEntity<Void>(HttpStatus.OK);
  }

  @RequestMapping(value = "/projects/{projectId}/champion", method = RequestMethod.POST)
  public ResponseEntity<Void> setChampionModel(@PathVariable String projectId, @RequestBody ChampionRequest request)
      throws RemoteException, ServiceException {
    String previousChampionPath = repositoryService.getObjectByUUID(projectId).getSbipPath();
    String pathToSet = repositoryService.getObjectByUUID(request.id).getSbipPath();
    projectService.setChampionModel(previousChampionPath, pathToSet, request.clearChallengers);
    return new ResponseEntity<Void>(HttpStatus.OK);
  }

  @RequestMapping(value = "/models/{id}/validInput", method = RequestMethod.GET)
  public ResponseEntity<Boolean> modelHasValidInput(@PathVariable String id) throws RemoteException, ServiceException {
    String path = repositoryService.getObjectByUUID(id).getSbipPath();
    return new ResponseEntity<Boolean>(modelService.modelHasValidInput(path), HttpStatus.OK);
  }

  @RequestMapping(value = "/models/{id}/validOutput", method = RequestMethod.GET)
  public ResponseEntity<Boolean> modelHasValidOutput(@PathVariable String id) throws RemoteException, ServiceException {
    String path = repositoryService.getObjectByUUID(id).getSbipPath();
    return new ResponseEntity<Boolean>(modelService.modelHasValidOutput(path), HttpStatus.OK);
  }
  
  @RequestMapping(value = "/models/{modelId}/varMap", method = RequestMethod.GET)
  public ResponseEntity<Map<String, String>> getModelProjectVarMap(
      @PathVariable String modelId) throws RemoteException, ServiceException {
    String path = repositoryService.getObjectByUUID(modelId).getSbipPath();
    return new ResponseEntity<Map<String, String>> (getModelService().getModelProjectVarMap(path), HttpStatus.OK);
  }

  @RequestMapping(value = "/models/{modelId}/generateInputTable", method = RequestMethod.GET)
  public ResponseEntity<Variable[]> generateInputTableById(@RequestParam String path, @PathVariable String modelId) throws Exception {
    path = urlDecode(path);
    String modelPath = repositoryService.getObjectByUUID(modelId).getSbipPath();
    return new ResponseEntity<Variable[]> (modelService.generateInputTableById(path, modelPath), HttpStatus.OK);
  }

  @RequestMapping(value = "/models/{modelId}/metadata", method = RequestMethod.POST)
  public ResponseEntity<Void> createInputOutputMetadata(@PathVariable String modelId, @RequestBody InputOutputMetadataRequest request) throws RemoteException, ServiceException {
    String modelPath = repositoryService.getObjectByUUID(modelId).getSbipPath();
    modelService.createInputOutputMetadata(modelPath, request.input, request.output);
    return new ResponseEntity<Void>(HttpStatus.OK);
  }
  
  /**
   * Verifies the variable mapping of each given model against the output
   * variables of its parent project, stopping at the first model that fails.
   * @param modelIds
   * @return
   * @throws RemoteException
   * @throws ServiceException
   */
  @RequestMapping(value = "/models/{modelId}/verifyVarMap", method = RequestMethod.POST)
  public ResponseEntity<Boolean> verifyModelsOutput(@RequestBody ArrayList<String> modelIds) throws RemoteException,
      ServiceException {
    boolean rtnVal = false;
    for (String modelId : modelIds) {
      MetadataDTO model = repositoryService.getObjectByUUID(modelId);
      Map<String, String> mapVars = getModelService().getModelProjectVarMap(model.getId());
      ProjectDTO prjectDTO = getModelService().findParentProjectDTO(model.getId());
      rtnVal = getModelService().verifyModelMapping(model.getId(), mapVars,
          prjectDTO.getProjectOutputVars());
      if (!rtnVal) {
        break;
      }
    }
    return new ResponseEntity<Boolean>(rtnVal, HttpStatus.OK);
  }

  @RequestMapping(value = "/models/{modelId}/varMap", method = RequestMethod.POST)
  public ResponseEntity<Void> setModelProjectVarMap(@PathVariable String modelId,
      @RequestBody Map<String, String> varMap) throws RemoteException, ServiceException {
    String path = repositoryService.getObjectByUUID(modelId).getSbipPath();
    modelService.setModelProjectVarMap(path, varMap);
    return new ResponseEntity<Void> (HttpStatus.OK);
  }
  
  @RequestMapping(value="/projects/{projectId}/champion", method = RequestMethod.DELETE)
  public ResponseEntity<Void> unsetChampionChallengerModels(@PathVariable String projectId) throws RemoteException, ServiceException{
    String path = repositoryService.getObjectByUUID(projectId).getSbipPath();
    projectService.unsetChampionChallengerModels(path);
    return new ResponseEntity<Void> (HttpStatus.OK);
  }

  @RequestMapping(value="/projects/{projectId}/challenger", method = RequestMethod.POST)
  public ResponseEntity<Void> setChallengerModels(@PathVariable String projectId, @RequestBody ChallengerRequest request) throws RemoteException, ServiceException, PreconditionNotMeetException{
    String project = repositoryService.getObjectByUUID(projectId).getSbipPath();
    List<String> modelsPathsToSet = Lists.newArrayList();
    for(int i = 0; i < request.modelIdsToSet.length; i++) {
      modelsPathsToSet.add(repositoryService.getObjectByUUID(request.modelIdsToSet[i]).getSbipPath());
    }
    List<String> modelsPathsToUnset = Lists.newArrayList();
    for(int i = 0; i < request.modelIdsToUnset.length; i++) {
      modelsPathsToUnset.add(repositoryService.getObjectByUUID(request.modelIdsToUnset[i]).getSbipPath());
    }
    projectService.setChallengerModels(project,  modelsPathsToSet, modelsPathsToUnset);
    return new ResponseEntity<Void> (HttpStatus.OK);
  }
  
  @RequestMapping(value = "/projects/{projectId}/versions", method = RequestMethod.GET, produces = { "application/vnd.sas.modelmanager.project.version+json" })
  public ResponseEntity<ResourceCollection<VersionDTO>> loadProjectVersions(@PathVariable String projectId) 
      throws RemoteException, ServiceException {
    try {
      String parentPath = repositoryService.getObjectByUUID(projectId).getSbipPath();
      List<VersionDTO> existingVersions = projectService.getVersions(parentPath);
      ResourceCollection<VersionDTO> rc = new ResourceCollection<>(existingVersions, null, null, (long) existingVersions.size(), null, null);
      return new ResponseEntity<>(rc, HttpStatus.OK);
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
  
  @RequestMapping(value = "/projects/{projectId}/versions/{versionId}/milestones", method = RequestMethod.GET)
  public ResponseEntity<List<MilestoneDTO>> getMilestonesByVersionId(@PathVariable String versionId) throws RemoteException, ServiceException {
    String path = repositoryService.getObjectByUUID(versionId).getSbipPath();
    return new ResponseEntity<List<MilestoneDTO>>(lifeCycleService.getMilestonesByVersionId(path), HttpStatus.OK);
  }
  

  @RequestMapping(value = "/projects/{projectId}/versions/{versionId}", method = RequestMethod.GET)
  public ResponseEntity<VersionDTO> getVersion(@PathVariable String versionId) throws RemoteException, ServiceException {
    String path = repositoryService.getObjectByUUID(versionId).getSbipPath();
    return new ResponseEntity<VersionDTO>(versionService.getVersion(path), HttpStatus.OK);
  }
  
  @RequestMapping(value = "/projects/{projectId}/versions/{versionId}/formatFile", method = RequestMethod.POST)
  public ResponseEntity<MetadataDTO> attachFormateFile(@PathVariable String versionId, @RequestBody AttachFormatFileRequest request) throws ServiceException, RemoteException {
    String path = repositoryService.getObjectByUUID(versionId).getSbipPath();
    byte[] filedata = repositoryService.readBinaryFileFromWorkspaceServer(request.filePath, request.fileName);
    MetadataDTO resourceDTO = getVersionService().getResourceFolder(path);
    return new ResponseEntity<MetadataDTO>(versionService.addBinaryFile(resourceDTO.getId(), 
        filedata, request.fileName, true), HttpStatus.CREATED);
  }

  @RequestMapping(value = "/projects/{projectId}", method = RequestMethod.DELETE)
  public ResponseEntity<String> deleteProjectVersion(@PathVariable String projectId) throws RemoteException, ServiceException {
    String sbip = repositoryService.getObjectByUUID(projectId).getSbipPath(); //check workflow status for this project
    String rtnVal = null; 
    String uuid = ""; 
    List<InstanceInformationDTO> workflowList = null;
    String path = ""; 
    if (sbip.indexOf("MMRoot/") > -1) {
      int parenIdx = sbip.indexOf("(");
      if (parenIdx > -1) {
        path = sbip.substring(sbip.indexOf("MMRoot/")+"MMRoot/".length(), parenIdx);
      }
      else {
        path = sbip.substring(sbip.indexOf("MMRoot/")+"MMRoot/".length());
      }
    } else {
      path = sbip; 
    } 
    String message = "";
    try {
      if (sbip.contains("(Project)")) {
        ProjectDTO project = projectService.getProjectDTOByProjectId(sbip);
        uuid = project.getUuid();
        workflowList = dcmWorkflowFacade.getInstanceInformationForObject(uuid, "MM_PROJECT");  
      }
      if(workflowList != null) {
        for(InstanceInformationDTO wfInstance : workflowList) {
          if(wfInstance.getStatus().equalsIgnoreCase("IN_PROCESS")) {
            message = "IN_PROCESS";
            break;
          }
        }
      }
      if(!message.equalsIgnoreCase("IN_PROCESS")) {
        List<ModelDavObject> subModels = modelDAO.findByParentPath(path);
        for(ModelDavObject subModel: subModels) {
          MMRelationshipDTO relDto = new MMRelationshipDTO();
          relDto.setUuid(subModel.getGuid());
          relDto.setType(531001L);
          try {
            relationshipService.deleteAllRelationships(relDto);
            relationshipService.deleteResource(relDto);
          } catch (RelationshipException e1) {
            logger.error("Error deleting relationship", e1);
            throw new ServiceException(e1);
          } catch (ObjectNotFoundException ex) {
            logger.error("Realtionship not found", ex);
            throw new ServiceException(ex);
          }
        }
        metadataService.delete(sbip); 
        
        if(workflowList != null) {
          for(InstanceInformationDTO instance: workflowList) {
            dcmWorkflowFacade.deleteProcess(instance.getWorkflowInstanceId());
          }
        }
      }
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    return new ResponseEntity<String>( message, HttpStatus.OK);
  }

  @RequestMapping(value = "/projects/{projectId}/userProperties", method = RequestMethod.POST)
  public ResponseEntity<ResourceCollection<UserPropertyDTO>> addUserDefinedProperties(@PathVariable("projectId") String projectId, @RequestBody List<UserPropertyDTO> propertyList) throws RemoteException, ServiceException {
    //resolve the SBIP path of the project.  
    String folderId = this.getSbipPathfromUUID(projectId); 
    
    //set user defined properties    
    HashMap<String,String> properties = new HashMap<String,String>();
    
    for (UserPropertyDTO property : propertyList) {
          properties.put(property.getKey(),property.getValue());
    }
    folderService.setUserProperties(folderId,properties);
    folderService.update(folderId);
    
    //return the modified user properties. 
    List<UserPropertyDTO> resultList = getUserProperties(folderId);
    ResourceCollection<UserPropertyDTO> rc = new ResourceCollection<>(resultList, null, null, (long) resultList.size(), null, null);
    ResponseEntity<ResourceCollection<UserPropertyDTO>> response = new ResponseEntity<>(rc, HttpStatus.OK);
    return response;
  }
  
  
  @RequestMapping(value = "/projects/{projectId}/userProperties/delete", method = RequestMethod.POST)
  public ResponseEntity<Void> deleteUserDefinedProperties(@PathVariable("projectId") String projectId, @RequestBody List<String> propertiesId) throws RemoteException, ServiceException {
      //resolve the SBIP path of the project.  
    String folderId = this.getSbipPathfromUUID(projectId); 
      
    // delete user defined properties
    if(propertiesId == null) {
      return new ResponseEntity<>(HttpStatus.NO_CONTENT);
    } else {
      for (String id : propertiesId) {
        folderService.removeUserAttribute(folderId,id);
      }
    }
    return new ResponseEntity<>(HttpStatus.NO_CONTENT);
  }
  
  @RequestMapping(value = "/projects/{projectId}/versions", method = RequestMethod.POST)
  public ResponseEntity<MetadataDTO> createProjectVersion(@RequestBody MMFolderDTO folder, @PathVariable String projectId) throws RemoteException, ServiceException {
    String parentPath = repositoryService.getObjectByUUID(projectId).getSbipPath();
    /*create Folder*/
    MetadataDTO rtnVal = repositoryService.createVersionFolder(folder.getName(), folder.getDescription(), parentPath);
    return new ResponseEntity<MetadataDTO>(rtnVal, HttpStatus.CREATED);
  }
  
  @RequestMapping(value = "/projects/{projectId}/versions/{versionId}/copyVar", method = RequestMethod.POST)
  public ResponseEntity<Void> copyVarFromProject(@PathVariable String versionId) throws RemoteException, ServiceException{
    String path = repositoryService.getObjectByUUID(versionId).getSbipPath();
    versionService.copyVarFromProject(path);
    return new ResponseEntity<Void>(HttpStatus.OK);
  }
  
  @RequestMapping(value = "/projects/{projectId}/versions/{versionId}", method = RequestMethod.PUT)
  public ResponseEntity<com.ralnoro.dcm.versions.dto.VersionDTO> updateProjectVersion(@RequestBody com.ralnoro.dcm.versions.dto.VersionDTO versionDTO, @PathVariable String versionId) throws RemoteException, ServiceException {
    //creating VersionDTO object from versionDTO
    VersionDTO mmVersion = new VersionDTO();
    mmVersion.setDescription(versionDTO.description);
    mmVersion.setCreationDate(versionDTO.createdDate);
    mmVersion.setModificationDate(versionDTO.modifiedDate);
    mmVersion.setOwner(versionDTO.createdBy);
    mmVersion.setIsFrozen(versionDTO.finalized);
    mmVersion.setName(versionDTO.id);
    if (versionDTO.objectType.equals("MM_PROJECT")){
      mmVersion.setChampionModelId((String)versionDTO.customAttributes.get("championModelId"));
      mmVersion.setEntityKey((String)versionDTO.customAttributes.get("entityKey"));
      mmVersion.setEntityUrl((String)versionDTO.customAttributes.get("entityKey"));
      mmVersion.setUuid((String)versionDTO.customAttributes.get("uuid"));
    }
    if (versionDTO.versionSk != null){
      try{
        //update the version
        mmVersion.setId((String)versionDTO.versionSk);
        updateProjectVersion(mmVersion, (String)versionDTO.objectSK);
        //freeze or unfreeze if the state changed
        if (getVersionService().isFrozen(mmVersion.getId()) !=  versionDTO.finalized) {
          if(versionDTO.finalized) {
            getVersionService().freeze(mmVersion.getId());
          }
          else {
            getVersionService().unfreeze(mmVersion.getId());
          } 
        }
      }
      catch (ServiceException ex){
        logger.error("Service exception", ex);
        throw new RuntimeException(ex);
      } catch (RemoteException ex) {
        logger.error("Remote exception", ex);
        throw new RuntimeException(ex);
      }
    }
    else if (versionDTO.objectType.equals("MM_PROJECT")){
      try{
        MetadataDTO mmNewVersion = createProjectVersion(mmVersion, (String)versionDTO.objectSK);
        versionDTO.versionSk = mmNewVersion.getId();
        versionDTO.createdBy = mmNewVersion.getOwner();
        versionDTO.createdDate = mmNewVersion.getCreationDate();
        versionDTO.customAttributes.put("mmVersion", mmNewVersion);
      }
      catch (ServiceException ex){
        logger.error("Service exception", ex);
        throw new RuntimeException(ex);
      } catch (RemoteException ex) {
        logger.error("Remote excpetion", ex);
        throw new RuntimeException(ex);
      }     
    }
    return new ResponseEntity<com.ralnoro.dcm.versions.dto.VersionDTO>(versionDTO, HttpStatus.OK);
  }
  
}
