/*
 * Spring MVC controller serving the REST API over a model repository: projects and their
 * revisions, folders, models and model files, score mappings and portfolios. Most handlers follow
 * one pattern: setLocalUser, sometimes initModelManager, a call to repositoryService or DSCUtil,
 * then removeLocalUser in finally, with DTOs wrapped in Rep objects and empty lookups answered
 * with 204. createPortfolios downloads segment models into a temp folder and queues
 * RegisterFMModel tasks on a per-client executor, tracking progress in registerFMStatus and
 * registerFMModelImported, which getPortfoliosStatus reads. Exceptions are turned into 417 error
 * bodies by the @ExceptionHandler methods.
 */
package com.ralnoro.modelmanager.rest.controllers;

import com.google.common.io.Files;
import com.ralnoro.analytics.modelmanager.ModelValidationException;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.commons.rest.spring.Constants;
import com.ralnoro.commons.rest.spring.ErrorResponseFactory;
import com.ralnoro.commons.rest.util.Error;
import com.ralnoro.entities.GUID;
import com.ralnoro.modelmanager.client.AnalyticalModelServiceInterface;
import com.ralnoro.modelmanager.client.MMFolderServiceInterface;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.client.MetadataServiceInterface;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.client.VersionServiceInterface;
import com.ralnoro.modelmanager.domain.MMFolderDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.ModelHistoryDTO;
import com.ralnoro.modelmanager.domain.ModelQueryArgDTO;
import com.ralnoro.modelmanager.domain.ProjectDTO;
import com.ralnoro.modelmanager.domain.ProjectGroupDTO;
import com.ralnoro.modelmanager.domain.ProjectGroupFMDataLinkDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;
import com.ralnoro.modelmanager.rest.reps.MMModelFileRequest;
import com.ralnoro.modelmanager.rest.reps.MMModelRequest;
import com.ralnoro.modelmanager.rest.reps.MMPortfolioRequest;
import com.ralnoro.modelmanager.rest.reps.MMProjectRequest;
import com.ralnoro.modelmanager.rest.reps.MetadataFolderRep;
import com.ralnoro.modelmanager.rest.reps.MetadataFoldersRep;
import com.ralnoro.modelmanager.rest.reps.MetadataModelRep;
import com.ralnoro.modelmanager.rest.reps.MetadataModelsRep;
import com.ralnoro.modelmanager.rest.reps.MetadataProjectRep;
import com.ralnoro.modelmanager.rest.reps.MetadataProjectsRep;
import com.ralnoro.modelmanager.rest.reps.MetadataRevisionRep;
import com.ralnoro.modelmanager.rest.reps.MetadataRevisionsRep;
import com.ralnoro.modelmanager.rest.reps.ModelFileRep;
import com.ralnoro.modelmanager.rest.reps.ModelFilesRep;
import com.ralnoro.modelmanager.rest.reps.ModelHistoriesRep;
import com.ralnoro.modelmanager.rest.reps.ModelHistoryRep;
import com.ralnoro.modelmanager.rest.reps.ModelProjectRep;
import com.ralnoro.modelmanager.rest.reps.ModelPropertiesRep;
import com.ralnoro.modelmanager.rest.reps.ModelRep;
import com.ralnoro.modelmanager.rest.reps.ModelsPropertiesRep;
import com.ralnoro.modelmanager.rest.reps.PortfolioRep;
import com.ralnoro.modelmanager.rest.reps.PortfoliosRep;
import com.ralnoro.modelmanager.rest.reps.ProjectRep;
import com.ralnoro.modelmanager.rest.reps.RevisionRep;
import com.ralnoro.modelmanager.rest.reps.ScoreXMLRep;
import com.ralnoro.modelmanager.rest.reps.ServiceCallUtil;
import com.ralnoro.modelmanager.rest.reps.StatusRep;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.ItemAlreadyExistsException;
import com.ralnoro.services.user.SimpleUserIdentity;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.config.client.UrlGeneratorInterface;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClient;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;
import com.ralnoro.text.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.context.SecurityContextImpl;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Model Manager rest API implementation class
 */

@RequestMapping(value = "/")
@Controller
public class ModelProjectController {

	/**
	 * Static logger shared by the request threads and by the RegisterFMModel tasks that run on
	 * executor threads.
	 */
	private static Logger log = Logger
			.getLogger(ModelProjectController.class);

	/**
	 * Package-private and null until setRepositoryService runs; nearly every handler calls it
	 * directly, so the controller depends on the container invoking that setter before the first
	 * request.
	 */
	MMRepositoryServiceInterface repositoryService = null;

	/**
	 * Read only in the dev-mode branch of setLocalUser, where its identities supply the user id
	 * and password used to log on.
	 */
	private UserContextInterface metadataUserContext;
	/**
	 * Used only in dev mode, to resolve the logon service URL handed to AuthenticationClient.
	 */
	private UrlGeneratorInterface urlGenerator;
	/**
	 * Checked and initialized lazily by initModelManager before the handlers that create or
	 * register content.
	 */
	private ModelManagementServiceInterface modelManagementService;
	/**
	 * Used by getModelProperties to test each listed model for the champion flag.
	 */
	private AnalyticalModelServiceInterface modelService;
	private VersionServiceInterface versionService;
	/**
	 * Also reached through its MMFolderServiceInterface supertype in addModelFile to store text or
	 * binary files.
	 */
	private ProjectServiceInterface projectService;
	private MetadataServiceInterface metadataService;

	/**
	 * Import progress per portfolio client id, as text of the form status-----messageKey-----args.
	 * It begins with "inProgress" while an import runs and is removed on completion, cancel or
	 * failure. Written by request threads and by RegisterFMModel tasks on executor threads; read
	 * by isFMImportInprogess and getPortfoliosStatus.
	 */
	private Map<String, String> registerFMStatus = new HashMap<String, String>();

	/**
	 * Number of finished background registrations per client id, kept as a decimal string.
	 * createPortfolios sets it to "0" before queuing tasks, updateFMImportStatus increments it and
	 * removes it once the count reaches the total.
	 */
	private Map<String, String> registerFMModelImported = new HashMap<String, String>();

	/**
	 * One single-thread executor per client id; a repeat import for the same id shuts the earlier
	 * executor down and stores a new one.
	 */
	private Map<String, ExecutorService> poolExecutorFMMap = new HashMap<String, ExecutorService>();

	/**
	 * Stores the service and also hands it to DSCUtil's static setter, so the DSCUtil helpers
	 * called by the handlers work against the same instance. The other service setters follow the
	 * same pattern, except setMetadataUserContext and setUrlGenerator.
	 */
	@Autowired
	public void setRepositoryService(MMRepositoryServiceInterface service) {
		this.repositoryService = service;
		DSCUtil.setRepositoryService(service);
	}

	/**
	 * The qualifier picks the bean named mmMetadata when more than one MetadataServiceInterface
	 * exists; the instance is shared with DSCUtil like the repository service.
	 */
	@Autowired
	@Qualifier("mmMetadata")
	public void setMetadataService(MetadataServiceInterface service) {
		this.metadataService = service;
		DSCUtil.setMetadataService(service);
	}

	/**
	 * Qualified as analyticalModel; kept for the champion check and forwarded to DSCUtil.
	 */
	@Autowired
	@Qualifier("analyticalModel")
	public void setModelService(AnalyticalModelServiceInterface service) {
		this.modelService = service;
		DSCUtil.setModelService(service);
	}

	/**
	 * Forwarded to DSCUtil so its static helpers use the injected version service.
	 */
	@Autowired
	public void setVersionService(VersionServiceInterface versionService) {
		this.versionService = versionService;
		DSCUtil.setVersionService(versionService);
	}

	/**
	 * Forwarded to DSCUtil as well; the same object serves addModelFile as an
	 * MMFolderServiceInterface.
	 */
	@Autowired
	public void setProjectService(ProjectServiceInterface projectService) {
		this.projectService = projectService;
		DSCUtil.setProjectService(projectService);
	}

	@Autowired
	public void setMetadataUserContext(UserContextInterface metadataUserContext) {
		this.metadataUserContext = metadataUserContext;
	}

	@Autowired
	public void setUrlGenerator(UrlGeneratorInterface urlGenerator) {
		this.urlGenerator = urlGenerator;
	}

	/**
	 * Forwarded to DSCUtil; initModelManager on this controller checks and initializes this
	 * instance.
	 */
	@Autowired
	public void setModelManagementService(ModelManagementServiceInterface mmService) {
		this.modelManagementService = mmService;
		DSCUtil.setModelManagementService(mmService);
	}

	/**
	 * Entry point for the empty path and "/": it returns a new ModelProjectRep with 200 and calls
	 * no service, so it needs neither setLocalUser nor initModelManager.
	 */
	@RequestMapping(value = { "",
			"/" }, method = RequestMethod.GET, produces = {
			"application/json", "application/xml" })
	public @ResponseBody
	ResponseEntity<ModelProjectRep> getModelProject() {
		return new ResponseEntity<ModelProjectRep>(
				new ModelProjectRep(), HttpStatus.OK);
	}

	/**
	 * Creates a version folder in an existing project from the form parameters ProjectId and
	 * Description and returns the new version's UUID as the body. When the project is not found or
	 * its type is not exactly "Project", the method returns null instead of a response entity;
	 * these returns sit inside try, so removeLocalUser still runs through finally.
	 */
	@RequestMapping(value = "/projects/revisions", method = RequestMethod.POST, produces = {
	        "application/json", "application/xml" })
	public @ResponseBody
	ResponseEntity<String> addVersion(HttpServletRequest req) throws RemoteException,
    ServiceException {

        // setLocalUser comes first so that, in dev mode, initialization and the lookups below run
        // under the logged-on identity.
        setLocalUser();
        initModelManager();

        // DSCUtil reads the request's parameters into a map; values are fetched by exact key and
        // decoded before use.
        Map<String, String> params = DSCUtil.getParameters(req);

        String desc = DSCUtil.decodeString(DSCUtil.getValue(params, "Description"));
        String projectId = DSCUtil.decodeString(DSCUtil.getValue(params, "ProjectId"));

        MetadataDTO projectDto = null;
        MetadataDTO versionDto = null;
        String versionId = null;

        try {
            // The project is located by the id as the client sent it; its internal id, not its
            // UUID, is what createVersionFolder needs below.
            projectDto = DSCUtil.getProjectBySmmId(projectId);
            if (projectDto == null) {
                return null;
            }
            // The comparison is exact and case-sensitive, so an object of any other type, or a
            // type spelled "project", is refused.
            if (!("Project".equals(projectDto.getType()))) {
                log.debug("addVersion ERROR: destination is not a project.");
                return null;
            }
            // The description is the first argument and the project's internal id the second; the
            // UUID of the returned DTO becomes the response body.
            versionDto = repositoryService.createVersionFolder(desc, projectDto.getId());
            versionId = versionDto.getUuid();
        } catch (RemoteException e) {
            DSCUtil.logException(e);
            throw e;
        } catch (ServiceException e) {
            DSCUtil.logException(e);
            throw e;
        } finally {
            removeLocalUser();
        }

        // Reached only when creation succeeded, so versionId is then the new folder's UUID.
        log.debug("addVersion: Success, the created new version id " + versionId);
        return new ResponseEntity<String>(versionId, HttpStatus.OK);
    }

	/**
	 * Writes the remaining request parameters as properties of the object named by projectId, with
	 * type passed to DSCUtil as received. A result of 1 means success and gives 200 with body 1;
	 * any other result gives 500 with body -1, so callers never see DSCUtil's own failure code.
	 */
	@RequestMapping(value = "/projects/properties", method = RequestMethod.PUT, produces = {
			"application/json", "application/xml" })
	public @ResponseBody
	ResponseEntity<Integer> setProperties(
			@RequestParam(value = "projectId") String projectId,
			@RequestParam(value = "type") String type,
			HttpServletRequest req)throws RemoteException, 
			ServiceException {
		
		setLocalUser();
    	initModelManager();
		
		// projectId and type arrive both as bound parameters and inside this map; they are removed
		// so only property pairs reach DSCUtil. Example: projectId=p1&type=T&owner=x leaves just
		// owner=x.
		Map<String, String> params = DSCUtil.getParameters(req);
		
		params.remove("projectId");
		params.remove("type");
		
		// Only projectId is decoded; type and the map values are passed on as they came.
		int result = DSCUtil.setProperties(DSCUtil.decodeString(projectId), type, params);
		if (result == 1)
			return new ResponseEntity<Integer>(1, HttpStatus.OK);
		else
			return new ResponseEntity<Integer>(-1, HttpStatus.INTERNAL_SERVER_ERROR);
	}
	
	/**
	 * Returns DSCUtil's URL for objectId with 200 whatever the string is; the id is passed without
	 * decodeString and the model manager is not initialized first.
	 */
	@RequestMapping(value = "/projects/url", method = RequestMethod.GET, produces = {
	"application/json", "application/xml" })
	public @ResponseBody
	ResponseEntity<String> getURL(
	   @RequestParam(value = "objectId") String objectId) 
	   throws RemoteException, ServiceException {

		setLocalUser();

		String result = DSCUtil.getUrl(objectId);

		return new ResponseEntity<String>(result, HttpStatus.OK);
	}
	
    /**
     * Same shape as getURL, but asks DSCUtil for the resources URL of the object.
     */
    @RequestMapping(value = "/projects/resource/url", method = RequestMethod.GET, produces = {
    "application/json", "application/xml" })
    public @ResponseBody
    ResponseEntity<String> getResourceURL(
       @RequestParam(value = "objectId") String objectId)
       throws RemoteException, ServiceException {
    
        setLocalUser();

        String result = DSCUtil.getResourcesUrl(objectId);

        return new ResponseEntity<String>(result, HttpStatus.OK);
   }

	/**
	 * Creates a folder under parentId and returns the new id with 201. All three parameters are
	 * decoded first; desc is optional, so Spring binds null when it is absent and decodeString
	 * then receives null.
	 */
	@RequestMapping(value = "/projects/folders", method = RequestMethod.POST, produces = {
			"application/json", "application/xml" })
	public @ResponseBody
	ResponseEntity<String> addFolder(
	        @RequestParam(value = "parentId", required = true) String parentId, 
	        @RequestParam(value = "name", required = true) String folderName,
	        @RequestParam(value = "desc", required = false) String desc)
			throws RemoteException, ServiceException, Exception {

		setLocalUser();
		initModelManager();

		// Initialized to empty so the variable is definitely assigned before the try; a failure
		// rethrows, so the empty value never reaches the response.
		String id = "";

		try {
			id = DSCUtil.addFolder(DSCUtil.decodeString(parentId),
			                       DSCUtil.decodeString(folderName),
			                       DSCUtil.decodeString(desc));
		} catch (Exception se) {
			// Logged and rethrown unchanged; only the exception types listed in the
			// @ExceptionHandler methods below get the 417 error body, other types go to Spring's
			// default handling.
			DSCUtil.logException(se);
			throw se;
		} finally {
			// Logout is wrapped in its own try because an exception thrown from finally would
			// replace the exception already propagating from the try block.
			try {
			    removeLocalUser();
			} catch (Exception ee) {
			    ee.printStackTrace();
			}
		}

		return new ResponseEntity<String>(id, HttpStatus.CREATED);

	}

	/**
	 * Creates a project under parentId with the given function, optional encoding and description,
	 * taking its variables from the request body, and returns the new id with 201. Parent, name
	 * and description are decoded; function and encoding are passed as received.
	 */
	@RequestMapping(value = "/projects/project", method = RequestMethod.PUT, produces = {
			"application/json", "application/xml" })
	public @ResponseBody
	ResponseEntity<String> addProject(
	        @RequestParam(value = "parentId", required = true)  String parentId,
	        @RequestParam(value = "name", required = true)     String projectName,
			@RequestParam(value = "function", required = true) String modelFunction,
			@RequestParam(value = "encoding", required = false) String sasEncoding,
			@RequestParam(value = "desc", required = false) String desc,
			HttpServletRequest req) throws RemoteException,
			ServiceException, IOException, Exception {

		setLocalUser();
		initModelManager();
		
		// The body bytes are read before the try and passed to DSCUtil without a check; an empty
		// body is not rejected here, unlike in the register handlers.
		byte[] vars = DSCUtil.getFileContent(req);

		
		String id = "";
		
		try {
			id = DSCUtil.addProject(DSCUtil.decodeString(parentId),
			                        DSCUtil.decodeString(projectName),
			                        DSCUtil.decodeString(desc),
			                        modelFunction, vars, sasEncoding);
		} catch (Exception se) {
			DSCUtil.logException(se);
			throw se;
		} finally {
			// Same guarded cleanup as in addFolder, so a logout failure cannot mask the original
			// exception.
			try {
			    removeLocalUser();
			} catch (Exception ee) {
			    ee.printStackTrace();
			}			
		}

		return new ResponseEntity<String>(id, HttpStatus.CREATED);

	}

	/**
	 * Returns the mapping text for the model at path. DSCUtil signals failure with the strings
	 * "-1" or "-2", which are sent with status 500; any other string, including an empty one, is
	 * sent with 200. The path is not decoded here.
	 */
	@RequestMapping(value = "/models/mappings", method = RequestMethod.GET, produces = {
			"application/xml;charset=UTF-8", "application/json;charset=UTF-8" })
	public @ResponseBody
	ResponseEntity<String> getMapping(
	        @RequestParam(value = "path", required = true) String modelSmmpath)
			throws RemoteException, ServiceException {

		setLocalUser();

		String result = DSCUtil.getModelMapping(modelSmmpath);
		
		if("-1".equals(result) || "-2".equals(result)){
			return new ResponseEntity<String>(result,
					HttpStatus.INTERNAL_SERVER_ERROR);
		}else{
			return new ResponseEntity<String>(result, HttpStatus.OK);
		}
	}

	/**
	 * Stores the remaining request parameters as the mapping of the model at path; the path
	 * parameter itself is removed from the map first so it is not stored as a mapping pair.
	 */
	@RequestMapping(value = "/models/mappings", method = RequestMethod.PUT, produces = {
			"application/json", "application/xml" })
	public @ResponseBody
	ResponseEntity<Integer> setMapping(
	        @RequestParam(value = "path", required = true)  String modelSmmpath,
	        HttpServletRequest req)  throws RemoteException, ServiceException {

        setLocalUser();

        Map<String, String> params = DSCUtil.getParameters(req);

        params.remove("path");
        
		int result = DSCUtil.setModelMapping(modelSmmpath, params);
		// The codes -1 and -2 are failures and give 500; every other integer, including 0 and
		// positive counts, gives 200 with that value.
		if (result != -1 && result != -2)
			return new ResponseEntity<Integer>(result, HttpStatus.OK);
		else
			return new ResponseEntity<Integer>(result, 
					HttpStatus.INTERNAL_SERVER_ERROR);
	}

	/**
	 * Returns DSCUtil's integer status for the decoded version id with 200; no value is treated as
	 * an error here, so callers must interpret it.
	 */
	@RequestMapping(value = "/projects/revisions/status", method = RequestMethod.GET, produces = {
			"application/json", "application/xml" })
	public @ResponseBody
	ResponseEntity<Integer> getVersionStatus(
	        @RequestParam(value = "versionId", required = true) String versionId)
			throws RemoteException, ServiceException {
		
		setLocalUser();

		int result = DSCUtil.getVersionStatusById(DSCUtil.decodeString(versionId));

		return new ResponseEntity<Integer>(result, HttpStatus.OK);
	}

    /**
     * Registers a model package sent as the request body, with registration settings from the
     * request parameters, and returns the resulting path string with 200.
     */
    @RequestMapping(value = "/models/emspk", method = RequestMethod.PUT, produces = {
	        "application/json", "application/xml",
	        "application/vnd.sas.modelmanager.model+xml",
	        "application/vnd.sas.modelmanager.model+json" })
    public @ResponseBody
    ResponseEntity<String> registerEMSpk(HttpServletRequest req)
			throws RemoteException, ServiceException, IOException,
			ModelValidationException, Exception {

        setLocalUser();
        initModelManager();
        
        Map<String, String> params = DSCUtil.getParameters(req);

		byte[] spk = DSCUtil.getFileContent(req);
		
		// A null or zero-length body is refused before DSCUtil is called;
		// handleModelValidationError turns the exception into a 417 response.
		if (spk == null || spk.length == 0) {
			throw new ModelValidationException(
					"Can not read model file content.");
		}

        String smmpath;
        
        // The return inside try still runs finally, so the user context is removed on success and
        // on failure alike.
        try {
    		smmpath = DSCUtil.RegisterEMSpk(spk, params);
    		
    		return new ResponseEntity<String>(smmpath, HttpStatus.OK);
        } catch (Exception e) {
            DSCUtil.logException(e);
            throw e;
        } finally {
            removeLocalUser();
        }
		
	}

	/**
	 * Same flow as registerEMSpk for an analytic store body, with the emptiness test inverted: a
	 * non-empty body is registered, otherwise the else branch throws ModelValidationException.
	 */
	@RequestMapping(value = "/models/astore", method = RequestMethod.PUT, produces = {
			"application/json", "application/xml",
			"application/vnd.sas.modelmanager.model+xml",
			"application/vnd.sas.modelmanager.model+json" })
	public @ResponseBody
	ResponseEntity<String> registerAStore(HttpServletRequest req)
			throws RemoteException, ServiceException, IOException,
			ModelValidationException, Exception {

        setLocalUser();
        initModelManager();

        Map<String, String> params = DSCUtil.getParameters(req);

		byte[] astore = DSCUtil.getFileContent(req);
        
	    if (astore != null && astore.length != 0) {
	        String smmpath;
	        
	        try {
	            smmpath = DSCUtil.RegisterAStore(astore, params);
	            
	            return new ResponseEntity<String>(smmpath, HttpStatus.OK);
            } catch (Exception e) {
                DSCUtil.logException(e);
                throw e;
            } finally {
                removeLocalUser();
            }
	    } else {
            throw new ModelValidationException( "Can not read model file content.");		                
	    }
	}

    /**
     * Registers a model described only by request parameters; no body is read, and DSCUtil's
     * result string is returned with 200.
     */
    @RequestMapping(value = "/models/generic", method = RequestMethod.POST, produces = {
            "application/json", "application/xml",
            "application/vnd.sas.modelmanager.model+xml",
            "application/vnd.sas.modelmanager.model+json" })
    public @ResponseBody
    ResponseEntity<String> registerGenericModels(HttpServletRequest req)
            throws RemoteException, ServiceException, IOException,
            ModelValidationException, Exception {
        
        setLocalUser();
        initModelManager();
        
        Map<String, String> params = DSCUtil.getParameters(req);

        try {
    		String result = DSCUtil.RegisterRiskModel(params);

    		return new ResponseEntity<String>(result, HttpStatus.OK);
        } catch (Exception e) {
            DSCUtil.logException(e);
            throw e;
        } finally {
            removeLocalUser();
        }
	            
    }

	/**
	 * Registers model code sent as a zip archive. DSCUtil.extractFiles expands the body into a map
	 * from entry name to bytes, and that map goes to DSCUtil.RegisterCode together with the
	 * request parameters.
	 */
	@RequestMapping(value = "/models/code", method = RequestMethod.PUT, produces = {
			"application/json", "application/xml",
			"application/vnd.sas.modelmanager.model+xml",
			"application/vnd.sas.modelmanager.model+json" })
	public @ResponseBody
	ResponseEntity<String> registerCode(HttpServletRequest req)
			throws Exception {

		setLocalUser();
        initModelManager();

		// One message serves both rejection cases below; it is logged and thrown as IOException,
		// which handleIOError answers with 417.
		String msg = "Could not read model code or code is empty.";

		byte[] zipContent = DSCUtil.getFileContent(req);

		if (zipContent == null || zipContent.length == 0) {
			log.error(msg);
			throw new IOException(msg);
		}
		
		// An archive with no extractable entries yields an empty map and is rejected just like an
		// empty body.
		Map<String,byte[]> files = DSCUtil.extractFiles(zipContent);

		if (files.size() == 0) {
			log.error(msg);
			throw new IOException(msg);
		}

		// Parameters are read only after the archive passed both checks.
		Map<String, String> params = DSCUtil.getParameters(req);

		try {
			String result = DSCUtil.RegisterCode(params, files);

			return new ResponseEntity<String>(result, HttpStatus.OK);
		} catch (Exception e) {
			DSCUtil.logException(e);
			throw e;
		} finally {
			removeLocalUser();
		}
	}
	
	
	/**
	 * Copies a model into a folder under a new name; all three parameters are decoded, and
	 * DSCUtil's result string is returned with 200.
	 */
	@RequestMapping(value = "/models/model", method = RequestMethod.POST, produces = {
	        "application/json", "application/xml",
            "application/vnd.sas.modelmanager.model+xml",
            "application/vnd.sas.modelmanager.model+json" })
    public @ResponseBody
    ResponseEntity<String> copyModelTo(
            @RequestParam("modelId") String modelId,
            @RequestParam("folderId") String folderId,
            @RequestParam("newName") String newName)
            throws Exception {

        setLocalUser();
        initModelManager();

        try {
            String result  = DSCUtil.copyModelTo(DSCUtil.decodeString(modelId),
                                                 DSCUtil.decodeString(folderId),
                                                 DSCUtil.decodeString(newName));

            return new ResponseEntity<String>(result, HttpStatus.OK);
        } catch (Exception e) {
            DSCUtil.logException(e);
            throw e;
        } finally {
            removeLocalUser();
        }

    }


	/**
	 * Lists property reps for models, either those in the folder at folderPath or every model in
	 * the repository, optionally only champions. Unlike most lookups here it answers an empty
	 * result with 200 and an empty ModelsPropertiesRep rather than 204.
	 */
	@RequestMapping(value = "/models/properties", method = RequestMethod.GET, produces = { "application/xml;charset=UTF-8" })
	public @ResponseBody
	ResponseEntity<ModelsPropertiesRep> getModelProperties(
			@RequestParam(value = "folderPath", required = false) String smmPath,
			@RequestParam(value = "champion", required = false) Boolean champion)
			throws RemoteException, ServiceException {
		setLocalUser();
		initModelManager();
		
		List<MetadataDTO> modelList = null;

		// An empty folderPath is treated like a missing one and selects every model.
		if (smmPath != null && !("".equals(smmPath))) {
			// The folder is resolved from its decoded path with the type "MMFolder" and the prefix
			// "dav:"; when nothing is found, modelList stays null and the empty result below is
			// returned.
			MetadataDTO dto = DSCUtil.getObjectBySmmId(DSCUtil.decodeString(smmPath), "MMFolder", "dav:");

            if (dto != null) {
                Filter simpleFilter = new Filter();
                simpleFilter.setType("MMFolder");
                repositoryService.retrieveNamedObjects(dto.getEntityKey(), simpleFilter);

				// The same Filter is reused; its type becomes a |-separated list of model type
				// names so one call returns every kind of model in the folder.
				simpleFilter.setType("AnalyticalModel|PredictionModel|ClassificationModel|ClusteringModel");
                modelList = repositoryService.retrieveNamedObjects(dto.getEntityKey(), simpleFilter);
			}
		} else {
			modelList = repositoryService.getAllModels();
		}
		
		// return an empty result when no model is found
		if (modelList == null) {
            return new ResponseEntity<ModelsPropertiesRep>(
                    new ModelsPropertiesRep(), HttpStatus.OK);
		}

		// check for champion flag
		if (champion != null && champion == true) {
			// champion == true unboxes the Boolean; the null test before it keeps an omitted
			// parameter from raising NullPointerException. Each listed model costs one isChampion
			// call.
			List<MetadataDTO> championlList = new ArrayList<MetadataDTO>();
			for (MetadataDTO dto : modelList) {
				if (modelService.isChampion(dto.getId())) {
					championlList.add(dto);
				}
			}
			// The list is cleared and refilled in place so the code below keeps working on one
			// variable; with no champion found it ends up empty and the response holds no models.
			modelList.clear();
			modelList.addAll(championlList);
		}
		
		ModelsPropertiesRep modelsRep = new ModelsPropertiesRep();
		List<ModelPropertiesRep> reps;
		// A failure while building reps is logged and swallowed; the response is still 200 and
		// holds only the reps added before the failure, none when DSCUtil itself throws.
		try {
			reps = DSCUtil.getModelPropertiesRep(modelList);
			for (ModelPropertiesRep rep : reps) {
				modelsRep.addModelProperties(rep);
			}
		} catch (Exception e) {
			DSCUtil.logException(e);
		}

		return new ResponseEntity<ModelsPropertiesRep>(
				modelsRep, HttpStatus.OK);
	}

	/**
	 * When type is empty or not binary - text file
	 * otherwise - binary file
	 */
	@RequestMapping(value = "/models/files", method = RequestMethod.PUT, produces = {
			"application/json", "application/xml",
			"application/vnd.sas.modelmanager.model+xml",
			"application/vnd.sas.modelmanager.model+json" })
	public @ResponseBody
	ResponseEntity<String> addModelFile(
			@RequestParam("modelId") String modelId, 
			@RequestParam("type") String type, 
			@RequestParam("name") String fileName,
			HttpServletRequest req)
			throws RemoteException, ServiceException, IOException,
			ModelValidationException, Exception {

		// Adds the request body as a file called name to the model modelId and returns 201 with an
		// empty body; the file is stored through projectService.
		setLocalUser();

		byte[] fileContent = DSCUtil.getFileContent(req);
		
		// An empty or unreadable body is refused before any service call, with a 417 from
		// handleModelValidationError.
		if (fileContent == null || fileContent.length == 0) {
			throw new ModelValidationException(
					"Can not read model file content.");
		}
		
		// TXT is the default; only a type of "bin" in any letter case selects BIN, so values such
		// as "binary" or "b" still store text.
		DSCUtil.FileType ft = DSCUtil.FileType.TXT;
		
		if(type != null && type.equalsIgnoreCase("bin")){
			ft = DSCUtil.FileType.BIN;
		}
		
		String modelFileName = DSCUtil.decodeString(fileName);
		
		// The decoded id is written back into modelId, so the log line and DSCUtil.getModelId both
		// use the decoded form.
		modelId = DSCUtil.decodeString(modelId);
		
		if (log.isDebugEnabled()) {
			log.debug("Start adding " + ft.toString() + " file " + modelFileName
					+ " to model " + modelId);
		}
		
		try {
			// projectService is used through its MMFolderServiceInterface supertype;
			// DSCUtil.getModelId converts the client's id into the form the folder service takes.
			MMFolderServiceInterface folderService = projectService;
			
			if (ft == DSCUtil.FileType.BIN) {
				folderService.addBinaryFile(DSCUtil.getModelId(modelId),
                        fileContent, modelFileName, true);			
			} else { 
				// new String(byte[]) decodes with the platform default charset; fetchModelFile
				// decodes stored text as UTF-8.
				folderService.addTextFile(DSCUtil.getModelId(modelId),
                        new String(fileContent), modelFileName, true);
            }
		
	    } catch (Exception e) {
			DSCUtil.logException(e);
			throw e;
		} finally {
			removeLocalUser();
		}
			
		if (log.isDebugEnabled()) {
			log.debug("End adding file " + modelFileName);
		}
		
		return new ResponseEntity<String>("", HttpStatus.CREATED);		
	}

	/**
	 * Returns one file of the model modelId, named in the path as fileName.fileExtension. With
	 * type "bin" in any case the raw bytes are sent as an octet-stream attachment; otherwise the
	 * bytes are decoded as UTF-8 and sent as a string. Example:
	 * /models/files/score.sas?modelId=m1&type=txt reads the file "score.sas" of m1 as text.
	 */
	@RequestMapping(value="/models/files/{fileName}.{fileExtension}", method= RequestMethod.GET)
	public @ResponseBody ResponseEntity<?> fetchModelFile(
			@RequestParam("modelId") String modelId,
			@RequestParam("type") String type,
			@PathVariable String fileName,
			@PathVariable String fileExtension)
			throws RemoteException, ServiceException, FileNotFoundException, Exception {
		
		setLocalUser();

		modelId = DSCUtil.decodeString(modelId);
		
		// The path variables are decoded separately and joined with a single dot to rebuild the
		// stored file name.
		String modelFileName = DSCUtil.decodeString(fileName) + "." + DSCUtil.decodeString(fileExtension);
		
		if (log.isDebugEnabled()) {
			log.debug("Start reading " + modelFileName
					+ " from model" + modelId);
		}	
		
		DSCUtil.FileType ft = DSCUtil.FileType.TXT;
		
		if(type != null && type.equalsIgnoreCase("bin")){
			ft = DSCUtil.FileType.BIN;
		}
		
		String txt = null;
		byte[] content = null;
		
		try {
			// The model is resolved with DSCUtil.getModelUUID before the repository looks the file
			// up by its exact name.
			content = repositoryService.getModelFileContentByName(
					DSCUtil.getModelUUID(modelId), modelFileName);
		
			// Decoding happens inside the try, so any exception from it follows the same logging
			// and rethrow path as a failed lookup.
			if(ft == DSCUtil.FileType.TXT) {
				txt = new String(content, "utf-8");
			}
	    } catch (Exception e) {
			DSCUtil.logException(e);
			throw e;
		} finally {
			removeLocalUser();
		}
		
		if(ft == DSCUtil.FileType.TXT){
			return new ResponseEntity<String>(txt, HttpStatus.OK);			
		} else {
			// Binary content carries the octet-stream type and a content disposition holding the
			// file name, so clients can save it as modelFileName.
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_OCTET_STREAM);
			headers.setContentDispositionFormData("attachment", modelFileName);
			return new ResponseEntity<byte[]>(content, headers, HttpStatus.OK);
		}
	}	
	
	// PROJECTS

	@RequestMapping(value = "/projects", method = RequestMethod.GET, produces = {
		    "application/json", 
		    "application/xml",
		    "application/vnd.sas.modelmanager.project+json",
			"application/vnd.sas.modelmanager.project+xml"})
	public @ResponseBody
	ResponseEntity<MetadataProjectsRep> getProjects(
	        @RequestParam(value = "function", required = false) String[] function)
			throws ServiceException {

		// Lists every project, optionally limited to the given function values, as
		// MetadataProjectRep entries; 204 when none match.
		setLocalUser();
		
		// The function array is null when the parameter is omitted; the remaining two arguments
		// are fixed at null and true here.
		List<ProjectDTO> projDTOList = repositoryService.getAllProjects(function, null, true);

		// The user context is removed right after the single repository call and before the
		// response is built.
		removeLocalUser();
		
		// return 204 when no project is found
		if (projDTOList == null || projDTOList.size() == 0) {
			return new ResponseEntity<MetadataProjectsRep>(HttpStatus.NO_CONTENT);
		}
		
		MetadataProjectsRep projsRep = new MetadataProjectsRep();

		for (ProjectDTO proj : projDTOList) {
			projsRep.addProject(new MetadataProjectRep(proj));
		}

		return new ResponseEntity<MetadataProjectsRep>(projsRep, HttpStatus.OK);
	}
	
	/**
	 * Returns the project with the given UUID as a ProjectRep, or 204 with no body when the
	 * repository returns null.
	 */
	@RequestMapping(value = "/projects/{projectUUId}", method = RequestMethod.GET, produces = {
			"application/json", "application/xml",
			"application/vnd.sas.modelmanager.project+json", "application/vnd.sas.modelmanager.project+xml"})
	public @ResponseBody
	ResponseEntity<ProjectRep> getProject(
			@PathVariable String projectUUId)
			throws RemoteException, ServiceException {
		
		setLocalUser();
		
		ProjectDTO project = null;
		
		// The catch blocks only rethrow; the try exists so finally clears the user context on
		// every path, and the rethrown exceptions reach handleArgumentError or handleServiceError.
		try {
		    project = repositoryService.getProjectByUUID(projectUUId);
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } finally {
            removeLocalUser();
        }
	    
        if (project == null) {
            return new ResponseEntity<ProjectRep>(HttpStatus.NO_CONTENT);
        }

        ProjectRep rep = new ProjectRep(project);

		return new ResponseEntity<ProjectRep>(rep, HttpStatus.OK);
	}
	
	/**
	 * Creates a project from the request body under its parent, then one revision, and returns the
	 * project with 201 plus headers carrying its self link and modification time.
	 */
	@RequestMapping(value = "/projects", method = RequestMethod.POST, consumes =
	{ "application/json",
	  "application/xml",
	  "application/vnd.sas.modelmanager.project+json",
	  "application/vnd.sas.modelmanager.project+xml" }
	, produces = 
		{ "application/json",
	  "application/xml",
	  "application/vnd.sas.modelmanager.project+json",
	  "application/vnd.sas.modelmanager.project+xml" })
	public @ResponseBody
	ResponseEntity<ProjectRep> createProject(
			@RequestBody(required = true) MMProjectRequest projectReq)
			throws RemoteException, ServiceException {

		setLocalUser();
		initModelManager();

		ProjectDTO proj = null;

		try {
			// The function is checked against the repository's list before anything is created, so
			// an unknown function stops the request with no project made.
			validateModelFunction(projectReq.getFunction());
			proj = repositoryService.createNewProject(projectReq.getName(),
					projectReq.getDescription(), projectReq.getFunction(),
					projectReq.getParentId());
			// The requested revision string is passed as both of the first two arguments, and the
			// revision is attached to the new project's internal id.
			VersionDTO versionDTO = repositoryService.createRevision(
								projectReq.getRevision(), projectReq.getRevision(),
								proj.getId());
			// The DTO's version list is replaced by a list holding just the new revision, so the
			// response shows it.
			List<VersionDTO> versionList = new ArrayList<VersionDTO>();
			versionList.add(versionDTO);
			proj.setVersions(versionList);
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		}finally{
			removeLocalUser();
		}
		ProjectRep rep = new ProjectRep(proj);
		// ServiceCallUtil builds the response headers from the rep's self link and its modified
		// timestamp.
		HttpHeaders headers = ServiceCallUtil.getResponseHeader(
				ServiceCallUtil.getSelfLink(rep.getLinks()),
								rep.getModifiedTimeStamp());

		return new ResponseEntity<ProjectRep>(rep, headers, HttpStatus.CREATED);
	}
	
	 /**
	  * Returns the project's input and output variables as a ScoreXMLRep with the collection XML
	  * headers from Constants, or 204 when the project is not found.
	  */
	 @RequestMapping(value = "/projects/{projectUUId}/scoreXML", method = RequestMethod.GET, produces = {
	            "application/json", "application/xml",
	            "application/vnd.sas.modelmanager.project+json", "application/vnd.sas.modelmanager.project+xml"})
	 public @ResponseBody
	ResponseEntity<ScoreXMLRep> getProjectScoreXML(
	        @PathVariable String projectUUId)
	        throws RemoteException, ServiceException {
	     
	        setLocalUser();
	     
	        ProjectDTO project = null;
	     
	        try {
	            project = repositoryService.getProjectByUUID(projectUUId);
	        } catch (RemoteException e) {
	            throw e;
	        } catch (ServiceException e) {
	            throw e;
	        } finally {
	            removeLocalUser();
	        }

	        if (project == null) {
	            return new ResponseEntity<ScoreXMLRep>(HttpStatus.NO_CONTENT);
	        }

	        Variable[] inputVars   = project.getProjectInputVars();
	        Variable[] outputVars  = project.getProjectOutputVars();
	        ScoreXMLRep rep        = new ScoreXMLRep(inputVars, outputVars);

	        return new ResponseEntity<ScoreXMLRep>(rep, Constants.COLLECTION_XML_HEADER, HttpStatus.OK);
		
	 }

	/**
	 * Lists the revisions of the project as MetadataRevisionRep entries tagged with the project
	 * UUID; 204 for a null or empty list.
	 */
	@RequestMapping(value = "/projects/{projectUUId}/revisions", method = RequestMethod.GET, produces = {
			"application/json", "application/xml",
			"application/vnd.sas.modelmanager.project+json", "application/vnd.sas.modelmanager.project+xml"})
	public @ResponseBody
	ResponseEntity<MetadataRevisionsRep> getProjectVersions(
			@PathVariable String projectUUId)
			throws RemoteException, ServiceException {

	    // Declared before setLocalUser so it stays in scope after the try.
	    List<MetadataDTO> metalist = null;

		setLocalUser();

		try {
		    metalist = repositoryService.getProjectVersions(projectUUId);
		} catch (RemoteException e) {
		    throw e;
		} catch (ServiceException e) {
		    throw e;
		} finally {
		    removeLocalUser();
		}

        // return 204 when no version is found
        if (metalist == null || metalist.size() == 0) {
            return new ResponseEntity<MetadataRevisionsRep>(HttpStatus.NO_CONTENT);
        }

        MetadataRevisionsRep revsRep = new MetadataRevisionsRep(projectUUId);

        for (MetadataDTO meta : metalist) {
            revsRep.addReversion(new MetadataRevisionRep(meta, projectUUId));
        }

		return new ResponseEntity<MetadataRevisionsRep>(revsRep, HttpStatus.OK);
	}

    /**
     * Returns one revision; only versionUUId is used for the lookup and projectUUId is passed to
     * RevisionRep, so the revision is not checked against the project.
     */
    @RequestMapping(value = "/projects/{projectUUId}/revisions/{versionUUId}", method = RequestMethod.GET, produces = {
    "application/json", "application/xml",
    "application/vnd.sas.modelmanager.project+json", "application/vnd.sas.modelmanager.project+xml"})
    public @ResponseBody
    ResponseEntity<RevisionRep> getProjectVesion(
            @PathVariable String projectUUId,
            @PathVariable String versionUUId)
            throws RemoteException, ServiceException {


        setLocalUser();

        VersionDTO dto = null;

        try {
           dto = repositoryService.getVersionByUUID(versionUUId);
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } finally {
            removeLocalUser();
        }

        // if no modelversion is found
        if (dto == null) {
            return new ResponseEntity<RevisionRep>(HttpStatus.NO_CONTENT);
        }

        RevisionRep rev = new RevisionRep(dto, projectUUId);
        return new ResponseEntity<RevisionRep>(rev,
                HttpStatus.OK);
    }

    /**
     * Lists the models in one revision, each wrapped with both the project and revision UUIDs; 204
     * when there are none.
     */
    @RequestMapping(value = "/projects/{projectUUId}/revisions/{versionUUId}/models", method = RequestMethod.GET, produces = {
    "application/json", "application/xml",
    "application/vnd.sas.modelmanager.project+json", "application/vnd.sas.modelmanager.project+xml"})
    public @ResponseBody
    ResponseEntity<MetadataModelsRep> getProjectVesionModels(
            @PathVariable String projectUUId,
            @PathVariable String versionUUId)
            throws RemoteException, ServiceException {


        setLocalUser();

        List<ModelDTO> dtos = null;

        try {
            log.debug("before get list of model from version " + versionUUId);
            dtos = repositoryService.getProjectVersionModels(versionUUId);
            log.debug("after get list of model from version " + versionUUId);
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } finally {
            removeLocalUser();
        }

        // return 204 if no model is found
        if (dtos == null || dtos.size() == 0) {
            return new ResponseEntity<MetadataModelsRep>(HttpStatus.NO_CONTENT);
        }

        MetadataModelsRep models = new MetadataModelsRep(projectUUId,
                versionUUId);

        for (ModelDTO dto : dtos) {
            models.addModel(new MetadataModelRep(dto, projectUUId, versionUUId));
        }

        return new ResponseEntity<MetadataModelsRep>(models, HttpStatus.OK);
    }

    /**
     * Returns one model looked up by modelUUId alone; the project and revision UUIDs only go into
     * the ModelRep.
     */
    @RequestMapping(value = "/projects/{projectUUId}/revisions/{versionUUId}/models/{modelUUId}", method = RequestMethod.GET, produces = {
    "application/json", "application/xml",
    "application/vnd.sas.modelmanager.project+json", "application/vnd.sas.modelmanager.project+xml"})
    public @ResponseBody
    ResponseEntity<ModelRep> getProjectVesionModel(
            @PathVariable String projectUUId,
            @PathVariable String versionUUId,
            @PathVariable String modelUUId)
            throws RemoteException, ServiceException {


        setLocalUser();

        ModelDTO dto = null;


        try {
           dto = repositoryService.getModelByUUID(modelUUId);
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } finally {
            removeLocalUser();
        }

        // if no model is found
        if (dto == null) {
            return new ResponseEntity<ModelRep>(HttpStatus.NO_CONTENT);
        }

        ModelRep rep = new ModelRep(dto, projectUUId, versionUUId);
        return new ResponseEntity<ModelRep>(rep,
                HttpStatus.OK);
    }

    /**
     * Lists the models of a project as MetadataModelRep entries carrying the project UUID; 204
     * when there are none.
     */
    @RequestMapping(value = "/projects/{projectUUId}/models", method = RequestMethod.GET, produces = {
            "application/json", "application/xml",
            "application/vnd.sas.modelmanager.model+json", "application/vnd.sas.modelmanager.model+xml"})
	public @ResponseBody
	ResponseEntity<MetadataModelsRep> getProjectModels(
			@PathVariable String projectUUId)
			throws RemoteException, ServiceException {

		setLocalUser();

		List<ModelDTO> dtos = null;
		
		try {
			dtos = repositoryService.getProjectModels(projectUUId);
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} finally {
			removeLocalUser();
		}

		// return 204 if no model is found
		if (dtos == null || dtos.size() == 0) {
			return new ResponseEntity<MetadataModelsRep>(HttpStatus.NO_CONTENT);
		}
		
		MetadataModelsRep models = new MetadataModelsRep(projectUUId);
		
		for (ModelDTO dto : dtos) {
			models.addModel(new MetadataModelRep(dto, projectUUId));
		}

		return new ResponseEntity<MetadataModelsRep>(models, HttpStatus.OK);
	}

    /**
     * Same lookup by model UUID as getModel, with the project UUID passed to ModelRep; 204 when
     * the model is not found.
     */
    @RequestMapping(value = "/projects/{projectUUId}/models/{modelUUId}", method = RequestMethod.GET, produces = {
			"application/json", "application/xml",
            "application/vnd.sas.modelmanager.model+json", "application/vnd.sas.modelmanager.model+xml"})
	public @ResponseBody
	ResponseEntity<ModelRep> getProjectModel(
			@PathVariable String projectUUId,
			@PathVariable String modelUUId)
			throws RemoteException, ServiceException {


		setLocalUser();
		
		ModelDTO dto = null;
		
	
        try {
            dto = repositoryService.getModelByUUID(modelUUId);
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } finally {
            removeLocalUser();
        }

        // if no model is found
        if (dto == null) {
            return new ResponseEntity<ModelRep>(HttpStatus.NO_CONTENT);
        }

        ModelRep rep = new ModelRep(dto, projectUUId);
        return new ResponseEntity<ModelRep>(rep,
                HttpStatus.OK);
	}

	// MODELS
	
	@RequestMapping(value = "/models", method = RequestMethod.GET, produces = {
			"application/json", "application/xml",
			"application/vnd.sas.modelmanager.model+json", "application/vnd.sas.modelmanager.model+xml" }, consumes = {
			"application/json", "application/xml",
			"application/vnd.sas.modelmanager.model+json", "application/vnd.sas.modelmanager.model+xml" })
	public @ResponseBody
	ResponseEntity<MetadataModelsRep> getAllModels(
	        @RequestParam(value = "userProperties", required = false) String userProperties,
            @RequestParam(value = "parentFolderUUID", required = false) String parentFolderUUID,
            @RequestParam(value = "modelName", required = false) String modelName,
            @RequestParam(value = "algorithm", required = false) String algorithm,
            @RequestParam(value = "inputVar", required = false) String inputVar,
            @RequestParam(value = "targetVar", required = false) String targetVar,
            @RequestParam(value = "modelCreator", required = false) String modelCreator,
            @RequestParam(value = "userDefinedKey", required = false)   String userDefinedKey,
            @RequestParam(value = "userDefinedValue", required = false) String userDefinedValue)
			throws RemoteException, ServiceException {

        // Searches models. When userProperties is given only it is used and every other filter is
        // ignored; otherwise the filters are combined into a ModelQueryArgDTO scoped to
        // parentFolderUUID or the root folder. The mapping also declares consumes, so Spring
        // routes a GET here only when its Content-Type matches one of those types. The key and
        // value pair is checked before setLocalUser, so a bad pair fails without touching the user
        // context.
        checkUserDefinedValue(userDefinedKey, userDefinedValue);

        setLocalUser();

		List<ModelDTO> modelList = null;

        try {
            if (userProperties == null) {
                MetadataDTO parentFolder = null;
                // An empty parentFolderUUID is treated like an absent one and selects the root
                // folder.
                if (parentFolderUUID != null && !"".equalsIgnoreCase(parentFolderUUID)) {
                    parentFolder = repositoryService.getObjectByUUID(parentFolderUUID);
                } else {
                    parentFolder = repositoryService.getRootFolder();
                }
                // query all using folder location and property filters
                ModelQueryArgDTO queryDTO = convertModelQueryRestToQuery(parentFolder, modelName, algorithm, inputVar,
                                                                         targetVar, modelCreator, userDefinedKey,
                                                                         userDefinedValue);
                // The query carries every filter, null ones included, and the repository decides
                // how unset filters apply.
                modelList = repositoryService.queryModel(queryDTO);
            } else {
                // userProperties is the only argument of this overload, which differs from the
                // getAllModels(folder, recursive) call used by the folder handlers.
                modelList = repositoryService.getAllModels(userProperties);
            }
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} finally {
			removeLocalUser();
		}

		// return 204 when no model is found
		if (modelList == null || modelList.size() == 0) {
			return new ResponseEntity<MetadataModelsRep>(HttpStatus.NO_CONTENT);
		}

		MetadataModelsRep models = new MetadataModelsRep();

		for (ModelDTO dto : modelList) {
			models.addModel(new MetadataModelRep(dto));
		}

		return new ResponseEntity<MetadataModelsRep>(models, HttpStatus.OK);
	}

	/**
	 * Rejects a userDefinedValue given without a userDefinedKey, with a ServiceException that
	 * becomes a 417 response; a key without a value is allowed. Example: key null and value "high"
	 * fails, key "risk" with value null passes.
	 */
	private void checkUserDefinedValue(String userDefinedKey, String userDefinedValue) throws ServiceException {
	    // Test invalid parameter sets
        if (userDefinedValue != null && userDefinedValue.length() > 0) {
            if (userDefinedKey == null || userDefinedKey.length() == 0) {
                throw new ServiceException("Please enter a value for userDefinedKey.");
            }
        }
    }

    /**
     * Copies the search parameters into the public fields of a new ModelQueryArgDTO, taking the
     * folder's entity key as the search root. parentFolder must not be null; the other values are
     * copied unchanged, nulls included.
     */
    private ModelQueryArgDTO convertModelQueryRestToQuery(MetadataDTO parentFolder, String modelName, String algorithm, String inputVar, String targetVar,
                                                          String modelCreator, String userDefinedKey, String userDefinedValue) {
        ModelQueryArgDTO queryDTO  = new ModelQueryArgDTO();
        queryDTO.targetEntityKey   = parentFolder.getEntityKey();
        queryDTO.name              = modelName;
        queryDTO.algorithm         = algorithm;
        queryDTO.inputVar          = inputVar;
        queryDTO.modelCreator      = modelCreator;
        queryDTO.targetVar         = targetVar;
        queryDTO.userDefinedKey    = userDefinedKey;
        queryDTO.userDefinedValue  = userDefinedValue;

        return queryDTO;
    }

    /**
     * Returns one model by UUID, or 204 when it is missing; when the model carries a project UUID
     * the rep is built with it, otherwise without.
     */
    @RequestMapping(value = "/models/{modelUUId}", method = RequestMethod.GET, produces = {
            "application/json", "application/xml",
            "application/vnd.sas.modelmanager.model+json", "application/vnd.sas.modelmanager.model+xml" })
			public @ResponseBody
			ResponseEntity<ModelRep> getModel(
			        @PathVariable String modelUUId)
					throws RemoteException, ServiceException {

				setLocalUser();
			
				ModelDTO model = null;

				try {
				    model = repositoryService.getModelByUUID(modelUUId);
				} catch (RemoteException e) {
				    throw e;
				} catch (ServiceException e) {
				    throw e;
				} finally {
				    removeLocalUser();
				}
				        
			    if (model == null) {
					return new ResponseEntity<ModelRep>(HttpStatus.NO_CONTENT);
				}
				String projectUUID = model.projectUUID;
				
				ModelRep rep = null;
				if(projectUUID == null){
				   rep = new ModelRep(model);
				}else{
				  rep = new ModelRep(model, projectUUID);
				}

				return new ResponseEntity<ModelRep>(rep, HttpStatus.OK);


	}

	// FOLDERS
	@RequestMapping(value = "/folders", method = RequestMethod.GET, produces = {
			"application/json", "application/xml",
			"application/vnd.sas.modelmanager.folder+json", "application/vnd.sas.modelmanager.folder+xml" })
	public @ResponseBody
	ResponseEntity<MetadataFoldersRep> getFoldersAll(
			@RequestParam(value = "recursive", required = false) String recursive,
			@RequestParam(value = "types", required = false) String types) throws RemoteException, ServiceException {

		// Lists folders, projects and models under the repository root, each kind included when
		// types is null or contains its name, and adds a create-folder link given null as its
		// folder.
		setLocalUser();
		List<MMFolderDTO> folders = null;
		List<ProjectDTO> projects = null;
		List<ModelDTO> models = null;
		try {
			boolean includeAllSub = false;
			// recursive counts as true only for the text "true" in any letter case; any other
			// value, such as "yes" or "1", keeps the lookups to direct children.
			if(recursive != null && "True".equalsIgnoreCase(recursive))
				includeAllSub = true;
			log.debug("Get folders under rootfolder "
					+ " recursive=" + recursive
					+ " types=" + types);			
			MetadataDTO rootFolder = repositoryService.getRootFolder();
			log.debug("Got root folder" + rootFolder.getUuid());
			// types is matched by substring with indexOf, so a comma list works:
			// types="folders,models" loads folders and models but no projects, while a null types
			// loads all three kinds.
			if(types == null || types.indexOf("folders") >= 0)
				folders = repositoryService.getMMFolders(rootFolder.getUuid(),
					includeAllSub);
			if(folders!=null)
				log.debug("Got all subfolder size="+folders.size());
			if(types == null || types.indexOf("projects") >= 0)
				projects = repositoryService.getAllProjects(null, rootFolder.getUuid(),
					includeAllSub);
			if(projects!=null)
				log.debug("Got all projects size="+projects.size());
			if(types == null || types.indexOf("models") >= 0)
				models = repositoryService.getAllModels(rootFolder.getUuid(),
					includeAllSub);
			if(models!=null)
				log.debug("Got all models size="+models.size());
		} catch (RemoteException e) {
			throw e;
		} catch (ServiceException e) {
			throw e;
		} finally {
			removeLocalUser();
		}

		// The rep is built with no self folder entry, and the three lists go in as loaded, nulls
		// included.
		MetadataFoldersRep metaFolders = buildMetadataFolders(null, folders,
				projects, models);
		metaFolders.addCreateFolderLink(null);
		return new ResponseEntity<MetadataFoldersRep>(metaFolders, HttpStatus.OK);
	}

	/**
	 * Creates a "ModelGroup" folder directly under the root folder from the name and description
	 * in the body, and returns it with 201 together with up, create-folder and create-project
	 * links.
	 */
	@RequestMapping(value = "/folders", method = RequestMethod.POST, produces = {
			"application/json", "application/xml",
			"application/vnd.sas.modelmanager.folder+json", "application/vnd.sas.modelmanager.folder+xml" }, consumes = {
			"application/json", "application/xml",
			"application/vnd.sas.modelmanager.folder+json", "application/vnd.sas.modelmanager.folder+xml" })
	public @ResponseBody
	ResponseEntity<MetadataFoldersRep> createFolderTopLevel(
			@RequestBody MetadataFoldersRep folder) throws RemoteException, ServiceException {

		setLocalUser();
		MMFolderDTO mmFolder = null;
		initModelManager();
        // test for valid folder name
		validateFolderReq(folder);
		// The root folder's internal id, not its UUID, is passed to createFolder as the parent.
		try{
	        MetadataDTO rootFolder = repositoryService.getRootFolder();
			String parentFolderId = rootFolder.getId();
			mmFolder = repositoryService.createFolder(folder.getName(),
				    folder.getDescription(),
					parentFolderId,
					"ModelGroup");
		}catch (RemoteException e) {
			log.error(e);
			throw e;
		} catch (ServiceException e) {
			log.error(e);
			throw e;
		} catch (Exception e) {
			log.error(e);
		}finally{
			try {
			    removeLocalUser();
			} catch (Exception ee) {
			    ee.printStackTrace();
			}			
		}
		MetadataFoldersRep metaFolders = buildMetadataFolders(mmFolder, null,
				null, null);
		// The new folder sits under the root, and its up link is given null rather than a folder.
		metaFolders.addUpFolder(null);
		metaFolders.addCreateFolderLink(mmFolder);
        metaFolders.addCreateProjectLink(mmFolder);

		return new ResponseEntity<MetadataFoldersRep>(metaFolders, HttpStatus.CREATED);
	}	
	

    /**
     * Creates a "ModelGroup" folder under the folder folderUUId and returns it with 201 and an up
     * link to that parent. Spring routes a POST on this path here when the Content-Type is one of
     * the folder or generic types; createProjectUnderFolder takes the project types.
     */
    @RequestMapping(value = "/folders/{folderUUId}", method = RequestMethod.POST, produces = {
			"application/json", "application/xml",
			"application/vnd.sas.modelmanager.folder+json", "application/vnd.sas.modelmanager.folder+xml" }, consumes = {
			"application/json", "application/xml",
			"application/vnd.sas.modelmanager.folder+json", "application/vnd.sas.modelmanager.folder+xml" })
	public @ResponseBody
	ResponseEntity<MetadataFoldersRep> createFolder(
			@RequestBody MetadataFoldersRep folder,
			@PathVariable String folderUUId) throws RemoteException, ServiceException {
		
		setLocalUser();
		
		initModelManager();

		String parentFolderId = "";
        // test for valid folder name
		validateFolderReq(folder);
		MMFolderDTO parentFolder = null, mmFolder = null;
		try{
			// The parent is resolved by UUID; its internal id is what createFolder needs.
			parentFolder = repositoryService.getMMFolder(folderUUId);
			parentFolderId = parentFolder.getId();
			mmFolder = repositoryService.createFolder(folder.getName(),
				    folder.getDescription(),
					parentFolderId,
					"ModelGroup");
		}catch (RemoteException e) {
			log.error(e);
			throw e;
		} catch (ServiceException e) {
			log.error(e);
			throw e;
		}finally{
			try {
			    removeLocalUser();
			} catch (Exception ee) {
			    ee.printStackTrace();
			}			
		}
		MetadataFoldersRep metaFolders = buildMetadataFolders(mmFolder, null, null, null);
		metaFolders.addUpFolder(parentFolder);
		metaFolders.addCreateFolderLink(mmFolder);
		metaFolders.addCreateProjectLink(mmFolder);

		return new ResponseEntity<MetadataFoldersRep>(metaFolders, HttpStatus.CREATED);
	}

    /**
     * Creates a project directly in the folder folderUUId with a first revision named "1.0",
     * returning it with 201 and self-link headers. Its consumes list holds only the project media
     * types, which is how Spring tells this handler apart from createFolder on the same path and
     * method.
     */
    @RequestMapping(value = "/folders/{folderUUId}", method = RequestMethod.POST, consumes =
      { 
		"application/vnd.sas.modelmanager.project+json",
		"application/vnd.sas.modelmanager.project+xml" }
    , produces = 
      { 
		"application/vnd.sas.modelmanager.project+json",
		"application/vnd.sas.modelmanager.project+xml" })
	public @ResponseBody
	ResponseEntity<ProjectRep> createProjectUnderFolder(
			@RequestBody ProjectRep projectReq,
			@PathVariable String folderUUId)
			throws RemoteException, ServiceException {

		setLocalUser();
		initModelManager();

		ProjectDTO proj = null;

		try {
			validateModelFunction(projectReq.getFunction());
			proj = repositoryService.createNewProject(projectReq.getName(),
					projectReq.getDescription(), projectReq.getFunction(),
					folderUUId);
		    // The revision name is fixed here, while createProject takes it from the request.
		    String revision = "1.0";
			VersionDTO versionDTO = repositoryService.createRevision(revision, revision, proj.getId());
			List<VersionDTO> versionList = new ArrayList<VersionDTO>();
			versionList.add(versionDTO);
			proj.setVersions(versionList);
		} catch (RemoteException e) {
			log.error(e);
			throw e;
		} catch (ServiceException e) {
			log.error(e);
			throw e;
		}finally{
			removeLocalUser();
		}
		ProjectRep rep = new ProjectRep(proj);
		HttpHeaders headers = ServiceCallUtil.getResponseHeader(
				ServiceCallUtil.getSelfLink(rep.getLinks()),
								rep.getModifiedTimeStamp());

		return new ResponseEntity<ProjectRep>(rep, headers, HttpStatus.CREATED);
	}

	/**
	 * Same listing as getFoldersAll but rooted at folderUUId, with an up link to its parent
	 * folder, which may be null; the parent is logged only when it exists.
	 */
	@RequestMapping(value = "/folders/{folderUUId}", method = RequestMethod.GET, produces = {
			"application/json", "application/xml",
			"application/vnd.sas.modelmanager.folder+json", "application/vnd.sas.modelmanager.folder+xml" })
	public @ResponseBody
	ResponseEntity<MetadataFoldersRep> getFolders(
			@PathVariable String folderUUId,
			@RequestParam(value = "recursive", required = false) String recursive,
			@RequestParam(value = "types", required = false) String types) throws ServiceException, RemoteException {
		setLocalUser();

		boolean includeAllSub = false;
		if(recursive != null && "True".equalsIgnoreCase(recursive))
			includeAllSub = true;		

		// thisFolder becomes the self entry of the rep and the target of both create links.
		MMFolderDTO thisFolder = repositoryService.getMMFolder(folderUUId);

		log.debug("Get folders under "
				+ folderUUId
				+ " recursive=" + recursive
				+ " types=" + types);		
		
		MMFolderDTO parentFolder = repositoryService.getMMParentFolder(folderUUId);
		if (parentFolder != null)
			log.debug("Get parent folder "
					+ parentFolder.getName()
					+ ":"
					+ parentFolder.getUuid()
					+ " of "
					+ thisFolder.getName()
					+ ":"
					+ folderUUId);

		List<MMFolderDTO> folders = null;
		if(types == null || types.indexOf("folders") >= 0)
			folders = repositoryService
				.getMMFolders(folderUUId, includeAllSub);

		if (folders != null)
			log.debug("Get folders size : " + folders.size());

		List<ProjectDTO> projects = null;
		if(types == null || types.indexOf("projects") >= 0)
			projects = repositoryService.getAllProjects(
						null, folderUUId, includeAllSub);

		if (projects != null)
			log.debug("Get project size : " + projects.size());

		List<ModelDTO> models = null;
		if(types == null || types.indexOf("models") >= 0)
			models = repositoryService.getAllModels(folderUUId,
					includeAllSub);

		if (models != null)
			log.debug("Get model size : " + models.size());

		// The user context is removed once every lookup is done.
		removeLocalUser();

		MetadataFoldersRep metaFolders = buildMetadataFolders(thisFolder,
				folders, projects, models);
		metaFolders.addUpFolder(parentFolder);
        metaFolders.addCreateFolderLink(thisFolder);
        metaFolders.addCreateProjectLink(thisFolder);

		log.debug("After build FoldersRep");
		return new ResponseEntity<MetadataFoldersRep>(metaFolders,
				HttpStatus.OK);
	}

	/**
	 * Wraps the optional self folder and the folder, project and model lists into one
	 * MetadataFoldersRep. A null self gives a rep without a self entry, a null list adds nothing
	 * of that kind, and entries keep list order.
	 */
	private MetadataFoldersRep buildMetadataFolders(MMFolderDTO folderSelf,
			List<MMFolderDTO> folders, List<ProjectDTO> projects,
			List<ModelDTO> models) {
		MetadataFolderRep selfF = null;
		if (folderSelf != null){
			selfF = new MetadataFolderRep(folderSelf);
		}

		MetadataFoldersRep metaFolders = new MetadataFoldersRep(selfF);

		if (folders != null) {
			for (MMFolderDTO folder : folders) {

				MetadataFolderRep metaFolder = new MetadataFolderRep(folder);

				metaFolders.addFolder(metaFolder);
			}

		}

		if (projects != null) {
			for (ProjectDTO project : projects) {

				MetadataProjectRep metaProject = new MetadataProjectRep(
						project);

				metaFolders.addProject(metaProject);
			}

		}

		if (models != null) {
			for (ModelDTO model : models) {
				MetadataModelRep metaModel = new MetadataModelRep(model);
				metaFolders.addModel(metaModel);
			}

		}

		return metaFolders;
	}

    @RequestMapping(value = "/models", method = RequestMethod.POST, produces = {
            "application/json", "application/xml",
            "application/vnd.sas.modelmanager.folder+json", "application/vnd.sas.modelmanager.folder+xml" })
    public @ResponseBody
    ResponseEntity<ModelRep> importModel(
            @ModelAttribute("modelForm") MMModelRequest modelImport)
            throws ServiceException, IOException, ModelValidationException {

        // Imports an uploaded model file from a multipart form into a project revision when one
        // can be found, otherwise directly under the parent UUID, and returns the stored model
        // with 200.
        setLocalUser();
        initModelManager();

        ModelDTO modelDTO = null;

        try {
            // A missing file part is refused inside the try, so finally still clears the user
            // context.
            if (modelImport.getFile() == null) {
                throw new ModelValidationException("Model file is missing.");
            }

            VersionDTO versionDTO = null;
            try {
                // Version choice: a non-empty projectVersion selects the version whose name equals
                // it ignoring case, otherwise the first listed version is used. If no name
                // matches, versionMeta stays null and the getUuid call throws; that, like an empty
                // list, lands in the catch below and leaves versionDTO null. Example:
                // projectVersion "1.0" picks the version named "1.0".
                List<MetadataDTO> versions = repositoryService.getProjectVersions(modelImport.getParentUUID());
                if(modelImport.getProjectVersion() != null && !"".equalsIgnoreCase(modelImport.getProjectVersion())){
                    // get specified version
                    MetadataDTO versionMeta = null;
                    for(MetadataDTO meta : versions) {
                        if (modelImport.getProjectVersion().equalsIgnoreCase(meta.getName()) ) {
                            versionMeta = meta;
                            break;
                        }
                    }
                    versionDTO = repositoryService.getVersionByUUID(versionMeta.getUuid());
                }else{
                    // get the first listed version
                    versionDTO = repositoryService.getVersionByUUID(versions.get(0).getUuid());
                }
            } catch (Exception e) {
                // without a version the model is imported under the parent instead
                log.warn(e);
            }

            // A null client path becomes empty, so both repository calls below receive a string.
            if(modelImport.getClientPath() == null){
                modelImport.setClientPath("");
            }
            byte[] spk = null;

            if (!modelImport.getFile().isEmpty()) {
                spk = modelImport.getFile().getBytes();
                // An empty property map is passed; the form supplies no model properties.
                Map<String, Object> props = new HashMap<String, Object>();
                MetadataDTO model = null;
                if(versionDTO != null){
                    // With a version the model is added to it by UUID; both add calls take the
                    // same bytes, name, description, properties and client path.
                    model = repositoryService.addModelRest(spk,
                            versionDTO.getUuid(), modelImport.getModelName(),
                            modelImport.getDescription(), props, modelImport.getClientPath());
                } else {
                    model = repositoryService.importModel(spk,
                            modelImport.getParentUUID(), modelImport.getModelName(),
                            modelImport.getDescription(),props,
                            modelImport.getClientPath());
                }
                // The model is fetched again by UUID so the rep is built from a full ModelDTO
                // rather than the MetadataDTO returned by the add call.
                modelDTO = repositoryService.getModelByUUID(model.getUuid());

            }
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        } catch (ModelValidationException e) {
            throw e;
        } finally {
            removeLocalUser();
        }

        ModelRep modelRep = new ModelRep(modelDTO);
        return new ResponseEntity<ModelRep>(modelRep, HttpStatus.OK);
    }
    
    /**
     * Returns the model's score code as text; the response content type is set to text/plain with
     * UTF-8 whichever type from the produces list the client asked for.
     */
    @RequestMapping(value = "/models/{modelUUId}/code", method = RequestMethod.GET, produces = {
            "text/vnd.sas.source.ds", "text/vnd.sas.source.ds2", "text/vnd.sas.source.sas" })
    public @ResponseBody
    ResponseEntity<String> getModelCode(@PathVariable String modelUUId)
            throws RemoteException, ServiceException {

        setLocalUser();
        String code = "";
        try {
            code = repositoryService.getModelScoreCodeByUUID(modelUUId);
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } finally {
            removeLocalUser();
        }
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.valueOf("text/plain;charset=UTF-8"));
        return new ResponseEntity<String>(code, headers, HttpStatus.OK);
    }
    
    /**
     * Returns the model's input and output variables as a ScoreXMLRep with the collection XML
     * headers, or 204 when the model is not found.
     */
    @RequestMapping(value = "/models/{modelUUId}/scoreVars", method = RequestMethod.GET, produces = {
            "application/xml",
            "application/vnd.sas.modelmanager.project+xml" })
     public @ResponseBody
    ResponseEntity<ScoreXMLRep> getModelScoreXML(
            @PathVariable String modelUUId) throws RemoteException,
            ServiceException {

        setLocalUser();
        
        ModelDTO model;
        
        try {
            model = repositoryService.getModelByUUID(modelUUId);
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } finally {
            removeLocalUser();
        }
        
        if (model == null) {
            return new ResponseEntity<ScoreXMLRep>(HttpStatus.NO_CONTENT);
        }
        
        Variable[] inputVars = model.modelInput;
        Variable[] outputVars = model.modelOutput;
        ScoreXMLRep rep = new ScoreXMLRep(inputVars, outputVars);

        return new ResponseEntity<ScoreXMLRep>(rep, Constants.COLLECTION_XML_HEADER, HttpStatus.OK);

    }

    /**
     * Lists the names of the model's content items, each as a ModelFileRep keyed by name; a model
     * without content items gives an empty rep with 200.
     */
    @RequestMapping(value = "/models/{modelUUId}/contents", method = RequestMethod.GET, produces = {
            "application/json", "application/xml", "text/plain" })
    public @ResponseBody
    ResponseEntity<ModelFilesRep> getModelFiles(
            @PathVariable String modelUUId) throws RemoteException,
            ServiceException, FileNotFoundException {

        setLocalUser();
        ModelFilesRep fileContents = new ModelFilesRep(modelUUId);

        try {
            ModelDTO model = repositoryService.getModelByUUID(modelUUId);
            List<MetadataDTO> contents = model.modelContentItems;
            if (contents != null) {
                for (MetadataDTO meta : contents) {
                    String name = meta.getName();
                    ModelFileRep content = new ModelFileRep(name, modelUUId);
                    fileContents.addContents(name, content);
                }
            }
        } finally {
            removeLocalUser();
        }
        return new ResponseEntity<ModelFilesRep>(fileContents, HttpStatus.OK);
    }
	
    /**
     * Returns the named content file of the model as bytes with the text/plain headers from
     * Constants, or 204 when the repository returns null; the path pieces are joined with a dot
     * and not decoded.
     */
    @RequestMapping(value = "/models/{modelUUId}/contents/{fileName}.{fileExtension}", method = RequestMethod.GET, produces = {
            "application/json", "application/xml", "text/plain",
            "text/vnd.sas.source.sas", "text/vnd.sas.source.ds",
            "text/vnd.sas.source.ds2", "application/zip" })
    public @ResponseBody
    ResponseEntity<byte[]> getModelFile(
            @PathVariable String modelUUId,
            @PathVariable String fileName,
            @PathVariable String fileExtension) throws RemoteException,
            ServiceException, FileNotFoundException {
    
        setLocalUser();
    
        byte[] fileContent = null;
        
        try {
            fileContent = repositoryService.getModelFileContentByName(modelUUId, 
                    fileName + "." + fileExtension);
        } finally {
            removeLocalUser();
        }
        
        if (fileContent == null) {
            return new ResponseEntity<byte[]>(HttpStatus.NO_CONTENT);
        }
    
        return new ResponseEntity<byte[]>(fileContent, Constants.TEXT_PLAIN_HEADER, HttpStatus.OK);
    }

    /**
     * Replaces the content of the named model file with the request body and echoes the body back
     * with 201.
     */
    @RequestMapping(value = "/models/{modelUUId}/contents/{fileName}.{fileExtension}", method = RequestMethod.PUT, produces = {
            "application/json", "application/xml", "text/plain" })
    public @ResponseBody
    ResponseEntity<byte[]> updateModelFile(
            @PathVariable String modelUUId,
            @PathVariable String fileName,
            @PathVariable String fileExtension,
            @RequestBody byte[] body) throws RemoteException,
            ServiceException, FileNotFoundException, ModelValidationException {
        setLocalUser();

        // TODO: validate file contents
        try {
            if (body == null) {
                throw new ModelValidationException("Model file is missing.");
            }
            byte[] fileContent = body;
            repositoryService.updateModelFileContentByName(modelUUId, 
                    fileName + "." + fileExtension, fileContent);
        } catch (RemoteException e) {
            throw e;
        } catch (ServiceException e) {
            throw e;
        } catch (FileNotFoundException e) {
            throw e;
        } finally {
            removeLocalUser();
        }
        return new ResponseEntity<byte[]>(body, HttpStatus.CREATED);
    }

    /**
     * Adds an uploaded multipart file to the model under the file name given in the form and
     * returns the updated model with 201.
     */
    @RequestMapping(value = "/models/{modelUUId}/contents", method = RequestMethod.POST, produces = {
            "application/json", "application/xml", "text/plain" }, consumes = "multipart/form-data")
    public @ResponseBody
    ResponseEntity<ModelRep> addNewModelFile(
            @PathVariable String modelUUId,
            @ModelAttribute("modelForm") MMModelFileRequest modelFile) 
                throws ServiceException, ModelValidationException, IOException {

        setLocalUser();

        ModelDTO modelDTO = null;

        try {
            // TODO: validate file contents
            if (modelFile.getFile() == null) {
                throw new ModelValidationException(
                        "Model file is missing.");
            }
            byte[] fileContent = modelFile.getFile().getBytes();
            repositoryService.addModelFileContentByName(modelUUId, modelFile.getModelFileName(), fileContent);
            modelDTO = repositoryService.getModelByUUID(modelUUId);
        } finally {
            removeLocalUser();
        }

        ModelRep modelRep = new ModelRep(modelDTO);

        return new ResponseEntity<ModelRep>(modelRep, HttpStatus.CREATED);
    }

    /**
     * Returns the model's history entries together with the model's name, or 204 when the history
     * is null; an empty list gives a rep with no entries and 200.
     */
    @RequestMapping(value = "/models/{modelUUId}/modelHistory", method = RequestMethod.GET, produces = {
            "application/json", "application/xml", "text/plain" })
    public @ResponseBody
    ResponseEntity<ModelHistoriesRep> getModelHistory(
            @PathVariable String modelUUId) throws RemoteException, ServiceException {

        setLocalUser();
        List<ModelHistoryDTO> historyList = null;
        ModelDTO model = null;
        try {
            historyList = repositoryService.getModelHistory(modelUUId);
            model       = repositoryService.getModelByUUID(modelUUId);
        } finally {
            removeLocalUser();
        }
        if (historyList == null) {
            return new ResponseEntity<ModelHistoriesRep>(HttpStatus.NO_CONTENT);
        }
        ModelHistoriesRep reps = new ModelHistoriesRep(modelUUId, model.getName());
        for (ModelHistoryDTO dto : historyList) {
            ModelHistoryRep rep = new ModelHistoryRep(dto, modelUUId, false);
            reps.addHistory(rep);
        }

        return new ResponseEntity<ModelHistoriesRep>(reps, HttpStatus.OK);
    }

    /**
     * Imports a portfolio of segment models described by the request. It creates a portfolio
     * folder, reads the model list from the request's registrationData link, downloads and unpacks
     * every model in the request thread, then hands registration to a background executor and
     * returns 201 before registration finishes. Progress is kept in registerFMStatus under the
     * request id; failures are written to the portfolio as failed-----key-----message and
     * rethrown.
     */
    @RequestMapping(value = "/portfolios", method = RequestMethod.POST, consumes = { "application/json", 
            "application/xml", "application/vnd.sas.modelmanager.project+json", "application/vnd.sas.modelmanager.project+xml" }, 
            produces = { "application/json", "application/xml", "application/vnd.sas.modelmanager.project+json", "application/vnd.sas.modelmanager.project+xml" })
    public @ResponseBody
    ResponseEntity<PortfolioRep> createPortfolios(@RequestBody MMPortfolioRequest req)
            throws ServiceException, MalformedURLException, IOException, JSONException {
        ProjectGroupDTO rtnDTO = null;
        log.info("FM project import start");
        // initModelManager runs before the duplicate check so the repository is ready for the
        // lookup below.
        initModelManager();
        // When the stored status for this client id still starts with inProgress, the group for
        // that id is looked up with "completed" as the second argument; if one comes back it is
        // returned with 200 and no new import starts, otherwise the import starts over.
        if (isFMImportInprogess(req.getId())) {
            // have same factoryminer project request running or called in the end
            ProjectGroupDTO existDTO = repositoryService.getProjectGroupDTOByClientId(req.getId(), "completed");
            if (existDTO != null) {
                String returnStatus = registerFMStatus.get(req.getId());
                // The returned rep reports "completed" while the in-memory status may still show
                // background progress.
                existDTO.portfolioStatus = "completed";
                PortfolioRep rep = new PortfolioRep(existDTO);
                log.info("FM project import MM still running on backend, " + returnStatus);
                return new ResponseEntity<PortfolioRep>(rep, HttpStatus.OK);
            }
        }
        // The plain "inProgress" marker is set before validation, so isFMImportInprogess already
        // sees the import as running for later requests with the same id.
        registerFMStatus.put(req.getId(), "inProgress");
        String portfolioUUID = null;
        try {
            // Validation also picks the target folder: the object at locationId, or the default
            // folder, created when needed.
            MetadataDTO defaultFolder = validateFMProjectReq(req);
            ProjectGroupDTO reqDTO = getProjectGroupDTO(req, "inProgress");
            log.debug("Get Project Group dto");
            // A fresh GUID ties together the portfolio folder, the new project versions and the
            // models registered in this run.
            String importId = GUID.newGUID();
            ProjectGroupDTO portfolioFolder = repositoryService.createProjectGroupFolder(reqDTO, defaultFolder.getUuid(),
                                                                                         importId);
            portfolioUUID = portfolioFolder.getUuid();
            // Status strings have the form status-----messageKey-----args; getStatusRep splits
            // them on "-----" and formats the message with the args. Here the only arg is the
            // portfolio name.
            String status = "inProgress-----FMInProgress.create.portfolio.fmt.txt-----"
                    + portfolioFolder.getName();
            registerFMStatus.put(req.getId(), status);
            log.debug("MM create portfolio folder :" + status);
            // The list comes from an HTTP call to the registrationData link; a JSON or I/O failure
            // ends in the catch blocks below.
            List<ProjectGroupFMDataLinkDTO> segmentModels = getFMModels(req);
            status = "inProgress-----FMInProgress.get.model.list.fmt.txt-----"
                    + segmentModels.size();
            registerFMStatus.put(req.getId(), status);
            log.debug("Get list of available segment models :" + status);
            // tempory folder for save model zip
            File zipParentDir = Files.createTempDir();
            // Guava's createTempDir made a fresh directory; each model gets its own subfolder
            // under parentPath.
            String parentPath = zipParentDir.getAbsolutePath();
            
            // keep track of latest version for each project
            Map<String,ProjectDTO> projVersion = new HashMap<String,ProjectDTO>();

            // create/version projects
            fillExistPortfolioProjects(req.getOverwrite(), projVersion, portfolioFolder, importId);
            // projVersion now holds the existing projects of this portfolio keyed by segment id,
            // each with a new version for this import; getProjectVersion adds projects for new
            // segments later.
            int modelSize = segmentModels.size();
            int importModelCount = 0;
            log.debug("Start import model with create project");
            boolean cancelImportFromFM = false;
            
            List<FMDownloadFolder> modelFolderFM = new ArrayList<FMDownloadFolder>();
                        
            //create single thread to import model from FM
            ExecutorService poolExecutorFM = Executors.newSingleThreadExecutor();
            //check if the user keep launch FM factoryminer project import
            //If yes, shutdown last time executor service
            ExecutorService poolExecutorFMOld = poolExecutorFMMap.get(req.getId());
            // A repeat import for the same client shuts down the earlier executor, which stops it
            // accepting tasks but lets registrations already queued on it finish, and stores the
            // new executor in its place.
            if(poolExecutorFMOld == null){
                log.debug("get last time pool and do not in the map");
                poolExecutorFMMap.put(req.getId(), poolExecutorFM);
            }else{
                log.debug("shutdown the old executor service");
                poolExecutorFMOld.shutdown();
                poolExecutorFMMap.remove(req.getId());
                log.debug("add new executor service");
                poolExecutorFMMap.put(req.getId(), poolExecutorFM);
            }
            
            // Downloads run one after another in the request thread; importModelCount counts
            // successful downloads and is recorded in each FMDownloadFolder.
            for (ProjectGroupFMDataLinkDTO seg : segmentModels) {
                // Example: model "Tree" as the third of five gives
                // inProgress-----FMInProgress.import.model.start.fmt.txt-----Tree-----2-----5,
                // because the count starts at 0.
                status = "inProgress-----FMInProgress.import.model.start.fmt.txt-----"
                        + seg.modelName
                        + "-----"
                        + importModelCount
                        + "-----"
                        + modelSize;
                registerFMStatus.put(req.getId(), status);
                log.debug("Start import model : " + status);
                try {
                    log.info("download from FM start");
                    // An IOException other than FileNotFoundException leaves the loop and is
                    // handled by the outer IOException catch, which marks the portfolio failed.
                    File zipFolder = importFMModelDownload(seg, parentPath);
                    FMDownloadFolder dFolder = new FMDownloadFolder();
                    dFolder.count = importModelCount;
                    dFolder.importId = importId;
                    dFolder.modelFolder = zipFolder;
                    dFolder.segmentDTO = seg;
                    dFolder.portfolioUUID = portfolioFolder.getUuid();
                    dFolder.projVersion = projVersion;
                    dFolder.totalModels = modelSize;
                    modelFolderFM.add(dFolder);
                    log.info("download from FM complete");
                    importModelCount ++;
                } catch (FileNotFoundException e) {
                    log.warn(e);
                    // A missing download cancels the whole import: the cancel status is written to
                    // the portfolio, the in-memory status is dropped and no model from this run is
                    // registered.
                    cancelImportFromFM = true;
                    status = "inProgress-----FMCancelled.import.model.cancelled.fmt.txt-----"
                            + seg.modelName
                            + "-----"
                            + importModelCount
                            + "-----"
                            + modelSize;
                    repositoryService.updatePortfolioStatus(portfolioFolder.getUuid(), status);
                    registerFMStatus.remove(req.getId());
                    log.info("import model was cancelled :" + status);
                    break;
                }
            }
            if(cancelImportFromFM == false) {
            // import segment model - zip model
                registerFMModelImported.put(req.getId(), "0");
                
                // The counter was set to "0" before any task is queued so updateFMImportStatus can
                // parse it; the tasks run one at a time in download order.
                for(FMDownloadFolder folderObj : modelFolderFM){ 
                    Runnable modelRegister = new RegisterFMModel(folderObj, req.getId());
                     poolExecutorFM.execute(modelRegister);
                }
            }
            if (!cancelImportFromFM) {
                // The portfolio is marked completed in the repository as soon as tasks are queued;
                // while registration continues, getPortfoliosStatus still reports progress from
                // registerFMStatus, which it prefers.
                repositoryService.updatePortfolioStatus(portfolioFolder.getUuid(), "completed");
                log.debug("update FM status with completed");
            }else{
                //cancelled
                registerFMStatus.remove(req.getId());
                registerFMModelImported.remove(req.getId());
            }
            
            // The portfolio is re-read by internal id so the response reflects its stored state.
            rtnDTO = repositoryService.getProjectGroupDTOById(portfolioFolder.getId());
            log.debug("get portfolio dto");
            //remove the temporary folder
            zipParentDir.delete();
        } catch (ServiceException e) {
            // A name clash is recorded with the request's portfolio name as the message argument.
            if (e.getCause() instanceof ItemAlreadyExistsException) {
                System.out.println("ItemalradyExistsException");
                repositoryService.updatePortfolioStatus(portfolioUUID,
                        "failed-----FMFailed.ItemalradyExistsException.fmt.txt-----" + req.getName());
                registerFMStatus.remove(req.getId());
            } else if ((Object) e instanceof AuthorizationException) {
                // For AuthorizationException the in-memory status is cleared but nothing is
                // written to the portfolio.
                System.out.println("AuthorizationException");
                registerFMStatus.remove(req.getId());
            } else {
                repositoryService.updatePortfolioStatus(portfolioUUID,
                        "failed-----FMFailed.ServiceException.txt-----" + e.getLocalizedMessage());
                registerFMStatus.remove(req.getId());
            }
            // Rethrown after the status was recorded, so handleServiceError answers with 417.
            throw e;
        } catch (MalformedURLException e) {
            repositoryService.updatePortfolioStatus(portfolioUUID,
                    "failed-----FMFailed.MalformedURLException.txt-----" + e.getLocalizedMessage());
            registerFMStatus.remove(req.getId());
            throw e;
        } catch (IOException e) {
            repositoryService.updatePortfolioStatus(portfolioUUID,
                    "failed-----FMFailed.IOException.txt-----" + e.getLocalizedMessage());
            registerFMStatus.remove(req.getId());
            throw e;
        } catch (JSONException e) {
            repositoryService.updatePortfolioStatus(portfolioUUID,
                    "failed-----FMFailed.JSONException.txt-----" + e.getLocalizedMessage());
            registerFMStatus.remove(req.getId());
            throw e;
        }
        PortfolioRep rep = new PortfolioRep(rtnDTO);
        log.info("FM project import completed");
        return new ResponseEntity<PortfolioRep>(rep, HttpStatus.CREATED);
    }

    /**
     * True only when the stored status for the id starts with "inProgress"; a missing or empty
     * status, or one starting with "failed", gives false.
     */
    private boolean isFMImportInprogess(String clientId) {
        boolean isInprogress = false;
        String status = registerFMStatus.get(clientId);
        if(status != null && status.length() > 0){
         if(status.startsWith("inProgress"))
             isInprogress = true;
        }
        return isInprogress;
    }
    
    /**
     * Counts one more finished registration for the client and writes a status naming the model
     * and the new count. RegisterFMModel calls it after every attempt, failed ones included, so
     * the count tracks finished tasks. When the count reaches totalModels both map entries are
     * removed. Example with three models: "0" becomes "1", "2", then "3", and at 3 the entries go.
     */
    private void updateFMImportStatus(String clientId, FMDownloadFolder folderObj){
         String previousImportCount = registerFMModelImported.get(clientId);
         log.debug("previous success import count :"+previousImportCount);
         // The counter is kept as a decimal string, so it is parsed here and stored back as text.
         int importCount = Integer.parseInt(previousImportCount);
         importCount ++;
         log.debug("new import count :"+importCount);
         registerFMModelImported.put(clientId, importCount+"");
         String status = "inProgress-----FMInProgress.import.model.complete.fmt.txt-----"
                 + folderObj.segmentDTO.modelName
                 + "-----"
                 + importCount
                 + "-----"
                 + folderObj.totalModels;
         registerFMStatus.put(clientId, status);
         log.debug("model imported :"+status);
         if(importCount == folderObj.totalModels){
             registerFMModelImported.remove(clientId);
             registerFMStatus.remove(clientId);
         }
    }
    
    /**
     * Loads the projects already in the portfolio folder, asks the repository to create a new
     * version of each according to overwrite and importId, and puts them into projVersion keyed by
     * segment id. A portfolio without projects leaves the map empty and creates no versions.
     */
    private void fillExistPortfolioProjects(String overwrite, Map<String,ProjectDTO> projVersion, ProjectGroupDTO portfolioFolder,
            String importId) throws RemoteException, ServiceException {
        List<ProjectDTO> projs =
                repositoryService.getProjectsFullDTOByProjGroupId(portfolioFolder.getId());
        if (projs == null || projs.size() == 0) {
            return;
        }
        repositoryService.createPortfolioProjectNewVersion(projs, overwrite, importId);
        
        //add to map
        for(ProjectDTO proj : projs){
            // Keying by getSegmentIdFM lets getProjectVersion find the project later through
            // seg.segmentId.
            projVersion.put(proj.getSegmentIdFM(), proj);
        }
    }
    
   /**
    * Returns the last version of the project for the segment, creating the project on first use
    * and caching it in projVersion, so two models of one segment get the same version.
    * Synchronized on the controller, which makes the check and create step atomic across executor
    * threads. The last element of getVersions is taken, so a project must hold at least one
    * version.
    */
   private synchronized VersionDTO getProjectVersion(ProjectGroupFMDataLinkDTO seg, String portfolioUUID,
            Map<String,ProjectDTO> projVersion, String importId) throws RemoteException, ServiceException {
        log.info("getProjectVersion get segment id from cache : "+seg.segmentName+":"+seg.segmentId);
        ProjectDTO proj  = projVersion.get(seg.segmentId);
        if(proj == null){
            //create new project with first version
            proj = repositoryService.createPortfolioProject(seg, portfolioUUID, importId);
            //add project to projVersion;
            projVersion.put(seg.segmentId, proj);
            log.info("getProjectVersion first time, create portfolioProject"+proj.getName());
        }
        int size = proj.getVersions().size();
        //get last version of this project
        VersionDTO version = proj.getVersions().get(size -1);
        log.info("getProjectVersion Get version DTO from project : " + version.getName());
        return version;
    }
    
    /**
     * Fetches the registration data list from the request link whose rel is registrationData and
     * turns each JSON item into a ProjectGroupFMDataLinkDTO. The link loop has no break, so when
     * several links share that rel the last one wins. A missing JSON key makes org.json throw
     * JSONException, which createPortfolios records as a failure.
     */
    private List<ProjectGroupFMDataLinkDTO> getFMModels(MMPortfolioRequest req)
            throws MalformedURLException, IOException, JSONException {
        List<Link> links = req.getLinks();
        String linkHref = "";
        String linkType = "";
        for (Link link : links) {
            if ("registrationData".equalsIgnoreCase(link.getRel())) {
                linkHref = link.getHref();
                linkType = link.getType();
            }
        }
        Properties requestProperties = new Properties();
        // The link's type becomes the Accept header; without one, JSON is requested.
        if (linkType != null && linkType.length() > 0) {
            requestProperties.setProperty("Accept", linkType);
        } else {
            requestProperties.setProperty("Accept", "application/json");
        }
        log.debug("request linkHref : " + linkHref + " linkType : " + linkType);
        String jsonString = ServiceCallUtil.getUrl(linkHref, requestProperties, null);
        log.debug("getFMMOdels return String : " + jsonString);
        JSONObject jsonObj = new JSONObject(jsonString);
        JSONArray items = jsonObj.getJSONArray("items");
        List<ProjectGroupFMDataLinkDTO> dtos = new ArrayList<ProjectGroupFMDataLinkDTO>();
        JSONObject item;
        for (int i = 0; i < items.length(); i++) {
            item = items.getJSONObject(i);
            ProjectGroupFMDataLinkDTO dto = new ProjectGroupFMDataLinkDTO();
            dto.projectId = item.getString("projectId");
            dto.segmentId = item.getString("segmentId");
            String fmSegmentName = item.getString("segmentName");
            String eMSegmentName = fmSegmentName;
            log.debug("replace segment name : with _ --"+fmSegmentName);
            // Colons in segment names become underscores, e.g. "region:east" becomes
            // "region_east", and importFMModelDownload builds its folder name from the replaced
            // form.
            eMSegmentName = fmSegmentName.replaceAll(":", "_");
            dto.segmentName = eMSegmentName;
            dto.modelId = item.getString("modelId");
            dto.modelName = item.getString("modelName");
            dto.isChampion = item.getBoolean("champion");
            // Every item gets the same overwrite flag, true only for the text "true" in any case.
            dto.isOverwrite = "true".equalsIgnoreCase(req.getOverwrite()) ? true : false;
           
            JSONArray linksArray = item.getJSONArray("links");
            JSONObject linkItem;
            for (int j = 0; j < linksArray.length(); j++) {
                linkItem = linksArray.getJSONObject(j);
                String linkRel = linkItem.getString("rel");
                // keep first regData link
                if ("regData".equalsIgnoreCase(linkRel)) {
                    // Only the first link with rel regData fills the link fields; an item without
                    // such a link leaves them unset.
                    dto.linkMethod = linkItem.getString("method");
                    dto.linkRel = linkRel;
                    dto.linkHref = linkItem.getString("href");
                    String type = linkItem.getString("type");
                    // An empty type falls back to the registration data JSON type for both Accept
                    // and type.
                    if (type != null && type.length() > 0) {
                        dto.linkAccept = type;
                        dto.linkType = type;
                    } else {
                        dto.linkAccept = "application/vnd.sas.factoryminer.registration.data+json";
                        dto.linkType = "application/vnd.sas.factoryminer.registration.data+json";
                    }
                    break;
                }
            }
            dtos.add(dto);
        }
        return dtos;
    }

    /**
     * Downloads one segment model zip into a subfolder named after the model, unpacks it,
     * registers it under the version with mode "create" and the import id, and marks it champion
     * when the segment says so. The folder is deleted only when registration returned a model.
     */
    private void importModel(VersionDTO version, ProjectGroupFMDataLinkDTO seg, String parentPath, String importId)
            throws IOException, ServiceException {
        String linkHref = seg.linkHref;
        log.debug("model zip linkHref : " + seg.linkHref + " linkType : " + seg.linkType);
        Properties requestProperties = new Properties();
        // The segment's link type, or application/zip when it is empty, is sent as Accept.
        if (seg.linkType != null && seg.linkType.length() > 0) {
            requestProperties.setProperty("Accept", seg.linkType);
        } else {
            requestProperties.setProperty("Accept", "application/zip");
        }
        // getModelFolder refuses names that resolve outside parentPath, so a model name cannot
        // lead out of the temp folder.
        File zipFolder = getModelFolder(parentPath, seg.modelName);
        zipFolder.mkdir();
        File zipFile = new File(zipFolder.getAbsolutePath() + File.separator + "mmmodel.zip");
        ServiceCallUtil.getModelZip(linkHref, requestProperties, zipFile);
        log.debug("get Zipfile from FM");
        ZipFile zip = new ZipFile(zipFile);
        unzipFileIntoDirectory(zip, zipFolder);
        log.debug("unzip file to folder");
        ModelDTO model = repositoryService.registerFMModel(zipFolder.getAbsolutePath(), version.getUuid(), 
                                                           "create", importId);
        log.debug("register model");
        if (seg.isChampion) {
            // set as champion
            repositoryService.updatePortfolioProjectChampion(version.getUuid(), model.getUuid());
            log.debug("set this model as champion : " + model.getName());
        }
        // delete zip folder
        if (model != null) {
            zipFolder.delete();
            log.debug("remove zip folder");
        }

    }
    
    /**
     * Downloads and unpacks one segment model and returns the folder holding its files, without
     * registering it. The folder name joins segment and model names, e.g. segment "region_east"
     * and model "Tree" give "region_eastTree", so equal model names in different segments land in
     * different folders.
     */
    private File importFMModelDownload(ProjectGroupFMDataLinkDTO seg, String parentPath)
            throws IOException, ServiceException {
        String linkHref = seg.linkHref;
        log.debug("model zip linkHref : " + seg.linkHref + " linkType : " + seg.linkType);
        Properties requestProperties = new Properties();
        if (seg.linkType != null && seg.linkType.length() > 0) {
            requestProperties.setProperty("Accept", seg.linkType);
        } else {
            requestProperties.setProperty("Accept", "application/zip");
        }
        File zipFolder = getModelFolder(parentPath, seg.segmentName + seg.modelName);
        zipFolder.mkdir();
        File zipFile = new File(zipFolder.getAbsolutePath() + File.separator + "mmmodel.zip");
        // The zip is saved as mmmodel.zip inside the model folder and then expanded beside it.
        ServiceCallUtil.getModelZip(linkHref, requestProperties, zipFile);
        log.debug("get Zipfile from FM");
        ZipFile zip = new ZipFile(zipFile);
        unzipFileIntoDirectory(zip, zipFolder);
        log.debug("unzip file to folder");
        return zipFolder;

    }
       
    /**
     * Registers an already unpacked model folder under the version, marks it champion when the
     * segment says so, and deletes the folder when a model came back.
     */
    private void importFMModelRegister(VersionDTO version, ProjectGroupFMDataLinkDTO seg, File zipFolder, String importId)
            throws IOException, ServiceException {
        ModelDTO model = repositoryService.registerFMModel(zipFolder.getAbsolutePath(), version.getUuid(), 
                                                           "create", importId);
        log.debug("register model");
        if (seg.isChampion) {
            // set as champion
            repositoryService.updatePortfolioProjectChampion(version.getUuid(), model.getUuid());
            log.debug("set this model as champion : " + model.getName());
        }
        // delete zip folder
        if (model != null) {
            zipFolder.delete();
            log.debug("remove zip folder");
        }

    }
    
    /**
     * Overload used by RegisterFMModel; synchronized on the controller so registrations from
     * different clients' executors run one at a time. It takes the version UUID and the champion
     * flag directly instead of DTOs.
     */
    private synchronized void importFMModelRegister(String versionUUID, String importId, File zipFolder, boolean isChampion)
            throws IOException, ServiceException {
        ModelDTO model = repositoryService.registerFMModel(zipFolder.getAbsolutePath(), versionUUID, 
                                                           "create", importId);
        log.debug("register model");
        if (isChampion) {
            // set as champion
            repositoryService.updatePortfolioProjectChampion(versionUUID, model.getUuid());
            log.debug("set this model as champion : " + model.getName());
        }
        // delete zip folder
        if (model != null) {
            zipFolder.delete();
            log.debug("remove zip folder");
        } 

    }    

    /**
     * Builds parentPath/name and checks that its canonical path lies strictly inside the parent.
     * The trailing separator in the check matters: parent /tmp/p must not accept /tmp/p2, and an
     * empty name, which resolves to /tmp/p itself, is refused too. Example: name "../q" resolves
     * to /tmp/q and raises IOException.
     */
    private static File getModelFolder(String parentPath, String name) throws IOException {
        File parent = new File(parentPath);
        File folder = new File(parentPath + File.separator + name);
        if (!folder.getCanonicalPath().startsWith(parent.getCanonicalPath() + File.separator)) {
            throw new IOException("Invalid model folder name: " + name);
        }
        return folder;
    }

    /**
     * Writes every zip entry under parentFolder, creating directories as needed and copying file
     * data in 1024-byte chunks. Each entry has its own try, so an I/O error on one entry is
     * printed and the loop moves on; the method itself never throws.
     */
    private static void unzipFileIntoDirectory(ZipFile zip, File parentFolder)  {
        Enumeration files = zip.entries();
        File f = null;
        FileOutputStream fos = null;
        while (files.hasMoreElements()) {
        try {
            ZipEntry entry = ( ZipEntry ) files.nextElement();
            InputStream eis = zip.getInputStream( entry);
            byte[] buffer = new byte[1024];
            int bytesRead = 0;
            // Entry names are appended to the target path, e.g. "model/score.sas" becomes
            // parentFolder/model/score.sas, while a name like "../x" resolves outside and is
            // skipped by the check below.
            f = new File(parentFolder.getAbsolutePath() + File.separator + entry.getName());
            // skip entries that would land outside the target folder
            if (!f.getCanonicalPath().startsWith(parentFolder.getCanonicalPath() + File.separator)) {
                continue;
            }
            if (entry.isDirectory()) {
                f.mkdirs();
                continue;
            } else {
                // Parent directories are created first because a zip may list a file before its
                // directory entry or carry no directory entry at all.
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
            fos = new FileOutputStream(f);
            while ((bytesRead = eis.read(buffer)) != -1) {
                fos.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally so an error while copying does not leave it open; a
            // failure to close is ignored.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
      }
    }

    /**
     * Lists every portfolio group as a PortfolioRep with 200.
     */
    @RequestMapping(value = "/portfolios", method = RequestMethod.GET, produces = {
            "application/json", "application/xml", "application/vnd.sas.modelmanager.project+json", "application/vnd.sas.modelmanager.project+xml" })
    public @ResponseBody
    ResponseEntity<PortfoliosRep> getPortfolios(
            @RequestParam(value = "type", required = false) String portfolioType) throws RemoteException,
            ServiceException {

        setLocalUser();

        PortfoliosRep portfolios = new PortfoliosRep();
        try {
            List<ProjectGroupDTO> groups = repositoryService.getAllProjectGroupsDTO();
            for (ProjectGroupDTO group : groups) {
                PortfolioRep portfolio = new PortfolioRep(group);
                portfolios.addProject(portfolio);
            }
        } finally {
            removeLocalUser();
        }
        return new ResponseEntity<PortfoliosRep>(portfolios, HttpStatus.OK);
    }

    /**
     * Returns one portfolio: with type "FMProject" in any case the path value is treated as the
     * client's own id and passed with null as the second argument, otherwise it is the internal
     * portfolio UUID.
     */
    @RequestMapping(value = "/portfolios/{portfolioUUID}", method = RequestMethod.GET, produces = {
            "application/json", "application/xml", "application/vnd.sas.modelmanager.project+json", "application/vnd.sas.modelmanager.project+xml" })
    public @ResponseBody
    ResponseEntity<PortfolioRep> getPortfolio(@PathVariable String portfolioUUID,
            @RequestParam(value = "type", required = false) String portfolioType) throws RemoteException,
            ServiceException {

        setLocalUser();
        PortfolioRep portfolio = new PortfolioRep();
        try {
            ProjectGroupDTO group = null;
            if(portfolioType != null && "FMProject".equalsIgnoreCase(portfolioType)){
                //client pass factoryMiner Id
                group = repositoryService.getProjectGroupDTOByClientId(portfolioUUID, null);
            }else{
                //get internal 
                group = repositoryService.getProjectFullGroupDTOByUUID(portfolioUUID);
            }
            portfolio = new PortfolioRep(group);
        } finally {
            removeLocalUser();
        }
        return new ResponseEntity<PortfolioRep>(portfolio, HttpStatus.OK);
    }

    /**
     * Returns the portfolio status, localized for the Accept-Language header. A live in-memory
     * status wins; it is keyed by client id, so it is found only when that id is passed. Otherwise
     * the stored portfolioStatus is read, by client id when type is FMProject, else by UUID.
     */
    @RequestMapping(value = "/portfolios/{portfolioUUID}/status", method = RequestMethod.GET, produces = {
            "application/json", "application/xml", "application/vnd.sas.modelmanager.project+json", "application/vnd.sas.modelmanager.project+xml" })
    public @ResponseBody
    ResponseEntity<StatusRep> getPortfoliosStatus(@PathVariable String portfolioUUID,
            @RequestParam(value = "type", required = false) String type ,
            @RequestHeader(value="Accept-Language") String clientLocale) throws RemoteException, ServiceException {

        setLocalUser();
        String statusString = ""; 
        try {
            String fmstatus = registerFMStatus.get(portfolioUUID);
            if (fmstatus != null && !(fmstatus.isEmpty())) {
                statusString = fmstatus;
            } else {
                ProjectGroupDTO group = null;
                if(type != null && "FMProject".equalsIgnoreCase(type)){
                    //client pass factoryMiner Id
                    group = repositoryService.getProjectGroupDTOByClientId(portfolioUUID, null);
                }else{
                    //get internal
                    group = repositoryService.getProjectFullGroupDTOByUUID(portfolioUUID);
                }
                statusString = group.portfolioStatus;
            }
        } finally {
            removeLocalUser();
        }
        log.debug("getportfoliosStatus clientLocale :" + clientLocale);
        // A null header falls back to the default locale; a present header value is handed whole
        // to the Locale constructor as the language.
        Locale reqLocale = clientLocale == null ? Locale.getDefault() : new Locale(clientLocale);
        StatusRep status = getStatusRep(statusString, reqLocale);
        log.debug("getportfoliosStatus id :" + portfolioUUID);
        log.debug("getportfoliosStatus status :" + status.getStatus());
        log.debug("getportfoliosStatus key :" + status.getKey());
        log.debug("getportfoliosStatus description :" + status.getDescription());
        log.debug("getportfoliosStatus value :" + status.getValue());

        return new ResponseEntity<StatusRep>(status, HttpStatus.OK);
    }

    /**
     * Splits a status string on "-----" into status, message key and arguments. One part gives
     * only the status and two add the key; three or more look up the key's message for the locale
     * and, when one is found, format it with the arguments and rejoin them as the value. An empty
     * string splits into one empty part, while null gives an empty StatusRep.
     */
    private StatusRep getStatusRep(String statusString, Locale locale) {
        String[] statusArray = statusString != null ? statusString.split("-----") : new String[0];
        StatusRep status = null;
        if (statusArray.length == 1) {
            status = new StatusRep(statusArray[0], "", "", "");
        } else if (statusArray.length == 2) {
            status = new StatusRep(statusArray[0], statusArray[1], "", "");
        } else if (statusArray.length >= 3) {
            status = new StatusRep(statusArray[0], statusArray[1], statusArray[2], "");
            String message =
                    RB.getStringResource(statusArray[1], locale);
            // Without a message the third part is used unformatted as the description and the
            // value stays empty.
            if (message == null || message.length() == 0) {
                status = new StatusRep(statusArray[0], statusArray[1], statusArray[2], "");
            } else {
                // Example: inProgress-----K-----Tree-----2-----5 gives arguments {Tree, 2, 5}, a
                // message formatted with them and the value Tree-----2-----5.
                Object[] valueArray = new Object[statusArray.length - 2];
                for (int i = 2; i < statusArray.length; i ++) {
                    valueArray[i - 2] = statusArray[i];
                }
                String localizedString = Message.format(message, valueArray);
                StringBuffer values = new StringBuffer();
                boolean firstvalue = true;
                for (int i = 2; i < statusArray.length; i ++) {
                    if (!firstvalue) {
                        values.append("-----");
                    }
                    values.append(statusArray[i]);
                    firstvalue = false;
                }
                
                status = new StatusRep(statusArray[0], statusArray[1], localizedString, values.toString());
            }
        } else {
            status = new StatusRep();

        }
        return status;
    }

    /**
     * Set user in threadContext
     */
    private void setLocalUser() {
        // Acts only when the system property mm.restful.dev.mode is "true" in any case; otherwise
        // nothing happens and the request keeps the security context the container set up.
        String restfulNoAuth = System.getProperty("mm.restful.dev.mode");
        if (restfulNoAuth != null && "true".equalsIgnoreCase(restfulNoAuth)) {
            // dev mode: log on with the metadata user's credentials
            try {
                // In dev mode the metadata user's own credentials log on to the logon service, and
                // that client is stored in AuthenticationClientHolder for removeLocalUser.
                String casUrl = urlGenerator.generateUrl("Logon Manager 9.4", "", "");
                AuthenticationClient authClient = new AuthenticationClient(casUrl);
                SimpleUserIdentity iden = Utility.getUserInfo(metadataUserContext.getIdentities());
                String userId = (String) iden.getPrincipal();
                String password = (String) iden.getCredential();
                authClient.logon(userId, password);
                AuthenticationClientHolder.set(authClient);
                // Create a dynamic security context
                SecurityContext dynamicSecurityContext = new SecurityContextImpl();
                // The token is marked authenticated by hand and installed in a new context;
                // SecurityContextHolder keeps contexts per thread by default, so removeLocalUser
                // must run on the same thread.
                Authentication auth = new TestingAuthenticationToken(userId,
                        password);
                auth.setAuthenticated(true);
                dynamicSecurityContext.setAuthentication(auth);
                SecurityContextHolder.setContext(dynamicSecurityContext);

            } catch (Exception e) {
                // Any failure is printed and swallowed, so the request continues without the dev
                // identity.
                e.printStackTrace();
            }
            return;
        }
    }

    /**
     * Remove user from threadContext
     */
    private void removeLocalUser() {
        // Mirrors setLocalUser: only in dev mode it logs the stored client out, when there is one,
        // and clears the thread's security context.
        String restfulNoAuth = System.getProperty("mm.restful.dev.mode");
        if (restfulNoAuth != null && "true".equalsIgnoreCase(restfulNoAuth)) {
            AuthenticationClient authClient = AuthenticationClientHolder.get();
            if (authClient != null) {
                authClient.logout();
            }
            SecurityContextHolder.clearContext();
            return;
        }
    }
    
    /**
     * Check if the request function has been verified
     * @param modelFunction - the model function
     * @throws ServiceException - service exception
     */
    private void validateModelFunction(String modelFunction)
            throws ServiceException {
        // A null or empty function is rejected first; otherwise the value must be in the
        // repository's list exactly, case included, since List.contains uses equals. Example: if
        // the list holds "Prediction", then "prediction" fails and the message lists the allowed
        // values.
        if (modelFunction == null || modelFunction.length() == 0) {
            throw new ServiceException("Please enter a valid function");
        }
        List<String> modelFunctionList = repositoryService
                .getModelFunctions();
        boolean functionExist = modelFunctionList.contains(modelFunction);
        if (functionExist == false) {
            throw new ServiceException("Please enter a function in "
                    + modelFunctionList.toString());
        }
    }

    /**
     * Check if request folder name is valid
     * 
     * @param req
     *            - folder request
     * @throws ServiceException
     *             - service layer exception
     */
    private void validateFolderReq(MetadataFoldersRep req)
            throws ServiceException {
        // Only null or empty names are refused; a name made of spaces passes.
        if (req.getName() == null || req.getName().length() == 0) {
            throw new ServiceException("Name is required");
        }
    }
    
    private MetadataDTO validateFMProjectReq(MMPortfolioRequest req)
            throws ServiceException, RemoteException {
        // Requires name, target variable and function, each non-empty and checked in that order,
        // then returns the folder for the portfolio: the object at locationId when given, else the
        // default folder.
        if (req.getName() == null || req.getName().length() == 0) {
            throw new ServiceException("Name is required");
        }
        if (req.getTargetVar() == null || req.getTargetVar().length() == 0) {
            throw new ServiceException("Target Var is required");
        }
        if (req.getFunction() == null || req.getFunction().length() == 0) {
            throw new ServiceException("Model Funciton is required");
        }

        MetadataDTO fmFolder = null;
        if (req.getLocationId() != null && req.getLocationId().length() > 0) {
            fmFolder = getFactoryMinerFolder(req.getLocationId());
        } else {
            fmFolder = getFactoryMinerDefaultFolder();
        }
        return fmFolder;
    }
    
    /**
     * Finds the folder with the fixed default name among the root's direct children, comparing
     * names exactly and taking the first match. When absent, it creates the folder under the root
     * as a "ModelGroup", with the name also used as description.
     */
    private MetadataDTO getFactoryMinerDefaultFolder() throws RemoteException, ServiceException{
        String defaultFolderName = "FactoryMiner";
        MetadataDTO rootFolder = repositoryService.getRootFolder();
        MetadataDTO defaultFolder = null;
        List<MMFolderDTO> folders = repositoryService.getMMFolders(rootFolder.getUuid(), false);
        boolean fmDefaultFoderExist = false;
        for(MMFolderDTO folder : folders){
            if(defaultFolderName.equals(folder.getName())){
                defaultFolder = folder;
                fmDefaultFoderExist = true;
                break;
            }
        }
        if(fmDefaultFoderExist == false){
            //create default folder FactoryMiner
            defaultFolder = repositoryService.createFolder(defaultFolderName, defaultFolderName, 
                                                               rootFolder.getId(), "ModelGroup");
        }
        return defaultFolder;
    }
    
    /**
     * Looks the location up by UUID without checking its type.
     */
    private MetadataDTO getFactoryMinerFolder(String folderUUID) throws RemoteException, ServiceException{
        MetadataDTO folder = repositoryService.getObjectByUUID(folderUUID);
        return folder;
    }
    
    /**
     * Copies the request's name, description, function, target variable, id and type into a new
     * group DTO with the given status. Only the first link of the request is stored as the
     * portfolio link, whatever its rel.
     */
    private ProjectGroupDTO getProjectGroupDTO(MMPortfolioRequest req, String status) {
        ProjectGroupDTO rtnDTO = new ProjectGroupDTO();
        rtnDTO.setName(req.getName());
        rtnDTO.setDescription(req.getDescription());
        rtnDTO.modelFunction = req.getFunction();
        rtnDTO.targetVar = req.getTargetVar();
        rtnDTO.portfolioClientId = req.getId();
        rtnDTO.portfolioStatus = status;
        rtnDTO.portfolioType = req.getType();
        if (req.getLinks() != null && req.getLinks().size() > 0) {
            Link link = req.getLinks().get(0);
            rtnDTO.portfolioLinkHref = link.getHref();
            rtnDTO.portfolioLinkMethod = link.getMethod();
            rtnDTO.portfolioLinkType = link.getType();
        }
        return rtnDTO;
    }

    /**
     * Initialize SMM folder templates
     * 
     * @throws ServiceException
     *             - Service exception
     */
    private void initModelManager() throws ServiceException {
        // Initializes the model management service only when it reports itself uninitialized, then
        // requests its folder template manager; later calls skip both steps.
        if (!(modelManagementService.isInitialized())) {
            modelManagementService.init();
            modelManagementService.getFolderTemplateManager();
        }
    }

	/**
	 * RemoteException extends IOException, so without this handler it would reach handleIOError;
	 * every handler in this group maps its exception to 417 through getResponseError.
	 */
	@ExceptionHandler(RemoteException.class)
	public @ResponseBody ResponseEntity<Error> handleArgumentError(
			HttpServletRequest req, Exception exception) {
		return getResponseError(req, exception, HttpStatus.EXPECTATION_FAILED);
	}

	@ExceptionHandler(ServiceException.class)
	public @ResponseBody ResponseEntity<Error> handleServiceError(
			HttpServletRequest req, Exception exception) {
		return getResponseError(req, exception, HttpStatus.EXPECTATION_FAILED);
	}

	/**
	 * FileNotFoundException and MalformedURLException are IOException subclasses; Spring picks the
	 * closest matching handler, so their own handlers take them before handleIOError.
	 */
	@ExceptionHandler(FileNotFoundException.class)
	public @ResponseBody ResponseEntity<Error> handleFileNotFoundError(
			HttpServletRequest req, Exception exception) {
		return getResponseError(req, exception, HttpStatus.EXPECTATION_FAILED);
	}

    /**
     * IllegalArgumentException is unchecked and declared by no handler, yet one thrown by them
     * still gets a 417 error body here.
     */
    @ExceptionHandler(IllegalArgumentException.class)
    public @ResponseBody ResponseEntity<Error> handleIllegalArgumentError(
            HttpServletRequest req, Exception exception) {
        return getResponseError(req, exception, HttpStatus.EXPECTATION_FAILED);
    }
    
    @ExceptionHandler(MalformedURLException.class)
    public @ResponseBody ResponseEntity<Error> handleMalformedURLError(
            HttpServletRequest req, Exception exception) {
        return getResponseError(req, exception, HttpStatus.EXPECTATION_FAILED);
    }
    @ExceptionHandler(IOException.class)
    public @ResponseBody ResponseEntity<Error> handleIOError(
            HttpServletRequest req, Exception exception) {
        return getResponseError(req, exception, HttpStatus.EXPECTATION_FAILED);
    }
    /**
     * JSON parse failures from getFMModels arrive here after createPortfolios has recorded the
     * failure.
     */
    @ExceptionHandler(JSONException.class)
    public @ResponseBody ResponseEntity<Error> handleJSONError(
            HttpServletRequest req, Exception exception) {
        return getResponseError(req, exception, HttpStatus.EXPECTATION_FAILED);
    }
    /**
     * Raised for missing or empty uploads in the register and file handlers.
     */
    @ExceptionHandler(ModelValidationException.class)
    public @ResponseBody ResponseEntity<Error> handleModelValidationError(
            HttpServletRequest req, Exception exception) {
        return getResponseError(req, exception, HttpStatus.EXPECTATION_FAILED);
    }
	
	/**
	 * Builds the error body from the exception's localized message and the fixed codes 400 and
	 * 417, whatever status is passed; only the HTTP status of the response follows the argument.
	 * ErrorResponseFactory picks the content type header from the request.
	 */
	public static ResponseEntity<Error> getResponseError(
			HttpServletRequest req, Exception exception,
			HttpStatus status) {
		Error err = new Error(HttpStatus.BAD_REQUEST.value(),
				HttpStatus.EXPECTATION_FAILED.value(),
				exception.getLocalizedMessage(), null, null, new Links());
		return new ResponseEntity<Error>(err,ErrorResponseFactory.errorContentTypeHeader(req, null),status);
	}

    /**
     * Background task for one downloaded model: it finds or creates the project version for the
     * model's segment, registers the unpacked folder, and then always records one more finished
     * model for the client. Errors are only logged, so one failed model does not stop the
     * remaining tasks on the executor.
     */
    private class RegisterFMModel implements Runnable {
            /**
             * Holds the download folder, segment, portfolio UUID, shared projVersion map, import
             * id and total count set by createPortfolios.
             */
            private FMDownloadFolder folderObj;
            /**
             * Client id used as the key into registerFMStatus and registerFMModelImported.
             */
            private String FMProjectId;
            
            public RegisterFMModel(FMDownloadFolder folderObj, String FMProjectId){
                this.folderObj = folderObj;
                this.FMProjectId = FMProjectId;
            }
            
            @Override
            public void run() {
                try {
                    log.info("RegisterFMModel start run "+folderObj.modelFolder.getPath());
                    // Runs on the executor thread; getProjectVersion and importFMModelRegister are
                    // synchronized on the controller instance.
                    VersionDTO version = getProjectVersion(folderObj.segmentDTO, folderObj.portfolioUUID,
                                                           folderObj.projVersion, folderObj.importId);
                    importFMModelRegister(version.getUuid(), folderObj.importId, folderObj.modelFolder, folderObj.segmentDTO.isChampion);
                } catch (ServiceException e) {
                    e.printStackTrace();
                    log.error("register FM Model ServiceException error:"+e);
                    //TODO Should record error.
                } catch (IOException e) {
                    e.printStackTrace();
                    log.error("register FM Model IOException error:"+e);
                    //TODO Should record error.
                } catch (Exception e) {
                    e.printStackTrace();
                    log.error("register FM Model error:"+e);
                }
                // register FM imported model count
                updateFMImportStatus(FMProjectId, folderObj);
                // The counter is read after the update; null means this task finished the last
                // model and the entries were removed, so the log reports total of total.
                String importedCount = registerFMModelImported.get(FMProjectId);
                if(importedCount == null){
                    log.info("RegisterFMModel finish run "+folderObj.modelFolder.getPath() + " : "+
                        folderObj.totalModels + " of " + folderObj.totalModels);
                }else{
                    log.info("RegisterFMModel finish run "+folderObj.modelFolder.getPath() + " : "+
                    		importedCount + " of " + folderObj.totalModels);
                }
            }                
    }

}
