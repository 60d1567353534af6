/*
 * Collects the shared constants for publishing: vendor media types, each with a "+json" variant,
 * relative paths for CAS management, CAS proxy actions and the microanalytic score service,
 * request type names, a link relation, property keys and two numeric error codes. As interface
 * fields, all of them are implicitly public, static and final.
 */
package com.ralnoro.modelmanager.publish.util;

public interface PublishingConstants {

    // media types:

    String MEDIATYPE_PUBLISH_ROOT = "application/vnd.sas.models.publishing";

    /**
     * The destination types for CAS, MAS, Teradata and Hadoop add their own suffix to the generic
     * destination type, and each has a plain form and a "+json" form.
     */
    String MEDIATYPE_PUBLISH_DESTINATION = "application/vnd.sas.models.publishing.destination";
    String MEDIATYPE_PUBLISH_DESTINATION_JSON = "application/vnd.sas.models.publishing.destination+json";

    String MEDIATYPE_PUBLISH_DESTINATION_CAS = "application/vnd.sas.models.publishing.destination.cas";
    String MEDIATYPE_PUBLISH_DESTINATION_CAS_JSON = "application/vnd.sas.models.publishing.destination.cas+json";

    String MEDIATYPE_PUBLISH_DESTINATION_MAS = "application/vnd.sas.models.publishing.destination.mas";
    String MEDIATYPE_PUBLISH_DESTINATION_MAS_JSON = "application/vnd.sas.models.publishing.destination.mas+json";

    String MEDIATYPE_PUBLISH_DESTINATION_TERADATA = "application/vnd.sas.models.publishing.destination.teradata";
    String MEDIATYPE_PUBLISH_DESTINATION_TERADATA_JSON = "application/vnd.sas.models.publishing.destination.teradata+json";

    String MEDIATYPE_PUBLISH_DESTINATION_HADOOP = "application/vnd.sas.models.publishing.destination.hadoop";
    String MEDIATYPE_PUBLISH_DESTINATION_HADOOP_JSON = "application/vnd.sas.models.publishing.destination.hadoop+json";

    String MEDIATYPE_PUBLISH_REQUEST = "application/vnd.sas.models.publishing.request";
    String MEDIATYPE_PUBLISH_REQUEST_JSON = "application/vnd.sas.models.publishing.request+json";

    String MEDIATYPE_PUBLISH_REQUEST_MAS = "application/vnd.sas.models.publishing.request.mas";
    String MEDIATYPE_PUBLISH_REQUEST__MAS_JSON = "application/vnd.sas.models.publishing.request.mas+json";

    String MEDIATYPE_PUBLISH_PUBLISH = "application/vnd.sas.models.publishing.publish";
    String MEDIATYPE_PUBLISH_PUBLISH_JSON = "application/vnd.sas.models.publishing.publish+json";

    String MEDIATYPE_PUBLISH_EVENT_REQUEST = "application/vnd.sas.models.publishing.event.request";
    String MEDIATYPE_PUBLISH_EVENT_REQUEST_JSON = "application/vnd.sas.models.publishing.event.request+json";

    /**
     * SERVERS is built by concatenation and resolves to "/casManagement/servers", while CASLIBS
     * and SESSIONS are bare segments with no "/casManagement" prefix.
     */
    String LINK_PUBLISHING_URI_CAS_MANAGEMENT = "/casManagement";
    String LINK_PUBLISHING_URI_CAS_MANAGEMENT_SERVERS = LINK_PUBLISHING_URI_CAS_MANAGEMENT + "/servers";
    String LINK_PUBLISHING_URI_CAS_MANAGEMENT_CASLIBS = "/caslibs";
    String LINK_PUBLISHING_URI_CAS_MANAGEMENT_SESSIONS = "/sessions";
    
    /**
     * The server and session paths stand alone; every action constant below them shares the
     * "/actions/" prefix followed by the action name.
     */
    String LINK_PUBLISHING_URI_CAS_PROXY_SERVERS = "/casProxy/servers";
    String LINK_PUBLISHING_URI_CAS_PROXY_SESSION = "/cas/sessions";
    String LINK_PUBLISHING_URI_CAS_PROXY_LOAD_ACTIONSET = "/actions/loadActionSet";
    String LINK_PUBLISHING_URI_CAS_PROXY_ACTIONS_RUN = "/actions/run";
    String LINK_PUBLISHING_URI_CAS_PROXY_ACTIONS_PUBLISH_MODEL = "/actions/publishModel";
    String LINK_PUBLISHING_URI_CAS_PROXY_ACTIONS_PUBLISH_MODEL_EXTERNAL = "/actions/publishModelExternal";
    String LINK_PUBLISHING_URI_CAS_PROXY_ACTIONS_RUN_MODEL_LOCAL = "/actions/runModelLocal";
    String LINK_PUBLISHING_URI_CAS_PROXY_ACTIONS_RUN_MODEL_EXTERNAL = "/actions/runModelExternal";
    String LINK_PUBLISHING_URI_CAS_PROXY_ACTIONS_UPLOAD_ASTORE = "/actions/astore.upload";
    String LINK_PUBLISHING_URI_CAS_PROXY_ACTIONS_TABLE_ADDTABLE = "/actions/table.addTable";
    String LINK_PUBLISHING_URI_CAS_PROXY_ACTIONS_TABLE_LOADTABLE = "/actions/table.loadTable";
    String LINK_PUBLISHING_URI_CAS_PROXY_ACTIONS_TABLE_DROPTABLE = "/actions/table.dropTable";
    
    /**
     * MAS_MODULES is built from the base path and resolves to "/microanalyticScore/modules".
     */
    String LINK_PUBLISHING_URI_MAS = "/microanalyticScore";
    String LINK_PUBLISHING_URI_MAS_MODULES = LINK_PUBLISHING_URI_MAS + "/modules";

    /**
     * These are the request type strings; ANY is the literal "any".
     */
    String PUBLISH_REQUEST_TYPE_MM_MODEL = "mmModel";
    String PUBLISH_REQUEST_TYPE_DM_MODEL = "dmModel";
    String PUBLISH_REQUEST_TYPE_ANY = "any";

    // link URIs:
    // Root uri: /modelPublish

    String LINK_PUBLISH_URI_ROOT = "/modelPublish";

    /**
     * These paths spell out the "/modelPublish" root instead of building it from
     * LINK_PUBLISH_URI_ROOT, so changing the root means editing each of them too.
     */
    String LINK_PUBLISH_URI_DESTINATIONS = "/modelPublish/destinations";
    
    String LINK_PUBLISH_URI_PUBLISH = "/modelPublish/models";
    
    /**
     * These are bare segments that carry no root prefix.
     */
    String LINK_PUBLISH_URI_CASLIBS = "/casLibs";
    String LINK_PUBLISH_URI_PUBLISH_RESULTS = "/results";
    String LINK_PUBLISH_URI_PUBLISH_CONTENTS = "/contents";


    // link relations
    String LINK_PUBLISH_REL_CASLIB = "getCasLibs";

    /**
     * Property key names for the model name and for MAS uri, revision and modules.
     */
    String PROPERTY_MODEL_NAME = "modelName";
    String PROPERTY_MAS_URI = "uri";
    String PROPERTY_MAS_REVISION = "revision";
    String PROPERTY_MAS_MODULES = "masModules";

    /**
     * The "static final" is redundant in an interface; the two codes are the consecutive values
     * 21200 and 21201.
     */
    static final int ERROR_CODE_MODEL_EXISTS_IN_MODEL_TABLE = 21200;
    static final int ERROR_CODE_TERADATA_HADOOP_NO_LICENSE = 21201;
}
