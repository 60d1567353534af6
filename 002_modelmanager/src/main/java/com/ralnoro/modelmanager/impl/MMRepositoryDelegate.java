/*
 * Server-side implementation of the repository service: each public method takes string
 * identifiers (paths, UUIDs, entity keys or repository ids), resolves them to repository objects
 * through getRepository(), performs the operation and converts the result into transfer objects
 * with the MetadataDelegate, ProjectDelegate and VersionDelegate fill helpers. Collaborators
 * arrive through setters and must be set before use; several setters also hand the same
 * collaborator to an internal GenericModelService, which handles risk and FM model imports.
 * Portfolio import methods retry folder creation up to three times and append import ids to a
 * comma-joined attribute. WebDAV searches are built from Filter and FilterComponent objects.
 * Workspace-server file methods acquire a workspace per call and destroy every acquired service in
 * finally blocks.
 */
package com.ralnoro.modelmanager.impl;

import edu.emory.mathcs.backport.java.util.Collections;
import com.ralnoro.analytics.modelmanager.MMRepositoryInterface;
import com.ralnoro.analytics.modelmanager.ModelValidationException;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.core.template.ModelTemplate;
import com.ralnoro.analytics.modelmanager.core.template.ModelTemplateManager;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.analytics.modelmanager.core.types.ModelType;
import com.ralnoro.analytics.modelmanager.metadata.ColumnDTO;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMPhysicalTableInterface;
import com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface;
import com.ralnoro.analytics.modelmanager.metadata.ProjectGroupVO;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.analytics.modelmanager.metadata.TaskExecutionDTO;
import com.ralnoro.analytics.modelmanager.metadata.TransferredFileWrapper;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroupInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelRetrainInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelRetrainReportInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.PerformanceMonitorInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectGroupInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ReportInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.TaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.TemplateInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.analytics.modelmanager.server.Configuration;
import com.ralnoro.analytics.modelmanager.server.RemoteModelManagementImpl;
import com.ralnoro.analytics.modelmanager.server.TemplateManager;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.modelmanager.client.AnalyticalModelServiceInterface;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.client.ScoringTaskServiceInterface;
import com.ralnoro.modelmanager.domain.CreateMultiVersionUnderProjectGroupResultDTO;
import com.ralnoro.modelmanager.domain.FileAndBytesWrapper;
import com.ralnoro.modelmanager.domain.GenericModelImportResult;
import com.ralnoro.modelmanager.domain.MMFolderDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.MilestoneActionDTO;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.ModelHistoryDTO;
import com.ralnoro.modelmanager.domain.ModelQueryArgDTO;
import com.ralnoro.modelmanager.domain.ModelUserDefinePropertyHistoryDTO;
import com.ralnoro.modelmanager.domain.ProjectDTO;
import com.ralnoro.modelmanager.domain.ProjectGroupDTO;
import com.ralnoro.modelmanager.domain.ProjectGroupFMDataLinkDTO;
import com.ralnoro.modelmanager.domain.ProjectVersionInfoDTO;
import com.ralnoro.modelmanager.domain.PropertiesDTO;
import com.ralnoro.modelmanager.domain.ReportingTaskPropertyVO;
import com.ralnoro.modelmanager.domain.ScoringTaskDTO;
import com.ralnoro.modelmanager.domain.UserPropertyDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;
import com.ralnoro.modelmanager.impl.dao.ModelDAO;
import com.ralnoro.modelmanager.impl.dao.ProjectVersionDAO;
import com.ralnoro.modelmanager.impl.dao.ProjectVersionDavObject;
import com.ralnoro.modelmanager.persistence.service.MMModelHistoryServiceInterface;
import com.ralnoro.modelmanager.ws.client.MMRelationshipServiceInterface;
import com.ralnoro.modelmanager.ws.client.dto.MMRelationshipDTO;
import com.ralnoro.modelmanager.ws.client.dto.MMRelationshipResourceDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.browse.BrowseMetadata;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.webdav.ConnectionInfo;
import com.ralnoro.services.webdav.DAVException;
import com.ralnoro.services.webdav.DAVResource;
import com.ralnoro.services.webdav.WebDAVDump;
import com.ralnoro.services.webdav.WebDAVRestore;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.svcs.audit.client.ActionExecutor;
import com.ralnoro.svcs.audit.client.Audit;
import com.ralnoro.svcs.audit.client.AuditableAction;
import com.ralnoro.svcs.audit.client.SearchResults;
import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;
import com.ralnoro.svcs.streaming.client.BinaryStreamServiceInterface;
import com.ralnoro.svcs.streaming.client.TextStreamServiceInterface;
import com.ralnoro.svcs.streaming.client.types.ReadBytes;
import com.ralnoro.svcs.streaming.client.types.ReadBytesResponse;
import com.ralnoro.svcs.streaming.client.types.ReadCharacters;
import com.ralnoro.svcs.streaming.client.types.ReadCharactersResponse;
import com.ralnoro.svcs.streaming.client.types.StreamOpenModeType;
import com.ralnoro.svcs.streaming.client.types.TextStreamOpenMode;
import com.ralnoro.svcs.workspace.client.ConnectionExceptionHolder;
import com.ralnoro.svcs.workspace.client.FileServiceInterface;
import com.ralnoro.svcs.workspace.client.FilerefServiceInterface;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.IllegalArgumentExceptionHolder;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.AssignFileref;
import com.ralnoro.svcs.workspace.client.types.FileInfo;
import com.ralnoro.svcs.workspace.client.types.FilesInPathType;
import com.ralnoro.svcs.workspace.client.types.ListFilesResponse;
import com.ralnoro.svcs.workspace.client.types.MakeDirectory;
import com.ralnoro.svcs.workspace.client.types.MakeDirectoryResponse;
import com.ralnoro.svcs.workspace.client.types.SASFile;
import com.ralnoro.svcs.workspace.client.types.SubmitType;
import com.ralnoro.text.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.ws.security.util.StringUtil;

public class MMRepositoryDelegate implements MMRepositoryServiceInterface {
	/**
	 * Logger keyed to the runtime class, so a subclass logs under its own name.
	 */
	private Logger logger = Logger.getLogger(this.getClass());

	private RemoteModelManagementImpl remoteModelManagement;
	private WorkspaceFactoryServiceInterface workSpaceFactoryService;
	private Configuration configuration;
	private ScoringTaskServiceInterface scoringTask;
	private TemplateManager templateManager;
	private AnalyticalModelServiceInterface modelService;
	/**
	 * Created eagerly and never replaced; the setters for remote management, DAO, model service,
	 * workspace factory, configuration and template manager forward their argument here, so both
	 * objects always share the same collaborators.
	 */
	private GenericModelService genericModelService=new GenericModelService();
	private ModelDAO modelDao;
	private ProjectVersionDAO projectVersionDao;
	private MMModelHistoryServiceInterface modelHistoryService;

	private MMRelationshipServiceInterface mmRelationshipService;
	
    public MMRelationshipServiceInterface getMmRelationshipService() {
		return mmRelationshipService;
	}
    
    public void setMmRelationshipService(
			MMRelationshipServiceInterface mmRelationshipService) {
		this.mmRelationshipService = mmRelationshipService;
	}

    public RemoteModelManagementImpl getRemoteModelManagement() {
		return remoteModelManagement;
	}

	/**
	 * Forwards the instance to genericModelService as well; getRepository() reads this field on
	 * every call, so it must be set before any repository operation runs.
	 */
	public void setRemoteModelManagement(RemoteModelManagementImpl remoteModelManagement) {
		this.remoteModelManagement = remoteModelManagement;
		this.genericModelService.setRemoteModelManagement(remoteModelManagement);
	}

	/**
	 * Resolved afresh on every call rather than cached, so each operation sees whatever repository
	 * the remote management object currently returns.
	 */
	public MMRepositoryInterface getRepository() throws RemoteException {
		return getRemoteModelManagement().getRepository();
	}

	public ModelDAO getModelDao() {
		return modelDao;
	}

	/**
	 * Also forwards the DAO to genericModelService so that model version records written by either
	 * object go through the same DAO.
	 */
	public void setModelDao(ModelDAO value) {
		this.modelDao = value;
		this.genericModelService.setModelDao(modelDao);
	}

	/**
	 * Binds the current repository into the DAO on every call before returning it; if that lookup
	 * fails, the error is logged and the DAO is still returned with whatever repository it already
	 * held.
	 */
	public ProjectVersionDAO getProjectVersionDao() {
		try {
			this.projectVersionDao.setMmRepository(getRepository());
		} catch (Exception e) {
			logger.error(e.getMessage());
			if (logger.isDebugEnabled()) {
				logger.debug(Utility.getStackTrace(e));
			}
		}
		return projectVersionDao;
	}

	public void setProjectVersionDao(ProjectVersionDAO value) {
		this.projectVersionDao = value;
	}


	public void setModelHistoryService(MMModelHistoryServiceInterface service) {
		this.modelHistoryService = service;
	}

	public AnalyticalModelServiceInterface getModelService() {
		return modelService;
	}

	/**
	 * Forwarded to genericModelService too; recorderModelVersionChange and
	 * getAllRiskModelDTOFromDAV also use this service through getModelService().
	 */
	public void setModelService(AnalyticalModelServiceInterface modelService) {
		this.modelService = modelService;
		this.genericModelService.setModelService(modelService);
	}

	/**
	 * Copies (the false argument means no move) the object at srcId into the folder at destId
	 * under the given name; destId must resolve to a FolderInterface or the cast throws
	 * ClassCastException.
	 */
	@Override
	public MetadataDTO copyToObject(String srcId, String destId, String name) throws RemoteException, ServiceException{
		MetadataInterface src = getRepository().getObject(srcId);
		FolderInterface destFolder = (FolderInterface) getRepository().getObject(destId);
		MetadataDTO rtnVal = new MetadataDTO();
		MetadataInterface metadata = getRepository().copyToObject(src, destFolder, name, false);
		MetadataDelegate.fillInDTO(metadata, rtnVal);
		return rtnVal;
	}
	
	/**
	 * Copies or moves a model into another folder and returns the new model as a ModelDTO, or null
	 * when nothing was done; the result must be an AnalyticalModelInterface for the cast below to
	 * succeed.
	 */
	public ModelDTO copyModelToFolder(String srcId, String destId, String name,boolean isMove) throws RemoteException, ServiceException{
		MetadataInterface src = getRepository().getObject(srcId);
		FolderInterface destFolder = (FolderInterface) getRepository().getObject(destId);
		MetadataInterface metadata=null;
		ModelDTO rtnVal = null;
		FolderInterface sourceParentFolder=null;
		String sourceParentFolderPath=null;
		String destParentFolderPath=null;
		
		// A move into the folder the model already sits in is skipped; paths are compared
		// case-insensitively, so "/A/B" and "/a/b" count as the same folder, metadata stays null
		// and the method returns null.
		if(isMove){
			sourceParentFolder=(FolderInterface) src.getParent();
			sourceParentFolderPath=sourceParentFolder.getPath();
			destParentFolderPath=destFolder.getPath();
			
			if(!sourceParentFolderPath.equalsIgnoreCase(destParentFolderPath))
			{
				metadata = getRepository().copyToObject(src, destFolder, name, isMove);
			}
		}else{
			metadata = getRepository().copyToObject(src, destFolder, name, isMove);
		}
		
		if(metadata!=null){
			AnalyticalModelInterface model=(AnalyticalModelInterface) metadata;

			rtnVal = new ModelDTO(model);
			// Once the copy or move exists, the DAO drops all version records for the resulting
			// model DTO, so the copy starts without the source's version history.
			modelDao.deleteAllModelVersions(rtnVal);
		}

		return rtnVal;
	}
	
	/**
	 * Moves a model into another folder with moveToObject; when the source's parent path equals
	 * the destination path ignoring case, no move is attempted and null is returned.
	 */
	public ModelDTO moveModelToFolder(String srcId, String destId) throws RemoteException, ServiceException{
		MetadataInterface src = getRepository().getObject(srcId);
		FolderInterface destFolder = (FolderInterface) getRepository().getObject(destId);
		MetadataInterface metadata=null;
		ModelDTO rtnVal = null;
		FolderInterface sourceParentFolder=null;
		String sourceParentFolderPath=null;
		String destParentFolderPath=null;
		
		sourceParentFolder=(FolderInterface) src.getParent();
		sourceParentFolderPath=sourceParentFolder.getPath();
		destParentFolderPath=destFolder.getPath();
		
		if(!sourceParentFolderPath.equalsIgnoreCase(destParentFolderPath))
		{
			metadata = getRepository().moveToObject(src, destFolder);
		}	
		if(metadata!=null){
			AnalyticalModelInterface model=(AnalyticalModelInterface) metadata;
			rtnVal = new ModelDTO(model);
		}

		return rtnVal;
	}

	/**
	 * Builds a WebDAV filter restricted to model types, adds one component per non-empty criterion
	 * of the query, runs the search and maps every model hit to a ModelDTO with algorithm and
	 * parent project details.
	 */
	@Override
	public List<ModelDTO> queryModel(ModelQueryArgDTO queryDto) {
		logger.error("before creating search filter");
		Filter simpleFilter = new Filter();
		simpleFilter.setType(ModelType.getTypeForQuery());
		FilterComponent fc = new FilterComponent();
		// Each criterion that is null or empty is left out entirely; when every criterion is
		// empty, the container component stays empty and only the model-type restriction applies.
		// Every added component uses operator code 1 and sets aggregation code 0 on the container.
		if(queryDto.name!=null&&!queryDto.name.equals("")){
			FilterComponent fc0 = new FilterComponent("Name", 1, queryDto.name);
			fc.addComponent(fc0);	
			fc.setAggregation(0);
		}
		if(queryDto.algorithm!=null&&!queryDto.algorithm.equals("")){
			FilterComponent fc1 = new FilterComponent(
					"{http://www.ralnoro.com/xml/namespace/mmsasprop.webdav1.1}Algorithm",
					1, queryDto.algorithm);
			fc.addComponent(fc1);
			fc.setAggregation(0);
		}
		if(queryDto.modelCreator!=null&&!queryDto.modelCreator.equals("")){
			FilterComponent fc2 = new FilterComponent(
					"{http://www.ralnoro.com/xml/namespace/mmsasprop.webdav1.1}Modeler",
					1, queryDto.modelCreator);
			fc.addComponent(fc2);
			fc.setAggregation(0);
		}
		// The variable name becomes part of the property name, uppercased, with an empty
		// comparison value; for example inputVar "age" produces a component on the mminput
		// namespace property named AGE.
		if(queryDto.inputVar!=null&&!queryDto.inputVar.equals("")){
		FilterComponent fc3 = new FilterComponent(
				"{http://www.ralnoro.com/xml/namespace/mminput.webdav1.1}"+queryDto.inputVar.toUpperCase(),
				1, "");
		fc.addComponent(fc3);
		fc.setAggregation(0);
		}
		if(queryDto.targetVar!=null&&!queryDto.targetVar.equals("")){
			FilterComponent fc4 = new FilterComponent(
					"{http://www.ralnoro.com/xml/namespace/mmtarget.webdav1.1}"+queryDto.targetVar.toUpperCase(),
					1, "");
			fc.addComponent(fc4);
			fc.setAggregation(0);
			}
		// The user-defined key is appended to the property name as given, without uppercasing, and
		// userDefinedValue is the comparison value; that value is not checked and may be null or
		// empty.
		if(queryDto.userDefinedKey!=null&&!queryDto.userDefinedKey.equals("")){
			FilterComponent fc5 = new FilterComponent(
					"{http://www.ralnoro.com/xml/namespace/mmuserprop.webdav1.1}"+queryDto.userDefinedKey,
					1, queryDto.userDefinedValue);
			fc.addComponent(fc5);
			fc.setAggregation(0);
			}
		simpleFilter.setFilterComponent(fc);
		logger.error("after creating search filter");
		
		try {			
			List<MetadataInterface> list = null;
			logger.error("before performing search");
			// A non-empty targetEntityKey limits the search to that folder, which must resolve to
			// an MMFolderInterface; otherwise the whole repository is searched.
			if(queryDto.targetEntityKey!=null &&
					queryDto.targetEntityKey.length()>0){
				MMFolderInterface folder=(MMFolderInterface)getRepository().getObjectByEntityKey(queryDto.targetEntityKey);
				list=getRepository().retrieveNamedObjects(folder, simpleFilter);
			}else{
				list = getRepository().retrieveNamedObjects(simpleFilter);
			}
			List<ModelDTO> rtnVal = new ArrayList<ModelDTO>();
			logger.error("after performing search");
			logger.error("found " + list.size() + " results");
			logger.error("before collating results");
			// Search hits that are not analytical models are dropped; project id, UUID and name
			// are filled only when the model has a parent project, otherwise those DTO fields stay
			// unset.
			for (MetadataInterface metadata : list) {
				if (metadata instanceof AnalyticalModelInterface) {
					AnalyticalModelInterface model = (AnalyticalModelInterface) metadata;
					ModelDTO dto = new ModelDTO();
					MetadataDelegate.fillInDTO(metadata, dto);
					Map<String, Object> props = model.getProperties();
					dto.algorithm = (String) props.get("Algorithm");
					ProjectInterface pi = model.findParentProject();
					if (pi != null) {
						String projectId = pi.getPathUrl().toString();
						String projectUUID = pi.getGUID();
						String projectName = pi.getName();
						dto.projectName = projectName;
						dto.projectUUID = projectUUID;
						dto.projectId = projectId;
					}
					rtnVal.add(dto);
				}
			}
			logger.error("after collating results");
			return rtnVal;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}		
	}

	/**
	 * parentId is a repository path here (getObjectByPath); the generic named object of the given
	 * type is returned as a plain MetadataDTO.
	 */
	@Override
	@Deprecated
	public MetadataDTO createFolderObject(String name, String description,
			String parentId, String type) throws RemoteException, ServiceException {
		if (isValidToCreate(parentId, type)) {
			FolderInterface parent = (FolderInterface) getRepository().getObjectByPath(parentId);
			MetadataInterface metadata = getRepository().createNamedObject(name, description, parent, type);
			MetadataDTO rtnVal = new MetadataDTO();
			MetadataDelegate.fillInDTO(metadata, rtnVal);
			return rtnVal;
		}
		return null;
	}
	
	/**
	 * Same creation as createFolderObject, but the result is cast to ModelGroupInterface and
	 * filled as an MMFolderDTO, so type must produce a model group or the cast fails; the root
	 * folder lookup's result is not used.
	 */
	@Override
	public MMFolderDTO createFolder(String name, String description,
			String parentId, String type) throws RemoteException, ServiceException {
		getRootFolder();
		if (isValidToCreate(parentId, type)) {
			FolderInterface parent = (FolderInterface) getRepository().getObjectByPath(parentId);
			MetadataInterface metadata = getRepository().createNamedObject(name, description, parent, type);
			MMFolderDTO rtnVal = new MMFolderDTO();
			ProjectDelegate.fillInDTO((ModelGroupInterface)metadata,rtnVal);
			return rtnVal;
		}
		return null;
	}

	/**
	 * The parent path must resolve to a ModelRetrainInterface; reportType is passed through to the
	 * repository unchanged.
	 */
	@Override
	public MetadataDTO createModelRetrainReportFolder(String name,String description, String parentId, String type,String reportType)
			throws RemoteException, ServiceException {
		if (isValidToCreate(parentId, type)) {
			ModelRetrainInterface parent = (ModelRetrainInterface) getRepository().getObjectByPath(parentId);
			ModelRetrainReportInterface metadata = getRepository().createModelRetrainReportFolder(name, description, parent,reportType);
			MetadataDTO rtnVal = new MetadataDTO();
			MetadataDelegate.fillInDTO(metadata, rtnVal);
			return rtnVal;
		}
		return null;
	}
	/**
	 * The repository chooses the document folder's name and properties; the caller supplies only
	 * the parent path.
	 */
	@Override
	public MetadataDTO createDocumentFolderObject(String parentId, String type)
			throws RemoteException, ServiceException {
		if (isValidToCreate(parentId, type)) {
			FolderInterface parent = (FolderInterface) getRepository()
					.getObjectByPath(parentId);
			MetadataInterface metadata = getRepository()
					.createDocumentFolder(parent);
			MetadataDTO rtnVal = new MetadataDTO();
			MetadataDelegate.fillInDTO(metadata, rtnVal);
			return rtnVal;
		}
		return null;
	}

	/**
	 * Unlike createDocumentFolderObject, the caller chooses name, description and type, and the
	 * folder is made with createNamedObject.
	 */
	public MetadataDTO createCustomizedDocumentFolderObject(String name,
			String description, String parentId, String type)
			throws RemoteException, ServiceException {
		if (isValidToCreate(parentId, type)) {
			FolderInterface parent = (FolderInterface) getRepository()
					.getObjectByPath(parentId);
			MetadataInterface metadata = getRepository().createNamedObject(name,
					description, parent, type);
			MetadataDTO rtnVal = new MetadataDTO();
			MetadataDelegate.fillInDTO(metadata, rtnVal);
			return rtnVal;
		}
		return null;
	}

	/**
	 * Derives the next major version name from existing version names: the names are sorted
	 * numerically, the largest is truncated to an int and incremented. For example ["1.0", "2.5",
	 * "10.0"] gives "11.0"; a null or empty list gives "1.0".
	 */
	private static String getNextVersionNumber(List<VersionInterface> vList)
			throws RemoteException {
		if (vList == null || vList.size() == 0) {
			return "1.0";
		}

		List<String> vNames = new ArrayList<String>();
		for (VersionInterface vi : vList) {
			vNames.add(vi.getName());
		}
		// Names that cannot be parsed as floats compare as 0, so they sort before every positive
		// version and only become the last element when no name parses to a positive number.
		Collections.sort(vNames, new Comparator<String>() {
			@Override
			public int compare(String s1, String s2) {
				float v1 = 0f;
				float v2 = 0f;
				try {
					v1 = Float.parseFloat(s1);
				} catch (Exception e) {
					v1 = 0f;
				}
				try {
					v2 = Float.parseFloat(s2);
				} catch (Exception e) {
					v2 = 0f;
				}
				if (v1 > v2)
					return 1;
				if (v1 < v2)
					return -1;
				return 0;
			}
		});
		// If the last sorted name does not parse, lastVersion stays 0 and the result is "1.0"; a
		// last name of "2.5" truncates to 2 and yields "3.0".
		int lastVersion = 0;
		try {
			lastVersion = (int) Float.parseFloat(vNames.get(vNames.size() - 1));
		} catch (Exception e) {
		}
		return (lastVersion + 1) + ".0";

	}

	/**
	 * Picks the name automatically from the project's current versions via getNextVersionNumber;
	 * any failure, including an invalid project path, becomes a RuntimeException.
	 */
	@Override
	public MetadataDTO createVersionFolder(String desc, String projectId) {
		try {
			ProjectInterface project = (ProjectInterface) getRepository()
					.getObjectByPath(projectId);
			String versionName = getNextVersionNumber(project.getVersions());
			return createVersionFolder(versionName, desc, projectId);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns the repository object itself, not a DTO, and takes the name as given without any
	 * numbering.
	 */
	@Override
	public VersionInterface createVersionInterface(String name, String desc,
			String projectId) throws RemoteException, ServiceException {
        ProjectInterface project = (ProjectInterface) getRepository().getObjectByPath(projectId);
        VersionInterface version = (VersionInterface) getRepository().createVersionFolder(name, desc, project);
        return version;
	}

	/**
	 * A null or empty name is replaced by the next numeric version name, so callers can pass "" to
	 * get automatic numbering; otherwise the given name is used as is.
	 */
	@Override
	public VersionDTO createRevision(String name, String desc, String projectId) throws RemoteException, ServiceException {
	    ProjectInterface project = (ProjectInterface) getRepository().getObjectByPath(projectId);
	    if ( name == null || "".equalsIgnoreCase( name ) ) {
	    	name = getNextVersionNumber(project.getVersions());
	    }
        VersionInterface version = getRepository().createVersionFolder(name, desc, project);
        VersionDTO versionDTO = new VersionDTO();
        VersionDelegate.fillInDTO(version, versionDTO);
        return versionDTO;
	}

	/**
	 * Delegates with empty lifecycle name and id, which the private overload does not use.
	 */
	public MetadataDTO createVersionFolder(String name, String desc,
			String projectId) throws RemoteException, ServiceException {
		MetadataDTO rtnVal = null;
		rtnVal = createVersionFolder(name,desc,projectId,"","");
		return rtnVal;
	}
	
	public MetadataDTO createVersionFolder(String name, String desc,
			String projectId, String lifeCycleName) throws RemoteException, ServiceException {
		MetadataDTO rtnVal = null;
		rtnVal = createVersionFolder(name,desc,projectId,lifeCycleName,"");
		return rtnVal;
	}

	/**
	 * Creates the version folder under the project at projectId; lifeCycleName and lifeCycleSbipId
	 * are accepted but not read here.
	 */
	private MetadataDTO createVersionFolder(String name, String desc,
			String projectId, String lifeCycleName, String lifeCycleSbipId) throws RemoteException, ServiceException{		
		ProjectInterface project = (ProjectInterface) getRepository().getObjectByPath(projectId);
        VersionInterface version = (VersionInterface) getRepository().createVersionFolder(name, desc, project);
		// the lifecycle is not copied into the new version
		MetadataDTO rtnVal = new MetadataDTO();
		MetadataDelegate.fillInDTO(version, rtnVal);
		return rtnVal;
	}
	
	/**
	 * Returns true when the project group at the path holds at least one project, false when the
	 * list is empty.
	 */
	@Override
	public boolean validateProjectGroupExistProject(String sbipId)
			throws RemoteException, ServiceException {
		boolean exist = false;
		
		ProjectGroupInterface projectGroup = (ProjectGroupInterface) getRepository().getObjectByPath(sbipId);
		List<ProjectInterface> projects=projectGroup.getProjects();
		if(projects.size()>0){
			exist = true;
		}
		
		return exist;
	}
	
	/**
	 * Creates one new version in every project of the group and reports per-project success in a
	 * map keyed by project name; one project failing does not stop the others.
	 */
	@Override
	public Map<String,
		CreateMultiVersionUnderProjectGroupResultDTO> createMultiVersionUnderProjectGroup(
			String versionName, String versionDescription, String projectGroupId,
			String lifeCycleName, String lifeCycleSbipId) throws RemoteException,
			ServiceException {
		Map<String, CreateMultiVersionUnderProjectGroupResultDTO> map =
				new HashMap<String, CreateMultiVersionUnderProjectGroupResultDTO>();
		ProjectGroupInterface projectGroup = (ProjectGroupInterface) getRepository().getObjectByPath(projectGroupId);
		List<ProjectInterface> projects=projectGroup.getProjects();
        VersionInterface version = null;
        MetadataDTO versionMetadataDTO = null;
        MetadataInterface lifeCycle = null;
        FolderInterface versionFolder = null;
        CreateMultiVersionUnderProjectGroupResultDTO resultDTO = null;
		for(ProjectInterface project:projects){
			List<VersionInterface> vList = project.getVersions();
			// The versionName argument is overwritten for each project with that project's own
			// next number, so projects at different versions each get their next major version,
			// e.g. "3.0" in one and "6.0" in another.
			versionName = getNextVersionNumber(vList);
			try {
				version = (VersionInterface) getRepository().createVersionFolder(versionName, versionDescription, project);
				versionMetadataDTO = new MetadataDTO();
				MetadataDelegate.fillInDTO(version, versionMetadataDTO);
				// When a lifecycle id is supplied, the lifecycle object is copied into the new
				// version under lifeCycleName; a failed copy lands in the catch below even though
				// the version folder already exists.
				if(lifeCycleSbipId != null){
					lifeCycle=getRepository().getObject(lifeCycleSbipId);
					versionFolder=version;
					getRepository().copyToObject(lifeCycle,versionFolder,lifeCycleName,false);
				}
				resultDTO = new CreateMultiVersionUnderProjectGroupResultDTO();
				resultDTO.setSuccess(true);
				resultDTO.setProjectName(project.getName());
				resultDTO.setVersionMetadataDTO(versionMetadataDTO);
				// Keyed by project name, so two projects with the same name leave only the later
				// result in the map.
				map.put(resultDTO.getProjectName(), resultDTO);
			} catch (Exception e) {
				resultDTO = new CreateMultiVersionUnderProjectGroupResultDTO();
				resultDTO.setSuccess(false);
				resultDTO.setProjectName(project.getName());
				map.put(resultDTO.getProjectName(), resultDTO);
			}
			
		}
		return map;
	}
	
	/**
	 * Case-insensitive check for a version with this name, e.g. "1.0" matches an existing "1.0"
	 * but not "1.00".
	 */
	private boolean existTheSameVersionUnderProject(ProjectInterface project,String versionName)
	throws RemoteException, ServiceException{
		boolean exist = false;
		List<VersionInterface> versions=project.getVersions();
		for(VersionInterface version:versions){
			if(version.getName().equalsIgnoreCase(versionName)){
				exist = true;
				break;
			}
		}
		
		return exist;
	}

	/**
	 * The parent is resolved by path and must be a ModelGroupInterface; returns the new project
	 * group as a plain MetadataDTO.
	 */
	@Override
	public MetadataDTO createProjectGroupFolder(String name, String desc,
			String folderId) throws RemoteException, ServiceException {
		MetadataDTO rtnVal = new MetadataDTO();
		ModelGroupInterface parent = (ModelGroupInterface) getRepository().getObjectByPath(folderId);
		ProjectGroupInterface projectGroup = getRepository().createProjectGroupFolder(name, desc, parent);
		MetadataDelegate.fillInDTO(projectGroup, rtnVal);
		return rtnVal;
	}
	
	/**
	 * Reuses an existing portfolio with the same client id, only appending the import id;
	 * otherwise creates a new project group under the parent UUID and stores all portfolio
	 * properties from the DTO.
	 */
	@Override
	public ProjectGroupDTO createProjectGroupFolder(ProjectGroupDTO dto, String parentUUID, String importId)
			throws RemoteException, ServiceException {
		logger.debug("Start createProjectGroupFolder");
		ProjectGroupDTO rtnDTO = new ProjectGroupDTO();
		ModelGroupInterface parent = (ModelGroupInterface) getRepository().getObjectByUUID(parentUUID);
		logger.debug("get parent folder");
		// This lookup also sets the found group's portfolio status to dto.portfolioStatus when
		// that status is non-null, before any decision is made here.
		ProjectGroupDTO existDTO = getProjectGroupDTOByClientId(dto.portfolioClientId, dto.portfolioStatus);
		logger.debug("get projectGroupDTO to see if it exist or not");
		// The lookup returns an empty ProjectGroupDTO when no group matches, so a null UUID means
		// the portfolio does not exist yet.
		if(existDTO.getUuid()!=null){
			rtnDTO = existDTO;
			logger.debug("exist portfolio" + existDTO.getName());
			ProjectGroupInterface existPortfolio = (ProjectGroupInterface) getRepository().getObjectByUUID(existDTO.getUuid());
			logger.debug("get exist portfolio");
			// An existing portfolio keeps its name, description and other portfolio properties;
			// only the import id is written.
			existPortfolio.setPortfolioImportId(importId);
			logger.debug("update import id:" + importId);
		}else{
			logger.debug("portfolio did not exist");
			// The parent folder is resolved by UUID only when needed by this branch but was
			// already fetched above; it must be a ModelGroupInterface.
			ProjectGroupInterface projectGroup = getRepository().createProjectGroupFolder(dto.getName(), dto.getDescription(), parent);
			logger.debug("create project group");
			projectGroup.updatePortfolioProperties(dto.portfolioType, dto.portfolioStatus, dto.portfolioLinkMethod, dto.portfolioLinkHref, dto.portfolioLinkType, dto.portfolioClientId, dto.modelFunction, dto.targetVar, importId);
			logger.debug("update portfolio properties for import FM project");
			ProjectDelegate.fillInDTO(projectGroup, rtnDTO);
		}
		return rtnDTO;
	}
	
	/**
	 * Creates a project for one segment inside a portfolio, with a single "1.0" version, and tags
	 * both with the import id; project creation is retried because a failed attempt can leave a
	 * partial folder behind.
	 */
	@Override
	public ProjectDTO createPortfolioProject(ProjectGroupFMDataLinkDTO seg, String projectGroupFolderUUID, String importId)
			throws RemoteException, ServiceException {
	    ProjectGroupInterface projGroupFolder = (ProjectGroupInterface) getRepository().getObjectByUUID(projectGroupFolderUUID);
	    ProjectInterface proj = null;
        int count = 0;
        final int maxTries = 3;
        // Loops until creation succeeds or three attempts have failed; the function is taken from
        // the portfolio folder and the variable lists are left null.
        while (true) {
        	try {
        		proj =  getRepository().createProjectFolder(seg.segmentName, "", projGroupFolder.getModelFunction(), null, null, projGroupFolder);
        		break;
        	} catch (Exception e) {
        		// On the third failure, removes any partially created project folder of that name,
        		// refreshes the parent and throws; a failure during cleanup is only logged, so the
        		// original cause is still thrown.
        		if (++count >= maxTries) {
        			logger.error("Failed to create project: "+seg.segmentName+". ", e);
        			try {
        				FolderInterface brokenProject = projGroupFolder.getSubfolder(seg.segmentName);
						if(brokenProject != null){
	        				brokenProject.delete();
	        				projGroupFolder.refresh();
						}
    			} catch (Exception e1) {
    				logger.warn("Failed to remove broken project.", e1);
    			}
        			throw new ServiceException(e);
        		} 
        		try {
        			// Waits 1 to 3 seconds (nextInt(3) yields 0..2) and deletes any partial
        			// project so the next attempt can reuse the same name.
        			TimeUnit.SECONDS.sleep(new Random().nextInt(3) + 1);
    				FolderInterface brokenProject = projGroupFolder.getSubfolder(seg.segmentName);
					if(brokenProject != null){
        				brokenProject.delete();
        				projGroupFolder.refresh();
					}
				} catch (Exception e1) {
					logger.warn("Thread is interrupted or failed to delete broken project.", e1);
				}
        	}
        }
	    // The project gets both the import id and the segment id; a null segment id is stored as
	    // "".
	    updatePortfolioImportId(proj, importId, seg.segmentId);
	    // A new portfolio project always starts with version "1.0", regardless of names used
	    // elsewhere in the portfolio.
	    VersionInterface version = (VersionInterface) getRepository().createVersionFolder("1.0", "", proj);
	    updatePortfolioImportId(version, importId);
		VersionDTO versionDTO = new VersionDTO();
		VersionDelegate.fillInDTO(version, versionDTO);
		List<VersionDTO> versionList = new ArrayList<VersionDTO>();
		versionList.add(versionDTO);
		ProjectDTO dto = new ProjectDTO();
		ProjectDelegate.fillInDTO(proj, dto);
		dto.setVersions(versionList);
	    return dto;
	}

	/**
	 * For each project DTO, tags the project with the import id and either re-tags its latest
	 * version (overwrite) or creates a new version with the same retry scheme as
	 * createPortfolioProject; the DTOs' version lists are rebuilt in place.
	 */
	@Override
	public void createPortfolioProjectNewVersion(List<ProjectDTO> projs, String overwrite, String importId)
			throws RemoteException, ServiceException {

		for (ProjectDTO proj: projs) {
			ProjectInterface project = (ProjectInterface) getRepository().getObjectByUUID(proj.getUuid());
			updatePortfolioImportId(project, importId);
			List<VersionInterface> versions = project.getVersions();
			List<VersionDTO> existVersionList = new ArrayList<VersionDTO>();
			for(VersionInterface existVersion : versions){
				VersionDTO existVersionDTO = new VersionDTO();
				VersionDelegate.fillInDTO(existVersion, existVersionDTO);
				existVersionList.add(existVersionDTO);
			}
			// The caller's DTO gets a fresh list describing the versions that exist now, replacing
			// whatever it carried.
			proj.setVersions(existVersionList);
			
			// Only the string "true", in any case, selects overwrite; any other value, including
			// null, creates a new version.
			if("true".equalsIgnoreCase(overwrite)){
				// update the import id of the latest version
				VersionInterface version = (VersionInterface) project.getLatestVersion();
				updatePortfolioImportId(version, importId);
			}else{
				VersionInterface version = null;
				// The new name comes from the version count, not from the highest name: a project
				// with three versions gets "4.0" even if one is named "7.0", which differs from
				// getNextVersionNumber.
				int versionSize = versions.size();
				int newVersion = versionSize+1;
				String versionName = newVersion + ".0";

    	        int count = 0;
    	        final int maxTries = 3;
    	        // Up to three attempts; between attempts the thread sleeps 1 to 3 seconds and
    	        // deletes any partially created folder of that name.
    	        while (true) {
    	        	try {
    	        		version = (VersionInterface) getRepository().createVersionFolder(versionName, "", project);
    	        		break;
    	        	} catch (Exception e) {
    	        		if (++count >= maxTries) {
    	        			logger.error("Failed to create version: "+versionName+". ", e);
    	        			try {
    	        				FolderInterface brokenVersion = project.getSubfolder(versionName);
        						if(brokenVersion != null){
    	        					brokenVersion.delete();
    	        					project.refresh();
        						}
        					} catch (Exception e1) {
        						logger.warn("Failed to remove broken version.", e1);
        					}
    	        			throw new ServiceException(e);
    	        		} 
    	        		try {
    	        			TimeUnit.SECONDS.sleep(new Random().nextInt(3) + 1);
        					FolderInterface brokenVersion = project.getSubfolder(versionName);
							if(brokenVersion != null){
	    	        				brokenVersion.delete();
	    	    				project.refresh();
							}
						} catch (Exception e1) {
							logger.warn("Thread is interrupted or failed to delete broken version.", e1);
						}
    	        	}
    	        }
	    		VersionDTO versionDTO = new VersionDTO();
	    		VersionDelegate.fillInDTO(version, versionDTO);
	    		// The newly created version is appended to the list set just above, so the caller
	    		// sees all old versions plus the new one.
	    		proj.getVersions().add(versionDTO);
				updatePortfolioImportId(version, importId);
			}
		}
	}

	/**
	 * Appends importId to the comma-separated PortfolioImportId attribute: null before gives
	 * "imp1", then a second import gives "imp1,imp2". Repeated imports with the same id are
	 * appended again. The folder is saved and re-read after the change.
	 */
	private void updatePortfolioImportId(MMFolderInterface mmFolder, String importId)
			throws ServiceException, RemoteException {
		String origImportId = mmFolder.getMMAttribute("PortfolioImportId");
		mmFolder.setMMAttribute("PortfolioImportId", origImportId != null ? origImportId + "," + importId : importId);
		mmFolder.update();
		mmFolder.refresh();
	}

	/**
	 * Same append rule as the two-argument form, and also overwrites PortfolioSegmentId in the
	 * same update, so both attributes are saved together.
	 */
	private void updatePortfolioImportId(MMFolderInterface mmFolder, String importId, String segmentId)
			throws ServiceException, RemoteException {
		String origImportId = mmFolder.getMMAttribute("PortfolioImportId");
		mmFolder.setMMAttribute("PortfolioImportId", origImportId != null ? origImportId + "," + importId : importId);
		mmFolder.setMMAttribute("PortfolioSegmentId", segmentId == null ? "" : segmentId);
		mmFolder.update();
		mmFolder.refresh();
	}

	/**
	 * The group at the UUID must be a ProjectGroupInterface; the status is written as given.
	 */
	@Override
	public void updatePortfolioStatus(String portfolioUUID, String status)
			throws RemoteException, ServiceException {
		ProjectGroupInterface projGroupFolder = (ProjectGroupInterface) getRepository().getObjectByUUID(portfolioUUID);
		projGroupFolder.setPortfolioStatus(status);
	}

	/**
	 * Promotes a model to champion of its version's project when auto promotion is configured or
	 * the project has no champion yet, and always recomputes the project's segment condition from
	 * the model.
	 */
	@Override
	public void updatePortfolioProjectChampion(String versionUUID, String modelUUID)
			throws RemoteException, ServiceException {
		AnalyticalModelInterface model = (AnalyticalModelInterface) getRepository().getObjectByUUID(modelUUID);
		VersionInterface version = (VersionInterface) getRepository().getObjectByUUID(versionUUID);
		ProjectInterface project = version.findParentProject();
		AnalyticalModelInterface championModel=project.getChampionModel();

		// With FM auto promotion on, an existing champion is replaced; the steps set the champion,
		// make this version the default scoring version, add the model's input and filtered output
		// variables to the project, map model variables to project variables, copy them into the
		// version and store target settings.
		if(configuration.getFMAutoChampionPromotion()){
			version.setChampionModel(model);
			project.setDefaultScoringVersion(version);
				this.updatePortfolioProjectInputVar(project, model.getModelInput());
				this.updatePortfolioProjectOutputVar(project, model.getModelOutput());
				model.mapModelVarToProjectVar();
				version.copyVarFromProject();
				updateProjectTargetSetting(project, model);
		}else if(championModel==null){
			version.setChampionModel(model);
			project.setDefaultScoringVersion(version);
			this.updatePortfolioProjectInputVar(project, model.getModelInput());
			this.updatePortfolioProjectOutputVar(project, model.getModelOutput());
			model.mapModelVarToProjectVar();
			version.copyVarFromProject();
			updateProjectTargetSetting(project, model);
		}

		// update segment condition
		String conditions = getPortfolioProjectSegmentCondition(model.getModelSegment());
		// An empty result falls back to descriptive text: "segment is null" when there are no
		// segment variables, or a "Name ... type ... value ..." description of the first variable
		// otherwise.
		if(conditions==null||conditions.length()==0){
			logger.warn("Model Segment come back is empty");
			com.ralnoro.analytics.modelmanager.metadata.Variable[] vars = model.getModelSegment();
			if(vars==null || vars.length==0){
				conditions ="segment is null";
				logger.warn("segment is null");
			}else{
				com.ralnoro.analytics.modelmanager.metadata.Variable var = vars[0];

				conditions="Name " + var.getName() + " type " + var.getType() + " value " + var.getValue();
				logger.warn("Name " + var.getName() + " type " + var.getType() + " value " + var.getValue());
			}
		}
		project.setSegmentCondition(conditions);
	
	}

	/**
	 * Copies the class target settings into the project when the model's TargetVariable attribute
	 * names one of its target variables; otherwise the project is left untouched.
	 */
	private void updateProjectTargetSetting(ProjectInterface project, AnalyticalModelInterface model)
			throws RemoteException, ServiceException {
		Variable[] vars=model.getModelTarget();
		if(vars!=null&&vars.length>0){
			String targetVariable=model.getMMAttribute("TargetVariable");
			Variable target=null;
			// The loop does not stop at a match, so when several targets share the name ignoring
			// case, the last one wins.
			for(Variable v:vars){
				if(targetVariable.equalsIgnoreCase(v.getName())){
					target=v;
				}
			}
			// Stores the target name, its value as the event and its measurement level as the
			// level, then saves and re-reads the project.
			if(target!=null){
				Map<String, String> attrs = new HashMap<String, String>();
				attrs.put("ClassTargetVar", targetVariable);
				attrs.put("ClassTargetEvent", target.getValue());
				attrs.put("ClassTargetLevel", target.getMeasurement());
				project.setMMAttributes(attrs);
				project.update();
				project.refresh();
			}
		}
	}

	/**
	 * Adds each input variable as a NAME/TYPE/LEVEL/LENGTH/DESC map to the project; null or empty
	 * arrays add nothing.
	 */
	private void updatePortfolioProjectInputVar(
			ProjectInterface project,
			com.ralnoro.analytics.modelmanager.metadata.Variable [] vars)
			throws RemoteException, ServiceException {
		List<Map<String, String>> varList = new ArrayList<Map<String, String>>();
		if (vars != null && vars.length > 0) {
			updateInputVarList(vars, varList);
			project.addProjectInputVars(varList);
		}
	}
	
	/**
	 * Like the input case, but updateOutputVarList keeps only selected output names, so the
	 * project can receive an empty list.
	 */
	private void updatePortfolioProjectOutputVar(
			ProjectInterface project,
			com.ralnoro.analytics.modelmanager.metadata.Variable [] vars)
			throws RemoteException, ServiceException {
		List<Map<String, String>> varList = new ArrayList<Map<String, String>>();
		if (vars != null && vars.length > 0) {
			updateOutputVarList(vars, varList);
			project.addProjectOutputVars(varList);
		}
	}
	
	private void updateInputVarList(
			com.ralnoro.analytics.modelmanager.metadata.Variable[] vars,
			List<Map<String, String>> varList) {
		for (int i = 0; i < vars.length; i++) {
			Map<String, String> varMap = new HashMap<String, String>();
			varMap.put("NAME", vars[i].getName());
			varMap.put("TYPE", vars[i].getType());
			varMap.put("LEVEL", vars[i].getMeasurement());
			varMap.put("LENGTH", vars[i].getLength());
			varMap.put("DESC", vars[i].getDescription());
			varList.add(varMap);
		}
	}
	
	/**
	 * Keeps output variables whose names start with "_WARN_" or "EM_"; with system property
	 * mm.restful.fmoutput.includeP set to true also those starting with "P_"; with
	 * mm.restful.fmoutput.all set to true every non-null name.
	 */
	private void updateOutputVarList(
			com.ralnoro.analytics.modelmanager.metadata.Variable[] vars,
			List<Map<String, String>> varList) {
		
		// The system properties are read on every call, so changing them at runtime takes effect
		// on the next champion update.
		String allFMOutputWithP = System
				.getProperty("mm.restful.fmoutput.includeP");
		String allFMOutput = System.getProperty("mm.restful.fmoutput.all");
		boolean allOutP = false;
		boolean allOut = false;
		if (allFMOutputWithP != null
				&& "true".equalsIgnoreCase(allFMOutputWithP)){
			allOutP = true;
		}
		if (allFMOutput != null && "true".equalsIgnoreCase(allFMOutput)){
			allOut = true;
		}
		for (int i = 0; i < vars.length; i++) {
			Map<String, String> varMap = new HashMap<String, String>();
			String varName = vars[i].getName();
			// Example with neither property set: "EM_EVENTPROBABILITY" and "_WARN_" are kept,
			// "P_TARGET1" and "I_TARGET" are dropped; names with a null value are always dropped.
			if (varName != null
					&& (varName.startsWith("_WARN_")
							|| varName.startsWith("EM_")
							|| (allOutP && varName.startsWith("P_")) || allOut)) {
				varMap.put("NAME", vars[i].getName());
				varMap.put("TYPE", vars[i].getType());
				varMap.put("LEVEL", vars[i].getMeasurement());
				varMap.put("LENGTH", vars[i].getLength());
				varMap.put("DESC", vars[i].getDescription());
				varList.add(varMap);
			}
		}
	}

	/**
	 * Builds a semicolon-joined condition from segment variables: type C gives name='value', type
	 * N gives name=value, so REGION (C, "EAST") and AGE (N, 30) give "REGION='EAST';AGE=30".
	 */
	private String getPortfolioProjectSegmentCondition(Variable[] segmentVariables){
		if (segmentVariables == null || segmentVariables.length == 0) {
			return null;
		}
		List<String> segConditions = new ArrayList<String>();
		for (Variable var : segmentVariables) {
			String condition = "";
			if ("C".equalsIgnoreCase(var.getType())) {
				condition = new StringBuilder(var.getName()).append("='")
						.append(var.getValue()).append("'").toString();
			} else if ("N".equalsIgnoreCase(var.getType())) {
				condition = new StringBuilder(var.getName()).append("=")
						.append(var.getValue()).toString();
			}
			// Variables of any other type add an empty string, which still takes a slot in the
			// join, e.g. "REGION='EAST';".
			segConditions.add(condition);
		}
	
		return StringUtils.join(segConditions,";");
	}
	
	/**
	 * Configures a project group from a control table: stores table, model location and variables,
	 * reads every row, groups rows by project_name into ProjectGroupVO objects with segment
	 * conditions and model SPK bytes, then lets the repository create the projects.
	 */
	@Override
	public TaskExecutionDTO initializeProjectGroupFolder(ProjectGroupDTO dto,
			String projectGroupFolderId) {
		try {
			ProjectGroupInterface projectGroup = (ProjectGroupInterface) getRepository()
					.getObjectByPath(projectGroupFolderId);
			projectGroup.setControlTable(dto.controlData);
			projectGroup.setModelsLocation(dto.spkClientPath);

			// Input and output variables are stored under separate namespace prefixes, so the same
			// variable name can exist in both lists.
			List<Variable> inputVarList = Variable.getVariableList(dto.inputVarList);
			List<Variable> outputVarList = Variable.getVariableList(dto.outputVarList);
			projectGroup.setVariables(inputVarList,
					"{http://www.ralnoro.com/xml/namespace/mminput.webdav1.1}");
			projectGroup.setVariables(outputVarList,
					"{http://www.ralnoro.com/xml/namespace/mmoutput.webdav1.1}");

			// The control table is resolved twice by the same name; the first result supplies the
			// columns, the second supplies the libref.table reference for the query.
			MMPhysicalTableInterface table = getRemoteModelManagement()
					.getPhysicalTableInterface(dto.controlData);
			String tableName = dto.controlData;

			MMPhysicalTableInterface physicalTable = remoteModelManagement
		  .getPhysicalTableInterface(tableName);

			// Loads the whole control table into memory in one query on a short-lived workspace.
			SgDataModel dataModel = turnTableToSgDataModel(table, physicalTable.getLibrefDotTable());
			// Every column except project_name and model is treated as a segment id column.
			Set<String> columnNames = getSegmentIdColumns(table);
			ProjectGroupVO projectGroupVO = null;
			List<ProjectGroupVO> projectGroupVOs = new ArrayList<ProjectGroupVO>();
			Set<String> projectNames = new HashSet<String>();
			Map<String, ProjectGroupVO> projectMap = new HashMap<String, ProjectGroupVO>();
			for (int i = 0; i < dataModel.getNumObs(); i++) {
				int projectNameIndex = dataModel.findVarIndex("project_name");
				String projectName = (String) dataModel.getValue(projectNameIndex, i);
				// Set.add returns true only on the first row for a project name, so conditions are
				// built only from that row; later rows for the same project add models but never
				// change its conditions.
				boolean newProjectGroup = projectNames.add(projectName);
				if (newProjectGroup) {
					projectGroupVO = new ProjectGroupVO();
					projectMap.put(projectName, projectGroupVO);
					projectGroupVO.projectName = projectName;
					List<String> conditions = new ArrayList<String>();
					for (String var : columnNames) {
						int conditionIndex = dataModel.findVarIndex(var);
						String condition = "";
						// Column types are matched against these exact literal strings; a segment
						// column of any other type adds an empty condition string.
						if ("Charater Variable"
								.equals(dataModel.getVarType(conditionIndex))) {
							String conditionValue = (String) dataModel.getValue(conditionIndex, i);
							condition = new StringBuilder(var).append("='")
									.append(conditionValue).append("'").toString();
						} else if ("Numeric Variable"
								.equals(dataModel.getVarType(conditionIndex))) {
							Double conditionValue = (Double) dataModel.getValue(
									conditionIndex, i);
							condition = new StringBuilder(var).append("=")
									.append(String.valueOf(conditionValue)).toString();
						}
						// Conditions come out in the HashSet's iteration order of column names,
						// not table column order.
						conditions.add(condition);
					}
					projectGroupVO.conditions = conditions;
				} else {
					// A project already seen reuses its ProjectGroupVO from the map, so its model
					// list keeps growing.
					projectGroupVO = projectMap.get(projectName);
				}

				int modelIndex = dataModel.findVarIndex("model");
				String modelName = (String) dataModel.getValue(modelIndex, i);
				ProjectGroupVO.ModelInfo info = new ProjectGroupVO.ModelInfo();
				info.name = modelName;
				// SPK bytes are looked up by the model name in the row; a name missing from spkMap
				// gives null data.
				info.spkData = (byte[]) dto.spkMap.get(modelName);

				// The list is created only for the first row of a project; later rows add to it.
				if (newProjectGroup) {
					projectGroupVO.spks = new ArrayList<ProjectGroupVO.ModelInfo>();
				}
				projectGroupVO.spks.add(info);

				// A project is added to the result list once, in order of first appearance in the
				// table.
				if (newProjectGroup) {
					projectGroupVOs.add(projectGroupVO);
				}
			}
			// The repository creates the projects, versions and lifecycle and returns the task
			// execution result; any failure above or here becomes a RuntimeException.
			return getRepository().initializeProjectGroupFolder(projectGroup,
					projectGroupVOs, dto.modelFunction, dto.versionName,
					dto.lifecycleTemplateName, dto.lifecycleTemplateId,
					dto.inputVarList, dto.outputVarList, dto.spkClientPath, dto.projectProperties);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Creates the repository's lifecycle template folder; name and location are decided by the
	 * repository.
	 */
	public MetadataDTO createLifecycleTemplateFolder() throws RemoteException,
			ServiceException {
		MetadataDTO rtnVal = new MetadataDTO();
		TemplateInterface template = getRepository().createLifecycleTemplateFolder();
		MetadataDelegate.fillInDTO(template, rtnVal);
		return rtnVal;
	}

	/**
	 * Returns every pair of control-table rows that share a project_name but differ in at least
	 * one segment id column, one inner list of column values per row of the self-join.
	 */
	public ArrayList<ArrayList> countSeg(String controlTable,List<String> segIDS) {
		WorkspaceServiceInterface workspace = null;
		try {
			// A fresh workspace per call, released in the finally block even on failure.
			workspace = workSpaceFactoryService.newWorkspaceByLogicalName(getConfiguration().getLogicalWorkspaceServerName());
			LanguageServiceInterface languageService = workspace.getLanguageService(null);
			
			MMPhysicalTableInterface physicalTable = remoteModelManagement.getPhysicalTableInterface(controlTable);
			SubmitType code = new SubmitType();
			// The libref statement is submitted first so the table's library reference resolves in
			// this workspace session; a null statement is submitted as an empty line.
			String librefStmt = physicalTable.getLibrefStatement();
			code.setSourceLine(librefStmt == null ? "" : librefStmt);
			languageService.submit(code);
			
			// For segIDS ["A", "B"] this builds "a.A<>b.A or a.B<>b.B", without a trailing " or "
			// after the last id.
			StringBuffer and = new StringBuffer();
			for (int i = 0; i < segIDS.size(); i++) {
				and.append("a.");
				and.append(segIDS.get(i));
				and.append("<>");
				and.append("b.");
				and.append(segIDS.get(i));
				and.append(i==segIDS.size()-1 ? "" : " or ");
			}
			// Result: select * from LIB.T a, LIB.T b where a.project_name = b.project_name and
			// (a.A<>b.A or a.B<>b.B).
			String sql = new StringBuilder()
			.append("select * from ")
			.append(physicalTable.getLibrefDotTable())
			.append(" a, ")
			.append(physicalTable.getLibrefDotTable())
			.append(" b where a.").append("project_name").append(" = b.")
			.append("project_name").append(" and (")
			.append(and.toString()).append(")").toString();
			
			// Rows are copied out column by column into plain lists so the data model can be
			// dropped with the workspace.
			SgDataModel dataModel = remoteModelManagement.createResultsSetDataBySql(0, sql, workspace);
			ArrayList<ArrayList> datalist = new ArrayList<ArrayList>();
			for (int i = 0;i < dataModel.getNumObs();i++) {
				ArrayList rowdata = new ArrayList();
				for (int j=0;j < dataModel.getNumVars();j++) {
					rowdata.add(dataModel.getValue(j, i));					
				}
				datalist.add(rowdata);
			}
			
			return datalist;
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (workspace != null) {
				try {
					workspace.destroy();
				} catch (Exception ex) {}
			}
		}
	}
	/**
	 * Runs select * against tableName in a new workspace after submitting the table's libref
	 * statement, and returns the whole table as an SgDataModel.
	 */
	private SgDataModel turnTableToSgDataModel(MMPhysicalTableInterface table, String tableName)
	throws GeneralServiceExceptionHolder, IllegalArgumentExceptionHolder, MissingIdentityForDomainException, ConnectionExceptionHolder {

		// The workspace is created outside the try block, so if creation fails nothing is
		// destroyed and the exception goes straight to the caller.
		WorkspaceServiceInterface workspace = workSpaceFactoryService.newWorkspaceByLogicalName(getConfiguration().getLogicalWorkspaceServerName());
		try {
			LanguageServiceInterface languageService = workspace.getLanguageService(null);

			SubmitType code = new SubmitType();
			String librefStmt = table.getLibrefStatement();
			code.setSourceLine(librefStmt == null ? "" : librefStmt);
			languageService.submit(code);

			SgDataModel dataModel = remoteModelManagement.createResultsSetDataBySql(0,  "select * from " + tableName, workspace);
			return dataModel;
		} finally {
			try {
				workspace.destroy();
			} catch (Exception ex) {}
		}
	}

	/**
	 * The parent path must resolve to a ModelGroupInterface; the variable lists are passed to the
	 * repository as given and may be null.
	 */
	@Override
	public MetadataDTO createProjectFolder(String name, String desc, String modelFunction,
			List<Map<String, String>> inputVar, List<Map<String, String>> outputVar, String parentId)
			throws RemoteException, ServiceException {
		ModelGroupInterface parent = (ModelGroupInterface) getRepository().getObjectByPath(parentId);
		ProjectInterface project = getRepository().createProjectFolder(name, desc, modelFunction, inputVar, outputVar, parent);
		MetadataDTO rtnVal = new MetadataDTO();
		MetadataDelegate.fillInDTO(project, rtnVal);
		return rtnVal;
	}

	/**
	 * Parent given by UUID; the project is created without input or output variables and returned
	 * as a full ProjectDTO.
	 */
	@Override
	public ProjectDTO createNewProject(String name, String desc, String modelFunction, String parentUUID)
			throws RemoteException, ServiceException {
		ModelGroupInterface parent = (ModelGroupInterface) getRepository().getObjectByUUID(parentUUID);
		ProjectInterface project = getRepository().createProjectFolder(name, desc, modelFunction, null, null, parent);
		ProjectDTO rtnVal = new ProjectDTO();
		ProjectDelegate.fillInDTO(project, rtnVal);
		return rtnVal;
	}

	/**
	 * The parent path must resolve to a ReportInterface; the task is created without user code or
	 * models.
	 */
	public MetadataDTO createAdHocReportingTask(String name, String desc, String parentId)
	throws RemoteException, ServiceException {
		ReportInterface parent = (ReportInterface) getRepository().getObjectByPath(parentId);
		AdHocReportingTaskInterface report = getRepository().createAdHocReportingTask(name, desc, parent);
		MetadataDTO rtnVal = new MetadataDTO();
		MetadataDelegate.fillInDTO(report, rtnVal);
		return rtnVal;
	}

	/**
	 * Resolves each model DTO by id before creating the task, so a bad id fails before anything is
	 * created; code and models are then set on the new task.
	 */
	@Override
	public MetadataDTO createAdHocReportingTask(String name, String desc, String code,
			List<MetadataDTO> modelsDto, String parentId) throws RemoteException, ServiceException {
		ReportInterface parent = (ReportInterface) getRepository().getObjectByPath(parentId);
		List<AnalyticalModelInterface> models = new ArrayList<AnalyticalModelInterface>();
		for(MetadataDTO modelDto : modelsDto){
			models.add((AnalyticalModelInterface)getRepository().getObject(modelDto.getId()));
		}
		AdHocReportingTaskInterface report = getRepository().createAdHocReportingTask(name, desc, parent);
		report.setUserCode(code);
		report.setModels(models);
		MetadataDTO rtnVal = new MetadataDTO();
		MetadataDelegate.fillInDTO(report, rtnVal);
		return rtnVal;
	}
	
	/**
	 * Looks the report up by path and replaces its user code; nothing else is run here.
	 */
	@Override
	public void excuteAdDocReport(String path, String code)
			throws RemoteException, ServiceException {
		AdHocReportingTaskInterface report = (AdHocReportingTaskInterface) getRepository().getObjectByPath(path);
		report.setUserCode(code);
	}
	
	/**
	 * Asks the repository whether the SPK's model function matches the project of the given model
	 * folder.
	 */
	public boolean checkSpkModelHaveSameFunctionNameWithProject(byte[] spk, String modelFolderId)
	throws RemoteException, ServiceException{

		ModelInterface model = (ModelInterface) getRepository().getObject(modelFolderId);
		boolean same = getRepository().checkModelFunctionNameSameWithProject(spk,model);
		return same;
	}

	/**
	 * Adds a finalized version record for a model, numbered from the count of existing versions,
	 * and records the change in model history. With two versions the new id is "3.0" and the
	 * previous one is "2.0".
	 */
	private void internalAddNewModelVersion(String uuid, String versionDescription) throws RemoteException, ServiceException {
		ModelDTO model = getModelByUUID(uuid);

		com.ralnoro.dcm.versions.dto.VersionDTO versionDesc = new com.ralnoro.dcm.versions.dto.VersionDTO();
		// Versions are fetched from the DAO only when the DTO carries none; a DAO result of null
		// falls through to id "1.0".
		if (model.getVersions() == null) {
			model.setVersions(modelDao.getVersions(model));
		}
		String prevVersion = "";
		if (model.getVersions() != null) {
			int size = model.getVersions().size();
			versionDesc.id = "" + (size + 1) + ".0";
			if (size > 0) {
				// With zero versions the previous version stays "", so the history entry shows a
				// change from "" to "1.0".
				prevVersion = ("" + size) + ".0";
			}
		} else {
			versionDesc.id = "1.0";
		}
		versionDesc.finalized = true;
		versionDesc.description = versionDescription;
		versionDesc.objectType = "MM_MODEL";
		versionDesc.objectSK = model.getUuid();
		// The version record is written before the history entry; if the write throws, no history
		// is recorded.
		modelDao.createModelVersion(uuid, model, versionDesc);
		this.recorderModelVersionChange(model.getUuid(), prevVersion,
				versionDesc.id);
	}

	/**
	 * Same numbering and history steps as the UUID form, but uses a DTO the caller already holds
	 * instead of loading it.
	 */
	private void internalAddNewModelVersion(ModelDTO model, String versionDescription) throws RemoteException, ServiceException {
		com.ralnoro.dcm.versions.dto.VersionDTO versionDesc = new com.ralnoro.dcm.versions.dto.VersionDTO();
		if (model.getVersions() == null) {
			model.setVersions(modelDao.getVersions(model));
		}
		String prevVersion = "";
		if (model.getVersions() != null) {
			int size = model.getVersions().size();
			versionDesc.id = "" + (size + 1) + ".0";
			if (size > 0) {
				prevVersion = ("" + size) + ".0";
			}
		} else {
			versionDesc.id = "1.0";
		}
		versionDesc.finalized = true;
		versionDesc.description = versionDescription;
		versionDesc.objectType = "MM_MODEL";
		versionDesc.objectSK = model.getUuid();
		modelDao.createModelVersion(model.getUuid(), model, versionDesc);
		this.recorderModelVersionChange(model.getUuid(), prevVersion,
				versionDesc.id);
	}

	
	/**
	 * Records one ModelVersion property change from prevVersion to currentVersion through the
	 * model service.
	 */
	private void recorderModelVersionChange(String uuid, String prevVersion,
			String currentVersion) throws RemoteException {

		ModelHistoryDTO dto = new ModelHistoryDTO(
				"ModelVersion", prevVersion, currentVersion);
		Map<String, ModelHistoryDTO> changedProperties = new HashMap<String, ModelHistoryDTO>();
		changedProperties.put("ModelVersion", dto);
		getModelService().recorderChangedModelVersion(uuid, changedProperties);
	}
	
	private boolean isValidToCreate(String parentId, String type) {
		// no validation is performed
		return true;
	}

	/**
	 * Adds an SPK model to the model folder with the given id; props and clientPath go to the
	 * repository unchanged.
	 */
	public MetadataDTO addModel(byte[] spk, String parentId, String newName,
	        Map<String, Object> props, String clientPath) throws RemoteException, ServiceException, IOException, ModelValidationException {
	    ModelInterface modelFolder = (ModelInterface) getRepository().getObject(parentId);
	    AnalyticalModelInterface model = getRepository().addModel(spk, modelFolder, newName, props,clientPath);
	      
	    MetadataDTO rtnVal = new MetadataDTO();
	    MetadataDelegate.fillInDTO(model, rtnVal);    
	    return rtnVal;
	}
	
	/**
	 * Here the parent is given as an entity key and resolved by the repository itself, not by this
	 * class.
	 */
	@Override
	public MetadataDTO addModel(byte[] spk, String parentEntityKey, String newName, String description,
	        Map props,String clientPath) throws RemoteException, ServiceException, IOException, ModelValidationException{
		AnalyticalModelInterface model = (AnalyticalModelInterface) getRepository().addModel(spk,parentEntityKey,newName,description,props,clientPath);

		MetadataDTO rtnVal = new MetadataDTO();
        MetadataDelegate.fillInDTO(model, rtnVal);    
        return rtnVal;
	}


	/**
	 * Imports an analytic store into the folder named by the entity key and returns it as a
	 * MetadataDTO.
	 */
	@Override
	public MetadataDTO addAStore(byte[] astore, String parentEntityKey, String modelName, String description,
	        Map<String, Object> props, String clientPath) throws RemoteException, ServiceException,
	        IOException, ModelValidationException {

		// Null or zero-length content is rejected before any repository call.
		if(astore==null||astore.length==0){
			throw new ModelValidationException("Empty model content.");
		}
		AnalyticalModelInterface model = (AnalyticalModelInterface) getRepository().importAStore(astore,parentEntityKey,modelName,description,props,clientPath);
		MetadataDTO rtnVal = new MetadataDTO();
		MetadataDelegate.fillInDTO(model, rtnVal);    
		return rtnVal;
	}

/**
 * parentUUID names a version; the model is added to that version's model folder, not to the
 * version itself.
 */
@Override
public MetadataDTO addModelRest(byte[] spk, String parentUUID, String newName,
        String description, Map<String, Object> props, String clientPath) throws RemoteException, ServiceException, IOException, ModelValidationException {
	ModelInterface modelFolder;
	VersionInterface versionParent = (VersionInterface)getRepository().getObjectByUUID(parentUUID);
	modelFolder = versionParent.getModelFolder();

AnalyticalModelInterface model = (AnalyticalModelInterface) getRepository().addModelRest(spk,modelFolder,newName,description,props,clientPath);
MetadataDTO rtnVal = new MetadataDTO();
MetadataDelegate.fillInDTO(model, rtnVal);    
return rtnVal;
}
		/**
		 * The parent may be any MM folder found by UUID; the template manager lookup's result is
		 * not used.
		 */
		@Override
		public MetadataDTO importModel(byte[] spk, String parentUUID, String newName,
		        String description, Map<String, Object> props, String clientPath) throws RemoteException, ServiceException, IOException, ModelValidationException {
		  getTemplateManager().getModelTemplateManager();
	      MMFolderInterface parent = (MMFolderInterface)getRepository().getObjectByUUID(parentUUID);
	      AnalyticalModelInterface model = (AnalyticalModelInterface) getRepository().importModel(spk, parent, newName, description, props,clientPath);

	      MetadataDTO rtnVal = new MetadataDTO();
	      MetadataDelegate.fillInDTO(model, rtnVal);    	
	      return rtnVal;
		}

	/**
	 * Adds the model to the model folder of the version with the given id by delegating to the
	 * id-based addModel.
	 */
	@Override
	public MetadataDTO addModelFromVersion(byte[] spk, String versionId, String newName, Map<String, Object> props, String clientPath) throws RemoteException,
            ServiceException, IOException, ModelValidationException {
        MetadataDTO result = new MetadataDTO();
        VersionInterface version = (VersionInterface) getRepository().getObject(versionId);
        ModelInterface model = version.getModelFolder();
        MetadataDTO modelDTO = new MetadataDTO();
        MetadataDelegate.fillInDTO(model, modelDTO);
        if (modelDTO != null) {
            result = addModel(spk, modelDTO.getId(), newName, props, clientPath);
        }
        return result;
    }

    /**
     * Builds a model from a template and uploaded files keyed by FileDescriptor; the parent id
     * must resolve to a ModelInterface.
     */
    @Override
    public MetadataDTO addModel(ModelTemplate template, String parentId, String name, String desc,
            Map props, Map<FileDescriptor, TransferredFileWrapper> files) throws RemoteException, ServiceException, IOException, ModelValidationException {
        ModelInterface modelFolder = (ModelInterface) getRepository().getObject(parentId);
        AnalyticalModelInterface model = getRepository().addModel(template, modelFolder, name, desc, props, files);

        MetadataDTO rtnVal = new MetadataDTO();
        MetadataDelegate.fillInDTO(model, rtnVal);      
        return rtnVal;
    }

    /**
     * Same as the template form, but uploaded files are keyed by file name instead of descriptor.
     */
    @Override
    public MetadataDTO addModelByFilenames(ModelTemplate template, String parentId, String name, String desc,
            Map props, Map<String, TransferredFileWrapper> files) throws RemoteException, ServiceException, IOException, ModelValidationException {
        ModelInterface modelFolder = (ModelInterface) getRepository().getObject(parentId);
        AnalyticalModelInterface model = getRepository().addModelByFilenames(template, modelFolder, name, desc, props, files);

        MetadataDTO rtnVal = new MetadataDTO();
        MetadataDelegate.fillInDTO(model, rtnVal);        
        return rtnVal;
    }

	/**
	 * Delegates to genericModelService with category "risk"; the hierarchy parameter is not passed
	 * on, and null goes in its place.
	 */
	@Override
	public GenericModelImportResult registerRiskModels(String modelPath, String parentFolder,String hirarchy,String action)
			throws RemoteException, ServiceException {
		GenericModelImportResult result = genericModelService.importModels(modelPath,parentFolder,action,null,"risk");
		return result;
	}

	/**
	 * Imports an FM model into the version, then tags the created model with the import id using
	 * the same comma-append rule as portfolios.
	 */
	@Override
	public ModelDTO registerFMModel(String modelPath, String versionUUID, String action, String importId)
			throws RemoteException, ServiceException {
		ModelDTO dto = genericModelService.importFMModel(modelPath,versionUUID,action);
		AnalyticalModelInterface model = 
			(AnalyticalModelInterface) getRepository().getObjectByUUID(dto.getUuid());
		updatePortfolioImportId(model, importId);
		return dto;
	}
	
	/**
	 * Replaces files of a risk model through genericModelService and returns what it reports.
	 */
	public List<MetadataDTO> updateFilesForRiskModel(String modelId,List<FileAndBytesWrapper> fileWrappers){
		List<MetadataDTO> rtnVal = genericModelService.updateFile(modelId,fileWrappers);
		return rtnVal;
	}

	
	/**
	 * Resolves each model DTO by id and asks the repository to check the template against them.
	 */
	@Override
	public void verifyReport(ReportTemplate template, List<MetadataDTO> modelsDto) throws RemoteException, ServiceException {
		List<AnalyticalModelInterface> models = new ArrayList<AnalyticalModelInterface>();
		for(MetadataDTO modelDto : modelsDto){
			models.add((AnalyticalModelInterface)getRepository().getObject(modelDto.getId()));
		}
		getRepository().verifyReport(template, models);
	}
	
    /**
     * Creates a reporting task in the report folder: resolves the models, reduces the typed
     * properties to a plain map and passes everything to the repository.
     */
    @Override
    public MetadataDTO createReportingTask(String name, String desc, String parentId,
            ReportTemplate template, List<MetadataDTO> modelsDto, List<String> format,
            String style, Map<String, ReportingTaskPropertyVO> properties) throws RemoteException, ServiceException {
        ReportInterface report = (ReportInterface) getRepository().getObject(parentId);
        List<AnalyticalModelInterface> models = new ArrayList<AnalyticalModelInterface>();
        for (MetadataDTO modelDto : modelsDto) {
            models.add((AnalyticalModelInterface) getRepository().getObject(modelDto.getId()));
        }
        Map<String, Object> propertyMap = new HashMap<String, Object>();
        Set<Map.Entry<String, ReportingTaskPropertyVO>> set = properties.entrySet();
        for (Map.Entry<String, ReportingTaskPropertyVO> entry : set) {
            // STRING and BOOLEAN properties pass their raw value, TABLE properties pass the table
            // name string; properties of any other type are dropped from the map.
            if (ReportTemplate.ReportPropertyType.STRING.equals(entry.getValue().type)
                    || ReportTemplate.ReportPropertyType.BOOLEAN.equals(entry.getValue().type)) {
                propertyMap.put(entry.getKey(), entry.getValue().value);
            } else if (ReportTemplate.ReportPropertyType.TABLE.equals(entry.getValue().type)) {
                String tableName = entry.getValue().value;
                propertyMap.put(entry.getKey(), tableName);
            }
        }

        // format and style are passed through unchanged.
        ReportingTaskInterface reportingTask = getRepository().createReportingTask(name, desc,
                report, template, models, format, style, propertyMap);

        MetadataDTO rtnVal = new MetadataDTO();
        MetadataDelegate.fillInDTO(reportingTask, rtnVal);
        return rtnVal;
    }

	/**
	 * The parent id must resolve to a version; the report folder is created inside it.
	 */
	public MetadataDTO createReportFolder(String name, String desc, String parentId)
	throws RemoteException, ServiceException {
		VersionInterface version = (VersionInterface) getRepository().getObject(parentId);
		ReportInterface reportFolder = getRepository().createReportFolder(name, desc, version);
		
		MetadataDTO rtnVal = new MetadataDTO();
		MetadataDelegate.fillInDTO(reportFolder, rtnVal);
		return rtnVal;
	}

	/**
	 * The task folder id must resolve to a TaskInterface; isForTesting is passed through to the
	 * repository.
	 */
	public MetadataDTO createScoringTask(String name, String desc, String taskFolderId, boolean isForTesting)
	throws RemoteException, ServiceException{
		TaskInterface taskFolder = (TaskInterface) getRepository().getObject(taskFolderId);
		return new MetadataDTO(getRepository().createScoringTask(name, desc, taskFolder, isForTesting));
	}

	/**
	 * Lists every model in the repository as MetadataDTOs; on any failure the error is logged and
	 * null is returned, so callers must handle null as well as an empty list.
	 */
	@Override
	public List<MetadataDTO> getAllModels() throws RemoteException, ServiceException {
		try {
			String modelTypes = ModelType.getTypeForQuery();
			Filter filter = new Filter();
			filter.setType(modelTypes);
			List<MetadataDTO> models = retrieveNamedObjects(filter);
			
			return models;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Function names come from the model template manager, not from the repository.
	 */
	@Override
	public List<String> getModelFunctions() throws ServiceException {
		List<String> functions = templateManager.getModelTemplateManager().getFunctions();
		return functions;
	}

	/**
	 * Converts the repository's lifecycle templates into MetadataDTOs through an unchecked cast.
	 */
	public List<MetadataDTO> getLifecycleTemplates() throws RemoteException, ServiceException {
		List<LifecycleInterface> templates = getRepository().getLifecycleTemplates();
		return (List<MetadataDTO>) MetadataDelegate.getDTOList((List) templates);
	}

	@Override
	public MetadataDTO getObjectByEntityKey(String entityKey) throws RemoteException, ServiceException {
		MetadataDTO rtnVal = new MetadataDTO();
		MetadataDelegate.fillInDTO(getRepository().getObjectByEntityKey(entityKey), rtnVal);
		return rtnVal;
	}

	/**
	 * The argument is passed to getObject, i.e. a repository object id, despite the method's name.
	 */
	@Override
	public MetadataDTO getObjectByPath(String url) throws RemoteException, ServiceException {
		MetadataDTO rtnVal = new MetadataDTO();
		MetadataDelegate.fillInDTO(getRepository().getObject(url), rtnVal);
		return rtnVal;
	}

	@Override
	public MetadataDTO getObjectByRepositoryID(String key) throws RemoteException, ServiceException {
		MetadataDTO rtnVal = new MetadataDTO();
		MetadataDelegate.fillInDTO(getRepository().getObjectByRepositoryID(key), rtnVal);
		return rtnVal;
	}

	@Override
	public MetadataDTO getObjectByUUID(String uuid) throws RemoteException, ServiceException {
		MetadataDTO rtnVal = new MetadataDTO();
		MetadataDelegate.fillInDTO(getRepository().getObjectByUUID(uuid), rtnVal);
		return rtnVal;
	}


	/**
	 * Resolves the default root folder; the overload below picks the root by name.
	 */
	@Override
	public MetadataDTO getRootFolder() throws RemoteException, ServiceException {
		MetadataDTO rtnVal = new MetadataDTO();
		MetadataDelegate.fillInDTO(getRepository().getRootFolder(), rtnVal);
		return rtnVal;
	}
	
	public MetadataDTO getRootFolder(String name) throws RemoteException, ServiceException {
		MetadataDTO rtnVal = new MetadataDTO();
		MetadataDelegate.fillInDTO(getRepository().getRootFolder(name), rtnVal);
		return rtnVal;
	}

	/**
	 * Asks the repository whether the source object may be placed in the target folder; the target
	 * id must resolve to a folder.
	 */
	public boolean isValidTarget(String srcMetadataId, String targetFolderId) throws RemoteException, ServiceException {
		MetadataInterface srcMetadata = getRepository().getObject(srcMetadataId);
		FolderInterface parent = (FolderInterface) getRepository().getObject(targetFolderId);

		return getRepository().isValidTarget(srcMetadata, parent);
	}

	/**
	 * Returns a two-element list: index 0 holds actions assigned to the user, index 1 holds
	 * actions the user must approve. Both lists are present, and empty, when the parent does not
	 * resolve.
	 */
	public List<List<MilestoneActionDTO>> queryMilestoneActionsForUser(String parentId, String userId,
																	   boolean pending) throws RemoteException, ServiceException {
		MMFolderInterface parent = (MMFolderInterface) getRepository().getObject(parentId);
		List<List<MilestoneActionDTO>> wrapResults = new ArrayList<List<MilestoneActionDTO>>();
		List<MilestoneActionDTO> wrapAssignees = new ArrayList<MilestoneActionDTO>();
		List<MilestoneActionDTO> wrapApprovers = new ArrayList<MilestoneActionDTO>();
		wrapResults.add(0, wrapAssignees);
		wrapResults.add(1, wrapApprovers);

		if (parent != null) {
			List<List<MilestoneActionInterface>> results = getRepository().queryMilestoneActionsForUser(parent, userId, pending);

			List<MilestoneActionInterface> assignee = results.get(0);
			List<MilestoneActionInterface> approvee = results.get(1);

			Iterator<MilestoneActionInterface> iter = assignee.iterator();
			while ( iter.hasNext() ) {
				MilestoneActionInterface milestoneAction = iter.next();
				MilestoneActionDTO dto = new MilestoneActionDTO();
				MilestoneActionDelegate.fillInMilestoneActionDTO(milestoneAction, dto);
				// Each action is labelled with its parent milestone, version and project names;
				// those lookups assume each parent exists.
				dto.setMilestoneName(milestoneAction.findParentObject().getName());
				dto.setVersionName(milestoneAction.findParentVersion().getName());
				dto.setProjectName(milestoneAction.findParentProject().getName());
				wrapAssignees.add(dto);
			}

			Iterator<MilestoneActionInterface> iter1 = approvee.iterator();
			while ( iter1.hasNext() ) {
				MilestoneActionInterface milestoneAction = iter1.next();
				MilestoneActionDTO dto = new MilestoneActionDTO();
				MilestoneActionDelegate.fillInMilestoneActionDTO(milestoneAction, dto);
				dto.setMilestoneName(milestoneAction.findParentObject().getName());
				dto.setVersionName(milestoneAction.findParentVersion().getName());
				dto.setProjectName(milestoneAction.findParentProject().getName());
				wrapApprovers.add(dto);
			}
		}

		return wrapResults;
	}
	
	/**
	 * Renames the object and, when it is a model, also renames its label in the relationship
	 * service so relationship views show the new name.
	 */
	@Override
	public MetadataDTO reNameObject(String srcId, String newName) throws RemoteException, ServiceException{
		MetadataInterface src = getRepository().getObject(srcId);
		MetadataInterface metadata = getRepository().reNameObject(src, newName);
		MetadataDTO rtnVal = new MetadataDTO();
		MetadataDelegate.fillInDTO(metadata, rtnVal);
		
		if(src instanceof AnalyticalModelInterface){
				MMRelationshipDTO resource = new MMRelationshipDTO();
				resource.setUuid(src.getGUID());
				resource.setName(src.getName());
				// Type code 531001L is the one fillMMRelationshipInfo also treats as a model
				// resource.
				resource.setType(531001L);
				this.mmRelationshipService.renameResourceLabel(resource, newName);
		}
		return rtnVal;
	}
	
	/**
	 * The id must resolve through getObject; the repository performs the removal.
	 */
	public void removeObject(String id)throws RemoteException, ServiceException{
		MetadataInterface metadata = getRepository().getObject(id);
		getRepository().removeObject(metadata);
	}

	/**
	 * Service errors are printed and rethrown unchanged; the found objects are converted with
	 * MetadataDelegate.getDTOList.
	 */
	@Override
	public List<MetadataDTO> retrieveNamedObjects(FilterInterface filter) throws RemoteException, ServiceException {
		try {
			List list = getRepository().retrieveNamedObjects(filter);
			return (List<MetadataDTO>) MetadataDelegate.getDTOList(list);
		} catch (ServiceException e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * A non-empty parentPath is treated as an entity key and limits the search to that folder; a
	 * null or empty one searches the whole repository.
	 */
	@Override
	public List<MetadataDTO> retrieveNamedObjects(String parentPath,
			FilterInterface filter) throws RemoteException, ServiceException {
		List<MetadataInterface> list=null;
		try {
			if(parentPath!=null &&
					parentPath.length()>0){
				MMFolderInterface folder=(MMFolderInterface)getRepository().getObjectByEntityKey(parentPath);
				list=getRepository().retrieveNamedObjects(folder, filter);
			}else{
				list = getRepository().retrieveNamedObjects(filter);
			}
			return (List<MetadataDTO>) MetadataDelegate.getDTOList(list);
		} catch (ServiceException e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Lists objects of one type under the folder with the given entity key.
	 */
	public List<MetadataDTO> retrieveNamedObjects(String parent, String type) throws RemoteException, ServiceException {
		try {
			MMFolderInterface folder=(MMFolderInterface)getRepository().getObjectByEntityKey(parent);
			List list = getRepository().retrieveNamedObjects(folder, type);
			return (List<MetadataDTO>) MetadataDelegate.getDTOList(list);
		} catch (ServiceException e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Returns an empty list when the parent does not resolve; otherwise the repository's
	 * participant names.
	 */
	public List<String> retrieveParticipants(String parentId) throws RemoteException, ServiceException{
		MMFolderInterface parent = (MMFolderInterface) getRepository().getObject(parentId);
		List<String> results = new ArrayList<String>();
		if (parent != null){
			results = getRepository().retrieveParticipants(parent);
		}
		return results;
	}

	/**
	 * The repository's maps are returned with their "Interface" model entries replaced in place by
	 * MetadataDTOs; entries without a model object are left as they are.
	 */
	public List<Map<String, Object>> retrievePublishableModels(String parentId) throws RemoteException, ServiceException {
		MMFolderInterface parentFolder = (MMFolderInterface) getRepository().getObject(parentId);
		List<Map<String, Object>> rtnVal = getRepository().retrievePublishableModels(parentFolder);
		for (Map<String, Object> map : rtnVal) {
			if (map.get("Interface") != null && map.get("Interface") instanceof AnalyticalModelInterface) {
				AnalyticalModelInterface model = (AnalyticalModelInterface) map.get("Interface");
				MetadataDTO dto = new MetadataDTO();
				MetadataDelegate.fillInDTO(model, dto);
				map.put("Interface", dto);
			}
		}
		return rtnVal;
	}
	
	/**
	 * Returns the publishable models under a folder as ModelDTOs with champion or challenger role;
	 * the folder is refreshed once, then refresh is turned off while the list is read.
	 */
	@Override
	public List<ModelDTO> retrievePublishableModelsForWeb(String parentId) throws RemoteException, ServiceException {
        MMFolderInterface parentFolder = (MMFolderInterface) getRepository().getObject(parentId);
        // One explicit refresh of the parent, then refresh disabled so the following reads do not
        // trigger another.
        parentFolder.enableRefresh(true);
        parentFolder.refresh();
        parentFolder.enableRefresh(false);
        long t0 = System.currentTimeMillis();
        List<Map<String, Object>> publishableModels = getRepository().retrievePublishableModels(parentFolder);
        long t1 = System.currentTimeMillis()-t0;
        List<ModelDTO> rtnVal = new ArrayList<ModelDTO>();
        for (Map<String, Object> map : publishableModels) {
            if (map.get("Interface") != null && map.get("Interface") instanceof AnalyticalModelInterface) {
                AnalyticalModelInterface model = (AnalyticalModelInterface) map.get("Interface");
                AnalyticalModelInterface.Role r = Utility.getModelRole(model, map);
                // Only champion and challenger models are refreshed before conversion; plain
                // models are converted from their current state.
                if (r == AnalyticalModelInterface.Role.CHAMPION || r == AnalyticalModelInterface.Role.CHALLENGER) {
                    model.enableRefresh(true);
                    model.refresh();
                }
                // Refresh is disabled while the DTO reads the model and re-enabled afterwards; the
                // parent is re-enabled after the loop.
                model.enableRefresh(false);
                ModelDTO dto = new ModelDTO(model, Utility.getModelRole(model, map));
                rtnVal.add(dto);
                model.enableRefresh(true);
            }
        }
        parentFolder.enableRefresh(true);
        long t2 = System.currentTimeMillis()-t1-t0;
        return rtnVal;
    }

	/**
	 * The parent is looked up by path; the list of string maps comes straight from the repository.
	 */
	public List<Map<String, String>> retrieveAllModels(String parentID) throws RemoteException, ServiceException {
		MMFolderInterface parent = (MMFolderInterface) getRepository().getObjectByPath(parentID);
		List<Map<String, String>> mList = getRepository().retrieveAllModels(parent);
		return mList;
	}
	
	public List<Map<String, String>> retrieveAllModelsWithRetrainableMark(String parentID) throws RemoteException, ServiceException {
		MMFolderInterface parent = (MMFolderInterface) getRepository().getObjectByPath(parentID);
		List<Map<String, String>> mList = getRepository().retrieveAllModelsWithRetrainableMark(parent);
		return mList;
	}


	/**
	 * Every map must carry an MMFolderInterface under "Interface"; it is replaced in place by a
	 * MetadataDTO.
	 */
	public List retrievePublishableObjects(String parent) throws RemoteException, ServiceException {
		MMFolderInterface folder = (MMFolderInterface) getRepository().getObjectByPath(parent);
		List<Map> rtnVal = getRepository().retrievePublishableObjects(folder);
		for (Map map : rtnVal) {
			MMFolderInterface pubObjects = (MMFolderInterface) map.get("Interface");
			MetadataDTO dto = new MetadataDTO();
			MetadataDelegate.fillInDTO(pubObjects, dto);
			map.put("Interface", dto);
		}
		return rtnVal;
	}

	/**
	 * Same in-place replacement as retrievePublishableObjects, but each "Interface" entry must be
	 * a reporting task.
	 */
	public List retrievePublishableReports(String parent) throws RemoteException, ServiceException {
		MMFolderInterface folder = (MMFolderInterface) getRepository().getObjectByPath(parent);
		List<Map> rtnVal = getRepository().retrievePublishableReports(folder);
		for (Map map : rtnVal) {
			ReportingTaskInterface report = (ReportingTaskInterface) map.get("Interface");
			MetadataDTO dto = new MetadataDTO();
			MetadataDelegate.fillInDTO(report, dto);
			map.put("Interface", dto);
		}
		return rtnVal;
	}

	/**
	 * Builds a mixed list for a folder view: project groups under the parent (needProjectGroup) or
	 * projects under it, then every model group the DAV search returns, then the risk models found
	 * directly inside those model groups.
	 */
	public List<MetadataDTO> retriveSubItemsFromDav(String parentId, boolean getParent, boolean needProjectGroup)
		throws RemoteException, ServiceException{

		List<MetadataDTO> rtnList = new ArrayList<MetadataDTO>();
		MMFolderInterface parent = (MMFolderInterface) getRepository().getObjectByPath(parentId);

		//1)fetch all project groups underneath parentId
		Filter filter = new Filter();
		if(needProjectGroup){
			filter.setType("projectgroup");
			List<MetadataInterface> projGroupList = getRepository().retrieveNamedObjects(parent, filter);

			for (MetadataInterface projGroup : projGroupList) {
				ProjectGroupDTO dto = new ProjectGroupDTO();
				ProjectDelegate.fillInProjectGroupDTO((ProjectGroupInterface)projGroup, dto);
				// The parent itself can appear in its own search results; it is kept only when
				// getParent is true, while every other match is always kept.
				if( dto.getId().equals(parentId) && getParent){
					rtnList.add(dto);
				}else if( !dto.getId().equals(parentId) ){
					rtnList.add(dto);
				}
			}
		}else{
			//2)fetch all project underneath parentId
			filter.setType("Project");
			List<MetadataInterface> projList = getRepository().retrieveNamedObjects(parent, filter);
			for(MetadataInterface proj : projList){
				ProjectDTO dto = new ProjectDTO();
				ProjectDelegate.fillInShortDTO((ProjectInterface)proj, dto);
				rtnList.add(dto);
			}
		}

		//3)fetch all model groups
		filter.setType("ModelGroup");
		// The same Filter object is reused with its type changed; this search is given no parent
		// folder, so model groups are not limited to parentId.
		List<MMFolderInterface> folderList = getRepository().getDavRepo().search(filter);

		for(MMFolderInterface folder : folderList){
			MMFolderDTO dto = new MMFolderDTO();
			MetadataDelegate.fillInDTO(folder, dto);
			if( dto.getId().equals(parentId) && getParent){
				rtnList.add(dto);
			}else if( !dto.getId().equals(parentId) ){
				rtnList.add(dto);
			}
		}
		
		// 3a) fetch the risk models inside those model groups
		List<ModelDTO> riskModekList = getAllRiskModelDTO(folderList);
		// Risk models are appended after all folders, as plain-role ModelDTOs with their
		// relationships.
		for(ModelDTO dto :riskModekList ){
			rtnList.add(dto);
		}
		
		return rtnList;
	}

	/**
	 * Short project DTOs: basic metadata plus state, purpose and model function for each project
	 * under the group path.
	 */
	public List<ProjectDTO> getProjectsByProjGroupId(String projGroupId)
		throws RemoteException, ServiceException {

		List<ProjectDTO> rtnList = new ArrayList<ProjectDTO>();
		MMFolderInterface parent = (MMFolderInterface) getRepository().getObjectByPath(projGroupId);

		//fetch all project underneath project group id
		Filter filter = new Filter();
		filter.setType("Project");
		List<MetadataInterface> projList = getRepository().retrieveNamedObjects(parent, filter);
		for(MetadataInterface proj : projList){
			ProjectDTO dto = new ProjectDTO();
			MetadataDelegate.fillInDTO(proj, dto);
			dto.setState(((ProjectInterface)proj).getProjectState().toString());
			dto.setPurpose(((ProjectInterface)proj).getPurpose());
			dto.setModelFunction(((ProjectInterface)proj).getModelFunction());
			rtnList.add(dto);
		}
		return rtnList;
	}

	/**
	 * Full project DTOs via ProjectDelegate.fillInDTO, so this can cost more repository reads than
	 * getProjectsByProjGroupId.
	 */
	@Override
	public List<ProjectDTO> getProjectsFullDTOByProjGroupId(String projGroupId)
			throws RemoteException, ServiceException {
		List<ProjectDTO> rtnList = new ArrayList<ProjectDTO>();
		MMFolderInterface parent = (MMFolderInterface) getRepository().getObjectByPath(projGroupId);

		//fetch all project underneath project group id
		Filter filter = new Filter();
		filter.setType("Project");
		List<MetadataInterface> projList = getRepository().retrieveNamedObjects(parent, filter);
		for(MetadataInterface proj : projList){
			ProjectDTO dto = new ProjectDTO();
			ProjectDelegate.fillInDTO(
					(ProjectInterface)proj,
					dto);
			rtnList.add(dto);
		}
		return rtnList;
	}

	/**
	 * Segment id columns are all columns other than project_name and model, matched ignoring case;
	 * a table with only those two columns yields an empty set and so no conditions.
	 */
	private Set<String> getSegmentIdColumns(MMPhysicalTableInterface table) {
		List<ColumnDTO> columns = table.getColumns();
		Set<String> columnNames = new HashSet<String>();
		for (ColumnDTO column : columns) {
			if ("project_name"
					.equalsIgnoreCase(column.getName())
					|| "model"
							.equalsIgnoreCase(column.getName())) {
				continue;
			}
			columnNames.add(column.getName());
		}
		return columnNames;
	}

	public WorkspaceFactoryServiceInterface getWorkSpaceFactoryService() {
		return workSpaceFactoryService;
	}

	/**
	 * Forwarded to genericModelService as well; every workspace-based method here creates its
	 * workspaces from this factory.
	 */
	public void setWorkSpaceFactoryService(
			WorkspaceFactoryServiceInterface workSpaceFactoryService) {
		this.workSpaceFactoryService = workSpaceFactoryService;
		this.genericModelService.setWorkSpaceFactoryService(workSpaceFactoryService);
	}

	public Configuration getConfiguration() {
		return configuration;
	}

	/**
	 * Forwarded to genericModelService; it supplies the workspace server name, the secure user
	 * credentials and the FM auto-promotion flag.
	 */
	public void setConfiguration(Configuration configuration) {
		this.configuration = configuration;
		this.genericModelService.setConfiguration(configuration);
	}

	public TemplateManager getTemplateManager() {
		return templateManager;
	}

	/**
	 * Forwarded to genericModelService; getModelFunctions reads from the same instance.
	 */
	public void setTemplateManager(TemplateManager templateManager) {
		this.templateManager = templateManager;
		this.genericModelService.setTemplateManager(templateManager);
	}

	/**
	 * Lists projects, optionally only those with given functions, either across the whole
	 * repository or under one folder.
	 */
	@Override
	public List<ProjectDTO> getAllProjects(String[] function, String parentUUID, boolean includeSubFolder) throws ServiceException{
		try {
			Filter filter = new Filter();
			if (function != null && function.length > 0) {
				// Only function[0] is read, as a comma-separated list, e.g.
				// ["Classification,Prediction"]; the per-function components are combined with
				// aggregation code 1.
				String[] functions = function[0].split(",");
				FilterComponent fc = null;
				FilterComponent fc1 = null;
				fc = new FilterComponent();
				for (String function1 : functions) {
					fc1 = new FilterComponent(
							"{http://www.ralnoro.com/xml/namespace/mmsasprop.webdav1.1}Function",
							1, function1);
					fc.addComponent(fc1);
				}
				fc.setAggregation(1);
				filter.setFilterComponent(fc);
			}
			filter.setType("Project");
			List projects = null;
			// With no parent UUID the whole repository is searched; otherwise the folder is
			// browsed, recursively when includeSubFolder is true. Results can be full project
			// objects or BrowseMetadata, and getProjectsDTO handles both.
			if(parentUUID == null){
				projects = getRepository().getDavRepo().search(filter);
			}else{
				MetadataInterface parentFolder = getRepository().getObjectByUUID(parentUUID);
				if(includeSubFolder){
					projects = getRepository().getDavRepo().browseFolderRecursive(parentFolder.getEntityKey(), filter);
				}else{
					projects = getRepository().getDavRepo().browseFolder(parentFolder.getEntityKey(), filter);
				}
			}
			// Any failure is logged and rethrown as a ServiceException.
			return getProjectsDTO(projects);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new ServiceException(e);
		} 
	}
	
	@Override
	public ProjectDTO getProjectByUUID (String projectUUID ) throws RemoteException, ServiceException{
		ProjectInterface project = (ProjectInterface) getRepository().getObjectByUUID(projectUUID);
		ProjectDTO dto = new ProjectDTO();
		ProjectDelegate.fillInDTO(project, dto);
		// The user properties map is copied entry by entry into the DTO's list.
		dto.userProperties = new ArrayList<UserPropertyDTO>();
		for (Map.Entry<String, String> e : project.getUserProperties().entrySet()) {
			UserPropertyDTO userPropertyDTO = new UserPropertyDTO();
			userPropertyDTO.key = e.getKey();
			userPropertyDTO.value = e.getValue();
			dto.userProperties.add(userPropertyDTO);
		}
		return dto;
	}
	
	/**
	 * Searches for Version objects with the DAV base set to the project's path.
	 */
	@Override
	public List<MetadataDTO> getProjectVersions(String projectUUID) throws RemoteException, ServiceException {
		ProjectInterface project = (ProjectInterface) getRepository().getObjectByUUID(projectUUID);
		Filter filter = new Filter();
		filter.setType("Version");
		filter.setDAVBase(project.getPath());
		List<MetadataDTO> versions = retrieveNamedObjects(filter);
		return versions;
	}
	
	@Override
	public VersionDTO getVersionByUUID(String versionUUID) throws RemoteException, ServiceException {
		VersionDTO dto = new VersionDTO();
		VersionInterface version = (VersionInterface) getRepository().getObjectByUUID(versionUUID);
		VersionDelegate.fillInDTO(version, dto);
		return dto;
	}

	
	/**
	 * Besides the model fields, the DTO carries the model's content items.
	 */
	@Override
	public ModelDTO getModelByUUID(String modelUUID) throws RemoteException,
			ServiceException {
		AnalyticalModelInterface model = (AnalyticalModelInterface) getRepository()
				.getObjectByUUID(modelUUID);
		ModelDTO dto = new ModelDTO(model);
		List<ContentInterface> modelContents = model.getContentItems(true);
		dto.modelContentItems = MetadataDelegate.getDTOList(modelContents);
		return dto;
	}
	
	/**
	 * Returns the score code as a string, or "" when the UUID lookup yields null.
	 */
	@Override
	public String getModelScoreCodeByUUID(String modelUUID)
			throws RemoteException, ServiceException {
	  	AnalyticalModelInterface model = (AnalyticalModelInterface) getRepository()
				.getObjectByUUID(modelUUID);
		if(model != null){
			return model.getSourceCodeAsString();
		} else {
			return "";
		}
	}
	
	
	/**
	 * Throws FileNotFoundException when the model has no content of that name; otherwise returns
	 * its bytes.
	 */
	@Override
	public byte [] getModelFileContentByName(String modelUUID, String filename) throws RemoteException, ServiceException, FileNotFoundException {
	  	AnalyticalModelInterface model = (AnalyticalModelInterface) getRepository().getObjectByUUID(modelUUID);
	  	ContentInterface fileContent = model.getContent(filename);
	  	if (fileContent == null) {
		    throw new FileNotFoundException( "The filename " + filename
		    		+ " could not be found." );
	  	}
	  	return fileContent.getContentAsBytes();
	}


	/**
	 * The repository adds the file to the model; no check for an existing file of the same name is
	 * made here.
	 */
	@Override
	public void addModelFileContentByName(String modelUUID, String filename, byte [] fileContent) throws ServiceException, ModelValidationException, IOException {
	  	AnalyticalModelInterface model = (AnalyticalModelInterface) getRepository()
				.getObjectByUUID(modelUUID);
	  	getRepository().addModelFile(fileContent, model, filename);
	}


	/**
	 * Replaces the bytes of an existing content item and saves it; a missing file raises
	 * FileNotFoundException instead of creating one.
	 */
	@Override
	public void updateModelFileContentByName(String modelUUID, String filename, byte [] fileContent) throws RemoteException, ServiceException, FileNotFoundException {
	  	AnalyticalModelInterface model = (AnalyticalModelInterface) getRepository()
				.getObjectByUUID(modelUUID);
	  	ContentInterface file = model.getContent(filename);
	  	if (file == null) {
		    throw new FileNotFoundException( "The filename " + filename
		    		+ " could not be found." );
	  	}
	  	file.setContentFromBytes(fileContent);
	  	file.update();
	}


	/**
	 * Short model DTOs for the models under the version's path.
	 */
	@Override
	public List<ModelDTO> getProjectVersionModels(String versionUUID)
			throws RemoteException, ServiceException {
		VersionInterface version = (VersionInterface) getRepository().getObjectByUUID(versionUUID);
		List<ModelDTO> models = getModelsShortDTO(null, version.getPath(), null);
		return models;
	}
	
	/**
	 * Full model DTOs, with roles and version and project data, for every model under the
	 * project's path.
	 */
	@Override
	public List<ModelDTO> getProjectModels(String projectUUID)
			throws RemoteException, ServiceException {
		ProjectInterface project = (ProjectInterface) getRepository().getObjectByUUID(projectUUID);
		logger.debug("before getModels");
		List<ModelDTO> models = getModels(null, project.getPath(), null);
		logger.debug("after getModels");
		return models;
	}

	/**
	 * userProperties uses the comma-separated key,value format described in getModels; null or ""
	 * means no user property filter.
	 */
	@Override
	public List<ModelDTO> getAllModels(String userProperties) throws RemoteException,
			ServiceException {
		List<ModelDTO> models = getModels(null, null, userProperties);
		return models;
	}


	/**
	 * Lists models under a folder, recursively when includeSubFolder is true; on any failure,
	 * including an unknown UUID, the error is logged and null is returned.
	 */
	@Override
	public List<ModelDTO> getAllModels(String parentUUID, boolean includeSubFolder) {
		try {
			String modelTypes = ModelType.getTypeForQuery();
			Filter filter = new Filter();
			filter.setType(modelTypes);
			List models = null;
			MetadataInterface parentFolder = getRepository().getObjectByUUID(parentUUID);
			if(includeSubFolder){
				models = getRepository().getDavRepo().browseFolderRecursive(parentFolder.getEntityKey(), filter);
			}else{
				models = getRepository().getDavRepo().browseFolder(parentFolder.getEntityKey(), filter);
			}
			return getModelsDTO(models);
		} catch (Exception e) {
			logger.warn(e);
			return null;
		}		
	}
	
	/**
	 * Lightweight model listing for a DAV subtree: searches by type and base path and copies
	 * attribute, owner, date and user property data into each DTO, without roles or parent
	 * lookups.
	 */
	private List<ModelDTO> getModelsShortDTO(String modelTypes, String davBase, String userProperties)
		throws RemoteException, ServiceException{
		
		logger.debug("enterered getModels");
	    // A null type defaults to all model types and a null base to the root folder path, so
	    // getModelsShortDTO(null, null, null) lists every model.
	    if (modelTypes == null) {
	        modelTypes = ModelType.getTypeForQuery();
	    }
		if (davBase == null) {
			davBase = getRepository().getRootFolder().getPath();
		}
		Filter filter = new Filter();
		filter.setType(modelTypes);
		filter.setDAVBase(davBase);
		if (userProperties != null && userProperties.length() > 0) {
			logger.debug("user properteis : " + userProperties);
			String[] props = userProperties.split(",");
			FilterComponent fc = null;
			FilterComponent fc1 = null;
			fc = new FilterComponent();
			// userProperties holds key,value pairs, e.g. "risk,high,owner,ops" filters on
			// risk=high and owner=ops; the string must hold an even number of items because
			// props[i + 1] is read for every key.
			for (int i = 0; i < props.length; i += 2) {
				   fc1 = new FilterComponent(
						"{http://www.ralnoro.com/xml/namespace/mmuserprop.webdav1.1}" + props[i],
						1, props[i + 1]);
		        fc.addComponent(fc1);
			}
	        fc.setAggregation(1);
			filter.setFilterComponent(fc);
		}
		
		logger.debug("before executing dav search");
		List<AnalyticalModelInterface> models = getRepository().getDavRepo().search(filter);
		
		logger.debug("before creating model list");
		List<ModelDTO> modelDTOs = new ArrayList<ModelDTO>();

		for (AnalyticalModelInterface model : models) {
			logger.debug("before create new ModelDTO: " + model.getName());
			ModelDTO dto = new ModelDTO();
			logger.debug("before getting attribute map");
			Map modelAtts = model.getMMAttributes();	
			logger.debug("after getting attribute map");
			logger.debug("before setiing model properties");
			dto.algorithm = (String)modelAtts.get("Algorithm");
			dto.setOwner(model.getOwner());
			dto.setCreationDate(model.getCreateDate());
			dto.setDescription(model.getDescription());
			dto.setUuid(model.getGUID());
			dto.function = model.getModelFunction();
			dto.modeler = model.getModeler();
			
			dto.tool = (String)modelAtts.get("Tool");
			dto.setModificationDate(model.getModifyDate());
			dto.setName(model.getName());

			dto.scoreCodeType = model.getScoreCodeType();
			dto.templateName = model.getModelTemplateName();
			logger.debug("after setting model properties");
			
			// Each user property becomes a DTO whose id and key are both the property key.
			Map<String, String> userPropertiesMap = model.getUserProperties();
			List<UserPropertyDTO> userPropertiesList = new ArrayList<UserPropertyDTO>();
			
			Iterator<String> it = userPropertiesMap.keySet().iterator();
			while(it.hasNext()){
				String key = it.next();
				String value = userPropertiesMap.get(key);
				UserPropertyDTO userPropertyDTO = new UserPropertyDTO();
				userPropertyDTO.id = key;
				userPropertyDTO.key = key;
				userPropertyDTO.value = value;
				userPropertiesList.add(userPropertyDTO);
			}
			dto.userProperties = userPropertiesList;

			modelDTOs.add(dto);
		}

		logger.debug("after creating model list");
		logger.debug("exiting getModels");
		return modelDTOs;
	}

	
	/**
	 * Full model listing for a DAV subtree: each model gets its role in its project, full
	 * attributes, template, and parent version and project details.
	 */
	private List<ModelDTO> getModels(String modelTypes, String davBase, String userProperties)
	throws RemoteException, ServiceException{
		
		logger.debug("enterered getModels");
	    if (modelTypes == null) {
	        modelTypes = ModelType.getTypeForQuery();
	    }
		if (davBase == null) {
			davBase = getRepository().getRootFolder().getPath();
		}
		Filter filter = new Filter();
		filter.setType(modelTypes);
		filter.setDAVBase(davBase);
		if (userProperties != null && userProperties.length() > 0) {
			logger.debug("user properteis : " + userProperties);
			String[] props = userProperties.split(",");
			FilterComponent fc = null;
			FilterComponent fc1 = null;
			fc = new FilterComponent();
			for (int i = 0; i < props.length; i += 2) {
		        fc1 = new FilterComponent(
		        		"{http://www.ralnoro.com/xml/namespace/mmuserprop.webdav1.1}" + props[i],
		                1, props[i + 1]);
		        fc.addComponent(fc1);
			}
	        fc.setAggregation(1);
			filter.setFilterComponent(fc);
		}
		
		// Caches the parent version per parent path so models sharing a version folder look the
		// version up once.
		Map<String, VersionInterface> versionMap = new HashMap<String, VersionInterface>();
		
		logger.debug("before executing dav search");
		List<AnalyticalModelInterface> models = getRepository().getDavRepo().search(filter);
		logger.debug("after executing dav search");
		
		logger.debug("before creating model list");
		List<ModelDTO> modelDTOs = new ArrayList<ModelDTO>();
		
		ProjectInterface pi = null;
		List<String> challengerModels = null;
		String championUUID = null;
		AnalyticalModelInterface.Role role = null;
		

		for (AnalyticalModelInterface model : models) {

			// the project and its champion/challenger models are looked up for each model
			logger.debug("before findParentProject");
			pi = (ProjectInterface)model.findParentProject();
			logger.debug("after findParentProject");
			challengerModels = null;
			championUUID = null;

			logger.debug("before set champion / challenger role");
			if(pi != null){
				logger.debug("before getChallengerModels");
				challengerModels = pi.getChallengerModels();
				logger.debug("after getChallengerModels");
			}
			if(pi != null){
				logger.debug("before getChampionModel");
				AnalyticalModelInterface champion = pi.getChampionModel();
				if (champion != null) {
					championUUID = champion.getGUID();
				}
				logger.debug("after getChampionModel");
			}
			// Champion if the model's GUID equals the project's champion GUID, challenger if the
			// GUID is in the challenger list, otherwise plain; a model without a project is always
			// plain.
			if (championUUID != null && model.getGUID().equals(championUUID)) {
				role = AnalyticalModelInterface.Role.CHAMPION; 
			} else if (challengerModels != null
					&& challengerModels.contains(model.getGUID())) {
				role = AnalyticalModelInterface.Role.CHALLENGER;
			} else {
				role = AnalyticalModelInterface.Role.PLAIN;
			}
			logger.debug("after set champion / challenger role");

			logger.debug("before create new ModelDTO: " + model.getName());

			// Refresh is turned off while the DTO reads the model and back on afterwards.
			model.enableRefresh(false);
			ModelDTO dto = new ModelDTO(model, role);
			model.enableRefresh(true);

			logger.debug("after create new ModelDTO: " + model.getName());
			logger.debug("before getting attribute map");
			Map modelAtts = model.getMMAttributes();	
			logger.debug("after getting attribute map");
			logger.debug("before setiing model properties");
			dto.scoreCodeType = model.getScoreCodeType();
			dto.copiedFrom = model.getCopyFrom();
			dto.expirationDate = model.getExpirationDate();
			dto.modeler = model.getModeler();
			dto.function = model.getModelFunction();
			dto.lastPublished = model.getPublishedDate();
			dto.modelInput = model.getModelInput();
			dto.modelOutput = model.getModelOutput();
			dto.templateName = model.getModelTemplateName();
			logger.debug("after setting model properties");
			
			logger.debug("before setting tool and algorithm");
			dto.tool = (String)modelAtts.get("Tool");
			dto.algorithm = (String)modelAtts.get("Algorithm");
			logger.debug("after setting tool and algorithm");

			logger.debug("before getting template");
			// The template is looked up by the model's template name through the template manager
			// singleton.
			dto.template = ModelTemplateManager.getInstance()
					.getModelTemplate(dto.templateName);
			logger.debug("after getting template");
			
			logger.debug("before findParentVersion");
			// The parent path relative to MMRoot is the cache key; the first model in a version
			// folder fills the entry, later ones reuse it.
			String parentPath = model.getParentPath("MMRoot");
			VersionInterface vi = versionMap.get(parentPath);
			if(vi==null){
				vi = (VersionInterface)model.findParentVersion();
				versionMap.put(parentPath,vi);
			}

			logger.debug("after findParentVersion");
			logger.debug("before setting model.version properties");
			// Version fields stay unset when the model has no parent version, and project fields
			// when it has no project.
			if(vi != null){
				dto.versionId = vi.getPathUrl().toString();
				dto.versionName = vi.getName();
			}
			logger.debug("after setting model.version properties");
			
			logger.debug("before setting model.project properties");
			if(pi != null){
				dto.projectId = pi.getPathUrl().toString();
				dto.projectUUID = pi.getGUID();
				dto.projectName = pi.getName();
			}
			logger.debug("after setting model.projet properties");

			modelDTOs.add(dto);
		}

		logger.debug("after creating model list");
		logger.debug("exiting getModels");
		return modelDTOs;
	}

	/**
	 * Every model group in the repository as an MMFolderDTO; a null search result gives an empty
	 * list and any failure a RuntimeException.
	 */
	@Override
	public List<MMFolderDTO> getAllMMFolderDTO(){
		List<MMFolderDTO> folders = new ArrayList<MMFolderDTO>();
		Filter filter = new Filter();
		filter.setType("ModelGroup");
		try{
			List<ModelGroupInterface> mmFolders = getRepository().getDavRepo().search(filter);
			if (mmFolders != null) {
				for (ModelGroupInterface mmFolder : mmFolders) {
					MMFolderDTO dto = new MMFolderDTO(mmFolder);
					folders.add(dto);
				}
			}
	    	return folders;
    	}catch(Exception e){
    		throw new RuntimeException(e);
    	}	
	}

	/**
	 * Direct subfolders of a folder: model groups always, portfolios (project groups) and projects
	 * only when asked for.
	 */
	@Override
	public List<MMFolderDTO> getMMFolders(String parentFolderUUID, boolean showPortfolios, boolean showProjects)
			throws ServiceException, RemoteException {
		List<MMFolderDTO> folderDTOs = new ArrayList<MMFolderDTO>();
		MMFolderInterface parentObj = (MMFolderInterface) getRepository().getObjectByUUID(parentFolderUUID);
		// Only direct subfolders are examined, of which model groups are always included and other
		// folder kinds only as the flags allow.
		for (Object sub : parentObj.getSubfolders(true)) {
			if (sub instanceof ModelGroupInterface || (showPortfolios && sub instanceof ProjectGroupInterface)
					|| (showProjects && sub instanceof ProjectInterface)) {
				folderDTOs.add(new MMFolderDTO((MMFolderInterface) sub));
			}
		}
		return folderDTOs;
	}

	/**
	 * Lists model groups and project groups under a folder, either direct children or all
	 * descendants, never including the parent itself; repository failures become
	 * RuntimeExceptions.
	 */
	@Override
	public List<MMFolderDTO> getMMFolders(String parentFolderUUID, boolean allSubFolder){
		List<MMFolderDTO> folderDTOs = new ArrayList<MMFolderDTO>();
		try{
			logger.debug("Get parent folder : " + parentFolderUUID);
			MMFolderInterface parentObj = (MMFolderInterface)getRepository().getObjectByUUID(parentFolderUUID);
			List folderList = null;
			if(allSubFolder){
				logger.debug("get all subfolder");
				Filter filter = new Filter();
				filter.setType("ModelGroup|projectgroup");
				// Recursive retrieval of both types; the result can contain the parent folder,
				// which the GUID checks below remove.
				folderList = (List) getRepository().retrieveNamedObjects(parentObj, filter);
			}else{
				logger.debug("get the subfolder under parent folder, no recurive folder");
				folderList = parentObj.getSubfolders(true);
			}
			if(folderList!=null){
				logger.debug("folder list size : "  +folderList.size());
				for(Object mmFolder: folderList){
					if(mmFolder instanceof ModelGroupInterface){
						if(!parentFolderUUID.equalsIgnoreCase(((ModelGroupInterface)mmFolder).getGUID())){
							MMFolderDTO dto = new MMFolderDTO((ModelGroupInterface)mmFolder);
						    folderDTOs.add(dto);
						}
					}else if(mmFolder instanceof ProjectGroupInterface){
						if(!parentFolderUUID.equalsIgnoreCase(((ProjectGroupInterface)mmFolder).getGUID())){
							MMFolderDTO dto = new MMFolderDTO((ProjectGroupInterface)mmFolder);
						    folderDTOs.add(dto);
						}
					}else{
						// Subfolders of any other kind, such as projects, are logged and skipped.
						logger.warn("This MM Folder is not a ModelGroupInterface :"+mmFolder.toString());
					}
				}
			}else{
				logger.debug("folder list is null");
			}
		}catch(RemoteException e){
    		logger.error(e);
    		throw new RuntimeException(e);
		} catch (ServiceException e) {
			logger.error(e);
			throw new RuntimeException(e);
		}		
		return folderDTOs;
	}
	
	/**
	 * Returns null when the UUID resolves to null.
	 */
	@Override
	public MMFolderDTO getMMFolder(String folderUUID) throws RemoteException, ServiceException{
		MMFolderDTO dto = null;
		logger.debug("Get folder dto by uuid : "+folderUUID);
		MMFolderInterface mmFolder = (MMFolderInterface)getRepository().getObjectByUUID(folderUUID);
		if(mmFolder != null){
			dto = new MMFolderDTO(mmFolder);
		}
		return dto;
	}
	
	/**
	 * Returns the folder's parent as a DTO, or null when the parent is the repository root or the
	 * UUID resolves to null.
	 */
	@Override
	public MMFolderDTO getMMParentFolder(String folderUUID) throws RemoteException, ServiceException{
		MMFolderDTO dto = null;
		logger.debug("Get folder dto by uuid : "+folderUUID);
		MMFolderInterface mmFolder = (MMFolderInterface)getRepository().getObjectByUUID(folderUUID);
		if(mmFolder != null){
			MMFolderInterface parentFolder = (MMFolderInterface) mmFolder.getParent();
			logger.debug("Get parent folder : "+parentFolder.getName()+":"+parentFolder.getGUID());
			String rootGUID = getRepository().getRootFolder().getGUID();
			logger.debug("Get root folder");
			if(!rootGUID.equalsIgnoreCase(parentFolder.getGUID())){
				dto = new MMFolderDTO(parentFolder);
			}
		}
		return dto;
	}
	
	/**
	 * Every project in the repository, searched without a function filter or parent folder.
	 */
	@Override
	public List<ProjectDTO> getAllProjectsDTO() throws ServiceException{
		return getAllProjects(null, null, true);
	}

	
	/**
	 * Converts a mixed result list: full project objects become short DTOs, browse records are
	 * mapped from their raw properties, anything else is logged and skipped.
	 */
	private List<ProjectDTO> getProjectsDTO(List projsList){
		
		List<ProjectDTO> projects = new ArrayList<ProjectDTO>();
		if(projsList != null){
			for(Object projObj : projsList){
				if(projObj instanceof ProjectInterface){
					ProjectInterface proj = (ProjectInterface)projObj;
					ProjectDTO dto = new ProjectDTO();
					ProjectDelegate.fillInShortDTO(proj, dto);
					projects.add(dto);
				}else if(projObj instanceof BrowseMetadata){
					BrowseMetadata projMeta = (BrowseMetadata)projObj;
					ProjectDTO dto = new ProjectDTO();
					convertBrowseMetadataToProjectDTO(projMeta, dto);
					projects.add(dto);
				}else{
					logger.debug("The object is not a ProjectInterface or BrowseMetadata : " + projObj.toString());
				}
			}
		}	
		return projects;
	}

	/**
	 * Fills a ProjectDTO from a browse record: name, dates and description from the record, state,
	 * UUID, function and owner from its raw namespaced properties.
	 */
	private void convertBrowseMetadataToProjectDTO(BrowseMetadata projMeta, ProjectDTO dto){
		
		dto.setName(projMeta.getName());
		dto.setCreationDate(projMeta.getCreateDateAsDate());
		dto.setModificationDate(projMeta.getModifyDateAsDate());
		dto.setDescription(projMeta.getDescription());
		
		// Raw data keys are namespace-qualified property names; a missing key leaves the DTO field
		// null.
		Map rawData = projMeta.getRawData();
		String state = (String)rawData.get("{http://www.ralnoro.com/xml/namespace/mmsasprop.webdav1.1}State");
		String uuid = (String)rawData.get("{http://www.ralnoro.com/xml/namespace/services.webdav-1.1}guid");
		String function = (String)rawData.get("{http://www.ralnoro.com/xml/namespace/mmsasprop.webdav1.1}Function");
		String createdBy = (String)rawData.get("{http://www.jcp.org/jcr/1.0}createdBy");
		
		dto.setState(state);
		dto.setUuid(uuid);
		dto.setModelFunction(function);
		dto.setOwner(createdBy);
	}
	
	/**
	 * Only browse records are converted; full model objects or anything else are logged and
	 * skipped.
	 */
	private List<ModelDTO> getModelsDTO(List modelsList){
		List<ModelDTO> models = new ArrayList<ModelDTO>();
		if (modelsList != null) {
			for(Object modelObj : modelsList){
				if (modelObj instanceof BrowseMetadata) {
					BrowseMetadata modelMeta = (BrowseMetadata) modelObj;
					ModelDTO dto = new ModelDTO();
					convertBrowseMetadataToModelDTO(modelMeta, dto);
					models.add(dto);
				} else {
					logger.debug("The object is not a BrowseMetadata : "
							+ modelObj.toString());
				}
			}
		}
		return models;
	}
	
	private void convertBrowseMetadataToModelDTO(BrowseMetadata modelMeta, ModelDTO dto){
		
		dto.setName(modelMeta.getName());
		dto.setCreationDate(modelMeta.getCreateDateAsDate());
		dto.setModificationDate(modelMeta.getModifyDateAsDate());
		dto.setDescription(modelMeta.getDescription());
		
		// State and function are read but not copied; only UUID and owner come from the raw data.
		Map rawData = modelMeta.getRawData();
		String state = (String)rawData.get("{http://www.ralnoro.com/xml/namespace/mmsasprop.webdav1.1}State");
		String uuid = (String)rawData.get("{http://www.ralnoro.com/xml/namespace/services.webdav-1.1}guid");
		String function = (String)rawData.get("{http://www.ralnoro.com/xml/namespace/mmsasprop.webdav1.1}Function");
		String createdBy = (String)rawData.get("{http://www.jcp.org/jcr/1.0}createdBy");
		
		dto.setUuid(uuid);
		dto.setOwner(createdBy);
	}
	
	/**
	 * Every project group in the repository with its group-level fields; projects are not
	 * included.
	 */
	@Override
	public List<ProjectGroupDTO> getAllProjectGroupsDTO(){
		List<ProjectGroupDTO> projectGroupsDTO = new ArrayList<ProjectGroupDTO>();
		Filter filter = new Filter();
		filter.setType("projectgroup");
		try {
			List<ProjectGroupInterface> projectGroups = getRepository().getDavRepo().search(filter);
			if (projectGroups != null) {
				for (ProjectGroupInterface pg :  projectGroups) {
					ProjectGroupDTO dto = new ProjectGroupDTO();
					ProjectDelegate.fillInProjectGroupDTO(pg, dto);
					projectGroupsDTO.add(dto);
				}
			}
			return projectGroupsDTO;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	} 

	/**
	 * Group by repository id, with each project as a short DTO holding basic metadata, state,
	 * purpose and function.
	 */
	@Override
	public ProjectGroupDTO getProjectGroupDTOById(String id) {
		ProjectGroupDTO dto = new ProjectGroupDTO();
		try {
			//get project group
			ProjectGroupInterface pg = (ProjectGroupInterface) getRepository().getObject(id);
			//convert project group to project Group DTO
			ProjectDelegate.fillInProjectGroupDTO(pg, dto);
			//get project from project group
			List<ProjectDTO> dtoList = new ArrayList<ProjectDTO>();
			List<ProjectInterface> projects = pg.getProjects();
			for(ProjectInterface pi : projects){
				ProjectDTO p = new ProjectDTO();
				MetadataDelegate.fillInDTO(pi, p);
				p.setState(pi.getProjectState().toString());
				p.setPurpose(pi.getPurpose());
				p.setModelFunction(pi.getModelFunction());
				dtoList.add(p);
			}
			//add the full project list to project group DTO
			dto.projects = dtoList;
			return dto;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
	}
	/**
	 * Like getProjectGroupDTOById, but each project is a full ProjectDTO.
	 */
	public ProjectGroupDTO getProjectFullGroupDTOById(String id) {
		ProjectGroupDTO dto = new ProjectGroupDTO();
		try {
			//get project group
			ProjectGroupInterface pg = (ProjectGroupInterface) getRepository().getObject(id);
			//convert project group to project Group DTO
			ProjectDelegate.fillInProjectGroupDTO(pg, dto);
			//get project from project group
			List<ProjectDTO> dtoList = new ArrayList<ProjectDTO>();
			List<ProjectInterface> projects = pg.getProjects();
			for(ProjectInterface pi : projects){
				ProjectDTO p = new ProjectDTO();
				ProjectDelegate.fillInDTO(pi,p);
				dtoList.add(p);
			}
			//add the full project list to project group DTO
			dto.projects = dtoList;
			return dto;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
	}

	/**
	 * Same as getProjectGroupDTOById, but looked up by UUID.
	 */
	public ProjectGroupDTO getProjectGroupDTOByUUID(String uuid) {
		ProjectGroupDTO dto = new ProjectGroupDTO();
		try {
			//get project group
			ProjectGroupInterface pg = (ProjectGroupInterface) getRepository().getObjectByUUID(uuid);
			//convert project group to project Group DTO
			ProjectDelegate.fillInProjectGroupDTO(pg, dto);
			//get project from project group
			List<ProjectDTO> dtoList = new ArrayList<ProjectDTO>();
			List<ProjectInterface> projects = pg.getProjects();
			for(ProjectInterface pi : projects){
				ProjectDTO p = new ProjectDTO();
				MetadataDelegate.fillInDTO(pi, p);
				p.setState(pi.getProjectState().toString());
				p.setPurpose(pi.getPurpose());
				p.setModelFunction(pi.getModelFunction());
				dtoList.add(p);
			}
			//add the full project list to project group DTO
			dto.projects = dtoList;
			return dto;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
	}
	/**
	 * Group by UUID with full project DTOs.
	 */
	@Override
	public ProjectGroupDTO getProjectFullGroupDTOByUUID(String uuid) {
		ProjectGroupDTO dto = new ProjectGroupDTO();
		try {
			//get project group
			ProjectGroupInterface pg = (ProjectGroupInterface) getRepository().getObjectByUUID(uuid);
			//convert project group to project Group DTO
			ProjectDelegate.fillInProjectGroupDTO(pg, dto);
			//get project from project group
			List<ProjectDTO> dtoList = new ArrayList<ProjectDTO>();
			List<ProjectInterface> projects = pg.getProjects();
			for(ProjectInterface pi : projects){
				ProjectDTO p = new ProjectDTO();
				ProjectDelegate.fillInDTO(pi,p);
				dtoList.add(p);
			}
			//add the full project list to project group DTO
			dto.projects = dtoList;
			return dto;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
	}


	/**
	 * Finds the first project group whose PortfolioClientId matches, fills it with full project
	 * DTOs and, when portfolioStatus is non-null, writes that status to the group. With no match
	 * an empty DTO with null UUID is returned.
	 */
	@Override
	public ProjectGroupDTO getProjectGroupDTOByClientId(String id, String portfolioStatus) {
		ProjectGroupDTO dto = new ProjectGroupDTO();
		try {
			Filter filter = new Filter();
			filter.setType("projectgroup");
			FilterComponent fc;
			// Operator code 0 on the client id property; only the first search result is used if
			// several groups match.
			fc = new FilterComponent(
					"{http://www.ralnoro.com/xml/namespace/mmsasprop.webdav1.1}PortfolioClientId",
					0, id);
			filter.setFilterComponent(fc);
			List<ProjectGroupInterface> pgs = getRepository().getDavRepo().search(filter);
			if (pgs != null && pgs.size()>0) {
				ProjectGroupInterface pg = pgs.get(0);
				ProjectDelegate.fillInProjectGroupDTO(pg, dto);
				//get project from project group
				List<ProjectDTO> dtoList = new ArrayList<ProjectDTO>();
				List<ProjectInterface> projects = pg.getProjects();
				for(ProjectInterface pi : projects){
					ProjectDTO p = new ProjectDTO();
					ProjectDelegate.fillInDTO(pi,p);
					dtoList.add(p);
				}
				//add the full project list to project group DTO
				dto.projects = dtoList;
				
				// Writing the status is a side effect of this lookup; createProjectGroupFolder
				// relies on it to update existing portfolios.
				if(portfolioStatus != null){
					pg.setPortfolioStatus(portfolioStatus);
				}
			}
			return dto;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
	}

	/**
	 * Scoring tasks anywhere under the root whose JES_JobID property meets operator code 11
	 * against an empty value.
	 */
	public List<ScoringTaskInterface> getScheduledScoringTasks()
		throws RemoteException, ServiceException{
		String davRoot = getRepository().getRootFolder().getPath();
		Filter filter = new Filter();
		filter.setType("ScoringTask");
		filter.setDAVBase(davRoot);
		FilterComponent fc = new FilterComponent(
			"{http://www.ralnoro.com/xml/namespace/mmsasprop.webdav1.1}JES_JobID",
			11, "");
		
	     filter.setFilterComponent(fc);
	     List<ScoringTaskInterface> scoringTasks = getRepository().getDavRepo().search(filter);
	     return scoringTasks;
	}
	
	/**
	 * Same JES_JobID filter as getScheduledScoringTasks, applied to performance monitor objects.
	 */
	public List<PerformanceMonitorInterface> getScheduledPerformanceTasks()
	throws RemoteException, ServiceException{
		String davRoot = getRepository().getRootFolder().getPath();
		Filter filter = new Filter();
		filter.setType("PerformanceMonitor");
		filter.setDAVBase(davRoot);
		FilterComponent fc = new FilterComponent(
		"{http://www.ralnoro.com/xml/namespace/mmsasprop.webdav1.1}JES_JobID",
		11, "");
		
		filter.setFilterComponent(fc);
		List<PerformanceMonitorInterface> performanceTasks = getRepository().getDavRepo().search(filter);
		return performanceTasks;
	}
	
	/**
	 * Creates a scoring task in the Scoring task folder of the model's version, applies server,
	 * observation count or HP settings, input and output tables and output mapping, and returns
	 * the refreshed task with its mapping check.
	 */
	@Override
	public MetadataDTO createScoringTask(ScoringTaskDTO dto)
            throws RemoteException, ServiceException {
		String name = dto.getName();
		String desc = dto.getDescription();
		
		String serverName = "";
		String modelId = dto.model.getId();
		
		String versionID = dto.model.versionId;
		// The task folder is derived from the version id by cutting at the last "(" and appending
		// "/Scoring(Task)"; e.g. ".../MyProject/1.0(Version)" becomes
		// ".../MyProject/1.0/Scoring(Task)". A version id without "(" throws.
		String taskFolderId = versionID.substring(0,versionID.lastIndexOf("(")) + "/Scoring(Task)";
		
		String inputTable = "";
		String outputTable = "";
		String inputLibName = "";
		Boolean inputisMetadataServer = false;
		Boolean isMetadataServer = false;
		String outputLibName = "";
		// Default observation count for test runs when NumberOfObs is absent or invalid.
		String numObs = "1000";

		List<PropertiesDTO> properties = dto.properties;
		// Property values are cast to the expected type, String or Boolean; keys not listed here
		// are ignored.
		for(PropertiesDTO value : properties){
			if(value.key.equals("ServerName")){
				serverName = (String) value.value;
			}else if(value.key.equals("InputDSName")){
				inputTable = (String)value.value;
			}else if(value.key.equals("OutputDSName")){
				outputTable = (String)value.value;
			}else if (value.key.equals("InputDSFromMetadataServer")){
				inputisMetadataServer = (Boolean) value.value;
			}else if (value.key.equals("InputDSLibraryName")){
				inputLibName = (String) value.value;
			}else if (value.key.equals("OutputDSFromMetadataServer")){
				isMetadataServer = (Boolean) value.value;
			}else if (value.key.equals("OutputDSLibraryName")){
				outputLibName = (String) value.value;
			}else if (value.key.equals("NumberOfObs")){
				// NumberOfObs is accepted only if it parses as an int, e.g. "500" replaces the
				// default and "5k" is ignored, leaving "1000".
				try{
					Integer.parseInt((String) value.value);
					numObs = (String) value.value;
				}catch(NumberFormatException e){}
			} 
		}

		// Tables outside the metadata server get the ":sas-library" suffix: library MYLIB and
		// table SCORES give "MYLIB.SCORES:sas-library", or "MYLIB.SCORES" when the flag is true.
		String outputDS = !isMetadataServer ? (outputLibName + "." + outputTable + ":" + "sas-library") : outputLibName + "." + outputTable;
		String inputDS = !inputisMetadataServer ? (inputLibName + "." + inputTable + ":" + "sas-library") : inputLibName + "." + inputTable;

		TaskInterface taskFolder = (TaskInterface) getRepository().getObject(taskFolderId);
		ScoringTaskInterface scoringTask = getRepository().createScoringTask(name, desc, taskFolder,dto.isTest);

		MetadataDTO mdto = new MetadataDTO(scoringTask);
		
		Map props = new HashMap();
		props.put("ServerName",serverName);
		// Test tasks store the observation count; other tasks instead set the HP flag, with null
		// treated as false.
		if(dto.isTest == true ){
			props.put("NumberOfObs", numObs);
		} else {
			// set HP
			scoringTask.setIsHPUsed((dto.isHPUsed == null) ? false : dto.isHPUsed.booleanValue());
		}
		// The remaining settings go through the scoring task service by the new task's id; the
		// task is refreshed afterwards so the returned DTO reflects them.
		getScoringTask().setProperties(mdto.getId(), props);
		getScoringTask().setModel(mdto.getId(), modelId);
		MMPhysicalTableInterface inputtable = getRemoteModelManagement().getPhysicalTableInterface(inputDS);
		getScoringTask().setInputDS(mdto.getId(), new TableDTO(inputtable));
		MMPhysicalTableInterface outputtable = getRemoteModelManagement().getPhysicalTableInterface(outputDS);
		getScoringTask().setOutputDS(mdto.getId(),new TableDTO(outputtable));
		getScoringTask().setOutputDataMap(mdto.getId(), dto.mapFrom, dto.mapTo);
		scoringTask.refresh();
		
		ScoringTaskDTO rtul = new ScoringTaskDTO(scoringTask,inputtable);
		// maped reports whether the service finds the output table mapping complete.
		rtul.maped = getScoringTask().checkOutputTableMapping(mdto.getId());
	    return rtul;
	    
	}
	
    public ScoringTaskServiceInterface getScoringTask() {
        return scoringTask;
    }

    public void setScoringTask(ScoringTaskServiceInterface scoringTask) {
        this.scoringTask = scoringTask;
    }
    
	/**
	 * Dumps a WebDAV folder into a zip named fileName in the working directory, uploads the zip
	 * bytes to descPath on the workspace server and writes an export audit record. Returns true
	 * only when the zip had content to upload.
	 */
	public boolean archiveFolder(String descPath, String filePath,
			String fileName) throws IOException, DAVException, ServiceException {

		boolean rtnVal = false;
		String user = getConfiguration().getSecureUserId();
		String pwd = getConfiguration().getPasswordOfSecureUser();
		
		// The WebDAV path arrives URL-encoded, e.g. "My%20Folder" becomes "My Folder".
		filePath = java.net.URLDecoder.decode(filePath,"UTF-8");
		// localFile rejects names that resolve outside the working directory.
		File archiveFile = localFile(fileName);
		WebDAVDump.dumpContentToZip(archiveFile, filePath, user, pwd);
        FileInputStream in = new FileInputStream(archiveFile);
        try {
            // available() gives the size of the local file; an empty zip skips the upload and
            // leaves the result false.
            int size = in.available();
            if ( size > 0 ) {
                byte [] filedata = new byte [size];
                in.read( filedata );
                writeBinaryFileToWorkspaceServer( descPath,fileName,filedata );
                rtnVal = true;
            }
        } finally {
            in.close();
        }
        // The audit record is written even when nothing was uploaded.
        String auditInfo = Message.format(RB.getStringResource("folder.archive.fmt.txt"),
                new Object[] { fileName, filePath, descPath });
        getRepository().addAuditRecorder(fileName, "FolderArchive", auditInfo, AuditableAction.EXPORT.toString());
        return rtnVal;
	}

	/**
	 * Downloads fileName from filePath on the workspace server, writes it to a local file, checks
	 * it is a dump archive and restores it into the WebDAV location descPath, then writes an
	 * import audit record.
	 */
	public boolean restoreFolder(String descPath, String filePath,
			String fileName) throws ServiceException, DAVException, RemoteException, IOException {

		boolean rtnVal = false;
		String user = getConfiguration().getSecureUserId();
		String pwd = getConfiguration().getPasswordOfSecureUser();
		
		// Only the target WebDAV path is URL-decoded here, the reverse of archiveFolder.
		descPath = java.net.URLDecoder.decode(descPath,"UTF-8");
		
		byte [] filedata = readBinaryFileFromWorkspaceServer(filePath, fileName);
		File restoreFile = localFile( fileName );
		FileOutputStream out = null;
		try {
			out = new FileOutputStream( restoreFile );
			try{
				// Write errors and open errors both end as RuntimeExceptions; the stream is closed
				// in either case.
				for ( int i = 0; i < filedata.length; i++ ) {
				       out.write( filedata[i] );
				  }
			} catch (Exception e) {
				throw new RuntimeException(e);
			} finally {
				//now close the file streams		
				try	 {
				      out.close();
				 }  catch (IOException e) {
					 logger.debug(e.getMessage());
				 } 
			} 			  
		} catch (IOException ioe) {
			logger.debug(ioe.getMessage());	
			throw new RuntimeException(ioe);
		}			
		// The archive must contain a WFSDump.xml entry, otherwise nothing is restored.
		if(!validArchive(restoreFile))
			throw new ServiceException("invalid zipfile");

	    // Restore runs with the configured secure user's credentials, not the caller's.
	    ConnectionInfo ci = new ConnectionInfo(descPath, user, pwd);
	    DAVResource resource = new DAVResource(ci);
	    WebDAVRestore.restore( resource, restoreFile);   
	    String auditInfo = Message.format(RB.getStringResource("folder.restore.fmt.txt"),
                new Object[] { fileName, filePath, descPath });
        getRepository().addAuditRecorder(fileName, "FolderRestore", auditInfo, AuditableAction.IMPORT.toString());
	    rtnVal = true;
	    return rtnVal;
	}
	
	/**
	 * Create a folder on the Workspace Server.
	 * 
	 * @param parentPath - the path to the parent directory
	 * @param name - the name of the directory to be created
	 * @return the full path of the resulting directory
	 * @see FileServiceInterface#makeDirectory(MakeDirectory)
	 */	
	@Override
	public String makeFolderOnWorkspaceServer(String parentPath, String name) throws ServiceException 
	{	
		// The workspace and its file service are released in finally, each destroy failure being
		// ignored.
		WorkspaceServiceInterface workspace = null;
		FileServiceInterface fsi = null;
		
		try {
			workspace = workSpaceFactoryService.newWorkspaceByLogicalName(getConfiguration().getLogicalWorkspaceServerName());
			fsi = workspace.getFileService();
			
			// make a directory for the file to be written
			MakeDirectory md = new MakeDirectory();
			md.setParentDirectory(parentPath);
			md.setDirectoryName(name);
			MakeDirectoryResponse response = fsi.makeDirectory(md);

			return response.getFullPath();
			
		} catch (Exception e) {
			// Only the cause of the failure is wrapped; the outer exception itself is not kept.
			throw new ServiceException(e.getCause());
		} finally {
			if (fsi != null) {
				try {
					fsi.destroy();
				} catch (Exception ex) {}
			}
			if (workspace != null) {
				try {
					workspace.destroy();
				} catch (Exception ex) {}
			}
		}	
	}
	
	/**
	 * Write a binary file to the Workspace Server.
	 * 
	 * @param filePath - the path to the directory where the file will be written
	 * @param fileName - the name of the file to be written
	 * @param filedata - a byte array containing the binary data for the file
	 * @see FilerefServiceInterface#openBinaryStream(StreamOpenModeType)
	 */
	@Override
	public void writeBinaryFileToWorkspaceServer(String filePath, String fileName, byte [] filedata) throws ServiceException {
		
		// Each acquired service is kept in a local so the finally block can destroy them in
		// reverse order: stream, fileref, file service, workspace.
		WorkspaceServiceInterface workspace = null;
		FileServiceInterface fsi = null;
	    FilerefServiceInterface frsi = null;
	    BinaryStreamServiceInterface bsi = null;
	
		try {
			// call the factory service to get a workspace instance
			workspace = workSpaceFactoryService.newWorkspaceByLogicalName(getConfiguration().getLogicalWorkspaceServerName());
	        fsi = workspace.getFileService();
	         
	        // assign a fileref to the file pathname
	        AssignFileref afr = new AssignFileref();
	        // The full path joins directory and name with the local platform's File.separator.
	        afr.setExternalFile(filePath + File.separator + fileName);
	        frsi = (FilerefServiceInterface)fsi.assignFileref(afr);
	        		        		
	        // open the file stream in "WRITE" mode
	        bsi = frsi.openBinaryStream(StreamOpenModeType.WRITE);
	        		    		        
	        // write the bytes to the file
	     	bsi.writeBytes(filedata);	
		} catch (Exception e) {
			// As in makeFolderOnWorkspaceServer, only the failure's cause is wrapped.
			throw new ServiceException(e.getCause());
		} finally {	
	        // close any open service instances and frefs		    	
			if (bsi != null) {
				try {
					bsi.destroy();
				} catch (Exception ex) {}
			}
			if (frsi != null) {
				try {
					frsi.destroy();
				} catch (Exception ex) {}
			}
			if (fsi != null) {
				try {
					fsi.destroy();
				} catch (Exception ex) {}
			}
			if (workspace != null) {
				try {
					workspace.destroy();
				} catch (Exception ex) {}
			}
		}
	 }
	
	/**
	 * Read a binary file from the Workspace Server.
	 * 
	 * @param filePath - the path to the directory containing the file
	 * @param fileName - the name of the file
	 * @return - a byte array containing the binary data 
	 * @see FilerefServiceInterface#openBinaryStream(StreamOpenModeType)
	 * @see BinaryStreamServiceInterface#readBytes(ReadBytes)
	 * @see FilerefServiceInterface#getFileInfo()
	 */
	@Override
	public byte [] readBinaryFileFromWorkspaceServer(String filePath, String fileName) throws ServiceException {
		
		// Reads the whole file in one request, sized from the file's reported size, and returns
		// null only if the response carries no data.
		byte[] rtnVal = null;
		WorkspaceServiceInterface workspace = null;
		FileServiceInterface fsi = null;
	    FilerefServiceInterface frsi = null;
	    BinaryStreamServiceInterface bsi = null;
		try {
			// call the factory service to get a workspace instance
			workspace = workSpaceFactoryService.newWorkspaceByLogicalName(getConfiguration().getLogicalWorkspaceServerName());
			
	        // assign a fileref to the file path
			AssignFileref afr = new AssignFileref();
			afr.setExternalFile(filePath + File.separator + fileName);
			fsi = workspace.getFileService();
			frsi = fsi.assignFileref(afr);
	            
			// use the fileref to get details about the fileref
			FileInfo fi = frsi.getFileInfo();
			// open a binary stream in read mode
			bsi = frsi.openBinaryStream(StreamOpenModeType.READ);
	            
			// now read the bytes
			ReadBytes rb = new ReadBytes();
			// The file size is narrowed to int, so the requested length assumes the file is under
			// about 2 GB.
			rb.setRequestedLength((int)fi.getFilesize());
			ReadBytesResponse response = bsi.readBytes(rb);
	            
			// get the bytes from the response
			rtnVal = response.getBinaryData();
		} catch (Exception e) {
			// Unlike the other workspace methods, this one wraps the failure's message rather than
			// its cause.
			throw new ServiceException(e.getMessage());
		} finally {	
			// close any open service instances and frefs	            	
			if (bsi != null) {
				try {
					bsi.destroy();
				} catch (Exception ex) {}
			}
			if (frsi != null) {
				try {
					frsi.destroy();
				} catch (Exception ex) {}
			}
			if (fsi != null) {
				try {
					fsi.destroy();
				} catch (Exception ex) {}
			}
			if (workspace != null) {
				try {
					workspace.destroy();
				} catch (Exception ex) {}
			}
		}
	    return rtnVal;
	}
	
	@Override
    public TransferredFileWrapper readFileOnWorkspaceServer(String filePath, boolean binary)
            throws RemoteException, ServiceException {

        // filePath is the complete path here, not directory plus name; binary mode returns bytes,
        // text mode returns a String in the wrapper's data.
        TransferredFileWrapper tfw = new TransferredFileWrapper();
        tfw.setPath(filePath);
        WorkspaceServiceInterface workspace = null;
        FileServiceInterface fsi = null;
        FilerefServiceInterface frsi = null;
        BinaryStreamServiceInterface bsi = null;
        TextStreamServiceInterface tsi = null;
        try {
            workspace = workSpaceFactoryService.newWorkspaceByLogicalName(getConfiguration()
                    .getLogicalWorkspaceServerName());

            // assign a fileref to the file path
            AssignFileref afr = new AssignFileref();
            afr.setExternalFile(filePath);
            fsi = workspace.getFileService();
            frsi = fsi.assignFileref(afr);

            // use the fileref to get details about the fileref
            FileInfo fi = frsi.getFileInfo();
            // open a binary or text stream in read mode
            if (binary) {
                bsi = frsi.openBinaryStream(StreamOpenModeType.READ);

                // now read the bytes
                ReadBytes rb = new ReadBytes();
                rb.setRequestedLength((int) fi.getFilesize());
                ReadBytesResponse response = bsi.readBytes(rb);

                tfw.setData(response.getBinaryData());
            } else {
                TextStreamOpenMode tsom = new TextStreamOpenMode();
                tsom.setOpenMode(StreamOpenModeType.READ);
                tsi = frsi.openTextStream(tsom);

                // now read the characters
                ReadCharacters rc = new ReadCharacters();
                // Text mode requests the data length in characters from the file info rather than
                // the byte size.
                rc.setNumCharsRequested(fi.getDataLength().intValue());
                ReadCharactersResponse response = tsi.readCharacters(rc);
               
                tfw.setData(response.getText());
            }
            
            return tfw;
        } catch (Exception e) {
            throw new ServiceException(e.getCause());
        } finally {
            // close any open service instances and frefs
            if (bsi != null) {
                try {
                    bsi.destroy();
                } catch (Exception ex) {
                }
            }
            if (tsi != null) {
                try {
                    tsi.destroy();
                } catch (Exception ex) {
                }
            }
            if (frsi != null) {
                try {
                    frsi.destroy();
                } catch (Exception ex) {
                }
            }
            if (fsi != null) {
                try {
                    fsi.destroy();
                } catch (Exception ex) {
                }
            }
            if (workspace != null) {
                try {
                    workspace.destroy();
                } catch (Exception ex) {
                }
            }
        }
    }
	
	@Override
	public List<String> listFilesOnWorkspaceServer(String path) throws RemoteException, ServiceException {

		// Returns only file names, in the order the service lists them; a failure is thrown as a
		// ServiceException carrying its cause.
		List<String> files = new ArrayList<String>();
		WorkspaceServiceInterface workspace = null;
		FileServiceInterface fsi = null;
		
		try {

			workspace = workSpaceFactoryService.newWorkspaceByLogicalName(getConfiguration().getLogicalWorkspaceServerName());
			
			fsi = workspace.getFileService();

			FilesInPathType fpt = new FilesInPathType();
			fpt.setPath(path);
			ListFilesResponse fr = fsi.listFilesInPath(fpt);
			List<SASFile> sasFiles = fr.getFiles();
			for (SASFile sf : sasFiles) {
				files.add(sf.getFileName());
			}

		} catch (Exception e) {
			throw new ServiceException(e.getCause());
		} finally {
			if (fsi != null) {
				try {
					fsi.destroy();
				} catch (Exception ex) {
				}
			}
			if (workspace != null) {
				try {
					workspace.destroy();
				} catch (Exception ex) {
				}
			}
		}
		return files;
	}

	/**
	 * Exact, case-sensitive name match among the files listed in parentPath; any listing failure
	 * becomes a RuntimeException.
	 */
	public boolean isFileExisting(String parentPath, String filename) throws RemoteException{

		try{
			boolean rtnValue = false;
			List<String> files = listFilesOnWorkspaceServer(parentPath);
			for(String file : files){
				if(file.equals(filename)){
					rtnValue = true;
					break;
				}
			}
			return rtnValue;
		} catch(Exception e){
			logger.error("isFileExisting failed.", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Resolves fileName against the canonical working directory and returns it only if some
	 * ancestor of the result equals that directory, e.g. "dump.zip" is accepted and "../dump.zip"
	 * throws IOException.
	 */
	private static File localFile(String fileName) throws IOException {
		File base = new File("").getCanonicalFile();
		File file = new File(base, fileName).getCanonicalFile();
		File parent = file.getParentFile();
		// Walks up the canonical parents; reaching null means the base directory was never met.
		while (parent != null && !parent.equals(base)) {
			parent = parent.getParentFile();
		}
		if (parent == null) {
			throw new IOException("Invalid file name: " + fileName);
		}
		return file;
	}

	/**
	 * Returns true when the file opens as a zip and has an entry named WFSDump.xml, ignoring case;
	 * unreadable files return false.
	 */
	private boolean validArchive(File file){
		
		ZipFile zipFile;
		try{
			zipFile = new ZipFile( file, ZipFile.OPEN_READ );
		} catch (ZipException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
 			return false;
		}
	  	Enumeration zipEntries = zipFile.entries();
	  	while (zipEntries.hasMoreElements()){
	  		ZipEntry zipEntry = (ZipEntry)zipEntries.nextElement();
	  		String entryName = zipEntry.getName();
	  		// The zip is closed on both the found and not-found paths before returning.
	  		if(entryName.equalsIgnoreCase("WFSDump.xml")){
	  			try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	  			return true;
	  		}
	  	}
	  	try {
			zipFile.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Every project as a short DTO; the function array is always empty, so only the Project type
	 * restricts the search. Any failure returns null.
	 */
	@Override
	public List<ProjectDTO> getAllProjectsBriefDTO(){
		String[] function = new String[0];
		try {
				Filter filter = new Filter();
				if (function != null && function.length > 0) {
					String[] functions = function[0].split(",");
					FilterComponent fc = null;
					FilterComponent fc1 = null;
					fc = new FilterComponent();
					for (String function1 : functions) {
						fc1 = new FilterComponent(
								"{http://www.ralnoro.com/xml/namespace/mmsasprop.webdav1.1}Function",
								1, function1);
						fc.addComponent(fc1);

					}
					fc.setAggregation(1);
					filter.setFilterComponent(fc);
				}
				filter.setType("Project");
				
				List<ProjectInterface> projects = getRepository().getDavRepo().search(filter);
				return getProjectsShortDTO(projects);
			} catch (Exception e) {
				return null;
			}
	}
	
	/**
	 * Short DTOs for a list of full project objects; null gives an empty list.
	 */
	private List<ProjectDTO> getProjectsShortDTO(List<ProjectInterface> projsList){
		
		List<ProjectDTO> projects = new ArrayList<ProjectDTO>();
		if(projsList != null){
			for(ProjectInterface proj : projsList){
				ProjectDTO dto = new ProjectDTO();
				ProjectDelegate.fillInShortDTO(proj, dto);
				projects.add(dto);
			}
		}	
		return projects;
	}

	/**
	 * Fills project and version names into each requested entry by matching its version UUID
	 * against all project-version objects loaded through the DAO. Entries without a match are
	 * returned unchanged.
	 */
	public List<ProjectVersionInfoDTO> getProjectVersionNames(List<ProjectVersionInfoDTO> projVerList) throws ServiceException, RemoteException {
		
		// All project versions are loaded once and scanned for each request.
		List<ProjectVersionDavObject> allProjVers = getProjectVersionDao().findAll();
		for (ProjectVersionDavObject projVerObj : allProjVers) {
			System.out.println(projVerObj.getName());
		}

		for(ProjectVersionInfoDTO projVerInfo : projVerList){
			for(ProjectVersionDavObject projVerObj : allProjVers){
				if(projVerInfo.getVersionUUID().equals(projVerObj.getGuid())){
					// The project name is the second-to-last path segment, e.g. a version path
					// ending "/ProjA/1.0" gives "ProjA"; paths with fewer than two segments give
					// "".
					String[] projectPathPieces = org.apache.ws.security.util.StringUtil.split(projVerObj.getPath(), '/');
					
					String projectName = "";
					if (projectPathPieces != null && projectPathPieces.length > 1) {
						projectName = projectPathPieces[projectPathPieces.length-2];
					} 
					projVerInfo.setProjName(projectName);
					projVerInfo.setVersionName(projVerObj.getName());
					
					break;
				}
			}
		}
		return projVerList;
	}

	/**
	 * Returns the parent project of the version as a MetadataDTO.
	 */
	private MetadataDTO getProjectByVersionUUID(String versionUUID) throws RemoteException, ServiceException {
		VersionInterface version = (VersionInterface) getRepository().getObjectByUUID(versionUUID);
    	ProjectInterface project = version.findParentProject();
    	ProjectDTO dto = new ProjectDTO();
		MetadataDelegate.fillInDTO(project, dto);
		return dto;
	}

	/**
	 * Fills location, model name and parent version and project details for model-type entries;
	 * other types are left untouched.
	 */
	@Override
	public void fillMMRelationshipInfo(List<MMRelationshipResourceDTO> mmResourceList) throws RemoteException,ServiceException {
		
		for(MMRelationshipResourceDTO mmDTO : mmResourceList){
		if(531001L==mmDTO.getType()){
			 AnalyticalModelInterface model = null;
			 try{
				 // A model that cannot be found gets "Not available" as location and empty version
				 // and project fields instead of failing the whole list.
				 model = (AnalyticalModelInterface)getRepository().getObjectByUUID(mmDTO.getUuid());
			 }catch(ServiceException ex){
				 mmDTO.setLocation("Not available");
				 mmDTO.setVersionName("");
				 mmDTO.setVersionUUID("");
				 mmDTO.setProjectName("");
				 mmDTO.setProjectUUID("");
				 continue;
			 }
		   mmDTO.setLocation(model.getPath());
		   mmDTO.setModelName(model.getName());
		   
		   VersionInterface version = model.findParentVersion();
		   // Project fields are filled only when the model has a parent version.
		   if (version !=null) {
			   mmDTO.setVersionName(version.getName());
			   mmDTO.setVersionUUID(version.getGUID());
			   ProjectInterface proj = model.findParentProject();
			   mmDTO.setProjectName(proj.getName());
			   mmDTO.setProjectUUID(proj.getGUID());
		   }
		 }
		}
	}

	/**
	 * Searches all model groups and returns the risk models directly inside them.
	 */
	@Override
	public List<ModelDTO> getAllRiskModelDTO() {
		List<ModelDTO> modelDTOList=new ArrayList<ModelDTO>();
		Filter filter = new Filter();
		filter.setType("ModelGroup");

		try{
			List<MMFolderInterface> mmFolders = getRepository().getDavRepo().search(filter);
			modelDTOList = getAllRiskModelDTOFromDAV(mmFolders);
	    	return modelDTOList;
    	}catch(Exception e){
    		throw new RuntimeException(e);
    	}	
	}
	
	/**
	 * Same result as the no-argument form, for model groups the caller already holds.
	 */
	public List<ModelDTO> getAllRiskModelDTO(List<MMFolderInterface> mmFolders) {
		List<ModelDTO> modelDTOList=new ArrayList<ModelDTO>();

		try{
			modelDTOList = getAllRiskModelDTOFromDAV(mmFolders);
	    	return modelDTOList;
    	}catch(Exception e){
    		throw new RuntimeException(e);
    	}	
	}

	/**
	 * Direct subfolders of each model group that are analytical models become plain-role DTOs with
	 * their relationships filled by the model service; deeper levels are not searched.
	 */
	private List<ModelDTO> getAllRiskModelDTOFromDAV(List<MMFolderInterface> mmFolders) throws ServiceException, RemoteException {
		List<ModelDTO> modelDTOList=new ArrayList<ModelDTO>();
		List<FolderInterface> subFolders=null;
		AnalyticalModelInterface model=null;
		ModelDTO modelDTO=null;
		if (mmFolders != null) {
			for (MMFolderInterface mmFolder : mmFolders) {
				subFolders = mmFolder.getSubfolders(true);
				for(FolderInterface folder:subFolders){
					if(folder instanceof AnalyticalModelInterface){
						model=(AnalyticalModelInterface) folder;
						modelDTO = new ModelDTO(model, AnalyticalModelInterface.Role.PLAIN);
						this.getModelService().getRelationshipsForModel(modelDTO);
						modelDTOList.add(modelDTO);
					}
				}
			}
		}
		return modelDTOList;
	}

	/**
	 * Builds a history of one property for one object from audit records: an entry is kept only
	 * when its executor name equals propertyKey and its info starts with the UUID. The new value
	 * is taken from the text after "propertyKey:".
	 */
	@Override
	public List<ModelUserDefinePropertyHistoryDTO> getAuditRecorders(String uuid,
			String propertyKey) throws RemoteException {
		SearchResults recoders = getRepository().getAuditRecorders(uuid,propertyKey);
		List<Audit> audits = recoders.getItems();
		List<ModelUserDefinePropertyHistoryDTO> results=new ArrayList<ModelUserDefinePropertyHistoryDTO>(audits.size());
		for(Audit audit:audits){
			ActionExecutor actionExcecutor = audit.getActionExecutor();
			if(!propertyKey.equals(actionExcecutor.getExecutorName())){
				continue;
			}
			String auditInfo = audit.getAuditInfo();
			if (!auditInfo.startsWith(uuid)) {
				continue;
			}   
			ModelUserDefinePropertyHistoryDTO dto = new ModelUserDefinePropertyHistoryDTO();
			dto.setModifyDate(audit.getTimestamp());
			
			// Example: info "abc Risk:low->high" with key "Risk" gives "low->high", and the part
			// after "->" gives "high"; without "->" the whole remainder is used, trimmed.
			int keyIndex=auditInfo.indexOf(propertyKey+":")+propertyKey.length()+1;
			String value=auditInfo.substring(keyIndex);
			if("".equals(value)||null==value){
				value="";
			}else{
				int index=value.indexOf("->");
				value=index!=-1?value.substring(index+2):value;
			}
			dto.setPropertyVale(value.trim());
			dto.setUser(audit.getUserId()); 
			results.add(dto);
		}
		return results;
	}
	
	/**
	 * History entries come straight from the model history service for the UUID.
	 */
	@Override
	public List<ModelHistoryDTO> getModelHistory(String modelUUID) {
		List<ModelHistoryDTO> historyList = modelHistoryService
				.getModelHistoryByUUID(modelUUID);
		return historyList;
	}

	/**
	 * Formats a resource-bundle message by key with the given arguments.
	 */
	private static String getMessage(String key, Object[] args) { 
        return Message.format(RB.getStringResource(key), args);
    }

	public boolean isSignleSignOn() throws RemoteException, ServiceException {
		return Utility.isSingleSignOnEnv();
	}
	
    public boolean allowExecutableAttachments() throws RemoteException, ServiceException {
        return Utility.allowExecutableAttachments();
    }

}
