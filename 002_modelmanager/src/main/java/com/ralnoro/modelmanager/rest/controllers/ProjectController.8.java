package com.ralnoro.modelmanager.rest.controllers;
import com.ralnoro.analytics.modelmanager.ExecutionStatus;
import com.ralnoro.analytics.modelmanager.ModelValidationException;
import com.ralnoro.analytics.modelmanager.dto.IndbInfoDTO;
import com.ralnoro.analytics.modelmanager.dto.PublishToHadoopDTO;
import com.ralnoro.analytics.modelmanager.server.JDBCDriverException;
import com.ralnoro.commons.rest.util.ResourceCollection;
import com.ralnoro.modelmanager.client.MMFolderServiceInterface;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.client.VersionServiceInterface;
import com.ralnoro.modelmanager.data.vo.ScheduleSummaryVO;
import com.ralnoro.modelmanager.domain.DatabasePublishRequestDTO;
import com.ralnoro.modelmanager.domain.DatabasePublishVerficationRequestDTO;
import com.ralnoro.modelmanager.domain.GenericModelImportResult;
import com.ralnoro.modelmanager.domain.HadoopPublishRequestDTO;
import com.ralnoro.modelmanager.domain.IndbInfoResponseDTO;
import com.ralnoro.modelmanager.domain.MMChannelDTO;
import com.ralnoro.modelmanager.domain.MMHistoryDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.ProjectDTO;
import com.ralnoro.modelmanager.domain.PublishModelToDatabaseDTO;
import com.ralnoro.modelmanager.domain.PublishResultDTO;
import com.ralnoro.modelmanager.domain.PublishToChannelDTO;
import com.ralnoro.modelmanager.domain.PublishVerificationResponseDTO;
import com.ralnoro.modelmanager.manager.dto.DeletePublishedModelsRequest;
import com.ralnoro.services.ServiceException;

import jakarta.servlet.http.HttpServletRequest;
import java.io.IOException;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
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

    @Autowired
    private VersionServiceInterface versionService;

    // Publish models to database
    @RequestMapping(value = "/projects/{projectId}/publish",
            method = RequestMethod.POST,
            consumes = "application/sas.modelmanager.publish.database.request+json")
    public ResponseEntity<ResourceCollection<PublishModelToDatabaseDTO>> publishModelsToDatabase(
            @PathVariable("projectId") String projectUUID,
            @RequestBody DatabasePublishRequestDTO requestDto) {
        List<String> falutNames = new ArrayList<String>();
        List<PublishModelToDatabaseDTO> udfFaultNames = new ArrayList<PublishModelToDatabaseDTO>();
        String parentPath = requestDto.getParentPath();
        String description = requestDto.getDescription();
        String databaseType = requestDto.getDatabaseType();
        List<PublishModelToDatabaseDTO> publishModels = requestDto.getPublishModels();
        boolean isProjectLevel = requestDto.isProjectLevel();
        Map<String, String> dbParameters = requestDto.getDbParameters();
        boolean useEP = requestDto.isUseEP();

        try {
            if (!isProjectLevel) {
                ProjectDTO projectDTO = getVersionService().findParentProjectDTO(parentPath);
                projectUUID = projectDTO.getUuid();
                parentPath = parentPath.substring(0, parentPath.lastIndexOf("/")) + "(Project)";
            }
            // create folders
            projectService.createPublishedModelRootFolder("", parentPath);
            // create subfolder
            if (useEP) {
                publishModels = projectService.createEPPublishedModelSubFolder(publishModels, description, parentPath);
            } else {
                // fill udf function name
                for (PublishModelToDatabaseDTO model : publishModels) {
                    model.setUdfFunctionName(model.getFunctionName());
                }
                // for udf
                publishModels = projectService.createUdfPublishedModelSubFolder(publishModels, description, parentPath);
            }
            // publish models to database
            falutNames = modelManagementService.publishModelsToDatabase(projectUUID, publishModels, true, databaseType, dbParameters, useEP);
            // add model to the fault models list
            for (PublishModelToDatabaseDTO model : publishModels) {
                if (useEP) {
                    for (String prefixname : falutNames) {
                        if (prefixname.equals(model.getFunctionName())) {
                            udfFaultNames.add(model);
                            break;
                        }
                    }
                } else {
                    for (String prefixname : falutNames) {
                        if (prefixname.endsWith(model.getFunctionName())) {
                            udfFaultNames.add(model);
                            break;
                        }
                    }
                }
            }
        } catch (RemoteException e) {
            logger.error(e);
            udfFaultNames = publishModels;
        } catch (ServiceException e) {
            logger.error(e);
            List<PublishModelToDatabaseDTO> exceptionModels = new ArrayList<PublishModelToDatabaseDTO>();
            PublishModelToDatabaseDTO exceptionModel = new PublishModelToDatabaseDTO();
            exceptionModel.setModelUUID("ServiceException");
            exceptionModel.setModelName(e.getMessage());
            exceptionModels.add(exceptionModel);
            udfFaultNames = exceptionModels;
        }
        ResourceCollection<PublishModelToDatabaseDTO> rc = new ResourceCollection<PublishModelToDatabaseDTO>(udfFaultNames, null, null,
                (long) udfFaultNames.size(), null, null);
        ResponseEntity<ResourceCollection<PublishModelToDatabaseDTO>> response = new ResponseEntity<ResourceCollection<PublishModelToDatabaseDTO>>(rc,
                HttpStatus.CREATED);
        return response;
    }

    /*
     * Publish models to Hadoop
     */
    @RequestMapping(value = "/projects/{projectId}/publish",
            method = RequestMethod.POST,
            consumes = "application/sas.modelmanager.publish.hadoop.request+json")
    public ResponseEntity<ResourceCollection<PublishModelToDatabaseDTO>> publishModelsToHadoop(@PathVariable("projectId") String projectID,
                                                                                               @RequestBody HadoopPublishRequestDTO requestDto)
            throws RemoteException, ServiceException {
        List<String> falutNames = new ArrayList<String>();
        List<PublishModelToDatabaseDTO> udfFaultNames = new ArrayList<PublishModelToDatabaseDTO>();
        List<PublishModelToDatabaseDTO> publishModels = requestDto.getPublishModels();
        PublishToHadoopDTO dto = requestDto.getDto();

        if (dto.isAutoValidate()) {
            String trainTable = dto.getTrainTable();
            if (trainTable == null || trainTable.equals("")) {
                throw new ServiceException("Training table is missing");
            }
        }
        if (!dto.isReplaceExist()) {
            List<String> modelNames = new ArrayList<>();
            for (PublishModelToDatabaseDTO model : publishModels) {
                modelNames.add(model.getFunctionName());
            }
            List<String> duplicateNames = modelManagementService.checkModelNameWithHadoop(modelNames, dto);
            if (duplicateNames != null && duplicateNames.size() > 0) {
                // collect duplicate model names, comma separated
                StringBuilder sb = new StringBuilder();
                for (String s : duplicateNames) {
                    sb.append(s).append(",");
                }
                sb.setLength(sb.length() - 1);
                throw new ServiceException("Hadoop models already exist.");
            }
        }

        try {
            ProjectDTO projectDTO = projectService.getProjectDTOByProjectUUID(projectID);
            String sbipPath = projectDTO.getSbipPath();
            // create folders
            projectService.createPublishedModelRootFolder("", sbipPath);
            // create subfolder
            publishModels = projectService.createEPPublishedModelSubFolder(publishModels, "", sbipPath);
            // publish models to Hadoop
            falutNames = modelManagementService.publishModelsToHadoop(projectDTO.getUuid(), publishModels, dto);

            // add model to the fault models list
            for (PublishModelToDatabaseDTO model : publishModels) {
                for (String prefixname : falutNames) {
                    if (prefixname.equals(model.getFunctionName())) {
                        udfFaultNames.add(model);
                        break;
                    }
                }
            }
        } catch (RemoteException e) {
            logger.error(e);
            udfFaultNames = publishModels;
        } catch (ServiceException e) {
            logger.error(e);
            List<PublishModelToDatabaseDTO> exceptionModels = new ArrayList<PublishModelToDatabaseDTO>();
            PublishModelToDatabaseDTO exceptionModel = new PublishModelToDatabaseDTO();
            exceptionModel.setModelUUID("ServiceException");
            exceptionModel.setModelName(e.getMessage());
            exceptionModels.add(exceptionModel);
            udfFaultNames = exceptionModels;
        }
        ResourceCollection<PublishModelToDatabaseDTO> rc = new ResourceCollection<PublishModelToDatabaseDTO>(udfFaultNames, null, null,
                (long) udfFaultNames.size(), null, null);
        ResponseEntity<ResourceCollection<PublishModelToDatabaseDTO>> response = new ResponseEntity<ResourceCollection<PublishModelToDatabaseDTO>>(rc,
                HttpStatus.CREATED);
        return response;
    }

    /**
     * Publish one or more models to a channel. Only the first channel given is
     * used. The result of each model's publish is returned in the payload.
     *
     * @throws ServiceException if no channel or no model is given
     */
    @RequestMapping(value = "/projects/{projectId}/publish",
            method = RequestMethod.POST,
            consumes = "application/sas.modelmanager.publish.channel.request+json")
    public ResponseEntity<ResourceCollection<PublishResultDTO>> publishModelToChannel(@RequestBody PublishToChannelDTO dto)
            throws RemoteException, ServiceException {
        if (dto == null || dto.channels == null || dto.channels.size() == 0 ||
                dto.models == null || dto.models.size() == 0) {
            throw new ServiceException("Invalid channel or model selected.");
        }

        List<PublishResultDTO> errList = new ArrayList<>();
        MMChannelDTO channel = dto.channels.get(0);
        for (ModelDTO model : dto.models) {
            ModelDTO fullModel = getModelByUUID(model.getUuid());
            ExecutionStatus status = modelManagementService.publishModelToChannel(fullModel,
                    channel, dto.subject, dto.properties, true, dto.publishLevel);
            if (status.hasError()) {
                PublishResultDTO result = new PublishResultDTO(fullModel.getName(), false, null, status.getSasLog());
                errList.add(result);
            } else {
                errList.add(new PublishResultDTO(fullModel.getName(), true, null, status.getSasLog()));
            }
        }
        ResourceCollection<PublishResultDTO> rc = new ResourceCollection<PublishResultDTO>(errList, null, null,
                (long) errList.size(), null, null);
        ResponseEntity<ResourceCollection<PublishResultDTO>> response = new ResponseEntity<ResourceCollection<PublishResultDTO>>(rc,
                HttpStatus.CREATED);
        return response;
    }

    // Get database configuration information
    @RequestMapping(value = "/databaseConfiguration", method = RequestMethod.GET)
    public ResponseEntity<IndbInfoResponseDTO> getDatabaseConfigurationInfo() {
        IndbInfoDTO dbConfig = modelManagementService.getDatabaseConfigurationInfo();
        IndbInfoResponseDTO responseConfig = new IndbInfoResponseDTO();
        responseConfig.setIndbMechanism(dbConfig.getIndbMechanism());
        responseConfig.setDatabaseType(dbConfig.getDatabaseType());
        responseConfig.setDatabaseName(dbConfig.getDatabaseName());
        responseConfig.setDatabaseServerName(dbConfig.getDatabaseServerName());
        responseConfig.setDatabaseUserId(dbConfig.getDatabaseUserId());
        responseConfig.setDatabaseServerUserId(dbConfig.getDatabaseServerUserId());
        responseConfig.setDatabaseSchema(dbConfig.getDatabaseSchema());
        responseConfig.setDatabasePassword(dbConfig.getDatabasePassword());
        responseConfig.setUseModelManagerTable(dbConfig.isUseModelManagerTable());
        responseConfig.setForceRepublishModel(dbConfig.isForceRepublishModel());
        responseConfig.setDefaultModelName(dbConfig.getDefaultModelName());
        responseConfig.setSupportNetezzaEP(dbConfig.isSupportNetezzaEP());
        responseConfig.setUseTargetDB(dbConfig.isUseTargetDB());
        responseConfig.setHdfsPath(dbConfig.getHdfsPath());
        responseConfig.setMrServer(dbConfig.getMrServer());
        return new ResponseEntity<IndbInfoResponseDTO>(responseConfig, HttpStatus.OK);
    }

    // Get all published models history under given project
    @RequestMapping(value = "/projects/{projectId}/publishedModelsHistory", method = RequestMethod.GET)
    public ResponseEntity<List<MMHistoryDTO>> getAllPublishModelsHistoryUnderProject(@PathVariable String projectId,
                                                                                     @RequestParam String databaseServerName,
                                                                                     @RequestParam String databaseName,
                                                                                     @RequestParam String databaseType)
            throws RemoteException, ServiceException {
        databaseServerName = this.urlDecode(databaseServerName);
        projectId = this.urlDecode(projectId);
        databaseName = this.urlDecode(databaseName);
        databaseType = this.urlDecode(databaseType);
        List<MMHistoryDTO> rtnVal = modelManagementService.getAllPublishModelsHistoryUnderProject(projectId, databaseServerName, databaseName, databaseType);
        return new ResponseEntity<List<MMHistoryDTO>>(rtnVal, HttpStatus.OK);
    }

    // Delete the published models
    @RequestMapping(value = "/projects/{projectId}/publishedModels/delete", method = RequestMethod.POST)
    public ResponseEntity<List<PublishResultDTO>> deletePublishedModels(@RequestBody DeletePublishedModelsRequest request)
            throws RemoteException, ServiceException {
        List<PublishResultDTO> rtnVal = modelManagementService.deletePublishedModels(request.models, request.databaseConfigInfo, request.isVerbose);
        return new ResponseEntity<List<PublishResultDTO>>(rtnVal, HttpStatus.OK);
    }

    /*
     * Verify EP model publish names.
     */
    @RequestMapping(value = "/publishVerification",
            method = RequestMethod.POST,
            consumes = "application/sas.modelmanager.epp.publish.verfify+json")
    public ResponseEntity<PublishVerificationResponseDTO> verifyEPPublishName(@RequestBody DatabasePublishVerficationRequestDTO request) {
        List<PublishModelToDatabaseDTO> publishModels = request.getPublishModels();
        String databaseServerAddress = request.getDatabaseServerAddress();
        String databaseName = request.getDatabaseName();
        String databaseUserId = request.getDatabaseUserId();
        String databaseType = request.getDatabaseType();
        IndbInfoDTO dbInfo = request.getDbInfo();
        boolean replaced = request.isReplaced();
        List<String> publishNames = new ArrayList<String>();
        List<String> names = new ArrayList<String>();
        List<PublishModelToDatabaseDTO> duplicated = new ArrayList<PublishModelToDatabaseDTO>();
        for (PublishModelToDatabaseDTO publishDTO : publishModels) {
            publishNames.add(publishDTO.getFunctionName());
        }
        PublishVerificationResponseDTO response = new PublishVerificationResponseDTO();
        try {
            //update info
            dbInfo.setDatabaseName(databaseName);
            dbInfo.setDatabasePassword(request.getPassword());
            dbInfo.setDatabaseServerName(databaseServerAddress);
            dbInfo.setDatabaseServerUserId(databaseUserId);
            dbInfo.setDatabaseType(databaseType);
            names = modelManagementService.checkModelNameUniquenessForEP(publishNames, dbInfo);

            response.setResult("success");
            if (!replaced) {
                for (int i = 0; i < names.size(); i++) {
                    for (int j = 0; j < publishModels.size(); j++) {
                        if (publishModels.get(j).getFunctionName().equals(names.get(i))) {
                            duplicated.add(publishModels.get(j));
                            break;
                        }
                    }
                }
            }
            response.setExistModels(duplicated);
        } catch (Exception ex) {
            logger.error(ex);
            response.setResult(ex.getLocalizedMessage());
        }
        return new ResponseEntity<PublishVerificationResponseDTO>(response, HttpStatus.CREATED);
    }

    /*
     * Verify UDF model publish names.
     */
    @RequestMapping(value = "/publishVerification",
            method = RequestMethod.POST,
            consumes = "application/sas.modelmanager.udf.publish.verfify+json")
    public ResponseEntity<PublishVerificationResponseDTO> verifyUDFPublishName(@RequestBody DatabasePublishVerficationRequestDTO request) {
        String projectUUID = request.getProjectUUID();
        List<PublishModelToDatabaseDTO> publishModels = request.getPublishModels();
        String databaseServerAddress = request.getDatabaseServerAddress();
        String databaseName = request.getDatabaseName();
        String databaseUserId = request.getDatabaseUserId();
        String databaseType = request.getDatabaseType();
        List<String> publishName = new ArrayList<String>();
        List<String> prefixList = new ArrayList<String>();
        List<String> modelUUIDList = new ArrayList<String>();

        Map<String, String> result = new HashMap<String, String>();
        PublishVerificationResponseDTO response = new PublishVerificationResponseDTO();
        try {
            for (int i = 0; i < publishModels.size(); i++) {
                publishName.add(publishModels.get(i).getFunctionName());
                prefixList.add(publishModels.get(i).getFunctionPrefix());
                modelUUIDList.add(publishModels.get(i).getModelUUID());
            }
            result = modelManagementService.validatePublishModelNamesForUdf(projectUUID, modelUUIDList, prefixList, publishName,
                    databaseServerAddress, databaseName, databaseUserId, request.getPassword(), databaseType);
            if (result.get("ValidateConnectionError") != null) {
                response.setValidateConnectionError(result.get("ValidateConnectionError"));
            } else if (result.get("ValidateFunctionNameDuplicateError") != null) {
                response.setResult("success");  // set success to show confirm dialog
                List<PublishModelToDatabaseDTO> duplicate = new ArrayList<PublishModelToDatabaseDTO>();
                String duplicatedString = result.get("ValidateFunctionNameDuplicateError");
                String[] models = duplicatedString.split(",");
                for (PublishModelToDatabaseDTO name : publishModels) {
                    for (String model : models) {
                        if (model.equalsIgnoreCase(name.getFunctionName()))
                            duplicate.add(name);
                    }
                }
                response.setExistModels(duplicate);
            } else if (result.size() == 0) {
                // success
                response.setResult("success");
            }

        } catch (Throwable e) {
            String errMsg = "";
            String details = "";
            String msgTempl = "";
            Throwable cause = e.getCause();
            if (cause instanceof JDBCDriverException) {
                response.setDbErrorType("publish.model.to.database.without.jdbc.driver.error");
                details = e.getMessage();
                response.setDbErrorMessage(details);
            } else if (cause instanceof UnknownHostException) {
                response.setDbErrorType("ppublish_udf_msg_db_connection_error.fmt");
                details = e.getMessage();
                response.setDbErrorMessage(details);
            } else {
                response.setDbErrorType("publish_udf_msg_db_connection_error.fmt");
                details = e.getMessage();
                response.setDbErrorMessage(details);
            }
        }
        return new ResponseEntity<PublishVerificationResponseDTO>(response, HttpStatus.CREATED);
    }

    @RequestMapping(value = "/scoreTests/{scoringId}/schedule", method = RequestMethod.GET)
    public ResponseEntity<ScheduleSummaryVO> getScoringSchedulePropertiesWrapper(@PathVariable("scoringId") String scoringTaskId)
            throws RemoteException, ServiceException {
        String taskPath = getSbipPathfromUUID(scoringTaskId);
        ScheduleSummaryVO summaryVO = getScoringScheduleProperties(taskPath);
        return new ResponseEntity<ScheduleSummaryVO>(summaryVO, HttpStatus.OK);
    }

    public ScheduleSummaryVO getScoringScheduleProperties(String taskPath)
            throws RemoteException, ServiceException {
        Map<String, String> scheduleProps = getScoringTaskInterface().getSchedulingProperties(taskPath);
        if (scheduleProps == null) {
            return null;
        }
        ScheduleSummaryVO summaryVO = getScheduleSummary(scheduleProps);
        return summaryVO;
    }

    // Part of the path after "MMRoot/" up to the first "("
    private String createContextPath(String sbipPath) {
        String contextPath = sbipPath.substring(sbipPath.indexOf("MMRoot/") + 7);
        contextPath = contextPath.substring(0, contextPath.indexOf("("));
        return contextPath;
    }

    /**
     * Register External Risk Models
     */
    @RequestMapping(value = "/folders/{folderId}/models", method = RequestMethod.POST)
    public ResponseEntity<GenericModelImportResult> registerRiskModels(@PathVariable String folderId,
                                                                       @RequestParam String modelPath)
            throws RemoteException, ServiceException {
        modelPath = this.urlDecode(modelPath);
        String path = repositoryService.getObjectByUUID(folderId).getSbipPath();
        GenericModelImportResult result = repositoryService.registerRiskModels(modelPath, path, null, "created");

        return new ResponseEntity<>(result, HttpStatus.OK);
    }

    /*
     * Add model performance data.
     */
    @RequestMapping(value = "/projects/{projectId}/versions/{versionId}/performanceData",
            method = RequestMethod.POST, consumes = "multipart/form-data")
    public ResponseEntity<MetadataDTO> addPerformanceData(@PathVariable String versionId, HttpServletRequest request)
            throws IOException, ServiceException {

        MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;

        Set<String> keys = multipartRequest.getFileMap().keySet();

        String fileKey = keys.iterator().next();
        String fileName = multipartRequest.getFile(fileKey).getOriginalFilename();
        byte[] bytes = IOUtils.toByteArray(multipartRequest.getFile(fileKey).getInputStream());

        String path = repositoryService.getObjectByUUID(versionId).getSbipPath();
        path = versionService.getResourceFolder(path).getId();
        return new ResponseEntity<MetadataDTO>(folderService.addBinaryFile(path, bytes, fileName, true), HttpStatus.OK);
    }

    /*
     *  Import AStore Model
     */
    @RequestMapping(value = "/models/astore", method = RequestMethod.POST, consumes = "multipart/form-data")
    public ResponseEntity<MetadataDTO> importAstoreModel(@RequestParam String versionId,
                                                         @RequestParam String modelName,
                                                         HttpServletRequest request)
            throws ServiceException, IOException, ModelValidationException {

        versionId = this.urlDecode(versionId);
        modelName = this.urlDecode(modelName);
        MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
        Set<String> keys = multipartRequest.getFileMap().keySet();
        String entityKey = repositoryService.getObjectByUUID(versionId).getEntityKey();
        byte[] bytes = IOUtils.toByteArray(multipartRequest.getFile(keys.iterator().next()).getInputStream());
        return new ResponseEntity<MetadataDTO>(repositoryService.addAStore(bytes, entityKey, modelName, "", null, null), HttpStatus.OK);
    }
}
