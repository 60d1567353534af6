/*
 * Collects the fixed strings and small enums of the client package in one interface: media types,
 * link relation names, URI path fragments and query strings, status values, resource-bundle keys
 * and icon identifiers. Every field is a compile-time constant, so its value is inlined into any
 * class that reads it, and a change here takes effect there only once that class is recompiled.
 * Many values are prefixes or pieces of others. Most composed URI paths are written out as
 * literals rather than built from their pieces, so editing a piece does not change the paths that
 * contain it. The interface holds no state or behavior, and the nested enums only supply fixed
 * name sets.
 */
package com.ralnoro.modelmanager.client;

/**
 * Because this is an interface, every field is implicitly public, static and final whatever
 * modifiers it spells out, and a class that implements it can use the names unqualified.
 */
public interface MMConstants {

    /**
     * These are the two generic types; the +xml and +json suffixes on the vendor types further
     * down mark the same two underlying syntaxes.
     */
    public final static String PROJECT_MEDIA_TYPE_XML = "application/xml";
    public final static String PROJECT_MEDIA_TYPE_JSON = "application/json";

    /**
     * TYPE_DS is a prefix of TYPE_DS2, so these source types must be compared exactly rather than
     * with startsWith.
     */
    public static final String TYPE_DS2             = "text/vnd.sas.source.ds2";
    public static final String TYPE_DS              = "text/vnd.sas.source.ds";
    public static final String TYPE_SAS             = "text/vnd.sas.source.sas";
    /**
     * This is the generic zip type, not the vendor type MEDIATYPE_MM_MODEL_ZIP, so a check against
     * it cannot tell such an archive from any other zip content.
     */
    public static final String TYPE_SPK             = "application/zip";
    
    /**
     * The constant names are lowercase with underscores, so name() returns exactly these spellings
     * (for example mm_project_version) and valueOf accepts only them; renaming a constant changes
     * every string derived from it.
     */
    public static enum ObjectType {
        folder, mm_model, mm_project, mm_project_version
    }
    

    /**
     * valueOf is case-sensitive, so it accepts only active and inactive and throws
     * IllegalArgumentException for ACTIVE.
     */
    public static enum ObjectRelationStatus {
        active, inactive
    }

    /**
     * The folder and application types overlap by prefix: FOLDERTYPE_ROOT_FOLDER begins with all
     * of FOLDERTYPE_REPOSITORY, and APPTYPE_PROJECT begins FOLDERTYPE_PROJECT_VERSION, so only
     * exact comparison separates them.
     */
    public static final String APPTYPE_MODEL        = "model";
    public static final String APPTYPE_PROJECT      = "modelProject";
    public static final String FOLDERTYPE_REPOSITORY = "modelRepository";
    public static final String FOLDERTYPE_PROJECT_VERSION = "modelProjectVersion";
    public static final String FOLDERTYPE_ROOT_FOLDER = "modelRepositoryRoot";

    /**
     * The two JSON Patch spellings differ only by the +json suffix, so an equality test against
     * one never matches the other.
     */
    public static final String MEDIATYPE_JSON_PATCH = "application/json-patch";
    public static final String MEDIATYPE_JSON_PATCH_JSON = "application/json-patch+json";

    // mm model specific media type
    public static final String MEDIATYPE_MM_ROOT        = "application/vnd.sas.models.";
    /**
     * MEDIATYPE_MM_ROOT above ends with a dot, so appending project to it yields exactly this
     * value. A startsWith test on this value also matches every longer project type that follows,
     * such as the .request and .summary forms.
     */
    public static final String MEDIATYPE_MM_PROJECT     = "application/vnd.sas.models.project";
    public static final String MEDIATYPE_MM_PROJECT_XML  = "application/vnd.sas.models.project+xml";
    public static final String MEDIATYPE_MM_PROJECT_JSON = "application/vnd.sas.models.project+json";
    public static final String MEDIATYPE_MM_PROJECT_REQUEST = "application/vnd.sas.models.project.request";
    public static final String MEDIATYPE_MM_PROJECT_REQUEST_JSON = "application/vnd.sas.models.project.request+json";
    public static final String MEDIATYPE_MM_PROJECT_SUMMARY = "application/vnd.sas.models.project.summary";
    public static final String MEDIATYPE_MM_PROJECT_SUMMARY_JSON = "application/vnd.sas.models.project.summary+json";
    public static final String MEDIATYPE_MM_PROJECT_REPORT_JSON = "application/vnd.sas.models.project.report+json";
    /**
     * This type sits under .report rather than .project, so a prefix test on MEDIATYPE_MM_PROJECT
     * does not match it.
     */
    public static final String MEDIATYPE_MM_PROJECT_REPORT_MODELCOMPARE_JSON = "application/vnd.sas.models.report.model.comparison+json";
    public static final String MEDIATYPE_MM_PROJECT_VERSION      = "application/vnd.sas.models.project.version";
    public static final String MEDIATYPE_MM_PROJECT_VERSION_JSON = "application/vnd.sas.models.project.version+json";
    /**
     * MEDIATYPE_MM_REPOSITORY is a prefix of the three repository types after it, so only exact
     * comparison tells the base type from its summary and +json forms.
     */
    public static final String MEDIATYPE_MM_REPOSITORY  = "application/vnd.sas.models.repository";
    public static final String MEDIATYPE_MM_REPOSITORY_SUMMARY = "application/vnd.sas.models.repository.summary";
    public static final String MEDIATYPE_MM_REPOSITORY_JSON = "application/vnd.sas.models.repository+json";
    public static final String MEDIATYPE_MM_REPOSITORY_SUMMARY_JSON = "application/vnd.sas.models.repository.summary+json";

    /**
     * MEDIATYPE_MM_MODEL is a prefix of every model type down to MEDIATYPE_MM_MODEL_COMMON_JSON,
     * so code that branches on these strings must compare exactly or test the longer types first.
     */
    public static final String MEDIATYPE_MM_MODEL        = "application/vnd.sas.models.model";
    public static final String MEDIATYPE_MM_MODEL_REQUEST = "application/vnd.sas.models.model.request";
    public static final String MEDIATYPE_MM_MODEL_REQUEST_JSON = "application/vnd.sas.models.model.request+json";
    /**
     * This holds the same string as MEDIATYPE_MM_VERSION_REQUEST_JSON further down, so comparing
     * by value cannot tell the two names apart.
     */
    public static final String MEDIATYPE_MM_MODEL_VERSION_JSON        = "application/vnd.sas.models.model.version+json";
    public static final String MEDIATYPE_MM_MODEL_XML        = "application/vnd.sas.models.model+xml";
    public static final String MEDIATYPE_MM_MODEL_JSON       = "application/vnd.sas.models.model+json";
    /**
     * This type uses +zip as its suffix, whereas MEDIATYPE_MM_MODEL_ZIP_JSON puts zip before
     * +json; the two are distinct strings.
     */
    public static final String MEDIATYPE_MM_MODEL_ZIP        = "application/vnd.sas.models.model+zip";
    public static final String MEDIATYPE_MM_MODEL_SUMMARY    = "application/vnd.sas.models.model.summary";
    public static final String MEDIATYPE_MM_MODEL_SUMMARY_JSON = "application/vnd.sas.models.model.summary+json";
    public static final String MEDIATYPE_MM_MODEL_DMCAS        = "application/vnd.sas.models.model.dmcas";
    public static final String MEDIATYPE_MM_MODEL_DMCAS_JSON   = "application/vnd.sas.models.model.dmcas+json";
    public static final String MEDIATYPE_MM_MODEL_DMCASPROJECT_JSON   = "application/vnd.sas.models.model.dmcasproject+json";
    public static final String MEDIATYPE_MM_MODEL_PATH        = "application/vnd.sas.models.model.path";
    public static final String MEDIATYPE_MM_MODEL_PATH_JSON   = "application/vnd.sas.models.model.path+json";
    public static final String MEDIATYPE_MM_MODEL_ZIP_JSON   = "application/vnd.sas.models.model.zip+json";
    public static final String MEDIATYPE_MM_MODEL_SPK        = "application/vnd.sas.models.model.spk";
    public static final String MEDIATYPE_MM_MODEL_SPK_JSON   = "application/vnd.sas.models.model.spk+json";
    public static final String MEDIATYPE_MM_MODEL_GENERIC_JSON = "application/vnd.sas.models.model.generic+json";
    /**
     * The value ends in +json even though the name carries no JSON marker.
     */
    public static final String MEDIATYPE_MM_MODEL_EMPTY        = "application/vnd.sas.models.model.empty+json";
    public static final String MEDIATYPE_MM_MODEL_ROLE_REQUEST = "application/vnd.sas.models.model.role.request";
    public static final String MEDIATYPE_MM_MODEL_ROLE_REQUEST_JSON = "application/vnd.sas.models.model.role.request+json";
    public static final String MEDIATYPE_MM_MODEL_FILE       = "application/vnd.sas.models.model.file";
    /**
     * This is also a +json type despite the STRING in its name, and it differs from
     * MEDIATYPE_MM_MODEL_FILE_JSON only by the .string segment.
     */
    public static final String MEDIATYPE_MM_MODEL_FILE_STRING  = "application/vnd.sas.models.model.file.string+json";
    public static final String MEDIATYPE_MM_MODEL_FILE_JSON  = "application/vnd.sas.models.model.file+json";
    public static final String MEDIATYPE_MM_MODEL_CONTENT         = "application/vnd.sas.models.model.content";
    public static final String MEDIATYPE_MM_MODEL_CONTENT_JSON    = "application/vnd.sas.models.model.content+json";
    public static final String MEDIATYPE_MM_MODEL_CONTENT_SUMMARY = "application/vnd.sas.models.model.content.summary";
    public static final String MEDIATYPE_MM_MODEL_CONTENT_SUMMARY_JSON = "application/vnd.sas.models.model.content.summary+json";
    /**
     * Each scoring-task type extends an earlier one by a segment (.summary, .history,
     * .history.summary), so this value is a prefix of all seven that follow.
     */
    public static final String MEDIATYPE_MM_MODEL_SCORING_TASK      = "application/vnd.sas.models.model.scoring.task";
    public static final String MEDIATYPE_MM_MODEL_SCORING_TASK_JSON = "application/vnd.sas.models.model.scoring.task+json";
    public static final String MEDIATYPE_MM_MODEL_SCORING_TASK_SUMMARY = "application/vnd.sas.models.model.scoring.task.summary";
    public static final String MEDIATYPE_MM_MODEL_SCORING_TASK_SUMMARY_JSON = "application/vnd.sas.models.model.scoring.task.summary+json";
    public static final String MEDIATYPE_MM_MODEL_SCORING_TASK_HISTORY      = "application/vnd.sas.models.model.scoring.task.history";
    public static final String MEDIATYPE_MM_MODEL_SCORING_TASK_HISTORY_JSON = "application/vnd.sas.models.model.scoring.task.history+json";
    public static final String MEDIATYPE_MM_MODEL_SCORING_TASK_HISTORY_SUMMARY = "application/vnd.sas.models.model.scoring.task.history.summary";
    public static final String MEDIATYPE_MM_MODEL_SCORING_TASK_HISTORY_SUMMARY_JSON = "application/vnd.sas.models.model.scoring.task.history.summary+json";
    public static final String MEDIATYPE_MM_MODEL_COMMON = "application/vnd.sas.models.model.common";
    public static final String MEDIATYPE_MM_MODEL_COMMON_JSON = "application/vnd.sas.models.model.common+json";
    public static final String MEDIATYPE_MM_REVISION     = "application/vnd.sas.models.revision";
    public static final String MEDIATYPE_MM_REVISION_XML = "application/vnd.sas.models.revision+xml";
    public static final String MEDIATYPE_MM_REVISION_JSON = "application/vnd.sas.models.revision+json";
    public static final String MEDIATYPE_MM_FOLDER      = "application/vnd.sas.models.folder";
    public static final String MEDIATYPE_MM_FOLDER_XML  = "application/vnd.sas.models.folder+xml";
    public static final String MEDIATYPE_MM_FOLDER_JSON = "application/vnd.sas.models.folder+json";

    /**
     * The selection types lie outside the .models. tree, so a prefix test on MEDIATYPE_MM_ROOT is
     * false for them even though their names carry MM.
     */
    public static final String MEDIATYPE_MM_SELECTION_JSON        = "application/vnd.sas.selection+json";
    public static final String MEDIATYPE_MM_SELECTION_XML  = "application/vnd.sas.selection+xml";
    /**
     * This type has no .model segment, unlike MEDIATYPE_MM_VERSION_REQUEST, so the two are
     * separate types.
     */
    public static final String MEDIATYPE_MM_VERSION             = "application/vnd.sas.models.version";

    // mm score code specific media type
    public static final String MEDIATYPE_MM_TEXT_ROOT                 = "text/vnd.sas.models.";
    /**
     * These score-code types live under the text tree: MEDIATYPE_MM_TEXT_ROOT plus score.code.ds2
     * gives MEDIATYPE_MM_SCORE_CODE_DS2. That value is itself a prefix of the ds2package and ds2ep
     * forms, so exact comparison is needed.
     */
    public static final String MEDIATYPE_MM_SCORE_CODE_DS2PACKAGE     = "text/vnd.sas.models.score.code.ds2package";
    public static final String MEDIATYPE_MM_SCORE_CODE_DS2PACKAGE_JSON= "text/vnd.sas.models.score.code.ds2package+json";
    public static final String MEDIATYPE_MM_SCORE_CODE_DS2EP          = "text/vnd.sas.models.score.code.ds2ep";
    public static final String MEDIATYPE_MM_SCORE_CODE_DS2EP_JSON     = "text/vnd.sas.models.score.code.ds2ep+json";
    public static final String MEDIATYPE_MM_SCORE_CODE_DS2            = "text/vnd.sas.models.score.code.ds2";
    public static final String MEDIATYPE_MM_SCORE_CODE_DS2_JSON       = "text/vnd.sas.models.score.code.ds2+json";
    public static final String MEDIATYPE_MM_SCORE_CODE_RAW            = "text/vnd.sas.models.score.code.raw";
    public static final String MEDIATYPE_MM_SCORE_CODE_RAW_JSON       = "text/vnd.sas.models.score.code.raw+json";

    // mm variable specific media type
    public static final String MEDIATYPE_MM_VARIABLE = "application/vnd.sas.models.variable";
    public static final String MEDIATYPE_MM_VARIABLE_JSON = "application/vnd.sas.models.variable+json";
    public static final String MEDIATYPE_MM_VARIABLE_SUMMARY = "application/vnd.sas.models.variable.summary";
    public static final String MEDIATYPE_MM_VARIABLE_SUMMARY_JSON = "application/vnd.sas.models.variable.summary+json";

    // mm publish specific media type
    public static final String MEDIATYPE_MM_PUBLISH                    = "application/vnd.sas.models.publish.";
    /**
     * MEDIATYPE_MM_PUBLISH ends with a dot like the root prefixes, so appending model.cas+json to
     * it gives MEDIATYPE_MM_PUBLISH_MODEL_CAS_JSON, and a startsWith test on it also covers the
     * log type.
     */
    public static final String MEDIATYPE_MM_PUBLISH_MODEL_INDB_JSON    = "application/vnd.sas.models.publish.model.indb+json";
    public static final String MEDIATYPE_MM_PUBLISH_MODEL_HADOOP_JSON  = "application/vnd.sas.models.publish.model.hadoop+json";
    public static final String MEDIATYPE_MM_PUBLISH_MODEL_CAS_JSON     = "application/vnd.sas.models.publish.model.cas+json";
    public static final String MEDIATYPE_MM_PUBLISH_LOG_JSON = "application/vnd.sas.models.publish.log+json";

    public static final String MEDIATYPE_MM_RETRAIN_TASK     = "application/vnd.sas.models.retraintask";
    public static final String MEDIATYPE_MM_VERSION_REQUEST  = "application/vnd.sas.models.model.version";
    public static final String MEDIATYPE_MM_VERSION_REQUEST_JSON  = "application/vnd.sas.models.model.version+json";
    
    // common link rels
    public static final String LINK_MM_REL_SELF               = "self";
    /**
     * Relation names are case-sensitive strings, so self and Self are different values to
     * String.equals.
     */
    public static final String LINK_MM_REL_DELETE             = "delete";
    public static final String LINK_MM_REL_UPDATE             = "update";
    public static final String LINK_MM_REL_STATUS             = "status";

    // model project specific link rels
    public static final String LINK_MM_REL_CHAMPION           = "championModel";
    public static final String LINK_MM_REL_CHALLENGER         = "challengerModel";
    public static final String LINK_MM_REL_CHALLENGERS        = "challengers";
    public static final String LINK_MM_REL_ADD_CHALLENGER     = "addChallengerModel";
    public static final String LINK_MM_REL_DSCODE             = "dsCode";
    /**
     * This has the same value as QUERY_TYPE_MODELS, just as LINK_MM_REL_PROJECTS equals
     * QUERY_TYPE_PROJECTS, so the compiler cannot catch one used in place of the other.
     */
    public static final String LINK_MM_REL_MODELS             = "models";
    // model specific link rels
    public static final String LINK_MM_REL_MODELFILE          = "contents";
    // new model contents link rels
    public static final String LINK_MM_REL_CONTENTS           = "contents";
    public static final String LINK_MM_REL_CONTENT            = "content";
    public static final String LINK_MM_REL_ADD_CONTENT        = "addContent";
    public static final String LINK_MM_REL_UPDATE_CONTENT        = "updateContent";
    public static final String LINK_MM_REL_UPDATE_CONTENT_STREAM  = "updateContentStream";
    /**
     * The update-content relations share the prefix updateContent, so a startsWith test on
     * LINK_MM_REL_UPDATE_CONTENT also matches the stream and multipart variants.
     */
    public static final String LINK_MM_REL_UPDATE_CONTENT_MULTIPART = "updateContentMultipart";

    public static final String LINK_MM_REL_NEWMODELFILE       = "newModelfile";
    public static final String LINK_MM_REL_PROJECTS           = "projects";
    public static final String LINK_MM_REL_PROJECT_MODELS     = "projectModels";
    public static final String LINK_MM_REL_SCOREXML           = "scoreVars";
    // repository specific link rels
    public static final String LINK_MM_REL_UP                 = "up";
    public static final String LINK_MM_REL_FOLDER             = "folder";
    public static final String LINK_MM_REL_CREATEREPOSITORY   = "createRepository";
    public static final String LINK_MM_REL_CREATEFOLDER       = "createFolder";
    public static final String LINK_MM_REL_CREATEPROJECT      = "createProject";
    public static final String LINK_MM_REL_DELETEPROJECTS     = "deleteProjects";
    public static final String LINK_MM_REL_PORTFOLIOS         = "portfolios";
    public static final String LINK_MM_REL_REVISIONS          = "revisions";
    public static final String LINK_MM_REL_PREVIOUS           = "previous";
    public static final String LINK_MM_REL_NEXT               = "next";
    public static final String LINK_MM_REL_MODELVERSIONS      = "modelVersions";
    public static final String LINK_MM_REL_ADD_MODELVERSION   = "addModelVersion";
    /**
     * createModel is a prefix of LINK_MM_REL_ADD_MODEL_PROJECT, createModelProject, so only exact
     * comparison tells these two relations apart.
     */
    public static final String LINK_MM_REL_ADD_MODEL            = "createModel";
    public static final String LINK_MM_REL_ADD_MODEL_SPK            = "addModelSPK";
    public static final String LINK_MM_REL_ADD_MODEL_DMCAS            = "addModelDMCAS";
    public static final String LINK_MM_REL_ADD_MODEL_PROJECT            = "createModelProject";
    public static final String LINK_MM_REL_ADD_MODEL_ZIP            = "addModelZIP";
    public static final String LINK_MM_REL_ADD_MODEL_PATH            = "addModelPATH";
    public static final String LINK_MM_REL_DELETE_MODELS        = "deleteModels";
    public static final String LINK_MM_REL_ADD_MODEL_SCORING_TASK         = "addModelScoringTask";
    public static final String LINK_MM_REL_ADD_MODEL_SCORING_TASK_HISTORY = "addScoringHistory";
    public static final String LINK_MM_REL_UPDATE_MODEL_SCORING_TASKHISTORY = "updateScoringHistory";
    public static final String LINK_MM_REL_SET_CHAMPION       = "setAsChampion";
    public static final String LINK_MM_REL_SET_CHALLENGER     = "setAsChallenger";
    public static final String LINK_MM_REL_UNSET_CHAMPION     = "unsetAsChampion";
    /**
     * The project-level value is unsetChampion, while LINK_MM_REL_UNSET_CHAMPION is
     * unsetAsChampion; they differ by the As infix and are separate relations.
     */
    public static final String LINK_MM_REL_UNSET_PROJECT_CHAMPION = "unsetChampion";
    public static final String LINK_MM_REL_UNSET_CHALLENGER   = "unsetAsChallenger";
    public static final String LINK_MM_REL_UNSET_CHALLENGERS  = "unsetChallengers";
    public static final String LINK_MM_REL_SET_SUGGESTED_CHAMPION   = "setSuggestedChampion";
    public static final String LINK_MM_REL_UNSET_SUGGESTED_CHAMPION = "unsetSuggestedChampion";
    
    public static final String LINK_MM_REL_RETRAIN            = "retrain";
    // score code link rels
    public static final String LINK_MM_REL_SCORECODE            = "championScoreCodeJson";
    public static final String LINK_MM_REL_TXT_SCORECODE        = "championScoreCodeText";
    public static final String LINK_MM_REL_DS2_PACKAGE_SCORECODE= "championDs2packageScoreCode";
    public static final String LINK_MM_REL_DS2_SCORECODE        = "championDs2ScoreCode";
    public static final String LINK_MM_REL_MODEL_SCORECODE      = "scoreCode";
    public static final String LINK_MM_REL_MODEL_SCORECODE_DS2PACKAGE      = "scoreCodeDs2Package";
    // portfolio specific link rels
    public static final String LINK_MM_REL_REPOSOTORIES       = "repositories";
    public static final String LINK_MM_REL_PROJECT_VERSIONS   = "projectVersions";
    public static final String LINK_MM_REL_PROJECT_LAST_VERSION = "lastProjectVersion";
    public static final String LINK_MM_REL_PROJECT_VERSION_MODELS = "projectVersionModels";
    public static final String LINK_MM_REL_PROJECT_VERSION_MODEL_EDITIONS = "projectVersionModelEditions";
    public static final String LINK_MM_REL_ADD_RESULT            = "addResult";
    public static final String LINK_MM_REL_GET_RESULTS          = "getResults";
    public static final String LINK_MM_REL_GET_RESULT           = "getResult";

    // variable link rels
    public static final String LINK_MM_REL_GET_VARIABLES         = "variables";
    public static final String LINK_MM_REL_CREATE_VARIABLES      = "createVariables";
    public static final String LINK_MM_REL_DELETE_VARIABLES      = "deleteVariables";
    public static final String LINK_MM_REL_PROJECT_VARIABLES      = "projectVariables";

    // model manager complete uri
    public static final String LINK_MM_URI_MODELMANAGER         = "/modelRepository";

    /**
     * Each path fragment starts with a slash, so it can follow a base that has no trailing slash.
     */
    public static final String LINK_MM_URI_PORTFOLIOS           = "/portfolios";
    public static final String LINK_MM_URI_PROJECTS_ONLY        = "/projects";
    public static final String LINK_MM_URI_REVISIONS            = "/revisions";
    /**
     * This equals LINK_MM_URI_MODELMANAGER plus LINK_MM_URI_MODELS_ONLY, and the repositories and
     * projects paths below follow the same pattern. All three are literals, so changing the base
     * does not carry into them.
     */
    public static final String LINK_MM_URI_MODELS               = "/modelRepository/models";
    public static final String LINK_MM_URI_MODELS_ONLY               = "/models";
    public static final String LINK_MM_URI_REPOSITORIES         = "/modelRepository/repositories";
    public static final String LINK_MM_URI_PROJECTS             = "/modelRepository/projects";
    /**
     * This value has no trailing slash, while LINK_FOLDERS_URI_BASE is this value plus a slash, so
     * an id can be appended to that one directly.
     */
    public static final String LINK_MM_URI_FOLDERS              = "/folders/folders";
    public static final String LINK_MM_URI_CREATEFOLDER         = "/createFolder";
    public static final String LINK_MM_URI_MODELFILE            = "/contents";
    /**
     * This has the same value as LINK_MM_URI_MODELFILE, and LINK_MM_URI_CONTENT differs from it
     * only by the missing s.
     */
    public static final String LINK_MM_URI_CONTENTS             = "/contents";
    public static final String LINK_MM_URI_CONTENT              = "/content";
    public static final String LINK_MM_URI_NEWMODELFILE         = "/newModelfile";
    public static final String LINK_MM_URI_MODELHISTORY         = "/modelHistory";
    public static final String LINK_MM_URI_CODE                 = "/code";
    public static final String LINK_MM_URI_SCOREXML             = "/scoreVars";
    public static final String LINK_MM_URI_STATUS               = "/status";
    public static final String LINK_MM_URI_VERSIONS             = "/modelVersions";
    /**
     * This equals LINK_MM_URI_REVISIONS followed by LINK_MM_URI_MODELS_ONLY.
     */
    public static final String LINK_MM_URI_VERSION_EDITIONS     = "/revisions/models";
    public static final String LINK_MM_URI_PROJECT_VERSIONS     = "/projectVersions";
    public static final String LINK_MM_URI_RETRAIN              = "/retrain";
    /**
     * Appending this lone slash after a value that already ends in one, such as
     * LINK_FOLDERS_URI_BASE, yields a double slash.
     */
    public static final String LINK_MM_URI_SLASH                = "/";
    public static final String LINK_MM_URI_SASJOBS              = "/sasjobs";
    public static final String LINK_MM_URI_MODELS_SCORING       = "/scoring";
    public static final String LINK_MM_URI_MODELS_SCORE         = "/score";
    public static final String LINK_MM_URI_MODELS_SCORING_HISTORY     = "/history";
    public static final String LINK_MM_URI_CHAMPION                   = "/champion";
    /**
     * This equals LINK_MM_URI_CHAMPION followed by LINK_MM_URI_CODE.
     */
    public static final String LINK_MM_URI_CHAMPION_SCORECODE         = "/champion/code";
    public static final String LINK_MM_URI_CHALLENGER                 = "/challenger";
    public static final String LINK_MM_URI_CHALLENGERS                = "/challengers";
    public static final String LINK_MM_URI_SUGGESTED_CHAMPION         = "/suggestedChampion";
    public static final String LINK_MM_URI_REPORTS              = "/reports";
    public static final String LINK_MM_URI_VARIABLES            = "/variables";
    public static final String LINK_MM_URI_PROPERTIES            = "/properties";

    //query params
    public static final String LINK_MM_URI_MODELID_PARAM        = "?modelId=";

    // base for all folder operations
    public static final String LINK_FOLDERS_URI_BASE            = "/folders/folders/";

    /**
     * The path starts with a double slash and ends with a single one, so a child name can be
     * appended directly: Projects gives //ModelManagerDefaultRepo/MMRoot/Projects.
     */
    public static final String MM_ROOT_PATH                    = "//ModelManagerDefaultRepo/MMRoot/";

    // scoring task status
    public static final String STATUS_NOT_REGISTERED     = "notRegistered";
    /**
     * These statuses are plain strings with STATUS_NOT_REGISTERED above, five in all, so nothing
     * rejects an unknown value, and inProgress must keep its capital P to equal this constant.
     */
    public static final String STATUS_IN_PROGRESS        = "inProgress";
    public static final String STATUS_COMPLETED          = "completed";
    public static final String STATUS_CANCELLED          = "cancelled";
    public static final String STATUS_FAILED             = "failed";

    // portfolio type
    public static final String PORTFOLIO_TYPE_FACTORYMINER = "FMProject";
    /**
     * This Accept value goes with PORTFOLIO_TYPE_FACTORYMINER and, unlike most vendor types here,
     * lies outside the .models. tree.
     */
    public static final String PORTFOLIO_FACTORYMINER_ACCEPT = "application/vnd.sas.factoryminer.registration.data+json";

    // query types
    public static final String QUERY_TYPE_PROJECTS       = "projects";
    public static final String QUERY_TYPE_MODELS         = "models";
    public static final String QUERY_TYPE_FOLDERS        = "folders";

    /**
     * This value and LINK_MM_URI_MODELID_PARAM both begin with a question mark, so each can only
     * start a query string; placing one after the other would need the second to begin with an
     * ampersand.
     */
    public static final String MM_FOLDER_RECURSIVE_FALSE = "?recursive=false";

    /**
     * Type codes pair with display labels by suffix, N with DECIMAL and C with string. The labels
     * differ in case, so a case-sensitive lookup must use them exactly as written.
     */
    public static final String MM_TYPE_N = "N";
    public static final String MM_TYPE_C = "C";
    public static final String MM_TYPE_N_DISPLAY = "DECIMAL";
    public static final String MM_TYPE_C_DISPLAY = "string";

    public static final String MM_REVISION_DEFAULT_DISPLAY = "latest";

    /**
     * Unlike the two lowercase enums above, these constants are uppercase, so valueOf(zip) throws
     * IllegalArgumentException while valueOf(ZIP) returns ZIP. ordinal() follows declaration
     * order, from ZIP at 0 to PMML at 5.
     */
    public static enum ImportModelType {
        ZIP,
        CAS,
        SPK,
        GENERIC,
        FILES,
        PMML
      }

    /**
     * The separator is five hyphens. If it is passed to String.split it is read as a regular
     * expression, and a hyphen outside brackets matches literally.
     */
    public static final String FMStatus_Message_Separator = "-----";

    // FMStatus message format
    public static final String FMInProgress_create_portfolio_key = "FMInProgress.create.portfolio.fmt.txt";
    /**
     * These values are lookup keys, not messages. Given to RB.getString, each is looked up in the
     * Resources bundle of this package, formatted with MessageFormat when arguments are passed,
     * and returned unchanged if the lookup or formatting fails, so a wrong key shows up as key
     * text rather than an error. Keys ending .fmt.txt and keys ending only .txt must match their
     * bundle entries character for character, as must the spelling in
     * FMFailed_ItemalradyExistsException_key.
     */
    public static final String FMInProgress_get_model_list_key = "FMInProgress.get.model.list.fmt.txt";
    public static final String FMInProgress_import_model_start_key = "FMInProgress.import.model.start.fmt.txt";
    public static final String FMInProgress_import_model_complete_key = "FMInProgress.import.model.complete.fmt.txt";
    public static final String FMCancelled_import_model_cancelled_key = "FMCancelled.import.model.cancelled.fmt.txt";
    public static final String FMFailed_ItemalradyExistsException_key = "FMFailed.ItemalradyExistsException.fmt.txt";
    public static final String FMFailed_AuthorizationException_key = "FMFailed.AuthorizationException.fmt.txt";
    public static final String FMFailed_ServiceException_key="FMFailed.ServiceException.txt";
    public static final String FMFailed_MalformedURLException_key="FMFailed.MalformedURLException.txt";
    public static final String FMFailed_IOException_key="FMFailed.IOException.txt";
    public static final String FMFailed_JSONException_key="FMFailed.JSONException.txt";

    public static final String DELEGATE_ID_LATEST = "@latest";
    /*
    * icon definitions for model repository
    */
    public static final String SAS_ICON_MODEL_REPOSITORY = "sas-icon://modelRepository";
    /**
     * Concatenating constants still gives a compile-time constant, here the base value followed by
     * /RootFolder, and changing SAS_ICON_MODEL_REPOSITORY changes every icon below at once.
     */
    public static final String SAS_ICON_MODEL_ROOT_FOLDER = SAS_ICON_MODEL_REPOSITORY+"/RootFolder";
    
    public static final String SAS_ICON_MODEL_REPOSITORY_FOLDER = SAS_ICON_MODEL_REPOSITORY+"/RepositoryRootFolder";
    public static final String SAS_ICON_MODEL_REPOSITORY_PROJECT_FOLDER = SAS_ICON_MODEL_REPOSITORY+"/ModelProject";

    /**
     * Segment case is mixed: /project is lowercase, while /ProjectVersion, /Folder and /Model
     * start with capitals, and the values must be reproduced exactly.
     */
    public static final String SAS_ICON_MODEL_REPOSITORY_PROJECT = SAS_ICON_MODEL_REPOSITORY+"/project";
    public static final String SAS_ICON_MODEL_REPOSITORY_PROJECTVERSION = SAS_ICON_MODEL_REPOSITORY+"/ProjectVersion";
    public static final String SAS_ICON_MODEL_REPOSITORY_MODEL_FOLDER = SAS_ICON_MODEL_REPOSITORY+"/Folder";
    public static final String SAS_ICON_MODEL_REPOSITORY_MODEL = SAS_ICON_MODEL_REPOSITORY+"/Model";
    
}
