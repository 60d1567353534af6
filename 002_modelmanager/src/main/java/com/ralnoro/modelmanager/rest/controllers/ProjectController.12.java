package com.ralnoro.modelmanager.rest.controllers;

import com.ralnoro.analytics.modelmanager.core.template.ModelTemplate;
import com.ralnoro.analytics.modelmanager.core.template.ModelTemplateFactory;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplateFactory;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.server.TemplateManager;
import com.ralnoro.commons.rest.util.ResourceCollection;
import com.ralnoro.dcm.workflow.client.WorkflowFacadeInterface;
import com.ralnoro.dcm.workflow.dto.InstanceInformationDTO;
import com.ralnoro.modelmanager.client.AnalyticalModelServiceInterface;
import com.ralnoro.modelmanager.client.MMFolderServiceInterface;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.client.MetadataServiceInterface;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.client.VersionServiceInterface;
import com.ralnoro.modelmanager.data.vo.AttachmentVO;
import com.ralnoro.modelmanager.data.vo.ScheduleSummaryVO;
import com.ralnoro.modelmanager.domain.MMFolderDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.ProjectDTO;
import com.ralnoro.modelmanager.domain.ProjectGroupDTO;
import com.ralnoro.modelmanager.domain.ScoringTaskDTO;
import com.ralnoro.modelmanager.domain.TemplateDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;
import com.ralnoro.modelmanager.impl.dao.ModelDAO;
import com.ralnoro.modelmanager.impl.dao.ModelDavObject;
import com.ralnoro.modelmanager.ws.client.MMRelationshipServiceInterface;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.dto.MMRelationshipDTO;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobStatus;
import com.ralnoro.modelmanager.ws.client.job.types.MmLogSummary;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.svcs.content.framework.client.ObjectNotFoundException;
import com.ralnoro.svcs.content.relationship.client.RelationshipException;

import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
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
	@Qualifier("mmFolder")
	private MMFolderServiceInterface folderService;

	/* DCMWorkflowFacade interface for worklow monitoring  */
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
	private TemplateManager templateManager;
 
	  /**
	   * Updates the MM scoring task job logs
	   *
	   * @param jobStatus
	   * @param dto
	   * @throws MMServiceException
	   * @throws RemoteException
	   * @throws ServiceException
	   */
	  private MmJobDTO updateScoringJobLog(MmJobStatus jobStatus, ScoringTaskDTO dto) throws MMServiceException, RemoteException, ServiceException
	  {
		    MmJobDTO jobLog = null;
		    if ("Completed".equalsIgnoreCase(jobStatus.getJobStatus()))
		    { 
		      jobLog = modelManagementService.updateScoringJobLog(dto.getId(), jobStatus);
		      if (jobLog.getLogLocation() == null) {
		        jobLog.setLogLocation("MM_JOB_NA");
		      }
		      if (jobLog.getLogVersion() == null) {
		        jobLog.setLogVersion("MM_JOB_NA");
		      }
		      if (jobLog.getOutputLocation() == null) {
                jobLog.setOutputLocation("MM_JOB_NA");
              }
              if (jobLog.getOutputVersion() == null) {
                jobLog.setOutputVersion("MM_JOB_NA");
              }
		    }
		    else
		    {
		      jobLog = new MmJobDTO();      
		      jobLog.setLogLocation("MM_JOB_NA");
		      jobLog.setLogVersion("MM_JOB_NA");
		      jobLog.setOutputLocation("MM_JOB_NA");
              jobLog.setOutputVersion("MM_JOB_NA");
		    }
		    jobLog.setJobId(jobStatus.getJobId());
		    jobLog.setJobName(jobStatus.getJobName());
		    jobLog.setStatus(jobStatus.getJobStatus());
		    jobLog.setStartDate(jobStatus.getStartDate());
		    jobLog.setEndDate(jobStatus.getEndDate());
		    jobLog.setWebDavID(dto.getId());
		    jobLog.setWebDavPath(dto.getSmmPath());
		    List<MmLogSummary> logSummaryList = jobStatus.getLogSummary();
		    if (logSummaryList.size() > 0)
		    {
		      MmLogSummary logSummary = (MmLogSummary)logSummaryList.get(0);
		      if (logSummary != null)
		      {
		        jobLog.setLogSummary(new MmLogSummary());
		        jobLog.getLogSummary().setApplicationErrors(logSummary.isApplicationErrors());
		        jobLog.getLogSummary().setApplicationMessages(logSummary.isApplicationMessages());
		        jobLog.getLogSummary().setSASErrors(logSummary.isSASErrors());
		        jobLog.getLogSummary().setSASWarnings(logSummary.isSASWarnings());
		      }
		    }
		    getScoringTaskInterface().updateJobLog(jobLog);//call the internal api to update job logs and job status   
		    return jobLog;
	  }
		
  private Object getProperty(String key, Map<String, Object> map) {
    Iterator<String> iter = map.keySet().iterator();
    while (iter.hasNext()) {
      String iterkey = iter.next();
      if (iterkey.equals(key))
        return (map.get(key));
    }
    return null;
  }

  private ScheduleSummaryVO getScheduleSummary(Map<String, String> scheduleProps) {
    ScheduleSummaryVO summaryVO = new ScheduleSummaryVO();
    summaryVO.setJobId(scheduleProps.get("JF_JobID"));
    summaryVO.setJobName(scheduleProps.get("JF_FlowName"));
    summaryVO.setApplicationServer(scheduleProps.get("JES_JobWorkspaceServerName"));
    summaryVO.setBatchServer(scheduleProps.get("JF_JobServerName"));
    summaryVO.setLocation(scheduleProps.get("JF_FlowSASFolderPath"));
    summaryVO.setRecurrence(scheduleProps.get("JF_FlowTrigger"));
    summaryVO.setSchedulingServer(scheduleProps.get("JF_FlowServerName"));
    return summaryVO;
  }
  
	private String deleteObjectById(String id) {
		String rtnVal = null;
		String uuid = "";
		List<InstanceInformationDTO> workflowList = null;
		String path = "";
		if (id.indexOf("MMRoot/") > -1) {
			int parenIdx = id.indexOf("(");
			if (parenIdx > -1) {
				path = id.substring(id.indexOf("MMRoot/") + "MMRoot/".length(), parenIdx);
			} else {
				path = id.substring(id.indexOf("MMRoot/") + "MMRoot/".length());
			}
		} else {
			path = id;
		}
		try {
			if (id.contains("(ModelGroup)")) {
				String folderPath = id.substring(id.indexOf("//"), id.indexOf("(ModelGroup)"));
				internalDeleteFolderById(id, folderPath, getSubItems(id, false));
			} else if (id.contains("(Project)")) {
				ProjectDTO project = projectService.getProjectDTOByProjectId(id);
				uuid = project.getUuid();
				workflowList = dcmWorkflowFacade.getInstanceInformationForObject(uuid, "MM_PROJECT");
			} else if (id.contains("(Version)")) {		
				VersionDTO version = versionService.getVersion(id);
				MetadataDTO project = versionService.getParent(id);
				workflowList = dcmWorkflowFacade.getInstanceInformationForObjectVersion(project.getUuid(), version.getUuid(), "MM_PROJECT");
			} else { //delete all relationships of a model
				MetadataInterface object = modelService.getMmRepository().getObject(id);
				if(AnalyticalModelInterface.class.isAssignableFrom(object.getClass())) { //is a model
					MMRelationshipDTO relDto = new MMRelationshipDTO();
					relDto.setUuid(object.getGUID());
					relDto.setType(531001l);
					try {
						relationshipService.deleteAllRelationships(relDto);
					} catch (RelationshipException e1) {
						logger.error("Error deleting relationship", e1);
						throw new ServiceException(e1);
					} catch (ObjectNotFoundException ex) {
						logger.error("Realtionship not found", ex);
						throw new ServiceException(ex);
					}
				}
			}
			if (workflowList != null && workflowList.size() > 0) {
				InstanceInformationDTO wfInstance = workflowList.get(0);
				if (wfInstance.getStatus().equalsIgnoreCase("IN_PROCESS")) {
					rtnVal = "IN_PROCESS";
					return rtnVal;
				}
			}
			List<ModelDavObject> subModels = modelDAO.findByParentPath(path);
			for (ModelDavObject subModel : subModels) { //remove links
				MMRelationshipDTO relDto = new MMRelationshipDTO();
				relDto.setUuid(subModel.getGuid());
				relDto.setType(531001l);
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
			metadataService.delete(id);
			if (workflowList != null) {
				for (InstanceInformationDTO instance : workflowList) {
					dcmWorkflowFacade.deleteProcess(instance.getWorkflowInstanceId());
				}
			}
			rtnVal = "success";
		} catch (ServiceException e) {
			if (e.getRootException() != null)
				rtnVal = "Service Exception " + e.getRootException().getMessage();
			else
				rtnVal = "Service Exception " + e.getMessage();
		} catch (RemoteException e) {
			rtnVal = "Remote Exception " + e.getMessage();
		}
		return rtnVal;
	}
	
  @RequestMapping(value = "/portfolios", method = RequestMethod.GET)
  public ResponseEntity<ResourceCollection<MetadataDTO>> getPortfolios() throws ServiceException, RemoteException {
	  
	  List<MetadataDTO> fullList = getSubItems("Portfolio", true);
	  ArrayList<MetadataDTO> rtnVal = new ArrayList<MetadataDTO>(); 
	  for(MetadataDTO item : fullList){
		  if(item.getType().equals("projectgroup")){
			  rtnVal.add(item);
		  }
	  }
	  ResourceCollection<MetadataDTO> rc = new ResourceCollection(rtnVal, null, null, (long) rtnVal.size(),
			null, null);
      return new ResponseEntity<ResourceCollection<MetadataDTO>>(rc, HttpStatus.OK);
  }
  
  @RequestMapping(value="/portfolios/{portfolioId}", method=RequestMethod.PUT)
  public ResponseEntity<Void> updatePortfolio(@PathVariable("portfolioId") String portfolioId,
          @RequestBody Map<String, String> properties) throws RemoteException, ServiceException {
    
    String path = getSbipPathfromUUID(portfolioId);
    MetadataDTO portfolio = repositoryService.getObjectByUUID(portfolioId);
    Map<String,String> props = getGeneralProperties(portfolio);
    for (String propKey : properties.keySet()) {
      if (props.containsKey(propKey)) {
        props.put(propKey, properties.get(propKey));
      }
    }
    folderService.setGeneralProperties(path, props);
    return new ResponseEntity<Void>(HttpStatus.NO_CONTENT);   
  }
  
  /**
   * Find all attachments on a project
   *
   * @param projectId
   * @param versionId
   * @param versionName
   * @return the attachments of the version and of the project
   */
  @RequestMapping(value = "/projects/{projectId}/attachments", method = RequestMethod.GET)
  public ResponseEntity<ResourceCollection<AttachmentVO>> findAttachments(@PathVariable String projectId,
	  @RequestParam String versionId, @RequestParam String versionName) throws RemoteException, ServiceException {

	versionName = urlDecode(versionName);
    String projectPath = getSbipPathfromUUID(projectId);
    String versionPath = getSbipPathfromUUID(versionId);
    List<MetadataDTO> documents = versionService.getDocumentFolderFileList(versionPath);
    List<MetadataDTO> resources = versionService.getResourceFolderFileList(versionPath);
    List<MetadataDTO> projectDocs = projectService.getProjectParentFileList(projectPath);

    List<AttachmentVO> attachments = new ArrayList<AttachmentVO>();
    for (MetadataDTO document : documents) {
      AttachmentVO attachment = getAttachmentVO(document, versionName);
      attachments.add(attachment);
    }
    for (MetadataDTO resource : resources) {
      AttachmentVO attachment = getAttachmentVO(resource, versionName);
      attachments.add(attachment);
    }
    for (MetadataDTO projectDoc : projectDocs) {
      AttachmentVO attachment = getAttachmentVO(projectDoc, "");
      attachments.add(attachment);
    }
    ResourceCollection<AttachmentVO> rc = new ResourceCollection(attachments, null, null, (long) attachments.size(),
        null, null);
    return new ResponseEntity<ResourceCollection<AttachmentVO>>(rc, HttpStatus.OK);
  }
  
  private AttachmentVO getAttachmentVO(MetadataDTO meta, String versionName)
  {
      AttachmentVO attachment = new AttachmentVO();
      attachment.name = meta.getName();
      attachment.creator = meta.getOwner();
      attachment.createdOn = meta.getCreationDate();
      attachment.url = meta.getEntityUrl();
   
      String smmPath = meta.getSmmPath();
      int index = smmPath.indexOf(attachment.name);
      if (index > 0)
      {
          attachment.location = smmPath.substring(0, index); 
      }
      else {
          attachment.location = meta.getSmmPath(); 
      }
      attachment.version = versionName;
      attachment.mmDavId = meta.getId();
      return attachment;
  }
  
  /**
   * Delete attachment
   * 
   * @param path Complete path of the resource  
   */
  @RequestMapping(value = "/attachments", method = RequestMethod.DELETE)
  public ResponseEntity<Void> removeAttachment(@RequestParam String path) throws ServiceException {
    path = urlDecode(path);
    String result = deleteObjectById(path);  
    ResponseEntity<Void> response = null;
    if (result.equals("success"))
    {
      response = new ResponseEntity<Void>(HttpStatus.NO_CONTENT);
    }
    else {
      throw new ServiceException(result);
    }
    return response;
  }

	private List<MetadataDTO> getSubItems(String folderId, boolean needProjectGroup) throws ServiceException, RemoteException {
		
		initRepository();
		repositoryService.getRootFolder();
		Filter projFilter = new Filter();
		projFilter.setType("Project");
		Filter folderFilter = new Filter();
		folderFilter.setType("ModelGroup");
		List<MetadataDTO> metaList = new ArrayList<MetadataDTO>();
		if (!"MyTask".equalsIgnoreCase(folderId)) {
			List<MMFolderDTO> folderList = repositoryService.getAllMMFolderDTO();
			for (MMFolderDTO dto : folderList) {
				metaList.add(dto);
			}
		}
		if ("Portfolio".equalsIgnoreCase(folderId)) {
			List<ProjectGroupDTO> pgList = repositoryService.getAllProjectGroupsDTO();
			for (ProjectGroupDTO proj : pgList) {
				metaList.add(proj);
			}
		} else {
			List<ProjectDTO> projList = repositoryService.getAllProjectsBriefDTO();
			for(int i=0; i<projList.size(); i++) {				
				ProjectDTO proj = projList.get(i);
				proj.setIndicatorsExist(false);
				metaList.add(proj);
			}
		}
		if ("Project".equalsIgnoreCase(folderId)) {
			List<ModelDTO> riskModekList = repositoryService.getAllRiskModelDTO();
			for (ModelDTO dto : riskModekList) {
				metaList.add(dto);
			}
		}
		
		modelManagementService.getFolderTemplateManager();
		return metaList;
	}

	private String internalDeleteFolderById(String id, String topFolderPath, List<MetadataDTO> subItems) {
		String rtnVal = null;
		String uuid = "";
		List<InstanceInformationDTO> workflowList = new ArrayList<InstanceInformationDTO>();
		try {
			if (id.contains("(ModelGroup)")) {
				// Folder exists so remove project and process instances
				if (subItems == null) {
					subItems = getSubItems(id, false);
				}
				for (MetadataDTO subItem : subItems) {
					if (subItem.getSmmPath().startsWith(topFolderPath) && !subItem.getId().equals(id)) {
						if (subItem.getId().contains("(Project)")) {
							String projectPath = subItem.getId().substring(subItem.getId().indexOf("//"),
									subItem.getId().indexOf("(Project)"));
							if (projectPath.startsWith(topFolderPath)) {
								ProjectDTO project = projectService.getProjectDTOByProjectId(subItem.getId());
								uuid = project.getUuid();
								workflowList.addAll(
										dcmWorkflowFacade.getInstanceInformationForObject(uuid, "MM_PROJECT"));
							}
						}
					}
				}
			}
			if (workflowList != null) {
				for (InstanceInformationDTO instance : workflowList) {
					dcmWorkflowFacade.deleteProcess(instance.getWorkflowInstanceId());
				}
			}
			rtnVal = "success";
		} catch (ServiceException e) {
			if (e.getRootException() != null)
				rtnVal = "Service Exception " + e.getRootException().getMessage();
			else
				rtnVal = "Service Exception " + e.getMessage();
		} catch (RemoteException e) {
			rtnVal = "Remote Exception " + e.getMessage();
		}
		return rtnVal;
	}

	private String getFolderPathByUid(String uid) throws RemoteException, ServiceException {
		String sbipPath = null;
		MetadataDTO folder = repositoryService.getObjectByPath(uid);
		if (folder != null && folder.getCreationDate() != null) {
			sbipPath = folder.getId();
			int index = sbipPath.indexOf("(Folder)");
			sbipPath = sbipPath.substring(0, index);
		}
		return sbipPath;
	}
	
    private Map<String,String> getGeneralProperties(MetadataDTO obj) {
        
        Map<String,String> props = new HashMap<String,String>(32);
        props.put("Name", obj.getName());

        if (obj.getCreationDate() != null) {
            props.put("CreationDate", obj.getCreationDate().toString());
        }
        else { // no creation date: default to earliest date 0ms
           Date crDate= new Date();
           crDate.setTime(0);
           props.put("CreationDate", crDate.toString());
        }
        if (obj.getModificationDate() != null) {
            props.put("ModificationDate", obj.getModificationDate().toString());
        }

        props.put("Description", obj.getDescription());
        props.put("Owner", obj.getOwner());
        props.put("UUID", obj.getUuid());
        props.put("SMMPath", obj.getSmmPath());
        props.put("URL", obj.getEntityUrl());
        props.put("EntityKey", obj.getEntityKey());
        props.put("ReposId", "");
        props.put("SBIP", obj.getId()) ;

        return props;
    }
    
    private ModelDTO getShortModelByUUID(String uuid) throws RemoteException, ServiceException{
        
        ModelDTO model = repositoryService.getModelByUUID(uuid);
        return model;
    }
    
    private void setXMLTemplateType(TemplateDTO templateDTO, List<ModelTemplate> allModelTemplates, List<ReportTemplate> allReportTemplates)
    {
        String templateName = templateDTO.getName();
        boolean isModelTemplate = false;
        boolean isReportTemplate = false;
        boolean isLifecycleTemplate = false;
        isReportTemplate = findTemplateInReportTemplates(templateName, allReportTemplates);
        if (isReportTemplate)
        {     
            templateDTO.templateType = "ReportTemplate";
        }
        else 
        {
            isModelTemplate = findTemplateInModelTemplates(templateName, allModelTemplates);
            if (isModelTemplate)
            {
                templateDTO.templateType = "ModelTemplate";
            }
            else {
                templateDTO.templateType = "FolderTemplate";
            }
        }
    }
    
    private boolean findTemplateInReportTemplates(String templateName, List<ReportTemplate> allReportTemplates)
    {
        boolean exist = false;
        File file = null;
        
        try {
            ReportTemplateFactory templateFactory = templateManager.getReportTemplateManager().getReportTemplateFactory();
            for (ReportTemplate reportTemplate : allReportTemplates)
            {
                file = templateFactory.getFileForComponent(reportTemplate.getName());
                if (templateName.equalsIgnoreCase(file.getName())){
                    exist = true;
                    break;
                }
            } 
        } catch (ServiceException e) {
            
            e.printStackTrace();
        }
        
        return exist;
    }
    
    private boolean findTemplateInModelTemplates(String templateName, List<ModelTemplate> allModelTemplates)
    {
        boolean exist = false;
        File file = null;
        
        try {
            ModelTemplateFactory templateFactory = templateManager.getModelTemplateManager().getModelTemplateFactory();
            for (ModelTemplate modelTemplate : allModelTemplates)
            {
                file = templateFactory.getFileForComponent(modelTemplate.name);
                if (templateName.equalsIgnoreCase(file.getName())){
                    exist = true;
                    break;
                }
            } 
        } catch (ServiceException e) {
            
            e.printStackTrace();
        }
        
        return exist;
    }
    
    private void updateProjectVersion(VersionDTO version, String projectId) throws RemoteException, ServiceException{
        
        projectService.getVersions(projectId);
        List<MMRelationshipDTO> changedLinks = new ArrayList<MMRelationshipDTO>();
        boolean deleteChampionModel = false;

        // Update version-level properties
        Map<String, String> generalProps = getGeneralProperties(version);
        folderService.setGeneralProperties(version.getId(), generalProps);
        if (deleteChampionModel) {
            projectService.unsetChallengerModels(projectId);
        }
    }
}
