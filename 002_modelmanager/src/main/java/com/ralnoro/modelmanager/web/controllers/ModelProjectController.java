/*
 * Serves read-only HTTP GET endpoints over a model repository: projects, their revisions and
 * models, standalone models, model score code, and score XML built from input and output
 * variables. Almost every handler makes one call on the injected repository service and turns a
 * RemoteException or ServiceException into 417 Expectation Failed. It turns a null or empty result
 * into 204 No Content, and otherwise wraps the returned DTOs in representation objects sent with
 * 200 OK. Path UUIDs that a lookup does not use are still handed to the representations. Spring
 * fills the three collaborators through setters, and two private helpers driven by a system
 * property log a configured user on and off for the current thread.
 */
package com.ralnoro.modelmanager.web.controllers;

import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.commons.rest.spring.Constants;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.ProjectDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;
import com.ralnoro.modelmanager.web.reps.MetadataModelRep;
import com.ralnoro.modelmanager.web.reps.MetadataModelsRep;
import com.ralnoro.modelmanager.web.reps.MetadataProjectRep;
import com.ralnoro.modelmanager.web.reps.MetadataProjectsRep;
import com.ralnoro.modelmanager.web.reps.MetadataRevisionRep;
import com.ralnoro.modelmanager.web.reps.MetadataRevisionsRep;
import com.ralnoro.modelmanager.web.reps.ModelProjectRep;
import com.ralnoro.modelmanager.web.reps.ModelRep;
import com.ralnoro.modelmanager.web.reps.ProjectRep;
import com.ralnoro.modelmanager.web.reps.RevisionRep;
import com.ralnoro.modelmanager.web.reps.ScoreXMLRep;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.user.SimpleUserIdentity;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.config.client.UrlGeneratorInterface;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClient;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;

import java.rmi.RemoteException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.context.SecurityContextImpl;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * The Class ModelProjectController.
 */

@RequestMapping("/")
@Controller
public class ModelProjectController {

    /** The repository service. */
    MMRepositoryServiceInterface repositoryService = null;

    /**
     * The metadata user context.
     */
    private UserContextInterface metadataUserContext;

    /**
     * Service URL generator
     */
    private UrlGeneratorInterface urlGenerator;

    /**
     * Sets the repository service.
     *
     * @param repositoryService
     *            the new repository service
     */
    @Autowired
    public void setRepositoryService(final MMRepositoryServiceInterface repositoryService) {
        // Every handler calls the repository through this field, and nothing else in this class
        // assigns it, so injection must happen before any request is served.
        this.repositoryService = repositoryService;
    }

    /**
     * Set the user for logon
     * 
     * @param metadataUserContext
     *            the user info
     */
    @Autowired
    public void setMetadataUserContext(final UserContextInterface metadataUserContext) {
        // Read only by setLocalUser, which takes the logon user ID and password from this
        // context's identities.
        this.metadataUserContext = metadataUserContext;
    }

    @Autowired
    public void setUrlGenerator(final UrlGeneratorInterface urlGenerator) {
        // Read only by setLocalUser, to obtain the URL that a new authentication client logs on
        // against.
        this.urlGenerator = urlGenerator;
    }

    /**
     * Gets the model project info.
     *
     * @return the model project service info
     */

    @RequestMapping(value = { "", "/" }, method = RequestMethod.GET, produces = { "application/json",
            "application/xml" })
    @ResponseBody
    public ResponseEntity<ModelProjectRep> getModelProject() {
        // The root resource returns a freshly built ModelProjectRep with 200 and makes no
        // repository call, so its result does not depend on the repository service.
        return new ResponseEntity<ModelProjectRep>(new ModelProjectRep(), HttpStatus.OK);
    }

    /**
     * Gets all model projects.
     * 
     * @param function
     *            The model function
     *
     * @return the list of model projects
     * @throws ServiceException
     */

    @RequestMapping(value = "/projects", method = RequestMethod.GET, produces = { "application/json", "application/xml",
            "application/vnd.sas.modelmanager.project+json", "application/vnd.sas.modelmanager.project+xml" })
    @ResponseBody
    public ResponseEntity<MetadataProjectsRep> getProjects(@RequestParam(value = "function", required = false) final String[] function)
            throws ServiceException {

        List<ProjectDTO> projDTOList = null;
        // The function filter is passed as given, so a request without a "function" parameter
        // sends null. The other two arguments are fixed at null and true for every request. Unlike
        // the other handlers, a ServiceException is not caught here and propagates out of the
        // method to Spring's exception handling.
        projDTOList = repositoryService.getAllProjects(function, null, true);
        // Null and empty lists are treated alike: both give 204 with no body rather than an empty
        // collection.
        if (projDTOList == null || projDTOList.size() == 0) {
            return new ResponseEntity<MetadataProjectsRep>(HttpStatus.NO_CONTENT);
        }

        final MetadataProjectsRep projsRep = new MetadataProjectsRep();
        // One project representation is added per DTO the repository returned.
        for (final ProjectDTO proj : projDTOList) {
            projsRep.addProject(new MetadataProjectRep(proj));
        }
        return new ResponseEntity<MetadataProjectsRep>(projsRep, HttpStatus.OK);
    }

    /**
     * Gets the model project.
     * 
     * @param projectUUId
     *            the uuid of the project
     *
     * @return the model project
     */

    @RequestMapping(value = "/projects/{projectUUId}", method = RequestMethod.GET, produces = { "application/json",
            "application/xml", "application/vnd.sas.modelmanager.project+json", "application/vnd.sas.modelmanager.project+xml" })
    @ResponseBody
    public ResponseEntity<ProjectRep> getProject(@PathVariable final String projectUUId) {
        ProjectDTO project = null;

        try {
            // Any failure of the lookup, remote or service-level, is reported as 417 Expectation
            // Failed with no body, and the exception itself is discarded.
            project = repositoryService.getProjectByUUID(projectUUId);
        } catch (RemoteException e) {
            return new ResponseEntity<ProjectRep>(HttpStatus.EXPECTATION_FAILED);
        } catch (ServiceException e) {
            return new ResponseEntity<ProjectRep>(HttpStatus.EXPECTATION_FAILED);
        } finally {
        }

        // A missing project yields 204 No Content rather than a not-found status.
        if (project == null) {
            return new ResponseEntity<ProjectRep>(HttpStatus.NO_CONTENT);
        }

        final ProjectRep rep = new ProjectRep(project);
        return new ResponseEntity<ProjectRep>(rep, HttpStatus.OK);
    }

    /**
     * Gets the model project score XML representation.
     * 
     * @param projectUUId
     *            the uuid of the project
     * 
     * @return the model project score XML representation
     */

    @RequestMapping(value = "/projects/{projectUUId}/scoreXML", method = RequestMethod.GET, produces = { "application/json",
            "application/xml", "application/vnd.sas.modelmanager.project+json", "application/vnd.sas.modelmanager.project+xml" })
    @ResponseBody
    public ResponseEntity<ScoreXMLRep> getProjectScoreXML(@PathVariable final String projectUUId) {
        ProjectDTO project = null;

        try {
            // The lookup is the same as in getProject; the score XML is derived from the project's
            // variables rather than fetched on its own.
            project = repositoryService.getProjectByUUID(projectUUId);
        } catch (RemoteException e) {
            return new ResponseEntity<ScoreXMLRep>(HttpStatus.EXPECTATION_FAILED);
        } catch (ServiceException e) {
            return new ResponseEntity<ScoreXMLRep>(HttpStatus.EXPECTATION_FAILED);
        } finally {
        }

        if (project == null) {
            return new ResponseEntity<ScoreXMLRep>(HttpStatus.NO_CONTENT);
        }

        // The project's input and output variable arrays go to ScoreXMLRep as returned by the
        // DTO's getters.
        final Variable[] inputVars = project.getProjectInputVars();
        final Variable[] outputVars = project.getProjectOutputVars();
        final ScoreXMLRep rep = new ScoreXMLRep(inputVars, outputVars);
        // Unlike most handlers, this response also carries the headers held in
        // Constants.COLLECTION_XML_HEADER.
        return new ResponseEntity<ScoreXMLRep>(rep, Constants.COLLECTION_XML_HEADER, HttpStatus.OK);
    }

    /**
     * Gets the project versions.
     * 
     * @param projectUUId
     *            the id of the project
     *
     * @return the project versions
     */

    @RequestMapping(value = "/projects/{projectUUId}/revisions", method = RequestMethod.GET, produces = { "application/json",
            "application/xml", "application/vnd.sas.modelmanager.project+json", "application/vnd.sas.modelmanager.project+xml" })
    @ResponseBody
    public ResponseEntity<MetadataRevisionsRep> getProjectVersions(@PathVariable final String projectUUId) {

        List<MetadataDTO> metalist = null;

        try {
            // Versions are listed by project UUID, and each entry comes back as a MetadataDTO
            // rather than a VersionDTO.
            metalist = repositoryService.getProjectVersions(projectUUId);
        } catch (RemoteException e) {
            return new ResponseEntity<MetadataRevisionsRep>(HttpStatus.EXPECTATION_FAILED);
        } catch (ServiceException e) {
            return new ResponseEntity<MetadataRevisionsRep>(HttpStatus.EXPECTATION_FAILED);
        } finally {
        }

        // Null and empty lists both give 204 with no body.
        if (metalist == null || metalist.size() == 0) {
            return new ResponseEntity<MetadataRevisionsRep>(HttpStatus.NO_CONTENT);
        }
        // The project UUID from the path is given both to the collection and to each revision
        // entry built below.
        final MetadataRevisionsRep revsRep = new MetadataRevisionsRep(projectUUId);
        for (final MetadataDTO meta : metalist) {
            revsRep.addReversion(new MetadataRevisionRep(meta, projectUUId));
        }
        return new ResponseEntity<MetadataRevisionsRep>(revsRep, HttpStatus.OK);

    }

    /**
     * Gets the project version.
     * 
     * @param projectUUId
     *            The project UUID
     * @param versionUUId
     *            The version UUID
     * 
     * @return the project version.
     */

    @RequestMapping(value = "/projects/{projectUUId}/revisions/{versionUUId}", method = RequestMethod.GET, produces = {
            "application/json", "application/xml", "application/vnd.sas.modelmanager.project+json",
            "application/vnd.sas.modelmanager.project+xml" })
    @ResponseBody
    public ResponseEntity<RevisionRep> getProjectVesion(@PathVariable final String projectUUId, @PathVariable final String versionUUId) {

        VersionDTO dto = null;
        try {
            // Only versionUUId selects the version. projectUUId is not compared with it and is
            // used only when building the representation.
            dto = repositoryService.getVersionByUUID(versionUUId);
        } catch (RemoteException e) {
            return new ResponseEntity<RevisionRep>(HttpStatus.EXPECTATION_FAILED);
        } catch (ServiceException e) {
            return new ResponseEntity<RevisionRep>(HttpStatus.EXPECTATION_FAILED);
        } finally {
        }

        if (dto == null) {
            return new ResponseEntity<RevisionRep>(HttpStatus.NO_CONTENT);
        }

        final RevisionRep rev = new RevisionRep(dto, projectUUId);
        return new ResponseEntity<RevisionRep>(rev, HttpStatus.OK);

    }

    /**
     * Gets the project version's models.
     *
     * @param projectUUId
     *            The project UUID
     * @param versionUUId
     *            The version UUID
     * 
     * @return the project version's models.
     */

    @RequestMapping(value = "/projects/{projectUUId}/revisions/{versionUUId}/models", method = RequestMethod.GET, produces = {
            "application/json", "application/xml", "application/vnd.sas.modelmanager.project+json",
            "application/vnd.sas.modelmanager.project+xml" })
    @ResponseBody
    public ResponseEntity<MetadataModelsRep> getProjectVesionModels(@PathVariable final String projectUUId,
            @PathVariable final String versionUUId) {
        List<ModelDTO> dtos = null;
        try {
            // The models come from the version UUID alone; both path UUIDs are then passed to the
            // collection and to each model entry.
            dtos = repositoryService.getProjectVersionModels(versionUUId);
        } catch (RemoteException e) {
            return new ResponseEntity<MetadataModelsRep>(HttpStatus.EXPECTATION_FAILED);
        } catch (ServiceException e) {
            return new ResponseEntity<MetadataModelsRep>(HttpStatus.EXPECTATION_FAILED);
        } finally {
        }

        // An empty version and an unknown version cannot be told apart here; both give 204.
        if (dtos == null || dtos.size() == 0) {
            return new ResponseEntity<MetadataModelsRep>(HttpStatus.NO_CONTENT);
        }

        final MetadataModelsRep models = new MetadataModelsRep(projectUUId, versionUUId);
        for (final ModelDTO dto : dtos) {
            models.addModel(new MetadataModelRep(dto, projectUUId, versionUUId));
        }
        return new ResponseEntity<MetadataModelsRep>(models, HttpStatus.OK);

    }

    /**
     * Gets the project version's model.
     * 
     * @param projectUUId
     *            The project UUID
     * @param versionUUId
     *            The version UUID
     * @param modelUUId
     *            The model UUID
     * 
     * @return the project version's model.
     */

    @RequestMapping(value = "/projects/{projectUUId}/revisions/{versionUUId}/models/{modelUUId}", method = RequestMethod.GET, produces = {
            "application/json", "application/xml", "application/vnd.sas.modelmanager.project+json",
            "application/vnd.sas.modelmanager.project+xml" })
    @ResponseBody
    public ResponseEntity<ModelRep> getProjectVesionModel(@PathVariable final String projectUUId, @PathVariable final String versionUUId,
            @PathVariable final String modelUUId) {
        ModelDTO dto = null;
        try {
            // The model is looked up by its UUID only, and the project and version UUIDs from the
            // path go only into the ModelRep.
            dto = repositoryService.getModelByUUID(modelUUId);
        } catch (RemoteException e) {
            return new ResponseEntity<ModelRep>(HttpStatus.EXPECTATION_FAILED);
        } catch (ServiceException e) {
            return new ResponseEntity<ModelRep>(HttpStatus.EXPECTATION_FAILED);
        } finally {
        }

        if (dto == null) {
            return new ResponseEntity<ModelRep>(HttpStatus.NO_CONTENT);
        }

        final ModelRep rep = new ModelRep(dto, projectUUId, versionUUId);
        return new ResponseEntity<ModelRep>(rep, HttpStatus.OK);
    }

    /**
     * Gets the project models.
     * 
     * @param projectUUId
     *            the uuid of the project
     *
     * @return list the list of project's models
     */

    @RequestMapping(value = "/projects/{projectUUId}/models", method = RequestMethod.GET, produces = { "application/json",
            "application/xml", "application/vnd.sas.modelmanager.model+json", "application/vnd.sas.modelmanager.model+xml" })
    @ResponseBody
    public ResponseEntity<MetadataModelsRep> getProjectModels(@PathVariable final String projectUUId) {
        List<ModelDTO> dtos = null;
        try {
            // Unlike the version-scoped list, this asks the repository for the project's models
            // directly by project UUID.
            dtos = repositoryService.getProjectModels(projectUUId);
        } catch (RemoteException e) {
            return new ResponseEntity<MetadataModelsRep>(HttpStatus.EXPECTATION_FAILED);
        } catch (ServiceException e) {
            return new ResponseEntity<MetadataModelsRep>(HttpStatus.EXPECTATION_FAILED);
        } finally {
        }

        if (dtos == null || dtos.size() == 0) {
            return new ResponseEntity<MetadataModelsRep>(HttpStatus.NO_CONTENT);
        }

        final MetadataModelsRep models = new MetadataModelsRep(projectUUId);
        for (final ModelDTO dto : dtos) {
            // Entries here get only the project UUID, since no version is named in this path.
            models.addModel(new MetadataModelRep(dto, projectUUId));
        }
        return new ResponseEntity<MetadataModelsRep>(models, HttpStatus.OK);

    }

    /**
     * Gets a project model.
     * 
     * @param projectUUId
     *            The project UUID
     * @param modelUUId
     *            The model UUID
     * 
     * @return the project model.
     */

    @RequestMapping(value = "/projects/{projectUUId}/models/{modelUUId}", method = RequestMethod.GET, produces = { "application/json",
            "application/xml", "application/vnd.sas.modelmanager.model+json", "application/vnd.sas.modelmanager.model+xml" })
    @ResponseBody
    public ResponseEntity<ModelRep> getProjectModel(@PathVariable final String projectUUId, @PathVariable final String modelUUId) {
        ModelDTO dto = null;
        try {
            // The model lookup is the same as in getModel and getProjectVesionModel, but here the
            // ModelRep gets only the project UUID from the path.
            dto = repositoryService.getModelByUUID(modelUUId);
        } catch (RemoteException e) {
            return new ResponseEntity<ModelRep>(HttpStatus.EXPECTATION_FAILED);
        } catch (ServiceException e) {
            return new ResponseEntity<ModelRep>(HttpStatus.EXPECTATION_FAILED);
        } finally {
        }

        if (dto == null) {
            return new ResponseEntity<ModelRep>(HttpStatus.NO_CONTENT);
        }

        final ModelRep rep = new ModelRep(dto, projectUUId);
        return new ResponseEntity<ModelRep>(rep, HttpStatus.OK);

    }

    /**
     * Lists models without a project scope. The optional userProperties value goes to the
     * repository unchanged (null when absent), and each entry is built with the DTO alone, with no
     * project or version UUID.
     */
    @RequestMapping(value = "/models", method = RequestMethod.GET, produces = { "application/json", "application/xml",
            "application/vnd.sas.modelmanager.model+json", "application/vnd.sas.modelmanager.model+xml" })
    @ResponseBody
    public ResponseEntity<MetadataModelsRep> getAllModels(@RequestParam(value = "userProperties", required = false) final String userProperties) {
        List<ModelDTO> modelList = null;
        try {
            modelList = repositoryService.getAllModels(userProperties);
        } catch (RemoteException e) {
            return new ResponseEntity<MetadataModelsRep>(HttpStatus.EXPECTATION_FAILED);
        } catch (ServiceException e) {
            return new ResponseEntity<MetadataModelsRep>(HttpStatus.EXPECTATION_FAILED);
        } finally {
        }

        if (modelList == null || modelList.size() == 0) {
            return new ResponseEntity<MetadataModelsRep>(HttpStatus.NO_CONTENT);
        }
        final MetadataModelsRep models = new MetadataModelsRep();
        for (final ModelDTO dto : modelList) {
            models.addModel(new MetadataModelRep(dto));
        }
        return new ResponseEntity<MetadataModelsRep>(models, HttpStatus.OK);

    }

    @RequestMapping(value = "/models/{modelUUId}", method = RequestMethod.GET, produces = { "application/json", "application/xml",
            "application/vnd.sas.modelmanager.model+json", "application/vnd.sas.modelmanager.model+xml" })
    @ResponseBody
    public ResponseEntity<ModelRep> getModel(@PathVariable final String modelUUId) {
        ModelDTO model = null;
        try {
            model = repositoryService.getModelByUUID(modelUUId);
        } catch (RemoteException e) {
            return new ResponseEntity<ModelRep>(HttpStatus.EXPECTATION_FAILED);
        } catch (ServiceException e) {
            return new ResponseEntity<ModelRep>(HttpStatus.EXPECTATION_FAILED);
        } finally {
        }

        if (model == null) {
            return new ResponseEntity<ModelRep>(HttpStatus.NO_CONTENT);
        }
        // The project UUID comes from the model itself, not from the path. For example, a model
        // whose projectUUID is "p1" gets ModelRep(model, "p1"), while one whose projectUUID is
        // null uses the single-argument constructor.
        final String projectUUID = model.projectUUID;
        ModelRep rep = null;
        if (projectUUID == null) {
            rep = new ModelRep(model);
        } else {
            rep = new ModelRep(model, projectUUID);
        }

        return new ResponseEntity<ModelRep>(rep, HttpStatus.OK);
    }

    /**
     * Gets the score code of a model.
     *
     * @param modelUUId
     *            the uuid of the model
     * @return the model's score code
     */
    @RequestMapping(value = "/models/{modelUUId}/code", method = RequestMethod.GET, produces = { "text/vnd.sas.source.ds", "text/vnd.sas.source.ds2",
            "text/vnd.sas.source.sas" })
    @ResponseBody
    public ResponseEntity<String> getModelCode(@PathVariable final String modelUUId) {

        // The empty string is only an initial value: a successful call always replaces it with the
        // service's result. That result is returned with 200 whatever it holds, since this handler
        // has no 204 branch.
        String code = "";
        try {
            code = repositoryService.getModelScoreCodeByUUID(modelUUId);
        } catch (RemoteException e) {
            return new ResponseEntity<String>(HttpStatus.EXPECTATION_FAILED);
        } catch (ServiceException e) {
            return new ResponseEntity<String>(HttpStatus.EXPECTATION_FAILED);
        } finally {
        }

        // The body is the score code string itself, sent with the headers held in
        // Constants.TEXT_PLAIN_HEADER.
        return new ResponseEntity<String>(code, Constants.TEXT_PLAIN_HEADER, HttpStatus.OK);
    }

    /**
     * This is the model counterpart of getProjectScoreXML: the same kind of score XML is built
     * from the model's modelInput and modelOutput fields instead of the project's variables.
     */
    @RequestMapping(value = "/models/{modelUUId}/scoreXML", method = RequestMethod.GET, produces = { "application/json",
            "application/xml", "application/vnd.sas.modelmanager.project+json", "application/vnd.sas.modelmanager.project+xml" })
    @ResponseBody
    public ResponseEntity<ScoreXMLRep> getModelScoreXML(@PathVariable final String modelUUId) {
        ModelDTO model = null;

        try {
            model = repositoryService.getModelByUUID(modelUUId);
        } catch (RemoteException e) {
            return new ResponseEntity<ScoreXMLRep>(HttpStatus.EXPECTATION_FAILED);
        } catch (ServiceException e) {
            return new ResponseEntity<ScoreXMLRep>(HttpStatus.EXPECTATION_FAILED);
        } finally {
        }

        // An unknown model UUID yields 204, matching the project-level score XML endpoint.
        if (model == null) {
            return new ResponseEntity<ScoreXMLRep>(HttpStatus.NO_CONTENT);
        }

        final Variable[] inputVars = model.modelInput;
        final Variable[] outputVars = model.modelOutput;
        final ScoreXMLRep rep = new ScoreXMLRep(inputVars, outputVars);
        return new ResponseEntity<ScoreXMLRep>(rep, Constants.COLLECTION_XML_HEADER, HttpStatus.OK);
    }

    /**
     * Logs on the user taken from the metadata user context when running in development mode
     * ("mm.restful.dev.mode" set to true).
     *
     */
    private void setLocalUser() {

        // The property is read on every call, so the mode follows the system property at the
        // moment of the call. If it is absent or anything other than a case-insensitive "true",
        // the method returns at once: "TRUE" passes, while "yes" or "1" return early and leave the
        // thread's security state untouched.
        final String restfulNoAuth = System.getProperty("mm.restful.dev.mode");
        // only in development mode
        if (restfulNoAuth == null || (!"true".equalsIgnoreCase(restfulNoAuth))) {
            return;
        }

        try {
            // A new authentication client is made on each call, for the URL the generator returns
            // for the name "Logon Manager 9.4" with two empty further arguments.
            final String casUrl = urlGenerator.generateUrl("Logon Manager 9.4", "", "");
            final AuthenticationClient authClient = new AuthenticationClient(casUrl);
            // The identity returned by Utility.getUserInfo supplies the user ID and password. Both
            // are cast to String, so a non-String principal or credential throws
            // ClassCastException, which the catch below absorbs.
            final SimpleUserIdentity iden = Utility.getUserInfo(metadataUserContext.getIdentities());
            final String userId = (String) iden.getPrincipal();
            final String password = (String) iden.getCredential();
            // Logon happens before the client is stored and before the security context is built,
            // so if it throws, neither the holder nor the context is changed.
            authClient.logon(userId, password);
            // Store the AuthenticationClient object
            AuthenticationClientHolder.set(authClient);

            final SecurityContext dynamicSecurityContext = new SecurityContextImpl();
            // Spring Security's TestingAuthenticationToken built from only a principal and
            // credentials starts out unauthenticated, which is why setAuthenticated(true) is
            // called before the token goes into the new context.
            final Authentication auth = new TestingAuthenticationToken(userId, password);
            auth.setAuthenticated(true);
            dynamicSecurityContext.setAuthentication(auth);
            // This replaces the whole context in SecurityContextHolder, which by default is held
            // per thread, so the logged-on user applies only to the thread running this call.
            SecurityContextHolder.setContext(dynamicSecurityContext);
        } catch (final Exception e) {
            // Any failure ends with a printed stack trace only. The caller gets no signal and
            // continues with whatever security context the thread already had.
            e.printStackTrace();
        }

    }

    /**
     * In development mode, logs out the authentication client and clears the security context.
     */
    private void removeLocalUser() {

        // This is the same development-mode check as setLocalUser, read afresh on each call, so
        // outside that mode nothing is logged out or cleared.
        final String restfulNoAuth = System.getProperty("mm.restful.dev.mode");
        // only in development mode
        if (restfulNoAuth == null || (!"true".equalsIgnoreCase(restfulNoAuth))) {
            return;
        }

        // The client that setLocalUser stored in the holder is logged out first, before the
        // context is cleared.
        AuthenticationClientHolder.get().logout();
        // Clearing removes the authentication that setLocalUser installed for this thread.
        SecurityContextHolder.clearContext();

    }

}
