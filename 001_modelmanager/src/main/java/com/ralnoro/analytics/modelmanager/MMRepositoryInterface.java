/*
 * Declares the remote contract of the model manager repository, with no implementation: lookups of
 * metadata objects, creation of the folder hierarchy and of reporting and scoring tasks, copy,
 * move and rename, model registration from several input forms, and startup code and audit
 * settings. Every method declares RemoteException, so each caller must handle a remote failure,
 * and most also declare ServiceException. Creation methods take as parent a folder typed by the
 * previous level, such as a ProjectInterface for a version and a VersionInterface for a report
 * folder, so a tree is built top down from folders returned by earlier creation or lookup calls.
 */
package com.ralnoro.analytics.modelmanager;

import com.ralnoro.analytics.modelmanager.core.DumbForDependencyInterface;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.core.template.ModelTemplate;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.analytics.modelmanager.eminer.MiningResults;
import com.ralnoro.analytics.modelmanager.metadata.LifecycleInterface;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.MilestoneActionInterface;
import com.ralnoro.analytics.modelmanager.metadata.ProjectGroupVO;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.TaskExecutionDTO;
import com.ralnoro.analytics.modelmanager.metadata.TransferredFileWrapper;
import com.ralnoro.analytics.modelmanager.metadata.folder.DocumentInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroupInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelRetrainInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelRetrainReportInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.PerformanceMonitorInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectGroupInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.PublishedModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ReportInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.TaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.TemplateInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.AdHocReportingTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.io.ReaderAdapter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.svcs.audit.client.SearchResults;

import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * The model manager's repository: the folder tree under SBIP://ModelManagerDefaultRepo/MMRoot,
 * its objects found by path, GUID and entity key, and the creation of the project structure,
 * models and tasks in it.
 */
public interface MMRepositoryInterface extends DumbForDependencyInterface {

	/** An object by path URL (SBIP://...), entity key or GUID; null when there is none. */
	MetadataInterface getObject(String id) throws RemoteException;

	/**
	 * Unlike getObject, which accepts any of three id forms, this takes only a path and adds
	 * ServiceException to its throws clause.
	 */
	MetadataInterface getObjectByPath(String path) throws RemoteException, ServiceException;

	/** The object of the GUID, searched below the folders of the entity keys when some are given. */
	MetadataInterface getObjectByUUID(String uuid, String... parentEntityKeys) throws RemoteException, ServiceException;

	/**
	 * Lookup by entity key alone; the same kind of key is what getObjectByUUID takes to narrow its
	 * search and what the String-parent overload of addModel and importAStore take as their
	 * target.
	 */
	MetadataInterface getObjectByEntityKey(String entityKey) throws RemoteException, ServiceException;

	/**
	 * A fourth key form, the repository ID, with its own method rather than going through
	 * getObject.
	 */
	MetadataInterface getObjectByRepositoryID(String id) throws RemoteException, ServiceException;

	/**
	 * The no-argument form returns the default root, MMRoot; the String overload below reaches
	 * folders beside it at the top level.
	 */
	MMFolderInterface getRootFolder() throws RemoteException, ServiceException;

	/** The folder of the name at the top of the repository, beside MMRoot. */
	MMFolderInterface getRootFolder(String name) throws RemoteException, ServiceException;

	/**
	 * The three retrieveNamedObjects overloads return raw Lists, so callers cast each element;
	 * this one applies the filter with no starting folder, the next scopes it to a folder, and the
	 * third selects by a type string instead of a FilterInterface.
	 */
	List retrieveNamedObjects(FilterInterface filter) throws RemoteException, ServiceException;

	List retrieveNamedObjects(MMFolderInterface folder, FilterInterface filter) throws RemoteException, ServiceException;

	List retrieveNamedObjects(MMFolderInterface folder, String type) throws RemoteException, ServiceException;

	/**
	 * Generic creation where the kind is only a type string and the result is the base
	 * MetadataInterface; the typed create methods below fix the kind in the signature and return
	 * the matching folder interface.
	 */
	MetadataInterface createNamedObject(String name, String description, FolderInterface parent, String type)
			throws RemoteException, ServiceException;

	/**
	 * Each variable is described by a string-to-string map; initializeProjectGroupFolder takes
	 * inputVars, outputVars and modelFunction of the same shape.
	 */
	ProjectInterface createProjectFolder(String name, String description, String modelFunction,
			List<Map<String, String>> inputVars, List<Map<String, String>> outputVars, MMFolderInterface parent)
			throws RemoteException, ServiceException;

	/**
	 * Takes a ProjectInterface, not any folder, so a version can be created only once its project
	 * exists.
	 */
	VersionInterface createVersionFolder(String name, String description, ProjectInterface project)
			throws RemoteException, ServiceException;

	/**
	 * Takes no name or description, as do createPerformanceMonitorFolder and
	 * createLifecycleTemplateFolder.
	 */
	DocumentInterface createDocumentFolder(FolderInterface parent) throws RemoteException, ServiceException;

	ProjectGroupInterface createProjectGroupFolder(String name, String description, ModelGroupInterface parent)
			throws RemoteException, ServiceException;

	PublishedModelInterface createPublishModelFolder(String name, String description, MMFolderInterface parent)
			throws RemoteException, ServiceException;

	PerformanceMonitorInterface createPerformanceMonitorFolder(MMFolderInterface parent)
			throws RemoteException, ServiceException;

	/**
	 * Retrain folders hang under a project; createModelRetrainReportFolder then takes the retrain
	 * folder as parent plus a reportType string.
	 */
	ModelRetrainInterface createRetrainFolder(String name, String description, ProjectInterface project)
			throws RemoteException, ServiceException;

	ModelRetrainReportInterface createModelRetrainReportFolder(String name, String description,
			ModelRetrainInterface parent, String reportType) throws RemoteException, ServiceException;

	ReportInterface createReportFolder(String name, String description, VersionInterface version)
			throws RemoteException, ServiceException;

	TemplateInterface createLifecycleTemplateFolder() throws RemoteException, ServiceException;

	/**
	 * Returns a typed List of LifecycleInterface, unlike the raw Lists of retrieveNamedObjects.
	 */
	List<LifecycleInterface> getLifecycleTemplates() throws RemoteException, ServiceException;

	AdHocReportingTaskInterface createAdHocReportingTask(String name, String description, ReportInterface parent)
			throws RemoteException, ServiceException;

	/**
	 * The reporting task combines a ReportTemplate with the models it covers, output formats and a
	 * style; verifyReport takes the same template and model pair and returns nothing, so any
	 * problem it finds can surface only as one of its exceptions.
	 */
	ReportingTaskInterface createReportingTask(String name, String description, ReportInterface parent,
			ReportTemplate template, List<AnalyticalModelInterface> models, List<String> formats, String style,
			Map<String, Object> properties) throws RemoteException, ServiceException;

	void verifyReport(ReportTemplate template, List<AnalyticalModelInterface> models) throws RemoteException, ServiceException;

	ScoringTaskInterface createScoringTask(String name, String description, TaskInterface taskFolder, boolean isForTesting)
			throws RemoteException, ServiceException;

	/**
	 * Returns a TaskExecutionDTO instead of a folder, and applies one model function, version
	 * name, lifecycle template and variable set to the whole list of ProjectGroupVO segments;
	 * projectProperties is a raw Map, so its key and value types are unchecked.
	 */
	TaskExecutionDTO initializeProjectGroupFolder(ProjectGroupInterface projectGroup, List<ProjectGroupVO> segments,
			String modelFunction, String versionName, String lifecycleTemplateName, String lifecycleTemplateId,
			List<Map<String, String>> inputVars, List<Map<String, String>> outputVars, String spkClientPath,
			Map projectProperties) throws RemoteException, ServiceException;

	void removeObject(MetadataInterface object) throws RemoteException, ServiceException;

	/**
	 * copyToObject carries a new name and an isMove flag, while moveToObject takes only source and
	 * target and reNameObject only a new name.
	 */
	MetadataInterface copyToObject(MetadataInterface source, FolderInterface target, String name, boolean isMove)
			throws RemoteException, ServiceException;

	MetadataInterface moveToObject(MetadataInterface source, FolderInterface target) throws RemoteException, ServiceException;

	MetadataInterface reNameObject(MetadataInterface object, String newName) throws RemoteException, ServiceException;

	/**
	 * A boolean check over the same source and target pair that the copy and move methods take.
	 */
	boolean isValidTarget(MetadataInterface source, FolderInterface target) throws RemoteException, ServiceException;

	/**
	 * Resolves one model for a version, and getDefaultScoringVersion one version for a project, so
	 * the two chain from a project to a model.
	 */
	AnalyticalModelInterface getChampionModel(VersionInterface version) throws RemoteException, ServiceException;

	VersionInterface getDefaultScoringVersion(ProjectInterface project) throws RemoteException, ServiceException;

	/**
	 * These listings return maps rather than metadata objects: string-to-object maps for
	 * publishable models, raw Maps for objects and reports, and string-to-string maps in
	 * retrieveAllModels and its retrainable variant.
	 */
	List<Map<String, Object>> retrievePublishableModels(MMFolderInterface parent) throws RemoteException, ServiceException;

	List<Map> retrievePublishableObjects(MMFolderInterface parent) throws RemoteException, ServiceException;

	List<Map> retrievePublishableReports(MMFolderInterface parent) throws RemoteException, ServiceException;

	List<Map<String, String>> retrieveAllModels(MMFolderInterface parent) throws RemoteException, ServiceException;

	List<Map<String, String>> retrieveAllModelsWithRetrainableMark(MMFolderInterface parent)
			throws RemoteException, ServiceException;

	List<String> retrieveParticipants(MMFolderInterface parent) throws RemoteException, ServiceException;

	/**
	 * Returns a list of lists, filtered for one user id, with pending choosing between two sets of
	 * actions.
	 */
	List<List<MilestoneActionInterface>> queryMilestoneActionsForUser(MMFolderInterface parent, String userId,
			boolean pending) throws RemoteException, ServiceException;

	// ---------------------------------------------------------------- models

	AnalyticalModelInterface addModel(ModelTemplate template, MMFolderInterface modelFolder, String name, String description,
			Map props, Map<FileDescriptor, TransferredFileWrapper> files)
			throws RemoteException, ServiceException, IOException, ModelValidationException;

	/**
	 * Differs from the ModelTemplate overload of addModel above only in keying the files by a
	 * String name instead of a FileDescriptor.
	 */
	AnalyticalModelInterface addModelByFilenames(ModelTemplate template, MMFolderInterface modelFolder, String name,
			String description, Map props, Map<String, TransferredFileWrapper> files)
			throws RemoteException, ServiceException, IOException, ModelValidationException;

	/**
	 * The byte[] spk overloads differ in how the target is named: this one takes a ModelInterface
	 * folder and no description, the next a parent entity key string with a description and a raw
	 * props Map.
	 */
	AnalyticalModelInterface addModel(byte[] spk, ModelInterface modelFolder, String name, Map<String, Object> props,
			String clientPath) throws RemoteException, ServiceException, IOException, ModelValidationException;

	AnalyticalModelInterface addModel(byte[] spk, String parentEntityKey, String name, String description, Map props,
			String clientPath) throws RemoteException, ServiceException, IOException, ModelValidationException;

	/**
	 * Has the parameters of the ModelInterface spk overload plus a description.
	 */
	AnalyticalModelInterface addModelRest(byte[] spk, ModelInterface modelFolder, String name, String description,
			Map<String, Object> props, String clientPath)
			throws RemoteException, ServiceException, IOException, ModelValidationException;

	/**
	 * Registers from MiningResults instead of raw bytes, with the same folder, name, props and
	 * clientPath as the spk form.
	 */
	AnalyticalModelInterface addModel(MiningResults miningResults, ModelInterface modelFolder, String name,
			Map<String, Object> props, String clientPath)
			throws RemoteException, ServiceException, IOException, ModelValidationException;

	/**
	 * importModel targets any MMFolderInterface rather than a ModelInterface, and importAStore
	 * below takes astore bytes with a parent entity key.
	 */
	AnalyticalModelInterface importModel(byte[] spk, MMFolderInterface parent, String name, String description,
			Map<String, Object> props, String clientPath)
			throws RemoteException, ServiceException, IOException, ModelValidationException;

	AnalyticalModelInterface importAStore(byte[] astore, String parentEntityKey, String name, String description,
			Map<String, Object> props, String clientPath)
			throws RemoteException, ServiceException, IOException, ModelValidationException;

	/**
	 * Returns ModelRegistrationResults instead of the model, and takes the PMML through an
	 * InputStreamAdapter.
	 */
	com.ralnoro.analytics.modelmanager.score.ModelRegistrationResults addPMMLModel(InputStreamAdapter pmml,
			ModelInterface modelFolder, String name, String clientPath)
			throws RemoteException, ServiceException, IOException, ModelValidationException;

	/**
	 * These two checks declare neither IOException nor ModelValidationException, unlike the add
	 * methods they sit beside.
	 */
	boolean checkModelFunctionNameSameWithProject(byte[] spk, ModelInterface modelFolder)
			throws RemoteException, ServiceException;

	boolean checkPMMLModelHaveSameFunctionNameWithProject(InputStreamAdapter pmml, ModelInterface modelFolder)
			throws RemoteException, ServiceException;

	/**
	 * Adds one named file to an existing model and returns nothing.
	 */
	void addModelFile(byte[] content, AnalyticalModelInterface model, String fileName)
			throws RemoteException, ServiceException, IOException, ModelValidationException;

	/**
	 * checkRequired and updateVariables are passed as flags alongside the template the files are
	 * matched against.
	 */
	void updateModelFiles(ModelTemplate template, AnalyticalModelInterface model,
			Map<FileDescriptor, TransferredFileWrapper> files, boolean checkRequired, boolean updateVariables)
			throws RemoteException, ServiceException, IOException, ModelValidationException;

	/**
	 * Two overloads taking the content either as a ReaderAdapter of characters or as an
	 * InputStream of bytes, with the same path and overwrite parameters.
	 */
	void addFileElement(AnalyticalModelInterface model, FileDescriptor file, ReaderAdapter reader, String path,
			boolean overwrite) throws RemoteException, ServiceException;

	void addFileElement(AnalyticalModelInterface model, FileDescriptor file, InputStream input, String path,
			boolean overwrite) throws RemoteException, ServiceException;

	// ---------------------------------------------------------------- settings and audit

	String getStartupCode() throws RemoteException, ServiceException;

	/**
	 * Paired with getStartupCode above as a plain string setting.
	 */
	void setStartupCode(String code) throws RemoteException, ServiceException;

	/** While on, audit records are kept back and written when it is turned off. */
	void setBatchMode(boolean batchMode) throws RemoteException;

	/**
	 * The audit methods declare only RemoteException, so ServiceException is not part of their
	 * contract.
	 */
	void addAuditRecorder(String name, String operation, String auditInfo, String actionType) throws RemoteException;

	/**
	 * Properties attach by a model UUID string rather than by an AnalyticalModelInterface.
	 */
	void addModelPropertiesToAuditRecorder(String modelUUID, Map<String, String> properties) throws RemoteException;

	/**
	 * Queries by uuid and a property key, returning the audit client's SearchResults.
	 */
	SearchResults getAuditRecorders(String uuid, String propertyKey) throws RemoteException;
}
