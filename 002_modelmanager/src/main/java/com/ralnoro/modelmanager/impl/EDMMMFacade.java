/*
 * Serves as the server-side facade of the model manager. Each public method resolves repository
 * paths, UUIDs or folder ids, delegates to one or more injected service interfaces (repository,
 * project, version, model, scoring task, performance monitor, retrain, report, folder, metadata,
 * workflow) and turns their answers into the DTOs, maps or status strings its callers expect. The
 * service references and the remote model management object arrive through setters. The model DAO,
 * keyword DAO and relationship service are injected by Spring through @Autowired setters. No other
 * state is kept between calls, so each of those references must be set before a method that uses
 * it runs. Errors reach callers in several forms: checked RemoteException or ServiceException, a
 * wrapped RuntimeException, a null result, or a result string that is "success" or starts with
 * "Exception", "Warning", "Service Exception " or "Remote Exception ".
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.ExecutionStatus;
import com.ralnoro.analytics.modelmanager.MMRepositoryInterface;
import com.ralnoro.analytics.modelmanager.ModelValidationException;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.core.PreconditionNotMeetException;
import com.ralnoro.analytics.modelmanager.core.PropertyDescriptor;
import com.ralnoro.analytics.modelmanager.core.UUIDInfoImpl;
import com.ralnoro.analytics.modelmanager.core.template.FolderTemplate;
import com.ralnoro.analytics.modelmanager.core.template.ModelTemplate;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.analytics.modelmanager.core.types.ModelType;
import com.ralnoro.analytics.modelmanager.core.types.ProjectState;
import com.ralnoro.analytics.modelmanager.core.types.ScoringTaskType;
import com.ralnoro.analytics.modelmanager.dto.IndbInfoDTO;
import com.ralnoro.analytics.modelmanager.dto.PublishToHadoopDTO;
import com.ralnoro.analytics.modelmanager.metadata.ColumnDTO;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.analytics.modelmanager.metadata.TaskExecutionDTO;
import com.ralnoro.analytics.modelmanager.metadata.TransferredFileWrapper;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.server.JDBCDriverException;
import com.ralnoro.analytics.modelmanager.server.RemoteModelManagementImpl;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.dcm.versions.dto.VersionDTO;
import com.ralnoro.dcm.versions.exception.DCMVersionsException;
import com.ralnoro.dcm.workflow.client.WorkflowFacadeInterface;
import com.ralnoro.dcm.workflow.dto.InstanceInformationDTO;
import com.ralnoro.dcm.workflow.dto.WorkflowObjectStateDTO;
import com.ralnoro.io.BytesInputStream;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.modelmanager.client.AggregatedReportDefineServiceInterface;
import com.ralnoro.modelmanager.client.AnalyticalModelServiceInterface;
import com.ralnoro.modelmanager.client.DRIndicatorConfigInterface;
import com.ralnoro.modelmanager.client.EDMMMFacadeInterface;
import com.ralnoro.modelmanager.client.MMContentServiceInterface;
import com.ralnoro.modelmanager.client.MMFolderServiceInterface;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.client.MetadataServiceInterface;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.ModelRetrainConfigInterface;
import com.ralnoro.modelmanager.client.PerformanceMonitorTaskServiceInterface;
import com.ralnoro.modelmanager.client.PhysicalTableServiceInterface;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.client.ReportServiceInterface;
import com.ralnoro.modelmanager.client.ReportingTaskServiceInterface;
import com.ralnoro.modelmanager.client.ScoringTaskServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.client.VersionServiceInterface;
import com.ralnoro.modelmanager.data.dto.ScheduleDO;
import com.ralnoro.modelmanager.data.dto.ScheduleDateDO;
import com.ralnoro.modelmanager.data.dto.SchedulingServersDTO;
import com.ralnoro.modelmanager.data.vo.AttachmentVO;
import com.ralnoro.modelmanager.data.vo.ScheduleSummaryVO;
import com.ralnoro.modelmanager.data.vo.ScheduleVO;
import com.ralnoro.modelmanager.domain.AggregatedReportDTO;
import com.ralnoro.modelmanager.domain.CreateMultiVersionUnderProjectGroupResultDTO;
import com.ralnoro.modelmanager.domain.DBKerberizeInfoDTO;
import com.ralnoro.modelmanager.domain.DatasetDTO;
import com.ralnoro.modelmanager.domain.ExecutionLog;
import com.ralnoro.modelmanager.domain.FileAndBytesWrapper;
import com.ralnoro.modelmanager.domain.LibraryDTO;
import com.ralnoro.modelmanager.domain.MMChannelDTO;
import com.ralnoro.modelmanager.domain.MMFolderDTO;
import com.ralnoro.modelmanager.domain.MMHistoryDTO;
import com.ralnoro.modelmanager.domain.MMHistoryFilter;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.ModelRelationshipDTO;
import com.ralnoro.modelmanager.domain.ModelUserDefinePropertyHistoryDTO;
import com.ralnoro.modelmanager.domain.ModelVersionDTO;
import com.ralnoro.modelmanager.domain.PMDataDTO;
import com.ralnoro.modelmanager.domain.PMExecutionLog;
import com.ralnoro.modelmanager.domain.PerformanceDataDTO;
import com.ralnoro.modelmanager.domain.PerformanceMonitorTaskDTO;
import com.ralnoro.modelmanager.domain.ProjectDTO;
import com.ralnoro.modelmanager.domain.ProjectGroupDTO;
import com.ralnoro.modelmanager.domain.ProjectIndicatorsDTO;
import com.ralnoro.modelmanager.domain.PropertiesDTO;
import com.ralnoro.modelmanager.domain.PropertyDescriptorDTO;
import com.ralnoro.modelmanager.domain.PublishModelToDatabaseDTO;
import com.ralnoro.modelmanager.domain.PublishResultDTO;
import com.ralnoro.modelmanager.domain.PublishResultsDTO;
import com.ralnoro.modelmanager.domain.PublishSegmentModelToMetadataRepositoryDTO;
import com.ralnoro.modelmanager.domain.PublishSegmentModelToSMRResultDTO;
import com.ralnoro.modelmanager.domain.PublishToChannelDTO;
import com.ralnoro.modelmanager.domain.RegisterPmmlModelLog;
import com.ralnoro.modelmanager.domain.ReportingTaskPropertyVO;
import com.ralnoro.modelmanager.domain.ResultsetInfo;
import com.ralnoro.modelmanager.domain.RiskModelPropertyParseResult;
import com.ralnoro.modelmanager.domain.ScoringTaskDTO;
import com.ralnoro.modelmanager.domain.UserPropertyDTO;
import com.ralnoro.modelmanager.impl.dao.ModelDAO;
import com.ralnoro.modelmanager.impl.dao.ModelDavObject;
import com.ralnoro.modelmanager.manager.dto.ChampionInfoDTO;
import com.ralnoro.modelmanager.manager.dto.GlobalKeywordDTO;
import com.ralnoro.modelmanager.manager.dto.ReportPropertyDTO;
import com.ralnoro.modelmanager.manager.dto.ReportTemplateDTO;
import com.ralnoro.modelmanager.persistence.keywords.MMKeywordDAOInterface;
import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.modelmanager.util.ScheduleHelper;
import com.ralnoro.modelmanager.ws.client.MMRelationshipServiceInterface;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.dto.JobLogInfoDTO;
import com.ralnoro.modelmanager.ws.client.dto.JobLogInfoList;
import com.ralnoro.modelmanager.ws.client.dto.MMRelationshipDTO;
import com.ralnoro.modelmanager.ws.client.dto.MMRelationshipResourceDTO;
import com.ralnoro.modelmanager.ws.client.job.types.MMJobConstants;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobStatus;
import com.ralnoro.modelmanager.ws.client.job.types.MmLogSummary;
import com.ralnoro.scheduler.model.TimeEventInfo;
import com.ralnoro.scheduler.model.TriggerEventInfo;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.svcs.content.framework.client.ObjectExistsException;
import com.ralnoro.svcs.content.framework.client.ObjectNotFoundException;
import com.ralnoro.svcs.content.relationship.client.RelationshipException;
import com.ralnoro.text.Message;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Implements java.rmi.Remote as a marker and the client facade interface. Most methods are thin
 * forwards; the longer ones combine several service calls in a fixed order, described at each
 * method.
 */
public class EDMMMFacade implements Remote, EDMMMFacadeInterface {
	private static final String CLASSNAME = EDMMMFacade.class.getName();
	private static Logger logger = Logger.getLogger(CLASSNAME);

	/**
	 * For this class the bundle name is "com.ralnoro.modelmanager.impl.Resources".
	 */
	private static final String RESOURCEBUNDLENAME = CLASSNAME.substring(0, CLASSNAME.lastIndexOf('.')) + ".Resources";

	/**
	 * Category ids compared case-insensitively against the folderId argument of getSubItems to
	 * decide which kinds of objects are listed; any other id falls through to the default listing
	 * of folders and projects.
	 */
	private static final String CATEGORY_TASK = "MyTask";
	private static final String CATEGORY_PROJECT = "Project";
	private static final String CATEGORY_PORTFOLIO = "Portfolio";

	/**
	 * Workflow engine client used to look up and delete workflow instances registered for projects
	 * under the object type "MM_PROJECT". It is dereferenced directly by deleteObjectById,
	 * internalDeleteFolderById, getWorkflowsForSubItems and loadVersionsByProjectID, so it must be
	 * set before any of them runs.
	 */
	private WorkflowFacadeInterface dcmWorkflowFacade;

	/**
	 * Model record store queried by parent path or in full; used for relationship cleanup when
	 * deleting, for model listings and for creating model versions.
	 */
	private ModelDAO modelDAO;

	/**
	 * Global keyword store that updateGlobalKeywords reconciles against a caller-supplied list and
	 * getAllKeywords reads back.
	 */
	private MMKeywordDAOInterface keywordDAO;

	/**
	 * Client for relationships between models. Every relationship DTO built in this class carries
	 * the type code 531001, so lookups, creations and deletions all address that single
	 * relationship type.
	 */
	private MMRelationshipServiceInterface relationshipService;

	/**
	 * Source of the repository returned by getMmRepository; loadProject reads projects through
	 * that repository.
	 */
	private RemoteModelManagementImpl remoteModelManagement;

	/**
	 * Map keys under which getModelsForBothVersionAndProjectByVersionId returns the publishable
	 * models of the version and of its parent project.
	 */
	private static final String VERSIONMODELS = "versionModels";
	private static final String PROJECTMODELS = "projectModels";

	public RemoteModelManagementImpl getRemoteModelManagement() {
		return remoteModelManagement;
	}

	public void setRemoteModelManagement(RemoteModelManagementImpl remoteModelManagement) {
		this.remoteModelManagement = remoteModelManagement;
	}

	/**
	 * Reads the repository from the remote model management object on each call; a
	 * NullPointerException results if setRemoteModelManagement has not been called first.
	 */
	public MMRepositoryInterface getMmRepository() {
		return remoteModelManagement.getRepository();
	}

	public WorkflowFacadeInterface getDcmWorkflowFacade() {
		return dcmWorkflowFacade;
	}

	public void setDcmWorkflowFacade(WorkflowFacadeInterface dcmWorkflowFacade) {
		this.dcmWorkflowFacade = dcmWorkflowFacade;
	}

	/**
	 * Service clients set through the plain setters below. Their getters return the stored
	 * reference unchanged, so an unset client shows up as a NullPointerException at the first call
	 * that uses it.
	 */
	private ModelManagementServiceInterface modelManagementService;
	private MetadataServiceInterface metadataService;
	private MMRepositoryServiceInterface mMRepositoryService;
	private MMContentServiceInterface contentService;
	private VersionServiceInterface versionService;
	private ProjectServiceInterface projectService;
	private ReportServiceInterface reportService;
	private ReportingTaskServiceInterface reportingTaskService;
	private MMFolderServiceInterface folderService;
	private DRIndicatorConfigInterface dRIndicatorConfigService;
	private AnalyticalModelServiceInterface modelService;
	private PerformanceMonitorTaskServiceInterface performanceMonitorTaskService;
	private ScoringTaskServiceInterface scoringTaskInterface;
	private AggregatedReportDefineServiceInterface aggregatedReportDefineInterface;
	private ModelRetrainConfigInterface modelRetrainInterface;

	/**
	 * Spring calls these three setters; the other collaborators rely on explicit setter calls from
	 * configuration or callers.
	 */
	@Autowired
	public void setModelDAO(ModelDAO dao) {
		this.modelDAO = dao;
	}

	@Autowired
	public void setKeywordDAO(MMKeywordDAOInterface dao) {
		this.keywordDAO = dao;
	}

	@Autowired
	public void setRelationshipService(MMRelationshipServiceInterface svc) {
		relationshipService = svc;
	}

	@Override
	public List<ModelDTO> getModelList(String fullPath) {
		final String PROJECT_TYPE = "(Project)";
		final String VERSION_TYPE = "(Version)";
		List<ModelDTO> rtnVal = null;
		try {
			// The service is chosen by the type suffix of the path: "…(Version)" goes to the
			// version service, "…(Project)" to the project service, and any other suffix leaves
			// the result null.
			if (fullPath.endsWith(VERSION_TYPE)) {
				rtnVal = getVersionService().getModels(fullPath);
			} else if (fullPath.endsWith(PROJECT_TYPE)) {
				rtnVal = getProjectService().getModels(fullPath);
			}
			// Each returned model is enriched in place with its relationships and its versions,
			// costing two extra service calls per model. If one of them fails, the exception is
			// logged and the list is returned with only the models processed so far enriched.
			if (rtnVal != null) {
				for (ModelDTO model : rtnVal) {
					getModelService().getRelationshipsForModel(model);
					getModelService().getVersionsForModel(model);
				}
			}
		} catch (RemoteException e) {
			logger.error("RemoteException.", e);
		} catch (ServiceException e) {
			logger.error("ServiceException.", e);
		}

		return rtnVal;
	}

	/**
	 * Looks up the object at the path and compares its type case-insensitively, so "version"
	 * matches a stored type of "Version". The object found at the path must not be null.
	 */
	private boolean verifyFolderType(String fullPath, String type) throws RemoteException, ServiceException {
		MetadataDTO metaObject = getMMRepositoryService().getObjectByPath(fullPath);
		if (metaObject.getType().equalsIgnoreCase(type)) {
			return true;
		}

		return false;
	}

	/**
	 * Builds a project DTO with template properties, user properties and versions. Returns null
	 * when the object found is not a project. Any exception is logged and the DTO filled up to
	 * that point is returned, so a caller can receive a project with only some of its fields set.
	 */
	public ProjectDTO loadProject(String projUUID) {
		ProjectDTO project = new ProjectDTO();
		ProjectInterface pi = null;
		// The repository must be initialized before objects are read from it; initRepository
		// starts it only when the service reports it is not yet initialized.
		initRepository();
		try {
			Object mi = null;
			// An id beginning with "SBIP:" is treated as a repository path and read by path; any
			// other value is treated as a UUID and read by UUID.
			if (projUUID.startsWith("SBIP:")) {
				mi = getMmRepository().getObject(projUUID);
			} else {
				mi = getMmRepository().getObjectByUUID(projUUID);
			}

			if (!(mi instanceof ProjectInterface))
				return null;

			pi = (ProjectInterface) mi;

			ProjectDelegate.fillInLimitedDTO(pi, project);

			String templateName = pi.getPropertyTemplateName();

			FolderTemplate folderTemplate = getModelManagementService().getFolderTemplateManager()
					.getFolderTemplate(templateName);

			// Template properties come from the folder template named by the project. Each
			// descriptor becomes one entry keyed by the descriptor name. Its value is read from
			// the project's properties map and stays null when the project has no value under that
			// name. A project whose template is not found gets an empty property list.
			project.properties = new ArrayList();

			Map<String, Object> specialProps = pi.getProperties();

			// gather properties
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

			// The loop runs size() times while the key iterator advances once per pass, so each
			// user property key is visited exactly once and paired with its value.
			Map<String, String> userProps = pi.getUserProperties();
			project.userProperties = new ArrayList();
			Set<String> userKeys = userProps.keySet();
			Iterator<String> userKeyIterator = userKeys.iterator();
			for (int i = 0; i < userProps.size(); i++) {
				UserPropertyDTO dto = new UserPropertyDTO();
				dto.key = userKeyIterator.next();
				dto.value = userProps.get(dto.key);
				project.userProperties.add(dto);
			}
			List<VersionDTO> versionList = loadVersionsByProjectID(project.getId());

			// The version list is reloaded after the version is created so that the returned DTO
			// carries the new version as stored, including its id and the workflow attributes
			// added by loadVersionsByProjectID. Loading a project that has no versions therefore
			// writes to the repository.
			if (versionList == null || versionList.size() == 0) {
				// create a default version when the project has none
				com.ralnoro.modelmanager.domain.VersionDTO defaultVersion = new com.ralnoro.modelmanager.domain.VersionDTO();
				defaultVersion.setName("1.0");
				defaultVersion.setDescription("");
				createProjectVersion(defaultVersion, project.getId());
				project.setVersions(loadVersionsByProjectID(project.getId()));
			} else {
				project.setVersions(versionList);
			}
		} catch (RemoteException e) {
			logger.error("ServiceException ", e);
		} catch (ServiceException e) {
			logger.error("ServiceException ", e);
		} catch (Exception e) {
			logger.error("Exception ", e);
		}
		return project;
	}

	/**
	 * Forwards to the project service; clearChallengers is passed through unchanged to decide
	 * whether existing challengers are cleared.
	 */
	public void setChampionModel(String id, String championModelId, boolean clearChallengers)
			throws RemoteException, ServiceException {
		getProjectService().setChampionModel(id, championModelId, clearChallengers);
	}

	public void setChallengerModels(String id, List<String> modelIdsToSet, List<String> modelIdsToUnset)
			throws RemoteException, ServiceException, PreconditionNotMeetException {
		getProjectService().setChallengerModels(id, modelIdsToSet, modelIdsToUnset);
	}

	/**
	 * The indicator lookup needs the dashboard work directory, which is read from the model
	 * management service on each call.
	 */
	@Override
	public boolean hasIndicators(String projectUUID) throws ServiceException, RemoteException {
		String workDir = getModelManagementService().getDashboardWorkDir();
		return getDRIndicatorConfigService().isProjectExistIndicators(projectUUID, workDir);
	}

	/**
	 * Result by folderId: "MyTask" lists only projects; "Portfolio" lists folders and project
	 * groups; "Project" lists folders, projects and risk models; any other value lists folders and
	 * projects. folderId is only compared with these names and is not used as a parent, so each
	 * listing spans the whole repository. needProjectGroup is not read.
	 */
	@Override
	public List<MetadataDTO> getSubItems(String folderId, boolean needProjectGroup)
			throws ServiceException, RemoteException {
		initRepository();

		getMMRepositoryService().getRootFolder();

		Filter projFilter = new Filter();
		projFilter.setType("Project");

		Filter folderFilter = new Filter();
		folderFilter.setType("ModelGroup");

		List<MetadataDTO> metaList = new ArrayList<MetadataDTO>();
		if (!CATEGORY_TASK.equalsIgnoreCase(folderId)) {
			List<MMFolderDTO> folderList = getMMRepositoryService().getAllMMFolderDTO();
			for (MMFolderDTO dto : folderList) {
				metaList.add(dto);
			}
		}
		if (CATEGORY_PORTFOLIO.equalsIgnoreCase(folderId)) {
			List<ProjectGroupDTO> pgList = getMMRepositoryService().getAllProjectGroupsDTO();
			for (ProjectGroupDTO dto : pgList) {
				metaList.add(dto);
			}
		} else {
			List<ProjectDTO> projList = getMMRepositoryService().getAllProjectsBriefDTO();

			// Each project's indicatorsExist flag is reset to false before the project is
			// returned.
			for (int i = 0; i < projList.size(); i++) {
				ProjectDTO proj = projList.get(i);
				proj.setIndicatorsExist(false);
				metaList.add(proj);
			}
		}
		if (CATEGORY_PROJECT.equalsIgnoreCase(folderId)) {
			List<ModelDTO> riskModekList = getMMRepositoryService().getAllRiskModelDTO();
			for (ModelDTO dto : riskModekList) {
				metaList.add(dto);
			}
		}

		getModelManagementService().getFolderTemplateManager();

		return metaList;
	}

	public List<InstanceInformationDTO> getWorkflowsForSubItems(String folderId) {
		List<ProjectDTO> projList = getMMRepositoryService().getAllProjectsBriefDTO();
		List<InstanceInformationDTO> metaList = new ArrayList<InstanceInformationDTO>();
		String folderPath = folderId.substring(folderId.indexOf("//"), folderId.indexOf("(ModelGroup)"));
		for (ProjectDTO proj : projList) {
			if (proj.getSmmPath().startsWith(folderPath)) {
				// Get all instances for a given object
				List<InstanceInformationDTO> instanceInfo = dcmWorkflowFacade
						.getInstanceInformationForObject(proj.getUuid(), "MM_PROJECT");
				if (instanceInfo != null && instanceInfo.size() > 0) {
					metaList.addAll(instanceInfo);
				}
			}
		}
		return metaList;
	}

	/**
	 * build a map of replicated projectgroup projects
	 */
	private ConcurrentHashMap<String, MetadataDTO> getProjectGroupProjectMap(String parentPath)
			throws ServiceException, RemoteException {
		ConcurrentHashMap<String, MetadataDTO> projGroupProjCache = new ConcurrentHashMap<String, MetadataDTO>();
		// get Projects under ProjectGroup
		Filter projGroupFilter = new Filter();
		projGroupFilter.setType("projectgroup");
		List<MetadataDTO> metaList = getMMRepositoryService().retrieveNamedObjects(parentPath, projGroupFilter);
		if (metaList != null && metaList.size() > 0) {
			for (MetadataDTO meta : metaList) {
				String projGroupPath = meta.getEntityKey();
				// get Projects under this projectgroup
				Filter projFilter = new Filter();
				projFilter.setType("Project");
				List<MetadataDTO> projList = getMMRepositoryService().retrieveNamedObjects(projGroupPath, projFilter);
				for (MetadataDTO proj : projList) {
					projGroupProjCache.put(proj.getUuid(), proj);
				}
			}
		}
		return projGroupProjCache;
	}

	@Override
	public List<ProjectDTO> getProjectList(String folderId) throws ServiceException, RemoteException {
		initRepository();
		List<MetadataDTO> metaList = getFolderService().getChildren(folderId);
		List<ProjectDTO> projList = new ArrayList<ProjectDTO>();
		for (MetadataDTO meta : metaList) {
			ProjectDTO proj = new ProjectDTO();
			proj = loadProject(meta.getUuid());
			projList.add(proj);
		}
		return projList;
	}

	public void publishModel(String modelId, String publishPath) throws RemoteException, ServiceException {
		MetadataDTO model = getMMRepositoryService().getObjectByPath(modelId);
		if (model != null) {
			String modelPath = publishPath.substring(0, publishPath.lastIndexOf("(Folder)")) + "/" + model.getName()
					+ "(MiningResults)";
			getModelManagementService().publish(model, modelPath);
		}
	}

	/**
	 * Creates the project folder and its first version.
	 */
	public MetadataDTO createProject(ProjectDTO projDesc, String folderId) throws RemoteException, ServiceException {
		// The first property keyed "Function" supplies the model function before the folder is
		// created; later entries with that key are ignored.
		if (projDesc.properties != null) {
			for (int i = 0; i < projDesc.properties.size(); i++) {
				PropertiesDTO prop = (PropertiesDTO) projDesc.properties.get(i);
				if (prop.key.equals("Function")) {
					projDesc.setModelFunction((String) prop.value);
					break;
				}
			}
		}
		// The project name is trimmed before the folder is created, so leading or trailing blanks
		// never reach the repository.
		MetadataDTO project = getMMRepositoryService().createProjectFolder(projDesc.getName().trim(),
				projDesc.getDescription(), projDesc.getModelFunction(), null, null, folderId);
		// Only the first version in projDesc's list is created. Its DTO then gets the repository
		// id of the new version, and the created project carries a one-element version list.
		if (projDesc.getVersions().size() > 0) {
			com.ralnoro.modelmanager.domain.VersionDTO defaultVersion = (com.ralnoro.modelmanager.domain.VersionDTO) projDesc
					.getVersions().get(0);

			MetadataDTO version = createProjectVersion(defaultVersion, project.getId());
			defaultVersion.setId(version.getId());
			List<com.ralnoro.modelmanager.domain.VersionDTO> versionList = new ArrayList<com.ralnoro.modelmanager.domain.VersionDTO>();
			versionList.add(defaultVersion);
			project.setVersions(versionList);
		}

		// Copies the server-assigned identity and audit fields back into the caller's projDesc so
		// that it mirrors the stored folder. The state is forced to UNINITIALIZED whatever the
		// caller supplied.
		projDesc.setId(project.getId());
		projDesc.setUuid(project.getUuid());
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
		return project;
	}

	@Override
	public MMFolderDTO createFolder(MMFolderDTO folder, String parentId) throws RemoteException, ServiceException {
		getModelManagementService().getFolderTemplateManager();
		// only create model group now
		MMFolderDTO newFolder = getMMRepositoryService().createFolder(folder.getName(), folder.getDescription(),
				parentId, "ModelGroup");
		return newFolder;
	}

	/**
	 * Loads the publish history of a project or version.
	 */
	public List<MMHistoryDTO> getPublishHistory(String objectUUID) throws RemoteException, ServiceException {
		// The UUID is resolved to its repository path. A path containing "(Version)" filters the
		// history by version UUID; any other result filters by project UUID. The history query
		// excludes the get-all mode in both cases.
		String objectId = getSbipPathfromUUID(objectUUID);
		MMHistoryFilter filter = new MMHistoryFilter();
		if (objectId.contains("(Version)")) {
			// for model or version
			filter.setGetAll(false);
			filter.setGetByVersion(objectUUID);
		} else {
			// for project
			filter.setGetAll(false);
			filter.setGetByProject(objectUUID);
		}
		return getModelManagementService().getMMHistories(filter);
	}

	/**
	 * Get publish history for the version at the given path.
	 */
	public List<MMHistoryDTO> getModelPublishHistory(String versionPath) throws RemoteException, ServiceException {
		// A null path returns an empty list without any service call. Otherwise the object at the
		// path must exist, since its UUID is read directly.
		if (versionPath == null) {
			return new ArrayList<MMHistoryDTO>();
		}
		MMHistoryFilter filter = new MMHistoryFilter();
		MetadataDTO folder = getMMRepositoryService().getObjectByPath(versionPath);
		filter.setGetAll(false);
		filter.setGetByVersion(folder.getUuid());
		return getModelManagementService().getMMHistories(filter);
	}

	/**
	 * The version list is cleared on the caller's DTO before the update, so the caller's object
	 * loses its versions. The fresh DTO from loadProject carries them again, with the same null
	 * and partial-result rules as loadProject.
	 */
	public ProjectDTO updateProject(ProjectDTO project) throws RemoteException, ServiceException {
		project.setVersions(null);
		getProjectService().updateProject(project);
		return loadProject(project.getUuid());
	}

	/**
	 * Saves the model, then reconciles its stored relationships with model.relationships, matching
	 * the related GUID against each existing resource UUID. Existing targets not in the list are
	 * deleted and listed targets not yet related are created. For example, stored {A, B} and
	 * wanted {B, C} delete A, create C and keep B. A failure on a single relationship is logged
	 * and skipped; only failing to read the current relationships aborts with ServiceException.
	 */
	public void updateModel(ModelDTO model) throws RemoteException, ServiceException {
		getModelService().updateModel(model);

		// Get the existing relationships.
		List<MMRelationshipResourceDTO> currentRelationships = new ArrayList<MMRelationshipResourceDTO>();
		MMRelationshipDTO relDto = new MMRelationshipDTO();
		relDto.setUuid(model.getUuid());
		relDto.setType(531001);
		try {
			currentRelationships = relationshipService.getAllRelationships(relDto);
		} catch (RelationshipException e1) {
			e1.printStackTrace();
			throw new ServiceException(e1);
		}

		// Delete the relationships that are no longer needed.
		for (MMRelationshipResourceDTO relationship : currentRelationships) {
			boolean keepRelationship = false;
			if (model.relationships != null) {
				for (ModelRelationshipDTO needRelationship : model.relationships) {
					if (needRelationship.getRelatedGuid().equals(relationship.getUuid())) {
						keepRelationship = true;
						break;
					}
				}
			}
			if (!keepRelationship) {
				// Delete the relationship.
				MMRelationshipDTO fromDTO = new MMRelationshipDTO();
				fromDTO.setUuid(model.getUuid());
				// On deletion both ends are named "name (smmPath)", while the creation pass below
				// names them by plain name.
				fromDTO.setName(model.getName() + " (" + model.getSmmPath() + ")");
				fromDTO.setType(531001);

				ModelDTO toModel = null;
				MMRelationshipDTO toDTO = new MMRelationshipDTO();
				toDTO.setUuid(relationship.getUuid());

				try {
					// A lookup failure is rethrown as ObjectNotFoundException so the outer handler
					// logs it and the loop continues with the next relationship.
					try {
						toModel = getShortModelByUUID(relationship.getUuid());
					} catch (ServiceException e) {
						throw new ObjectNotFoundException(e);
					}

					toDTO.setName(toModel.getName() + " (" + toModel.getSmmPath() + ")");
					toDTO.setType(531001);

					relationshipService.deleteRelationship(fromDTO, toDTO);
				} catch (RelationshipException e) {
					logger.error("Could not delete a relationship between " + model.getUuid() + " and "
							+ toModel.getUuid(), e);
				} catch (ObjectNotFoundException e) {
					logger.error("Object with ID " + toDTO.getUuid() + " does not exist.", e);
				}
			}
		}

		// Create a relationship.
		if (model.relationships != null) {
			for (ModelRelationshipDTO relationship : model.relationships) {
				boolean haveRelationship = false;

				for (MMRelationshipResourceDTO currentRelationship : currentRelationships) {
					if (relationship.getRelatedGuid().equals(currentRelationship.getUuid())) {
						haveRelationship = true;
						break;
					}
				}

				if (!haveRelationship) {
					MMRelationshipDTO fromDTO = new MMRelationshipDTO();
					fromDTO.setUuid(model.getUuid());
					fromDTO.setName(model.getName());
					fromDTO.setType(531001);

					ModelDTO toModel = null;
					MMRelationshipDTO toDTO = new MMRelationshipDTO();
					toDTO.setUuid(relationship.getRelatedGuid());

					try {
						try {
							toModel = getShortModelByUUID(relationship.getRelatedGuid());
						} catch (ServiceException e) {
							throw new ObjectNotFoundException(e);
						}
						// The target UUID is taken from the model just looked up, so the stored
						// relationship points at the UUID the repository returns.
						toDTO.setUuid(toModel.getUuid());
						toDTO.setName(toModel.getName());
						toDTO.setType(531001);

						relationshipService.createRelationship(fromDTO, toDTO);
					} catch (RelationshipException e) {
						logger.error("Could not create a relationship from " + model.getUuid() + " to "
								+ toModel.getUuid(), e);
					} catch (ObjectExistsException e) {
						logger.error("Object with ID " + toDTO.getUuid() + " does not exist.", e);
					} catch (ObjectNotFoundException ex) {
						logger.error("Object with ID " + toDTO.getUuid() + " does not exist.", ex);
					}
				}
			}
		}
	}

	/**
	 * Splits the folder's data into general properties and other properties and writes them in two
	 * calls. Template properties whose value is null are mapped as follows: a Date property gets
	 * Date(0), an editable property gets an empty string, and any other one is left out.
	 */
	public void updateFolder(MMFolderDTO folder) throws RemoteException, ServiceException {
		Map<String, String> properties = new HashMap();
		properties = getGeneralProperties(folder);
		Map<String, Object> props = new HashMap<String, Object>();
		props.putAll(properties);
		if (folder.properties != null) {
			for (PropertiesDTO prop : folder.properties) {
				if (prop.getValue() != null) {
					props.put(prop.getKey(), prop.getValue());
				} else if (prop.getPd().type.equals("Date")) {
					props.put(prop.getKey(), new Date(0));
				} else if (prop.getPd().editAllowed) {
					props.put(prop.getKey(), "");
				}
			}
		}

		// Keys that are also general property names are removed, so such a key is written only by
		// setGeneralProperties and never by setProperties.
		props.keySet().removeAll(properties.keySet());
		getFolderService().setProperties(folder.getId(), props);
		getFolderService().setGeneralProperties(folder.getId(), properties);
	}

	public MetadataDTO renameObject(MetadataDTO obj) throws RemoteException, ServiceException {
		MetadataDTO updatedObject = getMMRepositoryService().reNameObject(obj.getId(), obj.getName());
		return updatedObject;
	}

	/**
	 * Deletes any repository object with its dependents and returns "success" or an error text
	 * starting with "Service Exception " or "Remote Exception ". The id's type marker chooses the
	 * extra work done first: model groups have the workflows of contained projects deleted,
	 * projects have their workflow instances collected, and analytical models lose their
	 * relationships. Child models under the derived path then lose theirs before the metadata
	 * delete.
	 */
	public String deleteObjectById(String id) {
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
				// getSubItems with a non-category id lists all folders and projects in the
				// repository; internalDeleteFolderById then keeps only those whose paths lie under
				// folderPath.
				List<MetadataDTO> subItems = getSubItems(id, false);
				internalDeleteFolderById(id, folderPath, subItems);
			} else if (id.contains("(Project)")) {
				ProjectDTO project = getProjectService().getProjectDTOByProjectId(id);
				uuid = project.getUuid();
				// Project workflows are collected here but deleted only after the metadata delete
				// has succeeded. If the delete fails, the workflows remain and the error text is
				// returned.
				workflowList = dcmWorkflowFacade.getInstanceInformationForObject(uuid, "MM_PROJECT");
			} else {
				// remove the relationships of a model
				MetadataInterface object = modelService.getMmRepository().getObject(id);
				// The check tests the runtime class of the repository object, so any class that
				// implements the analytical model interface qualifies.
				if (AnalyticalModelInterface.class.isAssignableFrom(object.getClass())) {
					MMRelationshipDTO relDto = new MMRelationshipDTO();
					relDto.setUuid(object.getGUID());
					relDto.setType(531001);

					try {
						relationshipService.deleteAllRelationships(relDto);
					} catch (RelationshipException e) {
						logger.error("Error deleting relationship", e);
						throw new ServiceException(e);
					} catch (ObjectNotFoundException ex) {
						logger.error("Realtionship not found", ex);
						throw new ServiceException(ex);
					}
				}
			}

			// Child models are found by the MMRoot-relative path derived above, not by the full
			// SBIP id.
			List<ModelDavObject> subModels = modelDAO.findByParentPath(path);

			// Delete the child model relationships.
			for (ModelDavObject subModel : subModels) {
				MMRelationshipDTO relDto = new MMRelationshipDTO();
				relDto.setUuid(subModel.getGuid());
				relDto.setType(531001);

				// A failure here aborts the whole method with ServiceException before the metadata
				// delete, so the object itself stays in place.
				try {
					relationshipService.deleteAllRelationships(relDto);
					relationshipService.deleteResource(relDto);
				} catch (RelationshipException e) {
					logger.error("Error deleting relationship", e);
					throw new ServiceException(e);
				} catch (ObjectNotFoundException ex) {
					logger.error("Realtionship not found", ex);
					throw new ServiceException(ex);
				}
			}

			getMetadataService().delete(id);
			if (workflowList != null) {
				for (InstanceInformationDTO instance : workflowList) {
					dcmWorkflowFacade.deleteProcess(instance.getWorkflowInstanceId());
				}
			}
			rtnVal = "success";

		} catch (ServiceException e) {
			// The message of the root exception is preferred when one is present, since it names
			// the underlying cause.
			if (e.getRootException() != null) {
				rtnVal = "Service Exception " + e.getRootException().getMessage();
			} else {
				rtnVal = "Service Exception " + e.getMessage();
			}
		} catch (RemoteException e) {
			rtnVal = "Remote Exception " + e.getMessage();
		}
		return rtnVal;
	}

	private String internalDeleteFolderById(String id, String topFolderPath, List<MetadataDTO> subItems) {
		String rtnVal = null;
		String uuid = "";
		List<InstanceInformationDTO> workflowList = new ArrayList<InstanceInformationDTO>();
		try {
			if (id.contains("(ModelGroup)")) {
				// When the caller passes no listing, the same repository-wide listing that
				// deleteObjectById uses is fetched here.
				if (subItems == null) {
					subItems = getSubItems(id, false);
				}

				for (MetadataDTO subItem : subItems) {
					if (subItem.getSmmPath().startsWith(topFolderPath)) {
						if (!subItem.getId().equals(id) && subItem.getId().contains("(Project)")) {
							String projectPath = subItem.getId().substring(subItem.getId().indexOf("//"),
									subItem.getId().indexOf("(Project)"));
							if (projectPath.startsWith(topFolderPath)) {
								ProjectDTO project = getProjectService().getProjectDTOByProjectId(subItem.getId());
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
			if (e.getRootException() != null) {
				rtnVal = "Service Exception " + e.getRootException().getMessage();
			} else {
				rtnVal = "Service Exception " + e.getMessage();
			}

		} catch (RemoteException e) {
			rtnVal = "Remote Exception " + e.getMessage();
		}
		return rtnVal;
	}

	/**
	 * Produces the eleven general properties as strings, keyed by fixed names. A missing creation
	 * date is written as the epoch Date's toString, whose text depends on the JVM time zone.
	 * ReposId is always empty, and SBIP holds the repository id. The modification date is
	 * dereferenced without a check, so obj must carry one.
	 */
	public Map<String, String> getGeneralProperties(MetadataDTO obj) {
		Map<String, String> props = new HashMap<String, String>(32);
		props.put("Name", obj.getName());
		if (obj.getCreationDate() != null) {
			props.put("CreationDate", obj.getCreationDate().toString());
		} else {
			Date crDate = new Date();
			crDate.setTime(0);
			props.put("CreationDate", crDate.toString());
		}
		props.put("ModificationDate", obj.getModificationDate().toString());
		props.put("Description", obj.getDescription());
		props.put("Owner", obj.getOwner());
		props.put("UUID", obj.getUuid());
		props.put("SMMPath", obj.getSmmPath());
		props.put("URL", obj.getEntityUrl());
		props.put("EntityKey", obj.getEntityKey());
		props.put("ReposId", "");
		props.put("SBIP", obj.getId());
		return props;
	}

	/**
	 * Builds a project DTO from a project interface.
	 */
	public ProjectDTO fillInDTO(ProjectInterface project) {
		ProjectDTO dto = new ProjectDTO();
		try {
			if (project == null)
				return null;
			if (project.getPathUrl() != null)
				dto.setId(project.getPathUrl().toString());
			dto.setName(project.getName());
			dto.setDescription(project.getDescription());
			dto.setEntityKey(project.getEntityKey());
			dto.setEntityUrl(project.getEntityURL());
			dto.setCreationDate(project.getCreateDate());
			dto.setModificationDate(project.getModifyDate());
			dto.setUuid(project.getGUID());
			dto.setType(project.getType());
			dto.setSmmPath(UUIDInfoImpl.getInstance().getSMMPath(project.getEntityKey()));
			// Only content-type projects get their previous version names as the version list;
			// other types keep none.
			if (project.getType().equalsIgnoreCase("MMContent")) {
				dto.setVersions(project.getPreviousVersionNames());
			}
			// For folder objects the owner is always taken from the folder interface; its
			// description is used only when the common description is empty.
			if (project instanceof MMFolderInterface) {
				dto.setOwner(((MMFolderInterface) project).getOwner());
				if (dto.getDescription() == null || dto.getDescription().equals("")) {
					dto.setDescription(((MMFolderInterface) project).getDescription());
				}
			}
			if (project instanceof AnalyticalModelInterface) {
				AnalyticalModelInterface model = (AnalyticalModelInterface) project;
				dto.setTypeDisplayName(model.getModelTypeDisplayName());
			}
		} catch (Exception e) {
			throw new RuntimeException("getDTO() failed.", e);
		}

		// Fill in the project-specific fields.
		try {
			dto.setState(project.getProjectState().toString());
			dto.setPurpose(project.getPurpose());
			dto.setModelFunction(project.getModelFunction());
			dto.setDefaultChannel(project.getDefaultChannel());
			if (project.getDefaultScoringVersion() != null) {
				dto.setDefaultVersion(project.getDefaultScoringVersion().getName());
			}
			dto.setClassTargetVar(project.getClassificationTargetValues());
			dto.setProjectInputDS(project.getProjectIDS());
			dto.setProjectOutputDS(project.getProjectODS());
			dto.setClassTargetEventValues(project.getTargetEventValue());
			dto.setProjectOutputVars(project.getProjectOutputVars());
			dto.setProjectInputVars(project.getProjectInputVars());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return dto;

	}

	public ModelDTO getModelByUUID(String uuid) throws RemoteException, ServiceException {
		return getModelService().getModelByUUID(uuid);
	}

	public ModelDTO getModelVersionByUUID(String uuid, String versionName) throws RemoteException, ServiceException {
		return getModelService().getModelVersionByUUID(uuid, versionName);
	}

	public boolean isInitialized() {
		return getModelManagementService().isInitialized();
	}

	public void initialize() {
		initRepository();
	}

	/**
	 * Calls init only when the management service reports it is not initialized, so the
	 * repository-reading methods can call this before every access.
	 */
	private void initRepository() {
		if (!getModelManagementService().isInitialized()) {
			getModelManagementService().init();
		}
	}

	@Override
	public List<String> getApplicationServerList() throws RemoteException, ServiceException {
		List<String> serverList = getPerformanceMonitorTaskService().getApplicationServerList();
		return serverList;
	}

	@Override
	public List<String> getSchedulingServerList() throws RemoteException, ServiceException {
		List<String> serverList = getPerformanceMonitorTaskService().getSchedulingServerNames();
		return serverList;
	}

	@Override
	public List<String> getBatchServerList() throws RemoteException, ServiceException {
		List<String> serverList = getPerformanceMonitorTaskService().getBatchServerNames();
		return serverList;
	}

	@Override
	public SchedulingServersDTO getSchedulingServers() throws RemoteException, ServiceException {
		SchedulingServersDTO servers = new SchedulingServersDTO();
		servers.setSchedulingServerList(getPerformanceMonitorTaskService().getSchedulingServerNames());
		servers.setBatchServerList(getPerformanceMonitorTaskService().getBatchServerNames());
		String smmPath = getModelManagementService().getHomeFolder().getId();

		String path = smmPath.substring("SBIP://METASERVER".length(), smmPath.lastIndexOf("("));
		servers.setPath(path);
		return servers;
	}

	/**
	 * The performance monitor operations below all resolve the project's performance monitor
	 * folder and pass its id to the task service; the project id itself never reaches that
	 * service.
	 */
	@Override
	public void savePerformanceMonitorTask(PerformanceMonitorTaskDTO taskDto, String projectId)
			throws RemoteException, ServiceException {
		String performanceFolderId = getProjectService().getPerformanceMonitorFolder(projectId).getId();
		getPerformanceMonitorTaskService().savePerformanceMonitorTask(performanceFolderId, taskDto);
	}

	@Override
	public String validatePerformanceDatasource(PerformanceMonitorTaskDTO taskDto, String projectId)
			throws RemoteException, ServiceException {
		String performanceFolderId = getProjectService().getPerformanceMonitorFolder(projectId).getId();
		return getPerformanceMonitorTaskService().validateDataSourceCondition(performanceFolderId, taskDto);
	}

	@Override
	public PMExecutionLog executePerformanceMonitorTask(String projectId) throws RemoteException, ServiceException {
		String performanceFolderId = getProjectService().getPerformanceMonitorFolder(projectId).getId();
		return getPerformanceMonitorTaskService().executePerformanceMonitorTask(performanceFolderId);
	}

	/**
	 * Loads a version's scoring tasks and fills in status, logs, properties, variables and mapping
	 * state for each. Returns null when the path is not a version or the load fails. Failures
	 * while filling one task are logged, and that task keeps what was set before the failure.
	 */
	@Override
	public List<ScoringTaskDTO> getScoringTasksList(String path) throws Exception {
		List<ScoringTaskDTO> rtnVal = null;
		try {
			if (verifyFolderType(path, "Version")) {
				rtnVal = getVersionService().getScoringTasksByVersionID(path);
			}
		} catch (RemoteException e) {
			logger.error("RemoteException.", e);
		} catch (ServiceException e) {
			logger.error("ServiceException.", e);
		} catch (Exception e) {
			logger.error(e);
		}
		if (rtnVal == null) {
			return rtnVal;
		}
		String status = "";
		for (ScoringTaskDTO scoringTask : rtnVal) {
			try {
				JobLogInfoList jobLogInforList = getScoringTaskInterface()
						.getJobLogInfoByJobUUID(scoringTask.getUuid());
				List<JobLogInfoDTO> logs = jobLogInforList.getJobLogInfo();

				// With logs, a live IN_PROGRESS status wins. Otherwise the first log decides:
				// error flags, or output location and revision both "MM_JOB_NA" with no output
				// WebDAV id, give "FAILD"; warnings give "WARNING"; anything else gives
				// "Completed". Without logs the status is IN_PROGRESS or NOT_RUN.
				if (logs.size() > 0) {
					scoringTask.logs = logs;
					JobLogInfoDTO log = logs.get(0);

					status = getScoringTaskInterface().getTaskStatus(scoringTask.getId());
					if (status != null && status.equals("IN_PROGRESS")) {
						scoringTask.status = "IN_PROGRESS";
					} else {
						// "MM_JOB_NA" is the marker updateScoringJobLog writes when a job has no
						// output, so a finished run that produced nothing is reported as failed.
						if (log.isSasError() || log.isAppError() || ("MM_JOB_NA".equals(log.getOutputLocation())
								&& "MM_JOB_NA".equals(log.getOutputRevision()) && log.getOutputWebDavId() == null)) {
							scoringTask.status = "FAILD";
						} else {
							if (log.isSasWarning()) {
								scoringTask.status = "WARNING";
							} else {
								scoringTask.status = "Completed";
							}
						}
						// The end date comes from the first log's stop time only when the task is
						// not in progress.
						scoringTask.endDate = log.getStopTime();
					}
				} else {
					status = getScoringTaskInterface().getTaskStatus(scoringTask.getId());
					if (status != null && status.equals("IN_PROGRESS")) {
						scoringTask.status = "IN_PROGRESS";
					} else {
						scoringTask.status = "NOT_RUN";
					}
				}
				Map<String, Object> props = getScoringTaskInterface().getAllPropertiesMap(scoringTask.getId());
				Map<String, Object> specialProps = (Map<String, Object>) props.get("special");

				Iterator<String> iter = specialProps.keySet().iterator();
				while (iter.hasNext()) {
					PropertiesDTO property = new PropertiesDTO();
					String key = iter.next();
					specialProps.get(key);
					property.setKey(key);
					property.setValue(specialProps.get(key));
					scoringTask.properties.add(property);

					// The task is flagged as a test when the stored execution type equals
					// ScoringTaskType.TEST; NumberOfObs is then added as an extra property.
					if ("ScoringTaskExecutionType".equals(key)) {
						scoringTask.isTest = specialProps.get(key).equals(ScoringTaskType.TEST);
					}
				}
				if (scoringTask.isTest) {
					String nobs = getScoringTaskInterface().getNumberOfObs(scoringTask.getId());
					PropertiesDTO property = new PropertiesDTO();
					property.setKey("NumberOfObs");
					property.setValue(nobs);
					scoringTask.properties.add(property);
				}

				// Must run after the special properties have been appended, because it reads the
				// dataset names and flags from scoringTask.properties.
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
		return rtnVal;
	}

	/**
	 * Returns false at the first output column that has no non-empty mapping entry, and true
	 * otherwise, including for a table without columns. The output table is first looked up by
	 * repository key. Failing that, it is resolved as "library.table", with ":sas-library"
	 * appended when it does not come from the metadata server; for example "LIB.OUT:sas-library".
	 */
	public boolean checkOutputTableMapping(String id) throws Exception {
		boolean maped = true;
		TableDTO tableDTO = null;
		String key = getScoringTaskInterface().getOutputDSKey(id);
		PhysicalTableServiceInterface tableService = ServiceClientFactory.getPhysicalTableService();
		tableDTO = tableService.getTableDTOByRepoId(key);
		if (tableDTO == null) {
			String libraryName = getScoringTaskInterface().getOutputLibraryName(id);
			String tableName = getScoringTaskInterface().getOutputDSName(id);
			boolean isFromMetadata = getScoringTaskInterface().isOutputDSFromMetadataServer(id);
			ServiceClientFactory.getRemoteModelManagementService();
			String dataSource = libraryName + "." + tableName;
			if (!isFromMetadata) {
				dataSource += ":sas-library";
			}
			tableDTO = getModelManagementService().getPhysicalTableDTO(dataSource);
		}

		Map<String, ColumnDTO> vars = tableDTO.getColumns();

		Iterator<?> iter = vars.keySet().iterator();

		while (iter.hasNext()) {
			ColumnDTO column = vars.get(iter.next());
			String mappingColumn = getScoringTaskInterface().findOutputDataMapEntry(id, column.getName());
			if (mappingColumn == null || "".equals(mappingColumn)) {
				return false;
			}
		}
		return maped;
	}

	@Override
	public Map<String, String> getModelProjectVarMap(String modelId) throws RemoteException, ServiceException {
		return getModelService().getModelProjectVarMap(modelId);
	}

	/**
	 * Reads six dataset properties from dto.properties and builds the input and output dataset
	 * ids. An id gets the ":sas-library" suffix when its from-metadata flag is false. For example,
	 * library "LIB", table "OUT" and flag false give "LIB.OUT:sas-library". Missing names stay ""
	 * and missing flags stay false, giving ".:sas-library". The flag values must be Boolean, and
	 * dto.model must be set for the variable map lookup.
	 */
	public ScoringTaskDTO getProjectScoringOutputVars(ScoringTaskDTO dto) throws Exception {
		String outputTableName = "";
		String libraryName = "";
		Boolean isMetadataServer = false;
		String inputTableName = "";
		String inputlibraryName = "";
		Boolean inputisMetadataServer = false;

		List<PropertiesDTO> properties = dto.properties;
		for (PropertiesDTO value : properties) {
			if (value.key.equals("OutputDSName")) {
				outputTableName = (String) value.value;
			} else if (value.key.equals("OutputDSLibraryName")) {
				libraryName = (String) value.value;
			} else if (value.key.equals("OutputDSFromMetadataServer")) {
				isMetadataServer = (Boolean) value.value;
			} else if (value.key.equals("InputDSName")) {
				inputTableName = (String) value.value;
			} else if (value.key.equals("InputDSLibraryName")) {
				inputlibraryName = (String) value.value;
			} else if (value.key.equals("InputDSFromMetadataServer")) {
				inputisMetadataServer = (Boolean) value.value;
			}
		}
		String outputDS = !isMetadataServer
				? libraryName + "." + outputTableName + ":" + "sas-library"
				: libraryName + "." + outputTableName;
		String inputDS = !inputisMetadataServer
				? inputlibraryName + "." + inputTableName + ":" + "sas-library"
				: inputlibraryName + "." + inputTableName;
		// Both variable lists are read from the column metadata of the datasets; the
		// model-to-project variable map is stored alongside them on the same DTO, which is
		// returned.
		Variable[] outputVar = getProjectScoringOutputVars(outputDS);
		dto.projScoringOutputVariables = Arrays.asList(outputVar);

		Variable[] inputVar = getProjectScoringOutputVars(inputDS);
		dto.projScoringInputVariables = Arrays.asList(inputVar);

		Map<String, String> mapVars = getModelService().getModelProjectVarMap(dto.model.getId());
		dto.modelProjMapVariables = mapVars;
		return dto;
	}

	@Override
	public List<String> getDashboardStyle() throws RemoteException, ServiceException {
		return Arrays.asList(getModelManagementService().getDashboardStyle());
	}

	public List<Variable> getVarsByDS(String id) throws Exception {
		return Arrays.asList(getProjectScoringOutputVars(id));
	}

	/**
	 * Converts a dataset's column map into Variable objects in the map's iteration order. Each
	 * column length becomes its decimal string, so 8 becomes "8".
	 */
	private Variable[] getProjectScoringOutputVars(String id) throws Exception {
		Map<String, ColumnDTO> columns = getModelManagementService().getColumns(id);

		List<Variable> vars = new ArrayList<Variable>();

		Iterator<?> iter = columns.keySet().iterator();

		while (iter.hasNext()) {
			ColumnDTO column = columns.get(iter.next());
			Variable var = new Variable();
			var.setName(column.getName());
			var.setLength(Integer.toString(column.getSasColumnLen()));
			var.setType(column.getSasColumnType());
			var.setDescription(column.getDescription());
			vars.add(var);
		}
		return vars.toArray(new Variable[vars.size()]);
	}

	/**
	 * The created task starts as NOT_RUN and gets its special properties, a NumberOfObs entry for
	 * test tasks and its variable lists. The test and high-performance flags are copied from the
	 * input DTO because the returned object comes from the repository.
	 */
	@Override
	public MetadataDTO createScoringTask(ScoringTaskDTO dto) throws Exception {
		ScoringTaskDTO scoringTaskDTO = (ScoringTaskDTO) getMMRepositoryService().createScoringTask(dto);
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
		}
		if (dto.isTest) {
			String nobs = getScoringTaskInterface().getNumberOfObs(scoringTaskDTO.getId());
			PropertiesDTO property = new PropertiesDTO();
			property.setKey("NumberOfObs");
			property.setValue(nobs);
			scoringTaskDTO.properties.add(property);
		}
		getProjectScoringOutputVars(scoringTaskDTO);
		scoringTaskDTO.isTest = dto.isTest;
		scoringTaskDTO.isHPUsed = dto.isHPUsed;
		return scoringTaskDTO;
	}

	/**
	 * Stores the mapping and reports whether every output column is now mapped, using the same
	 * check as checkOutputTableMapping on the scoring task service.
	 */
	@Override
	public boolean setOutputDataMap(String taskId, List<String> mapFrom, List<String> mapTo)
			throws RemoteException, ServiceException {
		getScoringTaskInterface().setOutputDataMap(taskId, mapFrom, mapTo);
		return getScoringTaskInterface().checkOutputTableMapping(taskId);
	}

	/**
	 * Runs the scoring job synchronously and writes the result onto the passed task. The job DTO
	 * is filled like getScoringJobDTO and tagged as a scoring action. The task is marked
	 * IN_PROGRESS, the job is deployed and awaited, and the job log is stored. The first log
	 * summary then sets FAILD, WARNING or Completed, and each of these is also persisted through
	 * setTaskStatus.
	 */
	@Override
	public ScoringTaskDTO runScoringTask(ScoringTaskDTO task) throws RemoteException, ServiceException,
			MMServiceException {
		String taskId = task.getId();
		MmJobDTO jobDto = getModelManagementService().getScoringJobCode(taskId);
		ScoringTaskDTO scoringTask = getScoringTaskInterface().getScoringTask(taskId);
		jobDto.setJobName(scoringTask.getName());
		jobDto.setJobUuid(scoringTask.getUuid());
		jobDto.setVersionName(scoringTask.model.versionName);
		com.ralnoro.modelmanager.domain.VersionDTO version = getVersionService().getVersion(scoringTask.model.versionId);
		jobDto.setVersionUuid(version.getUuid());
		jobDto.setProjectName(scoringTask.model.projectName);
		ProjectDTO project = getProjectService().getProjectDTOByProjectId(scoringTask.model.projectId);
		jobDto.setProjectUuid(project.getUuid());
		Object serverPro = getProperty("ServerName", getScoringTaskInterface().getProperties(taskId));
		jobDto.setWorkspaceServer((String) serverPro);
		jobDto.setWebDavID(scoringTask.getId());
		jobDto.setWebDavPath(scoringTask.getSmmPath());
		jobDto.setActionType(MMJobConstants.ACTION_TYPE_SCORING);
		// The status is stored before the blocking deploy, so getScoringTasksList reports the task
		// as IN_PROGRESS while the job runs.
		getScoringTaskInterface().setTaskStatus(scoringTask.getId(), "IN_PROGRESS");
		MmJobStatus status = getScoringTaskInterface().deployMMScoringJobImmediateWait(jobDto);
		MmJobDTO updateScoringJobLog = updateScoringJobLog(status, scoringTask);
		task.endDate = status.getEndDate();
		task.status = status.getJobStatus();

		List<MmLogSummary> logSummaryList = status.getLogSummary();
		// With no log summary, task.status keeps the job status string returned by the scheduler
		// and nothing further is persisted.
		if (logSummaryList.size() > 0) {
			MmLogSummary logSummary = logSummaryList.get(0);
			if (logSummary != null) {
				if (logSummary.isSASErrors() || status.getErrorMessage() != null
						|| logSummary.isApplicationErrors()) {
					task.status = "FAILD";
					getScoringTaskInterface().setTaskStatus(scoringTask.getId(), "FAILD");
				} else {
					if (logSummary.isSASWarnings()) {
						task.status = "WARNING";
						getScoringTaskInterface().setTaskStatus(scoringTask.getId(), "WARNING");
					} else {
						task.status = "Completed";
						getScoringTaskInterface().setTaskStatus(scoringTask.getId(), "Completed");
					}
				}
			}
		}

		// Logs are read after updateScoringJobLog has stored the entry for this run.
		JobLogInfoList jobLogInforList = getScoringTaskInterface().getJobLogInfoByJobUUID(scoringTask.getUuid());
		List<JobLogInfoDTO> logs = jobLogInforList.getJobLogInfo();
		if (logs.size() > 0) {
			task.logs = logs;
		}

		task.errorMessage = status.getErrorMessage();
		// Applies only to a job reported Completed with a null or empty error message; the
		// decision uses the "MM_JOB_NA" markers set by updateScoringJobLog.
		if ("Completed".equalsIgnoreCase(status.getJobStatus()) && ("".equals(task.errorMessage)
				|| task.errorMessage == null)) {
			// a completed job without any output is reported as an encoding failure
			if ("MM_JOB_NA".equals(updateScoringJobLog.getOutputVersion())
					&& "MM_JOB_NA".equals(updateScoringJobLog.getOutputLocation())) {
				task.status = "FAILD";
				task.errorMessage = "encodingError";
			}
		}
		return task;
	}

	@Override
	public String getModelScoringCode(String modelId) throws RemoteException, ServiceException {
		return getModelService().getSourceCodeAsString(modelId);
	}

	/**
	 * For a Completed job, the stored log record is fetched and any missing log or output location
	 * or version is set to "MM_JOB_NA". For other statuses a new record is built with all four set
	 * to that marker. Job id, name, status, dates, task id and path, and the first log summary's
	 * flags are then copied in and the record is saved.
	 */
	private MmJobDTO updateScoringJobLog(MmJobStatus jobStatus, ScoringTaskDTO dto)
			throws MMServiceException, RemoteException, ServiceException {
		MmJobDTO jobLog = null;
		if ("Completed".equalsIgnoreCase(jobStatus.getJobStatus())) {
			jobLog = getModelManagementService().updateScoringJobLog(dto.getId(), jobStatus);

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
		} else {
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
		if (logSummaryList.size() > 0) {
			MmLogSummary logSummary = logSummaryList.get(0);
			if (logSummary != null) {
				jobLog.setLogSummary(new MmLogSummary());
				jobLog.getLogSummary().setApplicationErrors(logSummary.isApplicationErrors());
				jobLog.getLogSummary().setApplicationMessages(logSummary.isApplicationMessages());
				jobLog.getLogSummary().setSASErrors(logSummary.isSASErrors());
				jobLog.getLogSummary().setSASWarnings(logSummary.isSASWarnings());
			}
		}
		getScoringTaskInterface().updateJobLog(jobLog);

		return jobLog;
	}

	/**
	 * Scans the keys and returns the value of the first key equal to the given one, or null when
	 * none matches; for example, key "ServerName" in {ServerName=ws1} returns "ws1".
	 */
	private Object getProperty(String key, Map<String, Object> map) {
		Iterator<String> iter = map.keySet().iterator();
		while (iter.hasNext()) {
			String iterkey = iter.next();
			if (iterkey.equals(key)) {
				return map.get(key);
			}
		}
		return null;
	}

	@Override
	public String getPreCode(String id) throws RemoteException, ServiceException {
		return getScoringTaskInterface().getPreCode(id);
	}

	@Override
	public String getPostCode(String id) throws RemoteException, ServiceException {
		return getScoringTaskInterface().getPostCode(id);
	}

	/**
	 * A missing file or an unsupported encoding becomes a RemoteException whose message names the
	 * location as id + "/" + fileName.
	 */
	@Override
	public String getTextFileAsString(String id, String fileName) throws RemoteException, ServiceException {
		try {
			return getFolderService().getTextFileAsString(id, fileName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new RemoteException("Could not load file at path: " + id + "/" + fileName, e);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new RemoteException("Could handle encoding of file at path: " + id + "/" + fileName, e);
		}
	}

	@Override
	public String getSASLog(String id) throws RemoteException, ServiceException {
		return getScoringTaskInterface().getSASLog(id);
	}

	@Override
	public String getSASOutput(String id) throws RemoteException, ServiceException {
		return getScoringTaskInterface().getSASOutput(id);
	}

	@Override
	public MetadataDTO getmetadataDTO(String sbip) throws RemoteException, ServiceException {
		return getMMRepositoryService().getObjectByPath(sbip);
	}

	/**
	 * Converts the UI schedule into a trigger event and schedules the project's performance
	 * monitor folder on the selected scheduling and batch servers. The summary is read from the
	 * property map the service returns.
	 */
	@Override
	public ScheduleSummaryVO createPerformanceScheduler(PerformanceMonitorTaskDTO taskDto, String projectId,
			SchedulingServersDTO schedulingServers, ScheduleVO scheduleVO) throws RemoteException, ServiceException {
		String performanceFolderId = getProjectService().getPerformanceMonitorFolder(projectId).getId();
		TriggerEventInfo triggerEvent = getTriggerEventInfoFromVO(scheduleVO);
		Map<String, String> scheduleProps = getPerformanceMonitorTaskService().createPerformanceScheduler(
				performanceFolderId, schedulingServers.getPath(), schedulingServers.getSelectedSchedulingServer(),
				schedulingServers.getSelectedBatchServer(), triggerEvent);
		ScheduleSummaryVO summaryVO = getScheduleSummary(scheduleProps);
		return summaryVO;
	}

	@Override
	public ScheduleSummaryVO getScheduleProperties(String projectId) throws RemoteException, ServiceException {
		String performanceFolderId = getProjectService().getPerformanceMonitorFolder(projectId).getId();
		Map<String, String> scheduleProps = getPerformanceMonitorTaskService()
				.getScheduleProperties(performanceFolderId);
		ScheduleSummaryVO summaryVO = getScheduleSummary(scheduleProps);
		return summaryVO;
	}

	@Override
	public void deletePerformanceSchedule(String projectId) throws RemoteException, ServiceException {
		String performanceFolderId = getProjectService().getPerformanceMonitorFolder(projectId).getId();
		getPerformanceMonitorTaskService().deletePerformanceSchedule(performanceFolderId);
	}

	/**
	 * Builds the scoring job DTO first, because the schedule is created for that job rather than
	 * for a bare task id.
	 */
	@Override
	public ScheduleSummaryVO createScoringScheduler(String scoringTaskId, SchedulingServersDTO schedulingServers,
			ScheduleVO scheduleVO) throws RemoteException, ServiceException {
		TriggerEventInfo triggerEvent = getTriggerEventInfoFromVO(scheduleVO);
		MmJobDTO scoringJob = getScoringJobDTO(scoringTaskId);
		Map<String, String> scheduleProps = getScoringTaskInterface().createSchedule(scoringTaskId, scoringJob,
				schedulingServers.getPath(), schedulingServers.getSelectedSchedulingServer(),
				schedulingServers.getSelectedBatchServer(), triggerEvent);
		ScheduleSummaryVO summaryVO = getScheduleSummary(scheduleProps);
		return summaryVO;
	}

	@Override
	public ScheduleSummaryVO getScoringScheduleProperties(String scoringTaskId) throws RemoteException, ServiceException {
		// No schedule properties returns null; deleteScoringTest relies on that null to skip the
		// schedule delete.
		Map<String, String> scheduleProps = getScoringTaskInterface().getSchedulingProperties(scoringTaskId);
		if (scheduleProps == null) {
			return null;
		}
		ScheduleSummaryVO summaryVO = getScheduleSummary(scheduleProps);
		return summaryVO;
	}
	
	@Override
	public String deleteScoringTest(String scoringTaskId) throws RemoteException, ServiceException {
		ScheduleSummaryVO summaryVo = getScoringScheduleProperties(scoringTaskId);
		// The schedule is deleted only when a summary exists and neither job id nor job name
		// equals the empty string; a null id or name passes this test.
		if (summaryVo != null && !"".equals(summaryVo.getJobId()) && !"".equals(summaryVo.getJobName())) {
			deleteScoringSchedule(scoringTaskId);
		}
		return deleteObjectById(scoringTaskId);
	}

	@Override
	public void deleteScoringSchedule(String scoringTaskId) throws RemoteException, ServiceException {
		getScoringTaskInterface().deleteSchedule(scoringTaskId);
	}
	
	/**
	 * Any exception from the retrain service, checked or not, is logged and rethrown as
	 * ServiceException.
	 */
	@Override
	public ScheduleSummaryVO createRetrainScheduler(String projectId, SchedulingServersDTO schedulingServers,
			ScheduleVO scheduleVO) throws RemoteException, ServiceException {
		TriggerEventInfo triggerEvent = getTriggerEventInfoFromVO(scheduleVO);
		Map<String, String> scheduleProps = null;
		try {
			scheduleProps = getModelRetrainInterface().createSchedule(projectId, schedulingServers.getPath(),
					schedulingServers.getSelectedSchedulingServer(), schedulingServers.getSelectedBatchServer(),
					triggerEvent);
		} catch (Exception e) {
			logger.error(e);
			throw new ServiceException(e);
		}
		ScheduleSummaryVO summaryVO = getScheduleSummary(scheduleProps);
		return summaryVO;
	}
	
	/**
	 * Converts a schedule VO from the UI into a scheduler trigger event.
	 * @param scheduleVO
	 * @return
	 */
	public TriggerEventInfo getTriggerEventInfoFromVO(ScheduleVO scheduleVO) {
		TriggerEventInfo triggerEvent = new TriggerEventInfo();
		ScheduleDO scheduleDO = new ScheduleDO();
		try {
			scheduleDO.updateFromVO(scheduleVO, null);
			List<ScheduleDateDO> scheduleDates = null;
			if (scheduleDO.isTerminating()) {
				scheduleDates = ScheduleHelper.getScheduledExecutionsDateList(scheduleDO);
				scheduleDO.setCurrentScheduleDates(scheduleDates);
			}
			TimeEventInfo timeEvent = ScheduleHelper.convertScheduleToTimeEventInfo(scheduleDO);
			triggerEvent.setTimeEventDataBinding(timeEvent);
			triggerEvent.setTypeDataBinding("TimeEvent");	
			triggerEvent.setNameDataBinding(timeEvent.toStringShortDesc(Locale.getDefault()));	
		}catch (Exception e) {
			logger.error(e);
		}
		return triggerEvent;
	}

	@Override
	public ScheduleSummaryVO getRetrainScheduleProperties(String projectId) throws RemoteException, ServiceException {
		Map<String, String> scheduleProps = getModelRetrainInterface().getSchedulingProperties(projectId);
		ScheduleSummaryVO summaryVO = getScheduleSummary(scheduleProps);
		return summaryVO;
	}

	@Override
	public void deleteRetrainSchedule(String projectId) throws RemoteException, ServiceException {
		getModelRetrainInterface().deleteSchedule(projectId);
	}

	/**
	 * Assembles the job DTO from the task, its model's version and project, and the task's
	 * ServerName property, which becomes the workspace server; that property must be a String or
	 * absent.
	 */
	private MmJobDTO getScoringJobDTO(String scoringTaskId) throws RemoteException, ServiceException {
		MmJobDTO jobDto = getModelManagementService().getScoringJobCode(scoringTaskId);
		ScoringTaskDTO scoringTask = getScoringTaskInterface().getScoringTask(scoringTaskId);
		jobDto.setJobName(scoringTask.getName());
		jobDto.setJobUuid(scoringTask.getUuid());
		jobDto.setVersionName(scoringTask.model.versionName);
		com.ralnoro.modelmanager.domain.VersionDTO version = getVersionService().getVersion(scoringTask.model.versionId);
		jobDto.setVersionUuid(version.getUuid());
		jobDto.setProjectName(scoringTask.model.projectName);
		ProjectDTO project = getProjectService().getProjectDTOByProjectId(scoringTask.model.projectId);
		jobDto.setProjectUuid(project.getUuid());
		Object serverPro = getProperty("ServerName", getScoringTaskInterface().getProperties(scoringTaskId));
		jobDto.setWorkspaceServer((String) serverPro);
		jobDto.setWebDavID(scoringTask.getId());
		jobDto.setWebDavPath(scoringTask.getSmmPath());
		return jobDto;
	}

	/**
	 * Maps the scheduler's property keys onto the summary fields; a missing key leaves its field
	 * null. scheduleProps must not be null.
	 */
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

	/**
	 * Version documents and resources are labelled with versionName, and project-level files with
	 * an empty version name, in that order.
	 */
	@Override
	public List<AttachmentVO> findAttachments(String projectId, String versionId, String versionName)
			throws RemoteException, ServiceException {
		List<MetadataDTO> documents = getVersionService().getDocumentFolderFileList(versionId);
		List<MetadataDTO> resources = getVersionService().getResourceFolderFileList(versionId);
		List<MetadataDTO> projectDocs = getProjectService().getProjectParentFileList(projectId);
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
		return attachments;
	}

	/**
	 * The location is the SMM path before the first occurrence of the file name. For example,
	 * "/P/1.0/Documents/spec.pdf" with name "spec.pdf" gives "/P/1.0/Documents/". When the name is
	 * absent or starts the path, the whole path is used.
	 */
	private AttachmentVO getAttachmentVO(MetadataDTO meta, String versionName) {
		AttachmentVO attachment = new AttachmentVO();
		attachment.name = meta.getName();
		attachment.creator = meta.getOwner();
		attachment.createdOn = meta.getCreationDate();
		attachment.url = meta.getEntityUrl();
		String smmPath = meta.getSmmPath();
		int index = smmPath.indexOf(attachment.name);
		if (index > 0) {
			attachment.location = smmPath.substring(0, index);
		} else {
			attachment.location = meta.getSmmPath();
		}
		attachment.version = versionName;
		attachment.mmDavId = meta.getId();
		return attachment;
	}

	@Override
	public List<AggregatedReportDTO> getAggregatedReports(String path) throws RemoteException, ServiceException {
		List<AggregatedReportDTO> rtnVal = null;
		// Returns null unless the path names a project.
		if (verifyFolderType(path, "Project")) {
			rtnVal = getProjectService().getAggregatedReports(path);
		}
		return rtnVal;
	}

	@Override
	public Map<String, Object> createAggregatedReportDefinition(String id, String name, String desc, String format,
			String header, List<String> docList) throws RemoteException, ServiceException {
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			result = getAggregatedReportDefineInterface().createAndExecuteAggregatedReportDefinition(id, name, desc,
					format, header, docList);
		} catch (ServiceException e) {
			// A duplicate report name returns a map holding "log" = "ItemAlreadyExistsException"
			// instead of throwing; every other service failure is rethrown unchanged.
			if (e.getCause() instanceof ItemAlreadyExistsException) {
				result.put("log", "ItemAlreadyExistsException");
			} else {
				throw e;
			}
		}
		return result;
	}

	@Override
	public String getAggregatedReportUrl(AggregatedReportDTO aggregateReport) throws RemoteException, ServiceException {
		String id = aggregateReport.getId().substring(0, aggregateReport.getId().indexOf("("));
		id += "/Output(" + "AggregatedReportOutput" + ")";
		List<MetadataDTO> outputFile = getFolderService().getContentItems(id, false);
		if (outputFile == null || outputFile.size() == 0) {
			return "";
		} else {
			// PDF and RTF return the first output item; HTML prefers the item named
			// "aggregated.zip" and falls back to the first one; any other format and an empty
			// output folder return "".
			if (aggregateReport.getFormat().equals("PDF")) {
				return outputFile.get(0).getEntityUrl();
			} else if (aggregateReport.getFormat().equals("HTML")) {
				for (MetadataDTO metadata : outputFile) {
					if (metadata.getName().equals("aggregated.zip")) {
						return metadata.getEntityUrl();
					}
				}
				return outputFile.get(0).getEntityUrl();
			} else if (aggregateReport.getFormat().equals("RTF")) {
				return outputFile.get(0).getEntityUrl();
			} else {
				return "";
			}

		}
	}

	@Override
	public List<MetadataDTO> getAllItemsForWFTasks() throws ServiceException, RemoteException {
		List<MetadataDTO> metaList = new ArrayList<MetadataDTO>();
		// Each project is returned with its full version list, loaded through its resolved SBIP
		// path, so one path lookup and one version query run per project. Project groups follow
		// without versions.
		List<ProjectDTO> projList = getMMRepositoryService().getAllProjectsDTO();
		List<ProjectGroupDTO> pgList = getMMRepositoryService().getAllProjectGroupsDTO();
		for (ProjectDTO dto : projList) {
			String projPath = getSbipPathfromUUID(dto.getUuid());
			List<com.ralnoro.modelmanager.domain.VersionDTO> versions = getProjectService().getVersions(projPath);
			dto.setVersions(versions);
			metaList.add(dto);
		}
		for (ProjectGroupDTO dto : pgList) {
			metaList.add(dto);
		}
		return metaList;
	}

	@Override
	public void setPreCode(String id, String code) throws ServiceException, RemoteException {
		// After storing the code, the task's metadata object is updated; setPostCode follows the
		// same order.
		getScoringTaskInterface().setPreCode(id, code);
		getMetadataService().update(id);
	}

	@Override
	public void setPostCode(String id, String code) throws ServiceException, RemoteException {
		getScoringTaskInterface().setPostCode(id, code);
		getMetadataService().update(id);
	}

	@Override
	public String createTrainSummaryReport(String versionID, List<String> selectColumns, String name, String desc,
			String format, String style, ReportTemplateDTO template, List<ReportPropertyDTO> properties)
			throws ServiceException, RemoteException {
		// The last property named "DefaultTrainTable" gives the training table. The dataset
		// summary is generated before the report runs, and the report is created with an empty
		// model list.
		String defaultNDS = "";
		for (ReportPropertyDTO proDto : properties) {
			if (proDto.name.equals("DefaultTrainTable")) {
				defaultNDS = proDto.value;
			}
		}
		getVersionService().genarateDatasetSummary(versionID, selectColumns, defaultNDS);
		List<MetadataDTO> models = new ArrayList<MetadataDTO>();
		return createReport(models, name, desc, versionID, template, format, style, properties);
	}

	@Override
	public void updateProjectGroup(ProjectGroupDTO portfolio) throws RemoteException, ServiceException {
		Map<String, String> generalProps = getGeneralProperties(portfolio);
		getFolderService().setGeneralProperties(portfolio.getId(), generalProps);
	}

	@Override
	public boolean checkVersionFrozen(ProjectDTO project) throws ServiceException, RemoteException {
		// True as soon as any version is frozen. Each version must carry the "mmVersion" attribute
		// that getVersions stores.
		List<VersionDTO> versions = loadVersionsByProjectID(project.getId());
		for (VersionDTO version : versions) {
			com.ralnoro.modelmanager.domain.VersionDTO mmVersion = (com.ralnoro.modelmanager.domain.VersionDTO) version.customAttributes
					.get("mmVersion");
			if (mmVersion.getIsFrozen()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Loads the project's versions and adds four custom attributes to each. "isChampion" is true
	 * when the version's champion model id equals the project's champion model UUID.
	 * "approvalState" is "APPROVED" when an active workflow state is active and APPROVED,
	 * otherwise "". "instanceStatus" and "instanceType" come from the active workflow instance, or
	 * are "" without one.
	 */
	@Override
	public List<VersionDTO> loadVersionsByProjectID(String projectID) throws ServiceException, RemoteException {
		ProjectDTO project = getProjectService().getProjectDTOByProjectId(projectID);
		List<VersionDTO> versions = getVersions(projectID, "MM_PROJECT");
		// getVersions answers null for an unsupported type or a failed load, which is turned into
		// a ServiceException here.
		if (versions == null) {
			throw new ServiceException("Could not load versions of project " + projectID);
		}
		for (VersionDTO version : versions) {
			com.ralnoro.modelmanager.domain.VersionDTO mmVersion = (com.ralnoro.modelmanager.domain.VersionDTO) version.customAttributes
					.get("mmVersion");
			if (mmVersion.getChampionModelId() != null
					&& mmVersion.getChampionModelId().equals(project.getChampionModelUuid())) {
				version.customAttributes.put("isChampion", true);
			} else {
				version.customAttributes.put("isChampion", false);
			}
			InstanceInformationDTO workflowInfo = dcmWorkflowFacade
					.getActiveInstanceInformationForObjectVersion(project.getUuid(), mmVersion.getUuid(), "MM_PROJECT");
			if (workflowInfo != null) {
				if (workflowInfo.getActiveStates() != null && workflowInfo.getActiveStates().size() > 0) {
					boolean isApproved = false;
					for (WorkflowObjectStateDTO activeState : workflowInfo.getActiveStates()) {
						if (activeState.getStateActive() && activeState.getObjectState().equals("APPROVED")) {
							isApproved = true;
							break;
						}
					}
					if (isApproved) {
						version.customAttributes.put("approvalState", "APPROVED");
					} else {
						version.customAttributes.put("approvalState", "");
					}
				} else {
					version.customAttributes.put("approvalState", "");
				}
				version.customAttributes.put("instanceStatus", workflowInfo.getStatus());
				version.customAttributes.put("instanceType", workflowInfo.getInstanceType());
			} else {
				version.customAttributes.put("approvalState", "");
				version.customAttributes.put("instanceStatus", "");
				version.customAttributes.put("instanceType", "");
			}
		}
		return versions;
	}

	/**
	 * Wraps the project's versions as workflow-facing version DTOs. objectSk must be a String
	 * project id or a ProjectDTO; a ProjectDTO also receives the loaded list. Returns null for a
	 * type other than "MM_PROJECT" or "MM_MODEL" and on remote or service failure.
	 */
	public List<VersionDTO> getVersions(Object objectSk, String objectType) {
		List<com.ralnoro.modelmanager.domain.VersionDTO> mmVersions = null;
		List<VersionDTO> versions = new ArrayList<VersionDTO>();
		if (!canProvideForType(objectType)) {
			return null;
		}
		try {
			if (objectSk instanceof String) {
				mmVersions = loadProjectVersions(objectSk.toString());
			} else if (objectSk instanceof ProjectDTO) {
				mmVersions = loadProjectVersions(((ProjectDTO) objectSk).getId());
				((ProjectDTO) objectSk).setVersions(mmVersions);
			}
		} catch (RemoteException ex) {
			return null;
		} catch (ServiceException ex) {
			return null;
		}
		// The version name becomes id and the repository id becomes versionSk. The frozen flag
		// becomes finalized, and the owner fills both createdBy and modifiedBy. The source DTO is
		// kept under "mmVersion" for the callers that read it back.
		for (com.ralnoro.modelmanager.domain.VersionDTO mmVersion : mmVersions) {
			VersionDTO version = new VersionDTO();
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

			version.customAttributes = new HashMap<String, Object>();
			version.customAttributes.put("mmVersion", mmVersion);
			versions.add(version);
		}
		return versions;
	}

	public List<com.ralnoro.modelmanager.domain.VersionDTO> loadProjectVersions(String projectId)
			throws RemoteException, ServiceException {

		List<com.ralnoro.modelmanager.domain.VersionDTO> existingVersions = getProjectService().getVersions(projectId);

		return existingVersions;
	}

	/**
	 * Creates the version folder under the project and converts the returned repository object
	 * with VersionDelegate.
	 */
	public com.ralnoro.modelmanager.domain.VersionDTO createProjectVersion(com.ralnoro.modelmanager.domain.VersionDTO versionDesc,
			String projectId) throws RemoteException, ServiceException {
		VersionInterface version = getMMRepositoryService().createVersionInterface(versionDesc.getName(),
				versionDesc.getDescription(), projectId);
		com.ralnoro.modelmanager.domain.VersionDTO rtnVersion = new com.ralnoro.modelmanager.domain.VersionDTO();
		VersionDelegate.fillInDTO(version, rtnVersion);
		return rtnVersion;
	}

	/**
	 * objectSK must be the model UUID. The version counts before and after are recorded; for
	 * example, a model with 3 versions records 3 and 4.
	 */
	public ModelVersionDTO createModelVersion(VersionDTO versionDesc, String modelId)
			throws RemoteException, ServiceException {
		ModelDTO model = getModelByUUID((String) versionDesc.objectSK);
		int versionSize = 0;
		if (model.getVersions() != null)
			versionSize = model.getVersions().size();
		ModelVersionDTO modelVersion = modelDAO.createModelVersion(modelId, model, versionDesc);
		modelService.recorderChangedModelVersion((String) versionDesc.objectSK, versionSize, versionSize + 1);
		return modelVersion;
	}

	public void updateProjectVersion(com.ralnoro.modelmanager.domain.VersionDTO version, String projectId)
			throws RemoteException, ServiceException {
		getProjectService().getVersions(projectId);

		boolean deleteChampionModel = false;

		// Only the general properties of the version are written; the version list read first is
		// not used further here.
		Map<String, String> generalProps = getGeneralProperties(version);
		getFolderService().setGeneralProperties(version.getId(), generalProps);
		if (deleteChampionModel) {
			getProjectService().unsetChallengerModels(projectId);
		}

	}

	/**
	 * Handles three cases. An existing versionSk updates the project version and freezes or
	 * unfreezes only when the stored state differs from finalized. No versionSk with "MM_PROJECT"
	 * creates a project version and copies its id, creator and date back. No versionSk with
	 * "MM_MODEL" creates a model version. finalized must be non-null, and for projects
	 * customAttributes must be present. Service failures are rethrown as RuntimeException.
	 */
	public VersionDTO saveVersion(VersionDTO versionDTO) throws DCMVersionsException {
		com.ralnoro.modelmanager.domain.VersionDTO mmVersion = new com.ralnoro.modelmanager.domain.VersionDTO();
		mmVersion.setDescription(versionDTO.description);
		mmVersion.setCreationDate(versionDTO.createdDate);
		mmVersion.setModificationDate(versionDTO.modifiedDate);
		mmVersion.setOwner(versionDTO.createdBy);
		mmVersion.setIsFrozen(versionDTO.finalized);
		mmVersion.setName(versionDTO.id);
		if (versionDTO.objectType.equals("MM_PROJECT")) {
			mmVersion.setChampionModelId((String) versionDTO.customAttributes.get("championModelId"));
			mmVersion.setEntityKey((String) versionDTO.customAttributes.get("entityKey"));
			mmVersion.setEntityUrl((String) versionDTO.customAttributes.get("entityUrl"));
			mmVersion.setUuid((String) versionDTO.customAttributes.get("uuid"));
		}
		if (versionDTO.versionSk != null) {
			try {
				mmVersion.setId((String) versionDTO.versionSk);
				updateProjectVersion(mmVersion, (String) versionDTO.objectSK);
				if (getVersionService().isFrozen(mmVersion.getId()) != versionDTO.finalized.booleanValue()) {
					if (versionDTO.finalized.booleanValue()) {
						getVersionService().freeze(mmVersion.getId());
					} else {
						getVersionService().unfreeze(mmVersion.getId());
					}
				}
			} catch (ServiceException ex) {
				logger.error("Service exception", ex);
				throw new RuntimeException(ex);
			} catch (RemoteException ex) {
				logger.error("Remote exception", ex);
				throw new RuntimeException(ex);
			}
		} else if (versionDTO.objectType.equals("MM_PROJECT")) {
			try {
				MetadataDTO mmNewVersion = createProjectVersion(mmVersion, (String) versionDTO.objectSK);
				versionDTO.versionSk = mmNewVersion.getId();
				versionDTO.createdBy = mmNewVersion.getOwner();
				versionDTO.createdDate = mmNewVersion.getCreationDate();
				versionDTO.customAttributes.put("mmVersion", mmNewVersion);
			} catch (ServiceException ex) {
				logger.error("Service exception", ex);
				throw new RuntimeException(ex);
			} catch (RemoteException ex) {
				logger.error("Remote excpetion", ex);
				throw new RuntimeException(ex);
			}
		} else if (versionDTO.objectType.equals("MM_MODEL")) {
			ModelVersionDTO mmNewVersion = null;
			try {
				mmNewVersion = createModelVersion(versionDTO, (String) versionDTO.objectSK);
			} catch (RemoteException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			} catch (ServiceException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
			versionDTO.versionSk = mmNewVersion.getId();
			versionDTO.createdBy = mmNewVersion.getOwner();
			versionDTO.createdDate = mmNewVersion.getCreationDate();
		}
		return versionDTO;
	}

	/**
	 * A null objectType throws NullPointerException, since equals is called on it.
	 */
	private Boolean canProvideForType(String objectType) {
		return objectType.equals("MM_PROJECT") || objectType.equals("MM_MODEL");
	}

	public ScoringTaskServiceInterface getScoringTaskInterface() {
		return scoringTaskInterface;
	}

	public void setScoringTaskInterface(ScoringTaskServiceInterface scoringTaskInterface) {
		this.scoringTaskInterface = scoringTaskInterface;
	}

	public ModelManagementServiceInterface getModelManagementService() {
		return modelManagementService;
	}

	public void setModelManagementService(ModelManagementServiceInterface modelManagementService) {
		this.modelManagementService = modelManagementService;
	}

	public void setMMRepositoryService(MMRepositoryServiceInterface inst) {
		this.mMRepositoryService = inst;
	}

	public MMRepositoryServiceInterface getMMRepositoryService() {
		return this.mMRepositoryService;
	}

	public void setContentService(MMContentServiceInterface contentService) {
		this.contentService = contentService;
	}

	public MMContentServiceInterface getContentService() {
		return this.contentService;
	}

	public VersionServiceInterface getVersionService() {
		return this.versionService;
	}

	public void setVersionService(VersionServiceInterface versionService) {
		this.versionService = versionService;
	}

	public ProjectServiceInterface getProjectService() {
		return projectService;
	}

	public void setProjectService(ProjectServiceInterface projectService) {
		this.projectService = projectService;
	}

	public MetadataServiceInterface getMetadataService() {
		return metadataService;
	}

	public void setMetadataService(MetadataServiceInterface mmetadataService) {
		this.metadataService = mmetadataService;
	}

	public ReportServiceInterface getReportService() {
		return reportService;
	}

	public void setReportService(ReportServiceInterface reportService) {
		this.reportService = reportService;
	}

	public MMFolderServiceInterface getFolderService() {
		return folderService;
	}

	public void setFolderService(MMFolderServiceInterface mmFolderService) {
		this.folderService = mmFolderService;
	}

	public DRIndicatorConfigInterface getDRIndicatorConfigService() {
		return dRIndicatorConfigService;
	}

	public void setDRIndicatorConfigService(DRIndicatorConfigInterface mmDRIndicatorConfigService) {
		this.dRIndicatorConfigService = mmDRIndicatorConfigService;
	}

	public AnalyticalModelServiceInterface getModelService() {
		return modelService;
	}

	public void setModelService(AnalyticalModelServiceInterface modelService) {
		this.modelService = modelService;
	}

	public PerformanceMonitorTaskServiceInterface getPerformanceMonitorTaskService() {
		return performanceMonitorTaskService;
	}

	public void setPerformanceMonitorTaskService(
			PerformanceMonitorTaskServiceInterface performanceMonitorTaskService) {
		this.performanceMonitorTaskService = performanceMonitorTaskService;
	}

	public ReportingTaskServiceInterface getReportingTaskService() {
		return reportingTaskService;
	}

	public void setReportingTaskService(ReportingTaskServiceInterface reportingTaskService) {
		this.reportingTaskService = reportingTaskService;
	}

	public Set<String> getAllUserPropertiesForModelInRepo() {
		return modelDAO.getAllUserPropertiesInRepo();
	}

	/**
	 * Converts every stored model record into a model DTO. A failure while converting one record
	 * is printed, and that partly filled DTO is still added.
	 */
	public List<ModelDTO> getAllModels() throws ServiceException {

		List<ModelDavObject> models = modelDAO.findAll();
		List<ModelDTO> modelDTOs = new ArrayList<ModelDTO>();
		for (ModelDavObject rawModel : models) {
			ModelDTO modelDTO = new ModelDTO();
			try {
				modelDTO.setName(rawModel.getName());
				modelDTO.setId(rawModel.getGuid());
				modelDTO.setDescription(rawModel.getDescription());
				modelDTO.setSmmPath(rawModel.getSmmPath());
				modelDTO.setType(rawModel.getType());
				modelDTO.setUuid(rawModel.getGuid());

				modelDTO.algorithm = rawModel.getAlgorithm();
				modelDTO.copiedFrom = rawModel.getCopiedFrom();
				// The creation date is the time of this call, not a value read from the record.
				modelDTO.setCreationDate(new Date());
				modelDTO.expirationDate = rawModel.getExpirationDate();
				modelDTO.setModificationDate(rawModel.getModificationDate());
				modelDTO.function = rawModel.getFunction();
				modelDTO.lastPublished = rawModel.getLastPublished();
				modelDTO.modeler = rawModel.getModeler();
				modelDTO.modelLabel = rawModel.getModelLabel();
				modelDTO.performanceTable = rawModel.getPerformanceTable();
				modelDTO.projectId = rawModel.getProjectId();
				modelDTO.projectName = rawModel.getProjectName();
				modelDTO.projectUUID = rawModel.getProjectUUID();
				modelDTO.scoreCodeType = rawModel.getScoreCodeType();
				modelDTO.scoringTaskInputTable = rawModel.getScoringTaskInputTable();
				modelDTO.scoringTaskOutputTable = rawModel.getScoringTaskOutputTable();
				modelDTO.targetVariable = rawModel.getTargetVariable();
				modelDTO.templateName = rawModel.getTemplateName();
				modelDTO.tool = rawModel.getTool();
				modelDTO.trainTable = rawModel.getTrainTable();
				modelDTO.versionName = rawModel.getVersionName();

				modelDTO.userProperties = new ArrayList<UserPropertyDTO>();
				if (rawModel.getUserProperties() != null)
					for (UserPropertyDTO rawUserProp : rawModel.getUserProperties()) {
						UserPropertyDTO userProp = new UserPropertyDTO();
						userProp.key = rawUserProp.key;
						userProp.value = rawUserProp.value;
						if (rawModel.getUserPropertyTypes() != null)
							for (UserPropertyDTO rawUserType : rawModel.getUserPropertyTypes()) {
								if (rawUserType.key.equals(userProp.key)) {
									userProp.type = rawUserType.value;
								}
							}
						modelDTO.userProperties.add(userProp);
					}
				ArrayList<Variable> inputVars = new ArrayList<Variable>();
				if (rawModel.getModelInput() != null)
					for (UserPropertyDTO rawInputVarDesc : rawModel.getModelInput()) {
						int index = -1;
						String key = rawInputVarDesc.key;
						// keys of the form order<n>_<name> carry the variable position
						if (key.contains("order")) {
							// Example: "order3_AGE" gives index 3 and key "AGE".
							index = Integer.valueOf(key.substring("order".length(), key.indexOf('_')));
							key = key.substring(key.indexOf('_') + 1);
						}
						// The value is split on the literal "|$". The negative limit keeps
						// trailing empty fields, so "a|$b|$c|$d|$" yields five parts with an empty
						// last one and picks the six-argument constructor, while "a|$b|$c|$d"
						// yields four. Fewer than four parts throws
						// ArrayIndexOutOfBoundsException.
						String[] varinfo = rawInputVarDesc.getValue().split("\\|\\$", -2);
						key = Variable.antiMapSpecial(key);
						Variable inputVar = null;
						if (varinfo.length >= 5) {
							inputVar = new Variable(key, varinfo[0], varinfo[1], varinfo[2], varinfo[3], varinfo[4]);
						} else
							inputVar = new Variable(key, varinfo[0], varinfo[1], varinfo[2], varinfo[3]);
						// An index of -1 or one beyond the current size appends; otherwise the
						// variable is inserted there and later ones shift. For example, [X, Y]
						// with index 1 gives [X, new, Y], while index 5 appends.
						if (index == -1 || index > inputVars.size()) {
							inputVars.add(inputVar);
						} else
							inputVars.add(index, inputVar);
					}
				modelDTO.modelInput = inputVars.toArray(new Variable[0]);

				modelDTO.keywords = new ArrayList<String>();
				if (rawModel.getKeywords() != null)
					for (String keyword : rawModel.getKeywords()) {
						modelDTO.keywords.add(keyword);
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
			modelDTOs.add(modelDTO);
		}
		return modelDTOs;
	}

	@Override
	public List<ModelDTO> getAllModelsForProject(String projPath) throws ServiceException {
		String contextPath = projPath.substring(projPath.indexOf("MMRoot/") + "MMRoot/".length());
		contextPath = contextPath.substring(0, contextPath.indexOf("("));
		List<ModelDavObject> models = modelDAO.findByParentPath(contextPath);
		List<ModelDTO> modelDTOs = new ArrayList<ModelDTO>();
		for (ModelDavObject rawModel : models) {
			ModelDTO modelDTO = new ModelDTO();
			try {
				// BeanUtils copies each property that the record can read and the DTO can write,
				// matched by name. A copy failure is printed, and the DTO is added with whatever
				// was copied.
				BeanUtils.copyProperties(modelDTO, rawModel);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			modelDTOs.add(modelDTO);
		}
		return modelDTOs;
	}

	/**
	 * Returns "success" when the service reports the import done, and "Exception " when it does
	 * not. Service failures map to "Exception Model Exist …", "Exception No Permit …" or
	 * "Exception …" by root cause; the import methods below share these prefixes.
	 */
	@Override
	public String importModelFromMetadataServer(String metadataSBIPPath, String VersionID, String newModelName) {
		String message = "";
		boolean importFlag = false;
		try {
			importFlag = modelManagementService.importModelFromMetadataServer(metadataSBIPPath, VersionID,
					newModelName);
			if (importFlag) {
				message = "success";
			} else {
				message = "Exception ";
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			message = "Exception " + e.getMessage();
		} catch (ServiceException e) {
			if (e.getRootException() instanceof ItemAlreadyExistsException) {
				message = "Exception Model Exist " + e.getMessage();
			} else if (e.getRootException() instanceof AuthorizationException) {
				message = "Exception No Permit " + e.getMessage();
			} else {
				message = "Exception " + e.getMessage();
			}
		}
		return message;
	}

	public String importModelFromEMSPK(byte[] spk, String VersionID, String newModelName, String hostnameWithPath) {
		String message = "";
		MetadataDTO metadataDTO = new MetadataDTO();
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			// The package bytes are added under the version with an empty property map. A
			// validation failure produces the prefix "Exception Model Validattion" followed
			// directly by the message.
			metadataDTO = getMMRepositoryService().addModelFromVersion(spk, VersionID, newModelName, map,
					hostnameWithPath);
			if (metadataDTO != null) {
				message = "success";
			} else {
				message = "Exception ";
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			message = "Exception " + e.getMessage();
		} catch (ServiceException e) {
			if (e.getRootException() instanceof ItemAlreadyExistsException) {
				message = "Exception Model Exist " + e.getMessage();
			} else if (e.getRootException() instanceof AuthorizationException) {
				message = "Exception No Permit " + e.getMessage();
			} else {
				message = "Exception " + e.getMessage();
			}
		} catch (ModelValidationException e) {
			message = "Exception Model Validattion" + e.getMessage();
		} catch (IOException e) {
			message = "Exception " + e.getMessage();
		}
		return message;
	}

	@Override
	public String importModelFromPMML(byte[] pmml, String sbipPath, String newModelName, String hostnameWithPath) {
		String message = "";
		try {
			RegisterPmmlModelLog regLog = modelManagementService.addPMMLModel(sbipPath, pmml, newModelName,
					hostnameWithPath);
			// Only a log that reports an error and carries a model path URL yields "Exception "
			// plus the log; any other outcome, including a null log, returns "success".
			if (regLog != null && regLog.hasSASError() && regLog.getModelPathUrl() != null) {
				message = "Exception " + regLog.getLog();
			} else {
				message = "success";
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			message = "Exception " + e.getMessage();
		} catch (ServiceException e) {
			if (e.getRootException() instanceof ItemAlreadyExistsException) {
				message = "Exception Model Exist " + e.getMessage();
			} else if (e.getRootException() instanceof AuthorizationException) {
				message = "Exception No Permit " + e.getMessage();
			} else {
				message = "Exception " + e.getMessage();
			}
		}
		return message;
	}

	@Override
	public String addModel(ModelTemplate template, String parentId, String name, String desc, Map props,
			FileAndBytesWrapper[] files) {
		String message = "success";
		try {
			// Files are keyed by descriptor, so two wrappers with the same descriptor keep only
			// the last one.
			Map<FileDescriptor, TransferredFileWrapper> fileWrappers = new HashMap<FileDescriptor, TransferredFileWrapper>();
			for (FileAndBytesWrapper fileWrapper : files) {
				fileWrappers.put(fileWrapper.fileDescriptor, fileWrapper.transferredFile);
			}
			mMRepositoryService.addModel(template, parentId, name, desc, props, fileWrappers);
		} catch (ServiceException e) {
			if (e.getRootException() instanceof ItemAlreadyExistsException) {
				message = "Exception Model Exist " + e.getMessage();
			} else if (e.getRootException() instanceof AuthorizationException) {
				message = "Exception No Permit " + e.getMessage();
			} else {
				message = "Exception " + e.getMessage();
			}
		} catch (Exception e) {
			message = "Exception " + e.getMessage();
		}
		return message;
	}

	/**
	 * Adds each wrapper that has data. Files typed "text" are decoded as UTF-8 strings and all
	 * others are passed as raw bytes, both with the last flag true. Returns the model's children
	 * afterwards. A failure is rethrown as RuntimeException, and files added before it stay added.
	 */
	public List<MetadataDTO> updateModel(String modelId, FileAndBytesWrapper[] files) {
		List<MetadataDTO> nodeChildren = new ArrayList<MetadataDTO>();
		try {
			for (FileAndBytesWrapper fileWrapper : files) {
				if (null != fileWrapper.transferredFile.getData()) {
					if ("text".equals(fileWrapper.fileDescriptor.getType())) {
						String utf8Input = new String((byte[]) fileWrapper.transferredFile.getData(), "UTF-8");
						modelService.addFileElement(modelId, fileWrapper.fileDescriptor, utf8Input,
								fileWrapper.transferredFile.getPath(), true);
					} else {
						byte[] input = (byte[]) fileWrapper.transferredFile.getData();
						modelService.addFileElement(modelId, fileWrapper.fileDescriptor, input,
								fileWrapper.transferredFile.getPath(), true);
					}
				}
			}
			nodeChildren = modelService.getChildren(modelId);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return nodeChildren;
	}

	/**
	 * Drops every "separator" entry, sorts the rest in descending natural order and appends one
	 * "separator" at the end. For example, ["B", "separator", "A", "C"] gives ["C", "B", "A",
	 * "separator"]. When the service call fails, the result is only ["separator"].
	 */
	@Override
	public List<String> getInDatabaseSupport() {
		List<String> rtnVal = new ArrayList<String>();
		List<String> dataBases = new ArrayList<String>();
		try {
			dataBases = modelManagementService.getInDatabaseSupport();
		} catch (RemoteException e) {
			logger.error(e);
		} catch (ServiceException e) {
			logger.error(e);
		}
		for (String dataBase : dataBases) {
			if (!dataBase.equals("separator")) {
				rtnVal.add(dataBase);
			}
		}
		Collections.sort(rtnVal, Collections.reverseOrder());
		rtnVal.add("separator");
		return rtnVal;
	}

	@Override
	public boolean checkDefaultNDS(String parentPath) {
		String defaultTrainTable = null;
		int idx = parentPath.lastIndexOf("/");
		parentPath = parentPath.substring(0, idx) + "(Project)";
		try {
			defaultTrainTable = projectService.getDefaultNDS(parentPath);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		if (defaultTrainTable == null || "".equals(defaultTrainTable))
			return false;
		return true;
	}

	/**
	 * Returns the models that failed to publish. At version level, the project UUID and path are
	 * taken from the version's parent. The published-model root folder and per-model subfolders
	 * are created before the service publishes.
	 */
	@Override
	public List<PublishModelToDatabaseDTO> publishModelsToDatabase(String parentPath, String description,
			String projectUUID, List<PublishModelToDatabaseDTO> publishModels, boolean isProjectLevel,
			String databaseType, Map<String, String> dbParameters, boolean useEP) {
		List<String> falutNames = new ArrayList<String>();
		List<PublishModelToDatabaseDTO> udfFaultNames = new ArrayList<>();
		try {
			if (!isProjectLevel) {
				ProjectDTO projectDTO = getVersionService().findParentProjectDTO(parentPath);
				projectUUID = projectDTO.getUuid();
				int idx = parentPath.lastIndexOf("/");
				parentPath = parentPath.substring(0, idx) + "(Project)";
			}
			projectService.createPublishedModelRootFolder("", parentPath);

			if (useEP){
				publishModels = projectService.createEPPublishedModelSubFolder(publishModels, description, parentPath);
			} else{
				// For non-EP publishing the UDF function name is set to the function name before
				// the subfolders are created.
				for (PublishModelToDatabaseDTO model : publishModels) {
					model.setUdfFunctionName(model.getFunctionName());
				}
				publishModels = projectService.createUdfPublishedModelSubFolder(publishModels, description, parentPath);
			}

			falutNames = modelManagementService.publishModelsToDatabase(projectUUID, publishModels, true, databaseType,
					dbParameters, useEP);
			// EP failures match a function name exactly. UDF failures match when a returned name
			// ends with the function name, so a prefixed entry such as "pre_score" matches
			// "score".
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
		return udfFaultNames;
	}

	
	public List<PublishModelToDatabaseDTO> publishModelsToHadoop(String projectID,
			List<PublishModelToDatabaseDTO> publishModels, PublishToHadoopDTO dto) throws RemoteException, ServiceException {
		List<String> falutNames = new ArrayList<String>();
		List<PublishModelToDatabaseDTO> udfFaultNames = new ArrayList<>();
		
		// Both checks below run before anything is written and are thrown as ServiceException,
		// unlike later failures, which are returned inside the result list.
		if (dto.isAutoValidate()) {
			String trainTable = dto.getTrainTable();
			if (trainTable == null || trainTable.equals("")) {
				throw new ServiceException(txt("publish.hadoop.missing.train.table.txt"));
			}
		}
		
		if (!dto.isReplaceExist()) {
			List<String> modelNames = new ArrayList<String>();
			for (PublishModelToDatabaseDTO model : publishModels) {
				modelNames.add(model.getFunctionName());
			}

			List<String> duplicateNames = modelManagementService.checkModelNameWithHadoop(modelNames, dto);
			if (duplicateNames != null && duplicateNames.size() > 0) {
				StringBuilder sb = new StringBuilder();
				for (String s: duplicateNames) {
					sb.append(s).append(",");
				}
				// Removes the trailing comma, so ["m1", "m2"] is listed as "m1,m2".
				sb.setLength(sb.length() - 1);
				throw new ServiceException(Message.format(txt("publish.hadoop.models.exist.fmt.txt"), sb.toString()));
			}
		}
		
		try {
			ProjectDTO projectDTO = projectService.getProjectDTOByProjectId(projectID);
			projectService.createPublishedModelRootFolder("", projectID);
			publishModels = projectService.createEPPublishedModelSubFolder(publishModels, "", projectID);

			falutNames = modelManagementService.publishModelsToHadoop(projectDTO.getUuid(), publishModels, dto);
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
		return udfFaultNames;
	}
	

	/**
	 * Writes the connection values into the caller's dbInfo before checking uniqueness. On success
	 * the map holds "result" = "success" and "existModels". With replaced true that list is empty;
	 * otherwise it holds, for each name the service returns, the first model with that function
	 * name. On failure only "result" is set, holding the error text.
	 */
	@Override
	public Map verifyEPPublishName(List<PublishModelToDatabaseDTO> publishModels, String databaseServerAddress,
			String databaseName, String databaseUserId, String password, String databaseType,
			IndbInfoDTO dbInfo, boolean replaced) {
		List<String> publishNames = new ArrayList<String>();
		Map result = new HashMap();
		List<String> names = new ArrayList<String>();
		List<PublishModelToDatabaseDTO> duplicated = new ArrayList<PublishModelToDatabaseDTO>();
		for (PublishModelToDatabaseDTO publishDTO : publishModels) {
			publishNames.add(publishDTO.getFunctionName());
		}
		try {
			dbInfo.setDatabaseName(databaseName);
			dbInfo.setDatabasePassword(password);
			dbInfo.setDatabaseServerName(databaseServerAddress);
			dbInfo.setDatabaseServerUserId(databaseUserId);
			dbInfo.setDatabaseType(databaseType);
			names = modelManagementService.checkModelNameUniquenessForEP(publishNames, dbInfo);
			result.put("result", "success");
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
			result.put("existModels", duplicated);
		} catch (Exception ex) {
			logger.error(ex);
			result.put("result", ex.getLocalizedMessage());
		}
		return result;
	}
	
	@Override
	public void checkVariableNameLength(String versionUUID, Boolean isEP, String dbmsType,
			List<PublishModelToDatabaseDTO> modelInput) throws RemoteException, ServiceException {
		// The project is resolved from the version UUID; the model UUIDs are collected into a list
		// that is empty when no models are given.
		MetadataDTO dto = modelManagementService.getProjectByVersionUUID(versionUUID);
		List<String> modelsUUID = new ArrayList<String>();
		if (modelInput != null && modelInput.size() > 0) {
			for (PublishModelToDatabaseDTO modeldto : modelInput) {
				modelsUUID.add(modeldto.getModelUUID());
			}
		}
		modelManagementService.checkVariableNameLength(dto.getId(), isEP, dbmsType, modelsUUID);
	}

	/**
	 * A connection error takes precedence and is returned under its own key. Duplicate names
	 * arrive comma-separated and are compared case-insensitively, so one model can be added once
	 * for each name that matches it. An empty result means success; other results give a map
	 * without "result". Any Throwable is caught and returned as an error key with its message.
	 */
	@Override
	public Map verifyUDFPublishName(String projectUUID, List<PublishModelToDatabaseDTO> publishModels,
			String databaseServerAddress, String databaseName, String databaseUserId, String password,
			String databaseType) {
		List<String> publishName = new ArrayList<String>();
		List<String> prefixList = new ArrayList<String>();
		List<String> modelUUIDList = new ArrayList<String>();
		Map flexResult = new HashMap();
		Map<String, String> result = new HashMap();
		try {
			for (int i = 0; i < publishModels.size(); i++) {
				publishName.add(publishModels.get(i).getFunctionName());
				prefixList.add(publishModels.get(i).getFunctionPrefix());
				modelUUIDList.add(publishModels.get(i).getModelUUID());
			}
			result = modelManagementService.validatePublishModelNamesForUdf(projectUUID, modelUUIDList, prefixList,
					publishName, databaseServerAddress, databaseName, databaseUserId, password, databaseType);
			if (result.get("ValidateConnectionError") != null) {
				flexResult.put("ValidateConnectionError", result.get("ValidateConnectionError"));
			} else if (result.get("ValidateFunctionNameDuplicateError") != null) {
				flexResult.put("result", "success");
				List<PublishModelToDatabaseDTO> duplicate = new ArrayList<PublishModelToDatabaseDTO>();
				String duplicatedString = result.get("ValidateFunctionNameDuplicateError");
				String[] models = duplicatedString.split(",");
				for (PublishModelToDatabaseDTO name : publishModels) {
					for (String model : models) {
						if (model.equalsIgnoreCase(name.getFunctionName())) {
							duplicate.add(name);
						}
					}
				}
				flexResult.put("existModels", duplicate);
			} else if (result.size() == 0) {
				flexResult.put("result", "success");
			}
		} catch (Throwable e) {
			String errMsg = "";
			String details = "";
			String msgTempl = "";
			Throwable cause = e.getCause();
			if (cause instanceof JDBCDriverException) {
				errMsg = "publish.model.to.database.without.jdbc.driver.error";

				details = e.getMessage();
				flexResult.put(errMsg, details);

			} else if (cause instanceof UnknownHostException) {
				errMsg = "publish_udf_msg_db_connection_error.fmt";
				details = e.getMessage();
				flexResult.put(errMsg, details);
			} else {
				errMsg = "publish_udf_msg_db_connection_error.fmt";
				details = e.getMessage();
				flexResult.put(errMsg, details);
			}
		}
		return flexResult;
	}

	private String getFolderPathByUid(String uid) throws RemoteException, ServiceException {
		String sbipPath = null;
		MetadataDTO folder = getMMRepositoryService().getObjectByPath(uid);
		if (folder != null && folder.getCreationDate() != null) {
			sbipPath = folder.getId();
			int index = sbipPath.indexOf("(Folder)");
			sbipPath = sbipPath.substring(0, index);
		}
		return sbipPath;
	}

	/**
	 * Result keys: "accessDeny" when the folder is not reachable, "success", "existed", and
	 * "AuthorizationException". Without force, names are only checked at folder + "/" +
	 * functionName + "(MiningResults)" and nothing is published; with force, every model is
	 * published and listed as success. Any other exception returns the map built so far.
	 */
	@Override
	public Map<String, List<PublishModelToDatabaseDTO>> publishModelToMetadataServer(
			List<PublishModelToDatabaseDTO> models, String metadataSBIPPath, boolean isForcePublish, String level) {
		Map<String, List<PublishModelToDatabaseDTO>> publishedModels = new HashMap<String, List<PublishModelToDatabaseDTO>>();
		try {
			String sbipPath = getFolderPathByUid(metadataSBIPPath);
			if (sbipPath == null) {
				publishedModels.put("accessDeny", models);
				return publishedModels;
			}
			String modelSBIPPath = null;
			MetadataDTO existedModel = null;
			List<PublishModelToDatabaseDTO> duplicatedName = new ArrayList<>();
			List<PublishModelToDatabaseDTO> noDuplicatedName = new ArrayList<PublishModelToDatabaseDTO>();
			if (!isForcePublish) {
				for (int i = 0; i < models.size(); i++) {
					modelSBIPPath = sbipPath + "/" + models.get(i).getFunctionName() + "(MiningResults)";
					existedModel = getMMRepositoryService().getObjectByPath(modelSBIPPath);
					if (existedModel != null && existedModel.getName() != null) {
						duplicatedName.add(models.get(i));
					} else {
						noDuplicatedName.add(models.get(i));
					}
				}
			} else {
				modelManagementService.publish(models, sbipPath, level);
			}
			if (duplicatedName.size() == 0) {
				publishedModels.put("success", models);
			} else {
				publishedModels.put("success", noDuplicatedName);
			}

			if (duplicatedName.size() > 0)
				publishedModels.put("existed", duplicatedName);
			return publishedModels;
		} catch (AuthorizationException authorEx) {
			publishedModels.put("AuthorizationException", models);
			return publishedModels;
		} catch (Exception ex) {
			return publishedModels;
		}
	}
	
	/**
	 * Like publishModelToMetadataServer's check, but each model is tested by UUID against the
	 * existing mining results. Errors are printed and the map built so far, possibly empty, is
	 * returned.
	 */
	public Map<String, List<PublishModelToDatabaseDTO>> checkModelUUIDExist(
			List<PublishModelToDatabaseDTO> models, String metadataSBIPPath) {
		List<PublishModelToDatabaseDTO> duplicatedUUID = new ArrayList<>();
		List<PublishModelToDatabaseDTO> noDuplicatedName = new ArrayList<PublishModelToDatabaseDTO>();
		Map<String, List<PublishModelToDatabaseDTO>> publishedModels = new HashMap<String, List<PublishModelToDatabaseDTO>>();
		try {
			String sbipPath = getFolderPathByUid(metadataSBIPPath);
			boolean hasDup = false;
			for (int i = 0; i < models.size(); i++) {
				hasDup = modelManagementService.checkDuplicateMiningResult(sbipPath+"(Folder)", models.get(i).getModelUUID());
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

			if (duplicatedUUID.size() > 0)
				publishedModels.put("existed", duplicatedUUID);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (ServiceException e) {
			e.printStackTrace();
		} catch (MdException e) {
			e.printStackTrace();
		}
		return publishedModels;
	}

	@Override
	public String exportModelToMetadataServer(MetadataDTO model, String metadataSBIPPath, String parentSBIPPath,
			Boolean forceToExportFlag) {
		String message = "";
		MetadataDTO modelExported = null;
		try {
			String folderSbipPath = getFolderPathByUid(parentSBIPPath);
			MetadataDTO ExistedModel = getMMRepositoryService()
					.getObjectByPath(folderSbipPath + "/" + model.getName() + "(MiningResults)");
			// Without force, a name clash yields "Warning Model Existed" and a UUID clash yields
			// "Warning UUID Existed". With force, the model is published to metadataSBIPPath
			// directly. A null publish result yields "Exception ".
			if (!forceToExportFlag && ExistedModel.getName() != null) {
				message = "Warning Model Existed";
			} else if (!forceToExportFlag
					&& modelManagementService.checkDuplicateMiningResult(folderSbipPath+"(Folder)", model)) {
				message = "Warning UUID Existed";
			} else {
				modelExported = modelManagementService.publish(model, metadataSBIPPath);
				if (modelExported != null) {
					message = "Success";
				} else {
					message = "Exception ";
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			message = "Exception " + e.getMessage();
		} catch (ServiceException e) {
			e.printStackTrace();
			message = "Exception " + e.getMessage();
		} catch (MdException e) {
			e.printStackTrace();
			message = "Exception " + e.getMessage();
		}
		return message;
	}

	@Override
	public String getComponentTemplateXMLFile(String path) {
		String rtnVal = null;
		String contentID = createDavSbipPathForMM(path, "Content");
		try {
			byte[] spk = contentService.getContentAsBytes(contentID);
			InputStream filesteam = new BytesInputStream(spk);
			Document fileDoc = parseToXML(filesteam);
			rtnVal = OutputToString(fileDoc);
		} catch (Exception e) {
			rtnVal = e.getMessage();
		}
		return rtnVal;
	}

	@Override
	public String getSbipPathfromUUID(String UUID) {
		String rtnVal = null;
		MetadataDTO metaObject = null;
		try {
			metaObject = getMMRepositoryService().getObjectByUUID(UUID);
			rtnVal = metaObject.getId();
			// Objects other than versions and projects return "Exception Path Invalid", and a
			// lookup failure returns the exception message; callers must tell these apart from a
			// real path.
			if (!verifyFolderType(rtnVal, "Version") && !verifyFolderType(rtnVal, "Project")) {
				rtnVal = "Exception Path Invalid";
			}
		} catch (Exception e) {
			rtnVal = e.getMessage();
		}
		return rtnVal;
	}

	public DatasetDTO getPerformanceData(String versionId, String datasetName)
			throws RemoteException, ServiceException, SQLException {
		DatasetDTO dataset = new DatasetDTO();
		String contentId = versionId.replace("(Version)",
				"/Resources/" + datasetName + ".sas7bdat(MMContent)");
		ResultsetInfo rsinfo = null;
		rsinfo = modelManagementService.openSasDataset(contentId);
		String libraryStatement = rsinfo.getLibrefStatement();
		String fullTableName = rsinfo.getLibrefMemeber();
		dataset = modelManagementService.readLocalSasDataset(fullTableName,
				libraryStatement, "model_flg='0'", 0, 0, false);
		return dataset;
	}

	@Override
	public DatasetDTO fetchDataInRows(String contentId, int anchor, int countOfRow)
			throws RemoteException, ServiceException, SQLException {
		DatasetDTO dataset = new DatasetDTO();
		ResultsetInfo rsinfo = null;
		String libraryStatement;
		String fullTableName;
		
		// Dataset files stored as content are opened through the content id; any other id is
		// treated as a physical table. Both paths end in the same paged read from anchor for
		// countOfRow rows.
		if (contentId.indexOf(".sas7bdat(MMContent)") != -1 || contentId.indexOf(".sas7bdat(Content)") != -1) {
				rsinfo = modelManagementService.openSasDataset(contentId);
				libraryStatement = rsinfo.getLibrefStatement();
				fullTableName = rsinfo.getLibrefMemeber();
		} else {
				rsinfo = modelManagementService
						.getPhysicalTableData(contentId);
				libraryStatement = rsinfo.getLibrefStatement();
				fullTableName = rsinfo.getLibrefMemeber();
		}
		dataset = modelManagementService.readLocalSasDataset(fullTableName, libraryStatement, null, anchor, countOfRow,
				true);
		return dataset;
	}
	
	@Override
	public DatasetDTO fetchDataVersionInRows(String contentId, int anchor, int countOfRow,String version)
			throws RemoteException, ServiceException, SQLException {
		DatasetDTO dataset = new DatasetDTO();
		ResultsetInfo rsinfo = null;
		String libraryStatement;
		String fullTableName;
		
		if (contentId.indexOf(".sas7bdat(MMContent)") != -1 || contentId.indexOf(".sas7bdat(Content)") != -1) {
			String basePath = contentId.substring(0, contentId.lastIndexOf('/'));
			String fileId = contentId.substring(contentId.lastIndexOf('/'));
			String versionedContentId = basePath + "/_versions_/" + version + fileId;
			rsinfo = modelManagementService.openSasDataset(versionedContentId);
			libraryStatement = rsinfo.getLibrefStatement();
			fullTableName = rsinfo.getLibrefMemeber();
		} else {
				rsinfo = modelManagementService
						.getPhysicalTableData(contentId);
				libraryStatement = rsinfo.getLibrefStatement();
				fullTableName = rsinfo.getLibrefMemeber();
		}
		dataset = modelManagementService.readLocalSasDataset(fullTableName, libraryStatement, null, anchor, countOfRow,
				true);
		return dataset;
	}

	/**
	 * Deletes only the first child whose name matches case-insensitively. No match does nothing,
	 * and any failure is rethrown as RuntimeException.
	 */
	@Override
	public void deleteChildByName(String parentId, String name) {
		try {
			List<MetadataDTO> dtos = folderService.getChildren(parentId);
			for (MetadataDTO dto : dtos) {
				if(name.equalsIgnoreCase(dto.getName())) {
					folderService.delete(dto.getId());
					break;
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * The champion model and the default scoring version are read from the parent project; either
	 * field stays unset when the project has none.
	 */
	@Override
	public ChampionInfoDTO getProjectChampionModelInfoFromVersion(String versionId)
			throws RemoteException, ServiceException {
		ChampionInfoDTO rtnVal = new ChampionInfoDTO();
		ProjectDTO projectDTO = getVersionService().findParentProjectDTO(versionId);
		ModelDTO modelDTO = getProjectService().getChampionModel(projectDTO.getId());
		com.ralnoro.modelmanager.domain.VersionDTO versionDTO = getProjectService()
				.getDefaultScoringVersion(projectDTO.getId());
		rtnVal.projectDTO = projectDTO;
		if (versionDTO != null) {
			rtnVal.versionDTO = versionDTO;
		}
		if (modelDTO != null) {
			rtnVal.modelDTO = modelDTO;
		}
		return rtnVal;
	}

	@Override
	public ChampionInfoDTO getProjectChampionModelInfoFromProject(String ProjectId)
			throws RemoteException, ServiceException {
		ChampionInfoDTO rtnVal = new ChampionInfoDTO();
		ProjectDTO projectDTO = getProjectService().getProjectDTOByProjectId(ProjectId);
		ModelDTO modelDTO = getProjectService().getChampionModel(projectDTO.getId());
		com.ralnoro.modelmanager.domain.VersionDTO versionDTO = getProjectService()
				.getDefaultScoringVersion(projectDTO.getId());
		rtnVal.projectDTO = projectDTO;
		if (versionDTO != null) {
			rtnVal.versionDTO = versionDTO;
		}
		if (modelDTO != null) {
			rtnVal.modelDTO = modelDTO;
		}
		return rtnVal;
	}

	@Override
	public PerformanceDataDTO getPerformanceDataDTOFromProject(String projectId) throws RemoteException, ServiceException {
		return getProjectService().getPerformanceDataDTO(projectId);
	}

	@Override
	public PerformanceDataDTO getPerformanceDataDTOFromVersion(String versionId) throws RemoteException, ServiceException {
		return getVersionService().getPerformanceDataDTO(versionId);
	}

	@Override
	public boolean verifyModelsOutput(List<ModelDTO> models) throws RemoteException, ServiceException {
		boolean rtnVal = false;
		for (ModelDTO model : models) {
			Map<String, String> mapVars = getModelService().getModelProjectVarMap(model.getId());
			ProjectDTO prjectDTO = getModelService().findParentProjectDTO(model.getId());
			rtnVal = getModelService().verifyModelMapping(model.getId(), mapVars, prjectDTO.getProjectOutputVars());
			if(!rtnVal) {
				break;
			}
		}
		return rtnVal;
	}

	@Override
	public List<MetadataDTO> getReportsFromVersion(String versionId) throws RemoteException, ServiceException {

		// Returns null when the version has no report folder.
		List<MetadataDTO> rtnval = null;
		MetadataDTO reportFold = versionService.getReportFolder(versionId);
		if (reportFold != null) {
			rtnval = reportService.getReports(reportFold.getId());
		}
		return rtnval;
	}

	/**
	 * Returns null when the parent id is missing or a service call fails; null templates are
	 * skipped.
	 */
	@Override
	public List<ReportTemplateDTO> getReportTemplatesByVersionId(String versionId) {
		List<ReportTemplateDTO> reportTemplateDTOList = new ArrayList<ReportTemplateDTO>();
		try {
			String projectId = getVersionService().getParent(versionId).getId();
			if (projectId == null)
				return null;
			List<ReportTemplate> reportTemplateList = modelManagementService.getReportTemplatesByProjectId(projectId);
			for (ReportTemplate template : reportTemplateList) {
				if (template != null) {
					reportTemplateDTOList.add(new ReportTemplateDTO(template));
				}
			}
		} catch (RemoteException e) {
			return null;
		} catch (ServiceException e) {
			return null;
		}
		return reportTemplateDTOList;

	}

	@Override
	public Map<String, List<ModelDTO>> getModelsForBothVersionAndProjectByVersionId(String versionId) {
		Map<String, List<ModelDTO>> modelsMap = new HashMap<String, List<ModelDTO>>();
		try {
			String projectId = getVersionService().getParent(versionId).getId();
			if (projectId == null)
				return null;

			modelsMap.put(VERSIONMODELS,
					getMMRepositoryService().retrievePublishableModelsForWeb(versionId));
			modelsMap.put(PROJECTMODELS, getMMRepositoryService().retrievePublishableModelsForWeb(projectId));
		} catch (RemoteException e) {
			return null;
		} catch (ServiceException e) {
			return null;
		}
		return modelsMap;
	}

	@Override
	public void verifyReport(ReportTemplateDTO templateDTO, List<MetadataDTO> modelsDto)
			throws RemoteException, ServiceException {
		ReportTemplate template = modelManagementService.getReportTemplate(templateDTO.name);
		getMMRepositoryService().verifyReport(template, modelsDto);
	}

	/**
	 * Stores the code on the task, runs it, and returns the report URL. A missing log, an
	 * execution error or a workspace error yields "Exception SAS ERROR " followed by the log text.
	 */
	@Override
	public String executeAdHocReport(String id, String code) {
		String message = "";
		ExecutionLog executionResults = null;
		try {
			mMRepositoryService.excuteAdDocReport(id, code);
			executionResults = modelManagementService.executeReportingTask(id);
			if (executionResults == null || executionResults.hasSASError() || executionResults.hasWorkspaceError()) {
				message = "Exception SAS ERROR " + (executionResults == null ? "" : executionResults.getLog());
			} else {
				message = getReportingTaskService().getReportURL(id);
			}
		} catch (RemoteException e) {
			message = "Exception " + e.getMessage();
			e.printStackTrace();
		} catch (ServiceException e) {
			e.printStackTrace();
			if (e.getRootException() instanceof ItemAlreadyExistsException) {
				message = "Exception Report Exist " + e.getMessage();
			} else if (e.getRootException() instanceof AuthorizationException) {
				message = "Exception No Permit " + e.getMessage();
			} else {
				message = "Exception " + e.getMessage();
			}
		}
		return message;
	}

	/**
	 * Creates the ad hoc task in the version's report folder, runs it, and returns the new task id
	 * on success; failures follow the same text rules as executeAdHocReport.
	 */
	@Override
	public String createAdHocReport(List<MetadataDTO> models, String name, String desc, String code, String versionId) {
		ExecutionLog executionResults = null;
		String message = "";
		try {
			MetadataDTO reportFold = versionService.getReportFolder(versionId);
			MetadataDTO adHocreportTaskDto = getMMRepositoryService().createAdHocReportingTask(name,
					desc, code, models, reportFold.getId());
			executionResults = modelManagementService.executeReportingTask(adHocreportTaskDto.getId());
			if (executionResults == null || executionResults.hasSASError() || executionResults.hasWorkspaceError()) {
				message = "Exception SAS ERROR " + (executionResults == null ? "" : executionResults.getLog());
			} else {
				message = adHocreportTaskDto.getId();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			message = "Exception " + e.getMessage();
		} catch (ServiceException e) {
			if (e.getRootException() instanceof ItemAlreadyExistsException) {
				message = "Exception Report Exist " + e.getMessage();
			} else if (e.getRootException() instanceof AuthorizationException) {
				message = "Exception No Permit " + e.getMessage();
			} else {
				message = "Exception " + e.getMessage();
			}
		}
		return message;
	}

	/**
	 * Returns the created task id on success. Unlike the ad hoc paths, only an execution error or
	 * a missing log marks failure here, not a workspace error alone.
	 */
	@Override
	public String createReport(List<MetadataDTO> models, String name, String desc, String versionId,
			ReportTemplateDTO templateDTO, String format, String style, List<ReportPropertyDTO> properties) {
		ExecutionLog executionResults = null;
		String message = "";
		try {
			MetadataDTO reportFold = versionService.getReportFolder(versionId);
			ReportTemplate template = modelManagementService.getReportTemplate(templateDTO.name);
			List<String> formatList = new ArrayList<>();
			formatList.add(format);
			MetadataDTO reportTaskDto = getMMRepositoryService().createReportingTask(name, desc,
					reportFold.getId(), template, models, formatList, style, getReportProperties(properties));
			executionResults = modelManagementService.executeReportingTask(reportTaskDto.getId());
			if (executionResults == null || executionResults.hasSASError()) {
				message = "Exception SAS ERROR " + (executionResults == null ? "" : executionResults.getLog());
			} else {
				message = reportTaskDto.getId();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			message = "Exception " + e.getMessage();
		} catch (ServiceException e) {
			if (e.getRootException() instanceof ItemAlreadyExistsException) {
				message = "Exception Report Exist " + e.getMessage();
			} else if (e.getRootException() instanceof AuthorizationException) {
				message = "Exception No Permit " + e.getMessage();
			} else {
				message = "Exception " + e.getMessage();
			}
		}
		return message;
	}

	@Override
	public String getDashboardReporRoottURL() throws RemoteException, ServiceException {
		String url = "";
		// Returns "" when the dashboard is not available.
		if (dRIndicatorConfigService.checkDashboardAvailability()) {
			url = dRIndicatorConfigService.getDashboardReportUrl();
		}
		return url;
	}

	@Override
	public List<ProjectIndicatorsDTO> queryAllProjectsIndicator(String locale)
			throws RemoteException, ServiceException {
		return dRIndicatorConfigService.queryAllProjectsIndicator(modelManagementService.getDashboardWorkDir(),
				locale);
	}

	@Override
	public String deleteProjectIndicators(ProjectIndicatorsDTO dto, String locale)
			throws ServiceException, RemoteException {
		// An empty result means success; otherwise the execution log text is returned.
		String message = "";
		ExecutionLog executionResults = dRIndicatorConfigService.deleteProjectIndicators(dto,
				modelManagementService.getDashboardWorkDir(), locale);
		if (executionResults.hasSasError || executionResults.hasWorkspaceError) {
			message = executionResults.getLog();
		}
		return message;
	}

	@Override
	public List<MetadataDTO> getDocumentFromVersion(String versionId) throws RemoteException, ServiceException {
		List<MetadataDTO> rtnval = null;
		MetadataDTO documnentFold = versionService.getDocumentFolder(versionId);
		if (documnentFold != null) {
			rtnval = getFolderService().getContentItems(documnentFold.getId(), false);
		}
		return rtnval;
	}

	@Override
	public Set<String> getEncodingList() {
		// availableCharsets returns a sorted map, so the names come back in case-insensitive
		// sorted order.
		Map<String, Charset> availCharset = Charset.availableCharsets();
		Set<String> availCharsetName = availCharset.keySet();
		return availCharsetName;
	}

	@Override
	public String getDocumentFoldersFromProject(String projectId) throws ServiceException, IOException {
		Document doc = createDocumentXMLFromProject(projectId);
		if (doc == null) {
			return "";
		}
		String rtnVal = OutputToString(doc);
		return rtnVal;
	}

	@Override
	public PerformanceMonitorTaskDTO getPerformanceMonitorTaskDTOFromVersion(String versionId)
			throws RemoteException, ServiceException {
		// Existing dataset information is fetched only when the task lists models; otherwise an
		// empty map is stored.
		PerformanceMonitorTaskDTO rtnVal = new PerformanceMonitorTaskDTO();
		MetadataDTO projectMetadata = getVersionService().findParentProject(versionId);
		String performanceNodeId = getProjectService().getPerformanceMonitorFolder(projectMetadata.getId()).getId();
		rtnVal = getPerformanceMonitorTaskService().getPerformanceMonitorTaskDTO(performanceNodeId);
		ArrayList<String> modelUUIDs = new ArrayList<String>();

		if (rtnVal.models != null) {
			for (PublishModelToDatabaseDTO model : rtnVal.models) {
				modelUUIDs.add(model.getModelUUID());
			}
		}
		Map<String, PMDataDTO> existingDatasets = new HashMap<String, PMDataDTO>();
		if (modelUUIDs.size() > 0) {
			existingDatasets = getPerformanceMonitorTaskService().getDataInfo(performanceNodeId, modelUUIDs);
		}
		rtnVal.existingDatasets = existingDatasets;

		return rtnVal;
	}

	public void savePerformanceMonitorTaskForProjectGroup(String projGroupId,
			PerformanceMonitorTaskDTO taskDto) {
		getPerformanceMonitorTaskService().savePerformanceMonitorTaskForProjectGroup(projGroupId, taskDto);
	}

	public List<PublishModelToDatabaseDTO> executePerformanceMonitorTaskForProjectGroup(String projGroupId,
			PerformanceMonitorTaskDTO taskDto) {
		return getPerformanceMonitorTaskService().executePerformanceMonitorTaskForProjectGroup(projGroupId, taskDto);
	}

	/**
	 * Builds this tree: PROJECT (label, documentId, clickable=false), its DOCUMENTS elements, then
	 * one VERSION element per version with its own DOCUMENTS. It costs one subfolder query per
	 * version plus one per document folder.
	 */
	private Document createDocumentXMLFromProject(String projectId) throws ServiceException, RemoteException {
		List<com.ralnoro.modelmanager.domain.VersionDTO> versions = projectService.getVersions(projectId);
		ProjectDTO projectDTO = getProjectService().getProjectDTOByProjectId(projectId);
		List<MetadataDTO> projFolders = getProjectService().getSubfolders(projectDTO.getId(), false);

		Document doc = DocumentHelper.createDocument();
		Element projectElement = doc.addElement("PROJECT");
		projectElement.addAttribute("label", projectDTO.getName());
		projectElement.addAttribute("documentId", projectId);
		projectElement.addAttribute("clickable", "false");
		createRootDocumentElement(projectElement, projFolders);
		Iterator iter = versions.iterator();

		while (iter.hasNext()) {
			com.ralnoro.modelmanager.domain.VersionDTO version = (com.ralnoro.modelmanager.domain.VersionDTO) iter.next();
			Element versionElement = projectElement.addElement("VERSION");
			versionElement.addAttribute("label", version.getName());
			versionElement.addAttribute("documentId", version.getId());
			versionElement.addAttribute("clickable", "false");
			List<MetadataDTO> folders = versionService.getSubfolders(version.getId(), false);
			createRootDocumentElement(versionElement, folders);
		}
		return doc;
	}

	/**
	 * Only folders typed exactly "Document" become top-level DOCUMENTS elements; their label comes
	 * from the resource bundle, not from the folder name.
	 */
	private void createRootDocumentElement(Element ParentElement, List<MetadataDTO> folders)
			throws RemoteException, ServiceException {
		Iterator folderIter = folders.iterator();
		while (folderIter.hasNext()) {
			MetadataDTO folder = (MetadataDTO) folderIter.next();
			if (folder.getType().equals("Document")) {
				Element rootDocElement = ParentElement.addElement("DOCUMENTS");
				rootDocElement.addAttribute("label", txt("document.rootDocumentAttribute.label"));
				rootDocElement.addAttribute("documentId", folder.getId());
				rootDocElement.addAttribute("clickable", "true");
				createSubDocumentElement(rootDocElement, folder.getId());
			}
		}
	}

	/**
	 * Recurses into every "Document" or "CustomizedDocument" subfolder. Nesting depth equals
	 * folder depth, with one service call per folder.
	 */
	private void createSubDocumentElement(Element ParentElement, String DocumentId)
			throws RemoteException, ServiceException {
		List<MetadataDTO> docs = folderService.getSubfolders(DocumentId, false);
		Iterator iter = docs.iterator();
		while (iter.hasNext()) {
			MetadataDTO subDocumnet = (MetadataDTO) iter.next();
			if (subDocumnet.getType().equals("Document") || subDocumnet.getType().equals("CustomizedDocument")) {
				Element subDocElement = ParentElement.addElement("DOCUMENTS");
				subDocElement.addAttribute("label", subDocumnet.getName());
				subDocElement.addAttribute("documentId", subDocumnet.getId());
				subDocElement.addAttribute("clickable", "true");
				createSubDocumentElement(subDocElement, subDocumnet.getId());
			}
		}
	}

	private String createSbipPath(String path, String type) {
		return "SBIP://METASERVER" + path + "(" + type + ")";
	}

	private String createDavSbipPathForMM(String path, String type) {
		return "SBIP://ModelManagerDefaultRepo/" + path + "(" + type + ")";
	}

	private Document parseToXML(InputStream is) {
		Document doc = null;
		SAXReader saxReadr = new SAXReader();
		try {
			// do not resolve external entities or DTDs
			saxReadr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReadr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxReadr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// Any parse failure is printed and null is returned, so callers receive null instead
			// of an exception.
			doc = saxReadr.read(new BufferedInputStream(is));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return doc;
	}

	/**
	 * Converts report properties into typed values keyed by name; null entries are skipped and a
	 * later duplicate name overwrites an earlier one. The type must name a ReportPropertyType
	 * constant exactly, or valueOf throws IllegalArgumentException. BOOLEAN values become "1" for
	 * "yes" in any case and "0" otherwise.
	 */
	private Map<String, ReportingTaskPropertyVO> getReportProperties(List<ReportPropertyDTO> properties) {
		Map<String, ReportingTaskPropertyVO> rtnVal = new HashMap<String, ReportingTaskPropertyVO>();
		if (properties != null && properties.size() > 0) {
			for (int i = 0; i < properties.size(); i++) {
				ReportingTaskPropertyVO vo = new ReportingTaskPropertyVO();
				if (properties.get(i) != null) {
					vo.type = ReportTemplate.ReportPropertyType.valueOf(properties.get(i).type);
					if (vo.type.equals(ReportTemplate.ReportPropertyType.BOOLEAN)) {
						vo.value = "yes".equalsIgnoreCase(properties.get(i).value) ? "1" : "0";
					} else {
						vo.value = properties.get(i).value;
					}
					rtnVal.put(properties.get(i).name, vo);
				}
			}
		}
		return rtnVal;
	}

	/**
	 * Pretty-prints the document into a string with dom4j's default pretty format.
	 */
	public static String OutputToString(Document document) throws IOException {
		String strXML = null;
		StringWriter sw = new StringWriter();
		OutputFormat format = OutputFormat.createPrettyPrint();
		XMLWriter writer = new XMLWriter(sw, format);
		writer.write(document);
		strXML = sw.toString();
		return strXML;
	}

	/**
	 * Looks up a localized text in the bundle named by RESOURCEBUNDLENAME.
	 */
	private String txt(String key) {
		return ResourceBundleHandler.getRBString(key, RESOURCEBUNDLENAME);
	}

	@Override
	public List<PublishModelToDatabaseDTO> getAllChampionAndChallengerModelList(String path) {
		// Returns null when either service call fails; the failure is only printed.
		try {
			return projectService.getAllChampionAndChallengerModelList(path);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public List<PublishModelToDatabaseDTO> getChampionAndChallengerModelAllType(String path) {
		try {
			return projectService.getChampionAndChallengerModelAllType(path);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Get all champion and challenger model by version for SMR publish. it require the model function name is project name for champion model,
	 * and model name for challenger model.
	 * 
	 * @param versionPath version path
	 * @param isSMR is used for SMR publishing
	 * @return List<PublishModelToDatabaseDTO>
	 */
	@Override
	public List<PublishModelToDatabaseDTO> getAllChampionAndChallengerByVersion(String versionPath, boolean isSMR) {
		// Returns null when the project has no default scoring version or a service call fails.
		// Roles other than Champion and Challenger keep their function name.
		try {
			ProjectDTO projectDTO = getVersionService().findParentProjectDTO(versionPath);
			com.ralnoro.modelmanager.domain.VersionDTO versionDTO = projectService.getDefaultScoringVersion(projectDTO.getId());
			if (versionDTO == null) {
				return null;
			}
			List<PublishModelToDatabaseDTO> results  = projectService.getAllChampionAndChallengerModelList(projectDTO.getId(), isSMR, isSMR);
			if (isSMR) {
				for (PublishModelToDatabaseDTO pd : results) {
					if (pd.getRole().equals("Champion")) {
						pd.setFunctionName(projectDTO.getName());
					} else if (pd.getRole().equals("Challenger")) {
						pd.setFunctionName(pd.getModelName());
					}
				}
			}
			return results;
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public IndbInfoDTO getDatabaseConfigurationInfo() {		
		return modelManagementService.getDatabaseConfigurationInfo();
	}

	@Override
	public com.ralnoro.modelmanager.domain.DBKerberizeInfoDTO getDatabaseKerberizeConfigInfo()
			throws RemoteException, ServiceException {
		// Both flags are read from Utility on each call; nothing is cached.
		DBKerberizeInfoDTO kerberizeInfoDTO = new DBKerberizeInfoDTO();
		kerberizeInfoDTO.setKerberizedForHadoop(Utility.isKerberizedForhadoopEnv());
		kerberizeInfoDTO.setKerberizedForTeradata(Utility.iskerberizedForTeradataEnv());
		return kerberizeInfoDTO;
	}

	/**
	 * When an object exists at the id, its cached metadata is refreshed and the lookup repeated,
	 * so the answer reflects the refreshed state. Remote or service failures return true, so
	 * callers treat an unknown state as existing.
	 */
	public boolean checkModelExist(String id) {
		try {
			if(!MetadataDTO.isDTOEmpty(getMMRepositoryService().getObjectByPath(id))) {
				getMetadataService().refresh(id);
			}
			if (!MetadataDTO.isDTOEmpty(getMMRepositoryService().getObjectByPath(id))) {
				return true;
			}
			return false;
		} catch (RemoteException e) {
			e.printStackTrace();
			return true;
		} catch (ServiceException e) {
			e.printStackTrace();
			return true;
		}
	}

	@Override
	public MetadataDTO getParent(String childId) throws RemoteException, ServiceException {
		return folderService.findParentObject(childId);
	}

	@Override
	public DatasetDTO getControlData(String datasetName) throws RemoteException, ServiceException {
		TaskExecutionDTO ted = projectService.getControlTableData(datasetName);
		// A failed control-table read becomes a ServiceException carrying the task's message; on
		// success the result must be a DatasetDTO.
		if (!ted.success) {
			throw new ServiceException(ted.message);
		}
		return (DatasetDTO) ted.result;
	}

	@Override
	public TableDTO getTableMetadata(String dataSource) throws RemoteException, ServiceException {
		// Any failure becomes a ServiceException built from the exception's message.
		try {
			return modelManagementService.getPhysicalTableDTO(dataSource);
		}catch(Exception e) {
			throw new ServiceException(e.getMessage());
		}
	}

	@Override
	public Map<String, Object> getProjectGroupData(String controlTable, String inputTable, String outputTable)
			throws RemoteException, ServiceException {
		// Returns the control data under "CONTROL_DATA" and the column maps of the input and
		// output tables under "INPUT_TABLE" and "OUTPUT_TABLE".
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("CONTROL_DATA", getControlData(controlTable));
		try {
			dataMap.put("INPUT_TABLE", modelManagementService.getColumns(inputTable));
			dataMap.put("OUTPUT_TABLE", modelManagementService.getColumns(outputTable));
		}catch(Exception e){
			throw new ServiceException(e.getMessage());
		}
		return dataMap;
	}

	/**
	 * Each column becomes a map with NAME, TYPE, DESC, LENGTH as a decimal string and an empty
	 * LEVEL. A failure is rethrown as ServiceException wrapping the exception's cause.
	 */
	private List<Map<String,String>> getVariables(String ds)
			throws ServiceException {
		List<Map<String,String>> varList = new ArrayList<Map<String,String>>();
		try {
			Map<String,ColumnDTO> vMap = modelManagementService.getColumns(ds);
			Iterator<String> key = vMap.keySet().iterator();
			while(key.hasNext()) {
				String varName = key.next();
				ColumnDTO col = vMap.get(varName);
				Map<String,String> varMap = new HashMap<String,String>();
				varMap.put("NAME", varName);
				varMap.put("TYPE", col.getSasColumnType());
				varMap.put("DESC", col.getDescription());
				varMap.put("LENGTH", String.valueOf(col.getSasColumnLen()));
				varMap.put("LEVEL", "");
				varList.add(varMap);
			}
		} catch (Exception e) {
			throw new ServiceException(e.getCause());
		}
		return varList;
	}

	/**
	 * Finds the first column named "model" in any case and returns that column's value from every
	 * row as a string. A control table without such a column leaves the index at -1, and reading
	 * the rows then throws.
	 */
	private List<String> getModelsNameFromControlTable(String controlTable) throws RemoteException, ServiceException{
		List<String> modelFiles = new ArrayList<String>();
		int modelIndex = -1;
		DatasetDTO data = getControlData(controlTable);
		ArrayList<ColumnDTO> columns = data.getColumns();
		for(int i=0;i<columns.size();i++) {
			ColumnDTO col = columns.get(i);
			if(col.getName().equalsIgnoreCase("model")) {
				modelIndex = i;
				break;
			}
		}
		ArrayList<ArrayList> values = data.getValues();
		for(ArrayList row : values) {
			modelFiles.add(row.get(modelIndex).toString());
		}
		return modelFiles;
	}

	@Override
	public void validateProjectGroupData(String parentId, String name, String controlTable, String modelPath)
			throws RemoteException, ServiceException {

		// Rejects a project group name already used under the parent, compared case-insensitively.
		// Every model file named in the control table must be present in the workspace listing;
		// missing files are appended one per line to the error message.
		List<MetadataDTO> mmObjects = folderService.getSubfolders(parentId, true);
		for(MetadataDTO dto : mmObjects) {
			if(dto.getType().equalsIgnoreCase("projectgroup") && dto.getName().equalsIgnoreCase(name)) {
				String msg = MessageFormat.format(txt("projectgroup.error.name.exist.fmt.txt"), name);
				throw new ServiceException(msg);
			}
		}
		List<String> modelFilesOnServer = mMRepositoryService.listFilesOnWorkspaceServer(modelPath);
		List<String> modelFilesInTable = getModelsNameFromControlTable(controlTable);
		List<String> noExistModels = new ArrayList<String>();
		for(String model : modelFilesInTable) {
			if(!modelFilesOnServer.contains(model)) {
				noExistModels.add(model);
			}
		}

		if(noExistModels.size()!=0) {
			String msg = MessageFormat.format(txt("projectgroup.error.models.not.exist.fmt.txt"), controlTable);
			StringBuilder sb = new StringBuilder(msg);
			for(String model : noExistModels) {
				sb.append(model).append("\n");
			}
			throw new ServiceException(sb.toString());			
		}
	}

	@Override
	public MetadataDTO createProjectGroup(ProjectGroupDTO dto,String parentId)
			throws RemoteException, ServiceException {
		// After the folder is created, the input and output variables are read from the datasets
		// named in projectProperties. Each model file from the control table is read as bytes from
		// spkClientPath. The folder is initialized last, and a failed initialization becomes a
		// ServiceException.
		MetadataDTO group = mMRepositoryService.createProjectGroupFolder(dto.getName(), dto.getDescription(), parentId);
		if(group!=null) {
			dto.inputVarList = getVariables((String) dto.projectProperties.get("ProjectInputDS"));
			dto.outputVarList = getVariables((String) dto.projectProperties.get("ProjectOutputDS"));

			List<String> modelFiles = getModelsNameFromControlTable(dto.controlData);
			Map<String,byte[]> spkMap = new HashMap<String,byte[]>();
			for(String name : modelFiles) {
				TransferredFileWrapper tf = mMRepositoryService.readFileOnWorkspaceServer(dto.spkClientPath+"/"+name, true);
				spkMap.put(name, (byte[]) tf.getData());
			}
			dto.spkMap = spkMap;
			TaskExecutionDTO taskDto = mMRepositoryService.initializeProjectGroupFolder(dto, group.getId());
			if(!taskDto.success) {
				throw new ServiceException(taskDto.message);
			}
		}
		return group;
	}

	private List<UserPropertyDTO> getUserProperties(String objID)
			throws RemoteException, ServiceException{
		// Converts the user property map into DTOs in the map's iteration order.
		Map<String,String> props = folderService.getUserProperties(objID);
		List<UserPropertyDTO> pList = new ArrayList<UserPropertyDTO>();
		Set<String> keys = props.keySet();
		for(String key : keys) {
			UserPropertyDTO dto = new UserPropertyDTO();
			dto.key = key;
			dto.value = props.get(key);
			pList.add(dto);
		}

		return pList;
	}

	private List<UserPropertyDTO> getModelMultiUserProperties(String modelId)
			throws RemoteException, ServiceException {
		// Values and types are read separately and joined by key; a key with no stored type gets a
		// null type.
		Map<String, String> props = folderService.getUserProperties(modelId);
		Map<String, String> modelKeyTypeProperties = folderService.getMMUserAttributesTypes(modelId);
		List<UserPropertyDTO> pList = new ArrayList<UserPropertyDTO>();
		Set<String> keys = props.keySet();
		for (String key : keys) {
			UserPropertyDTO dto = new UserPropertyDTO();
			dto.key = key;
			dto.value = props.get(key);
			dto.type = modelKeyTypeProperties.get(key);
			pList.add(dto);
		}

		return pList;
	}

	@Override
	public List<UserPropertyDTO> addUserDefinedProperties(String folderId, Map<String,String> properties)
			throws RemoteException, ServiceException {
		
		folderService.setUserProperties(folderId, properties);
		folderService.update(folderId);
		return getUserProperties(folderId);
	}

	/**
	 * Duplicate keys in modelProperties keep the last value and type. Values and types are
	 * written, the folder is updated, and the stored properties are read back so the caller sees
	 * the persisted state.
	 */
	@Override
	public List<UserPropertyDTO> addModelMultipleUserDefinedProperties(String modelFolderId,
			List<UserPropertyDTO> modelProperties) throws RemoteException, ServiceException {
		List<UserPropertyDTO> list = null;
		Map<String, String> modelKeyValueProperties = new HashMap<String, String>();
		Map<String, String> modelKeyTypeProperties = new HashMap<String, String>();
		for (UserPropertyDTO propertyDTO : modelProperties) {
			modelKeyValueProperties.put(propertyDTO.key, propertyDTO.value);
			modelKeyTypeProperties.put(propertyDTO.key, propertyDTO.type);
		}
		folderService.setUserProperties(modelFolderId, modelKeyValueProperties);
		folderService.setMMUserAttributesTypes(modelFolderId, modelKeyTypeProperties);
		folderService.update(modelFolderId);
		list = getModelMultiUserProperties(modelFolderId);
		
		return list;
	}

	@Override
	public List<UserPropertyDTO> deleteUserDefinedProperties(String folderId, List<String> propertiesId)
			throws RemoteException, ServiceException {
		// A null id list changes nothing and returns the current properties.
		if(propertiesId == null){
			return getUserProperties(folderId);
		}
		for(String id: propertiesId){
			folderService.removeUserAttribute(folderId, id);
		}
		return getUserProperties(folderId);
	}

	public List<UserPropertyDTO> deleteModelUserDefinedProperty(String modelId, List<String> propertiesId)
			throws RemoteException, ServiceException {
		List<UserPropertyDTO> list = null;
		// A null or empty id list leaves the properties unchanged and returns them.
		if (propertiesId == null || propertiesId.size() == 0) {
			list = getModelMultiUserProperties(modelId);
		} else {
			folderService.removeModelUserAttribute(modelId, propertiesId);
			list = getModelMultiUserProperties(modelId);
		}
		return list;
		
	}

	@Override
	public RiskModelPropertyParseResult validateMultiModelUserDefineProperties(List<UserPropertyDTO> modelProperties)
			throws RemoteException, ServiceException {
		RiskModelPropertyParseResult result = UserDefinedPropertyParser.validate(modelProperties);
		return result;
	}

	public RiskModelPropertyParseResult validateBatchModelUserDefineProperties(String properties) throws RemoteException, ServiceException {
		RiskModelPropertyParseResult result= UserDefinedPropertyParser.parse(properties, false);
		return result;
	}

	@Override
	public List<ModelUserDefinePropertyHistoryDTO> retrieveModelUserDefinePropertyHistory(String modelUuid,
			String propertyKey) throws RemoteException, ServiceException {
		return getMMRepositoryService().getAuditRecorders(modelUuid, propertyKey);
	}

	public AggregatedReportDefineServiceInterface getAggregatedReportDefineInterface() {
		return aggregatedReportDefineInterface;
	}

	public void setAggregatedReportDefineInterface(AggregatedReportDefineServiceInterface aggregatedReportDefineInterface) {
		this.aggregatedReportDefineInterface = aggregatedReportDefineInterface;
	}

	public ModelRetrainConfigInterface getModelRetrainInterface() {
		return modelRetrainInterface;
	}

	public void setModelRetrainInterface(ModelRetrainConfigInterface modelRetrainInterface) {
		this.modelRetrainInterface = modelRetrainInterface;
	}

	@Override
	public List<LibraryDTO> listLibraries() throws RemoteException, ServiceException {
		return modelManagementService.getSASLibraryDTOs();
	}

	@Override
	public TableDTO createOutputTable(String libraryId, String tableName, List<Object> columns)
			throws RemoteException, ServiceException {
		return modelManagementService.createDataSource(libraryId, tableName, columns);
	}

	@Override
	public Map<String, CreateMultiVersionUnderProjectGroupResultDTO> createVersionForProjectGroup(
			String projectGroupId, String description) throws RemoteException, ServiceException {
		// Versions are created for every project in the group with an empty name and the given
		// description; a group without projects raises a ServiceException with the localized text.
		if(mMRepositoryService.validateProjectGroupExistProject(projectGroupId)) {
			return mMRepositoryService.createMultiVersionUnderProjectGroup("", description, projectGroupId, null, null);
		} else {
			throw new ServiceException(txt("projectgroup.create.version.error.no.projects.txt"));
		}
	}

	@Override
	public List<PublishSegmentModelToMetadataRepositoryDTO> getPortfolioModelsForPublishingToSMR(String porfolioId)
			throws RemoteException, ServiceException {
		boolean hasProjects = mMRepositoryService.validateProjectGroupExistProject(porfolioId);
		if (!hasProjects) {
			MetadataDTO portfolio = mMRepositoryService.getObjectByRepositoryID(porfolioId);
			throw new ServiceException(MessageFormat.format(txt("projectgroup.smr.publish.error.no.projects.fmt.txt"),
					portfolio.getName()));
		}
		
		// The filter restricts results to model types, with an empty filter component; the
		// champion models of the group's segment projects are returned.
		Filter modelFilter = new Filter(); 
        modelFilter.setType(ModelType.getTypeForQuery()); 
        FilterComponent fc = new FilterComponent(); 
        modelFilter.setFilterComponent(fc); 

		return modelManagementService.retriveSegmengProjectChampionModels(porfolioId, modelFilter);
	}

	public List<PublishSegmentModelToMetadataRepositoryDTO> checkDuplicatedMiningResult(
			List<PublishSegmentModelToMetadataRepositoryDTO> models, String targetSbip)
			throws RemoteException, ServiceException {
		// Each model is checked on its own by reusing one single-element list, and models reported
		// as duplicates are returned. A target without a creation date raises a ServiceException
		// naming the target.
		MetadataDTO folder = getMMRepositoryService().getObjectByPath(targetSbip);
		if(folder != null && folder.getCreationDate() != null) {
			List<PublishSegmentModelToMetadataRepositoryDTO> publishedModels = new ArrayList<>();
			List<PublishSegmentModelToMetadataRepositoryDTO> checkModel = new ArrayList<PublishSegmentModelToMetadataRepositoryDTO>();
			for (PublishSegmentModelToMetadataRepositoryDTO m : models) {
				checkModel.clear();
				checkModel.add(m);
				try {
					if (modelManagementService.checkSegmentModelsDuplicateMiningResult(targetSbip, checkModel)) {
						publishedModels.add(m);
					}
				} catch (MdException e) {
					logger.error(e.getMessage());
				}
			}
			return publishedModels;		
		}
		throw new ServiceException(MessageFormat.format(txt("projectgroup.smr.publish.error.no.accss.fmt.txt"), targetSbip));
	}

	public List<PublishSegmentModelToSMRResultDTO> publishPortfoliToSMR(
			List<PublishSegmentModelToMetadataRepositoryDTO> models, String targetSbip)
			throws RemoteException, ServiceException {
		// The folder path is the target without "(Folder)", or null when the folder is not
		// reachable; it is passed on unchanged.
		String sbipPath = getFolderPathByUid(targetSbip);
		return modelManagementService.publishSegmentModelToMetadataRepository(models, sbipPath);
	}

	@Override
	public List<PublishResultsDTO> getPublishResults(String projectId) throws RemoteException, ServiceException {
		return projectService.getPublishResults(projectId);
	}

	@Override
	public PublishToChannelDTO getPublishToChannelDTO(String projectId)
			throws RemoteException, ServiceException {
		PublishToChannelDTO dto = new PublishToChannelDTO();
		// Combines the available channels with the project's publishable models.
		dto.channels = modelManagementService.getChannels();
		
		dto.models = mMRepositoryService.retrievePublishableModelsForWeb(projectId);
		return dto;
	}

	@Override
	public List<PublishResultDTO> publishModelToChannel(PublishToChannelDTO dto) throws RemoteException, ServiceException {
		// Only the first channel is used. The returned list holds one entry per model that failed,
		// so an empty list means every model was published.
		if(dto ==null || dto.channels ==null || dto.channels.size()==0 || dto.models==null || dto.models.size()==0) {
			throw new ServiceException("Invalid channel or model selected.");
		}
		List<PublishResultDTO> errList = new ArrayList<PublishResultDTO>();
		MMChannelDTO channel = (MMChannelDTO) dto.channels.get(0);
		for(ModelDTO model : dto.models) {
			ExecutionStatus status = modelManagementService.publishModelToChannel(model, channel, dto.subject, dto.properties, true, dto.publishLevel);
			if(status.hasError()) {
				PublishResultDTO result = new PublishResultDTO(model.getName(),false,new ServiceException(status.getSasLog()));
				errList.add(result);
			}
		}
		return errList;
	}

	@Override
	public String getPreCode(String id, String versioName) throws RemoteException, ServiceException {
		return getScoringTaskInterface().getPreCode(id, versioName);
	}

	@Override
	public String getPostCode(String id, String versioName) throws RemoteException, ServiceException {
		return getScoringTaskInterface().getPostCode(id, versioName);
	}

	@Override
	public MetadataDTO attachFormateFile(String descPath, String filePath,String fileName) throws ServiceException, RemoteException {
		// Reads the file from the workspace server and adds it to the version's resource folder,
		// with the last flag true.
		byte[] filedata =getMMRepositoryService().readBinaryFileFromWorkspaceServer(filePath, fileName);
		MetadataDTO resourceDTO = getVersionService().getResourceFolder(descPath);
		return getVersionService().addBinaryFile(resourceDTO.getId(), filedata, fileName, true);
	}
	
	private ModelDTO getShortModelByUUID(String uuid)
			throws RemoteException, ServiceException {
		ModelDTO model = getMMRepositoryService().getModelByUUID(uuid);
		return model;
	}

	public List<GlobalKeywordDTO> getAllKeywords() {
		return keywordDAO.getAllKeywords();
	}
	
	/**
	 * Brings the keyword store in line with keywordList in two passes. Stored keywords whose id is
	 * absent from the list are deleted. Entries with id -1 or an unknown id are added, and known
	 * entries are updated only when the keyword text or category changed. For example, stored
	 * {1:a, 2:b} and list {2:b2, -1:c} delete 1, update 2 and add c. Ids must be non-null.
	 */
	public void updateGlobalKeywords(List<GlobalKeywordDTO> keywordList)
			throws RemoteException {
		
		boolean keywordFound = false;
		// Get all the current keywords.
		List<GlobalKeywordDTO> origKeywordList = keywordDAO.getAllKeywords();
		
		// Delete any keywords that are not in the new list.
		for (GlobalKeywordDTO origKeyword : origKeywordList) {
			keywordFound = false;
			
			for (GlobalKeywordDTO keyword : keywordList){
				if (keyword.getId().longValue() == origKeyword.getId().longValue()){
					keywordFound = true;
					break;
				}
			}
			
			if (!keywordFound){
				keywordDAO.deleteKeyword(origKeyword);
			}
		}
		
		// Add or update keywords.
		boolean keywordChanged = false;
		for (GlobalKeywordDTO keyword : keywordList){
			keywordFound = false;
			keywordChanged = false;
			
			// Check if this keyword is saved already.
			for (GlobalKeywordDTO origKeyword : origKeywordList){
				// If keyword's ID is -1, then it's a new entry.
				if (keyword.getId().longValue() == -1L)
					break;
				
				if (keyword.getId().longValue() == origKeyword.getId().longValue()){
					keywordFound = true;
					if (!keyword.getKeyword().equals(origKeyword.getKeyword())){
						keywordChanged = true;
					} else if (!keyword.getCategory().equals(origKeyword.getCategory())){
						keywordChanged = true;
					}
					break;
				}
			}
			
			// If the keyword is new, add it.
			if (!keywordFound){
				keywordDAO.addKeyword(keyword);
			} else if(keywordChanged) {
				// If the keyword was found, update it but only if something changed.
				keywordDAO.updateKeyword(keyword);
			}
		}
	}
}
