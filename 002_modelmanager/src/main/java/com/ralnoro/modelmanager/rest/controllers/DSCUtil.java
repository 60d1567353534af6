/*
 * Static helpers behind REST controllers that resolve repository objects from either a
 * '//'-prefixed path or a UUID, turn model metadata into flat string property maps, and register,
 * copy or create models, folders and projects. The work is done by service interfaces held in
 * static fields, so the six setters must be called before any lookup or registration method runs.
 * Many lookups pass through getObjectBySmmId, which either builds an entity key of the form
 * type+repo+path/type from a path or hands a UUID to the repository service. Many methods signal
 * failure through sentinel returns such as null, -1, -2 or "ERROR" after logging. The Register
 * methods rethrow their declared checked exceptions and either log other failures or wrap them.
 */
package com.ralnoro.modelmanager.rest.controllers;

import edu.emory.mathcs.backport.java.util.Collections;
import com.ralnoro.analytics.modelmanager.ModelValidationException;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.core.InformationException;
import com.ralnoro.analytics.modelmanager.core.template.ModelTemplate;
import com.ralnoro.analytics.modelmanager.core.types.ModelType;
import com.ralnoro.analytics.modelmanager.core.types.ProjectState;
import com.ralnoro.analytics.modelmanager.core.types.VersionState;
import com.ralnoro.analytics.modelmanager.metadata.TransferredFileWrapper;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.modelmanager.client.AnalyticalModelServiceInterface;
import com.ralnoro.modelmanager.client.MMFolderServiceInterface;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.client.MetadataServiceInterface;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.client.VersionServiceInterface;
import com.ralnoro.modelmanager.domain.GenericModelImportResult;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;
import com.ralnoro.modelmanager.rest.reps.ModelPropertiesRep;
import com.ralnoro.services.ServiceException;
import com.ralnoro.text.SASDateTimeFormat;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

// Collection of helper methods used by DSC

public class DSCUtil
{
	/**
	 * Shared logger: logException writes messages at error level, while trace and full stack
	 * traces are only written when debug is enabled.
	 */
	private static Logger log = Logger.getLogger(ModelProjectController.class);
	
	/**
	 * Repository prefixes placed between the object type and the path when an entity key is built;
	 * every lookup in this class passes REPOSITORY_TYPE_DAV.
	 */
	public static final String REPOSITORY_TYPE_OMR = "omr:";
	public static final String REPOSITORY_TYPE_DAV = "dav:";
	/**
	 * Accepted values of setProperties' type argument, compared case-insensitively: system writes
	 * MM attributes and user writes user properties.
	 */
	public static final String PROPERTY_TYPE_SYSTEM = "system";
	public static final String PROPERTY_TYPE_USER = "user";
	
	/**
	 * Chooses how toFileWrapper stores content: TXT as a String decoded with the platform default
	 * charset, BIN as the raw byte array.
	 */
	public static enum FileType { BIN, TXT };		

	/**
	 * Service clients injected through the static setters below and shared by every caller of this
	 * class; each stays null until set, so a method that reaches one before injection fails with a
	 * NullPointerException, which several methods catch and turn into a sentinel result.
	 */
	private static VersionServiceInterface versionService;
	private static ProjectServiceInterface projectService;
	/**
	 * AnalyticalModelServiceInterface is assignable to MMFolderServiceInterface, so the property
	 * methods also use this one field for folder calls such as getProperties and getOwner.
	 */
	private static AnalyticalModelServiceInterface modelService;
	private static MMRepositoryServiceInterface repositoryService;
	private static MetadataServiceInterface metadataService;
	private static ModelManagementServiceInterface modelManagementService;
	
	/**
	 * Plain static injection: each call replaces the service for all later callers of this class,
	 * not just the current request.
	 */
	public static void setMetadataService(MetadataServiceInterface metadataService) { DSCUtil.metadataService = metadataService; }
	public static void setModelManagementService(ModelManagementServiceInterface modelManagementService) { DSCUtil.modelManagementService = modelManagementService; }
	public static void setVersionService(VersionServiceInterface versionService) { DSCUtil.versionService = versionService; }
	public static void setProjectService(ProjectServiceInterface projectService) { DSCUtil.projectService = projectService; }
	public static void setModelService(AnalyticalModelServiceInterface modelService) { DSCUtil.modelService = modelService; }
	public static void setRepositoryService(MMRepositoryServiceInterface repositoryService) { DSCUtil.repositoryService = repositoryService; }
	
	// ------------------ Utility methods & helpers ------------------------------------		
	public static void closeInputStream(InputStream is) {
		// Closes quietly: a null stream is ignored and an IOException from close is discarded, so
		// it can be called from finally blocks without masking the original exception.
		if ( is != null ) {
			try { is.close(); }
			catch (IOException e) { }
		}
	}
	
	/**
	 * Reinterprets a string whose characters came from reading UTF-8 bytes as ISO-8859-1. It first
	 * recovers the original bytes, one byte per character in the range 0 to 255, and then decodes
	 * them as UTF-8, so the two characters 'Ã©' become 'é'. Characters above 255 become '?' during
	 * the byte step. Null stays null, and the catch can only run if a charset is missing, although
	 * both are required in every JVM.
	 */
	public static String decodeString(String value) {
		try {
			return (value != null) ? new String( value.getBytes("ISO-8859-1"), "UTF-8" ) : null;
		} catch (UnsupportedEncodingException e) {
			
			logException(e);
			
			return null;
		}
	}
	
	// Given a (Http Servlet) Request object, produce a parameter map
	public static Map<String, String> getParameters(HttpServletRequest req) {
		// Builds a flat name-to-value map from the request. A name that contains '=' after its
		// first character is treated as an encoded query fragment: it is split on '&' and then on
		// '=', so a single raw name 'a=1&b=2' yields a=1 and b=2. A piece without '=' maps to an
		// empty value, and a piece with several '=' keeps only the text between the first and
		// second. Later duplicates overwrite earlier ones.
		Map<String, String> params = new HashMap<String, String>();
		Map<String, Object> raw = req.getParameterMap();
		
		// Each raw name is repaired with decodeString before use, and the value is then fetched
		// with the repaired name; a name changed by decoding may therefore find no value, which is
		// stored as an empty string.
		for ( String key : raw.keySet() ) {
			// decode key string
			key = decodeString(key);
						
			// get the value using queryString, as queryString is always in UTF-8, no charactor codeset change is needed.
			String v = req.getParameter(key);
			
			// index > 0 rather than >= 0, so a name beginning with '=' is stored as an ordinary
			// parameter instead of being split.
			int index = key.indexOf( "=" );
			if ( index > 0 ) {
				String [] parts = key.split( "&" );
				
				for ( String parameter : parts ) {
					String [] kv = parameter.split( "=" );
					params.put( ( kv.length > 0 ? kv[0] : "" ), ( kv.length > 1 ? kv[1] : "" ) );
				}
			}
			else
				params.put(key, ( v == null ? "" : v ) );
		}		
		
		return params;
	}
	
	/**
	 * Decodes with the platform default charset, so non-ASCII bytes can turn into different text
	 * on servers with different defaults.
	 */
	public static String byteToString(byte [] content){	
		return new String(content);
	}
	
	/**
	 * Captures the printed stack trace in a string so it can go through the logger instead of to
	 * stderr.
	 */
	private static String getStackTrace(Throwable t)
    {
    	StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, true);
        
        t.printStackTrace(pw);
        pw.flush();
        sw.flush();
        
        return sw.toString();
    }
	
	public static void trace(String msg) {
		// Everything traced here appears only when debug logging is enabled, so failures that
		// createEntityKey and getUrl report only through trace are invisible at normal log levels.
		log.debug("Trace: " + msg);
	}
	
	public static void logException(Throwable t)
	{
		// Only the message is logged at error level; the stack trace string is built and logged
		// only when debug is on, which avoids that cost otherwise.
		log.error(t.getMessage());
		if ( log.isDebugEnabled() )
			log.debug(getStackTrace(t));
	}
	
	private static String getSMMPath(String EntityKey)
	{
		int start = EntityKey.indexOf(":");
		int end = EntityKey.lastIndexOf("/");
		
		return EntityKey.substring(start+1,end);
	}
	
	// Note: identifier is expeced to be a string in UNC format: // <servername/....//
	private static boolean isPath(String identifier) {
		// An identifier counts as a path exactly when it starts with '//'; anything else,
		// including a UUID, is treated as an identifier for lookup. A null identifier throws.
		int idStart = identifier.indexOf("//");
		
		if ( idStart != 0 )
			return false;
		
		return true;
	}
	
	static public String createSearchKey(String smmPath) {
		// For a '//' path the MMFolder key is built locally without a repository call; a non-path
		// input is treated as a UUID by createEntityKey, which asks the repository for the stored
		// key instead.
		String searchKey = createEntityKey(smmPath, "MMFolder", DSCUtil.REPOSITORY_TYPE_DAV);
		
		return searchKey;
	}
	
	final public static String getFormattedDate(Date value) {
		// A null date, or one equal to Utility's standard base time, is shown as an empty string,
		// the same as no date; any other date is converted with SASDateTimeFormat and printed with
		// Double.toString.
		Date initialDate = Utility.getStandardBaseTime();
		
		if (value == null)
			return "";
		else if (value.compareTo(initialDate) == 0)
			return "";
		else {
			double sasDate = SASDateTimeFormat.javaDateToSASDate(value.getTime());
			return Double.toString(sasDate);
		}
	}
	
	static public String createEntityKey(String smmId, String objType, String reposType) {
		MetadataDTO dto = null;
		
		if ( isPath(smmId) ) {		
			// Same accepted types as in getObjectBySmmId, but matched case-insensitively here,
			// while getObjectBySmmId matches case-sensitively.
			String [] validTyeArray = {"Project","Version", AnalyticalModelInterface.MODEL_TYPE,"MMFolder","ModelGroup","Model"};
		
			for ( int i = 0; i < validTyeArray.length; i++ ) {
				if ( objType.equalsIgnoreCase(validTyeArray[i]) ) {
					// Only spaces are escaped; all other characters in the path pass through
					// unchanged.
					smmId = smmId.replaceAll(" ", "%20");
					return objType+"+"+reposType+smmId + "/" + objType;		
				}
			}
			
			trace("createEntityKey ERROR: identifier does not reference a supported type: " + objType );
			return null;
		}
		else {
			try {
				
				// Pass UUID of selected object and get a path
				trace("createEntityKey: Processing UUID = " + smmId );
			
				// A RemoteException and any other Throwable from the UUID lookup are both reduced
				// to a null result.
				dto = repositoryService.getObjectByUUID(smmId);
			} catch (RemoteException e) {

				trace("createEntityKey ERROR: getting specified object RemoteException, message = " + e.getLocalizedMessage());
				return null;
			}
			catch (Throwable e) {

				trace("createEntityKey ERROR: getting specified object Throwable exception, message = " + e.getLocalizedMessage());
				return null; 
			}
			
			if ( dto == null ) {
				trace("createEntityKey: ERROR: UUID destination not found. UUID = " + smmId );
				return null;
			}
			
			
			try {
				// Failures while reading the key from the DTO also become null, so a null result
				// from this method never tells the caller which step failed.
				return dto.getEntityKey();
			} catch (Exception e) {
				trace("createEntityKey ERROR: getting key RemoteException, message = " + e.getLocalizedMessage());
				return null; 
			}
			catch (Throwable e) {
				trace("createEntityKey ERROR: getting key Throwable exception, message = " + e.getLocalizedMessage());
				return null; 
			}
		}
	}
	
	// Returns attribute value, if the key is not in the map, return an empty string ""
	static public String getValue(Map<String, String> prop, String key) {
		// A key mapped to null is treated the same as a missing key, so callers always get a
		// non-null string.
		String o = prop.get(key);
		return (o == null ? "" : o);
	}
	
	static public String getAndRemove(Map<String, String> params, String key) {
		// The key is removed after reading so it no longer reaches code that forwards the rest of
		// the map, as the Register methods do when they turn leftover parameters into model
		// properties.
		String value = getValue(params, key);
		
		params.remove(key);
		
		return value;
	}
	
	static public MetadataDTO getProjectBySmmId(String id) throws RemoteException, ServiceException {
		// A UUID lookup does not check the object's type, so the exact 'Project' comparison below
		// is what rejects other objects given by UUID.
		MetadataDTO project = getObjectBySmmId(id, "Project", DSCUtil.REPOSITORY_TYPE_DAV);
		
		if (project == null)
			return null;
		else if (!"Project".equals(project.getType())) {
			
			trace("getProjectBySmmId ERROR: destination is not a project.");
			
			return null;
		}
		else
			return project;
	}

	static public List<ModelPropertiesRep> getModelPropertiesRep(List<MetadataDTO> models) throws RemoteException, ServiceException {
		// Builds one property rep per model and caches the lookups. When a model's project is
		// first found, every version of that project and every model in those versions is
		// recorded, so later models from the same project skip the service calls; the champion id
		// is cached per project id. A failure on one model is logged and that model is left out,
		// so the result can be shorter than the input but keeps the input order for the rest.
		List<ModelPropertiesRep> reps = new ArrayList<ModelPropertiesRep>();
		
		MMFolderServiceInterface folderService = modelService;
		
		Map<String, VersionDTO> versions = new HashMap<String, VersionDTO>();
		Map<String, MetadataDTO> projects = new HashMap<String, MetadataDTO>();
		Map<String, String> projectChampions = new HashMap<String, String>();
		
		for ( MetadataDTO dto : models ) {
			try {
				String id = dto.getId();
				
				MetadataDTO prj = projects.get(id);
			
				if (prj == null) {
					// Cache miss: ask the folder service for the parent project; a null or empty
					// result leaves this model without project or version properties.
					prj = folderService.findParentProject(id);
				
					if (!MetadataDTO.isDTOEmpty(prj)) {
						// Fills both caches for every model under the project, keyed by model id,
						// so each model maps to its own version and to the shared project DTO.
						List<VersionDTO> vDtos = projectService.getVersions(prj.getId());
					
						for (VersionDTO v : vDtos) {
							List<ModelDTO> mDtos = versionService.getModels(v.getId());
						
							for (ModelDTO m : mDtos) {
								versions.put(m.getId(), v);
								projects.put(m.getId(), prj);
							}
						}
					
						// A project without a champion has no entry in projectChampions, so none
						// of its models is flagged as champion.
						ModelDTO champion = projectService.getChampionModel(prj.getId());
						
						if (champion != null)
							projectChampions.put(prj.getId(), champion.getId());
					}
				}						
							
				String championId = (prj == null) ? null : projectChampions.get(prj.getId());
								
				// Ids are compared case-insensitively; a model with no project, or one whose
				// project has no champion, is never flagged.
				boolean isChampion = (championId == null) ? false : championId.equalsIgnoreCase(dto.getId());
				ModelPropertiesRep rep = getModelPropertiesRep(dto, isChampion);

				if (!MetadataDTO.isDTOEmpty(prj)) {
					rep.addProperty("ProjectName",		prj.getName());
					
					ProjectState ps = projectService.getProjectState(prj.getId());

					// A missing project state is reported as UNINITIALIZED rather than left empty.
					rep.addProperty("ProjectState",		((ps == null) ? ProjectState.UNINITIALIZED.toString(): ps.toString()));
					rep.addProperty("FolderName", 		projectService.getParent(prj.getId()).getName());
					rep.addProperty("ProjectPath", 		projectService.getPath(prj.getId()));
					rep.addProperty("ProjectURL", 		prj.getEntityUrl());
					rep.addProperty("ProjectUUID", 		prj.getUuid());
				}
				
				// Version properties are added only when the model was found among its project's
				// versions while the caches were filled.
				VersionDTO vdto = versions.get(id);
				if ( vdto != null ) {
					rep.addProperty("VersionName", 		vdto.getName());
					rep.addProperty("VersionState", 	vdto.getVersionState());
					rep.addProperty("ProductionDate",	getFormattedDate(vdto.getProductionDate()));
					rep.addProperty("RetiredDate",		getFormattedDate(vdto.getRetiredDate()));
					// Boolean flags use the strings '1' and '0', matching isChampion and
					// isPublished in the per-model rep.
					rep.addProperty("isDefaultVersion",	versionService.isDefault(vdto.getId()) ? "1" : "0");
				}
				
				reps.add(rep);
			
			} catch (Exception e) {
				logException(e);
			}
		}
		
		return reps;
	}
	
	/**
	 * Gathers the common properties of one model. The raw folder properties are first flattened to
	 * strings, with null stored as an empty string, and a fixed set of named properties is then
	 * read through getValue, so absent ones become empty strings. The rep key ModelLabel is filled
	 * from the stored property Label. Exceptions propagate to the list version, which logs them
	 * and skips the model.
	 */
	static private ModelPropertiesRep getModelPropertiesRep(MetadataDTO model, boolean isChampion) throws RemoteException, ServiceException {
		MMFolderServiceInterface folderService = modelService;
		
		String id = model.getId();
		
		Map<String, Object> raw = folderService.getProperties(id);
		
		Map<String, String> prop = new HashMap<String, String>();
			
		for (String key : raw.keySet())
			prop.put(key, (raw.get(key) == null ? "" : raw.get(key).toString()));
		
		ModelPropertiesRep rep = new ModelPropertiesRep();
		
		rep.addProperty("Name",				model.getName());
		rep.setUUID(model.getUuid());
		rep.addProperty("Description",		model.getDescription());
		rep.addProperty("Owner",			folderService.getOwner(id));
		rep.addProperty("CreationDate",		getFormattedDate(folderService.getCreateDate(id)));
		rep.addProperty("ModificationDate",	getFormattedDate(folderService.getModifyDate(id)));
		rep.addProperty("ExpirationDate", 	getFormattedDate(modelService.getExpirationDate(id)));
		rep.addProperty("PublishedDate", 	getFormattedDate(modelService.getPublishedDate(id)));
		rep.addProperty("Algorithm",		getValue(prop, "Algorithm"));
		rep.addProperty("Function",			getValue(prop, "Function"));
		rep.addProperty("Modeler",			getValue(prop, "Modeler"));
		rep.addProperty("Tool",				getValue(prop, "Tool"));
		rep.addProperty("ModelLabel",		getValue(prop, "Label"));
		rep.addProperty("ScoreCodeType",	getValue(prop, "ScoreCodeType"));
		rep.addProperty("Template",			getValue(prop, "Template"));
		
		rep.addProperty("isChampion",		isChampion ? "1" : "0");
		rep.addProperty("isPublished",		modelService.isPublished(id) ? "1" : "0");
		rep.addProperty("ModelUUID",		model.getUuid());
		
		// User properties are joined as key:value pairs separated by commas, so {a=1, b=null}
		// becomes 'a:1,b:' in the map's iteration order; keys and values containing ':' or ',' are
		// written as they are, without escaping.
		Map<String, String> uProps = modelService.getUserProperties(id);
		
		if ( uProps != null && uProps.size() > 0 ) {
			StringBuilder sb = new StringBuilder();
			
			for (String key : uProps.keySet()) {
				String v = uProps.get(key);
				
				if ( v == null )
					v = "";
				
				sb.append(key).append(":").append(v).append(",");				
			}
			
			// Drops the trailing comma; this cannot underflow because the size check above
			// guarantees at least one pair was appended.
			sb.setLength(sb.length()-1);
			
			rep.addProperty("UserProperties",	sb.toString());
		}
		
		return rep;
	}
	
	static public int setProperties(String projectId, String type, Map<String, String> props) {
		
		// Resolves the project from a path or UUID and writes the map either as system attributes
		// or as user properties, depending on type. Any thrown failure is logged and returns -1;
		// when type matches neither constant, no service call is made and 1 is returned.
		MMFolderServiceInterface folderService = modelService;		
		MetadataDTO folderDto;
		
		try {
			folderDto = getObjectBySmmId(projectId, "Project", DSCUtil.REPOSITORY_TYPE_DAV);
			if ( DSCUtil.PROPERTY_TYPE_SYSTEM.equalsIgnoreCase(type) )
				folderService.setMMAttributes(folderDto.getId(), props);
			else if ( DSCUtil.PROPERTY_TYPE_USER.equalsIgnoreCase(type) )
				folderService.setUserProperties(folderDto.getId(), props);

			return 1;

		} catch( Throwable t ) {
			logException(t);	
			return -1;
		}
	}
	
	static public String getModelMapping(String smmpath) {
		// Returns the model's variable mapping as key=value pairs joined by '; ', so {in1=out1,
		// in2=out2} gives 'in1=out1; in2=out2' in the map's iteration order. Error codes come back
		// in the same string: '-2' when the input does not resolve to a model and '-1' on any
		// thrown failure. A caller must therefore compare against these before parsing, and an
		// empty mapping yields an empty string.
		StringBuffer strbuf = new StringBuffer();
		
		try {
			MetadataDTO dto = getObjectBySmmId(smmpath, AnalyticalModelInterface.MODEL_TYPE, DSCUtil.REPOSITORY_TYPE_DAV);
						
			if ( dto == null || !dto.isModelInterface() ) {				
				log.error("getModelMapping ERROR: destination not found, or it is not model " + smmpath );
				
				return "-2";
			}

			Map<String,String> mappingMap = modelService.getModelProjectVarMap(dto.getId());
			Iterator<String> it = mappingMap.keySet().iterator();	
			
			while(it.hasNext())
			{
				String key = it.next();
				String value = mappingMap.get(key);
				
				strbuf.append(key).append("=").append(value);
				
				// The separator is added only when another entry follows, so no trailing '; ' is
				// left.
				if(it.hasNext())
					strbuf.append("; ");			
			}
			
		} catch (Throwable e) {
			logException(e);	
			return "-1";
		}

		return strbuf.toString();
	}
	
	static public String getModelId(String smmpath) throws ServiceException {
		// Returns the internal id of the model at a path or UUID. Unlike the mapping methods it
		// throws instead of returning a code, and a lookup failure is logged first and then
		// reported with the same message as a missing or non-model object.
		try {
			MetadataDTO dto = getObjectBySmmId(smmpath, AnalyticalModelInterface.MODEL_TYPE, DSCUtil.REPOSITORY_TYPE_DAV);
						
			if ( dto != null && dto.isModelInterface() ) 
				return dto.getId();

		} catch (Throwable e) {
			logException(e);
		}
		
		throw new ServiceException("getModelId ERROR: destination not found, or it is not model " + smmpath );
	}
	
	static public int setModelMapping(String smmpath, Map<String,String> mapping) {		
		// Resolves the model like getModelMapping and reports numerically: 1 on success, -2 when
		// no model is found and -1 on a thrown failure.
		try {
			MetadataDTO dto = getObjectBySmmId(smmpath, AnalyticalModelInterface.MODEL_TYPE, DSCUtil.REPOSITORY_TYPE_DAV);
						
			if ( dto == null || !dto.isModelInterface() ) {
				log.error("getModelMapping ERROR: destination not found, or it is not model " + smmpath );
				
				return -2;
			}

			modelService.setModelProjectVarMap(dto.getId(), mapping);
			
		} catch (Throwable e) {
			logException(e);	
			return -1;
		}

		return 1;
	}
	
	static public int getVersionStatusById(String versionId) {
		// Status codes: 1 for an existing version that is not frozen, 3 for a frozen one, 2 when
		// nothing is found or the object's type is not 'Version', and -1 on any thrown failure,
		// including a null id.
		try {
			MetadataDTO dto = null;
			
			if ( versionId.startsWith("//") )
				dto = getObjectBySmmId(versionId, "Version", DSCUtil.REPOSITORY_TYPE_DAV);
			else
				dto = repositoryService.getObjectByUUID(versionId);
			// The type check applies to UUID lookups too, since getObjectByUUID returns whatever
			// object carries that UUID.
			if (dto == null || !dto.getType().equals("Version") )
			{
				log.error("getVersionStatusById ERROR: destination not found, or it is not version " + versionId);
				return 2;
			}
			
			if ( versionService.isFrozen(dto.getId()) )
			{
				log.debug("getVersionStatusById: Internal EntityKey = " + versionId + " is frozen");
				return 3;
			}
			else
			{
				log.debug("getVersionStatusById: Internal EntityKey = " + versionId + " is existed");
				return 1;
			}
	
		} catch(Throwable e){
			logException(e);	
			return -1;
		}
	}
	
	public static String getUrl(String projectId) {
		
		// Only UUID lookup is used here, with no '//' path handling; an entity that is not found
		// and any thrown failure both return null.
		try {
			
			// Getting URL from the object specified
			MetadataDTO dto = repositoryService.getObjectByUUID(projectId);
			
			if ( MetadataDTO.isDTOEmpty(dto) ) {
				
				trace("getURL ERROR: Entity not found. project = " + projectId);
				
				return null;
			}
				
			return metadataService.getEntityURL(dto.getId());
			
		} catch (Throwable t) {
			
			trace("getURL: Unable to get URL from the object specified as =" + projectId );
			
			logException(t);
			
			return null;
		}
	}
	
	// Getting URL to the resource folder out of a specified entity
	//
	public static String getResourcesUrl(String projectId) {
		
		// Finds the version that owns the resources folder and returns that folder's URL. A model
		// maps to its parent version, a project to its default scoring version or, failing that,
		// the version with the highest numeric name, and a version maps to itself. Other types
		// return a single space, a missing entity returns 'ERROR', and a thrown failure returns
		// text beginning 'ERROR: ', so callers must check all three before using the result as a
		// URL.
		VersionDTO version =null;
		MetadataDTO resourceFolder = null;
		
		String versionID = null;
		MetadataDTO dto=null;
		try {
			
			dto = repositoryService.getObjectByUUID(projectId);
			
			if ( MetadataDTO.isDTOEmpty(dto) ) {
				
				trace("getResourcesUrl ERROR: Entity not found. project id = " + projectId);
				
				return "ERROR";
			}
			
	        // ModelType.getTypeForQuery() supplies the set of object types treated as models here.
	        if(ModelType.getTypeForQuery().contains(dto.getType())) {
	        	version = projectService.findParentVersion(dto.getId());

	        	versionID = version.getId();
	        	
	        	trace("getResourcesURL: Parent Version found.");
	        } 
	        else if (dto.getType().equals("Project")) {
	        	
	        	version = projectService.getDefaultScoringVersion(dto.getId());
	        	
	 			if (version == null) {
	 				
	 				// Processing default version didn't exist,
	 				//  Finding the latest version and using it as default instead.
	 				//
	 				List<VersionDTO> versions = projectService.getVersions(dto.getId());
	 				
	 				// Versions are ordered by their names parsed as floats: '1.10' parses to 1.1
	 				// and so sorts before '1.2', and names that do not parse count as 0. The list
	 				// therefore ends with the highest numeric version.
	 				Collections.sort(versions, new Comparator<VersionDTO>() {
	 		            @Override
	 		            public int compare(VersionDTO dto1, VersionDTO dto2) {
	 		            	
	 		            	float v1 = 0;
	 		            	float v2 = 0;
	 		            	
	 		            	try {
	 		            		v1 = Float.parseFloat(dto1.getName());
	 		            	} catch(Exception e) {
	 		            		v1 = 0;
	 		            	}
	 		            	
	 		            	try {
	 		            		v2 = Float.parseFloat(dto2.getName());
	 		            	} catch(Exception e) {
	 		            		v2 = 0;
	 		            	}
	 		          
	 		            	if ( v1 > v2 )
	 		            		return 1;
	 		            	else if ( v1 < v2 )
	 		            		return -1;
	 		            	
	 		            	return 0;
	 		            }
	 		        });
	 				
	 				// Takes the last and highest version; an empty version list makes get(-1)
	 				// throw, and the outer catch turns that into the 'ERROR: ' result.
	 				version =  versions.get(versions.size() - 1);
	 			}
	 			
	 			versionID = version.getId();
	 			
	 			trace("getResourcesURL: Default version found.");
	        } 
	        else if ( dto.getType().equals("Version") ) {
	        	versionID =dto.getId();
	        	
	        	trace("getResourcesURL: Specified entity is a VersionInterface.");
	        }
	        else {
	         	trace("getResourcesURL: No Resources folder for the specified entity.");
	        	return " ";
	        }
			
			// Every branch that reaches here has set versionID, so the resources folder is always
			// looked up on a version.
			resourceFolder = versionService.getResourceFolder(versionID);
			
			return resourceFolder.getEntityUrl();
		
		}
		catch(Throwable te) {
			
			trace("getResourcesURL: Unable to get the resource specified as =" + projectId);
			
			logException(te);
			
			return "ERROR: unable to get resource URL for " + te.getMessage();
		}
	}
	
	private static byte [] readBytes(InputStream  input, boolean closeOnComplete) throws IOException {
		 
		// Copies the stream into memory in 1024-byte chunks until read returns -1. closeOnComplete
		// is false when reading a ZipInputStream entry, because closing there would end the whole
		// archive rather than the entry. Read errors are logged and rethrown, and the stream is
		// closed in finally only when asked.
		int n = 0;
		byte [] buffer = new byte[1024];
		ByteArrayOutputStream output = new ByteArrayOutputStream();

		try {
			while (-1 != (n = input.read(buffer)))
			    output.write(buffer, 0, n);
		} catch (IOException ioe) {
			logException(ioe);
			throw ioe;
		} finally {
			if ( closeOnComplete )
				closeInputStream(input);
		}
		
		return output.toByteArray();
	}
	
	// Extract a list of files from a give byte array. The byte array should be a compact file zipped.
	//
	public static Map<String, byte[]> extractFiles(byte[] zipData) throws IOException {
		// Reads every non-directory entry into memory, keyed by its full entry name including any
		// folder prefix such as 'dir/score.sas'. Each readBytes call stops at the end of the
		// current entry because ZipInputStream.read reports -1 there. A repeated entry name keeps
		// the last content, and input that is not a zip gives either an empty map or an
		// IOException from the zip reader.
		Map<String, byte[]> fileMap = new HashMap<String, byte[]>();
		ZipInputStream zin = null;
		ZipEntry entry;
		
		try {
			zin = new ZipInputStream(new ByteArrayInputStream(zipData));
			
			while ((entry = zin.getNextEntry()) != null) {
				// Ignoring directory entries
				//
				if ( entry.isDirectory() )
					continue;
							
				String name = entry.getName();				
				byte [] content = readBytes(zin, false);
				
				fileMap.put(name, content);
			}

			// The finally block also covers the exception path; closing a ZipInputStream that is
			// already closed has no effect.
			zin.close();
			
		} catch (IOException e) {		
			throw e;
		} finally {
			closeInputStream(zin);
		}
	
		return fileMap;
	}
	
	public static byte[] getFileContent(HttpServletRequest request) throws IOException {
		// For a multipart request only the first file in the file map's iteration order is read,
		// and null is returned when no file was sent; any other request has its raw body read. The
		// stream is closed after reading, and IOExceptions are logged and rethrown.
		byte[] content = null;
		
		try {
			if ( request instanceof MultipartHttpServletRequest ) {
				MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest)request;
				
				Map<String, MultipartFile> map = multipartRequest.getFileMap();
				
				if ( map.isEmpty() || map.values().size() == 0 )
					return null;
				
				Iterator<MultipartFile> mpFiles = map.values().iterator();				
				MultipartFile mpFile = mpFiles.next();

				// Get content from the first file in set only
				content = DSCUtil.readBytes(mpFile.getInputStream(), true);
				
				
			} else
				content = DSCUtil.readBytes(request.getInputStream(), true);

			return content;
			
		} catch (IOException e) {
			logException(e);
			throw e;
		}
	}
	
	public static MetadataDTO getObjectBySmmId(String smmId, String objType, String reposType) {
		try {
			if ( isPath(smmId) ) {
			
				String [] validTyeArray = {"Project","Version", AnalyticalModelInterface.MODEL_TYPE, "MMFolder", "ModelGroup", "Model"};
				
				for ( int i = 0; i < validTyeArray.length; i++ ) {
					if ( objType.equals(validTyeArray[i]) ) {
						// The trim happens after the '//' check, so input with leading spaces is
						// looked up as a UUID instead.
						smmId = smmId.trim().replaceAll(" ", "%20");
						String entityKey = objType + "+" + reposType + smmId + "/" + objType;
				
						return repositoryService.getObjectByEntityKey(entityKey);
					}
				}
								
				return null;
			}
			else
				return repositoryService.getObjectByUUID(smmId);
			
			
		} catch (RemoteException e) {
			logException(e);
			return null;
		}
		catch (Throwable e) {
			logException(e);
			return null;
		}
	}
	// Register a SPK to SMM.  Spk bytes is taken to create a SPK file.
	// 
	public static String RegisterEMSpk(byte[] spk, Map<String, String> params)
		throws ModelValidationException, AuthorizationException,
			InformationException, ServiceException, RemoteException, IOException {
		
		//********* Process parameters:
		//
		String versionId = decodeString( getAndRemove(params, "Version") );
		// The four named parameters are removed before the loop below, so only the remaining
		// entries become model properties; a missing parameter becomes an empty string before
		// decoding.
		String modelName = decodeString( getAndRemove(params, "Name") );
		String desc 	 = decodeString( getAndRemove(params, "Description") );
		String path		 = decodeString( getAndRemove(params, "Path") );
		
		// Conversion to model properties
		Map<String, String> modelProps = new HashMap<String, String>();
		
		for (String key : params.keySet()) {
			Object o = params.get(key);
			
			modelProps.put(key, (o == null ? "" : o.toString()));
		}
		
		//********* End parameter processing
		
		try {

			// Resolves the destination version from a path or UUID, rejects one that is missing or
			// frozen, and adds the package bytes under that version's entity key. The result is
			// the new model's path recovered from its entity key, or null when the repository
			// returns nothing.
			MetadataDTO mmobj = getObjectBySmmId(versionId, "Version", DSCUtil.REPOSITORY_TYPE_DAV);	
			
			if ( MetadataDTO.isDTOEmpty(mmobj) )
				throw new ServiceException("RegisterEMSpk ERROR: destination not found. versionId = " + versionId);
				
			if ( versionService.isFrozen(mmobj.getId()) )
				throw new ServiceException("RegisterCode ERROR: destination version is frozen. Internal versionId = " + versionId);
			
			// Passing entity key of new parent object
			
			String versionIdKey = mmobj.getEntityKey();			
			String clientPath = "";
			
			// A non-empty Path is combined with this server's host name through Utility before
			// being handed to the repository; an empty Path is passed as an empty string.
			if ( !"".equals(path) )
				clientPath = Utility.getFormatedHostnamePlusPath(Utility.getHostName(), path);

			MetadataDTO createdModel = repositoryService.addModel(spk, versionIdKey, modelName, desc, modelProps, clientPath);

			if (createdModel == null)
				return null;
			
			return getSMMPath(createdModel.getEntityKey());
			
		} catch (ModelValidationException e) {			
			throw e;		
		} catch (AuthorizationException e) {			
		    throw e;		
		} catch (InformationException e) {		
		    throw e;		
		} catch (ServiceException e) {			
			throw e;		
		} catch (RemoteException e) {
			// Rethrowing it
			throw e;		
		} catch (IOException e) {
			// Rethrowing it
			throw e;
		} catch (Throwable e) {			
			// Only failures outside the declared checked types reach here, since those are all
			// rethrown above; they are logged and reported as null, the same as an empty
			// repository result.
			logException(e);
			return null;
		}
	}
	
	/**
	 * Follows RegisterEMSpk step by step, with the same parameter removal, version checks and path
	 * result, except that the leftover parameters go to addAStore as an Object-valued map.
	 */
	public static String RegisterAStore(byte[] astore, Map<String, String> params)
			throws ModelValidationException, AuthorizationException,
				InformationException, ServiceException, RemoteException, IOException {
			
			//********* Process parameters:
			//
			String versionId = decodeString( getAndRemove(params, "Version") );
			String modelName = decodeString( getAndRemove(params, "Name") );
			String desc 	 = decodeString( getAndRemove(params, "Description") );
			String path		 = decodeString( getAndRemove(params, "Path") );
			
			// Conversion to model properties
			Map<String, Object> modelProps = new HashMap<String, Object>();
			
			for (String key : params.keySet()) {
				Object o = params.get(key);
				
				modelProps.put(key, (o == null ? "" : o.toString()));
			}
			
			//********* End parameter processing
			
			try {

				MetadataDTO mmobj = getObjectBySmmId(versionId, "Version", DSCUtil.REPOSITORY_TYPE_DAV);	
				
				if ( MetadataDTO.isDTOEmpty(mmobj) )
					throw new ServiceException("RegisterAStore ERROR: destination not found. versionId = " + versionId);
					
				if ( versionService.isFrozen(mmobj.getId()) )
					throw new ServiceException("RegisterAStore ERROR: destination version is frozen. Internal versionId = " + versionId);
				
				// Passing entity key of new parent object
				
				String versionIdKey = mmobj.getEntityKey();
				String clientPath = "";
				
				if ( !"".equals(path) )
					clientPath = Utility.getFormatedHostnamePlusPath(Utility.getHostName(), path);

				MetadataDTO createdModel = repositoryService.addAStore(astore, versionIdKey, modelName, desc, modelProps, clientPath);

				if (createdModel == null)
					return null;
				
				return getSMMPath(createdModel.getEntityKey());
				
			} catch (ModelValidationException e) {			
				throw e;		
			} catch (AuthorizationException e) {			
			    throw e;		
			} catch (InformationException e) {		
			    throw e;		
			} catch (ServiceException e) {			
				throw e;		
			} catch (RemoteException e) {
				// Rethrowing it
				throw e;		
			} catch (IOException e) {
				// Rethrowing it
				throw e;			
			} catch (Throwable e) {			
				logException(e);
				return null;
			}
		}
	
	public static String RegisterRiskModel(Map<String, String> params)
			throws ModelValidationException, AuthorizationException,
				InformationException, ServiceException, RemoteException, IOException {
		
		//********* Process parameters:
		//
		String path = decodeString( getAndRemove(params, "path") );
		String folderId = decodeString( getAndRemove(params, "folderId") );
		String hierarchy	 = getAndRemove(params, "hierarchy");		
		String action		 = getAndRemove(params, "action");
		String resultString = "";
		try {		
			GenericModelImportResult result = repositoryService.registerRiskModels(path, folderId, hierarchy, action); 
			String resultFolderId = (result.getFolder() != null) ? result.getFolder().getId() : "";
			StringBuilder sb = new StringBuilder();
			List<String> msgList = result.getErrorLogs();
			
			for(String s: msgList)
				sb.append("$$").append(s);
			
			// With no error logs the result is the returned folder's id, or empty if there is no
			// folder; otherwise each message is prefixed with '$$' and concatenated, so errors 'a'
			// and 'b' give '$$a$$b'.
			resultString =  (sb.length()==0) ? resultFolderId : sb.toString();
					
		} catch (AuthorizationException e) {
			// Rethrowing it
			throw e;		
		} catch (InformationException e) {
			// Rethrowing it
		    throw e;		
		} catch (ServiceException e) {
			// Rethrowing it
			throw e;	
		} catch (RemoteException e) {
			// Rethrowing it
			throw e;
		} catch (Throwable e) {			
			logException(e);
			// Let it fall through and let the caller access the error code
		}		
			
		return resultString;
	}

	// Converting an SMM path to the model's UUID; a UUID is returned as is, a path to no model
	// fails with a ServiceException
	
	public static String getModelUUID(String modelId) throws ServiceException {
		// A null id maps to an empty string rather than an error.
		if ( modelId == null )
			return "";
		
		if ( modelId.startsWith("//") ) {
			
			MetadataDTO dto = getObjectBySmmId(modelId, AnalyticalModelInterface.MODEL_TYPE, DSCUtil.REPOSITORY_TYPE_DAV);
			
			if ( MetadataDTO.isDTOEmpty(dto) )
				throw new ServiceException("getModelUUID ERROR: model not found. modelId = " + modelId);
			
			return dto.getUuid();
			
		} else
			return modelId;
	}
	
	private static TransferredFileWrapper toFileWrapper(byte[] content, FileType ft) {
		TransferredFileWrapper tfw = new TransferredFileWrapper();
		
		// new String would throw on null content; RegisterCode checks that the code file name is
		// among the uploads before this map is built.
		if ( ft == FileType.TXT )
			tfw.setData(new String(content));
		else
			tfw.setData(content);

		return tfw;
	}
	
	private static Map<String, TransferredFileWrapper> toFileWrapperMap(
		Map<String, byte[]> modelFiles, String code, String inXml, String outXml, String targetXml) {
		
		// Stores the chosen uploads under fixed names: score.sas as text, and inputvar.xml,
		// outputvar.xml and the optional targetvar.xml as binary. Every other upload keeps its own
		// name. remove() takes the chosen files out of the caller's map so they are not added
		// twice, which mutates that map. An unchosen upload that is itself named, for example,
		// 'score.sas' overwrites the renamed entry in the loop below.
		Map<String, TransferredFileWrapper> fwMap = new HashMap<String, TransferredFileWrapper>();
				
		fwMap.put("score.sas",		toFileWrapper(modelFiles.remove(code), FileType.TXT));
		fwMap.put("inputvar.xml",	toFileWrapper(modelFiles.remove(inXml), FileType.BIN));
		fwMap.put("outputvar.xml",	toFileWrapper(modelFiles.remove(outXml), FileType.BIN));
		
		// The target file is optional; a blank name leaves targetvar.xml out of the map.
		if ( isNotBlank(targetXml) ) {
			fwMap.put("targetvar.xml",	toFileWrapper(modelFiles.remove(targetXml), FileType.BIN));
		}
		
		Utility.getHostName();
		
		// pass rest of files as binary object
		Set<String> fileNames = modelFiles.keySet();

		for (String key : fileNames)
			fwMap.put(key, toFileWrapper(modelFiles.get(key), FileType.BIN));
		
		return fwMap;
	}
	
	// Register model code files into a version
	//
	public static String RegisterCode( Map<String, String> params, Map<String, byte[]> modelFiles)
		throws ModelValidationException, AuthorizationException,
			InformationException, ServiceException, RemoteException, IOException {
		
		// Parameters:
		String templateName = getAndRemove(params, "templ");
		// Parameters are removed so that only the remaining entries reach addModelByFilenames as
		// model properties; the template name is the only one not passed through decodeString.
		String codeFile		= decodeString( getAndRemove(params, "mcode") );
		String inxmlFile	= decodeString( getAndRemove(params, "min") );
		String outxmlFile	= decodeString( getAndRemove(params, "mout") );
		String targetxmlFile= decodeString( getAndRemove(params, "mtarget") );
		String versionId 	= decodeString( getAndRemove(params, "mversion") );	
		String mName 		= decodeString( getAndRemove(params, "mname") );	
		String mDesc		= decodeString( getAndRemove(params, "desc") );

		// The single quotes are added to the path in order to
		// process those that have spaces inside of it.
		if ( versionId.startsWith("'") & versionId.endsWith("'") )
			versionId = versionId.substring(1, versionId.length() - 1);

		//******** Checking parameters
		//
		if ( !( isNotBlank(codeFile) && isNotBlank(inxmlFile) && isNotBlank(outxmlFile)) )
			throw new ModelValidationException("RegisterCode ERROR: One or more of the required file paths were not specified.");

		// Only the code file is checked against the uploads; the input, output and target names
		// are not checked here.
		if ( !modelFiles.containsKey(codeFile) )
			throw new ModelValidationException("RegisterCode ERROR: The code file was not found in the uploaded files, " + codeFile);

		MetadataDTO version;

		version = getObjectBySmmId(versionId, "Version", DSCUtil.REPOSITORY_TYPE_DAV);
			
		if ( MetadataDTO.isDTOEmpty(version) )
			throw new ServiceException( "RegisterCode ERROR: destination not found. Internal versionId = " + versionId );

		// The frozen check uses getVersionState here, while the other register methods call
		// isFrozen.
		VersionState state = versionService.getVersionState(version.getId());
			
		if ( state.equals(VersionState.FROZEN) )
			throw new ServiceException( "RegisterCode ERROR: destination version is frozen. Internal versionId = " + versionId );
			
		// The new model is created under the version's model folder, not directly under the
		// version.
		MetadataDTO modelFolder = versionService.getModelFolder(version.getId());
			
		if ( modelFolder == null )
			throw new ServiceException( "RegisterCode ERROR: destination not found. Internal SBIP = " + version.getId() );

		//*************** Client-side file processing
		//
		
		log.debug("RegisterCode: Opening code file, " + codeFile);
		
		// Built outside the try block, so any exception raised while wrapping propagates as is
		// instead of being wrapped below.
		Map<String, TransferredFileWrapper> files = 
			toFileWrapperMap(modelFiles, codeFile, inxmlFile, outxmlFile, targetxmlFile);
		
		try {
			//******* Processing model files to create a model object
			//
			ModelTemplate modelTemplate = modelManagementService.getModelTemplate(templateName);

			// The leftover request parameters go in as the model's properties, together with the
			// renamed files.
			MetadataDTO createdModel = repositoryService.addModelByFilenames(modelTemplate, modelFolder.getId(),
					mName, mDesc, params, files);
			
			//******* Prepare result identifier
			//
			if (createdModel == null)
				return null;	
			
			String modelId = getSMMPath(createdModel.getEntityKey());			
			
			log.debug("RegisterCode: Success, returns id of model " + modelId);
			
			return modelId;
		
		} catch (ModelValidationException e) {			
			  throw e;
		} catch (AuthorizationException e) {			
		    throw e;		
		} catch (InformationException e) {		
		    throw e;		
		} catch (ServiceException e) {			
			throw e;		
		} catch (RemoteException e) {
			throw e;		
		} catch (IOException e) {
			// Rethrowing it
			throw e;			
		} catch (Throwable e) {			
			logException(e);
			// Unlike RegisterEMSpk, unexpected failures are wrapped in a ServiceException instead
			// of returning null, so a null result here only means the repository created nothing.
			throw new ServiceException(e);
		}
	}
	
	// Whether the arg String is not null and not empty, ie it contains some non-whitespace characters.
	private static boolean isNotBlank(String aStr){
		return  (aStr != null) && (aStr.trim().length() > 0);
	}
	
	private static String getTextFromFile( File aFile ){
	    // Reads the file with the platform default charset and rebuilds it line by line. Every
	    // line, including the last, ends with the system line separator, so 'a\r\nb' becomes 'a',
	    // separator, 'b', separator. Read errors are printed to stderr and whatever was read so
	    // far is returned.
	    StringBuilder contents = new StringBuilder();
	    try {
	    	
	      BufferedReader input =  new BufferedReader(new FileReader(aFile));
	      
	      try {
	        String line = null; //not declared within while loop
	        while (( line = input.readLine()) != null){
	          contents.append(line);
	          contents.append(System.getProperty("line.separator"));
	        }
	      }
	      finally {
	        input.close();
	      }
	    }
	    catch (IOException ex){
	      ex.printStackTrace();
	    }
	    
	    return contents.toString();
	}

	private static TransferredFileWrapper getFileWrapper(String path, String hostname, FileType ft) {
		// Wraps a local file for transfer: the stored path is this server's host name combined
		// with path through Utility, and the data is read as text or bytes according to ft.
		TransferredFileWrapper tfw = new TransferredFileWrapper();
		
		String hostName = Utility.getHostName();		
		String clientPath = Utility.getFormatedHostnamePlusPath(hostName, path);
		Object obj = null;
		
		if ( ft == FileType.TXT )
			obj = getTextFromFile(new File(path));
		else
			obj = getBytesFromFile( new File(path) );
		
		tfw.setPath(clientPath);
		tfw.setData(obj);

		return tfw;
	}
	
	private static byte[] getBytesFromFile(File file) {
	    // Allocates an array of the file's reported length and loops because a single read may
	    // return fewer bytes than asked. A stream that ends early triggers the IOException, which,
	    // like every other failure, is printed and rethrown as a RuntimeException.
	    InputStream is = null;
		byte[] bytes = null;
		
	    try {
	    	is = new FileInputStream(file);
	    	
	        // Get the size of the file
	        long length = file.length();

	        // You cannot create an array using a long type.
	        // It needs to be an int type.
	        
	        // Create the byte array to hold the data
	        bytes = new byte[(int)length];

	        // Read in the bytes
	        int offset = 0;
	        int numRead = 0;
	        // For example, a 3000-byte file might be filled by reads of 2048 and 952 bytes,
	        // leaving offset at 3000, which ends the loop.
	        while (offset < bytes.length
	               && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
	            offset += numRead;
	        }

	        // Ensure all the bytes have been read in
	        if (offset < bytes.length) {
	            throw new IOException("Could not completely read file "+file.getName());
	        }

	        // Close the input stream and return bytes
	        } catch (Exception e) {
	        	e.printStackTrace();
	        	throw new RuntimeException(e);
	        } finally {
	        	try {
	        		is.close();
	        	} catch (IOException e) {
	        		e.printStackTrace();
	        	}
	        }
	    
	    return bytes;
	}
	
	/**
	*
	* SMM version of "copyModelTo" function. Copies a model into the destination "Models" folder.
	*
	* Calling MetadataService.copyToObject() via the repository service interface instead.
	*
	* @param modelID  Path or UUID of a AnalyticalModel object.
	* @param modelFolderID  Path of the destination models folder, or UUID of the destination version object.
	* @param newModelName  New name of the model to be copied.
	* @return UUID of the newly created model object.
	* @throws ServiceException
	*/
	public static String copyModelTo(String modelID, String modelFolderID, String newModelName)
		throws ServiceException {
		
		// Every failure, including the ServiceExceptions thrown inside this block, is caught at
		// the end and rethrown as a new ServiceException that keeps only the message text, not the
		// original cause.
		MetadataDTO modelFolderDto = null;		
		
		try {
	
			MetadataDTO modelDto = getObjectBySmmId(modelID, AnalyticalModelInterface.MODEL_TYPE, DSCUtil.REPOSITORY_TYPE_DAV);

			if ( modelDto == null || !modelDto.isModelInterface() ) {				
				throw new ServiceException("copyModelTo ERROR: model not found, or it is not model, path = " + modelID );
			}			
	
			// A path destination is resolved as type 'Model' at that path. A UUID is taken as a
			// version whose SMM path plus '/Models' is resolved the same way, so version
			// '//srv/Proj/1.0' gives '//srv/Proj/1.0/Models'.
			if ( isPath(modelFolderID) )
				modelFolderDto = getObjectBySmmId(modelFolderID, "Model", DSCUtil.REPOSITORY_TYPE_DAV);
			else {
				MetadataDTO versionDto = repositoryService.getObjectByUUID(modelFolderID);
				
				if ( versionDto == null )
					throw new ServiceException("copyModelTo ERROR: version not found, id = " + modelFolderID);
				
				String path = versionDto.getSmmPath() + "/Models";
				
				modelFolderDto = getObjectBySmmId(path, "Model", DSCUtil.REPOSITORY_TYPE_DAV);
			}
			
			if (MetadataDTO.isDTOEmpty(modelFolderDto)) {

				throw new ServiceException("copyModelTo ERROR: destination not found, path =" + modelFolderID);
			}
		
			MetadataDTO newobj = repositoryService.copyToObject(modelDto.getId(), modelFolderDto.getId(), newModelName);
		
			if (newobj == null) {
				
				throw new ServiceException("copyModelTo ERROR: Copy model failed.");
			}			
			return newobj.getUuid();
			
		} catch (Throwable e) {
			
			throw new ServiceException("copyModelTo ERROR: " + e.getLocalizedMessage());
		}
	}
	
	/**
	*
	* Add a folder to a parent folder.
	*
	* @param parentId  Path or UUID of a parent folder, in which the folder is added.
	* @param folderName  Name of the folder to be added.
	* @param description  Description of the folder to be added.
	* @return the new folder's path, or its UUID when the parent was given by UUID.
	* @throws ServiceException, RemoteException
	*/
	public static String addFolder(String parentId, String folderName, String description)
		throws ServiceException, RemoteException {
		
		String parentKey = null;
		String newFolderId = null;
		MetadataDTO parentFolderDto = null;
		
		trace("addFolder: start");				
		trace("addFolder: Checking destination.");
		
		// The parent may be given as a path or a UUID; since a UUID lookup does not check the
		// type, the MMFolder/ModelGroup test below is what rejects other objects.
		parentFolderDto = getObjectBySmmId(parentId, "MMFolder", DSCUtil.REPOSITORY_TYPE_DAV);
		
		if ( parentFolderDto == null ) {
			throw new ServiceException("addFolder ERROR: destination not found. Internal EntityKey = " + parentId);
		}
		
		if ( !"MMFolder".equals(parentFolderDto.getType()) && !"ModelGroup".equals(parentFolderDto.getType()) ){
			throw new ServiceException("addFolder ERROR: destination is not a folder.");
		}
		
		MetadataDTO folderDTO;
		
		try {	
			
			// The new folder is always created with type ModelGroup, whatever the parent's type;
			// the creation failure's own message is not kept.
			folderDTO = repositoryService.createFolderObject(folderName, description, parentFolderDto.getId(), "ModelGroup");		
		}
		catch(Throwable te) {
			
			throw new ServiceException("addFolder ERROR: Java exception, Unable to add folder.");
		}
		
		
		try {
			
			// The style of the result follows the input: a path parent yields the new folder's
			// path taken from its entity key, and a UUID parent yields the new UUID.
			if (isPath(parentId))
				newFolderId = getSMMPath(folderDTO.getEntityKey());
			else
				newFolderId = folderDTO.getUuid();
			
			trace("addFolder: Success, returns path of folder = " + newFolderId + ".");
			
			return newFolderId;
		} catch (Throwable te) {	
		
			throw new ServiceException("addFolder ERROR: Java exception, Unable to determin folder's identifier.");
		}	
	}
	
	/**
	*
	* Add a project to a parent folder
	*
	* @param parentId  Path or UUID of a parent folder, in which the project is added.
	* @param projectName  Name of the project to be added.
	* @param description  Description of the project to be added.
	* @param modelFunction  The model Function to be added.
	* @param varContent  The variable list.
	* @param sasEncoding  Encoding of the variable list.
	* @return the new project's path, or its UUID when the parent was given by UUID.
	* @throws ServiceException
	 * @throws RemoteException 
	*/
	public static String addProject(String parentId, String projectName, String description, String modelFunction,
			byte[] varContent, String sasEncoding)
		throws ServiceException, RemoteException {
		// The variable lists are parsed from varContent before any lookup. Unlike addFolder, the
		// parent here must be a ModelGroup, and exceptions from the repository call propagate as
		// thrown.
		List<Map<String,String>> inputVars = new ArrayList<Map<String,String>>();
		List<Map<String,String>> outputVars = new ArrayList<Map<String,String>>();
		
		getVarList(varContent,inputVars,outputVars, sasEncoding);			
		
		trace("addProject: start");		
		MetadataDTO parentFolderDto = getObjectBySmmId(parentId, "MMFolder", DSCUtil.REPOSITORY_TYPE_DAV);
		
		if ( parentFolderDto == null ) {
			
			throw new ServiceException("addProject ERROR: destination not found. Internal EntityKey = " + parentId);
		}
		
		if ( !"ModelGroup".equals(parentFolderDto.getType()) ){
			
			throw new ServiceException("addProject ERROR: destination is not a folder.");
		}
		
		MetadataDTO projectDto = repositoryService.createProjectFolder(projectName, description, modelFunction, inputVars, outputVars,
					parentFolderDto.getId());
		
		String projectId = "";
		
		if (isPath(parentId))
			projectId = getSMMPath(projectDto.getEntityKey());
		else
			projectId = projectDto.getUuid();
		
		trace("addProject: Success, return UNC id of Project = " + projectId + ".");

		return projectId;
	}
	
	/**
	 * Parses text of the form inputs||||outputs, where each side is a '||'-separated list of
	 * records and each record a comma-separated list of name=value pairs; names and values are
	 * trimmed, and a pair without '=' gets an empty value. For example
	 * 'name=a,type=N||name=b||||name=p' adds input maps {name=a,type=N} and {name=b} and output
	 * map {name=p}. Text is decoded with sasEncoding, falling back to the platform default when
	 * decoding fails.
	 */
	private static void getVarList(byte[] varContent, List<Map<String, String>> inputVars,
			List<Map<String, String>> outputVars, String sasEncoding)
			throws ServiceException {
		String varStr = null;
		
		try {
			varStr = new String(varContent, sasEncoding);
		}
		catch(Exception e) {
			varStr = new String(varContent);
			trace(String.format("addProject WARNIING: the encoding %s is not supported, the system default is used.", sasEncoding));
		}
		
		// Sections are split on '||||' first because the record separator '||' would also match
		// inside it.
		String[] varList = varStr.split("\\|\\|\\|\\|");
		
		// Empty content still yields one input map holding an empty name with an empty value,
		// since splitting an empty string returns one empty element.
		if (varList != null && varList.length != 0) {
			String inVarStr = varList[0];
			String outVarStr = null;
			
			// Outputs are read only when there are exactly two sections; a third section leaves
			// outVarStr null, so no outputs are added.
			if (varList.length == 2)
				outVarStr = varList[1];
			
			if (inVarStr != null) {
				String[] iMaps = inVarStr.trim().split("\\|\\|");
				
				for (String variables : iMaps)	{
					Map<String, String> map = new HashMap<String, String>();
					String[] varArray = variables.split(",");
					
					for (String var : varArray) {
						String[] nameValue = var.split("=");
						String value = (nameValue.length > 1) ? nameValue[1].trim() : "";
						
						map.put(nameValue[0].trim(), value);
					}
					
					inputVars.add(map);
				}
			}
				
			if (outVarStr != null) {
				String[] oMaps = outVarStr.trim().split("\\|\\|");
				
				for (String variables : oMaps)	{
					Map<String, String> map = new HashMap<String, String>();
					String[] varArray = variables.split(",");
					
					for (String var : varArray) {
						String[] nameValue = var.split("=");
						String value = (nameValue.length > 1) ? nameValue[1].trim() : "";
						
						map.put(nameValue[0].trim(), value);
					}
					
					outputVars.add(map);
				}
			}
		}
	}
	
	public static String getTxtFileContent(String modelId, String fileName)
			throws ServiceException {
		try {
			MMFolderServiceInterface folderService = projectService;
			// getModelId accepts a path or a UUID, and the project service is used here through
			// its folder interface. Any failure, including a model that cannot be found, becomes a
			// ServiceException with a fixed message that drops the cause.
			String sFile = folderService.getTextFileAsString(getModelId(modelId), fileName.trim());
			
			return sFile;
		}
		catch (Throwable e) {
			
			throw new ServiceException("GetTextFile ERROR: Java exception, get text file failed.");
		}
	}
}
