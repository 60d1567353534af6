/*
 * Serves project-level requests by looking up repository objects through getMmRepository and
 * getRemoteModelManagement, and by calling services injected through setters for versions,
 * publishing, history, model management, jobs, performance monitoring and retraining. Most
 * id-based methods load the object for the id, cast it to a project, and forward a single call.
 * Champion and challenger changes keep the version service, the project's default scoring version,
 * its challenger list and the audit trail in step. Job-log refresh reads job ids from scheduling
 * properties, asks the job service for status and stores the log. Publish listings build one DTO
 * per eligible model, name it by a configured style, number it with a counter from the publish
 * service, then add history data.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.core.PreconditionNotMeetException;
import com.ralnoro.analytics.modelmanager.core.types.ProjectState;
import com.ralnoro.analytics.modelmanager.dto.IndbInfoDTO;
import com.ralnoro.analytics.modelmanager.metadata.ColumnDTO;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.TaskExecutionDTO;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.AggregatedReportInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelRetrainInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.PerformanceMonitorInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectGroup;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectGroupInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.PublishedModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.score.ExecutionResultsImpl;
import com.ralnoro.analytics.modelmanager.server.Configuration;
import com.ralnoro.analytics.modelmanager.server.RemoteModelManagementImpl;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.io.InputStreamAdapter;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.ModelRetrainConfigInterface;
import com.ralnoro.modelmanager.client.PerformanceMonitorTaskServiceInterface;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.client.VersionServiceInterface;
import com.ralnoro.modelmanager.domain.AggregatedReportDTO;
import com.ralnoro.modelmanager.domain.DatasetDTO;
import com.ralnoro.modelmanager.domain.ExecutionLog;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.ModelHistoryDTO;
import com.ralnoro.modelmanager.domain.PerformanceDataDTO;
import com.ralnoro.modelmanager.domain.ProjectDTO;
import com.ralnoro.modelmanager.domain.ProjectGroupDTO;
import com.ralnoro.modelmanager.domain.PropertiesDTO;
import com.ralnoro.modelmanager.domain.PublishModelToDatabaseDTO;
import com.ralnoro.modelmanager.domain.PublishResultsDTO;
import com.ralnoro.modelmanager.domain.ScoringTaskDTO;
import com.ralnoro.modelmanager.domain.UserPropertyDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;
import com.ralnoro.modelmanager.persistence.service.MMHistoryPersistenceServiceInterface;
import com.ralnoro.modelmanager.ws.client.JobManagementServiceInterface;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.ModelPublishServiceInterface;
import com.ralnoro.modelmanager.ws.client.dto.JobLogInfoDTO;
import com.ralnoro.modelmanager.ws.client.dto.UDFCounterDTO;
import com.ralnoro.modelmanager.ws.client.job.types.MMJobConstants;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobStatus;
import com.ralnoro.modelmanager.ws.client.job.types.MmLogSummary;
import com.ralnoro.modelmanager.ws.client.job.types.StringList;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.svcs.audit.client.AuditableAction;
import com.ralnoro.text.Message;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Holds no per-request state. The only fields are the service references below and a logger, so
 * one instance can serve many calls once its setters have run.
 */
public class ProjectDelegate extends MMFolderDelegate implements ProjectServiceInterface {

    /**
     * Used only by getModels, for a debug trace, and by getPublishResults, to report folders that
     * could not be converted.
     */
    private static Logger logger = Logger.getLogger(ProjectDelegate.class.getName());
    /**
     * The service fields start as null and are filled only through their setters. Any method that
     * reaches a service that was never set fails with a NullPointerException when it calls it.
     */
    private VersionServiceInterface versionService;
    private ModelPublishServiceInterface modelPublishService;
    private MMHistoryPersistenceServiceInterface historyService;
    private ModelManagementServiceInterface modelManagementService;
    private Configuration configuration;
    private JobManagementServiceInterface jobService;
    private PerformanceMonitorTaskServiceInterface performanceMonitorTaskService;

    private ModelRetrainConfigInterface modelRetrainConfigService;

    public ProjectDelegate() {
    }

    /**
     * Fills everything fillInLimitedDTO fills, then adds the default scoring version's name and,
     * if that version has a champion, the champion's GUID. A project without a default version
     * keeps both fields unset. Any exception, checked or not, is rethrown wrapped in a
     * RuntimeException, so this static helper declares no remote exceptions.
     */
    public static void fillInDTO(ProjectInterface project, ProjectDTO dto) {
        fillInLimitedDTO(project, dto);
        VersionInterface vi;
        try {
            vi = project.getDefaultScoringVersion();
            if (vi != null) {
                dto.setDefaultVersion(vi.getName());
                AnalyticalModelInterface champion = vi.getChampionModel();
                if (champion != null) {
                    dto.setChampionModelUuid(champion.getGUID());
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Copies the project's own attributes into the DTO after MetadataDelegate has filled the
     * common metadata fields. The segment id and import id come from the named MM attributes
     * PortfolioSegmentId and PortfolioImportId. As in the other fill methods, every failure is
     * rethrown as a RuntimeException.
     */
    public static void fillInLimitedDTO(ProjectInterface project, ProjectDTO dto) {
        MetadataDelegate.fillInDTO(project, dto);
        try {
            dto.setState(project.getProjectState().toString());
            dto.setPurpose(project.getPurpose());
            dto.setModelFunction(project.getModelFunction());
            dto.setDefaultChannel(project.getDefaultChannel());
            dto.setClassTargetVar(project.getClassificationTargetValues());
            dto.setProjectInputDS(project.getProjectIDS());
            dto.setProjectOutputDS(project.getProjectODS());
            dto.setClassTargetEventValues(project.getTargetEventValue());
            dto.setProjectOutputVars(project.getProjectOutputVars());
            dto.setProjectInputVars(project.getProjectInputVars());
            // The lock flag is stored as a string. Only the exact value "1" counts as locked, and
            // anything else, such as "0" or "true", counts as unlocked. A null flag throws here
            // and ends up wrapped in the RuntimeException.
            dto.isLocked = (project.getMetadataLocked().equals("1"));
            dto.setSegmentCondition(project.getSegmentCondition());
            dto.setChallengerModelsUuid(project.getChallengerModels());
            dto.setModifiedBy(project.getModifiedBy());
            dto.setResponseDS(project.getDefaultResponseDSTable());
            dto.setScoreInputDS(project.getDefaultScoringInputDSTable());
            dto.setScoreOutputDS(project.getDefaultScoringOutputDSTable());
            dto.setTestDS(project.getDefaultTestDSTable());
            dto.setTrainDS(project.getDefaultTrainDSTable());
            dto.setSegmentIdFM(project.getMMAttribute("PortfolioSegmentId"));
            dto.setImportId(project.getMMAttribute("PortfolioImportId"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Fills a project-group DTO from the group's own fields plus the variable lists of one member
     * project. The portfolio fields are copied one to one, and failures are wrapped in a
     * RuntimeException.
     */
    public static void fillInProjectGroupDTO(ProjectGroupInterface projectGroup, ProjectGroupDTO dto) {
        MetadataDelegate.fillInDTO(projectGroup, dto);
        try {
            dto.modelFunction = projectGroup.getModelFunction();
            dto.controlData = projectGroup.getControlTable();
            dto.spkClientPath = projectGroup.getModelsLocation();
            List<ProjectInterface> list = projectGroup.getProjects();
            ProjectInterface project = null;
            // Input and output variables come only from the first project in the group's list. An
            // empty group leaves both DTO fields unset instead of failing.
            if (list.size() > 0) {
                project = list.get(0);
                dto.inputVars = project.getProjectInputVars();
                dto.outputVars = project.getProjectOutputVars();
            }
            dto.portfolioClientId = projectGroup.getPortfolioClientId();
            dto.portfolioLinkHref = projectGroup.getPortfolioLinkHref();
            dto.portfolioLinkMethod = projectGroup.getPortfolioLinkMethod();
            dto.portfolioLinkType = projectGroup.getPortfolioLinkType();
            dto.portfolioStatus = projectGroup.getPortfolioStatus();
            dto.portfolioType = projectGroup.getPortfolioType();
            dto.targetVar = projectGroup.getTargetVariable();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A smaller fill than fillInLimitedDTO. It copies only state, model function, variables, lock
     * flag, segment condition and train table, so it is cheaper for listings that do not need the
     * rest.
     */
    public static void fillInShortDTO(ProjectInterface project, ProjectDTO dto) {
        MetadataDelegate.fillInDTO(project, dto);
        try {
            dto.setState(project.getProjectState().toString());
            dto.setModelFunction(project.getModelFunction());
            dto.setProjectOutputVars(project.getProjectOutputVars());
            dto.setProjectInputVars(project.getProjectInputVars());
            dto.isLocked = (project.getMetadataLocked().equals("1"));
            dto.setSegmentCondition(project.getSegmentCondition());
            dto.setTrainDS(project.getDefaultTrainDSTable());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void updateProject(ProjectDTO project) throws RemoteException, ServiceException {
        Map<String, Object> properties = new HashMap<String, Object>();
        List<Map<String, String>> inputVars = new ArrayList<Map<String, String>>();
        List<Map<String, String>> outputVars = new ArrayList<Map<String, String>>();
        Map<String, String> generalProps = getGeneralProperties(project);
        // Stays UNINITIALIZED unless a State property is found. If there is no State entry, no
        // state value is put into the map at all.
        ProjectState state = ProjectState.UNINITIALIZED;
        // set Properties
        if (project.properties != null) {
            for (PropertiesDTO prop : project.properties) {
                // Maps the numeric State value to the enum: 0 or null gives UNINITIALIZED, 1
                // ACTIVE, 2 INACTIVE and 3 RETIRED. The value is compared against boxed Integers,
                // so a value such as 5 or the string "1" matches none of them. In that case the
                // state left by an earlier State entry, or UNINITIALIZED, is stored.
                if (prop.getKey().equals("State")) {
                    if (prop.getValue() == null) {
                        prop.setValue(0);
                    }
                    if (prop.getValue().equals(0)) {
                        state = ProjectState.UNINITIALIZED;
                    } else if (prop.getValue().equals(1)) {
                        state = ProjectState.ACTIVE;
                    } else if (prop.getValue().equals(2)) {
                        state = ProjectState.INACTIVE;
                    } else if (prop.getValue().equals(3)) {
                        state = ProjectState.RETIRED;
                    }
                    properties.put(prop.getKey(), state);
                } else {
                    // A null value is not skipped. Date-typed properties get new Date(0), the
                    // epoch, and all others get an empty string, so a null in the DTO overwrites
                    // the stored value instead of leaving it untouched.
                    if (prop.getValue() == null) {
                        if (prop.getPd().type.equals("Date")) {
                            properties.put(prop.getKey(), new Date(0));
                        } else {
                            properties.put(prop.getKey(), "");
                        }
                    } else {
                        properties.put(prop.getKey(), prop.getValue());
                    }
                }
            }
        }
        // set User Properties
        Map<String, String> userProps = new HashMap<String, String>();
        if (project.userProperties != null) {
            for (UserPropertyDTO prop : project.userProperties) {
                // Unlike typed properties, user properties with a null value are left out, so they
                // are not overwritten.
                if (prop.getValue() != null) {
                    userProps.put(prop.getKey(), prop.getValue());
                }
            }
        }
        // Set input var
        for (Variable var : project.getProjectInputVars()) {
            inputVars.add(Variable.transToMap(var));
        }
        //Set output var
        for (Variable var : project.getProjectOutputVars()) {
            outputVars.add(Variable.transToMap(var));

        }
        // perform the real updating work
        setGeneralProperties(project.getId(), generalProps);
        setProperties(project.getId(), properties);
        setUserProperties(project.getId(), userProps);
        // Runs before the variable updates and the lock. It does nothing unless the DTO asks for
        // champion and challenger clearing and the project has a default scoring version.
        updateProjectChampionChenllege(project);
        updateProjectInput(project.getId(), inputVars);
        // Input variables are rewritten on every update, while output variables are written only
        // when the DTO reports a change.
        if (project.getOutputVarChanged()) {
            updateProjectOutput(project.getId(), outputVars);
        }
        // apply the lock state
        setMetadataLocked(project.getId(), project.isLocked);
    }

    /**
     * @return the versionService
     */
    public VersionServiceInterface getVersionService() {
        return versionService;
    }

    /**
     * @param versionService the versionService to set
     */
    public void setVersionService(VersionServiceInterface versionService) {
        this.versionService = versionService;
    }

    /**
     * @return the modelPublishService
     */
    public ModelPublishServiceInterface getModelPublishService() {
        return modelPublishService;
    }

    /**
     * @param modelPublishService the modelPublishService to set
     */
    public void setModelPublishService(ModelPublishServiceInterface modelPublishService) {
        this.modelPublishService = modelPublishService;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    public JobManagementServiceInterface getJobService() {
        return jobService;
    }

    public void setJobService(JobManagementServiceInterface jobService) {
        this.jobService = jobService;
    }

    public PerformanceMonitorTaskServiceInterface getPerformanceMonitorTaskService() {
        return performanceMonitorTaskService;
    }

    public void setPerformanceMonitorTaskService(PerformanceMonitorTaskServiceInterface performanceMonitorTaskService) {
        this.performanceMonitorTaskService = performanceMonitorTaskService;
    }

    public ModelRetrainConfigInterface getModelRetrainConfigService() {
        return modelRetrainConfigService;
    }

    public void setModelRetrainConfigService(ModelRetrainConfigInterface modelRetrainConfigService) {
        this.modelRetrainConfigService = modelRetrainConfigService;
    }

    /**
     * Each of these one-line accessors loads the object for id and casts it to ProjectInterface.
     * An id that names an object of another type fails with a ClassCastException instead of a
     * ServiceException.
     */
    public ContentInterface addProjectInput(String id, InputStreamAdapter input) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).addProjectInput(input);
    }

    public ContentInterface addProjectInputVars(String id, PhysicalTableInterface table) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).addProjectInputVars(table);
    }

    public ContentInterface addProjectOutput(String id, InputStreamAdapter output) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).addProjectOutput(output);
    }

    public ContentInterface addProjectOutputVars(String id, PhysicalTableInterface table) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).addProjectOutputVars(table);
    }

    public String getClassificationTargetValues(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).getClassificationTargetValues();
    }

    public String getDefaultChannel(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).getDefaultChannel();
    }

    /**
     * Returns the project's default scoring input table. Of its neighbours, getDefaultNDS returns
     * the default train table, getDefaultODS the scoring output table and getDefaultRDS the
     * response table.
     */
    public String getDefaultIDS(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).getDefaultScoringInputDSTable();
    }

    @Override
    public String getDefaultNDS(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).getDefaultTrainDSTable();
    }

    public String getDefaultODS(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).getDefaultScoringOutputDSTable();
    }

    public String getDefaultRDS(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).getDefaultResponseDSTable();
    }

    @Override
    public VersionDTO getDefaultScoringVersion(String id) throws RemoteException, ServiceException {
        VersionInterface version = ((ProjectInterface) getMmRepository().getObject(id)).getDefaultScoringVersion();
        VersionDTO dto = new VersionDTO();
        if (version != null) {
            VersionDelegate.fillInDTO(version, dto);
        } else {
            return null;
        }
        return dto;
    }

    @Override
    public PerformanceDataDTO getPerformanceDataDTO(String id) throws RemoteException, ServiceException {
        VersionInterface version = ((ProjectInterface) getMmRepository().getObject(id)).getDefaultScoringVersion();
        return versionService.getPerformanceDataDTO(version.getPathUrl().toString());
    }

    @Override
    public void setChampionModel(String id, String championModelId, boolean clearChallengers) throws RemoteException, ServiceException {
        ProjectInterface project = verifyProject(id);
        AnalyticalModelInterface champion = project.getChampionModel();
        // Removing a champion that does not exist is a no-op and writes no audit record.
        if (championModelId == null) {
            if (champion == null) {
                return;
            }
            // Remove the champion, so remove the version.
            String championUUID = champion.getGUID();
            VersionInterface championVersion = champion.findParentVersion();
            String championVerId = championVersion.getPathUrl().toString();
            versionService.unsetChampionModel(championVerId, champion.getPathUrl().toString(), project.getName());
            unsetDefaultScoringVersion(id, championVerId);
            addChampionChallengerAuditRecorder(project.getName(), championUUID, "unsetChampion", AuditableAction.REMOVE.toString(), "champion");
            // Removing the champion always clears the challengers, whatever the caller passed.
            clearChallengers = true;
        } else {
            AnalyticalModelInterface challenger = verifyModel(championModelId);
            VersionInterface challengerVersion = challenger.findParentVersion();
            String challengerVerId = challengerVersion.getPathUrl().toString();
            // This early return means clearChallengers has no effect when there was no champion
            // before. setDefaultScoringVersion writes the setChampion audit record, which needs
            // the version service to have marked the champion first.
            if (champion == null) {
                // Fresh set.
                versionService.setChampionModel(challengerVerId, championModelId, project.getName());
                setDefaultScoringVersion(id, challengerVerId);
                // we must leave.
                return;
            } else {
                // We have pre-champion model.
                VersionInterface championVersion = champion.findParentVersion();
                String championVerId = championVersion.getPathUrl().toString();
                // We must remove the previous champion version.
                versionService.unsetChampionModel(championVerId, champion.getPathUrl().toString(), project.getName());
                versionService.setChampionModel(challengerVerId, championModelId, project.getName());
                // We must change the old version,if they are'nt same.
                if (!challengerVersion.getGUID().equalsIgnoreCase(championVersion.getGUID())) {
                    setDefaultScoringVersion(id, challengerVerId);
                }
                // We must remove the challenger, if we have set it's champion.
                if (challenger.isChallenger()) {
                    List<String> idList = new ArrayList<String>();
                    idList.add(challenger.getGUID());
                    project.unsetChallengerModels(idList);
                }
            }
        }
        if (clearChallengers) {
            unsetChallengerModels(id);
        }
    }

    @Override
    public void unsetChallengerModels(String id) throws RemoteException, ServiceException {
        ProjectInterface project = verifyProject(id);
        List<ModelDTO> dtoList = getChallengerModels(id);
        if (dtoList != null && dtoList.size() > 0) {
            List<String> uuids = new ArrayList<String>(dtoList.size());
            StringBuffer challengerNames = new StringBuffer();
            for (ModelDTO dto : dtoList) {
                uuids.add(dto.getUuid());
                challengerNames.append(dto.getName() + " ");
            }
            project.unsetChallengerModels(uuids);
            String auditInfo = Message.format(RB.getStringResource("project.challengermodel.unset.fmt.txt"),
                    new Object[]{challengerNames.toString(), project.getName()});
            addAuditRecorder(project.getName(), "UnsetChallenger", auditInfo, AuditableAction.REMOVE.toString());
            for (String uuid : uuids) {
                addChampionChallengerAuditRecorder(project.getName(), uuid, "unsetChallenger", AuditableAction.REMOVE.toString(), "challenger");
            }
        }
    }

    /**
     * Does the same champion removal as the null branch of setChampionModel, without a null check.
     * The project must have a champion, otherwise getGUID throws. Challengers are then cleared
     * through unsetChallengerModels.
     */
    public void unsetChampionChallengerModels(String id) throws RemoteException, ServiceException {
        ProjectInterface project = verifyProject(id);
        AnalyticalModelInterface champion = project.getChampionModel();
        // Remove the champion, so remove the version.
        String championUUID = champion.getGUID();
        VersionInterface championVersion = champion.findParentVersion();
        String championVerId = championVersion.getPathUrl().toString();
        versionService.unsetChampionModel(championVerId, champion.getPathUrl().toString(), project.getName());
        unsetDefaultScoringVersion(id, championVerId);
        addChampionChallengerAuditRecorder(project.getName(), championUUID, "unsetChampion", AuditableAction.REMOVE.toString(), "champion");
        // remove the challenger models
        unsetChallengerModels(id);
    }

    @Override
    public ModelDTO getChampionModel(String id) throws RemoteException, ServiceException {
        AnalyticalModelInterface championModel = ((ProjectInterface) getMmRepository().getObject(id)).getChampionModel();
        ModelDTO dto = null;
        if (championModel != null) {
            dto = new ModelDTO(championModel);
        } else {
            return null;
        }
        return dto;
    }

    public String getDefaultTDS(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).getDefaultTestDSTable();
    }

    /**
     * Works for both projects and project groups. The group branch tests the concrete ProjectGroup
     * class, not its interface. Any other object type gives an empty string instead of an error.
     */
    public String getModelFunction(String id) throws RemoteException, ServiceException {
        MetadataInterface mi = getMmRepository().getObject(id);
        if (mi instanceof ProjectInterface) {
            return ((ProjectInterface) getMmRepository().getObject(id)).getModelFunction();
        }
        if (mi instanceof ProjectGroup) {
            return ((ProjectGroup) getMmRepository().getObject(id)).getModelFunction();
        }
        return "";
    }

    @Override
    public MetadataDTO getPerformanceMonitorFolder(String id) throws RemoteException, ServiceException {
        ProjectInterface project = (ProjectInterface) getMmRepository().getObject(id);
        if (!project.hasPerformanceMonitorFolder()) {
            getMmRepository().createPerformanceMonitorFolder(project);
        }
        PerformanceMonitorInterface performanceMonitor = project.getPerformanceMonitorFolder();
        MetadataDTO dto = new MetadataDTO();
        MetadataDelegate.fillInDTO(performanceMonitor, dto);
        return dto;
    }

    public String getProjectIDS(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).getProjectIDS();
    }

    public ContentInterface getProjectInputAsStream(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).getProjectInputAsStream();
    }

    /**
     * Returns the project's input variables as stored. getProjectGroupInputVars below does the
     * same through the group interface, so each id must match the type its method casts to.
     */
    public Variable[] getProjectInputVars(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).getProjectInputVars();
    }

    public Variable[] getProjectGroupInputVars(String id) throws RemoteException, ServiceException {
        return ((ProjectGroupInterface) getMmRepository().getObject(id)).getProjectInputVars();
    }

    /**
     * The group interface call throws only RemoteException here, and it is wrapped so the method
     * can keep a signature with no checked exceptions.
     */
    public void addProjectGroupInputVariable(String id, Variable var) {
        try {
            ((ProjectGroupInterface) getMmRepository().getObject(id)).addInputVariable(var);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    public void addProjectGroupOutputVariable(String id, Variable variable) {
        try {
            ((ProjectGroupInterface) getMmRepository().getObject(id)).addOutputVariable(variable);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    public String getProjectODS(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).getProjectODS();
    }

    public ContentInterface getProjectOutputAsStream(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).getProjectOutputAsStream();
    }

    @Override
    public Variable[] getProjectOutputVars(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).getProjectOutputVars();
    }

    public Variable[] getProjectGroupOutputVars(String id) throws RemoteException, ServiceException {
        return ((ProjectGroupInterface) getMmRepository().getObject(id)).getProjectOutputVars();
    }

    public Map<String, String> getProjectRoleMap(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).getProjectRoleMap();
    }

    @Override
    public ProjectState getProjectState(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).getProjectState();
    }

    public String getPurpose(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).getPurpose();
    }

    public String getScoreCodeAsString(String id, AnalyticalModelInterface model) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).getScoreCodeAsString(model);
    }

    /**
     * Searches the whole subtree under the project's path for objects of type ScoringTask. It
     * keeps only results that really implement ScoringTaskInterface, so the list may be shorter
     * than the raw query result.
     */
    public List<ScoringTaskDTO> getScoringTasks(String id) throws ServiceException, RemoteException {
        ProjectInterface projectInterface = (ProjectInterface) getMmRepository().getObject(id);
        List<MetadataInterface> metadata = getRemoteModelManagement().getObjectByType(projectInterface.getPath(), "ScoringTask");
        List<ScoringTaskDTO> scoringTasks = new ArrayList<ScoringTaskDTO>(metadata.size());
        for (MetadataInterface mi : metadata) {
            if (mi instanceof ScoringTaskInterface) {
                scoringTasks.add(new ScoringTaskDTO((ScoringTaskInterface) mi));
            }
        }
        return scoringTasks;
    }

    public List<JobLogInfoDTO> getAllJobLogInfoByProjectUUID(String projectUUID) throws MMServiceException {
        // Returns whatever the job service holds for the project UUID, with no filtering by action
        // type.
        List<JobLogInfoDTO> logs = jobService.getJobLogInfoByProjectUUID(projectUUID).getJobLogInfo();
        return logs;
    }

    /**
     * Uses the performance monitor folder's UUID as the job UUID. Since
     * getPerformanceMonitorFolder creates the folder when it is missing, this lookup may create
     * it.
     */
    public List<JobLogInfoDTO> getPerformanceJobLogInfoByProjectId(String id) throws MMServiceException, ServiceException, RemoteException {
        List<JobLogInfoDTO> logs = null;
        //get the performanceDTO
        MetadataDTO peroformanceMonitorDTO = getPerformanceMonitorFolder(id);
        logs = jobService.getJobLogInfoByJobUUID(peroformanceMonitorDTO.getUuid()).getJobLogInfo();
        return logs;
    }

    /**
     * Collects the job-log entries of every scoring task in the project, in task order. Tasks with
     * no entries add nothing, and an empty project gives an empty list, not null.
     */
    public List<JobLogInfoDTO> getScoringTaskJobLogInfoByProjectId(String id) throws MMServiceException, ServiceException, RemoteException {
        List<JobLogInfoDTO> logs = new ArrayList<JobLogInfoDTO>();
        List<JobLogInfoDTO> tmpLogs = null;
        List<ScoringTaskDTO> scoringTasks = getScoringTasks(id);
        Map<String, String> schedulingProperties = null;
        String jobId = "";
        //foreach scoring task,get the joblog info
        for (ScoringTaskDTO scoringTask : scoringTasks) {
            tmpLogs = jobService.getJobLogInfoByJobUUID(scoringTask.getUuid()).getJobLogInfo();
            if (tmpLogs.size() > 0) {
                logs.addAll(tmpLogs);
            }
        }
        return logs;
    }

    /**
     * Same collection as the project-level method, but the tasks come from the version service for
     * one version id.
     */
    public List<JobLogInfoDTO> getScoringTaskJobLogInfoByVersionId(String id) throws MMServiceException, ServiceException, RemoteException {
        List<JobLogInfoDTO> logs = new ArrayList<JobLogInfoDTO>();
        List<JobLogInfoDTO> tmpLogs = null;
        List<ScoringTaskDTO> scoringTasks = versionService.getScoringTasksByVersionID(id);
        //foreach scoring task,get the joblog info
        for (ScoringTaskDTO scoringTask : scoringTasks) {
            tmpLogs = jobService.getJobLogInfoByJobUUID(scoringTask.getUuid()).getJobLogInfo();
            if (tmpLogs.size() > 0) {
                logs.addAll(tmpLogs);
            }
        }
        return logs;
    }

    /**
     * Loads the full project DTO to get its UUID, then asks for logs of the retrain action type
     * only.
     */
    public List<JobLogInfoDTO> getRetrainJobLogInfoByProjectId(String id) throws MMServiceException, ServiceException, RemoteException {
        List<JobLogInfoDTO> logs = null;
        ProjectDTO proj = getProjectDTOByProjectId(id);
        List<JobLogInfoDTO> tmpLogs = (List<JobLogInfoDTO>) jobService.getJobLogInfoByProjectUUIDActionType(proj.getUuid(), MMJobConstants.ACTION_TYPE_RETRAIN).getJobLogInfo();
        logs = tmpLogs;
        return logs;
    }

    /**
     * Reads the job id and job name from the folder's schedule properties and asks the job service
     * for that job's status. It stores the log only when the status says it has not yet been
     * updated. Failures in the status call or the update are printed and swallowed, so the caller
     * gets no sign of them. Looking up the folder may create it.
     */
    public void updatePerformanceJobLogInfoByProjectId(String id) throws MMServiceException, ServiceException, RemoteException {
        //get the performanceDTO
        List<JobLogInfoDTO> logs = null;
        MetadataDTO peroformanceMonitorDTO = getPerformanceMonitorFolder(id);
        MmJobDTO jobDTO = null;
        MmJobStatus jobStatus = null;
        Map<String, String> schedulingProperties = null;
        schedulingProperties = ((PerformanceMonitorInterface) getMmRepository().getObject(peroformanceMonitorDTO.getId())).getScheduleProperties();
        jobDTO = new MmJobDTO();
        jobDTO.setJobId(schedulingProperties.get("JES_JobID"));
        jobDTO.setJobName(schedulingProperties.get("JES_JobName"));
        try {
            jobStatus = jobService.getMMJobStatus(jobDTO);
            if (!jobStatus.isJobLogUpdated()) {
                updateScoringJobLog(peroformanceMonitorDTO, jobStatus);
            }
            //save the jobstatus into MM
        } catch (MMServiceException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the log of each scoring task's job in turn. The try is inside the loop, so a
     * failing job does not stop the rest. Reading a task's scheduling properties is outside the
     * try, and a failure there ends the whole call.
     */
    public void updateScoringTaskJobLogInfoByProjectId(String id) throws MMServiceException, ServiceException, RemoteException {
        List<ScoringTaskDTO> scoringTasks = getScoringTasks(id);
        MmJobDTO jobDTO = null;
        MmJobStatus jobStatus = null;
        Map<String, String> schedulingProperties = null;
        for (ScoringTaskDTO scoringTask : scoringTasks) {
            jobDTO = new MmJobDTO();
            schedulingProperties = ((ScoringTaskInterface) getMmRepository().getObject(scoringTask.getId())).getSchedulingProperties();
            jobDTO.setJobId(schedulingProperties.get("JES_JobID"));
            jobDTO.setJobName(schedulingProperties.get("JES_JobName"));
            try {
                jobStatus = jobService.getMMJobStatus(jobDTO);
                if (!jobStatus.isJobLogUpdated()) {
                    updateScoringJobLog(scoringTask, jobStatus);
                }
                //save the jobstatus into MM
            } catch (MMServiceException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same refresh as the performance-monitor variant, for the project's retrain job.
     * getRetrainFolder creates the retrain folder when it is missing.
     */
    public void updateRetrainJobLogInfoByProjectId(String id) throws MMServiceException, ServiceException, RemoteException {
        MetadataDTO retrainDTO = getRetrainFolder(id);
        MmJobDTO jobDTO = null;
        MmJobStatus jobStatus = null;
        Map<String, String> schedulingProperties = ((ModelRetrainInterface) getMmRepository().getObject(retrainDTO.getId())).getSchedulingProperties();
        jobDTO = new MmJobDTO();
        jobDTO.setJobId(schedulingProperties.get("JES_JobID"));
        jobDTO.setJobName(schedulingProperties.get("JES_JobName"));
        try {
            jobStatus = jobService.getMMJobStatus(jobDTO);
            if (!jobStatus.isJobLogUpdated()) {
                updateScoringJobLog(retrainDTO, jobStatus);
            }
            //save the jobstatus into MM
        } catch (MMServiceException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Combines the three refresh methods in one pass: every scoring task, then the performance
     * monitor, then the retrain folder. Both folders are fetched up front, which creates them if
     * absent. Status and update errors are swallowed per job, but errors while reading scheduling
     * properties propagate and skip the jobs after them.
     */
    public void updateAllJobLogByProjectId(String id) throws ServiceException, RemoteException {
        List<ScoringTaskDTO> scoringTasks = getScoringTasks(id);
        MetadataDTO peroformanceMonitorDTO = getPerformanceMonitorFolder(id);
        MetadataDTO modelRetrainDTO = getRetrainFolder(id);
        MmJobDTO jobDTO = null;
        Map<String, String> schedulingProperties = null;
        MmJobStatus jobStatus = null;
        for (ScoringTaskDTO scoringTask : scoringTasks) {
            jobDTO = new MmJobDTO();
            schedulingProperties = ((ScoringTaskInterface) getMmRepository().getObject(scoringTask.getId())).getSchedulingProperties();
            jobDTO.setJobId(schedulingProperties.get("JES_JobID"));
            jobDTO.setJobName(schedulingProperties.get("JES_JobName"));
            try {
                jobStatus = jobService.getMMJobStatus(jobDTO);
                if (!jobStatus.isJobLogUpdated()) {
                    updateScoringJobLog(scoringTask, jobStatus);
                }
                //save the jobstatus into MM
            } catch (MMServiceException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        schedulingProperties = ((PerformanceMonitorInterface) getMmRepository().getObject(peroformanceMonitorDTO.getId())).getScheduleProperties();
        jobDTO = new MmJobDTO();
        jobDTO.setJobId(schedulingProperties.get("JES_JobID"));
        jobDTO.setJobName(schedulingProperties.get("JES_JobName"));
        try {
            jobStatus = jobService.getMMJobStatus(jobDTO);
            if (!jobStatus.isJobLogUpdated()) {
                updateScoringJobLog(peroformanceMonitorDTO, jobStatus);
            }
            //save the jobstatus into MM
        } catch (MMServiceException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        schedulingProperties = ((ModelRetrainInterface) getMmRepository().getObject(modelRetrainDTO.getId())).getSchedulingProperties();
        jobDTO = new MmJobDTO();
        jobDTO.setJobId(schedulingProperties.get("JES_JobID"));
        jobDTO.setJobName(schedulingProperties.get("JES_JobName"));
        try {
            jobStatus = jobService.getMMJobStatus(jobDTO);
            if (!jobStatus.isJobLogUpdated()) {
                updateScoringJobLog(modelRetrainDTO, jobStatus);
            }
            //save the jobstatus into MM
        } catch (MMServiceException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and saves the job-log record for one task. For a status of "Completed", in any case,
     * it asks the service that owns the task type (scoring task, performance monitor or model
     * retrain) to record the job and return a DTO. Any missing log or output location or version
     * is then filled with the MM_JOB_NA placeholder. For any other status, a fresh DTO gets the
     * placeholder in all four fields. Status, dates and task identity are copied last, then the
     * record goes to jobService.updateJobLog and is returned.
     */
    public MmJobDTO updateScoringJobLog(MetadataDTO taskDTO, MmJobStatus jobStatus) throws ServiceException, RemoteException, MMServiceException {

        MmJobDTO jobLog = null;
        if ("Completed".equalsIgnoreCase(jobStatus.getJobStatus())) {
            if (taskDTO.getType().equalsIgnoreCase("ScoringTaskType")) {
                jobLog = modelManagementService.updateScoringJobLog(taskDTO.getId(), jobStatus);
            } else if (taskDTO.getType().equalsIgnoreCase("PerformanceMonitor")) {

                // The performance monitor and retrain services receive the joined task-log text
                // from getLog, while the scoring path gets the whole status object.
                jobLog = performanceMonitorTaskService.updateJobLog(getLog(jobStatus), taskDTO.getId());
            } else if (taskDTO.getType().equalsIgnoreCase("ModelRetrain")) {
                jobLog = modelRetrainConfigService.updateJobLog(getLog(jobStatus), taskDTO.getId());
            }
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
        // These fields are set after the branch, so they overwrite whatever the task service
        // returned for job id, name, status and dates.
        jobLog.setJobId(jobStatus.getJobId());
        jobLog.setJobName(jobStatus.getJobName());
        jobLog.setStatus(jobStatus.getJobStatus());
        jobLog.setStartDate(jobStatus.getStartDate());
        jobLog.setEndDate(jobStatus.getEndDate());
        jobLog.setWebDavID(taskDTO.getId());
        jobLog.setWebDavPath(taskDTO.getSmmPath());
        List<MmLogSummary> logSummaryList = jobStatus.getLogSummary();

        // Only the first log summary is used, and its four flags are copied into a new summary
        // object. An empty list, or a null first entry, leaves the summary unset.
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
        jobService.updateJobLog(jobLog);
        return jobLog;
    }

    public String getTargetEventValue(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).getTargetEventValue();
    }

    public String getTargetVariable(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).getTargetVariable();
    }

    public String getUDFCodeAsString(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).getUDFCodeAsString();
    }

    @Override
    public List<VersionDTO> getVersions(String id) throws ServiceException, RemoteException {
        ProjectInterface pi = (ProjectInterface) getMmRepository().getObject(id);
        VersionInterface vi = getMmRepository().getDefaultScoringVersion(pi);
        AnalyticalModelInterface model = getMmRepository().getChampionModel(vi);
        List<VersionInterface> vList = pi.getVersions();

        return VersionDelegate.fillInDTOs(vList, vi != null ? vi.getGUID() : null, model != null ? model.getGUID() : null);
    }

    public boolean hasPerformanceMonitorFolder(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).hasPerformanceMonitorFolder();
    }

    public boolean isActive(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).isActive();
    }

    public boolean isInactive(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).isInactive();
    }

    public boolean isRetired(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).isRetired();
    }

    /**
     * After the default version changes, reads the project's champion to write a setChampion audit
     * record. A champion must therefore exist at that point. setChampionModel guarantees this by
     * marking the champion on the version service before calling here.
     */
    public void setDefaultScoringVersion(String id, String versionId) throws RemoteException, ServiceException {
        VersionInterface version = (VersionInterface) getMmRepository().getObject(versionId);
        ProjectInterface proj = (ProjectInterface) getMmRepository().getObject(id);
        proj.setDefaultScoringVersion(version);
        String modelUUID = proj.getChampionModel().getGUID();
        addChampionChallengerAuditRecorder(proj.getName(), modelUUID, "setChampion", AuditableAction.ADD.toString(), "champion");
    }

    /**
     * Returns false when there is no champion. Otherwise it compares the champion's model tool
     * with the tool name in the code, ignoring case, so a lowercase value also matches.
     */
    public boolean isRModelAsChampion(String id) throws RemoteException, ServiceException {
        AnalyticalModelInterface model = ((ProjectInterface) getMmRepository().getObject(id)).getChampionModel();
        if (model == null) {
            return false;
        } else {
            return "R".equalsIgnoreCase(model.getModelTool());
        }
    }

    public void setProjectRoleMap(String id, Map<String, String> roleTable) throws RemoteException, ServiceException {
        ((ProjectInterface) getMmRepository().getObject(id)).setProjectRoleMap(roleTable);
    }

    public void setPurpose(String id, String purpose) throws RemoteException, ServiceException {
        ((ProjectInterface) getMmRepository().getObject(id)).setPurpose(purpose);
    }

    public void setMetadataLocked(String id, boolean locked) throws RemoteException, ServiceException {
        ((ProjectInterface) getMmRepository().getObject(id)).setMetadataLocked(locked);
    }

    /**
     * The state change methods forward to the project, which decides which transitions it allows.
     */
    public void setStateToActive(String id) throws RemoteException, ServiceException {
        ((ProjectInterface) getMmRepository().getObject(id)).setStateToActive();
    }

    public void setStateToInctive(String id) throws RemoteException, ServiceException {
        ((ProjectInterface) getMmRepository().getObject(id)).setStateToInctive();
    }

    public void setStateToRetired(String id) throws RemoteException, ServiceException {
        ((ProjectInterface) getMmRepository().getObject(id)).setStateToRetired();
    }

    public void unsetDefaultScoringVersion(String id, String versionId) throws RemoteException, ServiceException {
        VersionInterface version = (VersionInterface) getMmRepository().getObject(versionId);
        ((ProjectInterface) getMmRepository().getObject(id)).unsetDefaultScoringVersion(version);
    }

    public boolean hasRetrainFolder(String id) throws RemoteException, ServiceException {
        return ((ProjectInterface) getMmRepository().getObject(id)).hasRetrainFolder();
    }

    @Override
    public MetadataDTO getRetrainFolder(String id) throws RemoteException, ServiceException {
        ProjectInterface project = (ProjectInterface) getMmRepository().getObject(id);
        if (!project.hasRetrainFolder()) {
            getMmRepository().createRetrainFolder("ModelRetrain", "", project);
        }
        project.enableRefresh(false);
        ModelRetrainInterface modelRetrain = project.getRetrainFolder();
        project.enableRefresh(true);

        MetadataDTO dto = new MetadataDTO();
        MetadataDelegate.fillInDTO(modelRetrain, dto);
        return dto;
    }

    @Override
    public ModelRetrainInterface getRetrainInterface(String projectId) throws RemoteException, ServiceException {

        ProjectInterface project = (ProjectInterface) getMmRepository().getObject(projectId);
        ModelRetrainInterface modelRetrain = project.getRetrainFolder();
        return modelRetrain;
    }

    public void updateProjectDefinition(String id, Map<String, String> props, List<Map<String, String>> inputVar,
            List<Map<String, String>> outputVar) throws RemoteException, ServiceException {
        ((ProjectInterface) getMmRepository().getObject(id)).updateProjectDefinition(props, inputVar, outputVar);

    }

    /**
     * Refreshes the loaded object before passing the variable maps, so the write starts from the
     * repository's current state instead of a cached copy.
     */
    public void updateProjectInput(String id, List<Map<String, String>> inputVar) throws RemoteException, ServiceException {
        MetadataInterface metadata = getMmRepository().getObject(id);
        metadata.refresh();
        ((ProjectInterface) metadata).addProjectInputVars(inputVar);
    }

    /**
     * Converts each Variable into a map with keys NAME, TYPE, LEVEL (from the measurement), LENGTH
     * and DESC. A null or empty array writes nothing, so the stored input variables stay as they
     * were.
     */
    public void updateProjectInputVarInArray(String id, Variable[] inputVar) throws RemoteException, ServiceException {
        List<Map<String, String>> inputVarList = new ArrayList<Map<String, String>>();
        if (inputVar != null && inputVar.length > 0) {
            for (int i = 0; i < inputVar.length; i++) {
                Map<String, String> varMap = new HashMap<String, String>();
                varMap.put("NAME", inputVar[i].getName());
                varMap.put("TYPE", inputVar[i].getType());
                varMap.put("LEVEL", inputVar[i].getMeasurement());
                varMap.put("LENGTH", inputVar[i].getLength());
                varMap.put("DESC", inputVar[i].getDescription());

                inputVarList.add(varMap);
            }
            updateProjectInput(id, inputVarList);
        }

    }

    public void updateProjectOutput(String id, List<Map<String, String>> outputVar) throws RemoteException, ServiceException {
        MetadataInterface metadata = getMmRepository().getObject(id);
        metadata.refresh();
        ((ProjectInterface) metadata).addProjectOutputVars(outputVar);
    }

    /**
     * Builds the same five-key maps as the input variant, then sends them as output variables. A
     * null or empty array likewise leaves the stored output variables untouched.
     */
    public void updateProejctOutputVarInArray(String id, Variable[] outputVars) throws RemoteException, ServiceException {
        List<Map<String, String>> inputVar = new ArrayList<Map<String, String>>();
        if (outputVars != null && outputVars.length > 0) {
            for (int i = 0; i < outputVars.length; i++) {
                Map<String, String> varMap = new HashMap<String, String>();
                varMap.put("NAME", outputVars[i].getName());
                varMap.put("TYPE", outputVars[i].getType());
                varMap.put("LEVEL", outputVars[i].getMeasurement());
                varMap.put("LENGTH", outputVars[i].getLength());
                varMap.put("DESC", outputVars[i].getDescription());

                inputVar.add(varMap);
            }
            updateProjectOutput(id, inputVar);
        }
    }

    /**
     * Returns "0" when the repository gives back null for the id. An object of another type still
     * fails the cast.
     */
    public String getMetadataLocked(String id) throws RemoteException, ServiceException {
        String rtnVal = "0";
        ProjectInterface project = (ProjectInterface) getMmRepository().getObject(id);

        if (project != null) {
            rtnVal = project.getMetadataLocked();
        }

        return rtnVal;
    }

    /**
     * Resolves each stored challenger UUID to a model DTO. Any UUID that fails to load or is not a
     * model is skipped silently, so the result can be shorter than the stored list. Order follows
     * the project's list.
     */
    public List<ModelDTO> getChallengerModels(String id) throws RemoteException, ServiceException {
        ProjectInterface project = verifyProject(id);
        List<ModelDTO> dtoList = new ArrayList<ModelDTO>();
        List<String> idList = project.getChallengerModels();
        if (idList != null && idList.size() > 0) {
            for (String uuid : idList) {
                try {
                    AnalyticalModelInterface mi = (AnalyticalModelInterface) getMmRepository().getObjectByUUID(uuid, new String[0]);
                    dtoList.add(new ModelDTO(mi));
                } catch (Exception ex) {
                    continue;
                }
            }
        }
        return dtoList;
    }

    @Override
    public List<ModelDTO> getModels(String id) throws RemoteException, ServiceException {
        logger.debug("begin get models for project: " + id);
        ProjectInterface project = verifyProject(id);
        List<ModelDTO> dtoList = new ArrayList<ModelDTO>();
        List<Map<String, Object>> mList = getMmRepository().retrievePublishableModels(project);
        AnalyticalModelInterface model = null;
        for (Map<String, Object> map : mList) {
            if (map.get("Interface") != null && map.get("Interface") instanceof AnalyticalModelInterface) {
                model = (AnalyticalModelInterface) map.get("Interface");
                ModelDTO dto = new ModelDTO(model, Utility.getModelRole(model, map), project);
                List<PropertiesDTO> properties = dto.properties;
                // Update ScoringTaskInputTable and ScoringTaskOutputTable form server side.
                for (PropertiesDTO pro : properties) {
                    if (pro.key.equals("ScoreInputDS")) {
                        dto.scoringTaskInputTable = (String) pro.value;
                        continue;
                    }
                    if (pro.key.equals("ScoreOutputDS")) {
                        dto.scoringTaskOutputTable = (String) pro.value;
                        continue;
                    }
                }
                dtoList.add(dto);
            }
        }
        return dtoList;
    }

    @Override
    public void setChallengerModels(String id, List<String> modelIdsToSet, List<String> modelIdsToUnset) throws RemoteException, ServiceException,
            PreconditionNotMeetException {
        ProjectInterface project = verifyProject(id);
        AnalyticalModelInterface championModel = project.getChampionModel();
        if (championModel == null) {
            throw new PreconditionNotMeetException(com.ralnoro.analytics.modelmanager.server.RB.getStringResource("PerformanceForm.msg.pls.set.champion.model.txt"));
        }

        // Set the to-set-challenger.
        if (modelIdsToSet != null) {
            List<String> modelIds = new ArrayList<String>();
            StringBuffer challengerNames = new StringBuffer();
            for (String mid : modelIdsToSet) {
                try {
                    AnalyticalModelInterface model = (AnalyticalModelInterface) verifyModel(mid);
                    modelIds.add(model.getGUID());
                    challengerNames.append(model.getName() + " ");
                } catch (Exception ex) {
                    continue;
                }
            }
            project.setChallengerModels(modelIds);
            String auditInfo = Message.format(RB.getStringResource("project.challengermodel.set.fmt.txt"),
                    new Object[]{challengerNames.toString(), project.getName()});
            addAuditRecorder(project.getName(), "SetChallenger", auditInfo, AuditableAction.ADD.toString());
            for (String uuid : modelIds) {
                addChampionChallengerAuditRecorder(project.getName(), uuid, "setChallenger", AuditableAction.ADD.toString(), "challenger");
            }
        }
        // Unset the to-unset-challenger.
        if (modelIdsToUnset != null) {
            List<String> modelIds = new ArrayList<String>();
            StringBuffer challengerNames = new StringBuffer();
            for (String mid : modelIdsToUnset) {
                try {
                    AnalyticalModelInterface model = (AnalyticalModelInterface) verifyModel(mid);
                    modelIds.add(model.getGUID());
                    challengerNames.append(model.getName() + " ");
                } catch (Exception ex) {
                    continue;
                }
            }
            project.unsetChallengerModels(modelIds);
            String auditInfo = Message.format(RB.getStringResource("project.challengermodel.unset.fmt.txt"),
                    new Object[]{challengerNames.toString(), project.getName()});
            addAuditRecorder(project.getName(), "UnsetChallenger", auditInfo, AuditableAction.REMOVE.toString());
            for (String uuid : modelIds) {
                addChampionChallengerAuditRecorder(project.getName(), uuid, "unsetChallenger", AuditableAction.REMOVE.toString(), "challenger");
            }
        }
    }

    /**
     * Turns a bad id into a ServiceException with a localized message, instead of a null or a
     * ClassCastException. The instanceof test already rejects null.
     */
    private ProjectInterface verifyProject(String id) throws RemoteException, ServiceException {
        Object project = getMmRepository().getObject(id);
        ProjectInterface projectInterface = (project != null && project instanceof ProjectInterface) ? (ProjectInterface) project : null;
        if (projectInterface == null) {
            String msg = MessageFormat.format(com.ralnoro.analytics.modelmanager.server.RB.getStringResource("project.id.not.valid.fmt.txt"), id);
            throw new ServiceException(msg);
        }
        return projectInterface;
    }

    /**
     * Same check as verifyProject, for analytical models.
     */
    private AnalyticalModelInterface verifyModel(String id) throws RemoteException, ServiceException {
        Object model = getMmRepository().getObject(id);
        AnalyticalModelInterface modelInterface = (model == null || !(model instanceof AnalyticalModelInterface)) ? null : (AnalyticalModelInterface) model;
        if (modelInterface == null) {
            String msg = MessageFormat.format(com.ralnoro.analytics.modelmanager.server.RB.getStringResource("model.id.not.valid.fmt.txt"), id);
            throw new ServiceException(msg);
        }
        return modelInterface;
    }

    @Override
    public List<PublishModelToDatabaseDTO> getChampionAndChallengerModelAllType(String path) throws RemoteException, ServiceException {
        return getAllChampionAndChallengerModelList(path, true, true);
    }

    @Override
    public List<PublishModelToDatabaseDTO> getAllChampionAndChallengerModelList(String id) throws RemoteException, ServiceException {
        return getAllChampionAndChallengerModelList(id, false);
    }

    public List<PublishModelToDatabaseDTO> getAllChampionAndChallengerModelList(String id, boolean containPMMLModel) throws RemoteException,
            ServiceException {
        return getAllChampionAndChallengerModelList(id, containPMMLModel, false);
    }

    @Override
    public List<PublishModelToDatabaseDTO> getAllChampionAndChallengerModelList(String id, boolean containPMMLModel, boolean containSASProgramModel)
            throws RemoteException, ServiceException {
        return getAllChampionAndChallengerModelList(id, containPMMLModel, containSASProgramModel, false);
    }

    /**
     * Lists the champion, then every model flagged as challenger in any version. A model qualifies
     * only when its score code is non-empty and its score-code type is not pmml. Program-type
     * score code needs containSASProgramModel, the tool gated by containRModel needs that flag,
     * and a PMML tool needs containPMMLModel or Data Step score code. Each DTO gets a function
     * name in the configured style and a UDF name, then a shared numbered prefix, then history
     * data.
     */
    public List<PublishModelToDatabaseDTO> getAllChampionAndChallengerModelList(String id, boolean containPMMLModel, boolean containSASProgramModel,
            boolean containRModel) throws RemoteException, ServiceException {
        List<PublishModelToDatabaseDTO> list = new ArrayList<PublishModelToDatabaseDTO>();
        IndbInfoDTO databaseConfigurationInfo = configuration.getIndbInfo();
        // The style comes from the configuration and must be one of Model, ModelProject,
        // ModelVersion, ModelVersionProject or ModelVersionProjectYYMMDD, compared ignoring case.
        // Those are the only cases that assign functionName.
        String defaultPublishNameSytle = databaseConfigurationInfo.getDefaultModelName();
        ProjectInterface project = (ProjectInterface) getMmRepository().getObject(id);
        VersionInterface defaultVersion = project.getDefaultScoringVersion();
        List<VersionInterface> versions = project.getVersions();
        String projectName = project.getName();
        String projectUuid = project.getGUID();
        String defaultVersionName = "";
        if (defaultVersion != null) {
            defaultVersionName = defaultVersion.getName();
        }
        // The prefix is Y followed by the current two-digit year, month and day. The same date is
        // reused for the YYMMDD naming style.
        SimpleDateFormat format = new SimpleDateFormat("yyMMdd");
        Date date = new Date();
        String datePrefix = "Y" + format.format(date);
        AnalyticalModelInterface championModel = project.getChampionModel();
        // Without a champion the result is empty, even if challenger-flagged models exist.
        if (championModel == null) {
            return new ArrayList<PublishModelToDatabaseDTO>();
        }
        String functionName = null;
        String udfFunctionName = null;

        String tools = championModel.getModelTool();
        String scoreCode = championModel.getSourceCodeAsString();
        String scoreCodeType = championModel.getScoreCodeType();

        if (scoreCode != null && !scoreCode.equals("")) {

            if (containSASProgramModel || !scoreCodeType.equalsIgnoreCase("SAS Program")) {
                if (!scoreCodeType.equalsIgnoreCase("pmml")) {
                    if (containRModel || !tools.equalsIgnoreCase("R")) {
                        if (!tools.equalsIgnoreCase("pmml") || containPMMLModel
                                || (tools.equalsIgnoreCase("pmml") && scoreCodeType.equalsIgnoreCase("Data Step"))) {
                            PublishModelToDatabaseDTO championDto = new PublishModelToDatabaseDTO();
                            championDto.setRole("Champion");
                            championDto.setModelName(championModel.getName());
                            championDto.setModelUUID(championModel.getGUID());
                            // The champion's version name is read from the project's default
                            // scoring version, not from the champion's own parent version.
                            championDto.setVersionName(project.getDefaultScoringVersion().getName());
                            championDto.setProjectName(projectName);
                            championDto.setModelType(championModel.getModelFunction());
                            // Set publish model name.

                            if (defaultPublishNameSytle.equalsIgnoreCase("Model")) {
                                functionName = championModel.getName();
                            } else if (defaultPublishNameSytle.equalsIgnoreCase("ModelProject")) {
                                functionName = championModel.getName() + "_" + projectName;
                            } else if (defaultPublishNameSytle.equalsIgnoreCase("ModelVersion")) {
                                functionName = championModel.getName() + "_" + defaultVersionName;
                            } else if (defaultPublishNameSytle.equalsIgnoreCase("ModelVersionProject")) {
                                functionName = championModel.getName() + "_" + defaultVersionName + "_" + projectName;
                            } else if (defaultPublishNameSytle.equalsIgnoreCase("ModelVersionProjectYYMMDD")) {
                                functionName = championModel.getName() + "_" + defaultVersionName + "_" + projectName + "_" + format.format(date);
                            }
                            // Spaces are replaced only when the first space is not at index 0. A
                            // name whose first character is a space therefore keeps all its
                            // spaces.
                            if (functionName.indexOf(" ") > 0) {
                                functionName = functionName.replaceAll(" ", "_");
                            }
                            championDto.setFunctionName(functionName);
                            // Set UDF model name
                            udfFunctionName = championModel.getName();
                            if (udfFunctionName.indexOf(" ") > 0) {
                                udfFunctionName = udfFunctionName.replaceAll(" ", "_");
                            }
                            championDto.setUdfFunctionName(udfFunctionName);
                            list.add(championDto);
                        }
                    }
                }
            }
        }

        PublishModelToDatabaseDTO dto = null;
        String versionName = null;
        // The challenger loop runs the same checks as the champion block, only in a different
        // order, and names each model with its own version's name.
        for (VersionInterface version : versions) {
            versionName = version.getName();
            List<AnalyticalModelInterface> models = version.getModels();
            for (AnalyticalModelInterface model : models) {
                tools = model.getModelTool();
                scoreCode = model.getSourceCodeAsString();
                scoreCodeType = model.getScoreCodeType();
                if (scoreCode != null && !scoreCode.equals("")) {
                    if (containSASProgramModel || !scoreCodeType.equalsIgnoreCase("SAS Program")) {
                        if (!scoreCodeType.equalsIgnoreCase("pmml")) {
                            if (model.isChallenger()) {
                                if (!tools.equalsIgnoreCase("pmml") || containPMMLModel
                                        || (tools.equalsIgnoreCase("pmml") && scoreCodeType.equalsIgnoreCase("Data Step"))) {
                                    if (containRModel || !tools.equalsIgnoreCase("R")) {

                                        dto = new PublishModelToDatabaseDTO();
                                        dto.setRole("Challenger");
                                        dto.setModelName(model.getName());
                                        dto.setModelUUID(model.getGUID());
                                        dto.setVersionName(versionName);
                                        dto.setProjectName(projectName);
                                        dto.setModelType(model.getModelFunction());
                                        // Set publish model name.
                                        if (defaultPublishNameSytle.equalsIgnoreCase("Model")) {
                                            functionName = model.getName();
                                        } else if (defaultPublishNameSytle.equalsIgnoreCase("ModelProject")) {
                                            functionName = model.getName() + "_" + projectName;
                                        } else if (defaultPublishNameSytle.equalsIgnoreCase("ModelVersion")) {
                                            functionName = model.getName() + "_" + versionName;
                                        } else if (defaultPublishNameSytle.equalsIgnoreCase("ModelVersionProject")) {
                                            functionName = model.getName() + "_" + versionName + "_" + projectName;
                                        } else if (defaultPublishNameSytle.equalsIgnoreCase("ModelVersionProjectYYMMDD")) {
                                            functionName = model.getName() + "_" + versionName + "_" + projectName + "_" + format.format(date);
                                        }
                                        if (functionName.indexOf(" ") > 0) {
                                            functionName = functionName.replaceAll(" ", "_");
                                        }
                                        dto.setFunctionName(functionName);
                                        // Set the UDF function name
                                        udfFunctionName = model.getName();
                                        if (udfFunctionName.indexOf(" ") > 0) {
                                            udfFunctionName = udfFunctionName.replaceAll(" ", "_");
                                        }
                                        dto.setUdfFunctionName(udfFunctionName);
                                        list.add(dto);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Add a numbered, date-based prefix to each function name.
        UDFCounterDTO uDFCounterDTO = new UDFCounterDTO();
        // The request carries the project UUID and the number of names needed. The returned
        // counter is taken as the first number to use. If the call fails, the request object is
        // kept, so numbering starts at the list size: three DTOs would be numbered 3, 4 and 5.
        uDFCounterDTO.setProjectUUID(projectUuid);
        uDFCounterDTO.setCounterUDF(list.size());
        try {
            uDFCounterDTO = modelPublishService.getMMIndbUDFCounter(uDFCounterDTO);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int start = uDFCounterDTO.getCounterUDF();
        String prefix = null;
        for (PublishModelToDatabaseDTO modelDto : list) {
            // Pads the running number to three digits: 7 gives "007_", 42 gives "042_", and 123
            // gives "123_" unchanged. Each DTO gets the date prefix followed by this number, and
            // the number goes up by one per DTO in list order.
            if (start < 10) {
                prefix = "00" + String.valueOf(start) + "_";
            } else if (start >= 10 && start < 100) {
                prefix = "0" + String.valueOf(start) + "_";

            } else if (start >= 100) {
                prefix = String.valueOf(start) + "_";
            }
            modelDto.setFunctionPrefix(datePrefix + prefix);
            start++;
        }
        // Complete the last published date, model version.
        historyService.getAllModelPublishedDate(list);

        return list;
    }

    /**
     * A lighter listing for one version. It applies no tool or score-code filtering, always names
     * functions model_project, and sets no project name or UDF name on the DTOs. Challengers come
     * only from the given version, taken from the version service's model roles. Numbering and
     * history work as in the project-wide listing.
     */
    public List<PublishModelToDatabaseDTO> getAllChampionAndChallengerByVersion(String versionPath) throws RemoteException, ServiceException {
        ProjectDTO projectDTO = getVersionService().findParentProjectDTO(versionPath);
        List<PublishModelToDatabaseDTO> list = new ArrayList<PublishModelToDatabaseDTO>();
        ProjectInterface project = (ProjectInterface) getMmRepository().getObject(projectDTO.getId());
        String projectName = project.getName();
        String projectUuid = project.getGUID();
        SimpleDateFormat format = new SimpleDateFormat("yyMMdd");
        String datePrefix = "Y" + format.format(new Date());

        AnalyticalModelInterface championModel = project.getChampionModel();
        if (championModel == null) {
            return new ArrayList<PublishModelToDatabaseDTO>();
        }

        PublishModelToDatabaseDTO championDto = new PublishModelToDatabaseDTO();
        championDto.setRole("Champion");
        championDto.setModelName(championModel.getName());
        championDto.setModelUUID(championModel.getGUID());
        championDto.setVersionName(project.getDefaultScoringVersion().getName());
        championDto.setModelType(championModel.getModelFunction());
        championDto.setFunctionName(championModel.getName() + "_" + projectName);
        list.add(championDto);

        PublishModelToDatabaseDTO dto = null;

        List<ModelDTO> models = getVersionService().getModels(versionPath);

        for (ModelDTO model : models) {

            // Roles are compared by enum name, so only models whose role is CHALLENGER are added.
            // The champion was already added from the project.
            if (!model.role.name().equals(AnalyticalModelInterface.Role.CHAMPION.name())) {
                if (model.role.name().equals(AnalyticalModelInterface.Role.CHALLENGER.name())) {
                    dto = new PublishModelToDatabaseDTO();
                    dto.setRole("Challenger");
                    dto.setModelName(model.getName());
                    dto.setModelUUID(model.getUuid());
                    dto.setVersionName(model.versionName);
                    dto.setModelType(model.getType());
                    dto.setFunctionName(model.getName() + "_" + projectName);
                    list.add(dto);
                }
            }

        }

        // Add a numbered, date-based prefix to each function name.
        UDFCounterDTO uDFCounterDTO = new UDFCounterDTO();
        uDFCounterDTO.setProjectUUID(projectUuid);
        uDFCounterDTO.setCounterUDF(list.size());
        try {
            uDFCounterDTO = modelPublishService.getMMIndbUDFCounter(uDFCounterDTO);
        } catch (MMServiceException e) {
            e.printStackTrace();
        }

        int start = uDFCounterDTO.getCounterUDF();
        String prefix = null;
        for (PublishModelToDatabaseDTO modelDto : list) {
            if (start < 10) {
                prefix = "00" + String.valueOf(start) + "_";
            } else if (start >= 10 && start < 100) {
                prefix = "0" + String.valueOf(start) + "_";

            } else if (start >= 100) {
                prefix = String.valueOf(start) + "_";
            }
            modelDto.setFunctionPrefix(datePrefix + prefix);
            start++;
        }
        // Complete the last published date, model version.
        historyService.getAllModelPublishedDate(list);

        return list;
    }

    @Override
    public PublishModelToDatabaseDTO getChampionModel(String id, boolean containPMMLModel) throws RemoteException, ServiceException {
        PublishModelToDatabaseDTO championDto = new PublishModelToDatabaseDTO();
        IndbInfoDTO databaseConfigurationInfo = configuration.getIndbInfo();
        String defaultPublishNameSytle = databaseConfigurationInfo.getDefaultModelName();
        ProjectInterface project = (ProjectInterface) getMmRepository().getObject(id);
        VersionInterface defaultVersion = project.getDefaultScoringVersion();
        String projectName = project.getName();
        String projectUuid = project.getGUID();
        String defaultVersionName = defaultVersion.getName();
        SimpleDateFormat format = new SimpleDateFormat("yyMMdd");
        Date date = new Date();
        String datePrefix = "Y" + format.format(date);
        AnalyticalModelInterface championModel = project.getChampionModel();

        if (championModel == null) {
            return null;
        }

        String functionName = null;

        String tools = championModel.getModelTool();
        String scoreCode = championModel.getSourceCodeAsString();

        if (tools.equalsIgnoreCase("pmml") && !containPMMLModel) {
            return null;
        } else if (scoreCode != null && !scoreCode.equals("") && (!tools.equalsIgnoreCase("pmml") || containPMMLModel)) {

            championDto.setRole(AnalyticalModelInterface.Role.CHAMPION.toString());
            championDto.setModelName(championModel.getName());
            championDto.setModelUUID(championModel.getGUID());
            championDto.setVersionName(project.getDefaultScoringVersion().getName());
            championDto.setProjectName(projectName);
            championDto.setModelType(championModel.getType());
            // Set publish model name.

            if (defaultPublishNameSytle.equalsIgnoreCase("Model")) {
                functionName = championModel.getName();
            } else if (defaultPublishNameSytle.equalsIgnoreCase("ModelProject")) {
                functionName = championModel.getName() + "_" + projectName;
            } else if (defaultPublishNameSytle.equalsIgnoreCase("ModelVersion")) {
                functionName = championModel.getName() + "_" + defaultVersionName;
            } else if (defaultPublishNameSytle.equalsIgnoreCase("ModelVersionProject")) {
                functionName = championModel.getName() + "_" + defaultVersionName + "_" + projectName;
            } else if (defaultPublishNameSytle.equalsIgnoreCase("ModelVersionProjectYYMMDD")) {
                functionName = championModel.getName() + "_" + defaultVersionName + "_" + projectName + "_" + format.format(date);
            }
            if (functionName.indexOf(" ") > 0) {
                functionName = functionName.replaceAll(" ", "_");
            }
            championDto.setFunctionName(functionName);
        }
        UDFCounterDTO uDFCounterDTO = new UDFCounterDTO();
        uDFCounterDTO.setProjectUUID(projectUuid);
        uDFCounterDTO.setCounterUDF(1);
        try {
            // The prefix is "00" plus the returned counter and an underscore. For example, counter
            // 5 gives "Y" plus the date plus "005_". A failed counter call leaves the prefix
            // unset, and the failure is only printed.
            uDFCounterDTO = modelPublishService.getMMIndbUDFCounter(uDFCounterDTO);
            int start = uDFCounterDTO.getCounterUDF();
            String prefix = "00" + String.valueOf(start) + "_";
            championDto.setFunctionPrefix(datePrefix + prefix);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<PublishModelToDatabaseDTO> listChampionDto = new ArrayList<PublishModelToDatabaseDTO>();
        listChampionDto.add(championDto);
        try {
            historyService.getAllModelPublishedDate(listChampionDto);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return championDto;
    }

    @Override
    public List<PublishModelToDatabaseDTO> createEPPublishedModelSubFolder(List<PublishModelToDatabaseDTO> publishModelDtos, String description,
            String parentPath) throws RemoteException, ServiceException {
        ProjectInterface projectFolder = (ProjectInterface) (ProjectInterface) getMmRepository().getObject(parentPath);
        PublishedModelInterface publishedModelRootFolder = projectFolder.getPublishedModelRootFolder();
        String rootFolderPath = publishedModelRootFolder.getPathUrl().toString();
        PublishedModelInterface subFolder = null;
        String path = null;
        for (PublishModelToDatabaseDTO dto : publishModelDtos) {
            subFolder = null;
            try {
                subFolder = getRemoteModelManagement().getRepository().createPublishModelFolder(dto.getFunctionName(), description,
                        publishedModelRootFolder);
            } catch (ServiceException e) {
                e.printStackTrace();
            }
            if (subFolder != null) {
                path = subFolder.getPathUrl().toString();
            } else {
                // Inserts "/" and the name before the first "(" of the root path, so a root of
                // "a/Publish Results(x)" with name f becomes "a/Publish Results/f(x)". The root
                // path must contain "(", otherwise substring throws.
                path = rootFolderPath.substring(0, rootFolderPath.indexOf("(")) + "/" + dto.getFunctionName()
                        + rootFolderPath.substring(rootFolderPath.indexOf("("), rootFolderPath.length());
            }
            dto.setPublishedModelFolderId(path);
        }
        return publishModelDtos;
    }

    @Override
    public List<PublishModelToDatabaseDTO> createUdfPublishedModelSubFolder(List<PublishModelToDatabaseDTO> publishModelDtos, String description,
            String parentPath) throws RemoteException, ServiceException {
        ProjectInterface projectFolder = (ProjectInterface) (ProjectInterface) getMmRepository().getObject(parentPath);
        PublishedModelInterface publishedModelRootFolder = projectFolder.getPublishedModelRootFolder();
        PublishedModelInterface subFolder = null;
        String path = null;
        String rootFolderPath = publishedModelRootFolder.getPathUrl().toString();
        PublishModelToDatabaseDTO dto = null;
        String prefix = null;
        String modelName = null;
        for (int i = 0; i < publishModelDtos.size(); i++) {
            dto = publishModelDtos.get(i);
            prefix = dto.getFunctionPrefix();
            modelName = dto.getUdfFunctionName();
            subFolder = null;
            try {
                // Here the folder name is the function prefix plus the UDF name. The fallback path
                // uses the same name.
                subFolder = getRemoteModelManagement().getRepository().createPublishModelFolder(prefix + modelName, description,
                        publishedModelRootFolder);
            } catch (ServiceException e) {
                e.printStackTrace();
            }
            if (subFolder != null) {
                path = subFolder.getPathUrl().toString();
            } else {
                path = rootFolderPath.substring(0, rootFolderPath.indexOf("(")) + "/" + prefix + modelName
                        + rootFolderPath.substring(rootFolderPath.indexOf("("), rootFolderPath.length());
            }
            dto.setPublishedModelFolderId(path);
        }

        return publishModelDtos;
    }

    @Override
    public void createPublishedModelRootFolder(String description, String parentPath) throws RemoteException, ServiceException {
        ProjectInterface projectFolder = (ProjectInterface) (ProjectInterface) getMmRepository().getObject(parentPath);
        if (!isExistRootPublishedModelFolder(projectFolder)) {
            getRemoteModelManagement().getRepository().createPublishModelFolder("Publish Results", description, projectFolder);
        }
    }

    /**
     * Any published-model subfolder counts, whatever its name.
     */
    private boolean isExistRootPublishedModelFolder(ProjectInterface projectFolder) throws ServiceException, RemoteException {
        boolean exist = false;
        @SuppressWarnings("rawtypes")
        List<MMFolderInterface> list = projectFolder.getSubfolders();
        for (MMFolderInterface folder : list) {
            if (folder instanceof PublishedModelInterface) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    /**
     * Startup code is read from and written to the repository as a whole, not per project.
     */
    public String getStartupCode(String id) throws RemoteException, ServiceException {
        return getMmRepository().getStartupCode();
    }

    public void saveStartupCode(String id, String code) throws RemoteException, ServiceException {
        getMmRepository().setStartupCode(code);
    }

    /**
     * Runs the code through remote model management and returns its log together with the error
     * and workspace-error flags.
     */
    public ExecutionLog runStartupCode(String id, String code) throws RemoteException, ServiceException {
        ExecutionResultsImpl results = getRemoteModelManagement().getAvailableLibaryInfoByCode(code);
        return new ExecutionLog(results.getSASLog(), results.hasSASError(), results.hasWorkspaceError());
    }

    /**
     * Returns the library-to-tables map held statically by RemoteModelManagementImpl.
     */
    public Map<String, List<String>> getAvailableLibaryInfoByCode(String id) throws RemoteException, ServiceException {
        return RemoteModelManagementImpl.getLibraryTableInfo();
    }

    /**
     * The id names a version whose parent must be a project. For classification projects, MSE
     * gives false. For prediction projects, Gini, KS and Lift give false. Any other model function
     * gives false for every view. View types not listed keep the default true, so prediction with
     * an unlisted view such as ROC returns true.
     */
    public boolean isProjectTypeBinary(String id, String viewType) throws RemoteException, ServiceException {
        boolean isBinary = true;
        VersionInterface performanceFolder = (VersionInterface) getMmRepository().getObject(id);
        ProjectInterface project = (ProjectInterface) performanceFolder.getParent();
        String modelFunction = project.getModelFunction();
        if (modelFunction.equalsIgnoreCase("classification")) {
            if (viewType.equalsIgnoreCase("CharacteristicStability") || viewType.equalsIgnoreCase("TrainingDistribution")
                    || viewType.equalsIgnoreCase("Gini") || viewType.equalsIgnoreCase("KS") || viewType.equalsIgnoreCase("Lift")) {
                isBinary = true;
            } else if (viewType.equalsIgnoreCase("MSE")) {
                isBinary = false;

            }
        } else if (modelFunction.equalsIgnoreCase("prediction")) {
            if (viewType.equalsIgnoreCase("Gini") || viewType.equalsIgnoreCase("KS") || viewType.equalsIgnoreCase("Lift")) {
                isBinary = false;

            } else if (viewType.equalsIgnoreCase("CharacteristicStability") || viewType.equalsIgnoreCase("TrainingDistribution")
                    || viewType.equalsIgnoreCase("MSE")) {
                isBinary = true;

            }

        } else {
            isBinary = false;
        }
        return isBinary;

    }

    @Override
    public ProjectDTO getProjectDTOByProjectId(String id) throws RemoteException, ServiceException {
        ProjectDTO dto = new ProjectDTO();
        ProjectInterface project = (ProjectInterface) getMmRepository().getObject(id);
        fillInDTO(project, dto);
        return dto;
    }

    public ProjectDTO getProjectDTOByProjectUUID(String uuid) throws RemoteException, ServiceException {
        ProjectDTO dto = new ProjectDTO();
        ProjectInterface project = (ProjectInterface) getMmRepository().getObjectByUUID(uuid, new String[0]);
        fillInDTO(project, dto);
        return dto;
    }

    @Override
    public TaskExecutionDTO getControlTableData(String tableName) {
        TaskExecutionDTO rtnVal = new TaskExecutionDTO();
        DatasetDTO controlTableData = null;
        try {
            controlTableData = modelManagementService.readTableInLibrary(tableName);
        } catch (Exception e) {
            String msg = e.getMessage();
            // Keeps only the text after the first ": ", so "ERROR: Table missing" becomes "Table
            // missing". A null message stays null.
            int index = msg == null ? -1 : msg.indexOf(": ");
            if (index != -1) {
                msg = msg.substring(index + 2);
            }
            rtnVal.success = false;
            rtnVal.message = msg;
            return rtnVal;
        }

        List<ColumnDTO> columns = controlTableData.getColumns();
        int projColIdx = -1;
        int modelColIdx = -1;

        // If a column name appears twice, the later index wins.
        for (int i = 0; i < columns.size(); i++) {
            if ("project_name".equalsIgnoreCase(columns.get(i).getName())) {
                projColIdx = i;
            } else if ("model".equalsIgnoreCase(columns.get(i).getName())) {
                modelColIdx = i;
            } else {
                continue;
            }
        }

        List<String> errMsgs = new ArrayList<String>();
        if (projColIdx != -1) {
            Iterator rowIterator = controlTableData.getValues().iterator();
            while (rowIterator.hasNext()) {
                ArrayList<Object> row = (ArrayList<Object>) rowIterator.next();
                // Stops at the first bad row, so each column adds at most one special-character
                // message. Cells must be non-null, because toString is called on them.
                if (Utility.checkSpecialCharacter(row.get(projColIdx).toString())) {
                    errMsgs.add(RB.getStringResource("project.control.data.project.special.char.txt"));
                    break;
                }
            }
        }

        if (modelColIdx != -1) {
            Iterator rowIterator = controlTableData.getValues().iterator();
            while (rowIterator.hasNext()) {
                ArrayList<Object> row = (ArrayList<Object>) rowIterator.next();
                if (Utility.checkSpecialCharacter(row.get(modelColIdx).toString())) {
                    errMsgs.add(RB.getStringResource("project.control.data.model.special.char.txt"));
                    break;
                }
            }
        }

        if (projColIdx == -1) {
            errMsgs.add(MessageFormat.format(RB.getStringResource("project.control.data.column.miss.fmt.txt"), "project_name", tableName));
        }
        if (modelColIdx == -1) {
            errMsgs.add(MessageFormat.format(RB.getStringResource("project.control.data.column.miss.fmt.txt"), "model", tableName));
        }
        // A table holding just the two required columns gets an error, so a third column is
        // required.
        if (projColIdx != -1 && modelColIdx != -1 && columns.size() == 2) {
            errMsgs.add(RB.getStringResource("project.control.data.no.id.txt"));
        }

        if (errMsgs.size() == 0) {
            rtnVal.success = true;
            rtnVal.result = controlTableData;
        } else {
            rtnVal.success = false;
            StringBuilder sb = new StringBuilder();
            for (String msg : errMsgs) {
                sb.append(msg).append("\n");
            }
            // Drops the last newline, so two errors read "first\nsecond".
            rtnVal.message = sb.substring(0, sb.length() - 1);
        }

        return rtnVal;
    }

    /**
     * @return the historyService
     */
    public MMHistoryPersistenceServiceInterface getHistoryService() {
        return historyService;
    }

    /**
     * @param historyService the historyService to set
     */
    public void setHistoryService(MMHistoryPersistenceServiceInterface historyService) {
        this.historyService = historyService;
    }

    public ModelManagementServiceInterface getModelManagementService() {
        return modelManagementService;
    }

    public void setModelManagementService(ModelManagementServiceInterface modelManagementService) {
        this.modelManagementService = modelManagementService;
    }

    /**
     * Treats id as a table name and turns each column into a Variable with name, length as a
     * string, type and description. The measurement level is not set.
     */
    public Variable[] getProjectScoringOutputVars(String id) {
        DatasetDTO controlTableData = modelManagementService.readTableInLibrary(id);
        ArrayList<ColumnDTO> cols = controlTableData.getColumns();
        Variable vars[] = new Variable[cols.size()];
        for (int i = 0; i < cols.size(); i++) {
            ColumnDTO colDTO = cols.get(i);
            Variable var = new Variable();
            var.setName(colDTO.getName());
            var.setLength(Integer.toString(colDTO.getSasColumnLen()));
            var.setType(colDTO.getSasColumnType());
            var.setDescription(colDTO.getDescription());
            vars[i] = var;
        }
        return vars;
    }

    @Override
    public List<MetadataDTO> getProjectParentFileList(String projectId) throws RemoteException, ServiceException {
        ProjectInterface project = (ProjectInterface) getMmRepository().getObject(projectId);
        List<MetadataDTO> filesDTO = new ArrayList<MetadataDTO>();
        FolderInterface projParent = project.getParent();

        getParentAttachments(projParent, filesDTO);

        return filesDTO;
    }

    /**
     * Stops only when the path equals /MMRoot, ignoring case. The folder chain must reach that
     * path, otherwise getParent eventually yields null and the next getPath call throws.
     */
    private void getParentAttachments(FolderInterface folder, List<MetadataDTO> files) throws ServiceException, RemoteException {
        String mmpath = folder.getPath();
        if (mmpath.equalsIgnoreCase("/MMRoot")) {
            return;
        }

        List<MetadataInterface> cfiles = folder.getItems();
        MetadataDTO rtnVal = null;

        for (MetadataInterface meta : cfiles) {
            rtnVal = new MetadataDTO();
            MetadataDelegate.fillInDTO(meta, rtnVal);
            files.add(rtnVal);
        }

        FolderInterface pfolder = folder.getParent();
        getParentAttachments(pfolder, files);

    }

    /** One aggregated report, with its defined format, by its id. */
    @Override
    public AggregatedReportDTO getAggregatedReport(String id) throws ServiceException, RemoteException {
        AggregatedReportInterface report = (AggregatedReportInterface) getMmRepository().getObject(id);
        AggregatedReportDTO dto = new AggregatedReportDTO(report);
        dto.setFormat(report.getDefineFormat());
        return dto;
    }

    @Override
    public List<AggregatedReportDTO> getAggregatedReports(String id) throws ServiceException, RemoteException {
        ProjectInterface projectInterface = (ProjectInterface) getMmRepository().getObject(id);
        List<MetadataInterface> metadata = getRemoteModelManagement().getObjectByType(projectInterface.getPath(), "AggregatedReport");
        List<AggregatedReportDTO> aggregatedReports = new ArrayList<AggregatedReportDTO>(metadata.size());
        for (MetadataInterface mi : metadata) {
            if (mi instanceof AggregatedReportInterface) {
                AggregatedReportDTO dto = new AggregatedReportDTO((AggregatedReportInterface) mi);
                dto.setFormat(((AggregatedReportInterface) mi).getDefineFormat());
                aggregatedReports.add(dto);
            }
        }
        return aggregatedReports;
    }

    /**
     * Joins every item of every task log, with a newline after each item. Two logs ["a","b"] and
     * ["c"] give "a\nb\nc\n". A null status or a null log list gives an empty string, and null
     * entries are skipped.
     */
    private String getLog(MmJobStatus jobStatus) {
        if (jobStatus == null) {
            return "";
        } else {
            StringBuffer logSb = new StringBuffer("");
            if (jobStatus.getTaskLogs() != null) {
                List<StringList> taskLogs = jobStatus.getTaskLogs();
                for (StringList taskLog : taskLogs) {
                    if (taskLog != null) {
                        List<String> logItems = taskLog.getItem();
                        for (String logItem : logItems) {
                            logSb.append(logItem).append("\n");
                        }
                    }
                }
            }

            return logSb.toString();
        }
    }

    /**
     * Returns the first published-model subfolder of the project, or null if there is none.
     */
    private PublishedModelInterface getPublishResultFolder(String projectId) throws RemoteException, ServiceException {
        ProjectInterface projectFolder = verifyProject(projectId);
        @SuppressWarnings("rawtypes")
        List<MMFolderInterface> list = projectFolder.getSubfolders();
        for (MMFolderInterface folder : list) {
            if (folder instanceof PublishedModelInterface) {
                return (PublishedModelInterface) folder;
            }
        }
        return null;
    }

    /**
     * Runs only when the DTO asks for clearing and the project has a default scoring version. It
     * clears the challengers, unsets the default version, and writes an unsetChampion audit record
     * using the champion UUID carried in the DTO.
     */
    private void updateProjectChampionChenllege(ProjectDTO project) throws RemoteException, ServiceException {

        //========= Unset 'Challenger Models' and 'Default Version' for 'Champion Model'=============
        if (!project.getClearChampionChallenger()) {
            return;
        }
        VersionDTO defaultVersion = getDefaultScoringVersion(project.getId());
        if (defaultVersion == null) {
            return;
        }
        unsetChallengerModels(project.getId());
        unsetDefaultScoringVersion(project.getId(), defaultVersion.getId());
        addChampionChallengerAuditRecorder(project.getName(), project.getChampionModelUuid(), "unsetChampion", AuditableAction.REMOVE.toString(),
                "champion");
    }

    @Override
    public List<PublishResultsDTO> getPublishResults(String projectId) throws RemoteException, ServiceException {
        List<PublishResultsDTO> results = new ArrayList<PublishResultsDTO>();

        PublishedModelInterface pmi = getPublishResultFolder(projectId);
        if (pmi != null) {
            @SuppressWarnings("unchecked")
            List<FolderInterface> folders = (List<FolderInterface>) pmi.getSubfolders(true);
            for (FolderInterface f : folders) {
                try {
                    results.add(new PublishResultsDTO(f));
                } catch (Exception ex) {
                    logger.error(ex.getMessage());
                }
            }
        }

        return results;
    }

    /**
     * Returns true at the first child project whose lock flag is "1", ignoring case. Children that
     * are not projects are ignored.
     */
    public boolean isProjectGroupHasLockProject(String projectGroupId) throws RemoteException, ServiceException {
        boolean lock = false;
        ProjectGroupInterface projectGroup = (ProjectGroupInterface) getMmRepository().getObject(projectGroupId);
        @SuppressWarnings("unchecked")
        List<FolderInterface> list = projectGroup.getChildren();
        for (FolderInterface folder : list) {
            if (folder instanceof ProjectInterface) {
                ProjectInterface project = (ProjectInterface) folder;
                if (project.getMetadataLocked().equalsIgnoreCase("1")) {
                    lock = true;
                    break;
                }
            }
        }
        return lock;
    }

    /**
     * Wraps one history entry, with key propertyKey, an empty old value and a text such as
     * "setChallenger for Retail", in a single-entry map. It is recorded as a ModelProperties
     * change of the model's UUID.
     */
    private void addChampionChallengerAuditRecorder(String projectName, String modelUUID, String operationType, String auditAction, String propertyKey) throws RemoteException {
        Map<String, ModelHistoryDTO> props = new HashMap<String, ModelHistoryDTO>();
        ModelHistoryDTO dto = new ModelHistoryDTO(propertyKey, "", operationType + " for " + projectName);
        props.put(propertyKey, dto);
        addPropertyChangeAuditRecorder(props, "ModelProperties", modelUUID, operationType, auditAction);
    }

    /**
     * Compares every pair once after lowercasing, so "Age" and "AGE" count as duplicates. Lists
     * with zero or one entry return false, and every name must be non-null.
     */
    public boolean isVariableNameDuped(ArrayList<Variable> varList) {
        for (int i = 0; i < varList.size(); i++) {
            Variable variable = varList.get(i);
            for (int j = i + 1; j < varList.size(); j++) {
                Variable comparedVariable = varList.get(j);
                if (variable.getName().toLowerCase().equals(comparedVariable.getName().toLowerCase())) {
                    return true;
                }
            }
        }
        return false;
    }
}
