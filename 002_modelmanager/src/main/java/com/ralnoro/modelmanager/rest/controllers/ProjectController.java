/*
 * Serves the model-manager repository over HTTP: folders, projects and their versions, models,
 * portfolios, templates, scoring tests, schedules, reports, retraining, dashboard indicators,
 * publishing, workspace files and performance data. Nearly every handler takes a UUID from the URL
 * and turns it into a repository path (the SBIP id), either through
 * repositoryService.getObjectByUUID or the private getSbipPathfromUUID helper. It then hands that
 * path to one of the injected services and wraps list results in a ResourceCollection whose count
 * is the list size. The controller keeps no per-request state; the injected services and a few
 * constants are its only fields. Private helpers build view objects, schedule summaries, trigger
 * events and XML trees, and deleteObjectById gathers the deletion rules: it clears model
 * relationships and refuses when the first workflow instance found is IN_PROCESS. Exceptions that
 * leave a handler reach handleException, which turns them into a 409 or 500 text reply.
 */
package com.ralnoro.modelmanager.rest.controllers;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.ralnoro.analytics.modelmanager.ExecutionStatus;
import com.ralnoro.analytics.modelmanager.ModelValidationException;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.core.PreconditionNotMeetException;
import com.ralnoro.analytics.modelmanager.core.PropertyDescriptor;
import com.ralnoro.analytics.modelmanager.core.SummaryDetail;
import com.ralnoro.analytics.modelmanager.core.template.FolderTemplate;
import com.ralnoro.analytics.modelmanager.core.template.ModelTemplate;
import com.ralnoro.analytics.modelmanager.core.template.ModelTemplateFactory;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.analytics.modelmanager.core.template.ReportTemplateFactory;
import com.ralnoro.analytics.modelmanager.core.template.TemplateFactoryException;
import com.ralnoro.analytics.modelmanager.core.types.ModelType;
import com.ralnoro.analytics.modelmanager.core.types.ProjectState;
import com.ralnoro.analytics.modelmanager.core.types.ScoringTaskType;
import com.ralnoro.analytics.modelmanager.dto.IndbInfoDTO;
import com.ralnoro.analytics.modelmanager.dto.PublishToHadoopDTO;
import com.ralnoro.analytics.modelmanager.metadata.ColumnDTO;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.analytics.modelmanager.metadata.TransferredFileWrapper;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.server.Configuration;
import com.ralnoro.analytics.modelmanager.server.ConfigurationReadException;
import com.ralnoro.analytics.modelmanager.server.JDBCDriverException;
import com.ralnoro.analytics.modelmanager.server.TemplateManager;
import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.analytics.modelmanager.util.XMLParseException;
import com.ralnoro.commons.rest.util.ResourceCollection;
import com.ralnoro.dcm.workflow.client.WorkflowFacadeInterface;
import com.ralnoro.dcm.workflow.dto.InstanceInformationDTO;
import com.ralnoro.dcm.workflow.dto.WorkflowObjectStateDTO;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.modelmanager.client.AnalyticalModelServiceInterface;
import com.ralnoro.modelmanager.client.DRIndicatorConfigInterface;
import com.ralnoro.modelmanager.client.DRInitServiceInterface;
import com.ralnoro.modelmanager.client.EDMMMFacadeInterface;
import com.ralnoro.modelmanager.client.LifecycleServiceInterface;
import com.ralnoro.modelmanager.client.MMContentServiceInterface;
import com.ralnoro.modelmanager.client.MMFolderServiceInterface;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.client.MetadataServiceInterface;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.ModelRetrainConfigInterface;
import com.ralnoro.modelmanager.client.PerformanceMonitorTaskServiceInterface;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.client.ReportServiceInterface;
import com.ralnoro.modelmanager.client.ReportingTaskServiceInterface;
import com.ralnoro.modelmanager.client.ScoringTaskServiceInterface;
import com.ralnoro.modelmanager.client.VersionServiceInterface;
import com.ralnoro.modelmanager.data.dto.ScheduleDO;
import com.ralnoro.modelmanager.data.dto.ScheduleDateDO;
import com.ralnoro.modelmanager.data.dto.SchedulingServersDTO;
import com.ralnoro.modelmanager.data.vo.AttachmentVO;
import com.ralnoro.modelmanager.data.vo.ScheduleSummaryVO;
import com.ralnoro.modelmanager.data.vo.ScheduleVO;
import com.ralnoro.modelmanager.domain.AggregatedReportDTO;
import com.ralnoro.modelmanager.domain.AggregatedReportRequest;
import com.ralnoro.modelmanager.domain.CreateMultiVersionUnderProjectGroupResultDTO;
import com.ralnoro.modelmanager.domain.DRIndicatorConfigDTO;
import com.ralnoro.modelmanager.domain.DRInitializatonDTO;
import com.ralnoro.modelmanager.domain.DatabasePublishRequestDTO;
import com.ralnoro.modelmanager.domain.DatabasePublishVerficationRequestDTO;
import com.ralnoro.modelmanager.domain.DatasetDTO;
import com.ralnoro.modelmanager.domain.DatasourceRequestDTO;
import com.ralnoro.modelmanager.domain.ExecutionLog;
import com.ralnoro.modelmanager.domain.FileAndBytesWrapper;
import com.ralnoro.modelmanager.domain.GenericModelImportResult;
import com.ralnoro.modelmanager.domain.HadoopPublishRequestDTO;
import com.ralnoro.modelmanager.domain.IndbInfoResponseDTO;
import com.ralnoro.modelmanager.domain.LibraryDTO;
import com.ralnoro.modelmanager.domain.MMChannelDTO;
import com.ralnoro.modelmanager.domain.MMFolderDTO;
import com.ralnoro.modelmanager.domain.MMHistoryDTO;
import com.ralnoro.modelmanager.domain.MMHistoryFilter;
import com.ralnoro.modelmanager.domain.MMJobStatusDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.MetadataImportDTO;
import com.ralnoro.modelmanager.domain.MetadataPublishRequestDTO;
import com.ralnoro.modelmanager.domain.MetadataPublishResponseDTO;
import com.ralnoro.modelmanager.domain.MilestoneDTO;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.ModelQueryArgDTO;
import com.ralnoro.modelmanager.domain.ModelRelationshipDTO;
import com.ralnoro.modelmanager.domain.ModelRetrainConfigDTO;
import com.ralnoro.modelmanager.domain.ModelRetrainReportDTO;
import com.ralnoro.modelmanager.domain.ModelUserDefinePropertyHistoryDTO;
import com.ralnoro.modelmanager.domain.ModelVersionDTO;
import com.ralnoro.modelmanager.domain.PMDataDTO;
import com.ralnoro.modelmanager.domain.PMExecutionLog;
import com.ralnoro.modelmanager.domain.PerformanceDataDTO;
import com.ralnoro.modelmanager.domain.PerformanceMonitorTaskDTO;
import com.ralnoro.modelmanager.domain.PerformanceScheduleRequestDTO;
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
import com.ralnoro.modelmanager.domain.PublishVerificationResponseDTO;
import com.ralnoro.modelmanager.domain.ReportDTO;
import com.ralnoro.modelmanager.domain.ReportingTaskPropertyVO;
import com.ralnoro.modelmanager.domain.ResultsetInfo;
import com.ralnoro.modelmanager.domain.RiskModelPropertyParseResult;
import com.ralnoro.modelmanager.domain.ScoringScheduleRequestDTO;
import com.ralnoro.modelmanager.domain.ScoringTaskDTO;
import com.ralnoro.modelmanager.domain.TemplateDTO;
import com.ralnoro.modelmanager.domain.UserPropertyDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;
import com.ralnoro.modelmanager.impl.UserDefinedPropertyParser;
import com.ralnoro.modelmanager.impl.VersionDelegate;
import com.ralnoro.modelmanager.impl.dao.ModelDAO;
import com.ralnoro.modelmanager.impl.dao.ModelDavObject;
import com.ralnoro.modelmanager.manager.dto.ArchiveFolderRequest;
import com.ralnoro.modelmanager.manager.dto.AttachFormatFileRequest;
import com.ralnoro.modelmanager.manager.dto.ChallengerRequest;
import com.ralnoro.modelmanager.manager.dto.ChampionInfoDTO;
import com.ralnoro.modelmanager.manager.dto.ChampionRequest;
import com.ralnoro.modelmanager.manager.dto.CopyModelRequest;
import com.ralnoro.modelmanager.manager.dto.DashboardReportOption;
import com.ralnoro.modelmanager.manager.dto.DeletePublishedModelsRequest;
import com.ralnoro.modelmanager.manager.dto.ExportModelRequest;
import com.ralnoro.modelmanager.manager.dto.ExportModelsResultDTO;
import com.ralnoro.modelmanager.manager.dto.GlobalKeywordDTO;
import com.ralnoro.modelmanager.manager.dto.InputOutputMetadataRequest;
import com.ralnoro.modelmanager.manager.dto.LockMetadataRequest;
import com.ralnoro.modelmanager.manager.dto.PerformanceMonitorTaskRequest;
import com.ralnoro.modelmanager.manager.dto.ReportPropertyDTO;
import com.ralnoro.modelmanager.manager.dto.ReportRequest;
import com.ralnoro.modelmanager.manager.dto.ReportTemplateDTO;
import com.ralnoro.modelmanager.manager.dto.RetrainExecutionRequest;
import com.ralnoro.modelmanager.manager.dto.ScheduleRequest;
import com.ralnoro.modelmanager.manager.dto.TrainSummaryReport;
import com.ralnoro.modelmanager.manager.dto.UpdateModelsResultDTO;
import com.ralnoro.modelmanager.manager.dto.ValidateProjectGroupRequest;
import com.ralnoro.modelmanager.util.ScheduleHelper;
import com.ralnoro.modelmanager.ws.client.JobManagementServiceInterface;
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
import com.ralnoro.modelmanager.ws.client.job.types.StringList;
import com.ralnoro.scheduler.model.TimeEventInfo;
import com.ralnoro.scheduler.model.TriggerEventInfo;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.webdav.DAVException;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.content.framework.client.ObjectExistsException;
import com.ralnoro.svcs.content.framework.client.ObjectNotFoundException;
import com.ralnoro.svcs.content.relationship.client.RelationshipException;
import com.ralnoro.svcs.workspace.client.FileServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.DeleteFile;
import com.ralnoro.svcs.workspace.client.types.FilesInPathType;
import com.ralnoro.svcs.workspace.client.types.ListFilesResponse;
import com.ralnoro.svcs.workspace.client.types.MakeDirectory;
import com.ralnoro.svcs.workspace.client.types.MakeDirectoryResponse;
import com.ralnoro.text.Message;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartHttpServletRequest;

/**
 * ProjectController class is for rest APIs to fetch projects and models data
 * <p>
 * REST endpoints for portfolios, models, templates and scoring tests. Most of them resolve the
 * UUID in the path to an SBIP path before calling the repository and scoring services.
 * <p>
 * REST endpoints for a project's reports, aggregated reports, table data and model retraining.
 * Most handlers first resolve a UUID from the URL to a repository object, then pass its path or id
 * to the services.
 * <p>
 * REST endpoints and helpers for workspace files, portfolio publishing,
 * project document folders and version lookups.
 * <p>
 * Spring controller mapped at the root path. Its helpers turn service DTOs into view objects and
 * maps, and they reject indicator input that holds "<script>" or a double quote.
 */
@RequestMapping("/")
@Controller
@SuppressWarnings("unchecked")
public class ProjectController {

    private static Logger logger = LogManager.getLogger(ProjectController.class);

    /**
     * Category keys. getSubItems compares its folderId argument against the same strings,
     * "MyTask", "Project" and "Portfolio", written there as literals.
     */
    private static final String CATEGORY_TASK = "MyTask";
    private static final String CATEGORY_PROJECT = "Project";
    private static final String CATEGORY_PORTFOLIO = "Portfolio";

    /**
     * Suffixes that end report object ids, and the content-file suffixes that replace them.
     * getReportSasCodeInStringForVersion and getReportSasLogInStringForVersion make the same
     * replacements using literal strings.
     */
    private static final String SUFFIX_REPORTTASK = "(ReportingTask)";
    private static final String SUFFIX_ADHOCREPORT = "(AdHocReport)";
    private static final String SUFFIX_CODELOG = "/taskCode.log(MMContent)";
    private static final String SUFFIX_CODESAS = "/taskCode.sas(MMContent)";

    private static final String CLASSNAME = ProjectController.class.getName();
    /**
     * The package name plus ".Resources", here "com.ralnoro.modelmanager.rest.controllers.Resources".
     */
    private static final String RESOURCEBUNDLENAME = CLASSNAME.substring(0, CLASSNAME.lastIndexOf('.')) + ".Resources";

    /**
     * Central lookup service: turns UUIDs and paths into MetadataDTO objects and creates folders,
     * projects, versions, reporting tasks and models. Almost every handler calls getObjectByUUID
     * on it before anything else.
     */
    @Autowired
    private MMRepositoryServiceInterface repositoryService;

    /**
     * Model-management service used for summaries, templates, publishing, table reads, scoring job
     * code and job logs. It is also the service whose initialisation initRepository checks.
     */
    @Autowired
    private ModelManagementServiceInterface modelManagementService;

    /**
     * Project-level operations addressed by SBIP path: versions, champion and challenger models,
     * performance and retrain folders, job logs, startup code and publish results.
     */
    @Autowired
    private ProjectServiceInterface projectService;

    /**
     * Folder service bean chosen by the "mmFolder" qualifier. It reads and writes general
     * properties, user attributes and their types, history, subfolders and binary or text files of
     * repository folders.
     */
    @Autowired
    @Qualifier("mmFolder")
    private MMFolderServiceInterface folderService;

    /**
     * Workflow facade. The deletion code asks it for the workflow instances of a project, using
     * object type "MM_PROJECT", and deletes their processes. loadVersionsByProjectID reads
     * approval states from it.
     */
    @Autowired
    private WorkflowFacadeInterface dcmWorkflowFacade;

    /**
     * Version-folder operations such as models, reports, resource and model folders, freezing and
     * parent lookup. Handlers reach it both directly and through getVersionService().
     */
    @Autowired
    private VersionServiceInterface versionService;

    /**
     * Analytical model service bean selected by the "analyticalModel" qualifier. Handlers mostly
     * reach it through getModelService().
     */
    @Autowired
    @Qualifier("analyticalModel")
    private AnalyticalModelServiceInterface modelService;

    /**
     * DAO returning ModelDavObject records, either all of them or those stored below a repository
     * path relative to MMRoot, as produced by createContextPath.
     */
    @Autowired
    private ModelDAO modelDAO;

    /**
     * Relationship service for links between models. Every call in this class builds its
     * MMRelationshipDTO with resource type 531001.
     */
    @Autowired
    private MMRelationshipServiceInterface relationshipService;

    /**
     * Metadata service bean selected by the "metadata" qualifier. It deletes, updates and
     * refreshes objects by SBIP path.
     */
    @Autowired
    @Qualifier("metadata")
    private MetadataServiceInterface metadataService;

    @Autowired
    private ReportServiceInterface reportService;

    /**
     * Reporting task service bean selected by the "reportingTask" qualifier. Here it only supplies
     * report URLs.
     */
    @Autowired
    @Qualifier("reportingTask")
    private ReportingTaskServiceInterface reportTaskService;

    /**
     * Retrain configuration service: retrain SAS files, retrain reports, retrain jobs and their
     * schedules, each addressed by project or retrain-folder path.
     */
    @Autowired
    private ModelRetrainConfigInterface retrainConfigService;

    /**
     * Dashboard initialisation service. Its callers pass the dashboard work directory from
     * configuration and the fixed locale "en_US".
     */
    @Autowired
    private DRInitServiceInterface drInitService;

    /**
     * Dashboard indicator configuration service. It receives the indicator DTO built by
     * updateIndicatorConfig, including the generated statement script and the rebuilt report list.
     */
    @Autowired
    private DRIndicatorConfigInterface drConfigService;

    @Autowired
    private ConfigurationServiceInterface configurationService;

    /**
     * Server configuration. It supplies the dashboard work directory and the logical name of the
     * workspace server used by the /workspaceFiles handlers.
     */
    @Autowired
    private Configuration configuration;

    /**
     * Facade for composite operations such as portfolio creation and validation, report
     * verification, model add and update, keyword maintenance and control-data reads.
     */
    @Autowired
    private EDMMMFacadeInterface facade;

    /**
     * Scoring task service, reached through getScoringTaskInterface(). It deploys scoring jobs,
     * stores task status and pre/post code, returns logs and properties, and manages schedules.
     */
    @Autowired
    private ScoringTaskServiceInterface scoringTaskInterface;

    /**
     * Performance monitor service: lists of application, batch and scheduling servers, task save,
     * validation and execution, and performance schedules.
     */
    @Autowired
    private PerformanceMonitorTaskServiceInterface performanceMonitorTaskService;

    /**
     * Template manager for model, report and folder templates, and for template upload and
     * deletion.
     */
    @Autowired
    private TemplateManager templateManager;

    /**
     * Job management service. Here it is only asked for server context names.
     */
    @Autowired
    private JobManagementServiceInterface jobManagmentService;

    /**
     * Creates a workspace object by logical name for each /workspaceFiles request.
     */
    @Autowired
    private WorkspaceFactoryServiceInterface workSpaceFactoryService;

    /**
     * Content service for versioned text content addressed by path.
     */
    @Autowired
    private MMContentServiceInterface contentService;

    /**
     * Lifecycle service. It supplies the milestones of a version.
     */
    @Autowired
    private LifecycleServiceInterface lifeCycleService;

    /**
     * The setters and getters below let the injected collaborators be replaced or read.
     * getVersionService, getModelService and getScoringTaskInterface are also how many handlers
     * reach those services.
     */
    public void setDcmWorkflowFacade(WorkflowFacadeInterface dcmWorkflowFacade) {
        this.dcmWorkflowFacade = dcmWorkflowFacade;
    }

    public void setRepositoryService(MMRepositoryServiceInterface repositoryService) {
        this.repositoryService = repositoryService;
    }

    public void setModelManagementService(ModelManagementServiceInterface modelManagementService) {
        this.modelManagementService = modelManagementService;
    }

    public void setProjectService(ProjectServiceInterface projectService) {
        this.projectService = projectService;
    }

    public void setFolderService(MMFolderServiceInterface folderService) {
        this.folderService = folderService;
    }

    public VersionServiceInterface getVersionService() {
        return versionService;
    }

    public void setVersionService(VersionServiceInterface versionService) {
        this.versionService = versionService;
    }

    public AnalyticalModelServiceInterface getModelService() {
        return modelService;
    }

    public void setModelService(AnalyticalModelServiceInterface modelService) {
        this.modelService = modelService;
    }

    public void setModelDAO(ModelDAO modelDAO) {
        this.modelDAO = modelDAO;
    }

    public void setRelationshipService(MMRelationshipServiceInterface relationshipService) {
        this.relationshipService = relationshipService;
    }

    public void setMetadataService(MetadataServiceInterface metadataService) {
        this.metadataService = metadataService;
    }

    public ScoringTaskServiceInterface getScoringTaskInterface() {
        return scoringTaskInterface;
    }

    public void setScoringTaskInterface(ScoringTaskServiceInterface scoringTaskInterface) {
        this.scoringTaskInterface = scoringTaskInterface;
    }

    public void setReportService(ReportServiceInterface reportService) {
        this.reportService = reportService;
    }

    public void setTemplateManager(TemplateManager templateManager) {
        this.templateManager = templateManager;
    }

    public void setDrInitService(DRInitServiceInterface drInitService) {
        this.drInitService = drInitService;
    }

    public void setDrConfigService(DRIndicatorConfigInterface drConfigService) {
        this.drConfigService = drConfigService;
    }

    public void setConfigurationService(ConfigurationServiceInterface configurationService) {
        this.configurationService = configurationService;
    }

    public void setFacade(EDMMMFacadeInterface facade) {
        this.facade = facade;
    }

    public void setJobManagmentService(JobManagementServiceInterface jobManagmentService) {
        this.jobManagmentService = jobManagmentService;
    }

    public void setLifeCycleService(LifecycleServiceInterface lifeCycleService) {
        this.lifeCycleService = lifeCycleService;
    }

    /**
     * Spring sends here any exception thrown by a handler of this controller, and the reply
     * carries the message as UTF-8 text/html. An ItemAlreadyExistsException, or an exception whose
     * message names it, becomes 409 CONFLICT. A string form containing "Insufficient
     * authorization" returns at once with body "authorizationexception", status 500 and no
     * content-type header. Every other exception gives 500.
     */
    @ExceptionHandler(Exception.class)
    public ResponseEntity<String> handleException(Exception ex) {
        HttpHeaders headers = new HttpHeaders();

        MediaType mediaType = new MediaType("text", "html", Charset.forName("utf-8"));
        headers.setContentType(mediaType);

        boolean isConflict = false;

        // Conflicts are detected by type first, then by message text. A wrapping exception that
        // only mentions ItemAlreadyExistsException in its message therefore still maps to 409.
        if (ex instanceof ItemAlreadyExistsException) {
            isConflict = true;
        } else if (ex.getMessage() != null && ex.getMessage().contains("ItemAlreadyExistsException")) {
            isConflict = true;
        } else if (ex.toString() != null && ex.toString().contains("Insufficient authorization")) {
            return new ResponseEntity<String>("authorizationexception", HttpStatus.INTERNAL_SERVER_ERROR);
        }

        HttpStatus statusCode;
        if (isConflict) {
            statusCode = HttpStatus.CONFLICT;
        } else {
            statusCode = HttpStatus.INTERNAL_SERVER_ERROR;
        }

        // Conflicts keep the top-level message. For other errors the loop follows getCause while
        // the cause is an Exception. For example, a ServiceException wrapping a RemoteException
        // wrapping an IOException reports the IOException's message. A cause that is an Error
        // stops the walk.
        if (!isConflict) {
            // Retrieve the deepest cause exception
            while (ex.getCause() != null && ex.getCause() instanceof Exception) {
                ex = (Exception) ex.getCause();
            }
        }
        String errMsg = ex.getMessage();
        // Escape the message for the HTML response
        errMsg = EscapeUtils.escapeHtml(errMsg);

        return new ResponseEntity<String>(errMsg, headers, statusCode);
    }

    /**
     * Creates a folder of type "ModelGroup". A blank parentFolderId means the repository root; any
     * other value is read as a parent UUID. The parent is resolved to its SBIP path before
     * creation, and the new folder is returned with 201.
     */
    @RequestMapping(value = "/folders", method = RequestMethod.POST)
    public ResponseEntity<MMFolderDTO> createFolder(@RequestBody MMFolderDTO folder) throws RemoteException, ServiceException {

        String parentFolderId;
        if (StringUtils.isBlank(folder.parentFolderId)) {
            parentFolderId = repositoryService.getRootFolder().getUuid();
        }
        else {
            parentFolderId = folder.parentFolderId;
        }
        // getMMFolder takes a UUID, while createFolder needs the parent's SBIP path, so the parent
        // is looked up first.
        String parentFolderPath = repositoryService.getMMFolder(parentFolderId).getSbipPath();
        MMFolderDTO rtnVal = repositoryService.createFolder(folder.getName(), folder.getDescription(), parentFolderPath, "ModelGroup");

        return new ResponseEntity<MMFolderDTO>(rtnVal, HttpStatus.CREATED);
    }

    /**
     * Lists the first level of folders under the root by calling getSubFolders with both flags
     * false. Checked exceptions are wrapped in RuntimeException so they still reach
     * handleException.
     */
    @RequestMapping(value = "/folders", method = RequestMethod.GET)
    public ResponseEntity<ResourceCollection<MMFolderDTO>> getTopFolders() {
        try {
            return getSubFolders(repositoryService.getRootFolder().getUuid(), false, false);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the child folders of the folder with this UUID, optionally including projects and
     * portfolios. When a flag parameter is absent, Spring uses its default "false".
     */
    @RequestMapping(value = "/folders/{id}", method = RequestMethod.GET)
    public ResponseEntity<ResourceCollection<MMFolderDTO>> getSubFolders(@PathVariable String id,
            @RequestParam(value = "showProjects", defaultValue = "false") final boolean showProjects,
            @RequestParam(value = "showPortfolios", defaultValue = "false") final boolean showPortfolios) {
        try {
            // The service takes the portfolio flag before the project flag, the reverse of the
            // order of the request parameters.
            List<MMFolderDTO> result = repositoryService.getMMFolders(id, showPortfolios, showProjects);
            // The count argument is the list size. The other paging arguments are null here, as in
            // every collection built in this class.
            ResourceCollection<MMFolderDTO> rc = new ResourceCollection<MMFolderDTO>(result, null, null, Long.valueOf(result
                    .size()), null, null);
            return new ResponseEntity<ResourceCollection<MMFolderDTO>>(rc, HttpStatus.CREATED);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Looks the object up by UUID and asks for its summary by entity key. The second argument is
     * always false here.
     */
    @RequestMapping(value = "/folders/{id}/summary", method = RequestMethod.GET)
    public ResponseEntity<SummaryDetail> getSummaryDetail(@PathVariable String id) throws ServiceException,
            RemoteException {
        String entityKey = repositoryService.getObjectByUUID(id).getEntityKey();

        return new ResponseEntity<SummaryDetail>(modelManagementService.getSummaryDetail(entityKey, false), HttpStatus.OK);
    }

    /**
     * Returns the folder's history text. The UUID is resolved to an SBIP path first.
     */
    @RequestMapping(value = "/folders/{id}/history", method = RequestMethod.GET, produces = "text/plain;charset=UTF-8")
    public ResponseEntity<String> getHistoryAsString(@PathVariable String id) throws RemoteException, ServiceException {
        String path = repositoryService.getObjectByUUID(id).getSbipPath();
        return new ResponseEntity<String>(folderService.getHistoryAsString(path), HttpStatus.OK);
    }

    /**
     * Renames the object with this UUID and returns the renamed object's metadata. Only the name
     * in the request body is read.
     */
    @RequestMapping(value = "/folders/{id}", method = RequestMethod.PUT)
    public ResponseEntity<MetadataDTO> updateFolder(@RequestBody MMFolderDTO folder, @PathVariable String id) throws RemoteException, ServiceException {
        MetadataDTO updatedObject = repositoryService.reNameObject(repositoryService.getObjectByUUID(id).getSbipPath(), folder.getName());
        return new ResponseEntity<MetadataDTO>(updatedObject, HttpStatus.OK);
    }

    /**
     * Deletes any repository object by UUID through the facade. The facade reports problems as a
     * returned message instead of throwing. A message containing "Forbidden" becomes a
     * RuntimeException with a localized not-authorized text naming the object; any other message
     * still gives 204.
     */
    @RequestMapping(value = "/folders/{id}", method = RequestMethod.DELETE)
    public ResponseEntity<Void> deleteObjectByUUID(@PathVariable String id) throws RemoteException, ServiceException {
        // The object is fetched twice: once for its display name, used in the error text, and once
        // for its SBIP path, used for deletion.
        String name = repositoryService.getObjectByUUID(id).getName();
        String path = repositoryService.getObjectByUUID(id).getSbipPath();
        String message = facade.deleteObjectById(path);
        if (StringUtils.isNotBlank(message)&&message.contains("Forbidden")) {
            // The format key comes from the server's resource bundle rather than this package's
            // bundle, and the object's name fills its placeholder.
            throw new RuntimeException(Message.format(ResourceBundleHandler.getRBString("mmrepo.warning.not.authorized.to.delete.fmt.txt", "com.ralnoro.analytics.modelmanager.server.Resources"), name));
        }
        return new ResponseEntity<Void>(HttpStatus.NO_CONTENT);
    }


    /**
     * Lists the models stored below the folder with this UUID. The folder's SBIP path is cut down
     * to its MMRoot-relative context path for the DAO. Each ModelDavObject is copied into a
     * ModelDTO by property name, and the model service fills in relationships and versions.
     */
    @RequestMapping(value = "/folders/{id}/models", method = RequestMethod.GET)
    public ResponseEntity<ResourceCollection<ModelDTO>> getModelsInFolder(@PathVariable String id) throws RemoteException,
            ServiceException {
        MMFolderDTO folder = repositoryService.getMMFolder(id);
        String fullPath = folder.getSbipPath();

        String PROJECT_TYPE = "(Project)";
        String VERSION_TYPE = "(Version)";
        List<ModelDTO> rtnVal = null;
        // Example: a folder path ending in "MMRoot/Risk/Retail(ModelGroup)" becomes "Risk/Retail"
        // before the DAO lookup.
        List<ModelDavObject> models = modelDAO.findByParentPath(createContextPath(fullPath));

        rtnVal = new ArrayList<ModelDTO>();
        for (ModelDavObject rawModel : models) {
            ModelDTO modelDTO = new ModelDTO();
            try {
                // Commons BeanUtils copies each readable property with a matching writable
                // property onto the DTO. If copying fails, the stack trace is printed and the
                // partly filled DTO is still added.
                org.apache.commons.beanutils.BeanUtils.copyProperties(modelDTO, rawModel);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            rtnVal.add(modelDTO);

            for (ModelDTO model : rtnVal) {
                modelService.getRelationshipsForModel(model);
                modelService.getVersionsForModel(model);
            }
        }

        try {
            ResourceCollection<ModelDTO> rc = new ResourceCollection<ModelDTO>(rtnVal, null, null, Long.valueOf(rtnVal.size()), null, null);
            return new ResponseEntity<ResourceCollection<ModelDTO>>(rc, HttpStatus.CREATED);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the models below the object that the repository service considers publishable,
     * addressed by the object's SBIP path.
     */
    @RequestMapping(value = "/folders/{id}/publishableModels", method = RequestMethod.GET)
    public ResponseEntity<List<ModelDTO>> retrievePublishableModelsForWeb(@PathVariable String id) throws RemoteException,
            ServiceException {
        String parentPath = repositoryService.getObjectByUUID(id).getSbipPath();
        return new ResponseEntity<List<ModelDTO>>(repositoryService.retrievePublishableModelsForWeb(parentPath), HttpStatus.OK);
    }

    /**
     * Lists the content items of the object with this UUID. When sort is absent, Spring binds
     * false to the primitive boolean.
     */
    @RequestMapping(value = "/folders/{id}/contents", method = RequestMethod.GET)
    public ResponseEntity<List<MetadataDTO>> getContentItems(@PathVariable String id,
            @RequestParam(required = false) boolean sort) throws RemoteException, ServiceException {

        String path = repositoryService.getObjectByUUID(id).getSbipPath();
        return new ResponseEntity<List<MetadataDTO>>(folderService.getContentItems(path, sort), HttpStatus.OK);
    }

    /**
     * Creates a project and its first version "1.0", then returns the request DTO filled with the
     * created project's identity and metadata, with 201. The model function comes from a
     * "Function" entry in properties when one exists, otherwise from the DTO's own field.
     */
    @RequestMapping(value = "/projects", method = RequestMethod.POST)
    public ResponseEntity<MetadataDTO> createProject(@RequestBody ProjectDTO projDesc) throws RemoteException,
            ServiceException {
        if (projDesc.properties != null) {
            // The first "Function" property wins. Its value must be a String, or the cast fails.
            for (int i = 0; i < projDesc.properties.size(); i++) {
                PropertiesDTO prop = projDesc.properties.get(i);
                if (prop.key.equals("Function")) {
                    projDesc.setModelFunction((String) prop.value);
                    break;
                }
            }
        }

        MetadataDTO project = repositoryService.createNewProject(projDesc.getName(), projDesc.getDescription(),
                projDesc.getModelFunction(), projDesc.parentFolderId);

        // Every new project gets a version named "1.0" with an empty description. VersionDelegate
        // copies the created interface into a VersionDTO.
        VersionInterface version = repositoryService.createVersionInterface("1.0", "", project.getId());
        VersionDTO versionDTO = new VersionDTO();
        VersionDelegate.fillInDTO(version, versionDTO);

        List<VersionDTO> versionList = new ArrayList<VersionDTO>();
        versionList.add(versionDTO);
        // The version list is attached to the created project object. The response body is
        // projDesc, which receives the identity fields below but not this list.
        project.setVersions(versionList);

        projDesc.setId(project.getId());
        projDesc.setUuid(project.getUuid());
        // A newly created project always reports the UNINITIALIZED state in the response.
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

        return new ResponseEntity<MetadataDTO>(projDesc, HttpStatus.CREATED);
    }

    /**
     * Builds the full project view: template-defined properties with their values, user-defined
     * properties and the version list. It initialises the repository first and creates a default
     * "1.0" version if none exists. Failures are logged rather than thrown, and the reply is 200
     * with whatever was built.
     */
    @RequestMapping(value = "/projects/{projectId}", method = RequestMethod.GET)
    public ResponseEntity<ProjectDTO> getProject(@PathVariable String projectId) {
        ProjectDTO project = null;
        initRepository();
        try {
            // When lookup fails this holds the exception text instead of a path. Any value without
            // "(Project)" ends the method with a null return rather than a ResponseEntity.
            String projPath = getSbipPathfromUUID(projectId);
            if (projPath.indexOf("(Project)") < 0)
                return null;

            project = projectService.getProjectDTOByProjectId(projPath);

            // The returned map holds two sub-maps: "special", with template properties, and
            // "userdefined", with user properties.
            Map<String, Object> props = folderService.getAllPropertiesMap(projPath);

            String templateName = folderService.getPropertyTemplateName(projPath);

            // A null template, for instance from an unknown template name, leaves the properties
            // list empty.
            FolderTemplate folderTemplate = modelManagementService.getFolderTemplateManager().getFolderTemplate(templateName);


            project.properties = new ArrayList<PropertiesDTO>();
            Map<String, Object> specialProps = (Map<String, Object>) props.get("special");
            if (folderTemplate != null) {
                PropertyDescriptor[] pds = folderTemplate.getPropertyDescriptors();
                // One PropertiesDTO is built per descriptor, keyed and identified by the
                // descriptor name. Its value comes from the special map and is null when that
                // property is unset.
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

            Map<String, Object> userProps = (Map<String, Object>) props.get("userdefined");

            project.userProperties = new ArrayList<UserPropertyDTO>();
            Set<String> userKeys = userProps.keySet();
            Iterator<String> userKeyIterator = userKeys.iterator();

            // Loops size() times while advancing the key iterator, so each user key is visited
            // once. Values are cast to String.
            for (int i = 0; i < userProps.size(); i++) {
                UserPropertyDTO dto = new UserPropertyDTO();

                dto.key = userKeyIterator.next();
                dto.value = (String) userProps.get(dto.key);

                project.userProperties.add(dto);
            }

            // Versions are loaded in the common version form. loadVersionsByProjectID adds
            // champion and workflow attributes to each.
            List<com.ralnoro.dcm.versions.dto.VersionDTO> versionList = loadVersionsByProjectID(projPath);
            // A project without versions gets a default version "1.0" created on read. The list is
            // then loaded again so the response includes it.
            if (versionList == null || versionList.size() == 0) {
                VersionDTO defaultVersion = new VersionDTO();
                defaultVersion.setName("1.0");
                defaultVersion.setDescription("");
                createProjectVersion(defaultVersion, project.getId());
                project.setVersions(loadVersionsByProjectID(projPath));
            }
            else
                project.setVersions(versionList);

        } catch (RemoteException e) {
            // All failures are logged, and the method still returns 200 with the project, which
            // may be null or partly filled.
            logger.error("ServiceException ", e);
        } catch (ServiceException e) {
            logger.error("ServiceException ", e);
        } catch (Exception e) {
            logger.error("Exception ", e);
        }

        return new ResponseEntity<ProjectDTO>(project, HttpStatus.OK);
    }

    /**
     * Stores the project's input variables. Each map in the body holds one variable's attributes
     * as sent by the client.
     */
    @RequestMapping(value = "/projects/{projectId}/inputVar", method = RequestMethod.PUT)
    public ResponseEntity<Void> updateProjectInput(@PathVariable String projectId, @RequestBody List<Map<String, String>> inputVar) throws RemoteException,
            ServiceException {
        String path = repositoryService.getObjectByUUID(projectId).getSbipPath();
        projectService.updateProjectInput(path, inputVar);
        return new ResponseEntity<Void>(HttpStatus.OK);
    }

    /**
     * Returns brief DTOs of all projects, keeping only those whose segment condition is blank.
     */
    @RequestMapping(value = "/projects", method = RequestMethod.GET)
    public ResponseEntity<ResourceCollection<ProjectDTO>> getAllProjects() {
        List<ProjectDTO> projects = repositoryService.getAllProjectsBriefDTO();
        List<ProjectDTO> rtnVal = Lists.newArrayList();

        for (ProjectDTO project : projects) {
            if (StringUtils.isBlank(project.getSegmentCondition()))
                rtnVal.add(project);
        }
        ResourceCollection<ProjectDTO> rc = new ResourceCollection<ProjectDTO>(rtnVal, null, null, Long.valueOf(rtnVal.size()), null, null);
        return new ResponseEntity<ResourceCollection<ProjectDTO>>(rc, HttpStatus.OK);
    }

  
  /**
   * Updates a project and answers with the reloaded view from getProject. The path UUID must equal
   * the body's UUID, otherwise a ServiceException is thrown. Before the service call, the
   * modification date is set to now and the versions list is cleared.
   */
  @RequestMapping(value = "/projects/{projectId}", method = RequestMethod.PUT)
  public ResponseEntity<ProjectDTO> updateProject(@PathVariable("projectId") String projectUuid, @RequestBody ProjectDTO project) throws RemoteException, ServiceException {
    if (!projectUuid.equals(project.getUuid())) {
      throw new ServiceException("Ids do not match.");
    }
    project.setModificationDate(new Date());
    project.setVersions(null);
    logger.warn("Project:" + project.getName() + " is updated by " + project.getModifiedBy());
    projectService.updateProject(project);
    // Reading back through getProject gives the response the stored properties and the freshly
    // loaded versions.
    return getProject(project.getUuid());
  }
  
  /**
   * Stores the project's output variables at the project's SBIP path.
   */
  @RequestMapping(value = "/projects/{projectId}/outputVar", method = RequestMethod.PUT)
  public ResponseEntity<Void> updateProjectOutput(@PathVariable String projectId,@RequestBody List<Map<String,String>> outputVar) throws RemoteException, ServiceException {
    String path = repositoryService.getObjectByUUID(projectId).getSbipPath();
    projectService.updateProjectOutput(path, outputVar);
    return new ResponseEntity<Void>(HttpStatus.OK);
  } 

  /**
   * The project UUID goes to the service unchanged; job logs need no path lookup.
   */
  @RequestMapping(value = "/projects/{projectId}/jobLog", method = RequestMethod.GET)
  public ResponseEntity<List<JobLogInfoDTO>> getAllJobLogInfoByProjectUUID(@PathVariable String projectId) throws MMServiceException {
    return new ResponseEntity<List<JobLogInfoDTO>>(projectService.getAllJobLogInfoByProjectUUID(projectId), HttpStatus.OK);
  }

  /**
   * Locks or unlocks the project's metadata according to request.locked.
   */
  @RequestMapping(value = "/projects/{projectId}/metadataLock", method = RequestMethod.PUT)
  public ResponseEntity<Void> setMetadataLocked(@PathVariable String projectId, @RequestBody LockMetadataRequest request) throws RemoteException, ServiceException {
    String path = repositoryService.getObjectByUUID(projectId).getSbipPath();
    projectService.setMetadataLocked(path, request.locked);
    return  new ResponseEntity<Void>(HttpStatus.OK);
  }

  /**
   * Makes the model named by request.id the project's champion. request.clearChallengers is passed
   * through to the service.
   */
  @RequestMapping(value = "/projects/{projectId}/champion", method = RequestMethod.POST)
  public ResponseEntity<Void> setChampionModel(@PathVariable String projectId, @RequestBody ChampionRequest request)
      throws RemoteException, ServiceException {
    // Despite its name, this holds the project path resolved from the URL. The model's path comes
    // from request.id on the next line.
    String previousChampionPath = repositoryService.getObjectByUUID(projectId).getSbipPath();
    String pathToSet = repositoryService.getObjectByUUID(request.id).getSbipPath();
    projectService.setChampionModel(previousChampionPath, pathToSet, request.clearChallengers);
    return new ResponseEntity<Void>(HttpStatus.OK);
  }

  /**
   * Both validity checks resolve the model UUID to its SBIP path and return the model service's
   * boolean.
   */
  @RequestMapping(value = "/models/{id}/validInput", method = RequestMethod.GET)
  public ResponseEntity<Boolean> modelHasValidInput(@PathVariable String id) throws RemoteException, ServiceException {
    String path = repositoryService.getObjectByUUID(id).getSbipPath();
    return new ResponseEntity<Boolean>(modelService.modelHasValidInput(path), HttpStatus.OK);
  }

  @RequestMapping(value = "/models/{id}/validOutput", method = RequestMethod.GET)
  public ResponseEntity<Boolean> modelHasValidOutput(@PathVariable String id) throws RemoteException, ServiceException {
    String path = repositoryService.getObjectByUUID(id).getSbipPath();
    return new ResponseEntity<Boolean>(modelService.modelHasValidOutput(path), HttpStatus.OK);
  }
  
  /**
   * Returns the map between model variables and project variables for this model.
   */
  @RequestMapping(value = "/models/{modelId}/varMap", method = RequestMethod.GET)
  public ResponseEntity<Map<String, String>> getModelProjectVarMap(
      @PathVariable String modelId) throws RemoteException, ServiceException {
    String path = repositoryService.getObjectByUUID(modelId).getSbipPath();
    return new ResponseEntity<Map<String, String>> (getModelService().getModelProjectVarMap(path), HttpStatus.OK);
  }

  /**
   * Builds input variables for the model from the table at path. The path query value is
   * URL-decoded first.
   */
  @RequestMapping(value = "/models/{modelId}/generateInputTable", method = RequestMethod.GET)
  public ResponseEntity<Variable[]> generateInputTableById(@RequestParam String path, @PathVariable String modelId) throws Exception {
    path = urlDecode(path);
    String modelPath = repositoryService.getObjectByUUID(modelId).getSbipPath();
    return new ResponseEntity<Variable[]> (modelService.generateInputTableById(path, modelPath), HttpStatus.OK);
  }

  /**
   * Creates input and output metadata for the model from the request's input and output values.
   */
  @RequestMapping(value = "/models/{modelId}/metadata", method = RequestMethod.POST)
  public ResponseEntity<Void> createInputOutputMetadata(@PathVariable String modelId, @RequestBody InputOutputMetadataRequest request) throws RemoteException, ServiceException {
    String modelPath = repositoryService.getObjectByUUID(modelId).getSbipPath();
    modelService.createInputOutputMetadata(modelPath, request.input, request.output);
    return new ResponseEntity<Void>(HttpStatus.OK);
  }
  
  /**
   * Verifies the variable mapping of each given model against the output
   * variables of its parent project, stopping at the first model that fails.
   * @param modelIds
   * @return
   * @throws RemoteException
   * @throws ServiceException
   */
  @RequestMapping(value = "/models/{modelId}/verifyVarMap", method = RequestMethod.POST)
  public ResponseEntity<Boolean> verifyModelsOutput(@RequestBody ArrayList<String> modelIds) throws RemoteException,
      ServiceException {
    // With an empty body the loop never runs and false is returned. Otherwise the result is the
    // verification result of the last model checked.
    boolean rtnVal = false;
    for (String modelId : modelIds) {
      MetadataDTO model = repositoryService.getObjectByUUID(modelId);
      // Each model's SBIP id is used for the variable map, the parent project lookup and the
      // verification call.
      Map<String, String> mapVars = getModelService().getModelProjectVarMap(model.getId());
      ProjectDTO prjectDTO = getModelService().findParentProjectDTO(model.getId());
      rtnVal = getModelService().verifyModelMapping(model.getId(), mapVars,
          prjectDTO.getProjectOutputVars());
      if (!rtnVal) {
        break;
      }
    }
    return new ResponseEntity<Boolean>(rtnVal, HttpStatus.OK);
  }

  /**
   * Replaces the model-to-project variable map with the request body.
   */
  @RequestMapping(value = "/models/{modelId}/varMap", method = RequestMethod.POST)
  public ResponseEntity<Void> setModelProjectVarMap(@PathVariable String modelId,
      @RequestBody Map<String, String> varMap) throws RemoteException, ServiceException {
    String path = repositoryService.getObjectByUUID(modelId).getSbipPath();
    modelService.setModelProjectVarMap(path, varMap);
    return new ResponseEntity<Void> (HttpStatus.OK);
  }
  
  /**
   * Clears the champion and challenger assignments of the project.
   */
  @RequestMapping(value="/projects/{projectId}/champion", method = RequestMethod.DELETE)
  public ResponseEntity<Void> unsetChampionChallengerModels(@PathVariable String projectId) throws RemoteException, ServiceException{
    String path = repositoryService.getObjectByUUID(projectId).getSbipPath();
    projectService.unsetChampionChallengerModels(path);
    return new ResponseEntity<Void> (HttpStatus.OK);
  }

  /**
   * Sets and unsets challenger models of a project. Both UUID arrays are resolved to SBIP paths in
   * order. Both arrays must be present in the body, because their lengths are read without a null
   * check.
   */
  @RequestMapping(value="/projects/{projectId}/challenger", method = RequestMethod.POST)
  public ResponseEntity<Void> setChallengerModels(@PathVariable String projectId, @RequestBody ChallengerRequest request) throws RemoteException, ServiceException, PreconditionNotMeetException{
    String project = repositoryService.getObjectByUUID(projectId).getSbipPath();
    List<String> modelsPathsToSet = Lists.newArrayList();
    for(int i = 0; i < request.modelIdsToSet.length; i++) {
      modelsPathsToSet.add(repositoryService.getObjectByUUID(request.modelIdsToSet[i]).getSbipPath());
    }
    List<String> modelsPathsToUnset = Lists.newArrayList();
    for(int i = 0; i < request.modelIdsToUnset.length; i++) {
      modelsPathsToUnset.add(repositoryService.getObjectByUUID(request.modelIdsToUnset[i]).getSbipPath());
    }
    projectService.setChallengerModels(project,  modelsPathsToSet, modelsPathsToUnset);
    return new ResponseEntity<Void> (HttpStatus.OK);
  }
  
  /**
   * Returns the project's versions as model-manager VersionDTOs when the client accepts this
   * project-version media type. getCommonVersions serves the same URL for the common version media
   * type, and getVersions calls this method directly.
   */
  @RequestMapping(value = "/projects/{projectId}/versions", method = RequestMethod.GET, produces = { "application/vnd.sas.modelmanager.project.version+json" })
  public ResponseEntity<ResourceCollection<VersionDTO>> loadProjectVersions(@PathVariable String projectId) 
      throws RemoteException, ServiceException {
    try {
      String parentPath = repositoryService.getObjectByUUID(projectId).getSbipPath();
      List<VersionDTO> existingVersions = projectService.getVersions(parentPath);
      ResourceCollection<VersionDTO> rc = new ResourceCollection<>(existingVersions, null, null, (long) existingVersions.size(), null, null);
      return new ResponseEntity<>(rc, HttpStatus.OK);
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
  
  /**
   * Returns the milestones of the version with this UUID.
   */
  @RequestMapping(value = "/projects/{projectId}/versions/{versionId}/milestones", method = RequestMethod.GET)
  public ResponseEntity<List<MilestoneDTO>> getMilestonesByVersionId(@PathVariable String versionId) throws RemoteException, ServiceException {
    String path = repositoryService.getObjectByUUID(versionId).getSbipPath();
    return new ResponseEntity<List<MilestoneDTO>>(lifeCycleService.getMilestonesByVersionId(path), HttpStatus.OK);
  }
  

  /**
   * Returns one version, looked up by the version's UUID.
   */
  @RequestMapping(value = "/projects/{projectId}/versions/{versionId}", method = RequestMethod.GET)
  public ResponseEntity<VersionDTO> getVersion(@PathVariable String versionId) throws RemoteException, ServiceException {
    String path = repositoryService.getObjectByUUID(versionId).getSbipPath();
    return new ResponseEntity<VersionDTO>(versionService.getVersion(path), HttpStatus.OK);
  }
  
  /**
   * Reads a file from the workspace server by directory and name, then stores its bytes in the
   * version's resource folder under the same name. The reply is 201 with the stored item.
   */
  @RequestMapping(value = "/projects/{projectId}/versions/{versionId}/formatFile", method = RequestMethod.POST)
  public ResponseEntity<MetadataDTO> attachFormateFile(@PathVariable String versionId, @RequestBody AttachFormatFileRequest request) throws ServiceException, RemoteException {
    String path = repositoryService.getObjectByUUID(versionId).getSbipPath();
    byte[] filedata = repositoryService.readBinaryFileFromWorkspaceServer(request.filePath, request.fileName);
    MetadataDTO resourceDTO = getVersionService().getResourceFolder(path);
    return new ResponseEntity<MetadataDTO>(versionService.addBinaryFile(resourceDTO.getId(), 
        filedata, request.fileName, true), HttpStatus.CREATED);
  }

  /**
   * Deletes the project with this UUID unless one of its workflow instances is IN_PROCESS. The
   * body is "IN_PROCESS" when deletion is refused and "" after deletion, both with status 200.
   * Other failures become RuntimeException.
   */
  @RequestMapping(value = "/projects/{projectId}", method = RequestMethod.DELETE)
  public ResponseEntity<String> deleteProjectVersion(@PathVariable String projectId) throws RemoteException, ServiceException {
    String sbip = repositoryService.getObjectByUUID(projectId).getSbipPath(); //check workflow status for this project
    String rtnVal = null; 
    String uuid = ""; 
    List<InstanceInformationDTO> workflowList = null;
    String path = ""; 
    if (sbip.indexOf("MMRoot/") > -1) {
      int parenIdx = sbip.indexOf("(");
      if (parenIdx > -1) {
        path = sbip.substring(sbip.indexOf("MMRoot/")+"MMRoot/".length(), parenIdx);
      }
      else {
        path = sbip.substring(sbip.indexOf("MMRoot/")+"MMRoot/".length());
      }
    } else {
      path = sbip; 
    } 
    String message = "";
    try {
      // Only project objects are checked against workflows. For any other object workflowList
      // stays null and deletion goes ahead.
      if (sbip.contains("(Project)")) {
        ProjectDTO project = projectService.getProjectDTOByProjectId(sbip);
        uuid = project.getUuid();
        workflowList = dcmWorkflowFacade.getInstanceInformationForObject(uuid, "MM_PROJECT");  
      }
      if(workflowList != null) {
        for(InstanceInformationDTO wfInstance : workflowList) {
          // A single IN_PROCESS instance blocks deletion; other statuses do not.
          if(wfInstance.getStatus().equalsIgnoreCase("IN_PROCESS")) {
            message = "IN_PROCESS";
            break;
          }
        }
      }
      if(!message.equalsIgnoreCase("IN_PROCESS")) {
        // Before the metadata is deleted, every model below the relative path loses all its
        // relationships and its relationship resource. A relationship failure aborts the whole
        // delete.
        List<ModelDavObject> subModels = modelDAO.findByParentPath(path);
        for(ModelDavObject subModel: subModels) {
          MMRelationshipDTO relDto = new MMRelationshipDTO();
          relDto.setUuid(subModel.getGuid());
          relDto.setType(531001L);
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
        // The metadata delete comes after the link cleanup and before the workflow processes are
        // removed. A failing delete therefore leaves the processes in place.
        metadataService.delete(sbip); 
        
        // Once the project is gone, the process of every workflow instance of the project is
        // deleted.
        if(workflowList != null) {
          for(InstanceInformationDTO instance: workflowList) {
            dcmWorkflowFacade.deleteProcess(instance.getWorkflowInstanceId());
          }
        }
      }
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    return new ResponseEntity<String>( message, HttpStatus.OK);
  }

  /**
   * Sets user-defined properties on the project from key/value pairs, persists them, and returns
   * the project's user properties as read back. A key sent twice keeps its last value.
   */
  @RequestMapping(value = "/projects/{projectId}/userProperties", method = RequestMethod.POST)
  public ResponseEntity<ResourceCollection<UserPropertyDTO>> addUserDefinedProperties(@PathVariable("projectId") String projectId, @RequestBody List<UserPropertyDTO> propertyList) throws RemoteException, ServiceException {
    //resolve the SBIP path of the project.  
    String folderId = this.getSbipPathfromUUID(projectId); 
    
    //set user defined properties    
    HashMap<String,String> properties = new HashMap<String,String>();
    
    for (UserPropertyDTO property : propertyList) {
          properties.put(property.getKey(),property.getValue());
    }
    // setUserProperties changes the object and update then writes it, so both calls are needed for
    // the change to persist.
    folderService.setUserProperties(folderId,properties);
    folderService.update(folderId);
    
    //return the modified user properties. 
    List<UserPropertyDTO> resultList = getUserProperties(folderId);
    ResourceCollection<UserPropertyDTO> rc = new ResourceCollection<>(resultList, null, null, (long) resultList.size(), null, null);
    ResponseEntity<ResourceCollection<UserPropertyDTO>> response = new ResponseEntity<>(rc, HttpStatus.OK);
    return response;
  }
  
  
  /**
   * Removes the listed user-defined properties from the project, one key per service call. The
   * reply is 204 in every case.
   */
  @RequestMapping(value = "/projects/{projectId}/userProperties/delete", method = RequestMethod.POST)
  public ResponseEntity<Void> deleteUserDefinedProperties(@PathVariable("projectId") String projectId, @RequestBody List<String> propertiesId) throws RemoteException, ServiceException {
      //resolve the SBIP path of the project.  
    String folderId = this.getSbipPathfromUUID(projectId); 
      
    // delete user defined properties
    if(propertiesId == null) {
      return new ResponseEntity<>(HttpStatus.NO_CONTENT);
    } else {
      for (String id : propertiesId) {
        folderService.removeUserAttribute(folderId,id);
      }
    }
    return new ResponseEntity<>(HttpStatus.NO_CONTENT);
  }
  
  /**
   * Creates a version folder under the project with this UUID, named and described from the body.
   * The reply is 201 with the new folder.
   */
  @RequestMapping(value = "/projects/{projectId}/versions", method = RequestMethod.POST)
  public ResponseEntity<MetadataDTO> createProjectVersion(@RequestBody MMFolderDTO folder, @PathVariable String projectId) throws RemoteException, ServiceException {
    String parentPath = repositoryService.getObjectByUUID(projectId).getSbipPath();
    /*create Folder*/
    MetadataDTO rtnVal = repositoryService.createVersionFolder(folder.getName(), folder.getDescription(), parentPath);
    return new ResponseEntity<MetadataDTO>(rtnVal, HttpStatus.CREATED);
  }
  
  /**
   * Copies the project's variables into the version with this UUID.
   */
  @RequestMapping(value = "/projects/{projectId}/versions/{versionId}/copyVar", method = RequestMethod.POST)
  public ResponseEntity<Void> copyVarFromProject(@PathVariable String versionId) throws RemoteException, ServiceException{
    String path = repositoryService.getObjectByUUID(versionId).getSbipPath();
    versionService.copyVarFromProject(path);
    return new ResponseEntity<Void>(HttpStatus.OK);
  }
  
  /**
   * Accepts a version in the common workflow form. With a versionSk, the existing version is
   * updated and then frozen or unfrozen to match finalized. Without one, an MM_PROJECT version is
   * created and its key, creator, date and object are written back into the returned DTO. Other
   * object types without a key are echoed unchanged.
   */
  @RequestMapping(value = "/projects/{projectId}/versions/{versionId}", method = RequestMethod.PUT)
  public ResponseEntity<com.ralnoro.dcm.versions.dto.VersionDTO> updateProjectVersion(@RequestBody com.ralnoro.dcm.versions.dto.VersionDTO versionDTO, @PathVariable String versionId) throws RemoteException, ServiceException {
    //creating VersionDTO object from versionDTO
    VersionDTO mmVersion = new VersionDTO();
    mmVersion.setDescription(versionDTO.description);
    mmVersion.setCreationDate(versionDTO.createdDate);
    mmVersion.setModificationDate(versionDTO.modifiedDate);
    mmVersion.setOwner(versionDTO.createdBy);
    mmVersion.setIsFrozen(versionDTO.finalized);
    // In the common DTO, id carries the version's name.
    mmVersion.setName(versionDTO.id);
    // Only MM_PROJECT versions carry champion model id, entity key, URL and UUID in
    // customAttributes; they are cast to String.
    if (versionDTO.objectType.equals("MM_PROJECT")){
      mmVersion.setChampionModelId((String)versionDTO.customAttributes.get("championModelId"));
      mmVersion.setEntityKey((String)versionDTO.customAttributes.get("entityKey"));
      mmVersion.setEntityUrl((String)versionDTO.customAttributes.get("entityUrl"));
      mmVersion.setUuid((String)versionDTO.customAttributes.get("uuid"));
    }
    if (versionDTO.versionSk != null){
      try{
        //update the version
        mmVersion.setId((String)versionDTO.versionSk);
        // objectSK holds the project's SBIP id. The private overload writes general properties to
        // the version folder.
        updateProjectVersion(mmVersion, (String)versionDTO.objectSK);
        //freeze or unfreeze if the state changed
        if (getVersionService().isFrozen(mmVersion.getId()) !=  versionDTO.finalized) {
          // Freeze state only changes when the stored state differs from finalized, so resending
          // an unchanged version calls neither freeze nor unfreeze.
          if(versionDTO.finalized) {
            getVersionService().freeze(mmVersion.getId());
          }
          else {
            getVersionService().unfreeze(mmVersion.getId());
          } 
        }
      }
      catch (ServiceException ex){
        logger.error("Service exception", ex);
        throw new RuntimeException(ex);
      } catch (RemoteException ex) {
        logger.error("Remote exception", ex);
        throw new RuntimeException(ex);
      }
    }
    else if (versionDTO.objectType.equals("MM_PROJECT")){
      try{
        // This calls the private overload, which creates the version through
        // createVersionInterface, not the REST handler of the same name.
        MetadataDTO mmNewVersion = createProjectVersion(mmVersion, (String)versionDTO.objectSK);
        versionDTO.versionSk = mmNewVersion.getId();
        versionDTO.createdBy = mmNewVersion.getOwner();
        versionDTO.createdDate = mmNewVersion.getCreationDate();
        // The created model-manager version is stored under "mmVersion", the same key that
        // getVersions uses.
        versionDTO.customAttributes.put("mmVersion", mmNewVersion);
      }
      catch (ServiceException ex){
        logger.error("Service exception", ex);
        throw new RuntimeException(ex);
      } catch (RemoteException ex) {
        logger.error("Remote excpetion", ex);
        throw new RuntimeException(ex);
      }     
    }
    return new ResponseEntity<com.ralnoro.dcm.versions.dto.VersionDTO>(versionDTO, HttpStatus.OK);
  }

    /**
     * Deletes one version of a project. The version is found among the project's versions by UUID.
     * Challengers in it are first reset to ordinary models, one service call per challenger, and
     * then deleteObjectById removes the version. The body is that method's message ("success",
     * "IN_PROCESS" or an error text), always with 200.
     */
    @RequestMapping(value = "/projects/{projectId}/versions/{versionId}", method = RequestMethod.DELETE)
    public ResponseEntity<String> deleteProjectVersions(@PathVariable String projectId, @PathVariable String versionId) throws RemoteException, ServiceException {
        String parentPath = repositoryService.getObjectByUUID(projectId).getSbipPath();
        List<VersionDTO> existingVersions = projectService.getVersions(parentPath);

        // Stays empty when no version has this UUID; the calls below then receive an empty path.
        String versionPath = "";
        for (VersionDTO version : existingVersions) {
            if (version.getUuid().equals(versionId)) {
                versionPath = version.getId();
                break;
            }
        }

        List<ModelDTO> models = versionService.getModels(versionPath);

        //challenger to normal
        for (ModelDTO model : models) {
            // Roles are compared by enum constant name.
            if(model.role.name().equals(AnalyticalModelInterface.Role.CHALLENGER.name())){
                String sbip = model.getSbipPath();
                List <String > modelsPathsToSet = Lists.newArrayList();
                List <String> modelsPathsToUnset = Lists.newArrayList();
                modelsPathsToUnset.add(sbip);
                projectService.setChallengerModels(parentPath, modelsPathsToSet , modelsPathsToUnset);
            }
        }


        String messgae = deleteObjectById(versionPath);
        return new ResponseEntity(messgae, HttpStatus.OK);
    }

    /**
     * Returns the job logs of scoring tasks in the version with this UUID.
     */
    @RequestMapping(value = "/projects/{projectId}/versions/{versionId}/scoringJobLogs", method = RequestMethod.GET)
    public ResponseEntity<List<JobLogInfoDTO>> getScoringTaskJobLogInfoByVersionId(@PathVariable String versionId) throws RemoteException, ServiceException, MMServiceException {

        String path = repositoryService.getObjectByUUID(versionId).getSbipPath();

        return new ResponseEntity(projectService.getScoringTaskJobLogInfoByVersionId(path), HttpStatus.OK);
    }

    /**
     * Returns the job logs of the project's retrain runs, addressed by project path.
     */
    @RequestMapping(value = "/projects/{projectId}/retrainJobLogs", method = RequestMethod.GET)
    public ResponseEntity<List<JobLogInfoDTO>> getRetrainJobLogInfoByProjectId(@PathVariable String projectId) throws MMServiceException, ServiceException, RemoteException {

        String path = repositoryService.getObjectByUUID(projectId).getSbipPath();

        return new ResponseEntity(projectService.getRetrainJobLogInfoByProjectId(path), HttpStatus.OK);
    }

    /**
     * Returns the job logs of the project's performance monitor runs, addressed by project path.
     */
    @RequestMapping(value = "/projects/{projectId}/performanceJobLogs", method = RequestMethod.GET)
    public ResponseEntity<List<JobLogInfoDTO>> getPerformanceJobLogInfoByProjectId(@PathVariable String projectId) throws MMServiceException, ServiceException, RemoteException {

        String path = repositoryService.getObjectByUUID(projectId).getSbipPath();

        return new ResponseEntity(projectService.getPerformanceJobLogInfoByProjectId(path), HttpStatus.OK);
    }
    
    /**
     * Lists models. Without parentId, getAllModels() returns every model from the DAO. With
     * parentId, the UUID of a version or project, the matching service lists the models and each
     * one gets its relationships and versions. Lookup errors are logged and the list built so far
     * is returned.
     */
    @RequestMapping(value = "/models", method = RequestMethod.GET)
    public ResponseEntity<ResourceCollection<ModelDTO>> getAllModels(
        @RequestParam(required=false) String parentId) throws ServiceException{
        parentId = urlDecode(parentId);
        
        List<ModelDTO> modelDTOs = null;

        if(StringUtils.isBlank(parentId)){
            modelDTOs = getAllModels();   
        } else {
            String PROJECT_TYPE = "(Project)";
            String VERSION_TYPE = "(Version)";
    
            try {
                
                MetadataDTO metadata = repositoryService.getObjectByUUID(parentId);
                // The SBIP id's type suffix picks the source: "(Version)" lists the version's
                // models, "(Project)" the project's models.
                if (metadata.getId().endsWith(VERSION_TYPE)) {
                    modelDTOs = getVersionService().getModels(metadata.getId());
                } else if (metadata.getId().endsWith(PROJECT_TYPE)) {
                    modelDTOs = projectService.getModels(metadata.getId());
                }

                for (ModelDTO model : modelDTOs) {
                    this.getModelService().getRelationshipsForModel(model);
                    this.getModelService().getVersionsForModel(model);

                    if (model.lastPublished != null) {
                        // 2*24*60*60*1000 is 172,800,000 ms, which fits in an int. Any
                        // last-published date earlier than two days after the epoch is treated as
                        // unset and cleared.
                        if(model.lastPublished.before(new Date(2*24*60*60*1000))){
                            model.lastPublished = null;
                        }
                    }
                }
            } catch (RemoteException e) {
                logger.error("RemoteException.", e);
            } catch (ServiceException e) {
                logger.error("ServiceException.", e);
            }
        }


        ResourceCollection<ModelDTO> rc = new ResourceCollection<ModelDTO>(
            modelDTOs, null, null, (long) modelDTOs.size(), null, null);
    
        return new ResponseEntity<ResourceCollection<ModelDTO>>(rc, HttpStatus.OK);
    }

    /**
     * Runs the model query described by the body through the repository service and wraps the
     * results.
     */
    @RequestMapping(value = "/models/query", method = RequestMethod.POST)
    public ResponseEntity<ResourceCollection<ModelDTO>> queryModel(
        @RequestBody ModelQueryArgDTO queryDto){
        List<ModelDTO> modelDTOs = repositoryService.queryModel(queryDto);
        ResourceCollection<ModelDTO> rc = new ResourceCollection<ModelDTO>(
            modelDTOs, null, null, (long) modelDTOs.size(), null, null);

        return new ResponseEntity<ResourceCollection<ModelDTO>>(rc, HttpStatus.OK);
    }

    /**
     * Lists the models of a project, optionally narrowed to one version. The version is chosen by
     * versionId (a UUID) first, then versionPath, then versionName; with none of them, the whole
     * project is read. All three parameters are URL-decoded first.
     */
    @RequestMapping(value = "/projects/{projectId}/models", method = RequestMethod.GET)
    public ResponseEntity<ResourceCollection<ModelDTO>> getAllModelsForProject(@PathVariable String projectId,
            @RequestParam(value = "versionId", required = false) String versionId,
            @RequestParam(value = "versionPath", required = false) String versionPath,
            @RequestParam(value = "versionName", required = false) String versionName
            ) throws RemoteException, ServiceException{
        versionId = urlDecode(versionId);
        versionPath = urlDecode(versionPath);
        versionName = urlDecode(versionName);

        MetadataDTO project = repositoryService.getObjectByUUID(projectId);
        String projPath = project.getSbipPath();

        List<ModelDavObject> models = new ArrayList<>();
        String contextPath = "";
        // versionId is matched against the UUIDs of the project's versions. The matched version's
        // SBIP path, and the last segment of its context path, become versionPath and versionName.
        if(versionId != null && versionId.length() > 0){
            List<VersionDTO> existingVersions = projectService.getVersions(projPath);
            VersionDTO version = null;
            for (VersionDTO curVersion : existingVersions) {
                if (curVersion.getUuid().equals(versionId)) {
                    version = curVersion;
                    break;
                }
            }

            versionPath = version.getSbipPath();
            contextPath = this.createContextPath(versionPath);
            // Example: the context path "Risk/Retail/1.0" gives the version name "1.0".
            versionName = contextPath.substring(contextPath.lastIndexOf("/")+1);
        }
        else if(versionPath != null && versionPath.length() > 0){   
            contextPath = this.createContextPath(versionPath);
            versionName = contextPath.substring(contextPath.lastIndexOf("/")+1);
        }
        else if(versionName != null && versionName.length() > 0){
            // projPath ends in "(Project)", and createContextPath stops at the first "(". The DAO
            // therefore reads the whole project, and the version-name filter below narrows the
            // result.
            versionPath = projPath + "/" + versionName + "(Version)";
            contextPath = this.createContextPath(versionPath);
        } else{
            contextPath = this.createContextPath(projPath);
        }

        models = modelDAO.findByParentPath(contextPath);

        List<ModelDTO> modelDTOs = new ArrayList<>();
        for(ModelDavObject rawModel : models){

            // When a version was selected, models with a different version name are skipped. With
            // no version selected, every model under the project is kept.
            if((versionPath != null && versionPath.length() != 0) && !rawModel.getVersionName().equals(versionName)){
                continue;
            }
            ModelDTO modelDTO = new ModelDTO();
            try {
                org.apache.commons.beanutils.BeanUtils.copyProperties(modelDTO, rawModel);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            modelDTOs.add(modelDTO);
        }

        ResourceCollection<ModelDTO> rc = new ResourceCollection<ModelDTO>(
            modelDTOs, null, null, (long) modelDTOs.size(), null, null);

        ResponseEntity<ResourceCollection<ModelDTO>> response = new ResponseEntity<>(rc, HttpStatus.OK);

        return response;
    }

    /**
     * Copies the model to request.destId under request.name, or moves it there when request.isMove
     * is true.
     */
    @RequestMapping(value = "/models/{modelId}/copy", method = RequestMethod.POST)
    public ResponseEntity<ModelDTO> copyModelToFolder(
            @PathVariable String modelId, @RequestBody CopyModelRequest request) throws RemoteException, ServiceException{
        String srcPath = repositoryService.getObjectByUUID(modelId).getSbipPath();
        return new ResponseEntity(repositoryService.copyModelToFolder(
                srcPath,
                request.destId,
                request.name,
                request.isMove),
                HttpStatus.OK);
    }

    /**
     * Returns the version names of the model's score code.
     */
    @RequestMapping(value = "/models/{modelId}/sasCodeVersions", method = RequestMethod.GET)
    public ResponseEntity<List<String>> getSASCodeVersionsList(
            @PathVariable String modelId) throws ServiceException, RemoteException{
        String path = repositoryService.getObjectByUUID(modelId).getSbipPath();
        return new ResponseEntity(modelService.getSASCodeVersionsList(path), HttpStatus.OK);
    }
    
    /**
     * Saves a model and brings its relationships in line with model.relationships. Top-level
     * fields are first copied into matching property entries, and the id is replaced with the SBIP
     * path. After the update, relationships missing from the request are removed and new ones are
     * created, and the reloaded model is returned.
     */
    @RequestMapping(value = "/models/{modelId}", method = RequestMethod.PUT)
    public ResponseEntity<ModelDTO> updateModel(@PathVariable("modelId") String modelId,
            @RequestBody ModelDTO model) throws RemoteException, ServiceException {
        // save model properties
    	   	
    	this.composeModelProperties(model);
        // The DTO's id is set to the path resolved from the URL's UUID, whatever id the client
        // sent.
        model.setId(repositoryService.getObjectByUUID(modelId).getSbipPath());
        this.getModelService().updateModel(model);
        
        // add relationship if needed or delete if not needed
        List<MMRelationshipResourceDTO> currentRelationships = new ArrayList<>(); 
        MMRelationshipDTO relDto = new MMRelationshipDTO();
        relDto.setUuid(model.getUuid());
        relDto.setType(531001L);   //531001 means Model's relationship type
        // Current relationships are read once, and both loops below compare against this snapshot.
        try {
			currentRelationships = relationshipService.getAllRelationships(relDto);
		} catch (RelationshipException e1) {
			e1.printStackTrace();
			throw new ServiceException(e1);
		}
        // A current relationship is kept when some requested relationship has the same related
        // GUID. Otherwise it is deleted in both directions.
        for(MMRelationshipResourceDTO relationship : currentRelationships){
        	boolean keepRelationship = false;
        	for(ModelRelationshipDTO needRelationship : model.relationships){
        		if(needRelationship.getRelatedGuid().equals(relationship.getUuid())){
        			keepRelationship = true; 
        			break;
        		}
        	}
        	// delete this relationship
        	if(!keepRelationship){
        		MMRelationshipDTO fromDTO = new MMRelationshipDTO();
        	 	fromDTO.setUuid(model.getUuid());
        	   	// Deletion names both ends of the link as "name (SMM path)".
        	   	fromDTO.setName(model.getName() + " (" + model.getSmmPath() + ")");
        	    fromDTO.setType(531001L);   //531001 means Model's relationship type
        	   	
        	    ModelDTO toModel = null;
    	   	 	MMRelationshipDTO toDTO = new MMRelationshipDTO();
    	   	   	toDTO.setUuid(relationship.getUuid());
    	    	try {
                    try {
                        toModel = getShortModelByUUID(relationship.getUuid());
                    } catch (ServiceException e) {
                        // A lookup failure is turned into ObjectNotFoundException, so it is logged
                        // below and the loop moves on.
                        throw new ObjectNotFoundException(e);
                    }
                    toDTO.setName(toModel.getName() + " (" + toModel.getSmmPath() +")");
	    	   	    toDTO.setType(531001L);   //531001 means Model's relationship type
	    	   	    
	    	   	    relationshipService.deleteRelationship(fromDTO, toDTO);
                    relationshipService.deleteRelationship(toDTO, fromDTO);
				} catch (RelationshipException e) {
					logger.error("Could not delete a relationship between " + model.getUuid() + " and " + toModel.getUuid(), e);
				} catch (ObjectNotFoundException e) {
					logger.error("Object with ID " + toDTO.getUuid() + " does not exist.", e);
				}		    	   	    
        	}
        }
        // Requested relationships that are not already present are created in one direction only,
        // from this model to the related model.
        if (model.relationships != null) {
            for (ModelRelationshipDTO relationship : model.relationships) {
                boolean haveRelationship = false;
                for (MMRelationshipResourceDTO currentRelationship : currentRelationships) {
                    if (relationship.getRelatedGuid().equals(currentRelationship.getUuid())) {
                        haveRelationship = true;
                        break;
                    }
                }
                //create this relationship
                if(!haveRelationship){
                    MMRelationshipDTO fromDTO = new MMRelationshipDTO();
                    fromDTO.setUuid(model.getUuid());
                    fromDTO.setName(model.getName());
                    fromDTO.setType(531001L);   //531001 means Model's relationship type

                    ModelDTO toModel = null;
                    MMRelationshipDTO toDTO = new MMRelationshipDTO();
                    toDTO.setUuid(relationship.getRelatedGuid());
                    try {
                        try {
                            toModel = getShortModelByUUID(relationship.getRelatedGuid());
                        } catch (ServiceException e) {
                            throw new ObjectNotFoundException(e);
                        }
                        // The target's UUID is taken from the loaded model, replacing the GUID
                        // sent in the request.
                        toDTO.setUuid(toModel.getUuid());
                        toDTO.setName(toModel.getName());
                        toDTO.setType(531001L);

                        relationshipService.createRelationship(fromDTO, toDTO);
                    } catch (RelationshipException e) {
                        // A failure to create one link is logged and does not stop the others.
                        logger.error("Could not create a relationship from " + model.getUuid() + " to " + toModel.getUuid(), e);
                    } catch (ObjectExistsException e) {
                        logger.error("Object with ID " + toDTO.getUuid() + " does not exist.", e);
                    } catch (ObjectNotFoundException ex) {
                        logger.error("Object with ID " + toDTO.getUuid() + " does not exist.", ex);
                    }
                }
            }
        }
        // The model is reloaded by UUID so the response shows the stored state.
        model = this.getModelService().getModelByUUID(modelId);
        return new ResponseEntity<ModelDTO>(model, HttpStatus.OK);
    }

    /**
     * Exports the model to the workspace path given in the request.
     */
    @RequestMapping(value = "/models/{modelId}/export", method = RequestMethod.POST)
    public ResponseEntity<ExportModelsResultDTO> export(
        @PathVariable("modelId") String modelId,
        @RequestBody ExportModelRequest request
            ) throws RemoteException, ServiceException {
        String path = repositoryService.getObjectByUUID(modelId).getSbipPath();
        ExportModelsResultDTO result = modelService.export(path, request.workspacePath);

        return new ResponseEntity<ExportModelsResultDTO>(result, HttpStatus.OK);
    }

    /**
     * Creates a portfolio under the parent object named by dto.parentId, resolved to its SBIP
     * path.
     */
    @RequestMapping(value = "/portfolios", method = RequestMethod.POST)
    public ResponseEntity<MetadataDTO> createProjectGroup(@RequestBody ProjectGroupDTO dto) throws RemoteException, ServiceException {
        String path = repositoryService.getObjectByUUID(dto.parentId).getSbipPath();
        return new ResponseEntity(facade.createProjectGroup(dto, path), HttpStatus.OK);
    }

    /**
     * Adds one input variable to the portfolio.
     */
    @RequestMapping(value = "/portfolios/{id}/inputVars", method = RequestMethod.POST)
    public ResponseEntity<Void> addProjectGroupInputVariable(@PathVariable String id, @RequestBody Variable var) throws RemoteException, ServiceException {
        String path = repositoryService.getObjectByUUID(id).getSbipPath();
        projectService.addProjectGroupInputVariable(path, var);
        return new ResponseEntity(HttpStatus.OK);
    }

    /**
     * Returns the portfolio. With fullProjects=true, the brief project entries are replaced by
     * full project DTOs looked up by UUID.
     */
    @RequestMapping(value = "/portfolios/{id}", method = RequestMethod.GET)
    public ResponseEntity<ProjectGroupDTO> getProjectGroupDTOById(@PathVariable String id, @RequestParam(required = false, defaultValue = "false") boolean fullProjects) throws RemoteException, ServiceException {
        String path = repositoryService.getObjectByUUID(id).getSbipPath();
        
        ProjectGroupDTO result = repositoryService.getProjectGroupDTOById(path);
        if (fullProjects) {
            ArrayList<ProjectDTO> fullProjectList = new ArrayList<ProjectDTO>();
            for(ProjectDTO project : result.projects) {
                ProjectDTO projectMetadata = projectService.getProjectDTOByProjectUUID(project.getUuid());
                fullProjectList.add(projectMetadata);
                result.projects = fullProjectList;
            }
        }
        return new ResponseEntity(result, HttpStatus.OK);
    }

    /**
     * Creates a new version across the portfolio. The optional plain-text body is the description
     * and is null when absent.
     */
    @RequestMapping(value = "/portfolios/{id}/versions", consumes={"text/plain"}, method = RequestMethod.POST)
    public ResponseEntity<Map<String, CreateMultiVersionUnderProjectGroupResultDTO>> createVersionForProjectGroup(@PathVariable String id, @RequestBody(required=false) String description) throws RemoteException, ServiceException {
        String path = repositoryService.getObjectByUUID(id).getSbipPath();
        return new ResponseEntity(facade.createVersionForProjectGroup(path, description), HttpStatus.OK);
    }

    /**
     * Returns true when the portfolio contains a locked project.
     */
    @RequestMapping(value = "/portfolios/{id}/lockedProject", method = RequestMethod.GET)
    public ResponseEntity<Boolean> isProjectGroupHasLockProject(@PathVariable String id) throws RemoteException, ServiceException {
        String path = repositoryService.getObjectByUUID(id).getSbipPath();
        return new ResponseEntity(projectService.isProjectGroupHasLockProject(path), HttpStatus.OK);
    }

    /**
     * Returns the text of the named version of the content at the decoded path.
     */
    @RequestMapping(value = "/files/text", method = RequestMethod.GET, produces = "text/plain;charset=UTF-8")
    public ResponseEntity<String> getStringVersion(@RequestParam String path,
                                                   @RequestParam String version) throws RemoteException, ServiceException{
        path = urlDecode(path);
        String text = contentService.getStringVersion(path,version);

        return new ResponseEntity(text, HttpStatus.OK);
    }

    /**
     * Returns the current text of the content at the decoded path.
     */
    @RequestMapping(value = "/files/path/text", method = RequestMethod.GET, produces = "text/plain;charset=UTF-8")
    public ResponseEntity<String> getContentAsString(@RequestParam String path) throws RemoteException, ServiceException{
        path = urlDecode(path);
        String text = contentService.getContentAsString(path);

        return new ResponseEntity(text, HttpStatus.OK);
    }

    /**
     * Returns the version names of the content at path, sorted numerically by their first two
     * dot-separated parts.
     */
    @RequestMapping(value = "/files/versions", method = RequestMethod.GET)
    public ResponseEntity<List<String>> getAllVersionNames(@RequestParam String path) throws ServiceException, RemoteException {
        path = urlDecode(path);
        try {
            List<String> names = contentService.getAllVersionNames(path);
            // Example: "1.10", "1.2", "1.9" sort as "1.2", "1.9", "1.10", because 10 > 9 as
            // integers. A third part is ignored, so "1.2.1" and "1.2.0" compare equal.
            Collections.sort(names, new Comparator<String>() {
                @Override
                public int compare(String name1, String name2){
                    String[] name1Split = name1.split("\\.");
                    String[] name2Split = name2.split("\\.");

                    //Compare first number and second number
                    for(int i = 0; i < 2; i++){
                        // A name with fewer than two parts or a non-numeric part throws here. The
                        // catch below logs it and rethrows it as ServiceException.
                        int strTo1Int = Integer.parseInt(name1Split[i]);
                        int strTo2Int = Integer.parseInt(name2Split[i]);

                        if(strTo1Int == strTo2Int){
                            continue;
                        }
                        if(strTo1Int > strTo2Int){
                            return 1;
                        }else {
                            return -1;
                        }

                    }
                    return 0;
                }
            });
            return new ResponseEntity(names, HttpStatus.OK);
        }catch (Exception e){
            logger.error("File encoding error:", e);
            throw new ServiceException(e);
        }
    }

    /**
     * Validates portfolio data: the name, control table and model path are checked under the
     * parent object's path.
     */
    @RequestMapping(value = "/portfolios/validation", method = RequestMethod.POST)
    public ResponseEntity<Void> validateProjectGroupData(@RequestBody ValidateProjectGroupRequest request) throws RemoteException, ServiceException {
        String path = repositoryService.getObjectByUUID(request.parentId).getSbipPath();
        facade.validateProjectGroupData(path, request.name, request.controlTable, request.modelPath);
        return new ResponseEntity(HttpStatus.OK);
    }

    /**
     * Returns the performance monitor task defined on the portfolio.
     */
    @RequestMapping(value = "/portfolios/{id}/performanceTask", method = RequestMethod.GET)
    public ResponseEntity<PerformanceMonitorTaskDTO> getPerformanceMonitorTaskDTOByProjectGroupId(@PathVariable String id) throws PreconditionNotMeetException, RemoteException, ServiceException {
        String path = repositoryService.getObjectByUUID(id).getSbipPath();
        return new ResponseEntity(performanceMonitorTaskService.getPerformanceMonitorTaskDTOByProjectGroupId(path), HttpStatus.OK);
    }

    /**
     * Copies the request into a PerformanceMonitorTaskDTO by matching bean property names (Spring
     * BeanUtils) and saves it for the portfolio.
     */
    @RequestMapping(value = "/portfolios/{id}/performanceTasks", method = RequestMethod.POST)
    public ResponseEntity<Void> savePerformanceMonitorTaskForProjectGroup(@PathVariable String id, @RequestBody PerformanceMonitorTaskRequest taskDto)
            throws RemoteException, ServiceException, IllegalAccessException, InvocationTargetException {
        String path = this.repositoryService.getObjectByUUID(id).getSbipPath();
        PerformanceMonitorTaskDTO dto = new PerformanceMonitorTaskDTO();
        org.springframework.beans.BeanUtils.copyProperties(taskDto, dto);

        this.facade.savePerformanceMonitorTaskForProjectGroup(path, dto);

        return new ResponseEntity<>(HttpStatus.OK);
    }

    /**
     * Runs the portfolio's performance task and returns the per-model results.
     */
    @RequestMapping(value = "/portfolios/{id}/performanceTask/execute", method = RequestMethod.POST)
    public ResponseEntity<List<PublishModelToDatabaseDTO>> executePerformanceMonitorTaskForProjectGroup(@PathVariable String id,
            @RequestBody PerformanceMonitorTaskRequest taskDto) throws RemoteException, ServiceException {
        String path = this.repositoryService.getObjectByUUID(id).getSbipPath();
        PerformanceMonitorTaskDTO dto = new PerformanceMonitorTaskDTO();
        org.springframework.beans.BeanUtils.copyProperties(taskDto, dto);
        List<PublishModelToDatabaseDTO> result = this.facade.executePerformanceMonitorTaskForProjectGroup(path, dto);

        return new ResponseEntity<>(result, HttpStatus.OK);
    }


    /**
     * Returns the audit history of one user-defined property. Both path values go to the service
     * as sent.
     */
    @RequestMapping(value = "/models/{modelId}/userProperties/{propertyId}/history", method = RequestMethod.GET)
    public ResponseEntity<List<ModelUserDefinePropertyHistoryDTO>> retrieveModelUserDefinePropertyHistory(@PathVariable String modelId,
            @PathVariable String propertyId) throws RemoteException, ServiceException {
        return new ResponseEntity<>(this.repositoryService.getAuditRecorders(modelId, propertyId), HttpStatus.OK);
    }

    /**
     * Returns a model by UUID, or a specific version of it when versionName is given.
     */
    @RequestMapping(value = "/models/{modelId}", method = RequestMethod.GET)
    public ResponseEntity<ModelDTO> getModelByUUID(@PathVariable("modelId") String uuid,
            @RequestParam(value = "versionName", required = false) String versionName) throws RemoteException, ServiceException {
        versionName = urlDecode(versionName);
        ModelDTO model = null;
        if (versionName != null && versionName.length() > 0) {
            model = this.getModelService().getModelVersionByUUID(uuid, versionName);
        } else {
            model = this.getModelService().getModelByUUID(uuid);
        }

        return new ResponseEntity<>(model, HttpStatus.OK);

    }

    /**
     * Sets user properties and their types on the model, persists them, and returns all its user
     * properties with types, with 201.
     */
    @RequestMapping(value = "/models/{modelId}/userProperties", method = RequestMethod.POST)
    public ResponseEntity<List<UserPropertyDTO>> addModelMultipleUserDefinedProperties(@PathVariable String modelId,
            @RequestBody UserPropertyDTO[] modelProperties) throws RemoteException, ServiceException {
        String path = this.repositoryService.getObjectByUUID(modelId).getSbipPath();
        List<UserPropertyDTO> list = null;
        Map<String, String> modelKeyValueProperties = new HashMap<String, String>();
        Map<String, String> modelKeyTypeProperties = new HashMap<String, String>();
        // Values and types are keyed by property key, so a key sent twice keeps its last value and
        // type.
        for (UserPropertyDTO propertyDTO : modelProperties) {
            modelKeyValueProperties.put(propertyDTO.key, propertyDTO.value);
            modelKeyTypeProperties.put(propertyDTO.key, propertyDTO.type);
        }
        folderService.setUserProperties(path, modelKeyValueProperties);
        folderService.setMMUserAttributesTypes(path, modelKeyTypeProperties);
        folderService.update(path);
        list = getModelMultiUserProperties(path);

        return new ResponseEntity<>(list, HttpStatus.CREATED);
    }

    /**
     * Removes the listed user properties from the model, then returns the remaining ones with
     * status 204. An empty or missing list removes nothing.
     */
    @RequestMapping(value = "/models/{modelId}/userProperties", method = RequestMethod.DELETE)
    public ResponseEntity<List<UserPropertyDTO>> deleteModelUserDefinedProperty(@PathVariable String modelId,
            @RequestBody List<String> propertiesId) throws RemoteException, ServiceException {
        String path = this.repositoryService.getObjectByUUID(modelId).getSbipPath();
        List<UserPropertyDTO> list = null;
        if (propertiesId == null || propertiesId.size() == 0) {
            list = getModelMultiUserProperties(path);
        } else {
            folderService.removeModelUserAttribute(path, propertiesId);
            list = getModelMultiUserProperties(path);
        }
        return new ResponseEntity<>(list, HttpStatus.NO_CONTENT);
    }

    /**
     * Lists every XML template and SAS file known to the model-management service.
     */
    @RequestMapping(value = "/templates", method = RequestMethod.GET)
    public ResponseEntity<ResourceCollection<TemplateDTO>> getAllXMLTemplateAndSasFiles() throws RemoteException, ServiceException {
        List<TemplateDTO> templates = this.modelManagementService.getAllXMLTemplateAndSasFiles();
        ResourceCollection<TemplateDTO> rc = new ResourceCollection<>(templates, null, null, (long) templates.size(), null, null);
        return new ResponseEntity<>(rc, HttpStatus.OK);

    }
    
    /**
     * Returns the model templates for one model function.
     */
    @RequestMapping(value = "/templates/modelTemplates", method = RequestMethod.GET)
    public ResponseEntity<List<ModelTemplate>> getModelFunctionTemplates(@RequestParam String modelFunction) throws ServiceException {
        return new ResponseEntity<>(this.templateManager.getModelTemplateManager().getModelFunctionTemplates(modelFunction), HttpStatus.OK);
    }
    
    /**
     * Uploads a template from a multipart request. Only the first file part is read. overwrite
     * counts as true only for "true", in any letter case.
     */
    @RequestMapping(value = "/templates", method = RequestMethod.POST, consumes = { "multipart/form-data" })
    public ResponseEntity<Void> uploadTemplate(@RequestParam String fileName, @RequestParam String templateType, 
            @RequestParam String templateName, @RequestParam String overwrite, HttpServletRequest request) throws ServiceException, 
            ConfigurationReadException, DAVException, TemplateFactoryException, XMLParseException, IOException {
        fileName = urlDecode(fileName);
        templateType = urlDecode(templateType);
        templateName = urlDecode(templateName);

        MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
        Set<String> keys = multipartRequest.getFileMap().keySet();
        // With no file part at all, next() throws NoSuchElementException.
        byte[] bytes = IOUtils.toByteArray(multipartRequest.getFile(keys.iterator().next()).getInputStream());
        boolean overwriteFlag = "true".equalsIgnoreCase(overwrite) ? true : false;
        this.templateManager.uploadTemplate(bytes, fileName, templateType, templateName, overwriteFlag);
        return new ResponseEntity<>(HttpStatus.CREATED);
    }
    
    /**
     * Validates XML template text sent as the body. The service reports problems by throwing.
     */
    @RequestMapping(value = "/templates/validate", method = RequestMethod.POST)
    public ResponseEntity<Void> validateXmlTemplate(@RequestBody String text) throws ServiceException, RemoteException,
            XMLParseException {
        this.modelManagementService.validateXMLTemplate(text);
        return new ResponseEntity<>(HttpStatus.OK);

    }

    /**
     * Deletes the template at the decoded SBIP path.
     */
    @RequestMapping(value = "/templates", method = RequestMethod.DELETE)
    public ResponseEntity<Void> deleteTemplate(@RequestParam String sbip) throws ConfigurationReadException, ServiceException,
            RemoteException, DAVException {
        sbip = urlDecode(sbip);
        this.templateManager.deleteTemplate(sbip);
        return new ResponseEntity<>(HttpStatus.NO_CONTENT);
    }

    /**
     * Lists the scoring tasks of a version and works out each task's display status from its job
     * logs and live status. The path parameter carries the version's UUID. Each task also gets its
     * special properties, an observation count for test tasks, project input and output variables
     * and a mapping flag.
     */
    @RequestMapping(value = "/scoreTests", method = RequestMethod.GET)
    public ResponseEntity<ResourceCollection<ScoringTaskDTO>> getScoringTasksList(
            @RequestParam(value = "path", required = true) String path) throws Exception {
        path = urlDecode(path);

        List<ScoringTaskDTO> rtnVal = new ArrayList<ScoringTaskDTO>();
        // Lookup failures are logged rather than rethrown, and rtnVal is filled only when the
        // path resolves to a Version folder; otherwise the list is empty.
        try {
            // For an unknown UUID this holds an error text; the verifyFolderType call then fails
            // and is logged, leaving the list empty.
            String versionId = getSbipPathfromUUID(path);
            if (verifyFolderType(versionId, "Version")) {
                rtnVal = getVersionService().getScoringTasksByVersionID(versionId);
            }

        } catch (RemoteException e) {
            logger.error("RemoteException.", e);
        } catch (ServiceException e) {
            logger.error("ServiceException.", e);
        } catch (Exception e) {
            logger.error(e);
        }
        // set score task status or last job run status as score task status.
        String status = "";
        for (ScoringTaskDTO scoringTask : rtnVal) {
            try {
                JobLogInfoList jobLogInforList = getScoringTaskInterface().getJobLogInfoByJobUUID(scoringTask.getUuid());
                List<JobLogInfoDTO> logs = jobLogInforList.getJobLogInfo();
                // without job logs the task is either in progress or has not run
                if (logs.size() > 0) {
                    scoringTask.logs = logs;
                    // Only the first log entry decides the status and the end date.
                    JobLogInfoDTO log = logs.get(0);
                    status = getScoringTaskInterface().getTaskStatus(scoringTask.getId());

                    // A live IN_PROGRESS status overrides whatever the first log says.
                    if (status != null && status.equals("IN_PROGRESS")) {
                        scoringTask.status = "IN_PROGRESS";
                    } else {
                        // && binds tighter than ||. The task therefore fails on a SAS error, on an
                        // application error, or when output location and revision are both
                        // "MM_JOB_NA" and there is no output WebDAV id.
                        if (log.isSasError() || log.isAppError() || "MM_JOB_NA".equals(log.getOutputLocation()) && "MM_JOB_NA".equals(log.getOutputRevision()) && (log.getOutputWebDavId()==null)) {
                            scoringTask.status = "FAILD";
                        } else {
                            // Without a failure, SAS warnings give "WARNING" and otherwise
                            // "Completed". The end date is the log's stop time.
                            if (log.isSasWarning())
                                scoringTask.status = "WARNING";
                            else
                                scoringTask.status = "Completed";
                        }
                        scoringTask.endDate = log.getStopTime();
                    }
                } else {
                    status = getScoringTaskInterface().getTaskStatus(scoringTask.getId());
                    if (status != null && status.equals("IN_PROGRESS"))
                        scoringTask.status = "IN_PROGRESS";
                    else
                        scoringTask.status = "NOT_RUN";
                }
                // Every special property is copied into the task's property list.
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
                    // The execution type sets isTest by comparison with ScoringTaskType.TEST. Both
                    // type properties are replaced by their string forms for the client.
                    if ("ScoringTaskExecutionType".equals(key)) {
                        scoringTask.isTest = specialProps.get(key).equals(ScoringTaskType.TEST);    
                        property.setValue(specialProps.get(key).toString());
                    }
                    if("ScoringTaskType".equals(key)){
                        property.setValue(specialProps.get(key).toString());
                    }
                }
                // Test tasks also get a "NumberOfObs" property from the scoring service.
                if(scoringTask.isTest){
                    String nobs = getScoringTaskInterface().getNumberOfObs(scoringTask.getId());
                    PropertiesDTO property = new PropertiesDTO();
                    property.setKey("NumberOfObs");
                    property.setValue(nobs);
                    scoringTask.properties.add(property);
                }
                // Fills the project input and output variables and the model-to-project map. It
                // needs the properties added above to find the tables.
                getProjectScoringOutputVars(scoringTask);
                    
                // Records whether the task's output table has a mapping.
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

        ResourceCollection<ScoringTaskDTO> rc = new ResourceCollection<>(rtnVal, null, null, (long) rtnVal.size(), null, null);
        ResponseEntity<ResourceCollection<ScoringTaskDTO>> response = new ResponseEntity<>(rc, HttpStatus.OK);
        return response;
    }


    /**
     * Creates a scoring task from the body and returns it with status "NOT_RUN", its special
     * properties, NumberOfObs for tests and the project variables, with 201. isTest and isHPUsed
     * are copied from the request rather than read back.
     */
    @RequestMapping(value = "/scoreTests", method = RequestMethod.POST, consumes = "application/sas.modelmanager.score.creation+json")
    public ResponseEntity<ScoringTaskDTO> createScoringTask(@RequestBody ScoringTaskDTO dto) throws Exception {
        ScoringTaskDTO scoringTaskDTO = (ScoringTaskDTO) repositoryService.createScoringTask(dto);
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
            // Both type properties are returned as strings.
            if ("ScoringTaskExecutionType".equals(key)) {
                property.setValue(specialProps.get(key).toString());
            }
            if("ScoringTaskType".equals(key)){
                property.setValue(specialProps.get(key).toString());
            }
        }
        if(dto.isTest){
            String nobs = getScoringTaskInterface().getNumberOfObs(scoringTaskDTO.getId());
            PropertiesDTO property = new PropertiesDTO();
            property.setKey("NumberOfObs");
            property.setValue(nobs);
            scoringTaskDTO.properties.add(property);
        }
        
        getProjectScoringOutputVars(scoringTaskDTO);
        
        scoringTaskDTO.isTest = dto.isTest;
        scoringTaskDTO.isHPUsed = dto.isHPUsed;
        return new ResponseEntity<>(scoringTaskDTO, HttpStatus.CREATED);
    }


    /**
     * Runs a scoring task immediately and returns it with the resulting status, logs and error
     * message. The task is marked IN_PROGRESS before deployment, the returned job status is
     * recorded as a job log, and the first log summary decides the final status.
     */
    @RequestMapping(value = "/scoreTests/{scoreTestId}/execute", method = RequestMethod.POST)
    public ResponseEntity<ScoringTaskDTO> runScoringTask(@PathVariable("scoreTestId") String taskUuid) throws RemoteException,
            ServiceException, MMServiceException {
        // Resolves the task path. The job DTO starts from the scoring code that the service
        // generates for the task.
        String taskId = getSbipPathfromUUID(taskUuid);
        MmJobDTO jobDto = this.modelManagementService.getScoringJobCode(taskId);
        ScoringTaskDTO scoringTask = this.getScoringTaskInterface().getScoringTask(taskId);
        // mmJobDto data: job name, job uuid, version, version uuid, project, project uuid,
        // workspace server, webdav id, webdav path, action type
        jobDto.setJobName(scoringTask.getName());
        jobDto.setJobUuid(scoringTask.getUuid());
        jobDto.setVersionName(scoringTask.model.versionName);
        // The version and project UUIDs are looked up from the model's version id and project id.
        VersionDTO version = this.getVersionService().getVersion(scoringTask.model.versionId);
        jobDto.setVersionUuid(version.getUuid());
        jobDto.setProjectName(scoringTask.model.projectName);
        ProjectDTO project = this.projectService.getProjectDTOByProjectId(scoringTask.model.projectId);
        jobDto.setProjectUuid(project.getUuid());
        // The task's "ServerName" property names the workspace server; it is null when the
        // property is missing.
        Object serverPro = getProperty("ServerName", this.getScoringTaskInterface().getProperties(taskId));
        jobDto.setWorkspaceServer((String) serverPro);
        jobDto.setWebDavID(scoringTask.getId());
        jobDto.setWebDavPath(scoringTask.getSmmPath());
        jobDto.setActionType(MMJobConstants.ACTION_TYPE_SCORING);

        // set status = inprogress
        getScoringTaskInterface().setTaskStatus(scoringTask.getId(), "IN_PROGRESS");
        // The returned job status drives everything below.
        MmJobStatus status = this.getScoringTaskInterface().deployMMScoringJobImmediateWait(jobDto);

        // This must run before the completion check at the end, which reads the MM_JOB_NA
        // placeholders filled in here.
        MmJobDTO  updateScoringJobLog =  updateScoringJobLog(status, scoringTask);
        scoringTask.endDate = status.getEndDate();
        scoringTask.status = status.getJobStatus();
        List<MmLogSummary> logSummaryList = status.getLogSummary();
        // Order of precedence: SAS errors, an error message or application errors give "FAILD";
        // otherwise warnings give "WARNING"; otherwise "Completed". Each result is also stored on
        // the task. With an empty summary list or a null first entry, the response keeps the job's
        // own status string.
        if (logSummaryList.size() > 0) {
            MmLogSummary logSummary = logSummaryList.get(0);
            if (logSummary != null) {
                if (logSummary.isSASErrors() || status.getErrorMessage()!=null || logSummary.isApplicationErrors()) {
                    scoringTask.status = "FAILD";
                    getScoringTaskInterface().setTaskStatus(scoringTask.getId(), "FAILD");

                } else if (logSummary.isSASWarnings()) {
                    scoringTask.status = "WARNING";
                    getScoringTaskInterface().setTaskStatus(scoringTask.getId(), "WARNING");

                }

                else {
                    scoringTask.status = "Completed";
                    getScoringTaskInterface().setTaskStatus(scoringTask.getId(), "Completed");
                }
            }

        }
        // Logs are attached to the response only when there are any.
        JobLogInfoList jobLogInforList = getScoringTaskInterface().getJobLogInfoByJobUUID(scoringTask.getUuid());
        List<JobLogInfoDTO> logs = jobLogInforList.getJobLogInfo();
        if (logs.size() > 0) {
            scoringTask.logs = logs;
        }
        // take the error message from the job status
        scoringTask.errorMessage = status.getErrorMessage();
          //Checking for COMPLETED status, but no error message and output table details are populated.
          if ("Completed".equalsIgnoreCase(status.getJobStatus()) && ("".equals(scoringTask.errorMessage) || scoringTask.errorMessage == null ) && "MM_JOB_NA".equals(updateScoringJobLog.getOutputVersion()) &&  "MM_JOB_NA".equals(updateScoringJobLog.getOutputLocation())) {
              // COMPLETED status, but no output table details: treated as an encoding error,
              // so the task is marked as failed
              scoringTask.status = "FAILD";
              scoringTask.errorMessage = "encodingError";
          }

        return new ResponseEntity<>(scoringTask, HttpStatus.CREATED);
    }

    /**
     * Deletes a scoring task and, before that, its schedule if one exists. The handler answers
     * 204.
     */
    @RequestMapping(value = "/scoreTests/{scoreTestId}", method = RequestMethod.DELETE)
    public ResponseEntity<Void> deleteScoringTest(@PathVariable("scoreTestId") String taskUuid) throws RemoteException,
            ServiceException {
        String scoringTaskId = getSbipPathfromUUID(taskUuid);

        // Check to see whether there is a schedule with the given score task id
        ScheduleSummaryVO summaryVo = getScoringScheduleProperties(scoringTaskId); 
        //Check if there is a schedule exists, if so delete it
        if (summaryVo != null && !("").equals(summaryVo.getJobId()) && !("").equals(summaryVo.getJobName())){
            // A schedule counts as present when the summary exists and its job id and job name are
            // not empty strings; null values also pass this test. deleteScoringSchedule takes the
            // task UUID and resolves it again.
            deleteScoringSchedule(taskUuid);
        }
        
        // deleteObjectById removes the task's metadata, clearing relationships along the way for
        // any models involved.
        deleteObjectById(scoringTaskId);
        return new ResponseEntity<>(HttpStatus.NO_CONTENT);
    }

    /**
     * Returns the scoring task's pre-code. The versionId parameter holds a version name; an empty
     * value means the current code.
     */
    @RequestMapping(value = "/scoreTests/{scoreTestId}/preCode", method = RequestMethod.GET, produces = "text/plain;charset=UTF-8")
    public ResponseEntity<String> getPreCode(@PathVariable("scoreTestId") String taskUuid,
            @RequestParam(value = "versionId", required = false, defaultValue = "") String versionName) throws RemoteException,
            ServiceException {
        versionName = urlDecode(versionName);
        String scoringTaskId = getSbipPathfromUUID(taskUuid);
        String preCode = "";
        if (versionName == null || versionName.length() == 0)
            preCode = getScoringTaskInterface().getPreCode(scoringTaskId);
        else
            preCode = getScoringTaskInterface().getPreCode(scoringTaskId, versionName);
        return new ResponseEntity<>(preCode, HttpStatus.OK);

    }

    /**
     * Same as getPreCode, for the post-code.
     */
    @RequestMapping(value = "/scoreTests/{scoreTestId}/postCode", method = RequestMethod.GET, produces = "text/plain;charset=UTF-8")
    public ResponseEntity<String> getPostCode(@PathVariable("scoreTestId") String taskUuid,
            @RequestParam(value = "versionId", required = false, defaultValue = "") String versionName) throws RemoteException,
            ServiceException {
        versionName = urlDecode(versionName);
        String scoringTaskId = getSbipPathfromUUID(taskUuid);
        String postCode = "";
        if (versionName == null || versionName.length() == 0)
            postCode = getScoringTaskInterface().getPostCode(scoringTaskId);
        else
            postCode = getScoringTaskInterface().getPostCode(scoringTaskId, versionName);
        return new ResponseEntity<>(postCode, HttpStatus.OK);
    }

    /**
     * Get SAS log of a scoring task
     * 
     * @param taskUuid
     *            : the uuid of the score task
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/scoreTests/{scoreTestId}/sasLog", method = RequestMethod.GET, produces = MediaType.TEXT_PLAIN_VALUE + ";charset=UTF-8")
    public ResponseEntity<String> getSASLog(@PathVariable("scoreTestId") String taskUuid) throws RemoteException,
            ServiceException {
        String scoringTaskId = getSbipPathfromUUID(taskUuid);
        return new ResponseEntity<String>(getScoringTaskInterface().getSASLog(scoringTaskId), HttpStatus.OK);
    }
    
    /**
     * Get SAS output of a scoring task
     * 
     * @param taskUuid
     *            : the uuid of the score task
     * @throws RemoteException
     * @throws ServiceException
     */    
    @RequestMapping(value = "/scoreTests/{scoreTestId}/sasOutput", method = RequestMethod.GET, produces = MediaType.TEXT_PLAIN_VALUE + ";charset=UTF-8")
    public ResponseEntity<String> getSASOutput(@PathVariable("scoreTestId") String taskUuid) throws RemoteException,
            ServiceException {
        String scoringTaskId = getSbipPathfromUUID(taskUuid);        
        return new ResponseEntity<String>(getScoringTaskInterface().getSASOutput(scoringTaskId), HttpStatus.OK);
    }

    /**
     * @param id
     *            : the uuid of the score task
     * @param code
     *            : the source code
     * @throws ServiceException
     * @throws RemoteException
     */
    @RequestMapping(value = "/scoreTests/{scoreTestId}/preCode", method = RequestMethod.PUT)
    public ResponseEntity<Void> setPreCode(@PathVariable("scoreTestId") String id, @RequestBody String code)
            throws ServiceException, RemoteException {

        // Writes the code into the task and then persists it through the metadata service; the
        // reply is 201.
        String path = this.getSbipPathfromUUID(id);
        this.getScoringTaskInterface().setPreCode(path, code);
        this.metadataService.update(path);
        return new ResponseEntity<Void>(HttpStatus.CREATED);
    }

    /**
     * @param id
     *            : the uuid of the score task
     * @param code
     *            : the source code
     * @throws ServiceException
     * @throws RemoteException
     */
    @RequestMapping(value = "/scoreTests/{scoreTestId}/postCode", method = RequestMethod.PUT)
    public ResponseEntity<Void> setPostCode(@PathVariable("scoreTestId") String id, @RequestBody String code)
            throws ServiceException, RemoteException {

        // Same as setPreCode, for the post-code.
        String path = this.getSbipPathfromUUID(id);
        this.getScoringTaskInterface().setPostCode(path, code);
        this.metadataService.update(path);
        return new ResponseEntity<Void>(HttpStatus.CREATED);
    }

    /**
     * @param modelId
     *            : the uuid of the model
     * @param code
     *            : the source code of the scoring script
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/models/{modelId}/scoreCode", consumes = "text/plain", method = RequestMethod.PUT)
    public ResponseEntity<Void> setScorecode(@PathVariable String modelId, @RequestBody String code)
            throws RemoteException, ServiceException {
        // Replaces the model's score code with the plain-text body.
        String path = repositoryService.getObjectByUUID(modelId).getSbipPath();

        modelService.setScorecode(path, code);

        return new ResponseEntity<Void>(HttpStatus.OK);
    }

    /**
     * @param modelId
     *            : the uuid of the model
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/models/{modelId}/scoreCode", method = RequestMethod.GET, produces = MediaType.TEXT_PLAIN_VALUE
            + ";charset=UTF-8")
    public ResponseEntity<String> getModelScoringCode(@PathVariable("modelId") String modelId)
            throws RemoteException, ServiceException {
        // Loads the model by UUID, then reads its source code by SBIP id.
        ModelDTO model = this.getModelService().getModelByUUID(modelId);
        return new ResponseEntity<String>(this.getModelService().getSourceCodeAsString(model.getId()), HttpStatus.OK);

    }

    /**
     * Return the application server names
     * 
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/applicationServers", method = RequestMethod.GET)
    public ResponseEntity<ResourceCollection<String>> getApplicationServerList() throws RemoteException,
            ServiceException {

        // Lists application server names from the performance monitor service.
        List<String> serverList = this.performanceMonitorTaskService.getApplicationServerList();
        ResourceCollection<String> rc = new ResourceCollection<String>(serverList, null, null, (long) serverList
                .size(), null, null);
        ResponseEntity<ResourceCollection<String>> response = new ResponseEntity<ResourceCollection<String>>(rc,
                HttpStatus.OK);
        return response;
    }

    /**
     * Return the batch server names
     * 
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/batchServers", method = RequestMethod.GET)
    public ResponseEntity<ResourceCollection<String>> getBatchServerList() throws RemoteException, ServiceException {

        List<String> serverList = this.performanceMonitorTaskService.getBatchServerNames();
        ResourceCollection<String> rc = new ResourceCollection<String>(serverList, null, null, (long) serverList
                .size(), null, null);
        ResponseEntity<ResourceCollection<String>> response = new ResponseEntity<ResourceCollection<String>>(rc,
                HttpStatus.OK);
        return response;
    }

    /**
     * get the scheduling servers, batch servers and home folder path to choose
     * from to create the schedule
     * 
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/schedulingServers", method = RequestMethod.GET)
    public ResponseEntity<SchedulingServersDTO> getSchedulingServers() throws RemoteException, ServiceException {

        // Collects scheduling and batch server names, plus a default save path taken from the
        // user's home folder id.
        SchedulingServersDTO servers = new SchedulingServersDTO();
        servers.setSchedulingServerList(this.performanceMonitorTaskService.getSchedulingServerNames());
        servers.setBatchServerList(this.performanceMonitorTaskService.getBatchServerNames());

        String smmPath = this.modelManagementService.getHomeFolder().getId();
        String path = smmPath.substring("SBIP://METASERVER".length(), smmPath.lastIndexOf("("));

        servers.setPath(path);
        return new ResponseEntity<SchedulingServersDTO>(servers, HttpStatus.OK);
    }

    /**
     * create/update the specified performance monitor data source in the
     * performance monitor folder of the project.
     * 
     * @param taskDto
     *            : the PerformanceMonitorTaskRequest.
     * @param projectId
     *            : the uuid of project to which performance task belong
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/projects/{projectId}/performanceTasks", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE)
    public ResponseEntity<PerformanceMonitorTaskRequest> savePerformanceMonitorTask(
            @RequestBody PerformanceMonitorTaskRequest taskDto, @PathVariable("projectId") String projectId)
            throws RemoteException, ServiceException {

        // Saves the task into the project's performance monitor folder. The request is echoed back
        // with 201.
        String path = this.repositoryService.getObjectByUUID(projectId).getSbipPath();
        String performanceFolderId = this.projectService.getPerformanceMonitorFolder(path).getId();
        PerformanceMonitorTaskDTO dto = new PerformanceMonitorTaskDTO();
        org.springframework.beans.BeanUtils.copyProperties(taskDto, dto);
        this.performanceMonitorTaskService.savePerformanceMonitorTask(performanceFolderId, dto);
        return new ResponseEntity<PerformanceMonitorTaskRequest>(taskDto, HttpStatus.CREATED);

    }

    /**
     * Validate the data source condition of a performance monitor task
     * 
     * @param taskDto
     * @param projectId
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/projects/{projectId}/performanceTasks/validate", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.TEXT_PLAIN_VALUE
            + ";charset=UTF-8")
    public ResponseEntity<String> validatePerformanceDatasource(@RequestBody PerformanceMonitorTaskRequest taskDto,
            @PathVariable("projectId") String projectId) throws RemoteException, ServiceException {

        // Validates the data source condition in the context of the performance folder and returns
        // the service's text result.
        String path = this.repositoryService.getObjectByUUID(projectId).getSbipPath();
        String performanceFolderId = this.projectService.getPerformanceMonitorFolder(path).getId();
        PerformanceMonitorTaskDTO dto = new PerformanceMonitorTaskDTO();

        org.springframework.beans.BeanUtils.copyProperties(taskDto, dto);
        return new ResponseEntity<String>(this.performanceMonitorTaskService.validateDataSourceCondition(
                performanceFolderId, dto), HttpStatus.OK);
    }

    /**
     * Validate the library of a performance monitor task
     * 
     * @param taskDto
     * @param projectId
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/projects/{projectId}/performanceTasks/validateLibrary", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.TEXT_PLAIN_VALUE
            + ";charset=UTF-8")
    public ResponseEntity<String> validatePerformanceLibrary(@RequestBody PerformanceMonitorTaskRequest taskDto,
            @PathVariable("projectId") String projectId) throws RemoteException, ServiceException {

        // Unlike the other performance handlers, this one passes the project path rather than the
        // performance folder id.
        String path = this.repositoryService.getObjectByUUID(projectId).getSbipPath();

        PerformanceMonitorTaskDTO dto = new PerformanceMonitorTaskDTO();
        org.springframework.beans.BeanUtils.copyProperties(taskDto, dto);
        return new ResponseEntity<String>(this.performanceMonitorTaskService.validateLibrary(path, dto), HttpStatus.OK);
    }

    /**
     * Execute performance data source
     * 
     * @param projectId
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/projects/{projectId}/performanceTasks/execute", method = RequestMethod.POST)
    public ResponseEntity<PMExecutionLog> executePerformanceMonitorTask(@PathVariable("projectId") String projectId)
            throws RemoteException, ServiceException {

        // Runs the performance monitor task stored in the project's performance folder and returns
        // its execution log.
        String path = this.repositoryService.getObjectByUUID(projectId).getSbipPath();
        String performanceFolderId = this.projectService.getPerformanceMonitorFolder(path).getId();
        return new ResponseEntity<PMExecutionLog>(this.performanceMonitorTaskService
                .executePerformanceMonitorTask(performanceFolderId), HttpStatus.OK);
    }

    /**
     * schedule given the specified time, scheduling server and path to save the
     * schedule
     * 
     * @param requestDto
     * @param projectId
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/projects/{projectId}/performanceTasks/schedule", method = RequestMethod.POST)
    public ResponseEntity<ScheduleSummaryVO> createPerformanceScheduler(
            @RequestBody PerformanceScheduleRequestDTO requestDto, @PathVariable("projectId") String projectId)
            throws RemoteException, ServiceException {
        // Creates a performance schedule. The ScheduleVO becomes a TriggerEventInfo, the service
        // returns schedule properties, and getScheduleSummary maps them into the 201 response.
        SchedulingServersDTO schedulingServers = requestDto.getSchedulingServers();
        ScheduleVO scheduleVO = requestDto.getScheduleVO();
        String path = this.repositoryService.getObjectByUUID(projectId).getSbipPath();
        String performanceFolderId = this.projectService.getPerformanceMonitorFolder(path).getId();
        TriggerEventInfo triggerEvent = this.getTriggerEventInfoFromVO(scheduleVO);
        Map<String, String> scheduleProps = this.performanceMonitorTaskService.createPerformanceScheduler(
                performanceFolderId, schedulingServers.getPath(), schedulingServers.getSelectedSchedulingServer(),
                schedulingServers.getSelectedBatchServer(), triggerEvent);

        ScheduleSummaryVO summaryVO = this.getScheduleSummary(scheduleProps);
        return new ResponseEntity<ScheduleSummaryVO>(summaryVO, HttpStatus.CREATED);
    }

    /**
     * Get the schedule of the performance monitor task
     * 
     * @param projectId
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/projects/{projectId}/performanceTasks/schedule", method = RequestMethod.GET)
    public ResponseEntity<ScheduleSummaryVO> getScheduleProperties(@PathVariable("projectId") String projectId)
            throws RemoteException, ServiceException {

        // Reads the performance folder's schedule properties and maps them to a summary.
        String path = this.repositoryService.getObjectByUUID(projectId).getSbipPath();
        String performanceFolderId = this.projectService.getPerformanceMonitorFolder(path).getId();
        Map<String, String> scheduleProps = this.performanceMonitorTaskService
                .getScheduleProperties(performanceFolderId);
        ScheduleSummaryVO summaryVO = this.getScheduleSummary(scheduleProps);
        return new ResponseEntity<ScheduleSummaryVO>(summaryVO, HttpStatus.OK);
    }

    /**
     * Delete schedule
     * 
     * @param projectId
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/projects/{projectId}/performanceTasks/schedule", method = RequestMethod.DELETE)
    public ResponseEntity<Void> deletePerformanceSchedule(@PathVariable("projectId") String projectId)
            throws RemoteException, ServiceException {

        // Deletes the performance folder's schedule; the reply is 204.
        String path = this.repositoryService.getObjectByUUID(projectId).getSbipPath();
        String performanceFolderId = this.projectService.getPerformanceMonitorFolder(path).getId();
        this.performanceMonitorTaskService.deletePerformanceSchedule(performanceFolderId);
        return new ResponseEntity<Void>(HttpStatus.NO_CONTENT);
    }

    /**
     * Delete scheduling
     * 
     * @param scoringTaskId
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/scoreTests/{scoringId}/schedule", method = RequestMethod.DELETE)
    public ResponseEntity<Void> deleteScoringSchedule(@PathVariable("scoringId") String scoringTaskId)
            throws RemoteException, ServiceException {
        // Deletes the schedule of the scoring task with this UUID.
        String taskPath = this.getSbipPathfromUUID(scoringTaskId);
        this.getScoringTaskInterface().deleteSchedule(taskPath);
        return new ResponseEntity<Void>(HttpStatus.NO_CONTENT);
    }

    /**
     * Get the URL of a report
     * 
     * @param reportId
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/reports/{reportId}/url", method = RequestMethod.GET, produces = MediaType.TEXT_PLAIN_VALUE
            + ";charset=UTF-8")
    public ResponseEntity<String> getReportURL(@PathVariable String reportId) throws RemoteException, ServiceException {
        // Returns the URL of the report with this UUID.
        String path = repositoryService.getObjectByUUID(reportId).getSbipPath();
        return new ResponseEntity<String>(reportTaskService.getReportURL(path), HttpStatus.OK);
    }

    /**
     * Create schedule for a score test
     * 
     * @param scoringTaskId
     * @param request
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/scoreTests/{scoringId}/schedule", method = RequestMethod.POST)
    public ResponseEntity<ScheduleSummaryVO> createScoringScheduler(@PathVariable("scoringId") String scoringTaskId,
            @RequestBody ScoringScheduleRequestDTO request) throws RemoteException, ServiceException {

        // Creates a schedule for a scoring task from the selected servers, path and ScheduleVO.
        // The job DTO comes from getScoringJobDTO.
        String taskPath = this.getSbipPathfromUUID(scoringTaskId);
        SchedulingServersDTO schedulingServers = request.getSchedulingServers();
        ScheduleVO scheduleVO = request.getScheduleVO();
        TriggerEventInfo triggerEvent = this.getTriggerEventInfoFromVO(scheduleVO);
        MmJobDTO scoringJob = this.getScoringJobDTO(taskPath);
        Map<String, String> scheduleProps = this.getScoringTaskInterface().createSchedule(taskPath, scoringJob,
                schedulingServers.getPath(), schedulingServers.getSelectedSchedulingServer(),
                schedulingServers.getSelectedBatchServer(),
                triggerEvent);

        ScheduleSummaryVO summaryVO = this.getScheduleSummary(scheduleProps);
        return new ResponseEntity<ScheduleSummaryVO>(summaryVO, HttpStatus.OK);
    }

    /**
     * is the single signon enabled?
     * 
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/modelManagement/sso", method = RequestMethod.GET)
    public ResponseEntity<Boolean> isSignleSignOn() throws RemoteException, ServiceException {
        // Returns whether single sign-on is enabled, as reported by the repository service.
        return new ResponseEntity<Boolean>(repositoryService.isSignleSignOn(), HttpStatus.OK);
    }

    /**
     * get user role
     * 
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/modelManagement/user", method = RequestMethod.GET)
    public ResponseEntity<String> getMMUserRole() throws ServiceException, RemoteException {
        return new ResponseEntity<String>(modelManagementService.getMMUserRole(), HttpStatus.OK);
    }

    /**
     * get user interested model properties
     * 
     * @throws RemoteException
     */
    @RequestMapping(value = "/modelManagement/interestedModelProperties", method = RequestMethod.GET)
    public ResponseEntity<Set<String>> getInterestedModelProperties() throws RemoteException {
        return new ResponseEntity<Set<String>>(modelManagementService.getInterestedModelProperties(), HttpStatus.OK);
    }

    /**
     * set user interested model properties
     * 
     * @param properties
     * @throws RemoteException
     */
    @RequestMapping(value = "/modelManagement/interestedModelProperties", method = RequestMethod.PUT)
    public ResponseEntity<Void> setInterestedModelProperties(@RequestBody Set<String> properties)
            throws RemoteException {
        // Replaces the set of model properties the user is interested in.
        modelManagementService.setInterestedModelProperties(properties);
        return new ResponseEntity<Void>(HttpStatus.OK);
    }

    /**
     * Get server context names
     * 
     * @throws MMServiceException
     */
    @RequestMapping(value = "/modelManagement/serverContextNames", method = RequestMethod.GET)
    public ResponseEntity<StringList> getServerContextNames() throws MMServiceException {
        return new ResponseEntity<StringList>(jobManagmentService.getServerContextNames(), HttpStatus.OK);
    }
    
    /**
     * Get list of data source that support in database.
     * 
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/modelManagement/databaseSupport", method = RequestMethod.GET)
    public ResponseEntity<List<String>> getInDatabaseSupport() throws RemoteException, ServiceException {
        return new ResponseEntity<List<String>>(modelManagementService.getInDatabaseSupport(), HttpStatus.OK);
    }

    /**
     * Get variable list of a data source
     * 
     * @param data
     */
    @RequestMapping(value = "/modelManagement/datasource/variables", method = RequestMethod.GET)
    public ResponseEntity<List<Variable>> getVarsByDS(@RequestParam String data) throws Exception {

        // Lists a data source's columns as Variables. The decoded data value names the column
        // source, and each length is the SAS column length as text. The order follows the map's
        // iteration order.
        data = this.urlDecode(data);

        Map<String, ColumnDTO> columns = modelManagementService.getColumns(data);
        List<Variable> vars = new ArrayList<Variable>();
        Iterator<?> iter = columns.keySet().iterator();
        while (iter.hasNext()) {
            ColumnDTO column = columns.get(iter.next());
            Variable var = new com.ralnoro.analytics.modelmanager.metadata.Variable();

            var.setName(column.getName());
            var.setLength(Integer.toString(column.getSasColumnLen()));
            var.setType(column.getSasColumnType());
            var.setDescription(column.getDescription());
            vars.add(var);
        }
        // Arrays.asList over the array yields a fixed-size list.
        return new ResponseEntity<List<Variable>>(Arrays.asList(vars.toArray(new Variable[vars.size()])), HttpStatus.OK);
    }

    /**
     * Get the control data of a data set the user specified
     * 
     * @param datasetName
     * @throws Exception
     */
    @RequestMapping(value = "/modelManagement/datasource/data", method = RequestMethod.GET)
    public ResponseEntity<DatasetDTO> getData(@RequestParam String datasetName) throws Exception {
        // Reads the control data of the data set named by the decoded parameter.
        datasetName = this.urlDecode(datasetName);
        return new ResponseEntity<DatasetDTO>(facade.getControlData(datasetName), HttpStatus.OK);
    }

    /**
     * Get current dashboard style
     */
    @RequestMapping(value = "/modelManagement/dashboardStyle", method = RequestMethod.GET)
    public ResponseEntity<List<String>> getDashboardStyle() throws RemoteException, ServiceException {

        return new ResponseEntity<List<String>>(Arrays.asList(modelManagementService.getDashboardStyle()), HttpStatus.OK);
    }

    /**
     * get startup code
     */
    @RequestMapping(value = "/modelManagement/startupCode", method = RequestMethod.GET, produces = MediaType.TEXT_PLAIN_VALUE
            + ";charset=UTF-8")
    public ResponseEntity<String> getStartupCode() throws RemoteException, ServiceException {
        // Reads startup code with an empty string as the first argument; the save and run handlers
        // pass the same empty string.
        return new ResponseEntity<String>(this.projectService.getStartupCode(""), HttpStatus.OK);
    }

    /**
     * Save startup code
     * 
     * @param code
     * @throws ServiceException
     */
    @RequestMapping(value = "/modelManagement/startupCode", method = RequestMethod.PUT)
    public ResponseEntity<Void> setStartupCode(@RequestBody String code) throws RemoteException, ServiceException {
        this.projectService.saveStartupCode("", code);
        return new ResponseEntity<Void>(HttpStatus.OK);
    }

    /**
     * Execute the startup code
     * 
     * @param code
     * @throws ServiceException
     */
    @RequestMapping(value = "/modelManagement/startupCode", method = RequestMethod.POST)
    public ResponseEntity<ExecutionLog> runStartupCode(@RequestBody String code) throws RemoteException,
            ServiceException {
        return new ResponseEntity<ExecutionLog>(this.projectService.runStartupCode("", code), HttpStatus.OK);
    }

    /**
     * Archive folder
     * 
     * @param request
     * @throws ServiceException
     * @throws DAVException 
     * @throws IOException 
     */
    @RequestMapping(value = "/modelManagement/archive", method = RequestMethod.POST)
    public ResponseEntity<Boolean> archiveFolder(@RequestBody ArchiveFolderRequest request)
            throws ServiceException, IOException, DAVException {
        // Archives a folder using the destination path, file path and file name from the body. The
        // service's boolean is returned with 201.
        return new ResponseEntity<Boolean>(repositoryService.archiveFolder(request.descPath, request.filePath,
                request.fileName), HttpStatus.CREATED);
    }

    /**
     * Restore folder
     * 
     * @param request
     * @throws ServiceException
     * @throws DAVException 
     * @throws IOException 
     */
    @RequestMapping(value = "/modelManagement/restore", method = RequestMethod.POST)
    public ResponseEntity<Boolean> restoreFolder(@RequestBody ArchiveFolderRequest request)
            throws IOException, DAVException, ServiceException {
        // Restores a folder from an archive using the same request fields as archiveFolder.
        return new ResponseEntity<Boolean>(repositoryService.restoreFolder(request.descPath, request.filePath,
                request.fileName), HttpStatus.CREATED);
    }

    /**
     * get all keywords
     * 
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/modelManagement/keywords", method = RequestMethod.GET)
    public ResponseEntity<List<GlobalKeywordDTO>> getAllKeywords() throws RemoteException, ServiceException {

        return new ResponseEntity<List<GlobalKeywordDTO>>(facade.getAllKeywords(), HttpStatus.OK);
    }

    /**
     * update global keywords
     * 
     * @param keywordList
     * @throws ServiceException
     * @throws RemoteException
     */
    @RequestMapping(value = "/modelManagement/keywords", method = RequestMethod.PUT)
    public ResponseEntity<Void> updateGlobalKeywords(@RequestBody List<GlobalKeywordDTO> keywordList)
            throws RemoteException, ServiceException {

        // Replaces the global keywords with the body list.
        facade.updateGlobalKeywords(keywordList);
        return new ResponseEntity<Void>(HttpStatus.OK);
    }
    
    /**
     * return a list of reports contained in a project version
     * 
     * @param versionId
     *            the uuid of the project version
     * @return : the reports list
     * @throws RemoteException
     * @throws ServiceException
     */
    @RequestMapping(value = "/projects/{projectId}/versions/{versionId}/reports", method = RequestMethod.GET)
    public ResponseEntity<List<ReportDTO>> getReportsFromVersion(@PathVariable String versionId)
            throws RemoteException, ServiceException {        
        // Returns the reports in the version with this UUID.
        String versionPath = this.repositoryService.getObjectByUUID(versionId).getSbipPath();
        List<ReportDTO> rtnval = this.versionService.getReports(versionPath);
        return new ResponseEntity<List<ReportDTO>>(rtnval, HttpStatus.OK);        
    }


	/**
	 * Collects the reports of every version of the project, in version-list order.
	 */
	@RequestMapping(value = { "/projects/{projectId}/reports" }, method = RequestMethod.GET)
	public ResponseEntity<List<ReportDTO>> getReportsFromProject(@PathVariable String projectId)
			throws RemoteException, ServiceException {

		MetadataDTO projectDTO = repositoryService.getObjectByUUID(projectId);

		List<VersionDTO> versionList = projectService.getVersions(projectDTO.getSbipPath());

		List<ReportDTO> rtnval = new ArrayList<ReportDTO>();

		for (VersionDTO version : versionList) {

			List<ReportDTO> reportList = versionService.getReports(version.getSbipPath());

			for (ReportDTO report : reportList) {
				// tag the report with the name of its version
			    report.projectVersion = version.getName();
				rtnval.add(report);
			}
		}

		return new ResponseEntity(rtnval, HttpStatus.OK);

	}

	/**
	 * Returns the aggregated reports of the project, addressed by SBIP path.
	 */
	@RequestMapping(value = { "/projects/{projectId}/aggregatedReports" }, method = RequestMethod.GET)
	public ResponseEntity<List<AggregatedReportDTO>> getAggregatedReports(@PathVariable String projectId)
			throws RemoteException, ServiceException {

		MetadataDTO projectDTO = repositoryService.getObjectByUUID(projectId);

		List<AggregatedReportDTO> rtnval = facade.getAggregatedReports(projectDTO.getSbipPath());

		return new ResponseEntity(rtnval, HttpStatus.OK);
	}
	
	/**
	 * Deletes performance table data from the version's resource folder and returns the service's
	 * boolean.
	 */
	@RequestMapping(value = {
			"/projects/{projectId}/versions/{versionId}/performanceData" }, method = RequestMethod.DELETE)
	public ResponseEntity<Boolean> deletePerformanceTableData(@PathVariable String versionId)
			throws RemoteException, ServiceException {

		String versionPath = repositoryService.getObjectByUUID(versionId).getSbipPath();
		String resourceFolderPath = versionService.getResourceFolder(versionPath).getId();
		return new ResponseEntity(modelManagementService.deletePerformanceTableData(resourceFolderPath), HttpStatus.OK);

	}
	
	
	/**
	 * Returns countOfRow rows, starting at anchor, from the content with the decoded id.
	 */
	@RequestMapping(value = { "/modelManagement/tableData" }, method = RequestMethod.GET)
	public ResponseEntity<DatasetDTO> getDataInRows(
			@RequestParam(value = "contentId", required = true) String contentId,
			@RequestParam(value = "anchor", required = true) int anchor,
			@RequestParam(value = "countOfRow", required = true) int countOfRow) throws RemoteException, ServiceException, SQLException {		
		contentId = this.urlDecode(contentId);
		return new ResponseEntity(facade.fetchDataInRows(contentId, anchor, countOfRow),
				HttpStatus.OK);
		
	}

	/**
	 * Verifies a report request: every model UUID is resolved and the facade checks the template
	 * against the models. The reply is 204 when the facade returns without throwing.
	 */
	@RequestMapping(value = { "/projects/{projectId}/versions/{versionId}/reports/verifyReport" }, method = RequestMethod.POST)
	public ResponseEntity<Void> verifyReport(@PathVariable String versionId,
			@RequestBody() ReportRequest request) throws RemoteException, ServiceException {

		List<MetadataDTO> models = new ArrayList<>() ;
		for (String modelId : request.modelIds) {			
			models.add(repositoryService.getObjectByUUID(modelId));			
		}		
		facade.verifyReport(request.templateDTO, models);		
		return new ResponseEntity(HttpStatus.NO_CONTENT);		
	}
	
	
	/**
	 * Returns whether the report task with this UUID has report files.
	 */
	@RequestMapping(value = {
			"/projects/{projectId}/versions/{versionId}/reports/{reportId}/containsReportFiles" }, method = RequestMethod.GET)
	public ResponseEntity<Boolean> containsReportFiles(@PathVariable String reportId)
			throws RemoteException, ServiceException {
		
		boolean rtnVal = false;
		
		MetadataDTO reportTaskDTO = repositoryService.getObjectByUUID(reportId);
		rtnVal = modelManagementService.containsReportFiles(reportTaskDTO.getId());
		return new ResponseEntity(rtnVal, HttpStatus.OK);

	}
	
	
	
	
	/**
	 * Returns the SAS code stored with a report, at the version whose name comes from the
	 * version's UUID. The report id's type suffix is replaced by the code file, so
	 * "…/Score(ReportingTask)" becomes "…/Score/taskCode.sas(MMContent)". An id with neither
	 * suffix yields an empty content id.
	 */
	@RequestMapping(value = {
			"/projects/{projectId}/versions/{versionId}/reports/{reportId}/sascode" }, //
			method = RequestMethod.GET, produces = { "text/plain;charset=UTF-8" })
	public ResponseEntity<String> getReportSasCodeInStringForVersion(@PathVariable String versionId,
			@PathVariable String reportId )
			throws RemoteException, ServiceException {

		String sasCode = "";
		MetadataDTO versionDTO = repositoryService.getObjectByUUID(versionId);
		MetadataDTO reportDTO = repositoryService.getObjectByUUID(reportId);

		String dataSasId = "";

		if (reportDTO.getId().indexOf("(ReportingTask)") != -1) {
			dataSasId = reportDTO.getId().replace("(ReportingTask)", "/taskCode.sas(MMContent)");
		} else if (reportDTO.getId().indexOf("(AdHocReport)") != -1) {
			dataSasId = reportDTO.getId().replace("(AdHocReport)", "/taskCode.sas(MMContent)");
		}

		sasCode = contentService.getStringVersion(dataSasId, versionDTO.getName());
		return new ResponseEntity(sasCode, HttpStatus.OK);

	}
	
	/**
	 * Same as the SAS code handler, but reads "taskCode.log".
	 */
	@RequestMapping(value = {
			"/projects/{projectId}/versions/{versionId}/reports/{reportId}/saslog" }, //
			method = RequestMethod.GET, produces = { "text/plain;charset=UTF-8" })
	public ResponseEntity<String> getReportSasLogInStringForVersion(@PathVariable String versionId,
			@PathVariable String reportId )
			throws RemoteException, ServiceException {

		String saslog = "";
		MetadataDTO versionDTO = repositoryService.getObjectByUUID(versionId);
		MetadataDTO reportDTO = repositoryService.getObjectByUUID(reportId);

		String dataSasId = "";

		if (reportDTO.getId().indexOf("(ReportingTask)") != -1) {
			dataSasId = reportDTO.getId().replace("(ReportingTask)", "/taskCode.log(MMContent)");
		} else if (reportDTO.getId().indexOf("(AdHocReport)") != -1) {
			dataSasId = reportDTO.getId().replace("(AdHocReport)", "/taskCode.log(MMContent)");
		}

		saslog = contentService.getStringVersion(dataSasId, versionDTO.getName());
		return new ResponseEntity(saslog, HttpStatus.OK);

	}
	
	
	/**
	 * Creates and runs a reporting task in the version's report folder. Verification runs first,
	 * so an invalid request fails before anything is created. The body is the report UUID on
	 * success, or a message starting with "Exception" for a SAS error or a service failure; status
	 * is 201 whenever the method returns.
	 */
	@RequestMapping(value = { "/projects/{projectId}/versions/{versionId}/reports" }, //
			method = RequestMethod.POST, produces = { "text/plain;charset=UTF-8" })
	public ResponseEntity<String> createReport(@PathVariable String versionId,
			@RequestBody() ReportRequest request) throws RemoteException, ServiceException {
		
		List<MetadataDTO> models = new ArrayList<>() ;
		for (String modelId : request.modelIds) {			
			models.add(repositoryService.getObjectByUUID(modelId));			
		}
		
		facade.verifyReport(request.templateDTO, models);		
		
		String versionPath = repositoryService.getObjectByUUID(versionId).getSbipPath();

		List<String> modelIds = request.modelIds;
		List<MetadataDTO> metaModelDTOs = new ArrayList<MetadataDTO>();

		// Models are looked up again here, and null results are skipped.
		for (String modelId : modelIds) {
			MetadataDTO modelDTO = repositoryService.getObjectByUUID(modelId);
			if (modelDTO != null) {
				metaModelDTOs.add(modelDTO);
			}
		}

		String name = request.name;
		String desc = request.desc;
		ReportTemplateDTO templateDTO = request.templateDTO;
		String format = request.format;
		String style = request.style;
		List<ReportPropertyDTO> properties = request.properties;

		ExecutionLog executionResults = null;
		
		String message = "";
		try {
			MetadataDTO reportFold = versionService.getReportFolder(versionPath);
			ReportTemplate template = modelManagementService.getReportTemplate(templateDTO.name);

			List<String> formatList = new ArrayList<String>();
			// The task gets a list holding the single requested format.
			formatList.add(format);

			MetadataDTO reportTaskDto = repositoryService.createReportingTask(name, desc, reportFold.getId(), template,
					metaModelDTOs, formatList, style, getReportProperties(properties));
			// Runs the task at once; hasSASError decides between returning the UUID and returning
			// the log.
			executionResults = modelManagementService.executeReportingTask(reportTaskDto.getId());

			if (executionResults != null && !executionResults.hasSASError()) {
				message = reportTaskDto.getUuid();
			} else {
				message = "Exception SAS ERROR "+ executionResults.getLog() ;
			}

		} catch (RemoteException e) {
			e.printStackTrace();
			message = "Exception "+e.getMessage();
			
		} catch (ServiceException e) {
			// The root cause picks the message prefix: "Exception Report Exist", "Exception No
			// Permit", or plain "Exception".
			if (e.getRootException() instanceof ItemAlreadyExistsException)
				message = "Exception Report Exist "+e.getMessage();

			else if (e.getRootException() instanceof AuthorizationException)
				message = "Exception No Permit "+e.getMessage();

			else
				message = "Exception "+e.getMessage();

		}
		
		
		return new ResponseEntity<String>(message, HttpStatus.CREATED);

	}

	/**
	 * Creates a training summary report. The facade returns the report's path, which is resolved
	 * to the UUID returned as text.
	 */
	@RequestMapping(value = { "/projects/{projectId}/versions/{versionId}/trainSummaryReport" }, //
			method = RequestMethod.POST, produces = { "text/plain;charset=UTF-8" })
	public ResponseEntity<String> createTrainSummaryReport(@PathVariable String versionId,@RequestBody() TrainSummaryReport request) throws ServiceException, RemoteException  {
		
		String versionPath = repositoryService.getObjectByUUID(versionId).getSbipPath();

		String result = facade.createTrainSummaryReport(versionPath,request.selectColumns,request.name,request.desc,request.format,request.style,request.template,request.properties);
		
		MetadataDTO reportTaskDto=repositoryService.getObjectByPath(result);
		
		return new ResponseEntity<String>(reportTaskDto.getUuid(),HttpStatus.OK);
	}
	

	/**
	 * Creates an aggregated report definition from the body. When the service fails with a message
	 * naming ItemAlreadyExistsException, the map holds "log" = "ItemAlreadyExistsException"; other
	 * service failures leave the map empty. The reply is always 201.
	 */
	@RequestMapping(value = { "/projects/{projectId}/aggregatedReports" }, method = RequestMethod.POST)
	public ResponseEntity<Map<String, Object>> createAggregatedReport(@PathVariable String projectId,
			@RequestBody() AggregatedReportRequest request) throws RemoteException {

		Map<String, Object> result = new HashMap<String, Object>();
		try {
			result = facade.createAggregatedReportDefinition(request.getId(), request.getName(), request.getDesc(),
					request.getFormat(), request.getHeader(), request.getDocList());
		} catch (ServiceException e) {
			if (e.getMessage().indexOf("ItemAlreadyExistsException") != -1) {
				result.put("log", "ItemAlreadyExistsException");
			}

		}

		return new ResponseEntity(result, HttpStatus.CREATED);

	}
	
	
	/**
	 * The reportId goes to the project service as sent to load the report; the facade then builds
	 * its URL.
	 */
	@RequestMapping(value = { "/projects/{projectId}/aggregatedReports/{reportId}/url" }, //
			method = RequestMethod.GET, produces = { "text/plain;charset=UTF-8" })
	public ResponseEntity<String> getAggregatedReportURL(@PathVariable String reportId)
			throws RemoteException, ServiceException {

		AggregatedReportDTO aggregateReport = projectService.getAggregatedReport(reportId);
		String rtnval = facade.getAggregatedReportUrl(aggregateReport);
		return new ResponseEntity<String>(rtnval, HttpStatus.OK);

	}
	
	/**
	 * Creates and runs an ad hoc report from request.code in the version's report folder, without
	 * the verification step of createReport. Success also requires no workspace error. Messages
	 * use the same "Exception" prefixes, and status is 201.
	 */
	@RequestMapping(value = { "/projects/{projectId}/versions/{versionId}/reports/adhoc" }, //
			method = RequestMethod.POST, produces = { "text/plain;charset=UTF-8" })
	public ResponseEntity<String> createAdHocReport(@PathVariable String versionId,
			@RequestBody() ReportRequest request) throws RemoteException, ServiceException {
	
		String versionPath = repositoryService.getObjectByUUID(versionId).getSbipPath();

		
		ExecutionLog executionResults = null;
		
		String message = "";
		HttpStatus status = HttpStatus.CREATED;

		try {
			MetadataDTO reportFold = versionService.getReportFolder(versionPath);
			
			List<String> modelIds = request.modelIds;
			List<MetadataDTO> metaModelDTOs = new ArrayList<MetadataDTO>();

			for (String modelId : modelIds) {
				MetadataDTO modelDTO = repositoryService.getObjectByUUID(modelId);
				if (modelDTO != null) {
					metaModelDTOs.add(modelDTO);
				}
			}

			MetadataDTO adHocreportTaskDto = repositoryService.createAdHocReportingTask(request.name, request.desc, request.code, 
									metaModelDTOs, reportFold.getId());
			// run
			executionResults = modelManagementService.executeReportingTask(adHocreportTaskDto.getId());

			if (executionResults != null && !executionResults.hasSASError()
					&& !executionResults.hasWorkspaceError()) {
				message = adHocreportTaskDto.getUuid();
			} else {
				message = "Exception SAS ERROR "+ executionResults.getLog() ;
			}

		} catch (RemoteException e) {
			e.printStackTrace();
			message = "Exception "+e.getMessage();
			
		} catch (ServiceException e) {
			if (e.getRootException() instanceof ItemAlreadyExistsException)
				message = "Exception Report Exist "+e.getMessage();

			else if (e.getRootException() instanceof AuthorizationException)
				message = "Exception No Permit "+e.getMessage();

			else
				message = "Exception "+e.getMessage();

		}
		
		
		return new ResponseEntity<String>(message, status);
		
	}
	
	
	/**
	 * Runs an existing ad hoc report with new code and returns the facade's message as text.
	 */
	@RequestMapping(value = { "/projects/{projectId}/versions/{versionId}/reports/{reportId}/adhoc" }, //
			method = RequestMethod.PUT, produces = { "text/plain;charset=UTF-8" })
	public ResponseEntity<String> executeAdHocReport(@PathVariable String reportId,
			@RequestBody() ReportRequest request) throws RemoteException, ServiceException {

		String message = "";
		MetadataDTO reportDTO = repositoryService.getObjectByUUID(reportId);
		message = facade.executeAdHocReport(reportDTO.getId(),request.code);
				
		return new ResponseEntity<String>(message,HttpStatus.OK);
	}
	
	/**
	 * Returns the report templates available to the version's parent project. A null project id,
	 * or any service error, gives a null return.
	 */
	@RequestMapping(value = {"/projects/{projectId}/versions/{versionId}/reports/templates" },//
			method=RequestMethod.GET )
	public ResponseEntity<List<ReportTemplateDTO>> getReportTemplatesByVersionId(@PathVariable String versionId
			) throws RemoteException, ServiceException {
		
		String versionPath = repositoryService.getObjectByUUID(versionId).getSbipPath();
		List<ReportTemplateDTO> reportTemplateDTOList = new ArrayList<ReportTemplateDTO>();
		
		try {
			String projectId  = getVersionService().getParent(versionPath).getId();
			if(projectId == null)
				return null;
			List<ReportTemplate> reportTemplateList =  modelManagementService.getReportTemplatesByProjectId(projectId);
			ReportTemplateDTO reportTemplateDTO;
			for (ReportTemplate template :reportTemplateList) {
				if(template != null) {
					reportTemplateDTO = new ReportTemplateDTO(template);
					reportTemplateDTOList.add(reportTemplateDTO);
				}								
			}
		} catch (RemoteException e) {
			return null;
		} catch (ServiceException e) {
			return null;
		}
		
		return new ResponseEntity(reportTemplateDTOList,HttpStatus.OK);
	}
	
	/**
	 * Returns the project's retrain schedule as a summary.
	 */
	@RequestMapping(value = {"/projects/{projectId}/retrainSchedule" }, //
			method = RequestMethod.GET)
	public ResponseEntity<ScheduleSummaryVO> getRetrainScheduleProperties(@PathVariable String projectId)
			throws RemoteException, ServiceException {
		String path = repositoryService.getObjectByUUID(projectId).getSbipPath();
		Map<String, String> scheduleProps = retrainConfigService.getSchedulingProperties(path);
		ScheduleSummaryVO summaryVO = getScheduleSummary(scheduleProps);

		return new ResponseEntity(summaryVO, HttpStatus.OK);
	}
	
	/**
	 * Returns the retrain reports stored in the project's retrain folder.
	 */
	@RequestMapping(value = {"/projects/{projectId}/retrain/reports" }, //
			method = RequestMethod.GET)
	public ResponseEntity<List<ModelRetrainReportDTO>> getModelRetrainReports(@PathVariable String projectId)
			throws RemoteException, ItemAlreadyExistsException, ServiceException {
		String path = repositoryService.getObjectByUUID(projectId).getSbipPath();
		path = projectService.getRetrainFolder(path).getSbipPath();
		return new ResponseEntity<List<ModelRetrainReportDTO>>(retrainConfigService.getModelRetrainReports(path),HttpStatus.OK);
	}
	
	/**
	 * Returns the project's models, each as a map that includes whether it can be retrained.
	 */
	@RequestMapping(value = {"/projects/{projectId}/retrain/models" }, //
			method = RequestMethod.GET)
	public ResponseEntity<List<Map<String,String>>> retrieveAllModelsWithRetrainableMark(@PathVariable String projectId)
			throws RemoteException, ServiceException {
		String path = repositoryService.getObjectByUUID(projectId).getSbipPath();
		return new ResponseEntity<List<Map<String,String>>>(repositoryService.retrieveAllModelsWithRetrainableMark(path),HttpStatus.OK);
	}
	

	@RequestMapping(value = {"/retrain/reports/{id}" }, //
			method = RequestMethod.GET)
	public ResponseEntity<String> getRetrainReportURL(@PathVariable String id)
			throws RemoteException, ItemAlreadyExistsException, ServiceException {
		String path = repositoryService.getObjectByUUID(id).getSbipPath();
		return new ResponseEntity(retrainConfigService.getRetrainReportURL(path),HttpStatus.OK);
	}
	
	
	/**
	 * Writes the retrain SAS file into the project's retrain folder from the body, then returns
	 * the configuration read back by project path.
	 */
	@RequestMapping(value = {"/projects/{projectId}/retrain" }, //
			method = RequestMethod.POST)
	public ResponseEntity<ModelRetrainConfigDTO> createModelRetrainSasFile(@PathVariable String projectId, @RequestBody() ModelRetrainConfigDTO dto)
			throws RemoteException, ItemAlreadyExistsException, ServiceException {
		String path = repositoryService.getObjectByUUID(projectId).getSbipPath();
		String retrainPath = projectService.getRetrainFolder(path).getSbipPath();
		retrainConfigService.createModelRetrainSasFile(retrainPath, dto);
		return new ResponseEntity(retrainConfigService.getModelRetrainDTOByProjectId(path), HttpStatus.OK);
	}
	
	@RequestMapping(value = {"/projects/{projectId}/retrain" }, //
			method = RequestMethod.GET)
	public ResponseEntity<ModelRetrainConfigDTO> getModelRetrainDTOByProjectId(@PathVariable String projectId)
			throws RemoteException, ServiceException {
		String path = repositoryService.getObjectByUUID(projectId).getSbipPath();
		return new ResponseEntity(retrainConfigService.getModelRetrainDTOByProjectId(path), HttpStatus.OK);
	}
	
	/**
	 * Starts the retrain job. The service receives the retrain folder DTO, the project path, the
	 * report type and the validation flag.
	 */
	@RequestMapping(value = {"/projects/{projectId}/retrain/execution" }, //
			method = RequestMethod.POST)
	public ResponseEntity<MMJobStatusDTO> runModelRetrainJob(@PathVariable String projectId, @RequestBody() RetrainExecutionRequest request)
			throws RemoteException,ServiceException ,MMServiceException  {
		String path = repositoryService.getObjectByUUID(projectId).getSbipPath();
		MetadataDTO retrainDTO = projectService.getRetrainFolder(path);
		return new ResponseEntity(retrainConfigService.runModelRetrainJob(retrainDTO,path, request.reportType, request.doValidationCheck), HttpStatus.OK);
	}
	
	/**
	 * Creates a retrain schedule. Any failure from the service is logged and wrapped in
	 * ServiceException.
	 */
	@RequestMapping(value = {"/projects/{projectId}/retrainSchedule" }, //
			method = RequestMethod.POST)
	public ResponseEntity<ScheduleSummaryVO> createRetrainScheduler(@PathVariable String projectId, @RequestBody() ScheduleRequest request)
			throws RemoteException, ServiceException {
		
		String path = repositoryService.getObjectByUUID(projectId).getSbipPath();
		TriggerEventInfo triggerEvent = getTriggerEventInfoFromVO(request. scheduleVO);
		Map<String, String> scheduleProps = null;
		try {
			scheduleProps = retrainConfigService.createSchedule(path, request.schedulingServers.getPath(), request.schedulingServers.getSelectedSchedulingServer(), 
					request.schedulingServers.getSelectedBatchServer(), triggerEvent);
		} catch(Exception e) {
			logger.error(e);
			throw new ServiceException(e);
		}
		ScheduleSummaryVO summaryVO = getScheduleSummary(scheduleProps);

		return new ResponseEntity(summaryVO, HttpStatus.OK);
		
	}
	
	/**
	 * Deletes the project's retrain schedule; the reply is 204.
	 */
	@RequestMapping(value = {"/projects/{projectId}/retrainSchedule" }, //
			method = RequestMethod.DELETE)
	public ResponseEntity<Void> deleteSchedule(@PathVariable String projectId)
			throws RemoteException, ServiceException {
		String path = repositoryService.getObjectByUUID(projectId).getSbipPath();
		retrainConfigService.deleteSchedule(path);
		return new ResponseEntity<Void>(HttpStatus.NO_CONTENT);
	}
    
    
    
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
        // Runs dashboard indicators and reports with the request's style, run option and exclude
        // list, using the fixed locale "en_US".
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
        // A projectId containing a single or double quote is rejected before it reaches the
        // dashboard service.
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
        // Rewrites the project's dashboard indicator configuration. Indicator fields are checked
        // for "<script>" and double quotes. A statement script is then built that deletes the
        // project's rows from two tables and inserts one status row per selected indicator. The
        // report list is rebuilt and the DTO goes to the service.
        checkCrossSiteScript(configDTO);
        checkDoubleQuote(configDTO);
        if(projectId.contains("'") || projectId.contains("\"")){
            throw new RuntimeException("Invalid projectId.");
        }
        configDTO.setStrPath(configuration.getDashboardWorkDir());
        // escapeJava escapes backslashes, control characters and non-ASCII characters; quotes were
        // already rejected above.
        String projectIdEscape = StringEscapeUtils.escapeJava(projectId);
        StringBuilder sql = new StringBuilder();
        // The deletes always come first, so the inserts that follow replace the project's previous
        // definitions.
        sql.append("delete from DBRlib.mm_indicator_def where projectuuid=\"").append(projectIdEscape).
                append("\";\n");
        sql.append("delete from DBRlib.mm_proj_status_def where projectuuid=\"").append(projectIdEscape).
                append("\";\n");
        List<Map<String, Object>> indicators = configDTO.getIndicatorList();
        for(Map<String, Object> indicator: indicators) {
            // Indicators without the flag are skipped. equals(true) only matches a Boolean true,
            // so a string "true" does not count.
            if(indicator.get("category_status") == null) {
                continue;
            }
            if(indicator.get("category_status").equals(true)) {
                String indicatorName = quoteSqlString(indicator.get("indicator_name").toString());
                // Example: category_id 2 and indicator name KPI give: insert into
                // DBRlib.mm_proj_status_def set indicator_name = "KPI", projectuuid = "<project>",
                // category_id = 2;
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
                // Project-status rows use the literal "." in place of a category number.
                String categoryId = ".";
                sql.append("insert into DBRlib.mm_proj_status_def set indicator_name = \"").append(indicatorName).
                        append("\", projectuuid = \"").append(projectIdEscape).append("\", category_id = ").
                        append(categoryId).append(";\n");
            }
        }
        // The whole script reaches the service inside the DTO.
        configDTO.setStatusChangeSql(sql.toString());

        // set report names
        Map<String, Object> report4Map = getReportMap(1, "4.0", "Index of Project Reports", projectIdEscape);
        Map<String, Object> report6Map = getReportMap(1, "6.0", "Index of Time Period Reports", projectIdEscape);
        Map<String, Object> report1Map = getReportMap(3, "1.0", "KPI Trend Dashboard Report", projectIdEscape);
        Map<String, Object> report2Map = getReportMap(3, "2.0", "KPI Detail Report", projectIdEscape);
        Map<String, Object> report3Map = getReportMap(3, "3.0", "Monitoring Report", projectIdEscape);
        Map<String, Object> report5Map = getReportMap(3, "5.0", "KPI Dashboard Report", projectIdEscape);
        // Six default entries always come first: "4.0" and "6.0" with ACTION 1, then "1.0", "2.0",
        // "3.0" and "5.0" with ACTION 3.
        List<Map<String, Object>> reportMapList = Lists.newArrayList();
        reportMapList.add(report4Map);
        reportMapList.add(report6Map);
        reportMapList.add(report1Map);
        reportMapList.add(report2Map);
        reportMapList.add(report3Map);
        reportMapList.add(report5Map);

        List<Map<String, Object>> reportListRequest = configDTO.getReportList();
        // Each requested report with id "1.0", "2.0", "3.0" or "5.0" adds a second entry for that
        // id with ACTION 1. Other ids are dropped, and the request's own list is replaced.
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
        // Deletes the project's indicators after the same quote check; the reply is 204.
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
        // Applies the same quote check, then returns the facade's boolean.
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
        // Lists the indicators of all projects from the dashboard work directory.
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
    	
    	// A null model means nothing is published and 400 is returned.
    	MetadataDTO model = repositoryService.getObjectByUUID(modelId);
    	
    	MetadataDTO result = null;
    	
    	if (model != null) {
    		String modelPath = publishPath.substring(0, publishPath.lastIndexOf("(Folder)")) + "/" + model.getName() + "(MiningResults)";
    		result = modelManagementService.publish(model, modelPath);
    	}
    	
        // A null result from the service also gives 400; otherwise the reply is 201 with the
        // published object.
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
       	
    	// The object's SBIP id picks the filter: an id containing "(Version)" filters by version
    	// UUID, anything else by project UUID.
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
        	// A non-empty prefix is put in front of the published model name; for example, prefix
        	// "MM_" and name "tree" give "MM_tree".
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
        // The filter is set by version, using the model's own UUID.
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
        // allModels=true asks for champion and challenger models of every type; otherwise the
        // default list is used.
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
      // Tests the database connection described by the body. Failures propagate as exceptions.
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
            @RequestParam(value="metadataId", required=false) String metadataId)  throws ServiceException
    {
        metadataSBIPPath = urlDecode(metadataSBIPPath);
        metadataId = urlDecode(metadataId);
  	  	// Each model UUID is checked for "<script>" before verification.
  	  	for (PublishModelToDatabaseDTO model : models) {
  	  		checkCrossSiteScript(model.getModelUUID());
  	  	}
  	  	
        // The map has the key "success" and, when any duplicates exist, also "existed".
        Map<String, List<PublishModelToDatabaseDTO>> publishedModels = verifyMetadataPublish(models, metadataSBIPPath, metadataId);
  	  	ResponseEntity<Map<String, List<PublishModelToDatabaseDTO>>> response = new ResponseEntity(publishedModels, HttpStatus.OK);
  	  	
  	  	return response;
    }

    /**
     * verify whether the models can be published to metadata.
     *
     * @param models the models to publish
     * @param metadataSBIPPath the metadata path
     * @param metadataId the metadata id, used when there is no path
     * 
     * @return Map<String, List<PublishModelToDatabaseDTO>>
     */
    private Map<String, List<PublishModelToDatabaseDTO>> verifyMetadataPublish(List<PublishModelToDatabaseDTO> models, String metadataSBIPPath, String metadataId) {
        List<PublishModelToDatabaseDTO> duplicatedUUID = new ArrayList<>();
        List<PublishModelToDatabaseDTO> noDuplicatedName = new ArrayList<>();

        Map<String, List<PublishModelToDatabaseDTO>> publishedModels = new HashMap<>();

        try {
            // A non-empty metadataSBIPPath is used as given. Otherwise the id is looked up and its
            // trailing "(Folder)" is removed, so both forms end without that suffix.
            String sbipPath = "";
            if (metadataSBIPPath != null && metadataSBIPPath.length() > 0) {
            	sbipPath = metadataSBIPPath;
            } else {
            	sbipPath = getFolderPathByUid(metadataId);
            }

            for( int i = 0; i < models.size(); i++) {
                // Each model is checked by UUID inside the folder, with "(Folder)" appended again
                // to the path.
                boolean hasDup = modelManagementService.checkDuplicateMiningResult(sbipPath + "(Folder)", models.get(i).getModelUUID());
                if (hasDup) {
                    duplicatedUUID.add(models.get(i));
            	} else {
                    noDuplicatedName.add(models.get(i));
            	}
            }

            // With no duplicates, "success" holds the input list itself; otherwise it holds the
            // non-duplicate subset. For example, models A and B with B already present give
            // success=[A] and existed=[B].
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

        // Checks models against a metadata folder and publishes them when forcePublish is set.
        // Without forcePublish, models whose function name already exists are reported as
        // "existed", models whose UUID exists as "uuid existed", and nothing is published. A
        // missing folder gives "accessDeny" and an AuthorizationException gives
        // "AuthorizationException", both with 200.
        List<MetadataPublishResponseDTO> publishedModels = new ArrayList<>();
        try {
            String sbipPath = "";
            if (publishRequest.getMetadataPath() != null && publishRequest.getMetadataPath().length() > 0) {
            	sbipPath = publishRequest.getMetadataPath();
            } else {
            	sbipPath = getFolderPathByUid(publishRequest.getMetadataId());
            }

            // getFolderPathByUid returns null when the folder is missing or has no creation date;
            // all requested models are then reported as accessDeny.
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
                    // Name check: for example, folder "…/Models" and function "tree" probe
                    // "…/Models/tree(MiningResults)". An empty or nameless result means the name
                    // is free.
                    String modelSBIPPath = sbipPath + "/" + ((PublishModelToDatabaseDTO) publishRequest.getModels().get(i)).getFunctionName() + "(MiningResults)";
                    
                    MetadataDTO existedModel = repositoryService.getObjectByPath(modelSBIPPath);
                    if (existedModel == null || existedModel.getName() == null) {
                    	noDuplicatedName.add((PublishModelToDatabaseDTO) publishRequest.getModels().get(i));	
                    } else {
                    	duplicatedName.add((PublishModelToDatabaseDTO) publishRequest.getModels().get(i));
                    }
                    
            	}

                // Only models whose name is free are checked for duplicate UUIDs.
                verifiedModels = verifyMetadataPublish(noDuplicatedName, sbipPath, publishRequest.getMetadataId());
                
                List<PublishModelToDatabaseDTO> existingModels = verifiedModels.get("existed");
                
                if (existingModels != null) {
                	duplicatedUuid.addAll(existingModels);
                }

                verifiedModels.put("success", verifiedModels.get("success"));
            } else {
            	verifiedModels.put("success", publishRequest.getModels());
            }

            List<PublishModelToDatabaseDTO> publishableModels = verifiedModels.get("success");

            // Publishing happens only here, with the "success" list and the request's level.
            if (publishRequest.isForcePublish()) {
            	modelManagementService.publish(publishableModels, sbipPath, publishRequest.getLevel());
            }

            // With no duplicates, "success" lists every requested model; otherwise only those that
            // passed both checks.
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
        // Example: a"b becomes a""b.
        return value.replace("\"", "\"\"");
    }

    /**
     * Returns the value as a plain numeric SQL literal.
     */
    private static String toSqlNumber(String value) {
        try {
            // Example: " 2 " becomes "2", "2.50" stays "2.50", and "1E+2" becomes "100". A value
            // that is not a number throws "Invalid category_id.".
            return new BigDecimal(value.trim()).toPlainString();
        } catch (NumberFormatException e) {
            throw new RuntimeException("Invalid category_id.");
        }
    }

    // Publish models to database
    @RequestMapping(value = "/projects/{projectId}/publish",
            method = RequestMethod.POST,
            consumes = "application/sas.modelmanager.publish.database.request+json")
    public ResponseEntity<ResourceCollection<PublishModelToDatabaseDTO>> publishModelsToDatabase(
            @PathVariable("projectId") String projectUUID,
            @RequestBody DatabasePublishRequestDTO requestDto) {
        // Publishes models into a database and returns the models that failed, with 201. When the
        // request is not project-level, the parent path is a version path, and the project UUID
        // and path are derived from it. Published-model folders are created before publishing, as
        // EP or UDF subfolders depending on useEP.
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
                // Example: "…/Retail/1.0(Version)" becomes "…/Retail(Project)".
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
                    // For UDF publishing, the function name doubles as the UDF function name.
                    model.setUdfFunctionName(model.getFunctionName());
                }
                // for udf
                publishModels = projectService.createUdfPublishedModelSubFolder(publishModels, description, parentPath);
            }
            // publish models to database
            falutNames = modelManagementService.publishModelsToDatabase(projectUUID, publishModels, true, databaseType, dbParameters, useEP);
            // add model to the fault models list
            for (PublishModelToDatabaseDTO model : publishModels) {
                // Fault names match EP models exactly. For UDF, a fault name ending in the
                // function name matches, so "PFX_tree" matches "tree".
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
            // A remote failure reports every model as failed.
            logger.error(e);
            udfFaultNames = publishModels;
        } catch (ServiceException e) {
            // A service failure is reported as one pseudo-model whose UUID is "ServiceException"
            // and whose name is the message.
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
        // Publishes models to Hadoop and returns the models that failed, with 201. Auto-validation
        // needs a training table. When existing models may not be replaced, any name already
        // present in Hadoop aborts with a ServiceException before anything is created.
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
            // Here the path variable is the project UUID; its SBIP path anchors the
            // published-model folders.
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
                // Failed names are matched to models by exact function name.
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
        // Each model is reloaded by UUID, published, and reported with its name, a success flag
        // and its SAS log. A model whose status has errors does not stop the others.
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
        // Copies the configured database settings field by field into a response DTO.
        IndbInfoDTO dbConfig = modelManagementService.getDatabaseConfigurationInfo();
        IndbInfoResponseDTO responseConfig = new IndbInfoResponseDTO();
        responseConfig.setIndbMechanism(dbConfig.getIndbMechanism());
        responseConfig.setDatabaseType(dbConfig.getDatabaseType());
        responseConfig.setDatabaseName(dbConfig.getDatabaseName());
        responseConfig.setDatabaseServerName(dbConfig.getDatabaseServerName());
        responseConfig.setDatabaseUserId(dbConfig.getDatabaseUserId());
        responseConfig.setDatabaseServerUserId(dbConfig.getDatabaseServerUserId());
        responseConfig.setDatabaseSchema(dbConfig.getDatabaseSchema());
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
        // All four values are URL-decoded. projectId goes to the service as sent, without a path
        // lookup.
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
        // Deletes published models using the request's database settings; isVerbose is passed
        // through.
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
        // Checks function names against the database for EP publishing. The request's connection
        // values overwrite those in dbInfo. Unless replacement is allowed, models whose names the
        // service reports come back as existModels. Errors are reported in result, and status is
        // 201.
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
                // Each reported name marks the first model with that function name.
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
        // Checks UDF function names. The service returns a map whose keys describe the outcome: a
        // connection error, a comma-separated list of duplicate names, or no entries for success.
        // Any throwable is turned into a database error type and message, and status is always
        // 201.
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
                // Duplicates match models case-insensitively; for example, "TREE,Reg" marks models
                // named "tree" and "reg".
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
            // The cause picks the error type: a missing JDBC driver has its own key, while an
            // unknown host and all other causes share the connection-error key.
            Throwable cause = e.getCause();
            if (cause instanceof JDBCDriverException) {
                response.setDbErrorType("publish.model.to.database.without.jdbc.driver.error");
                details = e.getMessage();
                response.setDbErrorMessage(details);
            } else if (cause instanceof UnknownHostException) {
                response.setDbErrorType("publish_udf_msg_db_connection_error.fmt");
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

    /**
     * Returns null when the task has no scheduling properties; deleteScoringTest tests for that
     * before removing a schedule.
     */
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
        // Registers the external risk models found at the decoded modelPath into the folder with
        // this UUID.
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

        // Stores the first uploaded file, under its original name, in the version's resource
        // folder.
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

        // Imports the first uploaded file as an analytic store model into the version, identified
        // by the version's entity key.
        versionId = this.urlDecode(versionId);
        modelName = this.urlDecode(modelName);
        MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
        Set<String> keys = multipartRequest.getFileMap().keySet();
        String entityKey = repositoryService.getObjectByUUID(versionId).getEntityKey();
        byte[] bytes = IOUtils.toByteArray(multipartRequest.getFile(keys.iterator().next()).getInputStream());
        return new ResponseEntity<MetadataDTO>(repositoryService.addAStore(bytes, entityKey, modelName, "", null, null), HttpStatus.OK);
    }

	/**
	 * Add model from uploaded files
	 */
	@RequestMapping(value = "/models/local", method = RequestMethod.POST,
			consumes = "multipart/form-data", produces = "text/plain;charset=UTF-8")
	public ResponseEntity<String> addModel(@RequestParam String templateName, @RequestParam String parentId,
											  @RequestParam String name, @RequestParam String desc,
											  @RequestParam(required = false) String props,
											  HttpServletRequest request) throws ServiceException, IOException {

		// Adds a model from uploaded files using a model template. Each file part is matched by
		// name to a file descriptor of the template, props supplies extra properties, and the
		// facade creates the model in the version's model folder.
		templateName = urlDecode(templateName);
		name = urlDecode(name);
		desc = urlDecode(desc);
		ModelTemplate template = templateManager.getModelTemplate(templateName);
		String path = repositoryService.getObjectByUUID(parentId).getSbipPath();
		String modelFolderSbipPath = versionService.getModelFolder(path).getSbipPath();
		// StringUtils.split treats each character of "|$|" as a separator and merges runs of them,
		// so "A=1|$|B=2" yields "A=1" and "B=2". A null props gives null and an empty map.
		String[] pairs = StringUtils.split(props, "|$|");
		Map<String, String> map = Maps.newHashMap();
		if (pairs != null) {
			for (String pair : pairs) {
				// Each pair needs an "="; "K=a=b" stores K -> a, dropping the text after the
				// second "=".
				map.put(pair.split("=")[0], pair.split("=")[1]);
			}
		}

		List<FileDescriptor> fileDescriptors = template.getAllFileList();
		MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
		Set<String> keys = multipartRequest.getFileMap().keySet();
		List<FileAndBytesWrapper> files = Lists.newArrayList();

		// A file part whose name matches no descriptor is still added, with both of its fields
		// left null.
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

		// Imports an uploaded PMML model (.xml or .pmml) or SPK model into the version with this
		// UUID. Inputs are bounded first: a value over 300 characters, an all-digit value over 10
		// characters, or a model name holding a listed special character gives 400.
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
			// Example: "12345678901" (11 digits) is rejected, "1234567890" is accepted, and
			// "abc1234567890" is not all digits, so it passes.
			if (StringUtils.isNumeric(versionId) && versionId.length() > 10) {
				return new ResponseEntity(HttpStatus.BAD_REQUEST);
			}
			// Spaces, hyphens, dots and underscores are allowed; names such as "a/b" or "x;y" give
			// 400.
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

			// The same length and digit checks apply to every value of the "_charset_",
			// "files-data" and "files[]" parameters, when present.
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

			// Only the first uploaded file is imported, and the extension of its original name
			// picks the importer.
			Set<String> keys = multipartRequest.getFileMap().keySet();
			String fileName = multipartRequest.getFile(keys.iterator().next()).getOriginalFilename();
			String versionSbip = repositoryService.getObjectByUUID(versionId).getSbipPath();

			byte[] bytes = IOUtils.toByteArray(multipartRequest.getFile(keys.iterator().next()).getInputStream());

			if (fileName.endsWith(".xml") || fileName.endsWith(".pmml")) {

				try {
					String modelFolderSbipPath = versionService.getModelFolder(versionSbip).getSbipPath();
					modelManagementService.addPMMLModel(modelFolderSbipPath, bytes, newModelName,
							hostnameWithPath);

					// After a PMML import, the model is found by exact name among the version's
					// models. If none matches, the empty MetadataDTO is returned.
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
				// SPK import passes an empty property map.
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
		// Replaces a model's files from a multipart request. Each part is matched by name to a
		// file descriptor of the model's template, and the facade then updates the model.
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
			// --retry runs before the check, so the update is tried up to 11 times with 10 pauses
			// of 5 seconds (about 50 seconds of waiting) before the last error is rethrown.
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

		// Imports a model from the metadata server path into the version with this UUID. Success
		// gives "success". Failures give text starting with "Exception", adding "Model Exist" or
		// "No Permit" when the root cause says so. Status is 201 in every case.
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

		// Deletes a model. Its relationships are removed, a challenger is unset from its project,
		// and then its metadata is deleted. An object that is not a model is left alone and null
		// is returned.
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
			// The project id from the model DTO goes to setChallengerModels as given.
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
				// A WebDAV 403 cause becomes an AuthorizationException with a localized message
				// naming the model; other failures are rethrown unchanged.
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

		// Creates a model version through the DAO and records the change in version count; for
		// example, a model with 2 versions records 2 to 3. A model without a version list counts
		// as 0.
		ModelDTO model = getModelByUUID(modelId);
		int versionSize = 0;
		if(model.getVersions() != null) {
			versionSize = model.getVersions().size();
		}
		ModelVersionDTO modelVersion = modelDAO.createModelVersion(modelId, model, versionDesc);
		modelService.recorderChangedModelVersion((String)versionDesc.objectSK, versionSize, versionSize + 1);
		return new ResponseEntity(modelVersion, HttpStatus.CREATED);
	}
	
	/**
	 * Public shortcut to the model service lookup, also used by channel publishing and model
	 * deletion.
	 */
	public ModelDTO getModelByUUID(String uuid) throws RemoteException, ServiceException {
		return getModelService().getModelByUUID(uuid);
	}
	
	@RequestMapping(value = "/files/{fileName}/content", method = RequestMethod.GET,
			produces = "text/plain")
	public ResponseEntity<String> getTextFileAsString(@RequestParam String parentId, @PathVariable String fileName) throws RemoteException, ServiceException {
		// Reads a text file by name from the folder with this UUID. Both values are decoded, and
		// file or encoding failures become a RemoteException naming the path.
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

		// Overwrites the content at the decoded path with the plain-text body.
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
		// Combines the available channels and the project's publishable models into one DTO.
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
		// Creates a SAS table in a library from column maps; only map entries become variables.
		// Missing keys turn into the text "null" through String.valueOf. "NUM" gives type "N",
		// "CHAR" gives "C", and other types leave the type unset. Service failures are rethrown as
		// RemoteException carrying the message.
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

	@RequestMapping ( value = "/versions/{versionId}/performanceData", method = RequestMethod.GET )
	public ResponseEntity<DatasetDTO> getPerformanceData (
		@PathVariable 
		String versionId,
		@RequestParam(value = "dataset", required = true) 
		String uri,
		@RequestParam ( value = "startRow", required = false, defaultValue = "0" ) 
		int startRow,
		@RequestParam(value = "rowCount", required = false, defaultValue = "-1")
		int rowCount, 
		@RequestParam ( value = "dataVersion", required = false, defaultValue = "" ) 
		String version,
		@RequestParam ( value = "championOnly", required = false, defaultValue = "true" ) 
		boolean championOnly ) throws RemoteException, ServiceException, SQLException
	{
		// Reads performance data stored with a version. The dataset and data version are decoded
		// and must not contain a ".." path segment. The dataset name is then mapped to a content
		// id inside the version's Resources folder.
		uri = urlDecode ( uri );
		version = urlDecode ( version );
		if ( hasParentSegment ( uri ) ) {
			throw new ServiceException ( "Dataset value is invalid." );
		}
		if ( hasParentSegment ( version ) ) {
			throw new ServiceException ( "Data version value is invalid." );
		}
		DatasetDTO dataset = new DatasetDTO ();
		String versionPath = this.getSbipPathfromUUID ( versionId );
		// Example: "…/Retail/1.0(Version)" with dataset "perfdata" gives
		// "…/Retail/1.0/Resources/perfdata.sas7bdat(MMContent)".
		String contentId = versionPath.replace ( "(Version)", "/Resources/" + uri + ".sas7bdat(MMContent)" );

		// rowCount -1 means all rows. 0 and values below -1 are rejected, as is a negative
		// startRow.
		if ( rowCount == 0 || rowCount < -1 ) {
			throw new ServiceException ( "Row count value is invalid." );
		} else {
			if ( startRow < 0 ) {
				throw new ServiceException ( "Start row value is invalid" );
			}

			// A given data version reads the versioned copy; otherwise a positive rowCount reads a
			// page starting at startRow.
			if ( version != null && version.length () > 0 ) {
				dataset = this.fetchDataVersionInRows ( contentId, startRow, rowCount, version );
			} else {
				
				if (rowCount != -1){
					dataset = this.fetchDataInRows ( contentId, startRow, rowCount );
				} else{
					// Reading all rows opens the dataset and reads it whole; championOnly adds the
					// where clause model_flg='0'.
					ResultsetInfo rsinfo = null;
					rsinfo = modelManagementService.openSasDataset ( contentId );
					String libraryStatement = rsinfo.getLibrefStatement ();
					String fullTableName = rsinfo.getLibrefMemeber ();
					if ( championOnly ) {
						dataset = modelManagementService.readLocalSasDataset ( fullTableName, libraryStatement, "model_flg='0'", 0, 0, false );
					} else {
						dataset = modelManagementService.readLocalSasDataset ( fullTableName, libraryStatement, null, 0, 0, false );
					}
				}
			}

			return new ResponseEntity<DatasetDTO> ( dataset, HttpStatus.OK );
		}
	}

	/**
	 * Returns true when any segment between "/" or "\" is ".." after trimming. For example,
	 * "a/../b" and "a\ .. " give true, while "a/..b" and "a/b.." give false. null gives false.
	 */
	private static boolean hasParentSegment ( String value )
	{
		if ( value == null ) {
			return false;
		}
		// The -1 limit keeps trailing empty segments, so a value ending in a separator is still
		// fully scanned.
		for ( String segment : value.split ( "[/\\\\]", -1 ) ) {
			if ( segment.trim ().equals ( ".." ) ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads rows either from a physical table or from a stored SAS dataset, depending on whether
	 * the content id names a .sas7bdat content item.
	 */
	private DatasetDTO fetchDataInRows ( String contentId, int anchor, int countOfRow ) throws RemoteException, ServiceException, SQLException
	{
		DatasetDTO dataset = new DatasetDTO ();
		ResultsetInfo rsinfo = null;
		String libraryStatement;
		String fullTableName;
		// Ids without ".sas7bdat(MMContent)" or ".sas7bdat(Content)" are treated as physical
		// tables.
		if ( contentId.indexOf ( ".sas7bdat(MMContent)" ) == -1 && contentId.indexOf ( ".sas7bdat(Content)" ) == -1 ) {
			rsinfo = modelManagementService.getPhysicalTableData ( contentId );
			libraryStatement = rsinfo.getLibrefStatement ();
			fullTableName = rsinfo.getLibrefMemeber ();
		} else {
			rsinfo = modelManagementService.openSasDataset ( contentId );
			libraryStatement = rsinfo.getLibrefStatement ();
			fullTableName = rsinfo.getLibrefMemeber ();
		}

		dataset = modelManagementService.readLocalSasDataset ( fullTableName, libraryStatement, null, anchor, countOfRow, true );

		return dataset;
	}

	/**
	 * Like fetchDataInRows, except that a stored dataset is read from its "_versions_" copy.
	 */
	private DatasetDTO fetchDataVersionInRows ( String contentId, int anchor, int countOfRow, String version ) throws RemoteException, ServiceException,
		SQLException
	{
		DatasetDTO dataset = new DatasetDTO ();
		ResultsetInfo rsinfo = null;
		String libraryStatement;
		String fullTableName;
		if ( contentId.indexOf ( ".sas7bdat(MMContent)" ) == -1 && contentId.indexOf ( ".sas7bdat(Content)" ) == -1 ) {
			rsinfo = modelManagementService.getPhysicalTableData ( contentId );
			libraryStatement = rsinfo.getLibrefStatement ();
			fullTableName = rsinfo.getLibrefMemeber ();
		} else {
			// Example: "…/Resources/perf.sas7bdat(MMContent)" and version "2" give
			// "…/Resources/_versions_/2/perf.sas7bdat(MMContent)"; fileId keeps its leading "/".
			String basePath = contentId.substring ( 0, contentId.lastIndexOf ( '/' ) );
			String fileId = contentId.substring ( contentId.lastIndexOf ( '/' ) );
			String versionedContentId = basePath + "/_versions_/" + version + fileId;

			rsinfo = modelManagementService.openSasDataset ( versionedContentId );
			libraryStatement = rsinfo.getLibrefStatement ();
			fullTableName = rsinfo.getLibrefMemeber ();
		}

		dataset = modelManagementService.readLocalSasDataset ( fullTableName, libraryStatement, null, anchor, countOfRow, true );

		return dataset;
	}

	/**
	 * Retrieves the performance monitor task of the specified project, together with the
	 * existing performance datasets of its models.
	 */
	@RequestMapping ( value = "/projects/{projectId}/performanceTasks", method = RequestMethod.GET )
	public ResponseEntity<PerformanceMonitorTaskDTO> getPerformanceMonitorTaskDTOFromVersion ( @PathVariable ( "projectId" )String projectId ) throws RemoteException, ServiceException {
		PerformanceMonitorTaskDTO rtnVal = new PerformanceMonitorTaskDTO ();
		ProjectDTO projectMetadata = projectService.getProjectDTOByProjectUUID ( projectId );
		// The performance folder is looked up by the project's SBIP id from the project DTO.
		String performanceNodeId = projectService.getPerformanceMonitorFolder ( projectMetadata.getId () ).getId ();
		rtnVal = performanceMonitorTaskService.getPerformanceMonitorTaskDTO ( performanceNodeId );
		ArrayList<String> modelUUIDs = new ArrayList<String> ();
		if ( rtnVal.models != null ) {
			for ( PublishModelToDatabaseDTO model : rtnVal.models ) {
				modelUUIDs.add ( model.getModelUUID () );
			}
		}
		Map<String, PMDataDTO> existingDatasets = new HashMap<String, PMDataDTO> ();
		// Dataset information is only requested when the task lists models; otherwise
		// existingDatasets stays an empty map.
		if ( modelUUIDs.size () > 0 ) {
			existingDatasets = performanceMonitorTaskService.getDataInfo ( performanceNodeId, modelUUIDs );
		}
		rtnVal.existingDatasets = existingDatasets;
		return new ResponseEntity<PerformanceMonitorTaskDTO> ( rtnVal, HttpStatus.OK );
	}

	/**
	 * Retrieves the performance metadata for a specified version.
	 */
	@RequestMapping ( value = "/versions/{versionId}/performanceMetadata", method = RequestMethod.GET )
	public ResponseEntity<PerformanceDataDTO> getPerformanceDataDTOFromVersion ( @PathVariable ( "versionId" )String versionId ) throws RemoteException, ServiceException {
		String versionPath = this.getSbipPathfromUUID ( versionId );
		return new ResponseEntity<PerformanceDataDTO> ( this.getVersionService ().getPerformanceDataDTO ( versionPath ), HttpStatus.OK );
	}

	/**
	 * Retrieves the performance metadata for the specified project.
	 */
	@RequestMapping ( value = "/projects/{projectId}/performanceMetadata", method = RequestMethod.GET )
	public ResponseEntity<PerformanceDataDTO> getPerformanceDataDTOFromProject ( @PathVariable ( "projectId" )String projectId ) throws RemoteException, ServiceException {
		String projectPath = this.getSbipPathfromUUID ( projectId );
		return new ResponseEntity<PerformanceDataDTO> ( projectService.getPerformanceDataDTO ( projectPath ), HttpStatus.OK );
	}

	/**
	 * Retrieve project champion model info from project
	 */
	@RequestMapping ( value = "/projects/{projectId}/projectChampionModelInfo", method = RequestMethod.GET )
	public ResponseEntity<ChampionInfoDTO> getProjectChampionModelInfoFromProject ( @PathVariable ( "projectId" )String projectId ) throws RemoteException, ServiceException
	{
		String projectPath = this.getSbipPathfromUUID ( projectId );
		ChampionInfoDTO championInfoDTO = facade.getProjectChampionModelInfoFromProject ( projectPath );
		return new ResponseEntity<ChampionInfoDTO> ( championInfoDTO, HttpStatus.OK );
	}

	/**
	 * Builds ModelDTOs by hand from every DAO record. id and uuid both receive the record's GUID,
	 * and the creation date is set to the current time rather than read from the record.
	 */
	private List<ModelDTO> getAllModels () throws ServiceException
	{
		List<ModelDavObject> models = modelDAO.findAll ();
		List<ModelDTO> modelDTOs = new ArrayList<ModelDTO> ();
		for ( ModelDavObject rawModel : models ) {
			ModelDTO modelDTO = new ModelDTO ();
			try {
				modelDTO.setName ( rawModel.getName () );
				modelDTO.setId ( rawModel.getGuid () );
				modelDTO.setDescription ( rawModel.getDescription () );
				modelDTO.setSmmPath ( rawModel.getSmmPath () );
				modelDTO.setType ( rawModel.getType () );
				modelDTO.setUuid ( rawModel.getGuid () );
				modelDTO.algorithm = rawModel.getAlgorithm ();
				modelDTO.copiedFrom = rawModel.getCopiedFrom ();
				modelDTO.setCreationDate ( new Date () );
				modelDTO.expirationDate = rawModel.getExpirationDate ();
				modelDTO.setModificationDate ( rawModel.getModificationDate () );
				modelDTO.function = rawModel.getFunction ();
				modelDTO.lastPublished = rawModel.getLastPublished ();
				modelDTO.modeler = rawModel.getModeler ();
				modelDTO.modelLabel = rawModel.getModelLabel ();
				modelDTO.performanceTable = rawModel.getPerformanceTable ();
				modelDTO.projectId = rawModel.getProjectId ();
				modelDTO.projectName = rawModel.getProjectName ();
				modelDTO.projectUUID = rawModel.getProjectUUID ();
				modelDTO.scoreCodeType = rawModel.getScoreCodeType ();
				modelDTO.scoringTaskInputTable = rawModel.getScoringTaskInputTable ();
				modelDTO.scoringTaskOutputTable = rawModel.getScoringTaskOutputTable ();
				modelDTO.targetVariable = rawModel.getTargetVariable ();
				modelDTO.templateName = rawModel.getTemplateName ();
				modelDTO.tool = rawModel.getTool ();
				modelDTO.trainTable = rawModel.getTrainTable ();
				modelDTO.versionName = rawModel.getVersionName ();
				modelDTO.userProperties = new ArrayList<UserPropertyDTO> ();
				// User properties are copied with their types. Types are matched by key, and the
				// last match wins.
				if ( rawModel.getUserProperties () != null ) {
					for ( UserPropertyDTO rawUserProp : rawModel.getUserProperties () ) {
						UserPropertyDTO userProp = new UserPropertyDTO ();
						userProp.key = rawUserProp.key;
						userProp.value = rawUserProp.value;
						if ( rawModel.getUserPropertyTypes () != null ) {
							for ( UserPropertyDTO rawUserType : rawModel.getUserPropertyTypes () ) {
								if ( rawUserType.key.equals ( userProp.key ) ) {
									userProp.type = rawUserType.value;
								}
							}
						}
						modelDTO.userProperties.add ( userProp );
					}
				}
				ArrayList<Variable> inputVars = new ArrayList<Variable> ();
				if ( rawModel.getModelInput () != null ) {
					for ( UserPropertyDTO rawInputVarDesc : rawModel.getModelInput () ) {
						int index = -1;
						// find index of variable in model from key
						String key = rawInputVarDesc.key;
						if ( key.contains ( "order" ) ) {
							// A key "order3_AGE" gives index 3 and name "AGE"; the digits lie
							// between "order" and the first "_".
							index = Integer.valueOf ( key.substring ( "order".length (), key.indexOf ( '_' ) ) );
							key = key.substring ( key.indexOf ( '_' ) + 1 );
						}
						// split remaining variable attributes from value
						String varinfo[] = rawInputVarDesc.getValue ().split ( "\\|\\$", -2 );
						// convert name
						key = Variable.antiMapSpecial ( key );
						// create input variable based on tokens
						Variable inputVar = null;
						// Values are split on "|$" with a negative limit, which keeps trailing
						// empty tokens. Five or more tokens use the six-argument constructor and
						// fewer use the five-argument one; fewer than four tokens throw.
						if ( varinfo.length >= 5 ) {
							inputVar = new Variable ( key, varinfo[0], varinfo[1], varinfo[2], varinfo[3], varinfo[4] );
						} else {
							inputVar = new Variable ( key, varinfo[0], varinfo[1], varinfo[2], varinfo[3] );
						}
						// add to arrayList
						if ( index != -1 && index <= inputVars.size () ) {
							// An index within the current size inserts the variable there and
							// shifts later entries; a larger index, or none, appends. For example,
							// with 2 variables, index 1 inserts in the middle and index 5 appends.
							inputVars.add ( index, inputVar );
						} else {
							inputVars.add ( inputVar );
						}
					}
				}
				modelDTO.modelInput = inputVars.toArray ( new Variable[0] );
				modelDTO.keywords = new ArrayList<String> ();
				if ( rawModel.getKeywords () != null ) {
					for ( String keyword : rawModel.getKeywords () ) {
						modelDTO.keywords.add ( keyword );
					}
				}
			} catch ( Exception e ) {
				e.printStackTrace ();
			}
			modelDTOs.add ( modelDTO );
		}
		return modelDTOs;
	}

	/**
	 * Reads the input and output table names, libraries and metadata-server flags from the task's
	 * properties. It uses them to fill the project's scoring input and output variables, then adds
	 * the model-to-project variable map.
	 */
	public ScoringTaskDTO getProjectScoringOutputVars ( ScoringTaskDTO dto ) throws Exception
	{
		String outputTableName = "";
		String libraryName = "";
		Boolean isMetadataServer = false;
		String inputTableName = "";
		String inputlibraryName = "";
		Boolean inputisMetadataServer = false;
		List<PropertiesDTO> properties = dto.properties;
		for ( PropertiesDTO value : properties ) {
			if ( value.key.equals ( "OutputDSName" ) ) {
				outputTableName = (String)value.value;
			} else if ( value.key.equals ( "OutputDSLibraryName" ) ) {
				libraryName = (String)value.value;
			} else if ( value.key.equals ( "OutputDSFromMetadataServer" ) ) {
				isMetadataServer = (Boolean)value.value;
			} else if ( value.key.equals ( "InputDSName" ) ) {
				inputTableName = (String)value.value;
			} else if ( value.key.equals ( "InputDSLibraryName" ) ) {
				inputlibraryName = (String)value.value;
			} else if ( value.key.equals ( "InputDSFromMetadataServer" ) ) {
				inputisMetadataServer = (Boolean)value.value;
			}
		}
		// Tables not taken from the metadata server get the ":sas-library" suffix; for example,
		// library "WORK" and table "OUT" give "WORK.OUT:sas-library", while a metadata table stays
		// "WORK.OUT".
		String outputDS = !isMetadataServer ? libraryName + "." + outputTableName + ":sas-library" : libraryName + "." + outputTableName;
		String inputDS = !inputisMetadataServer ? inputlibraryName + "." + inputTableName + ":sas-library" : inputlibraryName + "." + inputTableName;
		Variable[] outputVar = getProjectScoringOutputVars ( outputDS );
		dto.projScoringOutputVariables = new ArrayList<Variable> ();
		for ( Variable var : outputVar ) {
			dto.projScoringOutputVariables.add ( var );
		}

		Variable[] inputVar = getProjectScoringOutputVars ( inputDS );
		dto.projScoringInputVariables = new ArrayList<Variable> ();
		for ( Variable var : inputVar ) {
			dto.projScoringInputVariables.add ( var );
		}
		// The variable map is looked up by the model's SBIP id.
		Map<String, String> mapVars = getModelService ().getModelProjectVarMap ( dto.model.getId () );
		dto.modelProjMapVariables.putAll ( mapVars );
		return dto;
	}

	/**
	 * Turns the columns of the given data source id into Variables, with each length as text.
	 */
	private Variable[] getProjectScoringOutputVars ( String id ) throws Exception
	{
		Map<String, ColumnDTO> columns = modelManagementService.getColumns ( id );
		List<Variable> vars = new ArrayList<Variable> ();
		Iterator<?> iter = columns.keySet ().iterator ();
		while ( iter.hasNext () ) {
			ColumnDTO column = columns.get ( iter.next () );
			Variable var = new Variable ();
			var.setName ( column.getName () );
			var.setLength ( Integer.toString ( column.getSasColumnLen () ) );
			var.setType ( column.getSasColumnType () );
			var.setDescription ( column.getDescription () );
			vars.add ( var );
		}
		return vars.toArray ( new Variable[vars.size ()] );
	}

	/**
	 * Loads the project's versions in common form and marks each one with isChampion,
	 * approvalState, instanceStatus and instanceType.
	 */
	private List<com.ralnoro.dcm.versions.dto.VersionDTO> loadVersionsByProjectID ( String projectID )
		throws ServiceException, RemoteException
	{
		ProjectDTO project = projectService.getProjectDTOByProjectId ( projectID );
		// Passing the ProjectDTO also stores the model-manager versions on it.
		List<com.ralnoro.dcm.versions.dto.VersionDTO> versions = getVersions ( project, "MM_PROJECT" );
		for ( com.ralnoro.dcm.versions.dto.VersionDTO version : versions ) {
			VersionDTO mmVersion = (VersionDTO)version.customAttributes.get ( "mmVersion" );
			// A version is the champion version when its champion model id equals the project's
			// champion model UUID.
			if ( mmVersion.getChampionModelId () != null &&
				mmVersion.getChampionModelId ().equals ( project.getChampionModelUuid () ) ) {
				version.customAttributes.put ( "isChampion", Boolean.TRUE );
			} else {
				version.customAttributes.put ( "isChampion", Boolean.FALSE );
			}
			InstanceInformationDTO workflowInfo = dcmWorkflowFacade
				.getActiveInstanceInformationForObjectVersion ( project.getUuid (), mmVersion.getUuid (),
					"MM_PROJECT" );
			if ( workflowInfo != null ) {
				if ( workflowInfo.getActiveStates () != null && workflowInfo.getActiveStates ().size () > 0 ) {
					boolean isApproved = false;
					// approvalState is "APPROVED" only when some state is both active and named
					// APPROVED; otherwise it is empty.
					for ( WorkflowObjectStateDTO activeState : workflowInfo.getActiveStates () ) {
						if ( activeState.getStateActive () && activeState.getObjectState ().equals ( "APPROVED" ) ) {
							isApproved = true;
							break;
						}
					}
					if ( isApproved ) {
						version.customAttributes.put ( "approvalState", "APPROVED" );
					} else {
						version.customAttributes.put ( "approvalState", "" );
					}
				} else {
					version.customAttributes.put ( "approvalState", "" );
				}
				version.customAttributes.put ( "instanceStatus", workflowInfo.getStatus () );
				version.customAttributes.put ( "instanceType", workflowInfo.getInstanceType () );
			} else {
				// Without an active workflow instance, all three workflow attributes are empty
				// strings.
				version.customAttributes.put ( "approvalState", "" );
				version.customAttributes.put ( "instanceStatus", "" );
				version.customAttributes.put ( "instanceType", "" );
			}
		}
		return versions;
	}

	/**
	 * Creates a version directly through the repository service and returns it as a VersionDTO.
	 */
	private VersionDTO createProjectVersion ( VersionDTO versionDesc, String projectId ) throws RemoteException, ServiceException
	{
		VersionInterface version = repositoryService.createVersionInterface ( versionDesc.getName (), versionDesc
			.getDescription (), projectId );
		VersionDTO rtnVersion = new VersionDTO ();
		VersionDelegate.fillInDTO ( version, rtnVersion );
		return rtnVersion;
	}

	/**
	 * Serves the project's versions in common form to clients that ask for the common version
	 * media type. The path UUID goes straight to getVersions as a String.
	 */
	@RequestMapping ( value = "/projects/{projectId}/versions", method = RequestMethod.GET, produces = "application/vnd.sas.modelmanager.common.version+json" )
	public ResponseEntity<ResourceCollection<com.ralnoro.dcm.versions.dto.VersionDTO>> getCommonVersions ( @PathVariable ( "projectId" )String projectId )
	{
		List<com.ralnoro.dcm.versions.dto.VersionDTO> versions = getVersions ( projectId, "MM_PROJECT" );
		ResourceCollection<com.ralnoro.dcm.versions.dto.VersionDTO> rc = new ResourceCollection<com.ralnoro.dcm.versions.dto.VersionDTO> ( versions, null, null, (long)versions.size (), null, null );

		return new ResponseEntity<ResourceCollection<com.ralnoro.dcm.versions.dto.VersionDTO>> ( rc, HttpStatus.CREATED );
	}

	/**
	 * Returns the workflow instances of all projects found in the specified folder or any sub-folders.
	 * 
	 * @param folderUuid uuid of the given folder
	 * @return List of workflows.
	 */
	@RequestMapping ( value = "/folders/{folderId}/workflows", method = RequestMethod.GET )
	public ResponseEntity<ResourceCollection<InstanceInformationDTO>> getWorkflowsForSubItems ( @PathVariable ( "folderId" )String folderUuid ) throws RemoteException, ServiceException {
		// Collects the workflow instances of every project whose SMM path starts with the folder's
		// path.
		MetadataDTO metaObject = repositoryService.getObjectByUUID ( folderUuid );
		String folderId = metaObject.getId ();
		List<ProjectDTO> projList = repositoryService.getAllProjectsBriefDTO ();
		List<InstanceInformationDTO> metaList = new ArrayList<InstanceInformationDTO> ();
		String folderPath = folderId.substring ( folderId.indexOf ( "//" ), folderId.indexOf ( "(ModelGroup)" ) );
		for ( ProjectDTO proj : projList ) {
			if ( proj.getSmmPath ().startsWith ( folderPath ) ) {
				List<InstanceInformationDTO> instanceInfo = dcmWorkflowFacade.getInstanceInformationForObject ( proj
					.getUuid (), "MM_PROJECT" );
				if ( instanceInfo != null && instanceInfo.size () > 0 ) {
					metaList.addAll ( instanceInfo );
				}
			}
		}
		ResourceCollection<InstanceInformationDTO> rc = new ResourceCollection<InstanceInformationDTO> ( metaList, null, null, (long)metaList.size (), null, null );
		ResponseEntity<ResourceCollection<InstanceInformationDTO>> response = new ResponseEntity<ResourceCollection<InstanceInformationDTO>> ( rc, HttpStatus.OK );
		return response;
	}

	/**
	 * Checks to see if the specific model exists. This will check by existence in metadata only.
	 * 
	 * @param id The ID of the model.
	 * @return Returns true if the model is found, otherwise false.
	 */
	@RequestMapping ( value = "/models/{modelId}/exists", method = RequestMethod.GET )
	public ResponseEntity<String> checkModelExist ( @PathVariable ( "modelId" )String id ) {
		// Answers "true" or "false". If the object resolves, its metadata is refreshed and checked
		// again. Lookup errors are printed and leave the answer "true".
		String path = getSbipPathfromUUID ( id );
		String found = "true";
		try {
			if ( !MetadataDTO.isDTOEmpty ( repositoryService.getObjectByPath ( path ) ) ) {
				metadataService.refresh ( path );
			}
			if ( MetadataDTO.isDTOEmpty ( repositoryService.getObjectByPath ( path ) ) )
				found = "false";
		} catch ( RemoteException e ) {
			e.printStackTrace ();
		} catch ( ServiceException e ) {
			e.printStackTrace ();
		}
		return new ResponseEntity<String> ( found, HttpStatus.OK );
	}
	/**
     * GET default NDS check
     * 
     * @return ResponseEntity<String> -  the value String always "true" or "false".
     * @throws ServiceException
     */
    @RequestMapping(value = "/defaultNds", method = RequestMethod.GET)
    public ResponseEntity<String> checkDefaultNDS(@RequestParam(value = "parentPath") String parentPath) throws ServiceException {

    	// The decoded parentPath is a version path whose last segment is replaced by "(Project)",
    	// so "…/Retail/1.0(Version)" becomes "…/Retail(Project)". The answer is "true" when that
    	// project has a default training table.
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

    	// Reports the operating system name and file separator of the JVM running this controller.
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
    	// Lists files at a path on the configured workspace server. An error mentioning
    	// insufficient authorization becomes an AuthorizationException with a localized message
    	// for the request's locale. Other errors become ServiceException, and a null listing
    	// counts as path not found.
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
    	// Creates directoryName under the decoded parent path on the workspace server.
    	// Authorization failures use the write-permission message.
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
    	// Deletes the file or directory at the decoded path; "/" is used when path is absent.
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
    	// Lists the champion models of the portfolio's segment projects for metadata publishing. A
    	// portfolio without projects fails with a localized message naming it.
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
    	// Returns the models that already have mining results in the target folder, which must
    	// resolve with a creation date. Each model is checked on its own by reusing one
    	// single-element list. Metadata errors are logged, and that model counts as not published.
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
    	// Publishes segment models into the folder at targetSbip with "(Folder)" stripped. The
    	// reply is 400 with the failures when there are any, and 201 otherwise.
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
    	// Parses the "properties" text from the body and returns the parse result, passing false
    	// as the second argument.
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
    	// Charset.availableCharsets returns a sorted map of canonical names, so the list is in
    	// name order.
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
    
    /**
     * Returns the project's document folder tree as pretty-printed XML text, or an empty string
     * when no document is built.
     */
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
    
    
    /**
     * Builds a PROJECT element with DOCUMENTS children for the project's document folders, and one
     * VERSION element per version, each with its own DOCUMENTS tree.
     */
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
    
    /**
     * Only subfolders of type "Document" become root DOCUMENTS elements, each with a localized
     * label, and each is then expanded recursively.
     */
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
    
    /**
     * Adds a DOCUMENTS element for every "Document" or "CustomizedDocument" subfolder and recurses
     * into it, so the XML depth follows the folder nesting.
     */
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
    
    /**
     * Writes the document into a string with pretty-print formatting, giving for example <PROJECT
     * label="P" documentId="…" clickable="false"> with DOCUMENTS and VERSION children.
     */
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
    
    /**
     * Converts model-manager versions into common VersionDTOs. A String objectSk is read as a
     * project UUID; a ProjectDTO supplies its UUID and receives the versions. Unsupported object
     * types, and remote or service failures, give null.
     */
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
    			// versionSk holds the SBIP id, id holds the version name, and "mmVersion" holds
    			// the original DTO; updateProjectVersion and loadVersionsByProjectID read these
    			// back.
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
    
    /**
     * Only "MM_PROJECT" and "MM_MODEL" are handled.
     */
    private Boolean canProvideForType(String objectType) {
    	return (objectType.equals("MM_PROJECT") || objectType.equals("MM_MODEL"));
    }
    
	/**
	 * Initialises the model-management service on first use; getProject and getSubItems call this
	 * first.
	 */
	private void initRepository(){
		if(!modelManagementService.isInitialized()){
			modelManagementService.init();
		}
    }

	/**
	 * Compares the object's type ignoring case, so "version" matches "Version".
	 */
	private boolean verifyFolderType(String fullPath, String type) throws RemoteException, ServiceException{
		MetadataDTO metaObject= repositoryService.getObjectByPath(fullPath);
		if (metaObject.getType().equalsIgnoreCase(type)) return true;
		return false;
	}
 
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
		    // A completed job is logged through the service, and any missing log or output
		    // location or version becomes "MM_JOB_NA". Any other job gets a fresh DTO with all
		    // four set to "MM_JOB_NA". runScoringTask tests these placeholders.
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
		    // The flags of the first log summary are copied into a new summary object.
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
		    // Stores the job log and status through the scoring service; the same DTO is returned.
		    getScoringTaskInterface().updateJobLog(jobLog);//call the internal api to update job logs and job status   
		    return jobLog;
	  }
		
  /**
   * Returns the value whose key equals key, or null. For a map that holds the key, this is the
   * same result as map.get.
   */
  private Object getProperty(String key, Map<String, Object> map) {
    Iterator<String> iter = map.keySet().iterator();
    while (iter.hasNext()) {
      String iterkey = iter.next();
      if (iterkey.equals(key))
        return (map.get(key));
    }
    return null;
  }

  /**
   * Maps scheduler property names to summary fields; a missing key leaves its field null.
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
	 * Deletes an object by SBIP id and returns a status instead of throwing: "success",
	 * "IN_PROCESS" when the first workflow instance is running, or text starting "Service
	 * Exception" or "Remote Exception". For a folder, the workflow processes of its projects are
	 * deleted first. Projects and versions look up their workflow instances, and models lose their
	 * relationships.
	 */
	private String deleteObjectById(String id) {
		String rtnVal = null;
		String uuid = "";
		List<InstanceInformationDTO> workflowList = null;
		String path = "";
		// This is the same relative-path extraction as in deleteProjectVersion; for example,
		// "…/MMRoot/Risk/Retail(Project)" gives "Risk/Retail".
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
				// getSubItems receives the SBIP id, which matches none of its category keys, so it
				// returns all folders and projects.
				internalDeleteFolderById(id, folderPath, getSubItems(id, false));
			} else if (id.contains("(Project)")) {
				ProjectDTO project = projectService.getProjectDTOByProjectId(id);
				uuid = project.getUuid();
				workflowList = dcmWorkflowFacade.getInstanceInformationForObject(uuid, "MM_PROJECT");
			} else if (id.contains("(Version)")) {		
				VersionDTO version = versionService.getVersion(id);
				MetadataDTO project = versionService.getParent(id);
				// Deleting a version looks up the workflow instances for that version of the
				// parent project.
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
				// Only the first instance is checked, and it must be IN_PROCESS to block the
				// delete.
				if (wfInstance.getStatus().equalsIgnoreCase("IN_PROCESS")) {
					rtnVal = "IN_PROCESS";
					return rtnVal;
				}
			}
			// Models below the relative path lose their relationships and relationship resources
			// before the object itself is deleted.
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
			// Workflow processes are removed only after the metadata delete succeeds.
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
	  
	  // Passing "Portfolio" makes getSubItems return folders and portfolios; only items of type
	  // "projectgroup" are kept.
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
    
    // Updates the portfolio's general properties. Only keys already present are changed; for
    // example, {"Description":"x","Foo":"y"} updates Description and ignores Foo.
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

	// Lists the version's document and resource files, tagged with versionName, followed by the
	// project's files, tagged with an empty version.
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
      // location is the SMM path before the first occurrence of the name; for example,
      // "/Risk/Retail/Docs/spec.pdf" with name "spec.pdf" gives "/Risk/Retail/Docs/". If the name
      // is absent or at the start, the whole path is used.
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
    // Any result other than "success" from deleteObjectById, including "IN_PROCESS", is thrown as
    // a ServiceException carrying that text.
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

	/**
	 * Returns folder, project, portfolio and risk-model metadata by category. folderId "MyTask"
	 * leaves folders out. "Portfolio" adds portfolios instead of projects; otherwise projects are
	 * added with indicatorsExist set to false. "Project" also adds risk models, and any other
	 * value, such as an SBIP id, gives folders plus projects.
	 */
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

	/**
	 * Deletes the workflow processes of every project below topFolderPath when the id is a
	 * ModelGroup; the folder itself is not deleted here. Returns "success" or an exception text.
	 */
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
					// A sub-item counts when its SMM path starts with the folder path and it is
					// not the folder itself.
					if (subItem.getSmmPath().startsWith(topFolderPath) && !subItem.getId().equals(id)) {
						if (subItem.getId().contains("(Project)")) {
							// The project's path runs from "//" to "(Project)", and it must also
							// start with the folder path.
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
	
    /**
     * Builds the general-property map written back through setGeneralProperties. A missing
     * creation date is replaced by time 0 in Date.toString form. ModificationDate is left out when
     * null, and ReposId is always empty.
     */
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
    
    /**
     * Classifies a template file: a report-template match wins, then a model-template match, and
     * otherwise the type is FolderTemplate.
     */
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
    
    /**
     * Compares the file name of each report template's component with templateName, ignoring case.
     * A ServiceException prints a trace and gives false.
     */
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
    
    /**
     * Same as findTemplateInReportTemplates, for model templates.
     */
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
    
    /**
     * Writes the general properties derived from the version DTO onto the version folder at
     * version.getId().
     */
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
	
	/**
	 * Get Trigger event from schedule VO
	 * 
	 * @param scheduleVO
	 * 
	 * @return TriggerEventInfo
	 */
	private TriggerEventInfo getTriggerEventInfoFromVO(ScheduleVO scheduleVO) {
        TriggerEventInfo triggerEvent = new TriggerEventInfo();
        ScheduleDO scheduleDO = new ScheduleDO();
        try {
            // Converts the VO; a terminating schedule also gets its list of execution dates. Any
            // failure is logged, and an empty TriggerEventInfo is returned.
            scheduleDO.updateFromVO(scheduleVO, null);
            List<ScheduleDateDO> scheduleDates = null;
            if (scheduleDO.isTerminating()) {
                scheduleDates = ScheduleHelper.getScheduledExecutionsDateList(scheduleDO);
                scheduleDO.setCurrentScheduleDates(scheduleDates);
            }
            TimeEventInfo timeEvent = ScheduleHelper.convertScheduleToTimeEventInfo(scheduleDO);
            triggerEvent.setTimeEventDataBinding(timeEvent);
            triggerEvent.setTypeDataBinding("TimeEvent");
            // The trigger's name is its short description in the server's default locale.
            triggerEvent.setNameDataBinding(timeEvent.toStringShortDesc(Locale.getDefault()));
        } catch (Exception e) {
        	logger.error(e);
        }

        return triggerEvent;
    }
	
	 /**
     * get Mm Job DTO
     * 
     * @param scoringTaskId
     * @return MmJobDTO
     * @throws RemoteException
     * @throws ServiceException
     */
	private MmJobDTO getScoringJobDTO(String scoringTaskId) throws RemoteException, ServiceException {
		// Builds a scoring job DTO as runScoringTask does, from the task's generated code, name,
		// UUID, version, project and server name.
		MmJobDTO jobDto = modelManagementService.getScoringJobCode(scoringTaskId);
		ScoringTaskDTO scoringTask = getScoringTaskInterface().getScoringTask(scoringTaskId);
		jobDto.setJobName(scoringTask.getName());
		jobDto.setJobUuid(scoringTask.getUuid());
		jobDto.setVersionName(scoringTask.model.versionName);
		VersionDTO version = getVersionService().getVersion(scoringTask.model.versionId);
		jobDto.setVersionUuid(version.getUuid());
		jobDto.setProjectName(scoringTask.model.projectName);
		ProjectDTO project = projectService.getProjectDTOByProjectId(scoringTask.model.projectId);
		jobDto.setProjectUuid(project.getUuid());
		// pass the scoring task's server name as the workspace server
		Object serverPro = getProperty("ServerName",getScoringTaskInterface().getProperties(scoringTaskId));
		jobDto.setWorkspaceServer((String)serverPro);
		jobDto.setWebDavID(scoringTask.getId());
		jobDto.setWebDavPath(scoringTask.getSmmPath());
		return jobDto;
	}
	
    /**
     * convert a list of ReportPropertyDTO to a map of ReportingTaskPropertyVO keyed by property name
     * 
     * @param properties
     * @return Map<String,ReportingTaskPropertyVO>
     */
	private Map<String,ReportingTaskPropertyVO> getReportProperties(List<ReportPropertyDTO> properties) {
		// Converts report properties into a map keyed by name. Boolean values become "1" for "yes"
		// in any case and "0" for anything else. Null entries are skipped, a type name unknown to
		// ReportPropertyType throws IllegalArgumentException, and a repeated name keeps its last
		// value.
		Map<String,ReportingTaskPropertyVO> rtnVal = new HashMap<String, ReportingTaskPropertyVO>();
		if(properties != null && properties.size() > 0){
			for(int i=0; i < properties.size(); i++){
				
				ReportingTaskPropertyVO vo = new ReportingTaskPropertyVO();
				if(properties.get(i) != null){
					vo.type  = ReportTemplate.ReportPropertyType.valueOf(properties.get(i).type);
					if(vo.type.equals(ReportTemplate.ReportPropertyType.BOOLEAN)){
						vo.value = "yes".equalsIgnoreCase(properties.get(i).value)?"1":"0";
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
     * get model user properties with their types
     * 
     * @param modelId
     * @return List<UserPropertyDTO>
     */
	private List<UserPropertyDTO> getModelMultiUserProperties(String modelId) throws RemoteException, ServiceException {
		// Returns the user properties of the object at this SBIP id with their types; a property
		// without a stored type gets null.
		Map<String, String> props = this.folderService.getUserProperties(modelId);
		Map<String, String> modelKeyTypeProperties = this.folderService.getMMUserAttributesTypes(modelId);
		List<UserPropertyDTO> pList = new ArrayList<UserPropertyDTO>();
		Set<String> keys = props.keySet();
		for(String key:keys){
			UserPropertyDTO dto = new UserPropertyDTO();
			dto.key = key;
			dto.value = props.get(key);
			dto.type = modelKeyTypeProperties.get(key);
			pList.add(dto);
		}
		return pList;
	}

	
	/**
	 * Get the user properties of the model object by id
	 * 
	 * @param objID
	 * @return
	 * @throws RemoteException 
	 * @throws ServiceException 
	 */
	private List<UserPropertyDTO> getUserProperties(String objID) throws RemoteException, ServiceException {
		Map<String, String> props = this.folderService.getUserProperties(objID);
		List<UserPropertyDTO> pList = new ArrayList<UserPropertyDTO>();
		Set<String> keys = props.keySet();
		for(String key:keys){
			UserPropertyDTO dto = new UserPropertyDTO();
			dto.key = key;
			dto.value = props.get(key);
			pList.add(dto);
		}
		return pList;
	}

	/**
	 * load string from resource bundle
	 * 
	 * @param key
	 * @return
	 */
	private String txt(String key) {
		// Looks a key up in this package's Resources bundle.
		return ResourceBundleHandler.getRBString(key, RESOURCEBUNDLENAME);
	}


	/**
	 * Get report info map
	 * @param action -- action
	 * @param id -- report id
	 * @param desc -- report description
	 * @param projectId -- project Id
	 * 
	 * @return
	 */
	private Map<String,Object> getReportMap(int action, String id, String desc, String projectId){
		// Example: getReportMap(1, "4.0", "Index of Project Reports", id) gives select=false,
		// ACTION=1, report_id="4.0", report_desc set to that text, and projectuuid=id.
		Map<String, Object> rtnVal = Maps.newHashMap();
		rtnVal.put("select", false);
		rtnVal.put("ACTION", action);
		rtnVal.put("report_id", id);
		rtnVal.put("report_desc", desc);
		rtnVal.put("projectuuid", projectId);
		return rtnVal;
	}
	
	/**
	 * Copies the DTO's top-level fields into the property entries with matching keys; keys not
	 * already in the list are not added. ExpirationDate receives the date object itself.
	 */
	private void composeModelProperties(ModelDTO model) {
		setPropertyValue(model.properties, "Label", model.modelLabel);
		setPropertyValue(model.properties, "Subject", model.subject);
		setPropertyValue(model.properties, "Algorithm", model.algorithm);
		setPropertyValue(model.properties, "Function", model.function);
		setPropertyValue(model.properties, "Modeler", model.modeler);
		setPropertyValue(model.properties, "Tool", model.tool);
		setPropertyValue(model.properties, "ToolVersion", model.toolVersion);
		setPropertyValue(model.properties, "ScoreCodeType", model.scoreCodeType);
		setPropertyValue(model.properties, "TargetVariable", model.targetVariable);
		setPropertyValue(model.properties, "TargetEvent", model.targetEvent);
		for (PropertiesDTO property : model.properties) {
			if ("ExpirationDate".equals(property.getKey())) {
				property.setValue(model.expirationDate);
				break;
			}
		}
	}

    /**
     * Sets only the first property whose key matches; later entries with the same key are
     * untouched.
     */
    private void setPropertyValue(List<PropertiesDTO> properties, String key, String value) {
        for (PropertiesDTO property : properties) {
            if (key.equals(property.getKey())) {
                property.setValue(value);
                break;
            }
        }
    }
	
	/**
	 * Checks the listed text fields of every indicator for "<script>". String.valueOf turns a
	 * missing field into the text "null", which passes.
	 */
	private void checkCrossSiteScript(DRIndicatorConfigDTO configDTO) {
		List<Map<String,Object>> indicators = configDTO.getIndicatorList();

		for (Map<String,Object> indicator : indicators) {
			checkCrossSiteScript(String.valueOf(indicator.get("indicator_name")));
			checkCrossSiteScript(String.valueOf(indicator.get("indicator_desc")));
			checkCrossSiteScript(String.valueOf(indicator.get("indicator_tmpl")));
			checkCrossSiteScript(String.valueOf(indicator.get("cond")));
			checkCrossSiteScript(String.valueOf(indicator.get("indicator_tmpl")));
		    checkCrossSiteScript(String.valueOf(indicator.get("range_max")));
		    checkCrossSiteScript(String.valueOf(indicator.get("range_mid_1")));
		    checkCrossSiteScript(String.valueOf(indicator.get("range_mid_2")));
			checkCrossSiteScript(String.valueOf(indicator.get("range_min")));
			checkCrossSiteScript(String.valueOf(indicator.get("projectuuid")));
		    checkCrossSiteScript(String.valueOf(indicator.get("category_id")));
		}
	}
	
	/**
	 * Raise exception if any indicator field has a double quote(")
	 * @param configDTO
	 */
	private void checkDoubleQuote(DRIndicatorConfigDTO configDTO) {
		// Checks the same field list, rejecting any double quote.
		List<Map<String,Object>> indicators = configDTO.getIndicatorList();

		for (Map<String,Object> indicator : indicators) {
			checkDoubleQuote(String.valueOf(indicator.get("indicator_name")));
			checkDoubleQuote(String.valueOf(indicator.get("indicator_desc")));
			checkDoubleQuote(String.valueOf(indicator.get("indicator_tmpl")));
			checkDoubleQuote(String.valueOf(indicator.get("cond")));
			checkDoubleQuote(String.valueOf(indicator.get("indicator_tmpl")));
		    checkDoubleQuote(String.valueOf(indicator.get("range_max")));
		    checkDoubleQuote(String.valueOf(indicator.get("range_mid_1")));
		    checkDoubleQuote(String.valueOf(indicator.get("range_mid_2")));
			checkDoubleQuote(String.valueOf(indicator.get("range_min")));
			checkDoubleQuote(String.valueOf(indicator.get("projectuuid")));
		    checkDoubleQuote(String.valueOf(indicator.get("category_id")));
		}
	}

	private void checkCrossSiteScript(String str) {
		// Lower-casing first makes "<SCRIPT>" and other letter cases match too.
		if (str != null && str.toLowerCase().contains("<script>")) {
			throw new RuntimeException("<script> in request.");
		}
	}
	
	/**
	 * Raise exception if string has double quote(")
	 * 
	 * @param str string to be validated 
	 */
	private void checkDoubleQuote(String str) {
		if (str != null && str.toLowerCase().contains("\"")) {
			throw new RuntimeException("Double quote in request.");
		}
	}
	
	/**
	 * Decodes url encoded string value.
	 * @param value -- string to be decoded
	 * @return decoded string else raise exception
	 */
	private String urlDecode(String value) throws ServiceException{
		// Decodes as UTF-8, and null passes through. Spring has usually decoded request parameters
		// once already, so this decodes a second time: "a%2Fb+c" becomes "a/b c". A malformed
		// escape such as "%G1" throws IllegalArgumentException, not ServiceException.
		try {
			if (value != null) {
				value = URLDecoder.decode(value, "UTF-8");
			}
		} catch (UnsupportedEncodingException ex) {
			logger.error("Illegal encoding");
			throw new ServiceException(ex);
		}
		return value;
	}
}
