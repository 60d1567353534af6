/*
 * Collects the fixed strings of the model manager REST layer: media types, link relation names,
 * URI path pieces joined with ids, status values, query type names and message keys. Being an
 * interface, every field is implicitly public, static and final, so any class reads them without
 * an instance. The representation classes pass these media types to Link.setType and join the
 * paths with UUIDs to build hypermedia links.
 */
package com.ralnoro.modelmanager.rest.reps;

public interface MMConstants {

	/** Media types for generating content in REST-API pe/srl, other */
	public static final String PROJECT_MEDIA_TYPE_XML = "application/xml";

	/**
	 * The three text/vnd types label kinds of source code, while TYPE_SPK reuses the zip media
	 * type, so that content travels as a zip archive.
	 */
	public static final String TYPE_DS2 = "text/vnd.sas.source.ds2";

	public static final String TYPE_DS = "text/vnd.sas.source.ds";

	public static final String TYPE_SAS = "text/vnd.sas.source.sas";
	
	public static final String TYPE_SPK = "application/zip";

	/**
	 * MetadataProjectRep and MetadataModelsRep set the suffix-free project type on project links.
	 * The +xml and +json forms name the same type in one encoding, and MetadataFoldersRep uses the
	 * +json folder form on its self, up and createFolder links.
	 */
	public static final String MEDIATYPE_MM_PROJECT = "application/vnd.sas.modelmanager.project";

	public static final String MEDIATYPE_MM_PROJECT_XML = "application/vnd.sas.modelmanager.project+xml";

	public static final String MEDIATYPE_MM_PROJECT_JSON = "application/vnd.sas.modelmanager.project+json";

	public static final String MEDIATYPE_MM_MODEL = "application/vnd.sas.modelmanager.model";

	public static final String MEDIATYPE_MM_MODEL_XML = "application/vnd.sas.modelmanager.model+xml";

	public static final String MEDIATYPE_MM_MODEL_JSON = "application/vnd.sas.modelmanager.model+json";

	public static final String MEDIATYPE_MM_REVISION = "application/vnd.sas.modelmanager.revision";

	public static final String MEDIATYPE_MM_REVISION_XML = "application/vnd.sas.modelmanager.revision+xml";

	public static final String MEDIATYPE_MM_REVISION_JSON = "application/vnd.sas.modelmanager.revision+json";

	public static final String MEDIATYPE_MM_FOLDER = "application/vnd.sas.modelmanager.folder";

	public static final String MEDIATYPE_MM_FOLDER_XML = "application/vnd.sas.modelmanager.folder+xml";

	public static final String MEDIATYPE_MM_FOLDER_JSON = "application/vnd.sas.modelmanager.folder+json";

	// link rels
	public static final String LINK_MM_REL_SELF = "self";

	public static final String LINK_MM_REL_STATUS = "status";
	
	public static final String LINK_MM_REL_CHAMPION = "championModel";

	public static final String LINK_MM_REL_CHALLENGER = "challengerModel";

	public static final String LINK_MM_REL_DSCODE = "dsCode";

	public static final String LINK_MM_REL_MODELS = "models";

	/**
	 * The rel value is contents, the same word as the /contents/ path below, not the constant's
	 * own name.
	 */
	public static final String LINK_MM_REL_MODELFILE = "contents";

	public static final String LINK_MM_REL_NEWMODELFILE = "newModelfile";

	public static final String LINK_MM_REL_PROJECTS = "projects";

	public static final String LINK_MM_REL_SCOREXML = "scoreVars";

	public static final String LINK_MM_REL_UP = "up";

	public static final String LINK_MM_REL_FOLDERS = "folders";

	public static final String LINK_MM_REL_CREATEFOLDER = "createFolder";

	public static final String LINK_MM_REL_CREATEPROJECT = "createProject";

	public static final String LINK_MM_REL_PORTFOLIOS = "portfolios";

	// uri paths
	public static final String LINK_MM_URI_PORTFOLIOS = "/portfolios/";

	public static final String LINK_MM_URI_PROJECTS = "/projects/";

	public static final String LINK_MM_URI_REVISIONS = "/revisions/";

	public static final String LINK_MM_URI_MODELS = "/models/";

	/**
	 * Paths ending in a slash take an id straight after them. For example, LINK_MM_URI_FOLDERS +
	 * "abc" gives /folders/abc, which is how MetadataFoldersRep builds its self, up and create
	 * links.
	 */
	public static final String LINK_MM_URI_FOLDERS = "/folders/";

	public static final String LINK_MM_URI_CREATEFOLDER = "/createFolder/";

	public static final String LINK_MM_URI_MODELFILE = "/contents/";

	/**
	 * Unlike the paths above, these have no trailing slash, so appending an id to them directly
	 * would run the two together.
	 */
	public static final String LINK_MM_URI_NEWMODELFILE = "/newModelfile";

	public static final String LINK_MM_URI_MODELHISTORY = "/modelHistory";

	public static final String LINK_MM_URI_CODE = "/code";

	public static final String LINK_MM_URI_SCOREXML = "/scoreVars";

	public static final String LINK_MM_URI_STATUS = "/status";

	// path from repository
	public static final String MM_ROOT_PATH = "//ModelManagerDefaultRepo/MMRoot/";

	/** status */
	public static final String STATUS_NOT_REGISTERED = "notRegistered";

	public static final String STATUS_IN_PROGRESS = "inProgress";

	public static final String STATUS_COMPLETED = "completed";

	public static final String STATUS_CANCELLED = "cancelled";

	public static final String STATUS_FAILED = "failed";

	public static final String PORTFOLIO_TYPE_FACTORYMINER = "FMProject";

	/**
	 * The +json suffix marks this vendor type as a JSON document.
	 */
	public static final String PORTFOLIO_FACTORYMINER_ACCEPT = "application/vnd.sas.factoryminer.registration.data+json";

	/**
	 * The query types repeat the text of LINK_MM_REL_PROJECTS, LINK_MM_REL_MODELS and
	 * LINK_MM_REL_FOLDERS but are separate constants, so changing one set leaves the other alone.
	 */
	public static final String QUERY_TYPE_PROJECTS = "projects";

	public static final String QUERY_TYPE_MODELS = "models";

	public static final String QUERY_TYPE_FOLDERS = "folders";

	/**
	 * Starts with ? so it forms the whole query string when appended to a path. For example,
	 * LINK_MM_URI_FOLDERS + this gives /folders/?recursive=false; a path that already has a query
	 * would need & instead.
	 */
	public static final String MM_FOLDER_RECURSIVE_FALSE = "?recursive=false";

	public static final String MM_TYPE_N = "N";

	public static final String MM_TYPE_C = "C";

	public static final String MM_TYPE_N_DISPLAY = "decimal";

	public static final String MM_TYPE_C_DISPLAY = "string";
	
	// registration message separators
	public static final String FMStatus_Message_Separator = "-----";
	
	//registration messages
	public static final String FMInProgress_create_portfolio_key = "FMInProgress.create.portfolio.fmt.txt";
	
	/**
	 * These values are property keys, not the message text. Keys ending in .fmt.txt and keys
	 * ending only in .txt are distinct strings and must match their property entries exactly.
	 */
	public static final String FMInProgress_get_model_list_key = "FMInProgress.get.model.list.fmt.txt";
	
	public static final String FMInProgress_import_model_start_key = "FMInProgress.import.model.start.fmt.txt";
	
	public static final String FMInProgress_import_model_complete_key = "FMInProgress.import.model.complete.fmt.txt";
	
	public static final String FMCancelled_import_model_cancelled_key = "FMCancelled.import.model.cancelled.fmt.txt";
	
	public static final String FMFailed_ItemalradyExistsException_key = "FMFailed.ItemalradyExistsException.fmt.txt";
	
	public static final String FMFailed_AuthorizationException_key = "FMFailed.AuthorizationException.fmt.txt";
	
	public static final String FMFailed_ServiceException_key = "FMFailed.ServiceException.txt";
	
	public static final String FMFailed_MalformedURLException_key = "FMFailed.MalformedURLException.txt";
	
	public static final String FMFailed_IOException_key = "FMFailed.IOException.txt";
	
	public static final String FMFailed_JSONException_key = "FMFailed.JSONException.txt";
}
