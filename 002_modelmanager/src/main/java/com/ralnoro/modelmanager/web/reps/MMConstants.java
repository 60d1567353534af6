package com.ralnoro.modelmanager.web.reps;

/**
 *  Constants class used to define media types used in this application
 */
public interface MMConstants {

    /**
     * Plain XML media type. The list reps and revision reps use it as the type of their "self"
     * links.
     */
    public static final String PROJECT_MEDIA_TYPE_XML = "application/xml";

    // SAS CODE Media Types
    // format: text/vnd.sas.source.<language>
    public static final String TYPE_DS2 = "text/vnd.sas.source.ds2";
    /**
     * One source-code media type per language, as "text/vnd.sas.source." followed by the language
     * name.
     */
    public static final String TYPE_DS  = "text/vnd.sas.source.ds";
    public static final String TYPE_SAS  = "text/vnd.sas.source.sas";

    // Model Manager project media types
    // format of the  string: application/vnd.sas.modelmanager.project+<type>
    //     + type = xml or json
    public static final String MEDIATYPE_MM_PROJECT_XML = "application/vnd.sas.modelmanager.project+xml";
    /**
     * The "+xml" and "+json" forms name the serialization. The form with no suffix is used as the
     * link type on model, project and revision links.
     */
    public static final String MEDIATYPE_MM_PROJECT_JSON = "application/vnd.sas.modelmanager.project+json";
    public static final String MEDIATYPE_MM_PROJECT = "application/vnd.sas.modelmanager.project";

    // Model Manager model media types
    public static final String MEDIATYPE_MM_MODEL_XML = "application/vnd.sas.modelmanager.model+xml";
    public static final String MEDIATYPE_MM_MODEL_JSON = "application/vnd.sas.modelmanager.model+json";
    public static final String MEDIATYPE_MM_MODEL = "application/vnd.sas.modelmanager.model";

    // Model Manager revision media types
    public static final String MEDIATYPE_MM_REVISION_XML = "application/vnd.sas.modelmanager.revision+xml";
    public static final String MEDIATYPE_MM_REVISION_JSON= "application/vnd.sas.modelmanager.revision+json";
    public static final String MEDIATYPE_MM_REVISION = "application/vnd.sas.modelmanager.revision";

    // Link Relations
    public static final String LINK_MM_REL_SELF = "self";
    /**
     * Relation names written into links. "self" and "up" are also passed as literals in some reps,
     * so a change here does not reach those call sites.
     */
    public static final String LINK_MM_REL_CHAMPION = "championModel";
    public static final String LINK_MM_REL_CHALLENGER = "challengerModel";
    public static final String LINK_MM_REL_DSCODE = "dsCode";

    public static final String LINK_MM_REL_MODELS = "models";
    public static final String LINK_MM_REL_PROJECTS = "projects";
    public static final String LINK_MM_REL_SCOREXML = "scoreXML";
    public static final String LINK_MM_REL_UP = "up";

    // Link URIs
    public static final String LINK_MM_URI_PROJECTS = "/projects/";
    /**
     * Each segment starts with "/" and ends with "/" so they chain by plain concatenation.
     * Example: "/projects/" + p + "/revisions/" + r + "/models/" + m gives
     * "/projects/p/revisions/r/models/m".
     */
    public static final String LINK_MM_URI_REVISIONS= "/revisions/";
    public static final String LINK_MM_URI_MODELS = "/models/";
    /**
     * These two have no trailing slash because they are appended after a full resource path.
     */
    public static final String LINK_MM_URI_CODE = "/code";
    public static final String LINK_MM_URI_SCOREXML = "/scoreXML";

    // -----------------------------------------------------------------------
    // ::: Scoring Constants

    // Model Manager scoring media types
    public static final String MEDIATYPE_MM_SCORING_XML  = "application/vnd.sas.modelmanager.scoring+xml";
    public static final String MEDIATYPE_MM_SCORING_JSON = "application/vnd.sas.modelmanager.scoring+json";
    public static final String MEDIATYPE_MM_SCORING = "application/vnd.sas.modelmanager.scoring";

    // Scoring service relation and base uri
    public static final String REL_MM_SCORING_SERVICE = "MMScroingService";
    public static final String URI_SM_BASE = "/scoring";

    // uri path that points to the list of published models.
    public final static String REL_MM_SCORING_PUBLISHED_MODELS = "PublishedModels";
    /**
     * Built from URI_SM_BASE, so this is "/scoring/models/published". Changing the base moves
     * every scoring path with it.
     */
    public final static String URI_SM_MODELS_PUBLISHED = URI_SM_BASE + "/models/published";

    // Uri path to delete a package
    public final static String REL_MM_SCORING_DROP_MODEL = "DeleteModel";
    public final static String URI_SM_MODELS_DELETE = URI_SM_BASE + "/models/delete";

    // Uri path to score a package
    public final static String REL_MM_SCORING_RUN_MODEL = "RunScoring";
    public final static String URI_SM_MODELS_RUN = URI_SM_BASE + "/models/runscore";


    // Uri path to the name of the input library
    public final static String REL_GETLIBNAME = "libName";
    public final static String URI_SM_GETLIBNAME = URI_SM_BASE + "/libName";

}
