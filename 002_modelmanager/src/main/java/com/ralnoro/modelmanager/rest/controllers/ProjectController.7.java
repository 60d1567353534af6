package com.ralnoro.modelmanager.rest.controllers;

import com.google.common.collect.Lists;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.dto.IndbInfoDTO;
import com.ralnoro.analytics.modelmanager.server.Configuration;
import com.ralnoro.commons.rest.util.ResourceCollection;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.modelmanager.client.DRIndicatorConfigInterface;
import com.ralnoro.modelmanager.client.DRInitServiceInterface;
import com.ralnoro.modelmanager.client.EDMMMFacadeInterface;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.domain.DRIndicatorConfigDTO;
import com.ralnoro.modelmanager.domain.DRInitializatonDTO;
import com.ralnoro.modelmanager.domain.ExecutionLog;
import com.ralnoro.modelmanager.domain.MMHistoryDTO;
import com.ralnoro.modelmanager.domain.MMHistoryFilter;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.MetadataPublishRequestDTO;
import com.ralnoro.modelmanager.domain.MetadataPublishResponseDTO;
import com.ralnoro.modelmanager.domain.ProjectIndicatorsDTO;
import com.ralnoro.modelmanager.domain.PublishModelToDatabaseDTO;
import com.ralnoro.modelmanager.manager.dto.DashboardReportOption;
import com.ralnoro.services.ServiceException;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.text.StringEscapeUtils;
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
 * ProjectController class is for rest APIs to fetch projects and models data
 */
@RequestMapping("/")
@Controller
public class ProjectController {

    @Autowired private MMRepositoryServiceInterface repositoryService;
    @Autowired private ModelManagementServiceInterface modelManagementService;
    @Autowired private ProjectServiceInterface projectService;
    @Autowired private DRInitServiceInterface drInitService;
    @Autowired private DRIndicatorConfigInterface drConfigService;
    @Autowired private Configuration configuration;
    @Autowired private EDMMMFacadeInterface facade;
    
    
    
    /**
     * Run indicators and reports.
     *
     * @param request the request
     * @return ResponseEntity<ExecutionLog>
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/modelManagement/dashboard/report", method = RequestMethod.POST)
    public ResponseEntity<ExecutionLog> createExeDashboard(@RequestBody DashboardReportOption request)
            throws RemoteException, ServiceException  {
        return new ResponseEntity(drConfigService.createExeDashboard(request.style, "en_US", request.runOption, request.excludeList), HttpStatus.OK);
    }

    /**
     * get dashboard report url
     *
     * @return ResponseEntity<String>
     * @throws ServiceException
     * @throws RemoteException
     */
    @RequestMapping(value = "/modelManagement/dashboard/reportUrl", method = RequestMethod.GET,
            produces = "text/plain;charset=UTF-8")
    public ResponseEntity<String> getDashboardReportUrl() throws ServiceException, RemoteException {
        return new ResponseEntity(drConfigService.getDashboardReportUrl(), HttpStatus.OK);
    }

    /**
     * get dashboard initilization data for current project
     *
     * @param projectId
     * @return ResponseEntity<DRInitializationDTO>
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/projects/{projectId}/dashboard", method = RequestMethod.GET)
    public ResponseEntity<DRInitializatonDTO> getDRInitializaton(@PathVariable String projectId) throws RemoteException,
            ServiceException {
        if(projectId.contains("'") || projectId.contains("\"")){
            throw new RuntimeException("Invalid projectId.");
        }
        DRInitializatonDTO dto = drInitService.getDRInitializaton(projectId, "en_US", configuration.getDashboardWorkDir());
        return new ResponseEntity(dto, HttpStatus.OK);
    }

    /**
     * get dashboard workspace directory
     *
     * @return ResponseEntity<String>
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/dashboard/workspaceDir", method = RequestMethod.GET,
            produces = "text/plain;charset=UTF-8")
    public ResponseEntity<String> getDashboard() throws RemoteException, ServiceException {
        return new ResponseEntity(configuration.getDashboardWorkDir(), HttpStatus.OK);
    }

    /**
     * update indicator config
     *
     * @param projectId
     * @param configDTO
     * @return ResponseEntity<ExecutionLog>
     * @throws ServiceException
     * @throws RemoteException
     */
    @RequestMapping(value = "/projects/{projectId}/dashboard", method = RequestMethod.POST)
    public ResponseEntity<ExecutionLog> updateIndicatorConfig(@PathVariable String projectId,
                                                              @RequestBody DRIndicatorConfigDTO configDTO)
            throws ServiceException, RemoteException {
        checkCrossSiteScript(configDTO);
        checkDoubleQuote(configDTO);
        if(projectId.contains("'") || projectId.contains("\"")){
            throw new RuntimeException("Invalid projectId.");
        }
        configDTO.setStrPath(configuration.getDashboardWorkDir());
        String projectIdEscape = StringEscapeUtils.escapeJava(projectId);
        StringBuilder sql = new StringBuilder();
        sql.append("delete from DBRlib.mm_indicator_def where projectuuid=\"").append(projectIdEscape).
                append("\";\n");
        sql.append("delete from DBRlib.mm_proj_status_def where projectuuid=\"").append(projectIdEscape).
                append("\";\n");
        List<Map<String, Object>> indicators = configDTO.getIndicatorList();
        for(Map<String, Object> indicator: indicators) {
            if(indicator.get("category_status") == null) {
                continue;
            }
            if(indicator.get("category_status").equals(true)) {
                String indicatorName = quoteSqlString(indicator.get("indicator_name").toString());
                String categoryId = toSqlNumber(indicator.get("category_id").toString());
                sql.append("insert into DBRlib.mm_proj_status_def set indicator_name = \"").append(indicatorName).
                        append("\", projectuuid = \"").append(projectIdEscape).append("\", category_id = ").
                        append(categoryId).append(";\n");
            }
        }
        for(Map<String, Object> indicator: indicators) {
            if(indicator.get("project_status") == null) {
                continue;
            }
            if(indicator.get("project_status").equals(true)) {
                String indicatorName = quoteSqlString(indicator.get("indicator_name").toString());
                String categoryId = ".";
                sql.append("insert into DBRlib.mm_proj_status_def set indicator_name = \"").append(indicatorName).
                        append("\", projectuuid = \"").append(projectIdEscape).append("\", category_id = ").
                        append(categoryId).append(";\n");
            }
        }
        configDTO.setStatusChangeSql(sql.toString());

        // set report names
        Map<String, Object> report4Map = getReportMap(1, "4.0", "Index of Project Reports", projectIdEscape);
        Map<String, Object> report6Map = getReportMap(1, "6.0", "Index of Time Period Reports", projectIdEscape);
        Map<String, Object> report1Map = getReportMap(3, "1.0", "KPI Trend Dashboard Report", projectIdEscape);
        Map<String, Object> report2Map = getReportMap(3, "2.0", "KPI Detail Report", projectIdEscape);
        Map<String, Object> report3Map = getReportMap(3, "3.0", "Monitoring Report", projectIdEscape);
        Map<String, Object> report5Map = getReportMap(3, "5.0", "KPI Dashboard Report", projectIdEscape);
        List<Map<String, Object>> reportMapList = Lists.newArrayList();
        reportMapList.add(report4Map);
        reportMapList.add(report6Map);
        reportMapList.add(report1Map);
        reportMapList.add(report2Map);
        reportMapList.add(report3Map);
        reportMapList.add(report5Map);

        List<Map<String, Object>> reportListRequest = configDTO.getReportList();
        for (Map<String, Object> report : reportListRequest) {
            if ("1.0".equals(report.get("report_id"))) {
                reportMapList.add(getReportMap(1, "1.0", "KPI Trend Dashboard Report", projectIdEscape));
            } else if ("2.0".equals(report.get("report_id"))){
                reportMapList.add(getReportMap(1, "2.0", "KPI Detail Report", projectIdEscape));
            }  else if ("3.0".equals(report.get("report_id"))) {
                reportMapList.add(getReportMap(1, "3.0", "Monitoring Report", projectIdEscape));
            }  else if ("5.0".equals(report.get("report_id"))) {
                reportMapList.add(getReportMap(1, "5.0", "KPI Dashboard Report", projectIdEscape));
            }
        }

        configDTO.setReportList(reportMapList);
        return new ResponseEntity(drConfigService.updateIndicatorConfig(configDTO), HttpStatus.OK);
    }



    /**
     * delete project indicators
     *
     * @param projectId
     * @return ResponseEntity<Void>
     * @throws ServiceException
     * @throws RemoteException
     */
    @RequestMapping(value = "/projects/{projectId}/dashboard", method = RequestMethod.DELETE)
    public ResponseEntity<Void> deleteProjectIndicators(@PathVariable String projectId) throws ServiceException,
            RemoteException {
        if(projectId.contains("'") || projectId.contains("\"")){
            throw new RuntimeException("Invalid projectId.");
        }
        ProjectIndicatorsDTO dto = new ProjectIndicatorsDTO();
        dto.setProjectUuid(projectId);
        drConfigService.deleteProjectIndicators(dto, configuration.getDashboardWorkDir(), "en_US");
        return new ResponseEntity(HttpStatus.NO_CONTENT);
    }

    /**
     * Has indicators.
     *
     * @param projectId the project id
     * @return the response entity
     * @throws ServiceException the service exception
     * @throws RemoteException the remote exception
     */
    @RequestMapping(value = "/projects/{projectId}/dashboard/hasIndicators", method = RequestMethod.GET)
    public ResponseEntity<Boolean> hasIndicators(@PathVariable String projectId) throws ServiceException,
            RemoteException {
        if(projectId.contains("'") || projectId.contains("\"")){
            throw new RuntimeException("Invalid projectId.");
        }
        return new ResponseEntity(Boolean.valueOf(facade.hasIndicators(projectId)), HttpStatus.OK);
    }

    /**
     * query all indicators by projects
     *
     * @return ResponseEntity<List < ProjectIndicatorsDTO>>
     * @throws ServiceException
     * @throws RemoteException
     */
    @RequestMapping(value = "/modelManagement/dashboard/definitions", method = RequestMethod.GET)
    public ResponseEntity<List<ProjectIndicatorsDTO>> queryAllProjectsIndicator() throws ServiceException,
            RemoteException {
        return new ResponseEntity(drConfigService.queryAllProjectsIndicator(configuration.getDashboardWorkDir(), "en_US"), HttpStatus.OK);
    }

    /**
     * check dashboard availability
     *
     * @return whether the dashboard is available
     * @throws RemoteException
     */
    @RequestMapping(value = "/modelManagement/dashboard/reportAvailability", method = RequestMethod.GET)
    public ResponseEntity<Boolean> checkDashboardAvailability() throws RemoteException {
        return new ResponseEntity(Boolean.valueOf(drConfigService.checkDashboardAvailability()), HttpStatus.OK);
    }
    
    /**
     * Publish a model to a given destination.
     * @param modelId the model Id
     * @param publishPath the destination folder path
     * @return the result from the metadata service as a MetadataDTO object
     */
    @RequestMapping(value = "/models/{modelId}/publish", method = RequestMethod.POST)
    public ResponseEntity<MetadataDTO> publishModel(@PathVariable("modelId") String modelId,
    		@RequestBody String publishPath) throws RemoteException, ServiceException {
    	
    	MetadataDTO model = repositoryService.getObjectByUUID(modelId);
    	
    	MetadataDTO result = null;
    	
    	if (model != null) {
    		String modelPath = publishPath.substring(0, publishPath.lastIndexOf("(Folder)")) + "/" + model.getName() + "(MiningResults)";
    		result = modelManagementService.publish(model, modelPath);
    	}
    	
        if (result == null) {
            return new ResponseEntity(HttpStatus.BAD_REQUEST);
        }
        return new ResponseEntity(result, HttpStatus.CREATED);
    }
    
    /***
     * get publish histories from the specified project or all version objects
     * 
     * @param objectUUID the project or version Id
     * @return The list of publish histories
     * @throws ServiceException 
     * @throws RemoteException 
     */
    @RequestMapping(value = {"/projects/{uuid}/publishHistory", "/versions/{uuid}/publishHistory"}, method = RequestMethod.GET)
    public ResponseEntity<ResourceCollection<MMHistoryDTO>> getPublishHistory(@PathVariable("uuid") String objectUUID) throws RemoteException, ServiceException{
       	
    	String objectId = getSbipPathfromUUID(objectUUID);
    	
        MMHistoryFilter filter = new MMHistoryFilter();
        if (objectId.contains("(Version)")) {
        	filter.setGetAll(false);
        	filter.setGetByVersion(objectUUID);
        } else {
        	filter.setGetAll(false);
        	filter.setGetByProject(objectUUID);
        }
        
        List<MMHistoryDTO> history = modelManagementService.getMMHistories(filter);
        
        for (MMHistoryDTO historyDto : history) {
        	if (historyDto.getPublishedModelPrefix() != null && historyDto.getPublishedModelPrefix().length() > 0) {
        		historyDto.setPublishedModel(historyDto.getPublishedModelPrefix() + historyDto.getPublishedModel());
        	}
        }
        
        ResourceCollection<MMHistoryDTO> rc = new ResourceCollection(history, null, null, (long) history.size(), null, null);

        ResponseEntity<ResourceCollection<MMHistoryDTO>> response = new ResponseEntity(rc, HttpStatus.OK);
        return response;
    }
    /***
     * get publish histories from the model 
     * 
     * @param modelId Model Id
     * @return The list of publish histories
     * @throws ServiceException 
     * @throws RemoteException 
     */
    @RequestMapping(value = "/models/{uuid}/publishHistory", method = RequestMethod.GET)
    public ResponseEntity<ResourceCollection<MMHistoryDTO>> getModelPublishHistory(@PathVariable("uuid") String modelId) throws RemoteException, ServiceException{
    	
    	String modelPath = getSbipPathfromUUID(modelId);
    	
        MMHistoryFilter filter = new MMHistoryFilter();
        MetadataDTO folder = this.repositoryService.getObjectByPath(modelPath);
    	filter.setGetAll(false);
    	filter.setGetByVersion(folder.getUuid());

        List<MMHistoryDTO> history = modelManagementService.getMMHistories(filter);
        
        ResourceCollection<MMHistoryDTO> rc = new ResourceCollection(history, null, null, (long) history.size(), null, null);

        ResponseEntity<ResourceCollection<MMHistoryDTO>> response = new ResponseEntity(rc, HttpStatus.OK);
        return response;
    }
    
    /***
     * get the champion or challenger list
     * 
     * @param projectUid Project Id
     * @param allModels whether to return models of all types
     * @return The list of chamption or challenger model 
     * @throws ServiceException 
     * @throws RemoteException 
     */
    @RequestMapping(value = "/projects/{uuid}/championChallengerModels", method = RequestMethod.GET)
    public ResponseEntity<ResourceCollection<PublishModelToDatabaseDTO>> getAllChampionAndChallengerModelList(@PathVariable("uuid") String projectUid,
    		@RequestParam(value="allModels", required=false, defaultValue="false") boolean allModels) throws ServiceException, RemoteException{
    	
        String path=getSbipPathfromUUID(projectUid);
        
        List<PublishModelToDatabaseDTO> models = null;
        if (allModels) {
        	models = projectService.getChampionAndChallengerModelAllType(path);
        } else {
        	models = projectService.getAllChampionAndChallengerModelList(path);
        }
        
        ResourceCollection<PublishModelToDatabaseDTO> rc = new ResourceCollection(models, null, null, (long) models.size(), null, null);

        ResponseEntity<ResourceCollection<PublishModelToDatabaseDTO>> response = new ResponseEntity(rc, HttpStatus.OK);
        return response;
    }

    
    /**
     * Test connectivity for publish model to database
     *
     * @param dbInfo
     * @return ResponseEntity<Void>
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/modelManagement/testConnectivity", method = RequestMethod.POST)
    public ResponseEntity<Void> testConnectivity(@RequestBody IndbInfoDTO dbInfo) throws RemoteException, ServiceException {
      modelManagementService.testConnectivity(dbInfo);
      return new ResponseEntity(HttpStatus.OK);
    }

    /**
     * Return which models already have a mining result with the same UUID.
     *
     * @param models the models to check
     * @param metadataSBIPPath the metadata path
     * @param metadataId the metadata id
     * @return ResponseEntity<Map<String, List<PublishModelToDatabaseDTO>>>
     * @throws ServiceException the service exception
     */
    @RequestMapping(value = "/publishVerification", method = RequestMethod.POST, consumes = "application/sas.modelmanager.metadata.uuid+json")
    public ResponseEntity<Map<String, List<PublishModelToDatabaseDTO>>> checkModelUUIDExist(@RequestBody List<PublishModelToDatabaseDTO> models,
            @RequestParam(value="metadataPath", required=false) String metadataSBIPPath,
            @RequestParam(value="metadataPath", required=false) String metadataId)  throws ServiceException
    {
        metadataSBIPPath = urlDecode(metadataSBIPPath);
        metadataId = urlDecode(metadataId);
  	  	for (PublishModelToDatabaseDTO model : models) {
  	  		checkCrossSiteScript(model.getModelUUID());
  	  	}
  	  	
        Map<String, List<PublishModelToDatabaseDTO>> publishedModels = verifyMetadataPublish(models, metadataSBIPPath);
  	  	ResponseEntity<Map<String, List<PublishModelToDatabaseDTO>>> response = new ResponseEntity(publishedModels, HttpStatus.OK);
  	  	
  	  	return response;
    }

    /**
     * verify whether the models can be published to metadata.
     *
     * @param models the models to publish
     * @param metadataSBIPPath the metadata path
     * 
     * @return Map<String, List<PublishModelToDatabaseDTO>>
     */
    private Map<String, List<PublishModelToDatabaseDTO>> verifyMetadataPublish(List<PublishModelToDatabaseDTO> models, String metadataSBIPPath) {
        List<PublishModelToDatabaseDTO> duplicatedUUID = new ArrayList<>();
        List<PublishModelToDatabaseDTO> noDuplicatedName = new ArrayList<>();

        Map<String, List<PublishModelToDatabaseDTO>> publishedModels = new HashMap<>();

        try {
            String sbipPath = "";
            if (metadataSBIPPath != null && metadataSBIPPath.length() > 0) {
            	sbipPath = metadataSBIPPath;
            } else {
            	sbipPath = getFolderPathByUid(metadataSBIPPath);
            }

            for( int i = 0; i < models.size(); i++) {
                boolean hasDup = modelManagementService.checkDuplicateMiningResult(sbipPath + "(Folder)", models.get(i).getModelUUID());
                if (hasDup) {
                    duplicatedUUID.add(models.get(i));
            	} else {
                    noDuplicatedName.add(models.get(i));
            	}
            }

            if (duplicatedUUID.size() == 0) {
                publishedModels.put("success", models);
            } else {
                publishedModels.put("success", noDuplicatedName);
            }

           if (duplicatedUUID.size() > 0) {
               publishedModels.put("existed", duplicatedUUID);
           }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
        } catch (MdException e) {
            e.printStackTrace();
        }

        return publishedModels;
    }
    
    /**
     * publish models to metadata server.
     *
     * @param projectId the project uid
     * @param publishRequest the publish request
     * 
     * @return ResponseEntity<ResourceCollection<MetadataPublishResponseDTO>>
     */
    @RequestMapping(value = "/projects/{projectId}/publish", method = RequestMethod.POST, consumes = "application/sas.modelmanager.publish.metadata.request+json")
    public ResponseEntity<ResourceCollection<MetadataPublishResponseDTO>> publishModelToMetadataServer(@PathVariable("projectId") String projectId,
        @RequestBody MetadataPublishRequestDTO publishRequest) throws RemoteException, ServiceException {

        List<MetadataPublishResponseDTO> publishedModels = new ArrayList<>();
        try {
            String sbipPath = "";
            if (publishRequest.getMetadataPath() != null && publishRequest.getMetadataPath().length() > 0) {
            	sbipPath = publishRequest.getMetadataPath();
            } else {
            	sbipPath = getFolderPathByUid(publishRequest.getMetadataId());
            }

            if (sbipPath == null) {
                MetadataPublishResponseDTO responseDto = new MetadataPublishResponseDTO();
                responseDto.setStatus("accessDeny");
                responseDto.setModels(publishRequest.getModels());
                publishedModels.add(responseDto);
                
                ResourceCollection<MetadataPublishResponseDTO> rc = new ResourceCollection(publishedModels, null, null, (long) publishedModels.size(), null, null);

            	ResponseEntity<ResourceCollection<MetadataPublishResponseDTO>> response = new ResponseEntity(rc, HttpStatus.OK);
            	
            	return response;
            } 

            List<PublishModelToDatabaseDTO> duplicatedName = new ArrayList<>();
            List<PublishModelToDatabaseDTO> duplicatedUuid = new ArrayList<>();
            List<PublishModelToDatabaseDTO> noDuplicatedName = new ArrayList<>();
            Map<String, List<PublishModelToDatabaseDTO>> verifiedModels = new HashMap<>();
            
            if (!publishRequest.isForcePublish()) {
            	for ( int i = 0; i < publishRequest.getModels().size(); i++) {
                    String modelSBIPPath = sbipPath + "/" + ((PublishModelToDatabaseDTO) publishRequest.getModels().get(i)).getFunctionName() + "(MiningResults)";
                    
                    MetadataDTO existedModel = repositoryService.getObjectByPath(modelSBIPPath);
                    if (existedModel == null || existedModel.getName() == null) {
                    	noDuplicatedName.add((PublishModelToDatabaseDTO) publishRequest.getModels().get(i));	
                    } else {
                    	duplicatedName.add((PublishModelToDatabaseDTO) publishRequest.getModels().get(i));
                    }
                    
            	}

                verifiedModels = verifyMetadataPublish(noDuplicatedName, sbipPath);
                
                List<PublishModelToDatabaseDTO> existingModels = verifiedModels.get("existed");
                
                if (existingModels != null) {
                	duplicatedUuid.addAll(existingModels);
                }

                verifiedModels.put("success", verifiedModels.get("success"));
            } else {
            	verifiedModels.put("success", publishRequest.getModels());
            }

            List<PublishModelToDatabaseDTO> publishableModels = verifiedModels.get("success");

            if (publishRequest.isForcePublish()) {
            	modelManagementService.publish(publishableModels, sbipPath, publishRequest.getLevel());
            }

            if (duplicatedName.size() == 0 && duplicatedUuid.size() == 0) {
                MetadataPublishResponseDTO responseDto = new MetadataPublishResponseDTO();
                responseDto.setStatus("success");
                responseDto.setModels(publishRequest.getModels());
                publishedModels.add(responseDto);
            } else {
                MetadataPublishResponseDTO responseDto = new MetadataPublishResponseDTO();
                responseDto.setStatus("success");
                responseDto.setModels(publishableModels);
                publishedModels.add(responseDto);
            }

        	   if (duplicatedName.size() > 0) {
                   MetadataPublishResponseDTO responseDto = new MetadataPublishResponseDTO();
                   responseDto.setStatus("existed");
                   responseDto.setModels(duplicatedName);
                   publishedModels.add(responseDto);
               }
        	   
               if (duplicatedUuid.size() > 0) {
                   MetadataPublishResponseDTO responseDto = new MetadataPublishResponseDTO();
                   responseDto.setStatus("uuid existed");
                   responseDto.setModels(duplicatedUuid);
                   publishedModels.add(responseDto);
               }
        } catch (AuthorizationException authorEx) {
            MetadataPublishResponseDTO responseDto = new MetadataPublishResponseDTO();
            responseDto.setStatus("AuthorizationException");
            responseDto.setModels(publishRequest.getModels());
            publishedModels.add(responseDto);
                
            ResourceCollection<MetadataPublishResponseDTO> rc = new ResourceCollection(publishedModels, null, null, (long) publishedModels.size(), null, null);

            ResponseEntity<ResourceCollection<MetadataPublishResponseDTO>> response = new ResponseEntity(rc, HttpStatus.OK);
            	
            return response;
        } catch (Exception ex) {
        	throw new ServiceException(ex);
        }
        
        ResourceCollection<MetadataPublishResponseDTO> rc = new ResourceCollection(publishedModels, null, null, (long) publishedModels.size(), null, null);

        ResponseEntity<ResourceCollection<MetadataPublishResponseDTO>> response = new ResponseEntity(rc, HttpStatus.OK);
        return response;
    }

    /**
     * Doubles embedded double quotes so the value stays inside a double-quoted SQL literal.
     */
    private static String quoteSqlString(String value) {
        return value.replace("\"", "\"\"");
    }

    /**
     * Returns the value as a plain numeric SQL literal.
     */
    private static String toSqlNumber(String value) {
        try {
            return new BigDecimal(value.trim()).toPlainString();
        } catch (NumberFormatException e) {
            throw new RuntimeException("Invalid category_id.");
        }
    }

}
