package com.ralnoro.modelmanager.rest.controllers;

import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.core.types.ModelType;
import com.ralnoro.analytics.modelmanager.server.Configuration;
import com.ralnoro.commons.rest.util.ResourceCollection;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.modelmanager.client.MMFolderServiceInterface;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.client.VersionServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ProjectDTO;
import com.ralnoro.modelmanager.domain.PublishSegmentModelToMetadataRepositoryDTO;
import com.ralnoro.modelmanager.domain.PublishSegmentModelToSMRResultDTO;
import com.ralnoro.modelmanager.domain.RiskModelPropertyParseResult;
import com.ralnoro.modelmanager.domain.VersionDTO;
import com.ralnoro.modelmanager.impl.UserDefinedPropertyParser;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.svcs.workspace.client.FileServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.DeleteFile;
import com.ralnoro.svcs.workspace.client.types.FilesInPathType;
import com.ralnoro.svcs.workspace.client.types.ListFilesResponse;
import com.ralnoro.svcs.workspace.client.types.MakeDirectory;
import com.ralnoro.svcs.workspace.client.types.MakeDirectoryResponse;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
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

/**
 * REST endpoints and helpers for workspace files, portfolio publishing,
 * project document folders and version lookups.
 */
@RequestMapping(value = "/")
@Controller
@SuppressWarnings("unchecked")
public class ProjectController {		
	private static Logger logger = LogManager.getLogger(ProjectController.class);
	
	@Autowired private MMRepositoryServiceInterface repositoryService;
    @Autowired private ModelManagementServiceInterface modelManagementService;
    @Autowired private ProjectServiceInterface projectService;
    @Autowired @Qualifier("mmFolder") private MMFolderServiceInterface folderService;
    @Autowired private VersionServiceInterface versionService;
    @Autowired private Configuration configuration;
    @Autowired private WorkspaceFactoryServiceInterface workSpaceFactoryService;
	/**
     * GET default NDS check
     * 
     * @return ResponseEntity<String> -  the value String always "true" or "false".
     * @throws ServiceException
     */
    @RequestMapping(value = "/defaultNds", method = RequestMethod.GET)
    public ResponseEntity<String> checkDefaultNDS(@RequestParam(value = "parentPath") String parentPath) throws ServiceException {

    	parentPath = urlDecode(parentPath);
    	String defaultTrainTable = null;
    	parentPath = parentPath.substring(0, parentPath.lastIndexOf("/"))+"(Project)";
		try {
			defaultTrainTable = projectService.getDefaultNDS(parentPath);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		ResponseEntity<String> response = null;
		if(defaultTrainTable == null || "".equals(defaultTrainTable)){
			response = new ResponseEntity<>("false",HttpStatus.OK);
		}else{
			response = new ResponseEntity<>("true",HttpStatus.OK);
		}
        return response;
    }
    
    /**
     * Gets the current workspace info
     * 
     * @return ResponseEntity<Map<String, String>> -  the properties of the workspace.
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/workspaceInfo", method = RequestMethod.GET)
    public ResponseEntity<Map<String, String>> getWorkspaceInfo() throws RemoteException, ServiceException {

    	HashMap<String, String> propMap = new HashMap<String, String>();
		propMap.put("os.name", System.getProperty("os.name"));
		propMap.put("separator", File.separator);
        return new ResponseEntity<>(propMap, HttpStatus.OK);
    }
    
    /**
     * Gets the files in the provided workspace directory path
     * 
     * @return ResponseEntity<ListFilesResponse> -  the files in the workspace path.
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/workspaceFiles", method = RequestMethod.GET)
    public ResponseEntity<ListFilesResponse> getWorkspaceDirectory(Locale locale, @RequestParam(value = "path", required = false, defaultValue="/") String path) throws RemoteException, ServiceException {
    	path = urlDecode(path);
		ListFilesResponse lfr = null;
    	try {
			WorkspaceServiceInterface workspace = workSpaceFactoryService.newWorkspaceByLogicalName(configuration.getLogicalWorkspaceServerName());
			FileServiceInterface fsi = workspace.getFileService();
			FilesInPathType pathType = new FilesInPathType();
	        pathType.setPath(path);
			 lfr = fsi.listFilesInPath(pathType);
		} catch (Exception ex) {
			 if (ex.getMessage().contains("Insufficient authorization")) {
		        	throw new AuthorizationException(com.ralnoro.modelmanager.impl.RB.getStringResource("workspacefile.no.read.permission.msg.txt",locale));
		        }	
			 logger.error("Error getting workspace file list", ex);
			throw new ServiceException(ex);
		}
    	
    	if (lfr == null) {
    		throw new ServiceException("Workspace path not found");
    	}
    	
        return new ResponseEntity<>(lfr, HttpStatus.OK);
    }
    
    /**
     * Creates a workspace directory
     * 
     * @return ResponseEntity<MakeDirectoryResponse> -  the result of the directory creation.
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/workspaceFiles", method = RequestMethod.POST)
    public ResponseEntity<MakeDirectoryResponse> addWorkspaceDirectory(Locale locale, @RequestParam(value = "parentPath", required = true, defaultValue="/") String path,
    																   @RequestParam(value = "directoryName", required = true) String directoryName) throws RemoteException, ServiceException {
    	path = urlDecode(path);
    	directoryName = urlDecode(directoryName);
		MakeDirectoryResponse lfr = null;
    	try {
			WorkspaceServiceInterface workspace = workSpaceFactoryService.newWorkspaceByLogicalName(configuration.getLogicalWorkspaceServerName());
			FileServiceInterface fsi = workspace.getFileService();
			MakeDirectory makeDirectory = new MakeDirectory();
	        makeDirectory.setParentDirectory(path);
	        makeDirectory.setDirectoryName(directoryName);
	        lfr = fsi.makeDirectory(makeDirectory);
		} catch (Exception ex) {
			 if (ex.getMessage().contains("Insufficient authorization")) {
		        	throw new AuthorizationException(com.ralnoro.modelmanager.impl.RB.getStringResource("workspacefile.no.write.permission.msg.txt",locale));
		        }	
			 logger.error("Error creating workspace directory", ex);
			throw new ServiceException(ex);
		}
    	
    	if (lfr == null) {
    		throw new ServiceException("Workspace path not found");
    	}
    	
        return new ResponseEntity<>(lfr, HttpStatus.CREATED);
    }
    
    /**
     * Deletes a workspace directory
     * 
     * @return ResponseEntity<Void> -  no content on success.
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/workspaceFiles", method = RequestMethod.DELETE)
    public ResponseEntity<Void> deleteWorkspaceDirectory(Locale locale, @RequestParam(value = "path", required = false, defaultValue="/") String path) throws RemoteException, ServiceException {
    	path = urlDecode(path);
    	try {
			WorkspaceServiceInterface workspace = workSpaceFactoryService.newWorkspaceByLogicalName(configuration.getLogicalWorkspaceServerName());
			FileServiceInterface fsi = workspace.getFileService();
			DeleteFile deleteRequest = new DeleteFile();
	        deleteRequest.setPath(path);
	        fsi.deleteFile(deleteRequest);
		} catch (Exception ex) {
			 if (ex.getMessage().contains("Insufficient authorization")) {
		        	throw new AuthorizationException(com.ralnoro.modelmanager.impl.RB.getStringResource("workspacefile.no.write.permission.msg.txt",locale));
		        }	
			 logger.error("Error deleting workspace directory", ex);
			throw new ServiceException(ex);
		}
    	
        return new ResponseEntity<>(HttpStatus.NO_CONTENT);
    }
    
    @RequestMapping(value = "/portfolios/{portfolioId}/publishableModels", method = RequestMethod.GET)
    public ResponseEntity<ResourceCollection<PublishSegmentModelToMetadataRepositoryDTO>> getPortfolioModelsForPublishingToSMR(@PathVariable(value="portfolioId") String portfolioId) throws RemoteException, ServiceException {
    	String path = getSbipPathfromUUID(portfolioId);
    	boolean hasProjects = repositoryService.validateProjectGroupExistProject(path);
    	if(!hasProjects){
    		MetadataDTO portfolio = repositoryService.getObjectByRepositoryID(path);
    		throw new ServiceException(MessageFormat.format(txt("projectgroup.smr.publish.error.no.projects.fmt.txt"),portfolio.getName()));
    	}
    	Filter modelFilter = new Filter();
	    modelFilter.setType(ModelType.getTypeForQuery());
	    FilterComponent fc = new FilterComponent(); 
	    modelFilter.setFilterComponent(fc);
    	List<PublishSegmentModelToMetadataRepositoryDTO> resultList = 
    			modelManagementService.retriveSegmengProjectChampionModels(path, modelFilter);
    	ResourceCollection<PublishSegmentModelToMetadataRepositoryDTO> rc = new ResourceCollection<>(resultList, null, null, (long)resultList.size(), null, null);
    	ResponseEntity<ResourceCollection<PublishSegmentModelToMetadataRepositoryDTO>> response = new ResponseEntity<>(rc,HttpStatus.OK);
    	return response;
    }
    
    /**
     * Checks which of the given models already have mining results in the target metadata folder.
     * 
     * @param portfolioId
     * @param models
     * @param targetSbip
     * @return the models that already have mining results in the target folder
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/portfolios/{portfolioId}/publishVerification", method = RequestMethod.POST)
    public ResponseEntity<ResourceCollection<PublishSegmentModelToMetadataRepositoryDTO>> checkDuplicatedMiningResult(@PathVariable(value="portfolioId") String portfolioId, 
    																							@RequestBody List<PublishSegmentModelToMetadataRepositoryDTO> models,
    																							@RequestParam(value = "metadataPath", required = false) String targetSbip) throws RemoteException, ServiceException {
    	targetSbip = urlDecode(targetSbip);
    	MetadataDTO folder = repositoryService.getObjectByPath(targetSbip);
    	if(folder == null || folder.getCreationDate() == null){
    		throw new ServiceException(MessageFormat.format(txt("projectgroup.smr.publish.error.no.accss.fmt.txt"), targetSbip));
    	}
    	List<PublishSegmentModelToMetadataRepositoryDTO> publishedModels = new ArrayList<PublishSegmentModelToMetadataRepositoryDTO>();
    	List<PublishSegmentModelToMetadataRepositoryDTO> checkModel = new ArrayList<PublishSegmentModelToMetadataRepositoryDTO>();
    	for(PublishSegmentModelToMetadataRepositoryDTO m:models){
    		checkModel.clear();
    		checkModel.add(m);
			try {
				if(modelManagementService.checkSegmentModelsDuplicateMiningResult(targetSbip, checkModel))publishedModels.add(m);
			} catch (MdException e) {
				logger.error(e.getMessage());
			}
    	}
    	
    	ResourceCollection<PublishSegmentModelToMetadataRepositoryDTO> rc = new ResourceCollection<>(publishedModels, null, null, (long)publishedModels.size(), null, null);
    	ResponseEntity<ResourceCollection<PublishSegmentModelToMetadataRepositoryDTO>> response = new ResponseEntity<>(rc,HttpStatus.CREATED);
    	return response;
    }
    
    @RequestMapping(value = "/portfolios/{portfolioId}/publish", method = RequestMethod.POST)
    public ResponseEntity<ResourceCollection<PublishSegmentModelToSMRResultDTO>> publishPortfoliToSMR(@PathVariable(value="portfolioId") String portfolioId, 
    																							@RequestBody List<PublishSegmentModelToMetadataRepositoryDTO> models,
    																							@RequestParam(value = "metadataPath", required = true) String targetSbip) throws RemoteException, ServiceException {
    	targetSbip = urlDecode(targetSbip);
    	String sbipPath = getFolderPathByUid(targetSbip);
    	
    	List<PublishSegmentModelToSMRResultDTO> errorModels = new ArrayList<PublishSegmentModelToSMRResultDTO>();
    	errorModels = modelManagementService.publishSegmentModelToMetadataRepository(models,sbipPath);
    	ResourceCollection<PublishSegmentModelToSMRResultDTO> rc = new ResourceCollection<>(errorModels, null, null, (long)errorModels.size(), null, null);
    	ResponseEntity<ResourceCollection<PublishSegmentModelToSMRResultDTO>> response;
    	if(errorModels.size()>0)response = new ResponseEntity<>(rc,HttpStatus.BAD_REQUEST);
    	else response = new ResponseEntity<>(rc,HttpStatus.CREATED);
    	return response;
    }
    
    @RequestMapping(value = "/validateBatchProperties", method = RequestMethod.POST)
    public ResponseEntity<RiskModelPropertyParseResult> validateBatchModelUserDefineProperties(@RequestBody Map<String, String> propertiesMap) throws RemoteException, ServiceException {
    	String properties = propertiesMap.get("properties");
    	RiskModelPropertyParseResult result = UserDefinedPropertyParser.parse(properties, false);
    	return new ResponseEntity<>(result, HttpStatus.OK);
    }
    
    /**
     * Gets the file encoding list
     * 
     * @return ResponseEntity<ResourceCollection<String>> -  the values for encodings  
     */
    @RequestMapping(value = "/fileEncodings", method = RequestMethod.GET)
    public ResponseEntity<ResourceCollection<String>> getEncodingList( ) {
    	Map<String, Charset> availCharset= Charset.availableCharsets();
    	Set<String> availCharsetName=availCharset.keySet();
    	ArrayList<String> availNameList= new ArrayList<String>();
    	for (String charsetName:availCharsetName){
    			availNameList.add(charsetName);
    	}
    	ResourceCollection<String> rc= new ResourceCollection<String>(availNameList, null, null, (long) availNameList.size(), null, null);
    	ResponseEntity<ResourceCollection<String>> response = new ResponseEntity<ResourceCollection<String>>(rc,HttpStatus.CREATED);
    	return response;
    }
    
    @RequestMapping(value = "/projects/{projectId}/documentFolder", method = RequestMethod.GET , produces = "text/plain;charset=UTF-8")
    public ResponseEntity<String> getDocumentFoldersFromProject(@PathVariable(value = "projectId") String projectId) throws ServiceException, IOException{
    	String rtnVal;
    	String projectPath = getSbipPathfromUUID(projectId);
    	Document doc = createDocumentXMLFromProject(projectPath);
    	if(doc==null){
    		rtnVal="";
    	}
    	else{
    		rtnVal=OutputToString(doc);
    	}
    	
    	return new ResponseEntity<>(rtnVal, HttpStatus.OK);
    }
    
    
    private Document createDocumentXMLFromProject(String projectId) throws ServiceException, RemoteException{
    	
        List<VersionDTO> versions = projectService.getVersions(projectId);
        ProjectDTO projectDTO = projectService.getProjectDTOByProjectId(projectId);
        List<MetadataDTO> projFolders = projectService.getSubfolders(projectDTO.getId(), false);
        
    	Document doc = DocumentHelper.createDocument();
    	
    	// Create PROJECT element as root element
    	Element projectElement = doc.addElement("PROJECT");
    	projectElement.addAttribute("label", projectDTO.getName());
    	projectElement.addAttribute("documentId",projectId);
    	projectElement.addAttribute("clickable","false");
    	
    	//Create root level documents and sub level documents
    	createRootDocumentElement(projectElement, projFolders);
    	
		
    	// Create one or more VERSION element(s) under PROJECT element
    	Iterator iter = versions.iterator();
    	while (iter.hasNext()) {
    		VersionDTO version = (VersionDTO)iter.next();
    		Element versionElement = projectElement.addElement("VERSION");
		     versionElement.addAttribute("label", version.getName());
		     versionElement.addAttribute("documentId",version.getId());
		     versionElement.addAttribute("clickable","false");
		     
		     //get documents for version
		     List<MetadataDTO> folders = versionService.getSubfolders(version.getId(), false);
		     
		   //Create root level documents and sub level documents
		     createRootDocumentElement(versionElement, folders);
    	} 
    	   
    	return doc;
    }
    
    private void createRootDocumentElement(Element ParentElement, List<MetadataDTO> folders) throws RemoteException, ServiceException{

		// Create one or more root DOCUMENTS element(s) under the parent element
		Iterator folderIter = folders.iterator();
		while (folderIter.hasNext()){
			MetadataDTO folder = (MetadataDTO) folderIter.next();
			if ((folder.getType()).equals("Document")){
				Element rootDocElement = ParentElement.addElement("DOCUMENTS");
				rootDocElement.addAttribute("label",txt("document.rootDocumentAttribute.label"));
				rootDocElement.addAttribute("documentId", folder.getId());
				rootDocElement.addAttribute("clickable","true");
				//create sub level document 
				createSubDocumentElement(rootDocElement, folder.getId());
			}
		}
    	
    }
    
    private void createSubDocumentElement(Element ParentElement, String DocumentId) throws RemoteException, ServiceException{
     	List<MetadataDTO> docs= folderService.getSubfolders(DocumentId,false);
    	Iterator iter = docs.iterator();
    	while(iter.hasNext()){
    	    MetadataDTO  subDocumnet= (MetadataDTO) iter.next();

    	    if((subDocumnet.getType()).equals("Document")||(subDocumnet.getType()).equals("CustomizedDocument")){
        	    Element subDocElement= ParentElement.addElement("DOCUMENTS");
        	    subDocElement.addAttribute("label",subDocumnet.getName());
        	    subDocElement.addAttribute("documentId", subDocumnet.getId());
        	    subDocElement.addAttribute("clickable","true");
        	    createSubDocumentElement(subDocElement, subDocumnet.getId());
        	}
    	}
    }
    
    public static String OutputToString(Document document)
    		throws IOException {

    	    String strXML=null;
    	    StringWriter sw = new StringWriter();
    	    OutputFormat format = OutputFormat.createPrettyPrint();
    	    XMLWriter writer = new XMLWriter(sw, format);
    	    writer.write(document);
    	    strXML=sw.toString();
    	    return strXML;
    	}
    
    private List<com.ralnoro.dcm.versions.dto.VersionDTO> getVersions(Object objectSk, String objectType) {
		List<VersionDTO> mmVersions = null;
		List<com.ralnoro.dcm.versions.dto.VersionDTO> versions = new ArrayList<>();
    	
    	if (this.canProvideForType(objectType)) {
    		try {
    			if (objectSk instanceof String) {
    				mmVersions = loadProjectVersions(objectSk.toString()).getBody().getItems();
    			} else if (objectSk instanceof ProjectDTO) {
    				mmVersions = loadProjectVersions(((ProjectDTO)objectSk).getUuid()).getBody().getItems();
    				((ProjectDTO)objectSk).setVersions(mmVersions);
    			}
			} catch (RemoteException ex) {
				return null;
			} catch (ServiceException ex) {
				return null;
			}
    		
    		for (VersionDTO mmVersion : mmVersions) {
    			com.ralnoro.dcm.versions.dto.VersionDTO version = new com.ralnoro.dcm.versions.dto.VersionDTO();
    			version.objectSK = objectSk;
    			version.versionSk = mmVersion.getId();
    			version.edited = true;
    			version.description = mmVersion.getDescription();
    			version.objectType = "MM_PROJECT";
    			version.createdBy = mmVersion.getOwner();
    			version.createdDate = mmVersion.getCreationDate();
    			version.modifiedBy = mmVersion.getOwner();
    			version.modifiedDate = mmVersion.getModificationDate();
    			version.id = mmVersion.getName();
    			version.finalized = mmVersion.getIsFrozen();
    			version.customAttributes = new HashMap<>();
    			version.customAttributes.put("mmVersion", mmVersion);
    			versions.add(version);
    		}
    		return versions;
    	}
    	return null;
    }
    
    // Resolves the repository path of the object with the given UUID; on failure returns the error message instead
    private String getSbipPathfromUUID(String UUID){
    	String rtnVal=null;
    	MetadataDTO metaObject=null;
    	
    try {
    	metaObject= repositoryService.getObjectByUUID(UUID);
    	rtnVal= metaObject.getId();
	   } catch (Exception e) {	
		   rtnVal=e.getMessage();
			}
   	return rtnVal;   	
    }
    
    private Boolean canProvideForType(String objectType) {
    	return (objectType.equals("MM_PROJECT") || objectType.equals("MM_MODEL"));
    }
    
	private void initRepository(){
		if(!modelManagementService.isInitialized()){
			modelManagementService.init();
		}
    }

	private boolean verifyFolderType(String fullPath, String type) throws RemoteException, ServiceException{
		MetadataDTO metaObject= repositoryService.getObjectByPath(fullPath);
		if (metaObject.getType().equalsIgnoreCase(type)) return true;
		return false;
	}

}
