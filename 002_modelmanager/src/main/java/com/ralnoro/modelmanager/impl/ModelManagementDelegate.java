/*
 * Implements ModelManagementServiceInterface by looking up repository objects through the remote
 * model management's repository and handing the work to the injected template manager, publisher,
 * executor, user manager, configuration, initializer, history service and model DAO; each must be
 * set through its setter before use. Task methods look up a task by id, run it remotely and wrap
 * its log and error flags in an ExecutionLog. Publish methods send models or project champions to
 * metadata folders, channels, databases or Hadoop, stamp the model's published date and write an
 * MMHistoryDTO through private helpers that log their own failures rather than throw them. Delete
 * methods take those history records, find the published-result folders, remove the publications
 * and store the records again as "Delete" entries. Object paths in history are made relative to
 * the root folder cached in mmRoot.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.analytics.modelmanager.ExecutionStatus;
import com.ralnoro.analytics.modelmanager.MMRepositoryInterface;
import com.ralnoro.analytics.modelmanager.ModelValidationException;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.core.SummaryDetail;
import com.ralnoro.analytics.modelmanager.core.SummaryInfoImpl;
import com.ralnoro.analytics.modelmanager.core.UDFPublishException;
import com.ralnoro.analytics.modelmanager.core.template.FolderTemplateManager;
import com.ralnoro.analytics.modelmanager.core.template.ModelTemplate;
import com.ralnoro.analytics.modelmanager.core.template.ModelTemplateFactory;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplateFactory;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplateManager;
import com.ralnoro.analytics.modelmanager.core.template.TemplateFactoryException;
import com.ralnoro.analytics.modelmanager.core.types.ReportType;
import com.ralnoro.analytics.modelmanager.dto.BuildInfoDTO;
import com.ralnoro.analytics.modelmanager.dto.HPPInfoDTO;
import com.ralnoro.analytics.modelmanager.dto.IndbInfoDTO;
import com.ralnoro.analytics.modelmanager.dto.PublishToHadoopDTO;
import com.ralnoro.analytics.modelmanager.eminer.MiningResults;
import com.ralnoro.analytics.modelmanager.metadata.ColumnDTO;
import com.ralnoro.analytics.modelmanager.metadata.MMDataModel;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMLibraryInterface;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.AggregatedReportInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.PerformanceMonitorInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectGroupInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.PublishedModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.AdHocReport;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.analytics.modelmanager.score.ExecutionResultsImpl;
import com.ralnoro.analytics.modelmanager.score.ModelRegistrationResults;
import com.ralnoro.analytics.modelmanager.server.AuthenticationEntry;
import com.ralnoro.analytics.modelmanager.server.AuthenticationFilter;
import com.ralnoro.analytics.modelmanager.server.Configuration;
import com.ralnoro.analytics.modelmanager.server.ConfigurationReadException;
import com.ralnoro.analytics.modelmanager.server.Executor;
import com.ralnoro.analytics.modelmanager.server.Initializer;
import com.ralnoro.analytics.modelmanager.server.Publisher;
import com.ralnoro.analytics.modelmanager.server.RemoteModelManagementImpl;
import com.ralnoro.analytics.modelmanager.server.TemplateManager;
import com.ralnoro.analytics.modelmanager.server.UserManager;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.analytics.modelmanager.util.XML;
import com.ralnoro.analytics.modelmanager.util.XMLParseException;
import com.ralnoro.dcm.versions.dto.VersionDTO;
import com.ralnoro.io.BytesInputStream;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.Extension;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.domain.DatasetDTO;
import com.ralnoro.modelmanager.domain.ExecutionLog;
import com.ralnoro.modelmanager.domain.FolderDTO;
import com.ralnoro.modelmanager.domain.IdentityDTO;
import com.ralnoro.modelmanager.domain.LibraryDTO;
import com.ralnoro.modelmanager.domain.MMChannelDTO;
import com.ralnoro.modelmanager.domain.MMHistoryDTO;
import com.ralnoro.modelmanager.domain.MMHistoryFilter;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.ProjectDTO;
import com.ralnoro.modelmanager.domain.PublishModelToDatabaseDTO;
import com.ralnoro.modelmanager.domain.PublishResultDTO;
import com.ralnoro.modelmanager.domain.PublishSegmentModelToMetadataRepositoryDTO;
import com.ralnoro.modelmanager.domain.PublishSegmentModelToSMRResultDTO;
import com.ralnoro.modelmanager.domain.RegisterPmmlModelLog;
import com.ralnoro.modelmanager.domain.ResultsetInfo;
import com.ralnoro.modelmanager.domain.TemplateDTO;
import com.ralnoro.modelmanager.impl.dao.ModelDAO;
import com.ralnoro.modelmanager.persistence.service.MMHistoryPersistenceServiceInterface;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobStatus;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.metadata.ChannelInterface;
import com.ralnoro.services.information.metadata.ColumnAttributes;
import com.ralnoro.services.information.metadata.ColumnInterface;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PhysicalTableAttributes;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.webdav.DAVException;
import com.ralnoro.text.Message;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.jdbc.UncategorizedSQLException;

/**
 * refer to [b]ModelManagementServiceInterface[/b]
 */
public class ModelManagementDelegate implements ModelManagementServiceInterface {

	/**
	 * Main collaborator: getMmRepository reads its repository, and most methods call it directly,
	 * so it has to be set before nearly any call.
	 */
	private RemoteModelManagementImpl remoteModelManagement;
	private TemplateManager templateManager;
	private Publisher publisher;
	private UserManager userManager;
	private Configuration configuration;
	private Initializer initializer;
	private Executor executor;
	/**
	 * Receives every publish and delete history record written below and answers the history
	 * queries in getMMHistories and the project-level lookups.
	 */
	private MMHistoryPersistenceServiceInterface historyService;
	/**
	 * Root folder cached by getRelativePath; it is loaded on first use and reloaded whenever it is
	 * null or reports itself destroyed.
	 */
	private MMFolderInterface mmRoot;
	/**
	 * Read by internalAddNewModelVersion to load a model's versions and to create a new one.
	 */
	private ModelDAO modelDao;

	private static Logger logger = Logger
			.getLogger(ModelManagementDelegate.class.getName());

	/**
	 * File extensions that containsReportFiles looks for anywhere in an ad-hoc report item's name;
	 * the ".zip" test sits inline beside these.
	 */
	private static final String FORMAT_PDF = ".pdf";
	private static final String FORMAT_HTML = ".html";
	private static final String FORMAT_RTF = ".rtf";
	private static final String FORMAT_XLS = ".xls";

	/**
	 * Runs the code through the executor with false as the second argument and copies the log and
	 * both error flags into an ExecutionLog. A RemoteException is rethrown unchecked, so callers
	 * see a RuntimeException rather than a declared exception.
	 */
	@Override
	public ExecutionLog execute(String code) throws ServiceException {
		ExecutionResultsImpl results = null;
		try {
			results = this.getExecutor().execute(code, false);
			return new ExecutionLog(results.getSASLog(), results.hasSASError(),
					results.hasWorkspaceError());
		} catch (RemoteException e) {

			throw new RuntimeException(e);
		}
	}

	@Override
	public FolderTemplateManager getFolderTemplateManager()
			throws ServiceException {
		return templateManager.getFolderTemplateManager();
	}

	@Override
	public ExecutionLog executeReportingTask(String taskId)
			throws RemoteException, ServiceException {
		ReportingTaskInterface repoTask = null;
		// The cast fails at once when the id names some other kind of object, and that failure is
		// turned into an unchecked exception with a fixed message.
		try {
			repoTask = (ReportingTaskInterface) this.getMmRepository()
					.getObject(taskId);
		} catch (ClassCastException e) {
			throw new RuntimeException("you must pass in a reporting task.");
		}
		ExecutionResults results = this.remoteModelManagement
				.execute(repoTask);
		// After a failed run, the output items of a normal reporting task are removed; ad-hoc
		// reports keep theirs. An item counts as output when its name up to the first dot equals
		// the template's output file name, ignoring case, e.g. item "Lift.pdf" matches output name
		// "lift".
		if (results.hasSASError() && !(repoTask instanceof AdHocReport)) {

			/**
			 * remove outputs from failed execution
			 */
			String reportFileName = repoTask.getTemplate().getOutputFilename();
			List<MetadataInterface> items = repoTask.getItems();
			if (items != null) {
				for (MetadataInterface mi : items) {

					String reportName = mi.getName().split("\\.")[0];
					if (reportName.equalsIgnoreCase(reportFileName)) {

						mi.delete();
					}
				}
			}
		}
		return new ExecutionLog(results.getSASLog(), results.hasSASError(),
				results.hasWorkspaceError());
	}

	/**
	 * Tells whether a reporting task already holds output files; a task id that resolves to
	 * nothing gives false. For type "ReportingTask" an item matches when its name before the first
	 * dot equals the template output file name, ignoring case. For "AdHocReport" any item whose
	 * name contains .pdf, .rtf, .html, .xls or .zip counts, so "summary.html.bak" matches too. Any
	 * other type gives false.
	 */
	public boolean containsReportFiles(String taskId) throws RemoteException,
			ServiceException {
		ReportingTaskInterface repoTask = null;
		try {
			repoTask = (ReportingTaskInterface) this.getMmRepository()
					.getObject(taskId);
		} catch (ClassCastException e) {
			// Unlike executeReportingTask, a wrong object type here is reported as the declared
			// ServiceException.
			throw new ServiceException("you must pass in a reporting task.");
		}
		if (null == repoTask) {
			return false;
		} else {
			if ("ReportingTask".equals(repoTask.getType())) {
				String reportFileName = repoTask.getTemplate()
						.getOutputFilename();
				List<MetadataInterface> items = repoTask.getItems();
				if (items != null) {
					for (MetadataInterface mi : items) {

						String reportName = mi.getName().split("\\.")[0];
						if (reportName.equalsIgnoreCase(reportFileName)) {

							return true;
						}
					}
					return false;
				} else {

					return false;
				}
			} else if ("AdHocReport".equals(repoTask.getType())) {
				List<MetadataInterface> items = repoTask.getItems();
				if (items != null) {
					for (MetadataInterface mi : items) {

						String fileName = mi.getName();
						if (fileName.indexOf(FORMAT_PDF) != -1
								|| fileName.indexOf(FORMAT_RTF) != -1
								|| fileName.indexOf(FORMAT_HTML) != -1
								|| fileName.indexOf(FORMAT_XLS) != -1
								|| fileName.indexOf(".zip") != -1) {
							return true;
						}
					}
					return false;
				} else {

					return false;
				}
			} else {
				return false;
			}
		}
	}

	/**
	 * Looks up a scoring task by repository id, runs it through the remote layer and wraps the log
	 * and both error flags; an id naming another kind of object raises ServiceException.
	 */
	public ExecutionLog executeScoringTask(String taskId)
			throws RemoteException, ServiceException {
		ScoringTaskInterface scoreTask = null;
		try {
			scoreTask = (ScoringTaskInterface) this.getMmRepository().getObject(
					taskId);
		} catch (ClassCastException e) {
			throw new ServiceException("you must pass in a scoring task.");
		}

		ExecutionResults results = this.remoteModelManagement
				.execute(scoreTask);
		return new ExecutionLog(results.getSASLog(), results.hasSASError(),
				results.hasWorkspaceError());
	}

	/**
	 * Returns the job DTO the remote layer builds for a scoring task without running it;
	 * updateScoringJobLog below takes the same task id to record a status.
	 */
	@Override
	public MmJobDTO getScoringJobCode(String taskId) throws RemoteException,
			ServiceException {
		ScoringTaskInterface scoreTask = null;
		try {
			scoreTask = (ScoringTaskInterface) this.getMmRepository().getObject(
					taskId);
		} catch (ClassCastException e) {
			throw new ServiceException("you must pass in a scoring task.");
		}

		MmJobDTO codeDto = this.remoteModelManagement
				.getScoringJobCode(scoreTask);
		return codeDto;
	}

	/**
	 * Passes the job status to the remote layer for the scoring task with this id and returns the
	 * job DTO it answers with.
	 */
	@Override
	public MmJobDTO updateScoringJobLog(String taskId, MmJobStatus jobStatus)
			throws RemoteException, ServiceException {
		ScoringTaskInterface scoreTask = null;
		try {
			scoreTask = (ScoringTaskInterface) this.getMmRepository().getObject(
					taskId);
		} catch (ClassCastException e) {
			throw new ServiceException("you must pass in a scoring task.");
		}
		return remoteModelManagement.updateScoringJobLog(scoreTask, jobStatus);
	}
	
	/**
	 * Same flow as executeScoringTask, for an aggregated report task; a wrong object type raises
	 * an unchecked exception instead of ServiceException.
	 */
	public ExecutionLog executeAggregatedReportTask(String taskId)
			throws ServiceException, RemoteException {
		AggregatedReportInterface task = null;
		try {
			task = (AggregatedReportInterface) this.getMmRepository().getObject(
					taskId);
		} catch (ClassCastException e) {
			throw new RuntimeException("you must pass in an aggregated report task.");
		}

		ExecutionResults results = this.remoteModelManagement
				.execute(task);
		return new ExecutionLog(results.getSASLog(), results.hasSASError(),
				results.hasWorkspaceError());
	}

	public List<String> filterParticipantsOnType(List<String> participants,
			String type) throws RemoteException, ServiceException {
		return this.remoteModelManagement
				.filterParticipantsOnType(participants, type);
	}

	/**
	 * The folders are converted through MetadataDelegate.getDTOList, and the cast takes its
	 * elements to be MetadataDTO instances.
	 */
	public List<MetadataDTO> getBIPRootFolders(RepositoryDef repoDef)
			throws RemoteException, ServiceException {
		List<FolderInterface> folder = this.remoteModelManagement
				.getBIPRootFolders(repoDef);
		return (List<MetadataDTO>) MetadataDelegate.getDTOList(folder);
	}

	/**
	 * Builds one MMChannelDTO per channel: MetadataDelegate.fillInDTO runs first, then the DTO's
	 * own fillInDTO, both reading the same channel. An empty channel list gives an empty result.
	 */
	@Override
	public List<MMChannelDTO> getChannels() throws RemoteException,
			ServiceException {
		List<ChannelInterface> channelList = this.remoteModelManagement
				.getChannels();
		List<MMChannelDTO> channelDTOList = new ArrayList<MMChannelDTO>();
		MMChannelDTO metadataDTO = null;
		for (ChannelInterface channel : channelList) {
			metadataDTO = new MMChannelDTO();
			MetadataDelegate.fillInDTO(channel, metadataDTO);
			metadataDTO.fillInDTO(channel, metadataDTO);
			channelDTOList.add(metadataDTO);
		}
		return channelDTOList;
	}

	public List<String> getDatabaseSchemaNames(String user, String password,
			String databaseName, String server, String dbType)
			throws RemoteException, ServiceException, ClassNotFoundException {
		return this.remoteModelManagement.getDatabaseSchemaNames(user,
				password, databaseName, server, dbType);
	}

	/**
	 * get data base UDF prefix counters for the given database connection
	 * 
	 * @return List
	 * @throws RemoteException
	 */
	public List<String> getUdfDatabasePrefixCounterList(
			String databaseServerAddress, String databaseName,
			String databaseUserId, String password, String databaseType,
			int numbers) throws RemoteException, ServiceException {
		// The count argument numbers is handed to the remote call unchanged, and the remote list
		// is returned as is.
		List<String> list = this.remoteModelManagement
				.getDatabasePrefixCounterList(databaseServerAddress,
						databaseName, databaseUserId, password, databaseType,
						numbers);
		return list;
	}

	public String getDBPrefixCounter(String user, String password,
			String databaseName, String server, String dbType)
			throws RemoteException, ServiceException {
		return this.remoteModelManagement.getDBPrefixCounter(user, password,
				databaseName, server, dbType);
	}

	@Override
	public ModelTemplate getModelTemplate(String templateName)
			throws ServiceException {
		return this.templateManager.getModelTemplate(templateName);
	}

	public List<ModelTemplate> getModelFunctionTemplates(String modelFunction)
			throws ServiceException {
		return this.templateManager.getModelTemplateManager()
				.getModelFunctionTemplates(modelFunction);
	}

	/**
	 * The template manager's ServiceException is rethrown unchecked because this method declares
	 * no checked exceptions.
	 */
	public List<String> getModelFunctions() {
		List<String> rtnVal = null;
		try {
			rtnVal = this.templateManager.getModelTemplateManager()
					.getModelFunctionNames();
		} catch (ServiceException se) {
			throw new RuntimeException(se);
		}
		return rtnVal;
	}

	@Override
	public ReportTemplate getReportTemplate(String name)
			throws RemoteException, ServiceException {
		return this.templateManager.getReportTemplateManager().getReportTemplate(name);
	}

	public List<ReportTemplate> getReportTemplates() throws RemoteException,
			ServiceException {
		return this.templateManager.getReportTemplateManager()
				.getReportTemplates();
	}

	/**
	 * Returns the report templates that suit the project's model function by removing the
	 * unsuitable ones: LGD for classification, PD and dynamic lift for prediction, dynamic lift
	 * for segmentation, and PD, LGD and interval-target reports for analytical, the last compared
	 * ignoring case. Any other function keeps every template. A null template list returns null
	 * before the project is looked up.
	 */
	@Override
	public List<ReportTemplate> getReportTemplatesByProjectId(String projectId)
			throws RemoteException, ServiceException {
		ReportTemplateManager reportTempManager = this.templateManager
				.getReportTemplateManager();
		List<ReportTemplate> removedList = new ArrayList<ReportTemplate>();
		List<ReportTemplate> reportTempList = reportTempManager
				.getReportTemplates();
		if (reportTempList == null) {
			return null;
		}
		// The project must exist and carry a model function, because the equals calls below run on
		// that value directly.
		ProjectInterface projectInterface = (ProjectInterface) this
				.getMmRepository().getObject(projectId);
		String modelFunction = projectInterface.getModelFunction();
		for (ReportTemplate reportTemp : reportTempList) {
			if (modelFunction.equals("classification")
					&& reportTemp.getType().equals(
							ReportType.LGD_REPORT.toString())) {
				// Each entry to drop is fetched again by name, and removeAll then drops list
				// elements equal to it, so removal depends on ReportTemplate equality between the
				// two lookups.
				removedList.add(reportTempManager.getReportTemplate(reportTemp.getName()));
			} else if (modelFunction.equals("prediction")
					&& (reportTemp.getType().equals(
							ReportType.PD_REPORT.toString()) || reportTemp
							.getType().equals(ReportType.DYNAMIC_LIFT.toString()))) {
				removedList.add(reportTempManager.getReportTemplate(reportTemp.getName()));
			} else if (modelFunction.equals("segmentation")
					&& reportTemp.getType().equals(
							ReportType.DYNAMIC_LIFT.toString())) {
				removedList.add(reportTempManager.getReportTemplate(reportTemp.getName()));
			} else if (modelFunction.equals("analytical")) {
				String reportType = reportTemp.getType();
				if(reportType.equalsIgnoreCase(ReportType.PD_REPORT.toString())
						|| reportType.equalsIgnoreCase(ReportType.LGD_REPORT.toString())
						|| reportType.equalsIgnoreCase(ReportType.INTERVAL_TARGET_REPOT.toString())) {
					removedList.add(reportTempManager.getReportTemplate(reportTemp.getName()));
				}
			}
		}
		// removeAll edits the list obtained above, and that same list is returned.
		reportTempList.removeAll(removedList);
		return reportTempList;
	}

	public List<String> getReportTemplateNames() throws RemoteException,
			ServiceException {
		return this.templateManager.getReportTemplateManager()
				.getReportTemplateNames();
	}

	public RepositoryDef[] getPublishRepositoryDefs() throws RemoteException,
			ServiceException {
		return this.getRemoteModelManagement().getPublishRepositoryDefs();
	}

	public ReportTemplateManager getReportTemplateManager()
			throws RemoteException, ServiceException {
		return this.templateManager.getReportTemplateManager();
	}

	public List<RepositoryDef> getRepositoryDefs() throws RemoteException,
			ServiceException {
		return this.remoteModelManagement.getRepositoryDefs();
	}

	public String getUserName() throws RemoteException {

		return null;
	}

	public boolean miningResultExist(String name, String sbip)
			throws RemoteException, ServiceException {

		return false;
	}

	public MetadataDTO publish(ProjectDTO task) throws RemoteException,
			ServiceException {

		return null;
	}

	/**
	 * Publishes either the project's champion model (isProjectLevel) or the model with modelUUID
	 * into the folder that bipParent names, inside repoDef, then copies the published metadata
	 * into a DTO. This overload writes no history record.
	 */
	public MetadataDTO publish(String projectUUID, String modelUUID,
			RepositoryDef repoDef, String bipParent, boolean isProjectLevel)
			throws RemoteException, ServiceException {

		MetadataInterface metadata = null;

		MetadataDTO metadataDTO = new MetadataDTO();
		MMRepositoryInterface mmRepository = this.getRemoteModelManagement()
				.getRepository();
		FolderInterface folder = (FolderInterface) mmRepository
				.getObject(bipParent);
		AnalyticalModelInterface publishedModel = null;

		if (isProjectLevel) {
			ProjectInterface pTask = (ProjectInterface) mmRepository
					.getObjectByUUID(projectUUID);
			publishedModel = pTask.getChampionModel();
			metadata = this.publisher.publish(pTask, repoDef, folder,
					publishedModel);
		} else {
			publishedModel = (AnalyticalModelInterface) mmRepository
					.getObjectByUUID(modelUUID);
			metadata = this.publisher.publish(publishedModel, repoDef, folder);
		}
		MetadataDelegate.fillInDTO(metadata, metadataDTO);

		return metadataDTO;
	}

	public MetadataDTO publish(MetadataDTO model) throws RemoteException,
			ServiceException {

		return null;
	}

	public MetadataDTO publish(MetadataDTO model, RepositoryDef repoDef,
			FolderDTO bipParent) throws RemoteException, ServiceException {

		return null;
	}

	/**
	 * Publishes a single model, or a project's champion, to the metadata location sbip, stamps the
	 * model's published date and writes a "Publish Metadata" history record with metadataSbip set
	 * to sbip. The DTO's flags choose the branch.
	 */
	@Override
	public MetadataDTO publish(MetadataDTO model, String sbip)
			throws RemoteException, ServiceException {

		MMRepositoryInterface mmRepository = this.getRemoteModelManagement()
				.getRepository();
		AnalyticalModelInterface analyticalModel = null;
		ProjectInterface projectInterface = null;
		MetadataInterface metadata = null;
		String projectUUID = null;
		String modelUUID = null;
		String publishLevel = null;
		if (model.isModelInterface()) {

			analyticalModel = (AnalyticalModelInterface) mmRepository
					.getObject(model.getId());
			metadata = this.publisher.publish(analyticalModel, sbip);
			analyticalModel.setPublishedDate(new Date());

			// The model is looked up again by GUID as a folder so its parents can be walked: the
			// parent object's parent is the version, and the version's parent is the project.
			MMFolderInterface modelFI = (MMFolderInterface) mmRepository
					.getObjectByUUID(analyticalModel.getGUID());
			FolderInterface version = modelFI.findParentObject().getParent();
			FolderInterface project = (FolderInterface) version.getParent();
			projectUUID = project.getGUID();
			modelUUID = analyticalModel.getGUID();

			publishLevel = "Model";
		} else if (model.isProjectInterface()) {

			projectInterface = (ProjectInterface) mmRepository.getObject(model
					.getId());
			analyticalModel = projectInterface.getChampionModel();
			metadata = this.publisher.publish(projectInterface, sbip,
					analyticalModel);
			analyticalModel.setPublishedDate(new Date());
			projectUUID = projectInterface.getGUID();
			publishLevel = "Project";
			modelUUID = projectInterface.getChampionModel().getGUID();
		}

		MetadataDTO metadataDTO = new MetadataDTO();
		MetadataDelegate.fillInDTO(metadata, metadataDTO);

		Map<String, String> params = new HashMap<String, String>();
		params.put("metadataSbip", sbip);
		// The history helper logs and swallows its own failures, so the published DTO is returned
		// even when recording fails.
		this.addPublishModelHistory(projectUUID, modelUUID, metadataDTO,
				publishLevel, "Publish Metadata", params);
		return metadataDTO;
	}

	@Override
	public List<MetadataDTO> publish(List<PublishModelToDatabaseDTO> models,
			String sbip, String level) throws RemoteException, ServiceException {
		MMRepositoryInterface mmRepository = this.getRemoteModelManagement()
				.getRepository();
		AnalyticalModelInterface analyticalModel = null;
		String projectUUID = null;
		MetadataInterface metadata = null;
		List<MetadataDTO> publishedModels = new ArrayList();

		for (int i = 0; i < models.size(); i++) {
			analyticalModel = (AnalyticalModelInterface) this.remoteModelManagement
					.getOBjectByUUID(models.get(i).getModelUUID());

			MMFolderInterface modelFI = (MMFolderInterface) mmRepository
					.getObjectByUUID(analyticalModel.getGUID());
			modelFI.findParentObject().getParent();
			// The project is taken from each model's own folder, so one call may hold models from
			// different projects.
			ProjectInterface project = modelFI.findParentProject();
			projectUUID = project.getGUID();
			String publishSBIPPath = sbip + "/" + models.get(i).getFunctionName() + "(MiningResults)";
			String publishLevel = "Model";
			if("Project".equals(level)){
				/***
				 * publish project
				 */
				metadata = this.publisher.publish(project, sbip+"(Folder)",  analyticalModel);
				publishLevel = level;
			}else{
				/***
				 * publish model
				 */
				metadata = this.publisher.publish(analyticalModel, publishSBIPPath);
			}
			// Every model is stamped and gets its own history record with metadataSbip set to the
			// base sbip, whichever level was used.
			analyticalModel.setPublishedDate(new Date());
			MetadataDTO publishModel = new MetadataDTO();
			MetadataDelegate.fillInDTO(metadata, publishModel);
			publishedModels.add(publishModel);

			Map<String, String> params = new HashMap();
			params.put("metadataSbip", sbip);
			addPublishModelHistory(projectUUID, models.get(i).getModelUUID(),
					publishModel, publishLevel,
					"Publish Metadata", params);
		}
		return publishedModels;
	}

	/**
	 * Publishes a model folder to a channel through the publisher and wraps any failure as
	 * ServiceException. Only a returned status without error leads to stamping the published date,
	 * reading the published item at channel id + "/" + the object's name, and recording a "Publish
	 * Channel" history entry. A null status is returned as it is, and nothing is recorded.
	 */
	@Override
	public ExecutionStatus publishModelToChannel(MetadataDTO publishObject,
			MetadataDTO channel, String desc, Map<String, String> nameValues,
			boolean content, String publishLevel) throws RemoteException,
			ServiceException {
		MMRepositoryInterface mmRepository = this.getRemoteModelManagement()
				.getRepository();
		ExecutionStatus executionStatus = null;
		MMFolderInterface publishModel = (MMFolderInterface) mmRepository
				.getObject(publishObject.getId());
		ChannelInterface publishChannel = (ChannelInterface) mmRepository
				.getObject(channel.getId());
		try {
			executionStatus = this.publisher.publish(publishModel,
					publishChannel, desc, nameValues, content);
		} catch (Exception e) {
			throw new ServiceException(e);
		}

		if (executionStatus != null && !executionStatus.hasError()) {
			// Set the published date
			AnalyticalModelInterface publishModels = (AnalyticalModelInterface) mmRepository
					.getObject(publishObject.getId());
			publishModels.setPublishedDate(new Date());

			FolderInterface version = publishModel.findParentObject()
					.getParent();
			FolderInterface project = (FolderInterface) version.getParent();
			String projectUUID = project.getGUID();
			String modelUUID = publishModel.getGUID();

			MetadataInterface metadata = mmRepository.getObjectByPath(channel
					.getId() + "/" + publishObject.getName());
			MetadataDTO metadataDTO = new MetadataDTO();
			MetadataDelegate.fillInDTO(metadata, metadataDTO);
			// The history DTO takes the model folder's name and the caller's type, not those of
			// the channel item found above.
			metadataDTO.setName(publishModel.getName());
			metadataDTO.setType(publishObject.getType());

			Map<String, String> params = new HashMap<String, String>();
			params.put("metadataSbip", channel.getId());
			// Caller name/value pairs are merged after metadataSbip, so a caller key
			// "metadataSbip" would replace the channel id in the stored parameters.
			if (nameValues != null) {
				for (Iterator iterator = nameValues.keySet().iterator(); iterator
						.hasNext();) {
					Object name = iterator.next();
					params.put((String) name, (String) nameValues.get(name));
				}
			}
			this.addPublishModelHistory(projectUUID, modelUUID, metadataDTO,
					publishLevel, "Publish Channel", params);

		}
		return executionStatus;
	}

	/**
	 * Searches with the filter, under the project group at parentPath when one is given or across
	 * the repository otherwise, and keeps champion models whose model tool is not "R", ignoring
	 * case. Each kept model becomes a DTO with model, version and project details, role "Champion"
	 * and the project name as publish name. Every search result is cast to
	 * AnalyticalModelInterface, so the filter must return models only.
	 */
	@Override
	public List<PublishSegmentModelToMetadataRepositoryDTO> retriveSegmengProjectChampionModels(String parentPath,
			FilterInterface filter)
			throws RemoteException, ServiceException {
		
		List<PublishSegmentModelToMetadataRepositoryDTO> list = new ArrayList<PublishSegmentModelToMetadataRepositoryDTO>();
		List<MetadataInterface> searchList = null;
		MMRepositoryInterface mmRepository = this.getRemoteModelManagement()
				.getRepository();
		if (parentPath != null && parentPath.length() > 0) {
			ProjectGroupInterface folder = (ProjectGroupInterface) mmRepository
					.getObject(parentPath);
			searchList =  mmRepository.retrieveNamedObjects(folder, filter);
		} else {
			searchList =  mmRepository.retrieveNamedObjects(filter);
		}
		
		ProjectInterface project = null;
		String projectSbipPath = null;
		VersionInterface version = null;
		AnalyticalModelInterface model = null;
		PublishSegmentModelToMetadataRepositoryDTO dto = null;
		for(int i=0;i<searchList.size();i++){
			model = (AnalyticalModelInterface) (AnalyticalModelInterface) searchList.get(i);
			if(model.isChampion() && !model.getModelTool().equalsIgnoreCase("R")){
				version = model.findParentVersion();
				project = model.findParentProject();
				projectSbipPath = project.getPathUrl().toString();
				
				dto = new PublishSegmentModelToMetadataRepositoryDTO();
				
				dto.setModelName(model.getName());
				dto.setModelUUID(model.getGUID());
				dto.setModelType(model.getModelFunction());
				dto.setVersionName(version.getName());
				dto.setVersionUuid(version.getGUID());
				dto.setProjectName(project.getName());
				dto.setProjectSbipPath(projectSbipPath);
				dto.setProjectUuid(project.getGUID());
				dto.setPublishName(project.getName());
				dto.setModelCreateDate(model.getModelCreateDate());
				dto.setModelCreateBy(model.getModelCreateBy());
				dto.setModelRole("Champion");
				
				list.add(dto);
				
			}
		}
		
		/**
		 * set publish status and date
		 */
		historyService.getAllPublishSegmentModelToMetadataDate(list);
		return list;
	}

	/**
	 * Scans the MiningResults items in targetSbip and stops at the first one whose ModelUUID
	 * extension equals, ignoring case, the model UUID of any DTO in the list. The outer loop
	 * condition and the inner break together end the search once a duplicate is seen.
	 */
	@Override
	public boolean checkSegmentModelsDuplicateMiningResult(String targetSbip,
			List<PublishSegmentModelToMetadataRepositoryDTO> list)
			throws RemoteException, ServiceException, MdException {

		boolean haveDuplicate = false;
		FolderInterface parentFolder = (FolderInterface) (FolderInterface) this
				.getMmRepository().getObject(targetSbip);
		List<MetadataInterface> child = parentFolder
				.getItemsByType("MiningResults");
		Iterator<MetadataInterface> iterator = child.iterator();
		MetadataInterface metadata = null;
		com.ralnoro.metadata.remote.MiningResult result = null;

		AssociationList extensionList = null;
		Extension extension = null;
		String existModelUUID = null;

		PublishSegmentModelToMetadataRepositoryDTO dto = null;

		while (iterator.hasNext() && !haveDuplicate) {
			metadata = iterator.next();
			result = (com.ralnoro.metadata.remote.MiningResult) metadata.getRepositoryEntity();

			extensionList = result.getExtensions();
			int size = extensionList.size();
			// Only the first extension named ModelUUID, ignoring case, is read from each mining
			// result.
			for (int index = 0; index < size; index++) {
				extension = (Extension) extensionList.get(index);
				if (extension.getName().equalsIgnoreCase("ModelUUID")) {
					existModelUUID = extension.getValue();

					break;
				}
			}

			// A null or empty value is never compared with the list.
			if (existModelUUID != null && !existModelUUID.equalsIgnoreCase("")) {
				for (int i = 0; i < list.size(); i++) {
					dto = list.get(i);
					if (existModelUUID.equalsIgnoreCase(dto.getModelUUID())) {
						haveDuplicate = true;
						break;
					}
				}
			}
		}

		return haveDuplicate;
	}

	/**
	 * Publishes each listed project's champion to targetSbip + "(Folder)" at level "Portfolio" and
	 * records history. The returned list holds only failures, one entry with model and project
	 * name per item whose champion lookup or publishing threw; an empty list means none threw. A
	 * project without a champion is passed over with no entry.
	 */
	@Override
	public List<PublishSegmentModelToSMRResultDTO> publishSegmentModelToMetadataRepository(
			List<PublishSegmentModelToMetadataRepositoryDTO> list,
			String targetSbip) throws RemoteException, ServiceException {
		List<PublishSegmentModelToSMRResultDTO> dtoList = new ArrayList<PublishSegmentModelToSMRResultDTO>();

		MetadataDTO metadataDTO = null;
		MMRepositoryInterface mmRepository = this.getRemoteModelManagement()
				.getRepository();
		AnalyticalModelInterface analyticalModel = null;
		ProjectInterface projectInterface = null;
		MetadataInterface metadata = null;
		String projectUUID = null;
		String modelUUID = null;
		String publishLevel = null;

		PublishSegmentModelToMetadataRepositoryDTO semmentModelDTO = null;
		Date date = null;

		for (int i = 0; i < list.size(); i++) {
			semmentModelDTO = list.get(i);
			// A missing publish date on the input DTO is set to the current time, which changes
			// the caller's object.
			date = semmentModelDTO.getPublishDate();
			if (date == null) {
				semmentModelDTO.setPublishDate(new Date());
			}

			// This lookup sits outside the try block, so a failure here ends the whole call rather
			// than adding a failure entry.
			projectInterface = (ProjectInterface) mmRepository
					.getObject(semmentModelDTO.getProjectSbipPath());
			try {
				analyticalModel = projectInterface.getChampionModel();
				if (analyticalModel != null) {
					metadata = this.publisher.publish(projectInterface,
							targetSbip + "(Folder)", analyticalModel);
					analyticalModel.setPublishedDate(new Date());
					projectUUID = projectInterface.getGUID();
					publishLevel = "Portfolio";
					modelUUID = analyticalModel.getGUID();

					metadataDTO = new MetadataDTO();
					MetadataDelegate.fillInDTO(metadata, metadataDTO);

					Map<String, String> params = new HashMap<String, String>();
					params.put("metadataSbip", targetSbip);
					this.addPublishModelHistory(projectUUID, modelUUID,
							metadataDTO, publishLevel,
							"Publish Metadata", params);

				}
			} catch (Exception e) {

				PublishSegmentModelToSMRResultDTO resultDto = new PublishSegmentModelToSMRResultDTO();
				resultDto.setModelName(semmentModelDTO.getModelName());
				resultDto.setProjectName(semmentModelDTO.getProjectName());
				dtoList.add(resultDto);
			}
		}
		return dtoList;
	}

	/**
	 * Publishes through the embedded-process path when useEP is set, otherwise as a UDF, and
	 * returns the execution log of that run. A "Publish UDF" history record follows in both cases;
	 * a UDFPublishException propagates before any history is written.
	 */
	public String publishUDF(String projectUUID, String modelUUID,
			boolean isProjectLevel, String dbType,
			Map<String, String> dbParameters, boolean useEP)
			throws RemoteException, ServiceException, UDFPublishException {
		String result = null;
		if (useEP)
			result = this.publisher.publishEP(projectUUID, modelUUID,
					isProjectLevel, dbType, dbParameters, null).getSASLog();
		else
			result = this.publisher.publishUDF(projectUUID, modelUUID,
					isProjectLevel, dbType, dbParameters, null).getSASLog();
		this.addPublishUDFHistory(projectUUID, modelUUID, isProjectLevel,
				dbType, dbParameters);
		return result;
	}

	/**
	 * Publishes each model to the database and returns the names that failed: the function name in
	 * EP mode, prefix plus UDF function name otherwise. A model fails when the publisher throws
	 * UDFPublishException or its result reports an error; any other exception ends the call.
	 * Successful models get a published date and a history record. The caller's dbParameters map
	 * is changed for each model and is passed on to the history helper.
	 */
	@Override
	public List<String> publishModelsToDatabase(String projectUUID,
			List<PublishModelToDatabaseDTO> publishModels,
			boolean isProjectLevel, String databaseType,
			Map<String, String> dbParameters, boolean useEP)
			throws RemoteException, ServiceException {
		List<String> list = new ArrayList<String>();
		ExecutionResults result = null;
		PublishModelToDatabaseDTO dtoUdf = null;
		PublishedModelInterface publishedModelFolder = null;
		MMRepositoryInterface mmRepository = this.getRemoteModelManagement()
				.getRepository();
		String prefix = null;
		boolean status = true;
		AnalyticalModelInterface analyticalModel = null;
		if (useEP) {
			for (PublishModelToDatabaseDTO dto : publishModels) {
				// each model starts without the previous model's outcome
				result = null;
				status = true;
				publishedModelFolder = (PublishedModelInterface) mmRepository
						.getObject(dto.getPublishedModelFolderId());
				// ModelNameForEP is overwritten for each model, so after the loop the map holds
				// the last model's value.
				dbParameters.put("ModelNameForEP", dto.getFunctionName());
				try {
					result = this.publisher.publishEP(projectUUID,
							dto.getModelUUID(), isProjectLevel, databaseType,
							dbParameters, publishedModelFolder);
				} catch (UDFPublishException e) {
					e.printStackTrace();
					list.add(dto.getFunctionName());
					status = false;
				}

				// Set the published date
				if (status && (result == null || !result.hasSASError())) {
					analyticalModel = (AnalyticalModelInterface) this.getMmRepository()
							.getObjectByUUID(dto.getModelUUID());
					analyticalModel.setPublishedDate(new Date());
				}

				// An errored result marks the model failed and adds its name. After an exception,
				// result is still null, so this block is skipped and the name is not added twice.
				if (result != null) {
					if (!result.hasSASError()) {
						status = true;
					} else {
						status = false;
						list.add(dto.getFunctionName());
					}
				}

				if (status){
					this.addPublishModelHistory(projectUUID, dto,
						isProjectLevel, databaseType, dbParameters, false);
				}
			}
		} else {
			for (int i = 0; i < publishModels.size(); i++) {
				// each model starts without the previous model's outcome
				result = null;
				status = true;
				dtoUdf = (PublishModelToDatabaseDTO) publishModels.get(i);
				publishedModelFolder = (PublishedModelInterface) mmRepository
						.getObject(dtoUdf.getPublishedModelFolderId());
				prefix = dtoUdf.getFunctionPrefix();
				// udfPrefix and functionName_in are replaced per model in the shared map; with
				// prefix "MM_" and function "score" a failure is reported as "MM_score".
				dbParameters.put("udfPrefix", prefix);
				dbParameters.put("functionName_in", dtoUdf.getUdfFunctionName());
				try {
					result = this.publisher.publishUDF(projectUUID,
							dtoUdf.getModelUUID(), isProjectLevel,
							databaseType, dbParameters, publishedModelFolder);
				} catch (UDFPublishException e) {
					e.printStackTrace();
					status = false;
					list.add(prefix + dtoUdf.getUdfFunctionName());
				}

				// Set the published date
				if (status && (result == null || !result.hasSASError())) {
					analyticalModel = (AnalyticalModelInterface) this.getMmRepository()
							.getObjectByUUID(dtoUdf.getModelUUID());
					analyticalModel.setPublishedDate(new Date());
				}

				if (result != null) {
					if (!result.hasSASError()) {
						status = true;
					} else {
						status = false;
						list.add(prefix + dtoUdf.getUdfFunctionName());
					}
				}

				if (status){
					this.addPublishModelHistory(projectUUID, dtoUdf,
						isProjectLevel, databaseType, dbParameters, true);
				}
			}
		}
		return list;
	}

	/**
	 * Writes one "Publish UDF" history record acting on "Database". The object path is the
	 * project's at project level and the model's otherwise, made relative by getRelativePath, and
	 * the version is the parent of the model folder's parent object. Any exception is logged and
	 * not rethrown, so a missing project or model only loses the record.
	 */
	private void addPublishUDFHistory(String projectUUID, String modelUUID,
			boolean isProjectLevel, String dbType,
			Map<String, String> dbParameters) {
		try {
			MMRepositoryInterface mmRepository = this.getRemoteModelManagement()
					.getRepository();
			MMFolderInterface prjFI = (MMFolderInterface) mmRepository
					.getObjectByUUID(projectUUID);
			MMFolderInterface modelFI = (MMFolderInterface) mmRepository
					.getObjectByUUID(modelUUID);
			FolderInterface version = modelFI.findParentObject().getParent();
			String objPath = "";

			if (isProjectLevel) {
				objPath = prjFI.getMMPath();
			} else {
				objPath = modelFI.getMMPath();
			}
			objPath = getRelativePath(objPath);

			MMHistoryDTO h = new MMHistoryDTO();
			String userName = getUserManager().getUserPersonName();
			h.setUser(userName);
			h.setAction("Publish UDF");
			h.setActOn("Database");
			h.setActMedia(dbType);
			h.setProjectUUID(projectUUID);
			h.setProjectName(prjFI.getName());
			h.setVersionUUID(version.getGUID());
			h.setVersionName(version.getName());
			h.setModelUUID(modelUUID);
			h.setModelName(modelFI.getName());
			h.setObjectPath(objPath);
			h.setParametersMap(dbParameters);
			if (isProjectLevel) {
				h.setActLevel("Project");
			} else {
				h.setActLevel("Model");
			}
			this.getHistoryService().addHistory(h);
		} catch (Exception e) {
			logger.error("Adding publish UDF history FAILED.", e);
		}
	}

	/**
	 * History writer for database and Hadoop publishing. isUDF selects action "Publish UDF" with
	 * the DTO's prefix and UDF function name, or "Publish EP" with an empty prefix and the
	 * function name. A dbType equal to Hadoop, ignoring case, sets act-on to Hadoop and any other
	 * to Database. Failures are logged only.
	 */
	private void addPublishModelHistory(String projectUUID,
			PublishModelToDatabaseDTO dto, boolean isProjectLevel,
			String dbType, Map<String, String> dbParameters, boolean isUDF) {
		try {
			MMRepositoryInterface mmRepository = this.getRemoteModelManagement()
					.getRepository();
			MMFolderInterface prjFI = (MMFolderInterface) mmRepository.getObjectByUUID(projectUUID);
			MMFolderInterface modelFI = (MMFolderInterface) mmRepository.getObjectByUUID(dto.getModelUUID());
			FolderInterface version = modelFI.findParentObject().getParent();
			String objPath = "";

			if (isProjectLevel) {
				objPath = prjFI.getMMPath();
			} else {
				objPath = modelFI.getMMPath();
			}
			objPath = getRelativePath(objPath);

			MMHistoryDTO history = new MMHistoryDTO();
			String userName = getUserManager().getUserPersonName();
			history.setUser(userName);
			if (isUDF) {
				history.setAction("Publish UDF");
				history.setPublishedModelPrefix(dto.getFunctionPrefix());
				history.setPublishedModel(dto.getUdfFunctionName());
			} else {
				history.setAction("Publish EP");
				history.setPublishedModelPrefix("");
				history.setPublishedModel(dto.getFunctionName());
			}

			if (dbType.equalsIgnoreCase("Hadoop")) {
				history.setActOn("Hadoop");
			} else {
				history.setActOn("Database");
			}
			history.setActMedia(dbType);
			history.setProjectUUID(projectUUID);
			history.setProjectName(prjFI.getName());
			history.setVersionUUID(version.getGUID());
			history.setVersionName(version.getName());
			history.setModelUUID(dto.getModelUUID());
			history.setModelName(modelFI.getName());
			history.setObjectPath(objPath);
			history.setParametersMap(dbParameters);
			if (isProjectLevel) {
				history.setActLevel("Project");
			} else {
				history.setActLevel("Model");
			}
			// Server and database name are read from the server and databaseName entries of the
			// parameter map; both are null when those keys are absent.
			history.setActServer(dbParameters.get("server"));
			history.setDbName(dbParameters.get("databaseName"));
			history.setModelRole(dto.getRole());
			history.setModelType(dto.getModelType());
			String actionType = dto.getActionType();
			// A null or empty action type on the DTO is recorded as "Create".
			if (actionType != null && actionType.length() != 0) {
				history.setActType(actionType);
			} else {
				history.setActType("Create");
			}
			this.getHistoryService().addHistory(history);
		} catch (Exception e) {
			logger.error("Adding publish UDF/EP history FAILED.", e);
		}
	}
	
	/**
	 * History writer for metadata and channel publishing. The action picks act-on and media:
	 * "Publish Metadata" gives SMR, "Publish Channel" gives Channel, anything else NA. A level of
	 * "Project" in any case selects the project path, any other level the model path. The server
	 * is the foundation repository host, and the database name is left empty.
	 */
	private void addPublishModelHistory(String projectUUID,String modelUUID,
			MetadataDTO dto,String publishLevel, String action, Map<String, String> params){
		
		try {
			MMRepositoryInterface mmRepository = this.getRemoteModelManagement()
					.getRepository();
			MMFolderInterface prjFI = (MMFolderInterface) mmRepository.getObjectByUUID(projectUUID);
			MMFolderInterface modelFI = (MMFolderInterface) mmRepository.getObjectByUUID(modelUUID);
			FolderInterface version = modelFI.findParentObject().getParent();
			AnalyticalModelInterface aModel = (AnalyticalModelInterface) mmRepository.getObjectByUUID(modelUUID);
			// A null map is replaced so ModelNameForEP can be added; a map supplied by the caller
			// is changed in place.
			if(params == null){
				params = new HashMap<String, String>();
			}
			params.put("ModelNameForEP", dto.getName());
			String objPath = "";

			if (publishLevel.equalsIgnoreCase("Project")) {
				objPath = prjFI.getMMPath();
			} else {
				objPath = modelFI.getMMPath();
			}
			objPath = getRelativePath(objPath);

			MMHistoryDTO history = new MMHistoryDTO();
			String userName = getUserManager().getUserPersonName();
			history.setUser(userName);
			history.setAction(action);
			history.setPublishedModelPrefix("");
			if ("Publish Metadata".equalsIgnoreCase(action)) {
				history.setActOn("SMR");
				history.setActMedia("SMR");
			}else if("Publish Channel".equalsIgnoreCase(action)){
				history.setActOn("Channel");
				history.setActMedia("Channel");
			}else {
				history.setActOn("NA");
				history.setActMedia("NA");
			} 
			history.setProjectUUID(projectUUID);
			history.setProjectName(prjFI.getName());
			history.setVersionUUID(version.getGUID());
			history.setVersionName(version.getName());
			history.setModelUUID(modelFI.getGUID());
			history.setModelName(modelFI.getName());
			history.setObjectPath(objPath);
			history.setParametersMap(params);
			history.setActLevel(publishLevel);
			history.setActServer(remoteModelManagement.getFoundationRepository().getHost());
			history.setDbName("");
			history.setPublishedModel(dto.getName());
			// The role comes from the model's champion flag, then its challenger flag, else empty;
			// the type is the model function or, when that is null, the DTO's type.
			if(aModel.isChampion()){
				history.setModelRole("Champion");
			}else if(aModel.isChallenger()){
				history.setModelRole("Challenger");
			}else {
				history.setModelRole("");
			}
			String modelFunction = aModel.getModelFunction();
			if(modelFunction!= null){
				history.setModelType(modelFunction);
			}else{
				history.setModelType(dto.getType());
			}
			
			history.setActType("Create");
			this.getHistoryService().addHistory(history);
			
		} catch (Exception e) {
			logger.error("Adding publish SAS Metadata history FAILED.", e);
		}
	}

	@Override
	public List<String> checkModelNameUniquenessForEP(List<String> modelNames,
			IndbInfoDTO dbInfo) throws RemoteException, ServiceException {
		return this.publisher.checkModelNameUniqueness(modelNames, dbInfo);

	}
	@Override
	public List<String> checkModelNameWithHadoop(List<String> modelNames,
			PublishToHadoopDTO publishDTO)
			throws RemoteException, ServiceException{
		return this.publisher.checkModelNameWithHadoop(modelNames,
				publishDTO);
	}

	/**
	 * Returns the remote layer's name-check map for embedded-process publishing unchanged.
	 */
	public Map<String, String> validatePublishModelNamesForEmbeddedProcess(
			List<String> modelNames, String databaseServerAddress,
			String databaseName, String databaseUserId, String password,
			String databaseType) throws RemoteException, ServiceException {
		Map<String, String> map = this.remoteModelManagement.validateEPModelNames(
				modelNames, databaseServerAddress, databaseName, databaseUserId,
				password, databaseType);
		return map;
	}

	/**
	 * Returns the remote layer's name-check map for UDF publishing unchanged; all lists and
	 * connection details pass straight through.
	 */
	@Override
	public Map<String, String> validatePublishModelNamesForUdf(
			String projectUUID, List<String> modelUUIDList,
			List<String> prefixList, List<String> functionNames,
			String databaseServerAddress, String databaseName,
			String databaseUserId, String password, String databaseType)
			throws RemoteException, ServiceException, ClassNotFoundException {
		Map<String, String> map = this.remoteModelManagement.validateUDFModelNames(
				projectUUID, modelUUIDList, prefixList, functionNames,
				databaseServerAddress, databaseName, databaseUserId, password,
				databaseType);

		return map;
	}

	public int validateEPName(String modelNameForEP, String user,
			String password, String databaseName, String server, String dbType)
			throws RemoteException, ServiceException {

		return this.remoteModelManagement.validateEPName(modelNameForEP, user,
				password, databaseName, server, dbType);
	}

	public int validateUDFName(String projectUUID, String modelUUID,
			boolean isProjectLevel, String udfName_in, String prefix,
			String user, String password, String databaseName, String server,
			String dbType) throws RemoteException, ServiceException {
		return this.remoteModelManagement.validateUDFName(projectUUID,
				modelUUID, isProjectLevel, udfName_in, prefix, user, password,
				databaseName, server, dbType);
	}

	/**
	 * Looks up the content item by id and builds a ResultsetInfo from the first two strings of the
	 * remote result; when no item is found the method returns null.
	 */
	@Override
	public ResultsetInfo openSasDataset(String contentID)
			throws RemoteException, ServiceException {
		ContentInterface content = (ContentInterface) this.getMmRepository()
				.getObject(contentID);
		ResultsetInfo resultsetInfo = null;
		if (content != null) {
			String[] result = this.remoteModelManagement.openSasDataset(content);
			resultsetInfo = new ResultsetInfo(result[0], result[1]);
		}
		return resultsetInfo;
	}

	@Override
	public TableDTO getPhysicalTableDTO(String dataSource) throws Exception {
		return new TableDTO(this.getRemoteModelManagement()
				.getPhysicalTableInterface(dataSource));
	}

	/**
	 * Indexes the table's columns by name; when two columns share a name, the later one in the
	 * list replaces the earlier.
	 */
	@Override
	public Map<String, ColumnDTO> getColumns(String dataSource)
			throws Exception {
		Map<String, ColumnDTO> rtnVal = new HashMap();

		List<ColumnDTO> columns = this.getRemoteModelManagement()
				.getPhysicalTableInterface(dataSource).getColumns();
		for (ColumnDTO column : columns) {
			rtnVal.put(column.getName(), column);
		}
		return rtnVal;
	}

	/**
	 * Reads the table through the remote layer and converts the resulting data model with
	 * convertSgDataModelToDatasetDTO.
	 */
	@Override
	public DatasetDTO readTableInLibrary(String tableName) {
		MMDataModel dataModel = this.remoteModelManagement.readTableInLibrary(tableName);
		return convertSgDataModelToDatasetDTO(dataModel);
	}
	
	/**
	 * Builds the query text from the table name and the optional where clause, e.g. "CLASS" and
	 * "age > 12" become "select * from CLASS where age > 12". The anchor, row count and format
	 * flag go to the executor unchanged, and the anchor is also stored on the returned DTO.
	 */
	@Override
	public DatasetDTO readLocalSasDataset(String tableName, String libraryStatement, String whereClause, int anchor, int countOfRow, boolean applyFormat) throws ServiceException,
			RemoteException, SQLException {
		String sqlStr = "select * from " + tableName;
		// add where clause if exists
		if (whereClause != null && whereClause.length() > 0)
			sqlStr += " where " + whereClause;
		MMDataModel dataModel = this.getExecutor().queryFromLocalDataSetReturnSgDataModel(sqlStr, tableName, libraryStatement, anchor, countOfRow, applyFormat);

		DatasetDTO datasetDTO = convertSgDataModelToDatasetDTO(dataModel);
		datasetDTO.setAnchor(anchor);
		return datasetDTO;
	}
	
	/**
	 * Copies a data model into a DatasetDTO: one ColumnDTO per variable index, the row and column
	 * counts, the total row count, and the cell values as a list of rows. getValue takes the
	 * column index first and the row index second, so a model with 3 variables and 2 observations
	 * yields two rows of three values each.
	 */
	private DatasetDTO convertSgDataModelToDatasetDTO(MMDataModel dataModel) {
		DatasetDTO datasetDTO = new DatasetDTO();

		ArrayList<ColumnDTO> columns = new ArrayList<ColumnDTO>();
		for (int k = 0; k < dataModel.getNumVars(); ++k) {
			ColumnDTO column = new ColumnDTO();
			String label = dataModel.getVarLabel(k);
			if (label != null && !"".equals(label)) {
				column.setName(label);
			} else {
				column.setName(dataModel.getVarName(k));
			}
			column.setName(dataModel.getVarName(k));
			column.setSasColumnType(dataModel.getVarType(k));
			// Format and informat are turned into strings with toString, so both must be non-null
			// for every variable.
			column.setSasColumnFormat(dataModel.getVarFormat(k).toString());
			column.setLabel(dataModel.getVarLabel(k));
			column.setSasColumnInformat(dataModel.getVarInformat(k).toString());
			columns.add(column);
		}
		datasetDTO.setColumnCount(dataModel.getNumVars());
		datasetDTO.setRowCount(dataModel.getNumObs());
		datasetDTO.setColumns(columns);
		datasetDTO.setTotalRows(dataModel.getTotalRows());

		ArrayList<ArrayList> datalist = new ArrayList<ArrayList>();
		for (int i = 0; i < dataModel.getNumObs(); ++i) {
			ArrayList<Object> rowdata = new ArrayList<Object>();
			for (int j = 0; j < dataModel.getNumVars(); ++j) {
				rowdata.add(dataModel.getValue(j, i));
			}
			datalist.add(rowdata);
		}
		datasetDTO.setValues(datalist);
		return datasetDTO;
	}


	/**
	 * True when a mining result exists for the id and the model folder's project function is "any"
	 * or equals the mining function, both ignoring case; a missing mining result gives false. E.g.
	 * mining function "classification" against project function "CLASSIFICATION" gives true.
	 */
	public boolean ModelHaveSameFunctionNameWithProject(
			String miningResultSbipId, String modelFolderSbipId)
			throws RemoteException, ServiceException {
		boolean exist = false;

		MiningResults miningResults = this.remoteModelManagement
				.getExistingMiningModel(miningResultSbipId);
		MMRepositoryInterface mMRepository = null;
		ModelInterface model = null;
		String modelFunctionName = null;
		String projectFunctionName = null;
		if (miningResults != null) {
			mMRepository = this.getRemoteModelManagement().getRepository();
			model = (ModelInterface) mMRepository
					.getObject(modelFolderSbipId);

			// in metadata server
			modelFunctionName = miningResults.getMiningFunction();
			// in mm project
			projectFunctionName = model.getProjectFunctionName();

			if (projectFunctionName.equalsIgnoreCase("any")) {
				exist = true;
			} else if (modelFunctionName.equalsIgnoreCase(projectFunctionName)) {
				exist = true;
			}
		}
		return exist;
	}

	/**
	 * Imports an existing mining result into the model folder and returns the new model as a DTO,
	 * or null when the id names no mining result. A null or empty newModelName falls back to the
	 * mining result's name. The source location given to addModel is built from the foundation
	 * repository host and the metadata id. Validation and IO failures become ServiceException.
	 */
	public MetadataDTO importModelFromMetadataServer(String metadataId,
			MetadataDTO modelFolder, String newModelName) throws RemoteException, ServiceException {
		MiningResults miningResults = this.remoteModelManagement.getExistingMiningModel(metadataId);
		String host = this.remoteModelManagement.getFoundationRepository().getHost();
		AnalyticalModelInterface analyticalModel = null;
		ModelDTO modelDTO = null;
		MetadataDTO rtnVal = null;
		if (miningResults != null) {
			MMRepositoryInterface mMRepository = this.getRemoteModelManagement().getRepository();

			ModelInterface model = null;
			try {
				model = (ModelInterface) mMRepository.getObject(modelFolder.getId());

				if (newModelName == null || newModelName.length() == 0)
					newModelName = miningResults.getName();
				analyticalModel = mMRepository.addModel(miningResults, model, newModelName, null, Utility.getFormatedHostnamePlusPath(host, metadataId));
				rtnVal = new MetadataDTO();
				MetadataDelegate.fillInDTO(analyticalModel,rtnVal);

				modelDTO = new ModelDTO(analyticalModel);
			} catch (ModelValidationException e) {
				throw new ServiceException(e);
			} catch (IOException e) {
				throw new ServiceException(e);
			}
		}
		return rtnVal;
	}
	
	/**
	 * Finds the model folder from a version and reuses the DTO-based import above, reporting
	 * whether it returned a model. An id starting with "Version" is looked up as an entity key,
	 * any other id as a repository id.
	 */
	@Override
	public boolean importModelFromMetadataServer(String metadataId,
			String versionID, String newModelName) throws RemoteException, ServiceException {
		
		boolean result = false;
		ModelInterface model = null;
		if(versionID.startsWith("Version")){
			model = ((VersionInterface)this.getMmRepository().getObjectByEntityKey(versionID)).getModelFolder();
		}else{
			model = ((VersionInterface)this.getMmRepository().getObject(versionID)).getModelFolder();
		}
		MetadataDTO modelDTO = new MetadataDTO();
		MetadataDelegate.fillInDTO(model, modelDTO);
		
		MetadataDTO returnDTO = null;
		if(modelDTO != null){
			returnDTO = this.importModelFromMetadataServer(metadataId, modelDTO, newModelName);
			if(returnDTO != null){
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Finds the project above the version with this UUID. Lookup failures are logged and an empty
	 * DTO is returned instead of an exception.
	 */
	@Override
	public MetadataDTO getProjectByVersionUUID(String versionUUID){
		MetadataDTO projectDTO = new MetadataDTO();
		try {
			VersionInterface versionInterface = (VersionInterface)this
					.getMmRepository().getObjectByUUID(versionUUID);
			ProjectInterface projectInterface = versionInterface.findParentProject();
			MetadataDelegate.fillInDTO(projectInterface, projectDTO);
		} catch (RemoteException e) {
			logger.error("Getting project FAILED.", e);
		} catch (ServiceException e) {
			logger.error("Getting project FAILED.", e);
		}
		return projectDTO;
	}

	/**
	 * Wraps the PMML bytes in a stream and lets the repository compare the document's function
	 * with that of the model folder's project.
	 */
	public boolean checkPMMLModelHaveSameFunctionNameWithProject(byte[] input,
			String modelFolderId) throws RemoteException, ServiceException {
		InputStream inputStream = new BytesInputStream(input);
		InputStreamAdapter inputStreamAdapter = new InputStreamAdapter(
				inputStream);
		MMRepositoryInterface mMRepository = this.getRemoteModelManagement()
				.getRepository();

		ModelInterface model = (ModelInterface) mMRepository
				.getObject(modelFolderId);
		boolean same = mMRepository.checkPMMLModelHaveSameFunctionNameWithProject(
				inputStreamAdapter, model);
		return same;

	}

	/**
	 * Decodes the bytes as UTF-8, strips a leading byte order mark with Utility.rmBOM and encodes
	 * again, so the repository receives the text without the mark. The model is registered in the
	 * folder named by metadataId, and the result is the registration log with the new model URL,
	 * or null when the repository returns no result.
	 */
	@Override
	public RegisterPmmlModelLog addPMMLModel(String metadataId, byte[] input,
			String modelName, String clientPath) throws RemoteException, ServiceException {
		String pmmlFileContent = null;
		try {
			pmmlFileContent = Utility.rmBOM(new String(input, "utf-8"));
			byte[] removedBom = pmmlFileContent.getBytes("utf-8");
			InputStream inputStream = new BytesInputStream(removedBom);
			InputStreamAdapter inputStreamAdapter = new InputStreamAdapter(inputStream);
			MMRepositoryInterface mMRepository = this.getRemoteModelManagement().getRepository();

			ModelInterface model = (ModelInterface) mMRepository.getObject(metadataId);
			ModelRegistrationResults result = mMRepository.addPMMLModel(inputStreamAdapter, model, modelName, clientPath);
			RegisterPmmlModelLog log = null;
			if (result != null) {
				AnalyticalModelInterface pmmlModel = (AnalyticalModelInterface) mMRepository.getObject(result.getModelUrl());
				log = new RegisterPmmlModelLog(result.getSASLog(), result.hasSASError(), result.hasWorkspaceError(), result.getModelUrl());
			}
			return log;
		} catch (ModelValidationException e) {
			throw new ServiceException(e);
		} catch (IOException e) {
			throw new ServiceException(e);
		}
	}

	/**
	 * Ids starting with "SBIP" are read from the model repository and any other id, null included,
	 * through the remote getObjectByID; either way the first two strings of the remote result form
	 * the ResultsetInfo.
	 */
	@Override
	public ResultsetInfo getPhysicalTableData(String repoID)
			throws RemoteException, ServiceException {
		PhysicalTableInterface table = null;
		if (repoID != null && repoID.startsWith("SBIP")) {
			table = (PhysicalTableInterface) this.getMmRepository().getObject(
					repoID);
		} else {
			table = (PhysicalTableInterface) this.remoteModelManagement
					.getObjectByID(repoID);
		}
		String[] result = this.remoteModelManagement.getPhysicalTableData(table);
		return new ResultsetInfo(result[0], result[1]);
	}

	/**
	 * Returns the scoring task's table data as a ResultsetInfo built from the first two strings of
	 * the remote result.
	 */
	public ResultsetInfo getScoringTaskData(String taskSbip)
			throws RemoteException, ServiceException {

		ScoringTaskInterface scoreTask = (ScoringTaskInterface) this
				.getMmRepository().getObject(taskSbip);

		String[] result = this.remoteModelManagement.getScoringTaskTableData(scoreTask);
		return new ResultsetInfo(result[0], result[1]);
	}

	public LibraryDTO getSASLibraryDTO(String dataSource)
			throws RemoteException, ServiceException {
		MMLibraryInterface library = this.getRemoteModelManagement()
				.getSASLibraryInterface(dataSource);
		LibraryDTO rtnVal = new LibraryDTO(library);
		return rtnVal;
	}
	
	public String getLibrefStatement(String dataSource) {
		return this.getRemoteModelManagement()
				.getLibrefStatement(dataSource);
	}

	/**
	 * Converts every library to a DTO, leaving out with a warning any library whose conversion
	 * throws, then sorts the DTOs by name ignoring case.
	 */
	@Override
	public List<LibraryDTO> getSASLibraryDTOs() throws ServiceException,
			RemoteException {
		List<LibraryDTO> rtnVal = new ArrayList<LibraryDTO>();

		SASLibraryInterface[] libraries = this.getRemoteModelManagement()
				.getSASLibraries();
		LibraryDTO dto = null;
		for (int i = 0; i < libraries.length; i++) {
			try {
				dto = new LibraryDTO(libraries[i]);
				rtnVal.add(dto);
			} catch (Exception e) {
				logger.warn(
						"There is something wrong with library "
								+ libraries[i].getName() + ".", e);
			}
		}

		// Null DTOs and null names sort first; names are compared in upper case, e.g. "work" comes
		// after "Sashelp" because "WORK" is greater than "SASHELP".
		Collections.sort(rtnVal, new Comparator<LibraryDTO>() {
			@Override
			public int compare(LibraryDTO lib1, LibraryDTO lib2) {
				if (lib1 == null)
					return lib2 == null ? 0 : -1;
				else if (lib2 == null)
					return 1;

				if (lib1.getName() != null) {
					if (lib2.getName() != null) {
						return lib1.getName().toUpperCase()
								.compareTo(lib2.getName().toUpperCase());
					} else
						return 1;
				} else if (lib2.getName() != null)
					return -1;
				return 0;
			}
		});

		return rtnVal;
	}

	/**
	 * Creates a physical table named tableName in the library's parent folder, links it to the
	 * library and adds one column per ColumnDTO or Variable in columns, skipping any other element
	 * type. The table attributes are settled before the table and library are added, and each
	 * column gets its attributes, table link and add before the final update and refresh return
	 * the table as a DTO.
	 */
	@Override
	public TableDTO createDataSource(String libraryId, String tableName,
			List<Object> columns) throws RemoteException, ServiceException {
		SASLibraryInterface sasLibrary = (SASLibraryInterface) this
				.getRemoteModelManagement().getRepository().getObject(libraryId);
		FolderInterface folder = sasLibrary.getParent();
		PhysicalTableInterface physicalTable = (PhysicalTableInterface) folder
				.addNewItem(tableName, "PhysicalTable");
		PhysicalTableAttributes pta = physicalTable.getPhysicalTableAttributes();
		try{
			// A null or empty table name in the attributes is set to tableName; if saving that
			// fails, pending changes on the folder's repository server are cleared with
			// clearPendingChanges(true) before the exception is rethrown.
			if (null == pta.getSasTableName() || "".equals(pta.getSasTableName())) {
				pta.setSasTableName(tableName);
				physicalTable.setPhysicalTableAttributes(pta);
				physicalTable.update();
			}
		}catch(ServiceException e){
			folder.getRepository().getServer().clearPendingChanges(true);
			throw e;
		}
		sasLibrary.addTable(physicalTable);
		sasLibrary.add();
		physicalTable.add();

		Object obj = null;
		Variable var = null;
		ColumnDTO colDTO = null;
		ColumnInterface ci = null;
		ColumnAttributes ca = null;

		for (Iterator<Object> iter = columns.iterator(); iter.hasNext();) {
			obj = iter.next();
			if (obj instanceof ColumnDTO) {
				colDTO = (ColumnDTO) obj;
				ci = (ColumnInterface) this.getRemoteModelManagement()
						.createOMRObject(colDTO.getName(), "Column");

				ca = ci.getColumnAttributes();
				ca.setSasColumnLength(colDTO.getSasColumnLen());
				ca.setColumnLength(colDTO.getSasColumnLen());
				ca.setSasColumnName(colDTO.getName());
				ca.setColumnName(colDTO.getName());
				ca.setSasColumnType(colDTO.getSasColumnType());
			} else if (obj instanceof Variable) {
				var = (Variable) obj;
				ci = (ColumnInterface) this.getRemoteModelManagement()
						.createOMRObject(var.getName(), "Column");

				ci.setDescription(var.getDescription());
				ca = ci.getColumnAttributes();
				ca.setSasColumnLength(Integer.valueOf(var.getLength()));
				ca.setColumnLength(Integer.valueOf(var.getLength()));
				ca.setSasColumnName(var.getName());
				ca.setColumnName(var.getName());
				ca.setSasColumnType(var.getType());
			} else {
				continue;
			}

			ci.setColumnAttributes(ca);
			physicalTable.addColumn(ci);
			ci.setTable(physicalTable);
			ci.add();
		}

		physicalTable.update();
		physicalTable.refresh();

		return new TableDTO(physicalTable);
	}

	public void uploadTemplate(byte[] file, String fileName,
			String templateType, String templateName, boolean overwrite)
			throws RemoteException, ServiceException,
			ConfigurationReadException, DAVException, TemplateFactoryException,
			XMLParseException, UnsupportedEncodingException {

		this.templateManager.uploadTemplate(file, fileName, templateType,
				templateName, overwrite);
	}

	/**
	 * One IdentityDTO per participant, in the order the remote layer returns them.
	 */
	public List<IdentityDTO> getParticipants() throws RemoteException,
			ServiceException {
		List<IdentityDTO> rtnVal = new ArrayList<IdentityDTO>();

		List<? extends IdentityInterface> participants = this
				.getRemoteModelManagement().getParticipants();
		IdentityDTO dto = null;
		for (IdentityInterface identity : participants) {
			dto = new IdentityDTO(identity);
			rtnVal.add(dto);
		}
		return rtnVal;
	}

	public List<String> getModelAlgorithms() throws RemoteException,
			ServiceException {
		List<String> rtnVal = new ArrayList<String>();
		rtnVal = this.getRemoteModelManagement().getModelAlgorithms();
		return rtnVal;
	}

	/**
	 * An unknown entity key yields an empty SummaryDetail; otherwise the summary search starts
	 * from that object, cast to a folder, with the given case sensitivity.
	 */
	public SummaryDetail getSummaryDetail(String entityKey, boolean caseSensitive)
			throws ServiceException, RemoteException {
		MetadataInterface mi = this.getRemoteModelManagement().getRepository()
				.getObjectByEntityKey(entityKey);
		if (mi == null)
			return new SummaryDetail();
		else
			return SummaryInfoImpl.getInstance().find((MMFolderInterface) mi,
					caseSensitive);
	}

	@Override
	public List<String> getInDatabaseSupport() throws RemoteException,
			ServiceException {
		return this.getRemoteModelManagement().getInDatabaseSupport();
	}

	public String getUserDisplayName() throws ServiceException, RemoteException {
		return this.getUserManager().getUserDisplayName();
	}

	public String getUserPersonName() throws ServiceException, RemoteException {
		return this.getUserManager().getUserPersonName();
	}

	public String getMMWorkflowURL() {
		return this.getConfiguration().getMMWorkflowURL();
	}

	public String getCASLogonURL() {
		return this.getUserManager().getCASLogonURL();
	}

	@Override
	public String[] getDashboardStyle() throws RemoteException,
			ServiceException {
		return this.getConfiguration().getDashboardStyle();
	}

	public String[] getReportFormat() throws RemoteException, ServiceException {
		return this.getConfiguration().getReportFormat();
	}

	public int getTableObsLimitation() throws RemoteException,
			ServiceException {
		return this.getConfiguration().getTableObsLimitation();
	}

	public boolean isMetadatUsedWhenPublishScoring() throws RemoteException,
			ServiceException {
		return this.getConfiguration().isMetadatUsedWhenPublishScoring();
	}

	public String getLogicalWorkspaceServerName() {
		return this.getConfiguration().getLogicalWorkspaceServerName();
	}

	@Override
	public String getDashboardWorkDir() throws RemoteException,
			ServiceException {
		return this.getConfiguration().getDashboardWorkDir();
	}

	public List<TemplateDTO> getTemplates() throws RemoteException,
			ServiceException {
		List<TemplateDTO> rtnVal = new ArrayList<TemplateDTO>();

		List<ContentInterface> templates = this.templateManager.getTemplates();
		for (ContentInterface content : templates) {
			rtnVal.add(new TemplateDTO(content));
		}
		return rtnVal;
	}

	public List<TemplateDTO> getSasFiles() throws RemoteException,
			ServiceException {
		List<TemplateDTO> rtnVal = new ArrayList<TemplateDTO>();

		List<ContentInterface> sasFiles = this.templateManager.getSasFiles();
		for (ContentInterface content : sasFiles) {
			rtnVal.add(new TemplateDTO(content));
		}
		return rtnVal;
	}

	/**
	 * Lists XML templates and code files together. Each XML template is typed by
	 * setXMLTemplateType, folder templates are marked reserved, and only entries whose type is one
	 * of the five listed types are kept. Every code file is added with type "SASCode".
	 */
	public List<TemplateDTO> getAllXMLTemplateAndSasFiles()
			throws RemoteException, ServiceException {
		List<TemplateDTO> rtnVal = new ArrayList<TemplateDTO>();

		List<ContentInterface> xmlTemplate = this.templateManager.getTemplates();
		List<ContentInterface> sasFiles = this.templateManager.getSasFiles();
		
		List<ModelTemplate> allModelTemplates = this.templateManager.getModelTemplateManager().getModelTemplates();
		List<ReportTemplate> allReportTemplates = this.templateManager.getReportTemplateManager().getReportTemplates();
		
		TemplateDTO templateDTO = null;
		for (ContentInterface content : xmlTemplate) {
			templateDTO = new TemplateDTO(content);
			setXMLTemplateType(templateDTO, allModelTemplates, allReportTemplates);
			
			if(templateDTO.templateType.equalsIgnoreCase("FolderTemplate")){
				templateDTO.reserved = true;
			}
			
			if(templateDTO.templateType.equalsIgnoreCase("ModelTemplate") || 
					templateDTO.templateType.equalsIgnoreCase("ReportTemplate") || 
					templateDTO.templateType.equalsIgnoreCase("SASCode")|| 
					templateDTO.templateType.equalsIgnoreCase("LifecycleTemplate")||
					templateDTO.templateType.equalsIgnoreCase("FolderTemplate")){
				rtnVal.add(templateDTO);
			}
		}

		for (ContentInterface content : sasFiles) {
			templateDTO = new TemplateDTO(content);
			templateDTO.templateType = "SASCode";
			rtnVal.add(templateDTO);
		}

		return rtnVal;
	}

	/**
	 * Report templates are checked first, so a file name known to both managers is typed
	 * ReportTemplate; a name found in neither falls back to FolderTemplate.
	 */
	private void setXMLTemplateType(TemplateDTO templateDTO,
			List<ModelTemplate> allModelTemplates, List<ReportTemplate> allReportTemplates) {
		
		String templateName = templateDTO.getName();
		boolean isModelTemplate = false;
		boolean isReportTemplate = false;
		boolean isLifecycleTemplate = false;
		
		isReportTemplate = findTemplateInReportTemplates(templateName, allReportTemplates);
		if(isReportTemplate){
			templateDTO.templateType = "ReportTemplate";
		}else{
			isModelTemplate = findTemplateInModelTemplates(templateName, allModelTemplates);
			if(isModelTemplate){
				templateDTO.templateType = "ModelTemplate";
			}else{
				templateDTO.templateType = "FolderTemplate";
			}
		}
		
	}

	/**
	 * Matches the template by the file name of each model template's component file, ignoring
	 * case, e.g. "Regression.xml" matches "regression.XML". A ServiceException is printed and the
	 * search reports false.
	 */
	private boolean findTemplateInModelTemplates(String templateName,
			List<ModelTemplate> allModelTemplates) {
		boolean exist = false;
		
		File file = null;
		try {
			ModelTemplateFactory templateFactory = this.templateManager.getModelTemplateManager().getModelTemplateFactory();
			for(Iterator iterator = allModelTemplates.iterator(); iterator
					.hasNext();) {
				ModelTemplate modelTemplate = (ModelTemplate)iterator.next();
				file = templateFactory.getFileForComponent(modelTemplate.name);
				
				if(templateName.equalsIgnoreCase(file.getName())){
					exist = true;
					break;
				}
			}
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		
		return exist;
	}

	/**
	 * The same search over report templates, finding each file from the template's name.
	 */
	private boolean findTemplateInReportTemplates(String templateName,
			List<ReportTemplate> allReportTemplates) {
		boolean exist = false;
		
		File file = null;
		try {
			ReportTemplateFactory templateFactory = this.templateManager.getReportTemplateManager().getReportTemplateFactory();
			for(Iterator iterator = allReportTemplates.iterator(); iterator
					.hasNext();) {
				ReportTemplate reportTemplate = (ReportTemplate)iterator.next();
				file = templateFactory.getFileForComponent(reportTemplate.getName());
				
				if(templateName.equalsIgnoreCase(file.getName())){
					exist = true;
					break;
				}
			}
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		
		return exist;
	}

	/**
	 * Parsing is the only check here: an XMLParseException marks the content as invalid, and
	 * nothing is stored either way.
	 */
	public void validateXMLTemplate(String templateContent)
			throws ServiceException, RemoteException, XMLParseException {

		XML.parse(templateContent);
	}

	@Override
	public MetadataDTO getHomeFolder() throws ServiceException, RemoteException {
		return new MetadataDTO(this.getRemoteModelManagement()
				.getHomeFolder());
	}

	public String getMMUserRole() throws ServiceException, RemoteException {
		return this.getRemoteModelManagement().getMMUserRole();
	}

	public List<String> getMMUserCapabilities(String... applicationNames)
			throws ServiceException, RemoteException {

		return this.getRemoteModelManagement()
				.getMMUserCapabilities(applicationNames);
	}
	
	@Override
	public boolean isInitialized(){
		return this.getInitializer().isInitialized();
	}

	public List<AuthenticationEntry> getAuthenticationEntries(
			AuthenticationFilter filter) throws RemoteException,
			ServiceException {
		return getUserManager().getAuthenticationEntries(filter);
	}

	public AuthenticationEntry getAuthenticationEntry(
			AuthenticationFilter filter) throws RemoteException,
			ServiceException {
		return getUserManager().getAuthenticationEntry(filter);
	}

	public BuildInfoDTO getBuildInfo() {
		return getRemoteModelManagement().getBuildInfo();
	}

	public void deleteTemplate(String id) throws ConfigurationReadException,
			ServiceException, RemoteException, DAVException {
		this.templateManager.deleteTemplate(id);
	}
	
	@Override
	public void init(){
		this.getInitializer().init();
	}
	
	/**
	 * Returns true as soon as a MiningResults item under parentPath carries a ModelUUID extension
	 * equal, ignoring case, to selectModelUUID.
	 */
	@Override
	public boolean checkDuplicateMiningResult(String parentPath,String selectModelUUID)
			throws RemoteException, ServiceException, MdException{
		
		boolean haveDuplicate = false;
		FolderInterface parentFolder = (FolderInterface) (FolderInterface) this
				.getMmRepository().getObject(parentPath);
		List<MetadataInterface> child = parentFolder
				.getItemsByType("MiningResults");
		Iterator<MetadataInterface> iterator = child.iterator();
		MetadataInterface metadata = null;
		com.ralnoro.metadata.remote.MiningResult result = null;

		AssociationList extensionList = null;
		Extension extension = null;
		String existModelUUID = null;

		while (iterator.hasNext()) {
			metadata = iterator.next();
			result = (com.ralnoro.metadata.remote.MiningResult) metadata.getRepositoryEntity();

			extensionList = result.getExtensions();
			int size = extensionList.size();
			for (int index = 0; index < size; index++) {
				extension = (Extension) extensionList.get(index);
				if (extension.getName().equalsIgnoreCase("ModelUUID")) {
					existModelUUID = extension.getValue();

					break;
				}
			}

			if (existModelUUID != null
					&& existModelUUID.equalsIgnoreCase(selectModelUUID)) {
				haveDuplicate = true;
				break;
			}

		}
		return haveDuplicate;
		
	}
	
	/**
	 * Takes the model UUID from the selected model or, for a project, from its champion, then runs
	 * the UUID check above.
	 */
	@Override
	public boolean checkDuplicateMiningResult(String parentPath,
			MetadataDTO selectObject) throws RemoteException, ServiceException,
			MdException {
		
		String selectModelUUID = null;
		AnalyticalModelInterface analyticalModel = null;
		ProjectInterface projectInterface = null;
		
		if(selectObject.isModelInterface() ){

			analyticalModel = (AnalyticalModelInterface) this.getMmRepository()
					.getObject(selectObject.getId());
		} else if (selectObject.isProjectInterface()){
			
			projectInterface = (ProjectInterface) this.getMmRepository()
					.getObject(selectObject.getId());
			analyticalModel = projectInterface.getChampionModel();
		}
		
		
		selectModelUUID = analyticalModel.getGUID();
		
		
		return checkDuplicateMiningResult(parentPath,selectModelUUID);
	}
	
	public List<MMHistoryDTO> getAllPublishModelsHistoryUnderProject(String projectUuid, String databaseServerName, String databaseName, String databaseType) 
	throws RemoteException, ServiceException {
		List<MMHistoryDTO> list = null;
		list = historyService.getAllPublishModelsHistoryUnderProject(projectUuid, databaseServerName, databaseName, databaseType);
		return list;
	}

	/**
	 * Chooses one history query from the filter. No filter returns everything. With getDeletable
	 * set, version then project selection wins; next, a non-empty server and database name return
	 * that database's deletable entries, else all deletable ones. With getDeleted set, version or
	 * project selection wins, else all deleted entries. Otherwise version or project selection
	 * applies and anything else falls through to all entries.
	 */
	@Override
	public List<MMHistoryDTO> getMMHistories(MMHistoryFilter filter) throws RemoteException, ServiceException {
		try {
			if (filter == null) {
				return historyService.getAll();
			} else {
				if (filter.isGetDeletable()) {
					if (filter.isGetByVersion()) {
						return historyService.getHistoryByVersion(filter.getVersionUuid());
					} else if (filter.isGetByProject()) {
						return historyService.getHistoryByProject(filter.getProjectUuid());
					} else {
						IndbInfoDTO dbInfo = filter.getDbInfo();
						if (dbInfo != null) {
							String server = dbInfo.getDatabaseServerName();
							String database = dbInfo.getDatabaseName();
							if (server != null && server.length() > 0 && database != null && database.length() > 0) {
								return historyService.getDeletableByDB(server, database);
							}
						}

						return historyService.getDeletable();
					}
				} else if (filter.isGetDeleted()) {
					if (filter.isGetByVersion()) {
						return historyService.getHistoryByVersion(filter.getVersionUuid());
					} else if (filter.isGetByProject()) {
						return historyService.getHistoryByProject(filter.getProjectUuid());
					}

					return historyService.getDeleted();
				} else {
					if (filter.isGetByVersion()) {
						return historyService.getHistoryByVersion(filter.getVersionUuid());
					} else if (filter.isGetByProject()) {
						return historyService.getHistoryByProject(filter.getProjectUuid());
					}
				}
			}

			return historyService.getAll();
		} catch (UncategorizedSQLException e) {
			logger.error(e);
			ServiceException se = new ServiceException(e.getMessage());
			throw se;
		}
	}

	/**
	 * Repository used for the id, UUID and entity-key lookups throughout this class.
	 */
	protected MMRepositoryInterface getMmRepository() {
		return this.remoteModelManagement.getRepository();
	}
	
	public RemoteModelManagementImpl getRemoteModelManagement() {
		return remoteModelManagement;
	}

	/**
	 * The setters below wire the collaborators; methods use these fields without null checks, so
	 * each must be set before its first use.
	 */
	public void setRemoteModelManagement(
			RemoteModelManagementImpl remoteModelManagement) {
		this.remoteModelManagement = remoteModelManagement;
	}

	public TemplateManager getTemplateManager() {
		return templateManager;
	}

	public void setTemplateManager(TemplateManager templateManager) {
		this.templateManager = templateManager;
	}

	public Publisher getPublisher() {
		return publisher;
	}

	public void setPublisher(Publisher publisher) {
		this.publisher = publisher;
	}

	public UserManager getUserManager() {
		return userManager;
	}

	public void setUserManager(UserManager userManager) {
		this.userManager = userManager;
	}

	public Configuration getConfiguration() {
		return configuration;
	}

	public void setConfiguration(Configuration configuration) {
		this.configuration = configuration;
	}

	public Initializer getInitializer() {
		return initializer;
	}

	public void setInitializer(Initializer initializer) {
		this.initializer = initializer;
	}
	
	public Executor getExecutor() {
		return executor;
	}

	public void setExecutor(Executor executor) {
		this.executor = executor;
	}

	public MMHistoryPersistenceServiceInterface getHistoryService() {
		return historyService;
	}

	public void setHistoryService(MMHistoryPersistenceServiceInterface historyService) {
		this.historyService = historyService;
	}
	
	public ModelDAO getModelDao() {
		return modelDao;
	}

	public void setModelDao(ModelDAO value) {
		this.modelDao = value;
	}
	
	/**
	 * Strips everything up to and including the root folder's path from path, e.g. root path "/MM"
	 * and path "/MM/Proj/1.0" give "/Proj/1.0". The root is loaded again when not cached or
	 * destroyed; with no root or a null path the input comes back unchanged.
	 */
	private String getRelativePath(String path) throws RemoteException, ServiceException {
		if (this.mmRoot == null || this.mmRoot.isDestroyed()) {
			this.mmRoot = (MMFolderInterface) this.getMmRepository().getObject(MMFolderDelegate.MMROOT_ID);
		}
		if (this.mmRoot != null && path != null) {
			int sIndex = path.indexOf(this.mmRoot.getMMPath());
			return path.substring(sIndex + this.mmRoot.getMMPath().length(), path.length());
		} else {
			return path;
		}
	}
	
	@Override
	public IndbInfoDTO getDatabaseConfigurationInfo(){
		return this.getConfiguration().getIndbInfo();
	}
	
	public HPPInfoDTO getHPPerformanceInfo() {
		return this.getConfiguration().getHPPInfoDTO();
	}
	
	public boolean isHPDAInstalled() {
		return this.remoteModelManagement.isHPDAInstalled();
	}
	
	/**
	 * A null argument is rejected before the publisher is called.
	 */
	public void testConnectivity(IndbInfoDTO dbInfo) throws RemoteException, ServiceException {
		if (dbInfo == null) throw new ServiceException("Invalid database connection information");
		this.publisher.testDBConnectivity(dbInfo);
	}
	
	/**
	 * Maps each requested publish name to the same-named subfolder of the project's first
	 * PublishedModelInterface subfolder. A UUID that does not name a project, or a project without
	 * such a folder, raises ServiceException. Null names or an empty folder list give an empty
	 * map, and names without a folder are absent from it.
	 */
	private Map<String, PublishedModelInterface> getPublishResultFolders(String projectUuid, List<String> publishNames) throws RemoteException, ServiceException {
		Object pObj = this.getMmRepository().getObjectByUUID(projectUuid);
		if (pObj == null || (pObj instanceof ProjectInterface) == false) {
			String msg = MessageFormat.format(RB.getStringResource("project.id.not.valid.fmt.txt"), projectUuid);
			throw new ServiceException(msg);
		}
		
		ProjectInterface project = (ProjectInterface) pObj;
		PublishedModelInterface rootFolder = null;
		List<MMFolderInterface> list = project.getSubfolders();
		for (MMFolderInterface folder : list) {
			if (folder instanceof PublishedModelInterface) {
				rootFolder = (PublishedModelInterface) folder;
				break;
			}
		}
		
		if (rootFolder == null) {
			String msg = RB.getStringResource("project.id.not.valid.fmt.txt");
			throw new ServiceException(msg);
		}
		
		Map<String, PublishedModelInterface>  folderMap = new HashMap<String, PublishedModelInterface>();
		List<FolderInterface> folders = rootFolder.getSubfolders();
		if (publishNames == null || folders == null || folders.size() == 0)
			return folderMap;
		
		for (FolderInterface fi : folders) {
			String name = fi.getName();
			if (publishNames.contains(name)) {
				folderMap.put(name, (PublishedModelInterface) fi);
			}
		}
		
		return folderMap;
	}
	
	/**
	 * UDF publications are named prefix plus model, e.g. "MM_" and "score" give "MM_score"; other
	 * actions use the published model name alone. deletePublishedModels builds and reads its
	 * folder map with this same key.
	 */
	private String getPublishName(MMHistoryDTO dto) {
		if ("Publish UDF".equalsIgnoreCase(dto.getAction())) {
			return dto.getPublishedModelPrefix() + dto.getPublishedModel();
		} else {
			return dto.getPublishedModel();
		}
	}
	
	/**
	 * Delete the published model entry from Model Repository. This API will attempt to delete the published model from
	 * database as well, which might take  some time. It is up the caller to ensure enough time for this API to
	 * complete and decide how to handle the timeout exception if it happens.
	 * 
	 * @param models A list of <code>MMHistoryDTO</code> that contains all the information about the published model
	 * 		item to be encoded for deletion. The deletion of each model is independent of others. Each encoding result
	 * 		will show up as the return value of this API.
	 * @param databaseConfigInfo <code>IndbInfoDTO</code> object that contains all the database connection information,
	 * 		which includes database type, server, database, user ID and password.
	 * @param isVerbose A <code>boolean</code> flag asks for return the SAS log for each executions.
	 * @return A <code>List</code> of <code>PublishResultDTO</code>, which one maps to one model encoding in the input
	 * 		model list.
	 * @throws RemoteException
	 * @throws ServiceException
	 */
	public List<PublishResultDTO> deletePublishedModels(List<MMHistoryDTO> models, IndbInfoDTO databaseConfigInfo, boolean isVerbose) throws RemoteException, ServiceException {
		// The verbose flag becomes "Y" or "N" for the delete parameters.
		String verbose = null;
		if (isVerbose)
			verbose = "Y";
		else
			verbose = "N";
		
		// Hadoop targets, matched ignoring case, are handled here and return early; any other
		// database type becomes a parameter map for the overload below.
		if ("Hadoop".equalsIgnoreCase(databaseConfigInfo.getDatabaseType())) {
			PublishToHadoopDTO hadoopDTO = new PublishToHadoopDTO();
			hadoopDTO.setHdfsPath(databaseConfigInfo.getDatabaseName());
			
			String server = databaseConfigInfo.getDatabaseServerName();
			// A server of "host:port" is split at the first colon, e.g. "node1:9000" gives host
			// "node1" and port 9000; without a colon, or with one in first position, the whole
			// string is the host and the port is 8020. A non-numeric port throws
			// NumberFormatException.
			int ic = server.indexOf(":");
			if (ic > 0) {
				hadoopDTO.setHdfsServer(server.substring(0, ic));
				hadoopDTO.setHdfsPort(Integer.parseInt(server.substring(ic + 1, server.length())));
			} else {
				hadoopDTO.setHdfsServer(server);
				hadoopDTO.setHdfsPort(8020);
			}
			
			hadoopDTO.setUser(databaseConfigInfo.getDatabaseUserId());
			hadoopDTO.setPassword(databaseConfigInfo.getDatabasePassword());
			
			Map<String, PublishedModelInterface>  publishFolderMap = null;
			List<String> publishNames = new ArrayList<String>();
			String uuid = "";
			// The first lookup uses the project UUID of the last listed model. Its failure is
			// ignored because the loop below looks up again whenever the map is still null or a
			// model belongs to another project.
			for (MMHistoryDTO dto : models) {
				publishNames.add(dto.getPublishedModel());
				uuid = dto.getProjectUUID();
			}
			
			try {
				publishFolderMap = this.getPublishResultFolders(uuid, publishNames);
			} catch (Exception e) {
				
			}
			
			List<PublishResultDTO> result = new ArrayList<PublishResultDTO>();
			for (MMHistoryDTO dto : models) {
				String publishedName = dto.getPublishedModel();
				// One hadoopDTO is reused, so its publish name is replaced before each delete.
				hadoopDTO.setPublishName(publishedName);
				try {
					if (publishFolderMap == null || !uuid.equals(dto.getProjectUUID())) {
						publishFolderMap = this.getPublishResultFolders(dto.getProjectUUID(), publishNames);
						uuid = dto.getProjectUUID();
					}
					publisher.deleteModelFromHadoop(publishFolderMap.get(publishedName), hadoopDTO);
					result.add(new PublishResultDTO(publishedName, true, null));
					// On success the history DTO is reset and stored again as a "Delete" record by
					// the current user; a failure yields an unsuccessful result carrying the
					// exception message and writes no history.
					dto.reset();
					dto.setActType("Delete");
					dto.setUser(getUserManager().getUserPersonName());
					this.getHistoryService().addHistory(dto);
				} catch (Exception e) {
					result.add(new PublishResultDTO(publishedName, false, new ServiceException(e.getMessage())));
				}
			}
			return result;
		}
		
		// The connection details become the parameter map that deletePublishedModels(List, Map)
		// reads.
		Map<String, String> dbParameters = new HashMap<String, String>();
		dbParameters.put("verbose", verbose);
		dbParameters.put("databaseType", databaseConfigInfo.getDatabaseType());
		dbParameters.put("server", databaseConfigInfo.getDatabaseServerName());
		dbParameters.put("databaseName", databaseConfigInfo.getDatabaseName());
		dbParameters.put("user", databaseConfigInfo.getDatabaseUserId());
		dbParameters.put("password", databaseConfigInfo.getDatabasePassword());
		dbParameters.put("schema", databaseConfigInfo.getDatabaseSchema());
		return this.deletePublishedModels(models, dbParameters);
	}
	
	/**
	 * Deletes in-database publications grouped by project. Entries whose action is neither
	 * "Publish EP" nor "Publish UDF" get a failed result at once. For each project the
	 * published-result folders are looked up by publish name, and a failed lookup leaves the map
	 * null. Results are not in input order: rejected entries come first, then each project's
	 * entries in HashMap key order.
	 */
	public List<PublishResultDTO> deletePublishedModels(List<MMHistoryDTO> models, Map<String, String> dbParams) throws RemoteException, ServiceException {
		Map<String, List<MMHistoryDTO>> projectMap = new HashMap<String, List<MMHistoryDTO>>();
		List<PublishResultDTO> result = new ArrayList<PublishResultDTO>(models.size());
		for (MMHistoryDTO dto : models) {
			String action = dto.getAction();
			if (!"Publish EP".equalsIgnoreCase(action)  && !"Publish UDF".equalsIgnoreCase(action)) {
				result.add(new PublishResultDTO(dto.getPublishedModel(), false, new ServiceException("The operation for '" + action + "' is not supported.")));
				continue;
			}

			List<MMHistoryDTO> dtoList = projectMap.get(dto.getProjectUUID());
			if (dtoList == null) {
				dtoList = new ArrayList<MMHistoryDTO>();
				projectMap.put(dto.getProjectUUID(), dtoList);
			}
			
			dtoList.add(dto);
		}

		List<String> publishNames = new ArrayList<String>();
		Set<String> projects = projectMap.keySet();
		String databaseType = dbParams.get("databaseType");
		for (String uuid : projects) {
			// publishNames is reused across projects, so it is cleared before each project's names
			// are collected.
			publishNames.clear();
			List<MMHistoryDTO> dtoList = projectMap.get(uuid);
			for (MMHistoryDTO dto : dtoList) {
				publishNames.add(getPublishName(dto));
			}
			
			if (publishNames.size() == 0)
				continue;
			Map<String, PublishedModelInterface>  publishFolderMap = null;
			try {
				publishFolderMap = this.getPublishResultFolders(uuid, publishNames);
			} catch (Exception e) {
				
			}
			
			String compileDB="";
			String jazlibDB="";

			for (MMHistoryDTO dto : dtoList) {
				String name = getPublishName(dto);
				boolean isUDF = "Publish UDF".equalsIgnoreCase(dto.getAction());
				PublishedModelInterface pmi = null;
				if (publishFolderMap != null) {
					pmi = publishFolderMap.get(name);
				}
				// A UDF needs its folder and fails without one, while an EP entry goes ahead even
				// when pmi is null. For UDFs the name passed to the delete becomes the prefix
				// alone, while results keep the full prefix-plus-model name.
				if (isUDF) {
					if (pmi == null) {
						result.add(new PublishResultDTO(name, false, new ServiceException("Could not find publish result for " + name + ".")));
						continue;
					}
					
					name = dto.getPublishedModelPrefix();
					// For this database type the compileDB and jazlibDB values stored with the
					// original publish are copied into dbParams, overwriting values left by
					// earlier entries.
					if (databaseType.equalsIgnoreCase("Netezza")) {
						compileDB = (String) dto.getParametersMap().get("compileDB");
						jazlibDB = (String) dto.getParametersMap().get("jazlibDB");
						dbParams.put("compileDB", compileDB);
						dbParams.put("jazlibDB", jazlibDB);
					}
				}
				
				try {
					publisher.deleteInDBModel(pmi, name, dbParams, isUDF);
					result.add(new PublishResultDTO(getPublishName(dto), true, null));
					dto.reset();
					dto.setActType("Delete");
					dto.setUser(getUserManager().getUserPersonName());
					// The history copy of the parameters drops the password entry before it is
					// stored with the "Delete" record.
					Map<String, String> historyParams = new HashMap<String, String>(dbParams);
					historyParams.remove("password");
					dto.setParametersMap(historyParams);
					this.getHistoryService().addHistory(dto);
				} catch (Exception e) {
					result.add(new PublishResultDTO(getPublishName(dto), false, new ServiceException(e.getMessage())));
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Deletes the resource's data set and catalog files whose base name, the name before its last
	 * dot, is one of the performance table names, e.g. "perf1.sas7bdat" is removed when "perf1" is
	 * in the set. A repository error rooted in DAVException becomes AuthorizationException. It
	 * returns true whenever it does not throw.
	 */
	public boolean deletePerformanceTableData(String sbipPath)throws  RemoteException, ServiceException, AuthorizationException {
		boolean status = true;

		ResourceInterface resource = (ResourceInterface)this.getMmRepository().getObject(sbipPath);
		Set<String> tableFileNameSet = resource.getAllPerformanceTableFileNames();
		List<ContentInterface> dataSetList = resource.getContentItemByFileNameExtension("sas7bdat");
		List<ContentInterface> tempList = resource.getContentItemByFileNameExtension("sas7bcat");
		dataSetList.addAll(tempList);
		Iterator<ContentInterface> iterator = dataSetList.iterator();
		ContentInterface content = null;
		String tableFileName = null;
		try {
			while(iterator.hasNext()){
				content = iterator.next();
				
				tableFileName = content.getName();
				tableFileName = tableFileName.substring(0, tableFileName.lastIndexOf("."));
				if(tableFileNameSet.contains(tableFileName) ){
					content.delete();
				}
				
			}
		}
		catch(ServiceException e) {
			if(e.getRootException() instanceof DAVException) {
				throw new AuthorizationException();
			}
			else {
				throw e;
			}
		}
		
		/** Remove data collection date from performance monitor folder */
		String performanceSbipPath = "SBIP://ModelManagerDefaultRepo" + resource.getParent().getParent().getPath() + "/PerformanceMonitor(PerformanceMonitor)";
		PerformanceMonitorInterface performanceFolder = (PerformanceMonitorInterface)this.getMmRepository().getObject(performanceSbipPath);
		if(performanceFolder != null)
			performanceFolder.removeMMUserAttributeType("DataCollectionDate");
		return status;
	}

	/**
	 * Collects variable names longer than limit and formats the messageId pattern with the limit
	 * and those names, one per line; returns "" when none exceed it. Null entries and null names
	 * are skipped. With limit 8, "AGE" passes and "INCOME_LEVEL" (12 characters) is listed.
	 */
	private String verifyVariablesLength(int limit, Variable[] vars, String messageId) {
		List<String> varNames = new ArrayList<String>();
		for (Variable v : vars) {
			if (v != null && v.getName() != null && limit < v.getName().length())
				varNames.add(v.getName());
		}

		if (varNames.size() > 0) {
			StringBuilder buf = new StringBuilder();
			for (String s : varNames) buf.append(s).append("\n");
			String pattern = RB.getStringResource(messageId);
			return MessageFormat.format(pattern, limit, buf.toString());
		}
		return "";
	}

	/**
	 * Throws ServiceException when variable names exceed the database's column-name limit. Without
	 * a model list it checks the project inputs; with one it checks each model's inputs and
	 * outputs, gathers the names of offending models and reports input problems before output
	 * ones. Project outputs are then checked against a limit that, when isEP is false, is the
	 * smaller of the column and publish-name limits, e.g. 128 and 64 give 64.
	 */
	@Override
	public void checkVariableNameLength(String projectId, boolean isEP,
			String dbmsType, List<String> models)
			throws RemoteException, ServiceException {

		ProjectInterface project = null;
		try {
			project = (ProjectInterface ) this.getMmRepository().getObject(projectId);
		} catch (Exception e) {
			logger.error("Failed to find project: " + projectId);
		}
		
		if (project == null) {
			String pattern = RB.getStringResource("project.id.not.valid.fmt.txt");
			throw new ServiceException(MessageFormat.format(pattern, projectId));
		}
		
		int colLimit = PublishModelToDatabaseDTO.getColumnNameLimit(dbmsType);
		if (models == null || models.size() == 0) {
			Variable[] iVars = project.getProjectInputVars();
			String msg = verifyVariablesLength(colLimit, iVars, "publish_udf_msg_input_variable_too_long_error.fmt.txt");
			if (!msg.equals("")) {
				throw new ServiceException(msg);
			}
		} else {
			StringBuilder sb = new StringBuilder();
			StringBuilder outputSb = new StringBuilder();
			for (String uuid : models) {
				AnalyticalModelInterface pModel = (AnalyticalModelInterface) this.getMmRepository().getObjectByUUID(uuid, project.getEntityKey());
				// UUIDs that resolve to nothing within the project are skipped.
				if (pModel == null) continue;
				Variable[] iVars = pModel.getModelInput();
				String msg = verifyVariablesLength(colLimit, iVars, "publish_udf_msg_input_variable_too_long_error.fmt.txt");
				if (!msg.equals("")) {
					sb.append(pModel.getName()).append("\n");
				}

				Variable[] oVars = pModel.getModelOutput();
				msg = verifyVariablesLength(colLimit, oVars, "publish_indb_msg_output_variable_too_long_error.fmt.txt");
				if (!msg.equals("")) {
					outputSb.append(pModel.getName()).append("\n");
				}
			}
			
			if (sb.length() > 0) {
				String pattern = RB.getStringResource("publish_indb_msg_input_variable_too_long_error.fmt.txt");
				throw new ServiceException(MessageFormat.format(pattern, colLimit, sb.toString()));
			}
			
			if (outputSb.length() > 0) {
				String pattern = RB.getStringResource("publish_indb_msg_output_variable_too_long_error.fmt.txt");
				throw new ServiceException(MessageFormat.format(pattern, colLimit, outputSb.toString()));
			}
		}
		
		int outputLimit = colLimit;
		if (!isEP) {
			// the output column names length limit should be the lesser of names length limit and column name length limit
			int nameLimit = PublishModelToDatabaseDTO.getPublishNameLimit(dbmsType, isEP);
			if (outputLimit > nameLimit) outputLimit = nameLimit;
		}
		
		Variable[] oVars = project.getProjectOutputVars();
		String msg = verifyVariablesLength(outputLimit, oVars, "publish_udf_msg_output_variable_too_long_error.fmt.txt");
		if (!msg.equals("")) {
			throw new ServiceException(msg);
		}
	}
	
	/**
	 * Publishes each model to Hadoop through the publisher and returns the function names that
	 * failed. The shared publishDTO gets each model's function name as its publish name. A
	 * UDFPublishException or an errored result counts as a failure; on success a project-level
	 * history record is written with the Hadoop connection and option values as parameters, flags
	 * as "Y" or "N".
	 */
	@Override
	public List<String> publishModelsToHadoop(String projectUUID,
			List<PublishModelToDatabaseDTO> publishModels,
			PublishToHadoopDTO publishDTO) throws RemoteException,
			ServiceException {
		List<String> list = new ArrayList<String>();
		ExecutionResults result = null;
		PublishedModelInterface publishedModelFolder = null;
		MMRepositoryInterface mmRepository = this.getRemoteModelManagement()
				.getRepository();
		ProjectInterface project = (ProjectInterface) this
				.getRemoteModelManagement().getOBjectByUUID(projectUUID);
		boolean status = true;
		for (PublishModelToDatabaseDTO dto : publishModels) {
			// each model starts without the previous model's outcome
			result = null;
			status = true;
			publishedModelFolder = (PublishedModelInterface) mmRepository
					.getObject(dto.getPublishedModelFolderId());
			AnalyticalModelInterface analyticalModel = (AnalyticalModelInterface) this
					.getMmRepository().getObjectByUUID(dto.getModelUUID(), project.getEntityKey());
			publishDTO.setPublishName(dto.getFunctionName());
			try {
				result = this.publisher.publishToHadoop(project, analyticalModel,
						publishedModelFolder, publishDTO);
			} catch (UDFPublishException e) {
				e.printStackTrace();
				list.add(dto.getFunctionName());
				status = false;
			}

			// Set the published date
			if (status) {
				analyticalModel.setPublishedDate(new Date());
			} 

			if (result != null) {
				if (!result.hasSASError()) {
					status = true;
				} else {
					status = false;
					list.add(dto.getFunctionName());
				}
			}

			if (status) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("server", publishDTO.getHdfsServer());
				params.put("HDFSPort", publishDTO.getHdfsPort() + "");
				params.put("MRServer", publishDTO.getMrServer());
				params.put("MRPort", publishDTO.getMrPort() + "");
				params.put("databaseName", publishDTO.getHdfsPath());
				params.put("validate", booleanToString(publishDTO.isAutoValidate()));
				params.put("keep",
						booleanToString(publishDTO.isKeepOnFailure()));
				params.put("verbose", booleanToString(publishDTO.isVerbose()));
				params.put("isModel",
						booleanToString(publishDTO.isUseModelInput()));
				params.put("size", publishDTO.getSampleSize() + "");
				params.put("user", publishDTO.getUser());
				params.put("notes", publishDTO.getPublishNotes());
				params.put("trainTable", publishDTO.getTrainTable());
				params.put("replace",
						booleanToString(publishDTO.isReplaceExist()));
				this.addPublishModelHistory(projectUUID, dto,
						true, "Hadoop", params, false);
			}
		}
		return list;
	}
	
	/**
	 * Reads the per-user attribute "userProperties_" plus the user identifier from the root folder
	 * and splits it on semicolons into a set; a missing attribute is read as an empty string. Any
	 * failure is logged and rethrown unchecked.
	 */
	public Set<String> getInterestedModelProperties() {
		try {
			String identifier = this.getUserManager().getIdentifier();
			String userPropertiesString = ((MMFolderInterface)(this.getMmRepository().getObject(MMFolderDelegate.MMROOT_ID))).getMMAttribute("userProperties_" + identifier);
			if (userPropertiesString == null) userPropertiesString = "";
			return new HashSet<String>(Arrays.asList(userPropertiesString.split(";")));
		} catch (Exception e) {
			logger.error("getUserPropertiesToShow() failed", e);
			throw new RuntimeException(e);
		}
		
	}
	
	/**
	 * Joins the set with semicolons in its iteration order, e.g. "name;role", stores it under the
	 * same per-user key on the root folder, then updates and refreshes the root, fetching it again
	 * by id for each step.
	 */
	public void setInterestedModelProperties(Set<String> properties) {
		try {
			String identifier = this.getUserManager().getIdentifier();
			String propertyString = StringUtils.join(properties, ";");
			((MMFolderInterface)(this.getMmRepository().getObject(MMFolderDelegate.MMROOT_ID))).setMMAttribute("userProperties_" + identifier, propertyString);
			((MMFolderInterface)(this.getMmRepository().getObject(MMFolderDelegate.MMROOT_ID))).update();
			((MMFolderInterface)(this.getMmRepository().getObject(MMFolderDelegate.MMROOT_ID))).refresh();
		} catch (Exception e) {
			logger.error("getUserPropertiesToShow() failed", e);
			throw new RuntimeException(e);
		}
		
	}
	
	/**
	 * Encodes flags as "Y" or "N" for the history parameter map.
	 */
	private String booleanToString(boolean value) {
		return value ? "Y" : "N";
	}

	/**
	 * Adds a finalized version to the model, loading its versions first when they are not yet
	 * loaded. The id is one more than the current count followed by ".0", e.g. three versions give
	 * "4.0"; with no version list it is "1.0".
	 */
	private void internalAddNewModelVersion(ModelDTO model, String versionDescription) throws RemoteException, ServiceException {
		VersionDTO versionDesc = new VersionDTO();
		// Load the versions if they are not loaded yet
		if (model.getVersions() == null) {
			model.setVersions(this.modelDao.getVersions(model));
		}
		if (model.getVersions() != null) {
			versionDesc.id =  "" + (model.getVersions().size() + 1) + ".0";
		} else {
			versionDesc.id = "1.0";
		}
		versionDesc.finalized = true;
		versionDesc.description = versionDescription;
		versionDesc.objectType = "MM_MODEL";
		versionDesc.objectSK = model.getUuid();
		this.modelDao.createModelVersion(model.getUuid(), model, versionDesc);
	}
	
	/**
	 * Applies Message.format to the string resource for key, using args.
	 */
	private static String getMessage(String key, Object[] args){
		return Message.format(RB.getStringResource(key), args);
	}
	
	/**
	 * Reads the automatic champion promotion flag from the configuration.
	 */
	public boolean isAutoFactoryMinerChampionPromotion() throws RemoteException, ServiceException
	{
		return this.getConfiguration().getFMAutoChampionPromotion();
	}
}
