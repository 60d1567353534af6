package com.ralnoro.modelmanager.rest.controllers;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.core.template.ModelTemplate;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.analytics.modelmanager.metadata.TransferredFileWrapper;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.server.TemplateManager;
import com.ralnoro.commons.rest.util.ResourceCollection;
import com.ralnoro.modelmanager.client.AnalyticalModelServiceInterface;
import com.ralnoro.modelmanager.client.EDMMMFacadeInterface;
import com.ralnoro.modelmanager.client.MMContentServiceInterface;
import com.ralnoro.modelmanager.client.MMFolderServiceInterface;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.client.MetadataServiceInterface;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.client.VersionServiceInterface;
import com.ralnoro.modelmanager.domain.DatasourceRequestDTO;
import com.ralnoro.modelmanager.domain.FileAndBytesWrapper;
import com.ralnoro.modelmanager.domain.LibraryDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.MetadataImportDTO;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.ModelVersionDTO;
import com.ralnoro.modelmanager.domain.PublishResultsDTO;
import com.ralnoro.modelmanager.domain.PublishToChannelDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;
import com.ralnoro.modelmanager.impl.dao.ModelDAO;
import com.ralnoro.modelmanager.manager.dto.UpdateModelsResultDTO;
import com.ralnoro.modelmanager.ws.client.MMRelationshipServiceInterface;
import com.ralnoro.modelmanager.ws.client.dto.MMRelationshipDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.webdav.DAVException;
import com.ralnoro.svcs.content.framework.client.ObjectNotFoundException;
import com.ralnoro.svcs.content.relationship.client.RelationshipException;
import com.ralnoro.text.Message;

import jakarta.servlet.http.HttpServletRequest;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.commons.io.IOUtils;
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
	private EDMMMFacadeInterface facade;

	@Autowired
	private TemplateManager templateManager;

	@Autowired
	private MMContentServiceInterface contentService;

	/**
	 * Add model from uploaded files
	 */
	@RequestMapping(value = "/models/local", method = RequestMethod.POST,
			consumes = "multipart/form-data", produces = "text/plain;charset=UTF-8")
	public ResponseEntity<String> addModel(@RequestParam String templateName, @RequestParam String parentId,
											  @RequestParam String name, @RequestParam String desc,
											  @RequestParam(required = false) String props,
											  HttpServletRequest request) throws ServiceException, IOException {

		templateName = urlDecode(templateName);
		name = urlDecode(name);
		desc = urlDecode(desc);
		ModelTemplate template = templateManager.getModelTemplate(templateName);
		String path = repositoryService.getObjectByUUID(parentId).getSbipPath();
		String modelFolderSbipPath = versionService.getModelFolder(path).getSbipPath();
		String[] pairs = StringUtils.split(props, "|$|");
		Map<String, String> map = Maps.newHashMap();
		if (pairs != null) {
			for (String pair : pairs) {
				map.put(pair.split("=")[0], pair.split("=")[1]);
			}
		}

		List<FileDescriptor> fileDescriptors = template.getAllFileList();
		MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
		Set<String> keys = multipartRequest.getFileMap().keySet();
		List<FileAndBytesWrapper> files = Lists.newArrayList();

		for (String key : keys) {
			FileAndBytesWrapper file = new FileAndBytesWrapper();
			for (FileDescriptor fileDescriptor : fileDescriptors) {
				if (!fileDescriptor.getName().equals(key)) {
					continue;
				}
				file.fileDescriptor = fileDescriptor;
				TransferredFileWrapper wrapper = new TransferredFileWrapper();
				wrapper.setData(IOUtils.toByteArray(multipartRequest.getFile(key).getInputStream()));
				file.transferredFile = wrapper;
				break;
			}
			files.add(file);
		}
		return new ResponseEntity(facade.addModel(template, modelFolderSbipPath, name, desc, map,
				files.toArray(new FileAndBytesWrapper[files.size()])), HttpStatus.OK);
	}

	/**
	 * Reimport models from a workspace path
	 */
	@RequestMapping(value = "/models/reimport", method = RequestMethod.POST)
	public ResponseEntity<UpdateModelsResultDTO> reimport(@RequestParam String workspacePath) throws RemoteException, ServiceException {
		workspacePath = urlDecode(workspacePath);
		return new ResponseEntity(modelService.reimport(workspacePath), HttpStatus.OK);
	}

	/**
	 * Import an uploaded PMML or SPK model file into a project version
	 *
	 */
	@RequestMapping(value = "/models", method = RequestMethod.POST,
			consumes = "multipart/form-data")
	public ResponseEntity<MetadataDTO> importModel(@RequestParam String versionId, @RequestParam String newModelName,
			@RequestParam String hostnameWithPath, HttpServletRequest request) throws ServiceException {

		newModelName = urlDecode(newModelName);
		hostnameWithPath = urlDecode(hostnameWithPath);
		versionId = urlDecode(versionId);
		MetadataDTO metadataDTO = new MetadataDTO();
		Map<String, Object> map = new HashMap<>();

		try {
			MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;

			if (versionId.length() > 300) {
				return new ResponseEntity(HttpStatus.BAD_REQUEST);
			}
			if (StringUtils.isNumeric(versionId) && versionId.length() > 10) {
				return new ResponseEntity(HttpStatus.BAD_REQUEST);
			}
			Pattern p = Pattern.compile("[~`!@#$%^&*()+={}\\[\\]|\\\\:;',<>?/\"]");
			Matcher m = p.matcher(newModelName);
			if (m.find()) {
				return new ResponseEntity(HttpStatus.BAD_REQUEST);
			}
			if (newModelName.length() > 300) {
				return new ResponseEntity(HttpStatus.BAD_REQUEST);
			}
			if (StringUtils.isNumeric(newModelName) && newModelName.length() > 10) {
				return new ResponseEntity(HttpStatus.BAD_REQUEST);
			}
			if (hostnameWithPath.length() > 300) {
				return new ResponseEntity(HttpStatus.BAD_REQUEST);
			}
			if (StringUtils.isNumeric(hostnameWithPath) && hostnameWithPath.length() > 10) {
				return new ResponseEntity(HttpStatus.BAD_REQUEST);
			}

			if (multipartRequest.getParameterValues("_charset_") != null){

				for(int i=0;i<multipartRequest.getParameterValues("_charset_").length;i++){
				String charValue = multipartRequest.getParameterValues("_charset_")[i];
				if (charValue.length() > 300) {
					return new ResponseEntity(HttpStatus.BAD_REQUEST);
				}
				if (StringUtils.isNumeric(charValue) && charValue.length() > 10) {
					return new ResponseEntity(HttpStatus.BAD_REQUEST);
				}
			}

			}

			if (multipartRequest.getParameterValues("files-data") != null){

				for(int i=0;i<multipartRequest.getParameterValues("files-data").length;i++){
					String fValue = multipartRequest.getParameterValues("files-data")[i];
					if (fValue.length() > 300) {
						return new ResponseEntity(HttpStatus.BAD_REQUEST);
					}
					if (StringUtils.isNumeric(fValue) && fValue.length() > 10) {
						return new ResponseEntity(HttpStatus.BAD_REQUEST);
					}
				}

			}

			if (multipartRequest.getParameterValues("files[]") != null){

				for(int i=0;i<multipartRequest.getParameterValues("files[]").length;i++){
					String pValue = multipartRequest.getParameterValues("files[]")[i];
					if (pValue.length() > 300) {
						return new ResponseEntity(HttpStatus.BAD_REQUEST);
					}
					if (StringUtils.isNumeric(pValue) && pValue.length() > 10) {
						return new ResponseEntity(HttpStatus.BAD_REQUEST);
					}
				}
			}

			Set<String> keys = multipartRequest.getFileMap().keySet();
			String fileName = multipartRequest.getFile(keys.iterator().next()).getOriginalFilename();
			String versionSbip = repositoryService.getObjectByUUID(versionId).getSbipPath();

			byte[] bytes = IOUtils.toByteArray(multipartRequest.getFile(keys.iterator().next()).getInputStream());

			if (fileName.endsWith(".xml") || fileName.endsWith(".pmml")) {

				try {
					String modelFolderSbipPath = versionService.getModelFolder(versionSbip).getSbipPath();
					modelManagementService.addPMMLModel(modelFolderSbipPath, bytes, newModelName,
							hostnameWithPath);

					MetadataDTO version = repositoryService.getObjectByUUID(versionId);
					List<ModelDTO> models = getVersionService().getModels(version.getId());

					for (ModelDTO model : models) {
						if (model.getName().equals(newModelName)) {
							metadataDTO = model;
							break;
						}
					}

				} catch (Exception e) {
					throw new RuntimeException(e);
				}

			} else if (fileName.endsWith(".spk")) {
				metadataDTO = repositoryService.addModelFromVersion(bytes, versionSbip, newModelName, map, hostnameWithPath);
			} else {
				throw new RuntimeException("The model is not supported");
			}

			return new ResponseEntity(metadataDTO, HttpStatus.CREATED);

		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * Update model
	 */
	@RequestMapping(value = "/models/{modelId}/contents", method = RequestMethod.POST,
	consumes = "multipart/form-data")
	public ResponseEntity<List<MetadataDTO>> updateModel(@PathVariable String modelId,
			HttpServletRequest request) {
		try {
			ModelDTO model = getModelService().getModelByUUID(modelId);
			ModelTemplate template = templateManager.getModelTemplate(model.templateName);
			List<FileDescriptor> fileDescriptors = template.getAllFileList();
			MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
			Set<String> keys = multipartRequest.getFileMap().keySet();
			List<FileAndBytesWrapper> files = Lists.newArrayList();
			for (String key : keys) {
				FileAndBytesWrapper file = new FileAndBytesWrapper();
				for (FileDescriptor fileDescriptor : fileDescriptors) {
					if (!fileDescriptor.getName().equals(key)) {
						continue;
					}
					file.fileDescriptor = fileDescriptor;
					TransferredFileWrapper wrapper = new TransferredFileWrapper();
					wrapper.setData(IOUtils.toByteArray(multipartRequest.getFile(key).getInputStream()));
					file.transferredFile = wrapper;
					break;
				}
				files.add(file);
			}

			// Retry the update, waiting 5 seconds between attempts
			List<MetadataDTO> rtnVal = null;
			int retry = 10;
			boolean successful = false;
			do {
				try {
					rtnVal = facade.updateModel(
							model.getSbipPath(),
							files.toArray(new FileAndBytesWrapper[files.size()]));
					successful = true;
				} catch (Exception e) {
					if (--retry < 0) {
						throw e;
					} else {
						Thread.sleep(5000);
					}
				}
			} while (successful == false);

			return new ResponseEntity(rtnVal, HttpStatus.OK);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@RequestMapping(value = "/models", method = RequestMethod.POST,
	consumes = {"application/com.ralnoro.model.metadata.path+json", "application/json"})
	public ResponseEntity<String> importModelFromMetadataServer(
		@RequestBody MetadataImportDTO metadataImportDesc) {

		String message = "";
		boolean importFlag = false;

		try {
			MetadataDTO versionDTO = repositoryService.getObjectByUUID(metadataImportDesc.getVersionID());
			importFlag = modelManagementService.importModelFromMetadataServer(metadataImportDesc.getMetadataSBIPPath(), versionDTO.getId(), metadataImportDesc.getNewModelName());
			if (importFlag) {
				message="success";
			} else {
				message="Exception ";
			}

		} catch (RemoteException e) {
			e.printStackTrace();
			message="Exception " + e.getMessage();
		} catch (ServiceException e) {

			if (e.getRootException() instanceof ItemAlreadyExistsException) {
				message="Exception Model Exist " + e.getMessage();
			} else if (e.getRootException() instanceof AuthorizationException) {
				message="Exception No Permit " + e.getMessage();
			} else {
				message="Exception " + e.getMessage();
			}
		}

		return new ResponseEntity(message, HttpStatus.CREATED);
	}

	/**
	 * Delete a model
	 */
	@RequestMapping(value = "/models/{modelId}", method = RequestMethod.DELETE)
	public ResponseEntity<Void> deleteModel(@PathVariable String modelId) throws Exception {

		String sbip = repositoryService.getObjectByUUID(modelId).getSbipPath();
		MetadataInterface object = modelService.getMmRepository().getObjectByUUID(modelId, new String[0]);

		if (AnalyticalModelInterface.class.isAssignableFrom(object.getClass())) {

			MMRelationshipDTO relDto = new MMRelationshipDTO();
			relDto.setUuid(object.getGUID());
			relDto.setType(531001L);
			try {
				relationshipService.deleteAllRelationships(relDto);
			} catch (RelationshipException e) {
		           logger.error("Error deleting relationship", e);        
		            throw new ServiceException(e);
			} catch (ObjectNotFoundException ex){
				logger.error("Realtionship not found", ex);        
		        throw new ServiceException(ex);
			}
			

			// unset from Project
			ModelDTO model = getModelByUUID(modelId);
			if (model.role.name().equals(AnalyticalModelInterface.Role.CHALLENGER.name())) {
				String projectId = model.projectId;
				if (StringUtils.isNotBlank(projectId)) {
					List<String> modelsPathsToSet = Lists.newArrayList();
					List<String> modelsPathsToUnset = Lists.newArrayList();

					modelsPathsToUnset.add(sbip);
					projectService.setChallengerModels(projectId, modelsPathsToSet,
							modelsPathsToUnset);
				}
			}

			try{ 
			metadataService.delete(sbip);
			}
			catch(Exception e){
				if((e.getCause() instanceof DAVException) && ((DAVException)e.getCause()).getStatusCode() == 403) {
					throw new AuthorizationException(e, 
							Message.format(	com.ralnoro.modelmanager.impl.RB.getStringResource("model.delete.permission.fmt.txt"), new Object[]{object.getName()}));				
				}
				else{
					throw e;
				}
			}
			return new ResponseEntity(HttpStatus.NO_CONTENT);
		}
		return null;
	}
	
	/**
	 * Create a new model version
	 */
	@RequestMapping(value = "/models/{modelId}/versions", method = RequestMethod.POST)
	public ResponseEntity<ModelVersionDTO> createModelVersion(@RequestBody com.ralnoro.dcm.versions.dto.VersionDTO versionDesc,
			@PathVariable String modelId) throws RemoteException, ServiceException {

		ModelDTO model = getModelByUUID(modelId);
		int versionSize = 0;
		if(model.getVersions() != null) {
			versionSize = model.getVersions().size();
		}
		ModelVersionDTO modelVersion = modelDAO.createModelVersion(modelId, model, versionDesc);
		modelService.recorderChangedModelVersion((String)versionDesc.objectSK, versionSize, versionSize + 1);
		return new ResponseEntity(modelVersion, HttpStatus.CREATED);
	}
	
	public ModelDTO getModelByUUID(String uuid) throws RemoteException, ServiceException {
		return getModelService().getModelByUUID(uuid);
	}
	
	@RequestMapping(value = "/files/{fileName}/content", method = RequestMethod.GET,
			produces = "text/plain")
	public ResponseEntity<String> getTextFileAsString(@RequestParam String parentId, @PathVariable String fileName) throws RemoteException, ServiceException {
		parentId = urlDecode(parentId);
		fileName = urlDecode(fileName);
		String parentSbip;
		try {
			parentSbip = repositoryService.getMMFolder(parentId).getSbipPath();
	  		return new ResponseEntity(folderService.getTextFileAsString(parentSbip, fileName), HttpStatus.OK);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new RemoteException("Could not load file at path: " + parentId + "/" + fileName, e);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new RemoteException("Could handle encoding of file at path: " + parentId + "/" + fileName, e);
		}
	}

	@RequestMapping(value = "/files/content", method = RequestMethod.PUT, consumes = "text/plain")
	public ResponseEntity<Void> setContent(
			@RequestParam String path, @RequestBody String content)
			throws RemoteException, ServiceException {

		path = urlDecode(path);
		contentService.setContent(path, content);
		return new ResponseEntity(HttpStatus.OK);
	}
	

	@RequestMapping(value = "/projects/{projectId}/publishResults", method = RequestMethod.GET)
	public ResponseEntity<ResourceCollection<PublishResultsDTO>> getPublishResults(
			@PathVariable("projectId") String projectId)
					throws RemoteException, ServiceException {
		String path = getSbipPathfromUUID(projectId);
		List<PublishResultsDTO> results = projectService.getPublishResults(path);
		ResourceCollection<PublishResultsDTO> rc =
				new ResourceCollection<PublishResultsDTO>(results, null, null, (long) results.size(), null, null);
		ResponseEntity<ResourceCollection<PublishResultsDTO>> response = new ResponseEntity<ResourceCollection<PublishResultsDTO>>(rc, HttpStatus.OK);
		return response;
	}
	
	@RequestMapping(value = "/projects/{projectId}/publishChannelResults", method = RequestMethod.GET)
	public ResponseEntity<PublishToChannelDTO> getPublishToChannelDTO(
			@PathVariable("projectId") String projectId)
					throws RemoteException, ServiceException {
		String path = getSbipPathfromUUID(projectId);
		PublishToChannelDTO dto = new PublishToChannelDTO();

		dto.channels = modelManagementService.getChannels();
		dto.models = repositoryService.retrievePublishableModelsForWeb(path);
		return new ResponseEntity<PublishToChannelDTO>(dto, HttpStatus.OK);
	}
	/**
	 * Get a list of all SAS libraries
	 */
	@RequestMapping(value = "/libraries", method = RequestMethod.GET)
	public ResponseEntity<ResourceCollection<LibraryDTO>> listLibraries()
			throws RemoteException, ServiceException {
		List<LibraryDTO> results = modelManagementService.getSASLibraryDTOs();
		ResourceCollection<LibraryDTO> rc =
				new ResourceCollection<LibraryDTO>(results, null, null, (long) results.size(), null, null);
		ResponseEntity<ResourceCollection<LibraryDTO>> response = new ResponseEntity<ResourceCollection<LibraryDTO>>(rc, HttpStatus.OK);
		return response;
	}

	/**
	 * Create a SAS table.
	 */
	@RequestMapping(value = "/scoringOutputTable", method = RequestMethod.POST)
	public ResponseEntity<TableDTO> createOutputTable(
			@RequestBody DatasourceRequestDTO request)
					throws RemoteException, ServiceException {
		String libraryId = request.getLibraryId();
		String tableName = request.getTableName();
		List<Object> columns = request.getColumns();


		List<Object> variables = Lists.newArrayList();
		for (Object column : columns) {
			if (column instanceof Map) {
				Map map = (Map) column;
				Variable var = new Variable();
				var.setName(String.valueOf(map.get("name")));
				var.setDescription(String.valueOf(map.get("description")));
				var.setLength(String.valueOf(map.get("sasColumnLen")));
				var.setFormat(String.valueOf(map.get("sasColumnFormat")));
				if ("NUM".equalsIgnoreCase(String.valueOf(map.get("sasColumnType")))) {
					var.setType("N");
				} else if ("CHAR".equalsIgnoreCase(String.valueOf(map.get("sasColumnType")))) {
					var.setType("C");
				}
				variables.add(var);
			}
		}

		TableDTO table = null;
		try {
			table = modelManagementService.createDataSource(libraryId, tableName, variables);
		}catch (ServiceException ex) {
			logger.error(ex.getMessage());
			throw new RemoteException(ex.getMessage());
		}

		return new ResponseEntity<TableDTO>(table, HttpStatus.CREATED);
	}



}
