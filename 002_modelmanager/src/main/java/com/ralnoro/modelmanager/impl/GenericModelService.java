/*
 * Imports analytical models into the model repository from a workspace server directory (risk
 * models) or from a local folder (Factory Miner models), and manages the folders, projects and
 * versions they go into. For risk models, importModels opens a workspace session and loads the
 * "AnalyticalModel" template. It walks the directory into a GenericModelNode tree with
 * loadModelsHierarchy, makes sure the target folder path exists with ensureFolders, then hands the
 * tree to importRiskModels. importRiskModels creates folders and adds or updates models breadth
 * first, and queues property setup for new models on a PostRegistrationThread that it stops with
 * an end-marker task and joins. importFMModel registers one local Factory Miner model under a
 * version, retrying failed attempts. The repository, workspace factory, configuration, template
 * manager and model services are injected through setters and must be set before any import call.
 */
package com.ralnoro.modelmanager.impl;

import com.google.common.collect.Maps;
import com.ralnoro.analytics.modelmanager.MMRepositoryInterface;
import com.ralnoro.analytics.modelmanager.core.FileDescriptor;
import com.ralnoro.analytics.modelmanager.core.PropertyDescriptor;
import com.ralnoro.analytics.modelmanager.core.template.ModelTemplate;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.TransferredFileWrapper;
import com.ralnoro.analytics.modelmanager.metadata.folder.Model;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroup;
import com.ralnoro.analytics.modelmanager.metadata.folder.ModelGroupInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.Project;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectGroup;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectGroupInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.Version;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.server.Configuration;
import com.ralnoro.analytics.modelmanager.server.ConfigurationReadException;
import com.ralnoro.analytics.modelmanager.server.RemoteModelManagementImpl;
import com.ralnoro.analytics.modelmanager.server.TemplateManager;
import com.ralnoro.dcm.versions.dto.VersionDTO;
import com.ralnoro.modelmanager.client.AnalyticalModelServiceInterface;
import com.ralnoro.modelmanager.client.MMContentServiceInterface;
import com.ralnoro.modelmanager.domain.FMModelMiningResult;
import com.ralnoro.modelmanager.domain.FactoryMinerModel;
import com.ralnoro.modelmanager.domain.FileAndBytesWrapper;
import com.ralnoro.modelmanager.domain.GenericModel;
import com.ralnoro.modelmanager.domain.GenericModelImportResult;
import com.ralnoro.modelmanager.domain.GenericModelNode;
import com.ralnoro.modelmanager.domain.GenericModelNode.NodeType;
import com.ralnoro.modelmanager.domain.MMFolderDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.ModelHistoryDTO;
import com.ralnoro.modelmanager.domain.RiskModelPropertyParseResult;
import com.ralnoro.modelmanager.exception.FileTooLargeException;
import com.ralnoro.modelmanager.exception.ModelRegistrationException;
import com.ralnoro.modelmanager.impl.dao.ModelDAO;
import com.ralnoro.modelmanager.util.FileUtil;
import com.ralnoro.modelmanager.util.WorkspaceServiceUtil;
import com.ralnoro.modelmanager.util.WorkspaceServiceUtil.FileType;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ContentInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.SASFile;
import com.ralnoro.text.Message;

import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * Generic Model Imports Service.
 */
public class GenericModelService {
	private Logger logger = Logger.getLogger(this.getClass());

	/**
	 * Upper bound on folder and model names; longer names are reported as errors and never
	 * truncated, and in importRiskModels the whole subtree under such a node is skipped.
	 */
	private static final int MAX_NAME_LENGTH = 60;
	/**
	 * Separator between segments of repository object ids built by getObjectId and ensureFolders,
	 * and the split token in normalizePath.
	 */
	private static final String ID_SEPARATOR = "/";
	/**
	 * Keywords recognised by createVersion, compared case-insensitively; any other requested
	 * version is parsed as a number.
	 */
	private static final String VERSION_NEW = "new";
	private static final String VERSION_LATEST = "latest";

	/**
	 * Collaborators injected through the setters below; no constructor sets them, so each import
	 * path fails until they are configured.
	 */
	private RemoteModelManagementImpl remoteModelManagement;
	private WorkspaceFactoryServiceInterface workSpaceFactoryService;
	private Configuration configuration;
	private TemplateManager templateManager;
	private MMContentServiceInterface contentService;
	private AnalyticalModelServiceInterface modelService;
	private ModelDAO modelDao;

	/*
	 * Meta info about object stored on metadata server.
	 * 
	 * Since a metadata type has different names for represented class and
	 * its "type" on metadata server, we need a few helper methods to retrieve
	 * info about objects.
	 */
	private static class ObjectMeta {
		/**
		 * Compared with the simple class name of the object found at a path in objectExists.
		 */
		public String clazzName;
		/**
		 * Type tag that appears in parentheses at the end of repository ids, as in
		 * "Name(MMFolder)".
		 */
		public String type;
		
		public ObjectMeta(String className, String type) {
			this.clazzName = className;
			this.type = type;
		}
		
		/**
		 * Folders are ModelGroup instances but carry the "MMFolder" tag in ids; ensureFolders uses
		 * this tag to strip and re-add the id suffix.
		 */
		static ObjectMeta FOLDER = new ObjectMeta(ModelGroup.class.getSimpleName(), "MMFolder");
		static ObjectMeta PORTFOLIO = new ObjectMeta(ProjectGroup.class.getSimpleName(), "projectgroup");
		static ObjectMeta PROJECT = new ObjectMeta(Project.class.getSimpleName(), "Project");
		static ObjectMeta VERSION = new ObjectMeta(Version.class.getSimpleName(), "Version");
		static ObjectMeta MODEL = new ObjectMeta(Model.class.getSimpleName(), AnalyticalModelInterface.ANALYTICALMODEL_TYPE);
	}
	
	public MMContentServiceInterface getContentService() {
		return contentService;
	}

	public void setContentService(MMContentServiceInterface contentService) {
		this.contentService = contentService;
	}

	public RemoteModelManagementImpl getRemoteModelManagement() {
		return remoteModelManagement;
	}

	public void setRemoteModelManagement(RemoteModelManagementImpl remoteModelManagement) {
		this.remoteModelManagement = remoteModelManagement;
	}

	public ModelDAO getModelDao() {
		return modelDao;
	}

	public void setModelDao(ModelDAO value) {
		this.modelDao = value;
	}

	/**
	 * Fetched from the remote model management object on every call, so it needs
	 * remoteModelManagement to be set first.
	 */
	public MMRepositoryInterface getRepository() throws RemoteException {
		return getRemoteModelManagement().getRepository();
	}

	public WorkspaceFactoryServiceInterface getWorkSpaceFactoryService() {
		return workSpaceFactoryService;
	}

	public void setWorkSpaceFactoryService(WorkspaceFactoryServiceInterface workSpaceFactoryService) {
		this.workSpaceFactoryService = workSpaceFactoryService;
	}

	public Configuration getConfiguration() {
		return configuration;
	}

	public void setConfiguration(Configuration configuration) {
		this.configuration = configuration;
	}

	public TemplateManager getTemplateManager() {
		return templateManager;
	}

	public void setTemplateManager(TemplateManager templateManager) {
		this.templateManager = templateManager;
	}

	public AnalyticalModelServiceInterface getModelService() {
		return modelService;
	}

	public void setModelService(AnalyticalModelServiceInterface modelService) {
		this.modelService = modelService;
	}

	/**
	 * Formats the message pattern stored under the key with the given arguments; every error and
	 * info text in this class is produced through it.
	 */
	private static String getMessage(String key, Object[] args) {
		return Message.format(RB.getStringResource(key), args);
	}

	/*
	 * Different types of models can be imported or registered.
	 */
	private enum ModelCategory {
		UNKNOWN,
		RISK,
		FACTORY_MINER,
	};

	/**
	 * Matching ignores case, so "risk" and "FACTORYMINER" are accepted; null or any other text
	 * gives UNKNOWN, which importModels rejects.
	 */
	private ModelCategory getModelCategory(String category) {
		if ("Risk".equalsIgnoreCase(category)) {
			return ModelCategory.RISK;
		} else if ("FactoryMiner".equalsIgnoreCase(category)) {
			return ModelCategory.FACTORY_MINER;
		}
		return ModelCategory.UNKNOWN;
	}

	/**
	 * Resolves the id to its metadata object and removes that object; used to clean up a model
	 * whose registration failed.
	 */
	public void removeObject(String id) throws RemoteException, ServiceException {
		MetadataInterface metadata = getRepository().getObject(id);
		getRepository().removeObject(metadata);
	}

	/*
	 * Return an object ID given the parent's ID.
	 * E.g., if a parent folder has an ID like "default/MM(MMRoot)/PortfolioGroup(MMFolder)",
	 * the object ID of a project within it is "default/MM(MMRoot)/PortfolioGroup/Project(Project)".
	 */
	private String getObjectId(String name, String parentId, String objType) {
		// Strips the parent's trailing "(type)" tag and appends "/name(objType)"; for parent
		// "R/a(MMFolder)", name "m" and type "MMFolder" the result is "R/a/m(MMFolder)". A parent
		// id without "(" gives null.
		int index = parentId.lastIndexOf("(");
		if (index < 0) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(parentId.substring(0, index));
		sb.append(ID_SEPARATOR).append(name).append("(").append(objType).append(")");
		return sb.toString();
	}

	/**
	 * @return true if an object with given name already exists.
	 * 
	 */
	private boolean objectExists(String id, ObjectMeta meta) throws RemoteException, ServiceException,
	        ModelRegistrationException {

		// A null lookup result means nothing exists at the path.
		MetadataInterface mi = getRepository().getObjectByPath(id);

		if (mi == null) {
			return false;
		}

		// Both this branch and the fall-through return true, so any object found at the path
		// counts as existing whatever its class; importRiskModels checks separately that an
		// existing model id really holds an analytical model.
		if (meta.clazzName.equals(mi.getClass().getSimpleName())) {
			return true;
		}

		// TODO: check PROJECT, VERSION, MODEL
		return true;
	}

	/*
	 * Create a new model version.
	 */
	private void newModelVersion(AnalyticalModelInterface modelInterface) throws RemoteException, ServiceException {
		// Numbers the new version from the count of existing versions: with two versions the new
		// id is "3.0" and the previous one "2.0"; with none the id is "1.0" and the previous
		// version is the empty string.
		ModelDTO model = new ModelDTO(modelInterface, AnalyticalModelInterface.Role.PLAIN);
		VersionDTO versionDesc = new VersionDTO();

		// Version lists are loaded from the DAO only when the DTO built from the model does not
		// already carry them.
		if (model.getVersions() == null) {
			model.setVersions(modelDao.getVersions(model));
		}
		String prevVersion = "";
		if (model.getVersions() != null) {
			int size = model.getVersions().size();
			versionDesc.id = "" + (size + 1) + ".0";
			if (size > 0) {
				prevVersion = "" + size + ".0";
			}
		} else {
			versionDesc.id = "1.0";
		}

		//finalize the version with imported metadata
		versionDesc.finalized = true;
		versionDesc.description = RB.getStringResource("model.version.imported.txt");
		versionDesc.objectType = "MM_MODEL";
		versionDesc.objectSK = model.getUuid();
		modelDao.createModelVersion(model.getUuid(), model, versionDesc);
		// Recorded after createModelVersion so that the history only names a version that was
		// created.
		recorderModelVersionChange(model.getUuid(), prevVersion, versionDesc.id);
	}
	
	private void recorderModelVersionChange(String uuid, String prevVersion, String currentVersion)
	throws RemoteException {
		// Builds a one-entry change map keyed "ModelVersion" that holds the previous and current
		// version ids, and passes it to the model service for the model's history.
		ModelHistoryDTO dto = new ModelHistoryDTO("ModelVersion", prevVersion, currentVersion);
		Map<String, ModelHistoryDTO> changedProperties = new HashMap<String, ModelHistoryDTO>();
		changedProperties.put("ModelVersion", dto);
		getModelService().recorderChangedModelVersion(uuid, changedProperties);
	}

	/**
	 * Creates a "ModelGroup" object under the folder found at parentId and returns the new
	 * folder's path URL string, which is the id format that later path lookups accept.
	 */
	private String newFolder(String name, String parentId) throws RemoteException, ServiceException {
		FolderInterface parent = (FolderInterface) getRepository().getObjectByPath(parentId);
		MetadataInterface folder = getRepository().createNamedObject(name, "", parent, "ModelGroup");
		return folder.getPathUrl().toString();
	}

	/*
	 * Ensure there is a path of folders on SAS server. If not, create them. Return the created/ensured path id.
	 * 
	 * e.g. path = "generic/modelA/modelB", this method will check MM/generic, and if there is a folder "modelA" and a
	 * subfolder of the "modelA" named as "modelB".
	 */
	public String ensureFolders(String path) throws RemoteException, ServiceException, ModelRegistrationException {
		// A null or blank path gives null instead of a folder id.
		if (path == null || "".equals(path.trim())) {
			return null;
		}

		// Paths that start with "SBIP:" are full repository paths and are returned unchanged once
		// they have been looked up.
		path = path.trim();
		
		// full path (starting with 'SBIP:')
		if (path.startsWith("SBIP:")) {
			FolderInterface parent = (FolderInterface) getRepository().getObjectByPath(path); // this check shall throw an exception if invalid
			return path;
		}

		// "/" means the repository root folder itself.
		String rootId = getRepository().getRootFolder().getPathUrl().toString();
		if (path.equals("/")) {
			return rootId;
		}

		String idSuffix = "(" + ObjectMeta.FOLDER.type + ")";

		// Removes the "(MMFolder)" tag from the root id so that names can be appended: with root
		// "R(MMFolder)" and path "generic/modelA", it checks "R/generic(MMFolder)" and creates it
		// under "R(MMFolder)" if missing, then does the same for "R/generic/modelA(MMFolder)", and
		// returns that last id.
		int index = rootId.indexOf(idSuffix);
		String currPath = rootId.substring(0, index);

		String[] fs = path.split("/");
		for (int i = 0; i < fs.length; i++) {
			// Empty segments, produced by a leading, trailing or doubled "/", are skipped, so
			// "/a//b/" behaves like "a/b".
			String name = fs[i].trim();
			if (name.equals("")) {
				continue;
			}

			// Each folder is created under its parent's id built from the current prefix, and the
			// prefix is extended only after the folder exists, so parents are always created
			// before their children.
			if (!objectExists(currPath + "/" + name + idSuffix, ObjectMeta.FOLDER)) {
				newFolder(name, currPath + idSuffix);
			}

			currPath = currPath + "/" + name;
		}

		return currPath + idSuffix;
	}

	/*
	 * Create a model portfolio (PortfolioGroup). Return the created portfolio.
	 */
	private ProjectGroupInterface createProjectGroup(String name, String desc, String parentId)
	        throws RemoteException, ServiceException, ModelRegistrationException {
		// Returns an existing portfolio at the derived id as it is; otherwise creates one under
		// the ModelGroup at parentId, so repeated calls with the same name do not create
		// duplicates.
		String porfolioId = getObjectId(name, parentId, ObjectMeta.PORTFOLIO.type);
		ProjectGroupInterface portfolio = null;
		if (objectExists(porfolioId, ObjectMeta.PORTFOLIO)) {
			portfolio = (ProjectGroupInterface) getRepository().getObjectByPath(porfolioId);
		} else {
			ModelGroupInterface parent = (ModelGroupInterface) getRepository().getObjectByPath(parentId);
			portfolio = getRepository().createProjectGroupFolder(name, desc, parent);
		}
		return portfolio;
	}

	public ProjectInterface createProject(String name, String desc, String modelFunction,
								List<Map<String, String>> inputVar, List<Map<String, String>> outputVar,
	        MMFolderInterface parent) throws RemoteException, ServiceException, ModelRegistrationException {
		// Reuses an existing project with this name under the parent and does not change its
		// description, function or variables; only a new project gets the arguments passed in.
		String projectId = getObjectId(name, parent.getPathUrl().toString(), ObjectMeta.PROJECT.type);
		ProjectInterface project = null;
		if (objectExists(projectId, ObjectMeta.PROJECT)) {
			project = (ProjectInterface) getRepository().getObjectByPath(projectId);
		} else {
			project = getRepository().createProjectFolder(name, desc, modelFunction, inputVar, outputVar, parent);
		}
		return project;
	}

	/**
	 * Create a version of a model project.
	 * @param version name of version folder to be created
	 * @param project parent project 
	 * @return the version folder to be used
	 * @throws RemoteException
	 * @throws ServiceException
	 * @throws ModelRegistrationException
	 */
	public VersionInterface createVersion(String version, 
									ProjectInterface project)
	        throws RemoteException, ServiceException, ModelRegistrationException {
		
		// A project with no versions always gets "1.0", whatever version was requested.
		VersionInterface vi = project.getLatestVersion();
		if (vi == null) { // project doesn't have a version yet, always create first version, named '1.0'
			vi = getRepository().createVersionFolder("1.0", "", project);
			return vi;
		}
		if (VERSION_LATEST.equalsIgnoreCase(version)) {
			return vi;
		}
		// The latest version's folder name is parsed as a number; an unparsable name is treated as
		// 1.0.
		double vNumber = 1.0;
		try {
			vNumber = Double.parseDouble(vi.getName()); // version folder name is a number
		} catch (Exception e) {}
		
		if (VERSION_NEW.equalsIgnoreCase(version)) {
			// create a new version
			String newVersion = "" + (vNumber+1); // increment by 1.0
			vi = getRepository().createVersionFolder(newVersion, "", project);
		}
		else {
			// the specified version to be used
			double newVersionNumber = 0.0;
			// An unparsable requested version stays 0.0, so it is rejected whenever the latest
			// number is zero or more.
			try {
				newVersionNumber = Double.parseDouble(version);
			} catch (Exception e) {}
			
			// Requested versions must be strictly newer: with latest "2.0", "2.5" creates folder
			// "2.5" and "2" fails; a whole number such as "3" creates folder "3.0".
			if (newVersionNumber <= vNumber) {
				throw new ModelRegistrationException("The version number must be greater than the latest version " + vNumber);
			}
			vi = getRepository().createVersionFolder(newVersionNumber+"", "", project);
		}
		return vi;
	}

	/*
	 * A model folder contains a set of model variable files or other folders containing model variable files.
	 */
	private GenericModelNode loadModelsHierarchy(GenericModelNode curr, WorkspaceServiceUtil ws)
	        throws RemoteException, ServiceException {
		// A folder that directly holds plain files is a model, and its subfolders are not read;
		// otherwise each subfolder becomes a FOLDER child and is walked recursively.
		String path = curr.getPath();

		List<SASFile> sasFiles = ws.listFiles(path, FileType.FILE);

		// if there are model variable file in this folder, this is a model folder
		if (sasFiles.size() > 0) {
			curr.setType(NodeType.MODEL);
			for (SASFile f : sasFiles) {
				GenericModelNode n = new GenericModelNode(curr, path + File.separator + f.getFileName());
				n.setName(f.getFileName());
				n.setType(NodeType.FILE);
				// Modification time in milliseconds; importRiskModels compares it with the
				// repository content's modified time to decide whether an existing model file gets
				// replaced.
				n.setFileTime(f.getModificationTime().getTimeInMillis());
				curr.addChild(n);
			}
			return curr;
		}

		sasFiles = ws.listFiles(path, FileType.FOLDER);
		// A folder with neither files nor subfolders is removed from its parent so it is never
		// imported; for the root, which has no parent, null is returned and the root keeps no
		// children.
		if (sasFiles.size() == 0) {
			if (curr.getParent() != null) {
				curr.getParent().rmChild(curr);
			}
			return curr.getParent();
		}

		// Recursing over this separate list means a child removed by the recursive call does not
		// change the list being looped over.
		List<GenericModelNode> subFolders = new ArrayList<GenericModelNode>(sasFiles.size());
		for (SASFile sf : sasFiles) {
			GenericModelNode n = new GenericModelNode(curr, path + File.separator + sf.getFileName());
			n.setName(sf.getFileName());
			n.setType(NodeType.FOLDER);
			curr.addChild(n);

			subFolders.add(n);
		}

		for (GenericModelNode node : subFolders) {
			loadModelsHierarchy(node, ws);
		}
		return curr;
	}

	/**
	 * Load workspace object node.
	 * 
	 * @param curr current given node.
	 * @param type expected node type.
	 * @param ws WorkspaceServiceUtil
	 * @return the given node, with the first found object of the expected type added as a child.
	 */
	private GenericModelNode loadNode(GenericModelNode curr, NodeType type, WorkspaceServiceUtil ws)
	        throws RemoteException, ServiceException {
		// if current node is not a file but expected to be a new created node, find the object on workspace.
		if (curr.getType() != NodeType.FILE) {
			// Only FILE looks for files; PROJECT, MODEL and any other type look for folders.
			FileType ft = FileType.FOLDER; // initialized for intellij idea inspection
			if (type == NodeType.FILE) {
				ft = FileType.FILE;
			} else if (type == NodeType.PROJECT) {
				ft = FileType.FOLDER;
			} else if (type == NodeType.MODEL) {
				ft = FileType.FOLDER;
			}
			// Only the first entry of the listing is used, so one child at most is added per call,
			// in whatever order the workspace lists entries.
			List<SASFile> sasFiles = ws.listFiles(curr.getPath(), ft);
			if (sasFiles.size() > 0) {
				SASFile f = sasFiles.get(0);
				GenericModelNode n = new GenericModelNode(curr, curr.getPath() + File.separator + f.getFileName());
				n.setName(f.getFileName());
				n.setType(type);
				n.setFileTime(f.getModificationTime().getTimeInMillis());
				curr.addChild(n);
			}
		}
		return curr;
	}

	/*
	 * A model folder contains a set of model variable files or other folders containing model variable files.
	 */
	private GenericModelNode loadFMHierarchy(GenericModelNode curr, WorkspaceServiceUtil ws)
	        throws RemoteException, ServiceException {

		// Builds a chain of single children below the root: the first file and the first folder,
		// then the first folder inside each non-file child, then the first file inside each of
		// those.
		curr = loadNode(curr, NodeType.FILE, ws); // current node is root file
		curr = loadNode(curr, NodeType.PROJECT, ws); // configuration node
		for (GenericModelNode prj : curr.getChildren()) {
			if (prj.getType() == NodeType.FILE) { // scoring code file, etc.
				continue;
			}

			prj = loadNode(prj, NodeType.MODEL, ws);

			for (GenericModelNode model : prj.getChildren()) {
				loadNode(model, NodeType.FILE, ws);
			}
		}
		return curr;
	}

	/*
	 * Load a model from a model folder (which is represented by the 'model' node). A model node have a set of file
	 * children nodes.
	 */
	private GenericModel loadModel(GenericModelNode model, WorkspaceServiceUtil ws)
	        throws RemoteException, ServiceException {
		// Every FILE child becomes a model file, and the node name becomes the model name.
		GenericModel mdto = new GenericModel();
		mdto.setName(model.getName()); // This is model name.
		mdto.setPath(model.getPath());
		StringBuilder msgSB = new StringBuilder();

		// A file is treated as the properties file when its upper-cased name starts with
		// "MODELPROPERTIES", e.g. "ModelProperties.txt" or "modelproperties_v2.csv".
		String propFileName = "ModelProperties".toUpperCase();

		List<GenericModelNode> files = model.getChildren();
		for (GenericModelNode mf : files) {
			String fileName = mf.getName();
			if (fileName == null || "ReadOnlyModelProperties.txt".equals(fileName)) {
				// TODO: Add auto correct, read-only properties were previously included when exported.
				continue;
			}

			if (fileName.toUpperCase().startsWith(propFileName)) {
				try {
					RiskModelPropertyParseResult result = UserDefinedPropertyParser.parse(ws.readText(mf.getPath()),
							true);
					// A parse error marks the model as failed and stops the loop, so files after
					// this one are not read; importRiskModels then reports the model instead of
					// importing it.
					if (result.getHasError()) {
						mdto.setHasError(true);
						mdto.setErrorMessage(result.getError());
						break;
					} else {
						mdto.setProperties(result.getProperties());
						mdto.setInfoMessage(result.getInfo());
					}
				} catch (FileTooLargeException fe) {
					mdto.setHasError(true);
					mdto.setErrorMessage(getMessage("generic.model.err.file.too.large.fmt.txt",
							new Object[]{fileName, WorkspaceServiceUtil.MAX_FILE_SIZE_MEGABYTES}));
					break;
				}
			}


			// The properties file is not skipped after parsing, so it is also stored as one of the
			// model files.
			TransferredFileWrapper tfw = new TransferredFileWrapper();
			tfw.setPath(mf.getPath());
			FileDescriptor fd = new FileDescriptor(fileName, false);
			fd.fileTime = mf.getFileTime();
         try {
             // The whole file is read into memory; a file over the workspace size limit ends the
             // loop with an error message that names the file and the limit in megabytes.
             byte[] data = ws.readBytes(mf.getPath());
             tfw.setData(data);

             // Variable tables are stored under the names the repository expects:
             // "InputVar.sas7bdat" becomes "modelinput.sas7bdat", and the output table likewise;
             // all other names are kept.
             if ("inputvar.sas7bdat".equalsIgnoreCase(fileName)) {
                 fd.setName("modelinput.sas7bdat");
             } else if ("outputvar.sas7bdat".equalsIgnoreCase(fileName)) {
                 fd.setName("modeloutput.sas7bdat");
             }
             mdto.addFiles(fd, tfw);
         }catch (FileTooLargeException fe){
             mdto.setHasError(true);
             mdto.setErrorMessage(getMessage("generic.model.err.file.too.large.fmt.txt", new Object[]{fileName, WorkspaceServiceUtil.MAX_FILE_SIZE_MEGABYTES}));
             break;
         }
		}

		// A model without a properties file still gets an empty properties map from parsing null
		// content, so later code can read its property values and types.
		if (mdto.getProperties() == null) {
			// create an empty properties map
			RiskModelPropertyParseResult result = UserDefinedPropertyParser.parse(null, true);
			mdto.setProperties(result.getProperties());
		}
		
		if (msgSB.length() > 0) {
			mdto.setHasError(true);
			mdto.setErrorMessage(msgSB.toString());
		}
		return mdto;
	}

	/*
	 * Read model files from local path. Return a model saved in a FactoryMinerModel object.
	 */
	private FactoryMinerModel loadLocalFMModel(String path) {
		// The model name is the last segment of the path after the platform file separator, e.g.
		// "credit" for ".../fm/credit".
		FactoryMinerModel model = new FactoryMinerModel();
		model.setPath(path);
		int index = path.lastIndexOf(File.separator);
		model.setName(path.substring(index + 1));

		String fileName;
		byte[] data;
		File[] files = FileUtil.listFiles(path);
		// If there is no files in the folder
		if (files == null) {
			model.setHasError(true);
			model.setErrorMessage(
					getMessage("generic.model.property.err.empty.path.fmt.txt", new Object[]{path}));
			return model;
		}
		boolean hasTargetFile = false;
		for (File f : files) {
			fileName = f.getName();
			TransferredFileWrapper tfw = new TransferredFileWrapper();
			tfw.setPath(f.getPath());
			FileDescriptor fd = new FileDescriptor(fileName, false);
			// A MiningResult.xml that fails to parse marks the model as failed, but the loop goes
			// on and the file is still added.
			if ("MiningResult.xml".equalsIgnoreCase(fileName)) {
				// TODO: Extract target/segment parsing from MiningResult.xml
				FMModelMiningResult miningResult;
				try {
					miningResult = FMModelMiningResult.parse(f);
					model.setMiningResult(miningResult);

				} catch (Exception e) {
					model.setHasError(true);
					model.setErrorMessage(
							getMessage("generic.model.property.err.miningresult.parse.fmt.txt",
									new Object[]{fileName}));
				}
			}
			// Every file, MiningResult.xml included, is read whole and stored as a model file.
			data = FileUtil.readBytes(f);
			tfw.setData(data);

			if ("inputvar.sas7bdat".equalsIgnoreCase(fileName)) {
				fd.setName("modelinput.sas7bdat");
			} else if ("outputvar.sas7bdat".equalsIgnoreCase(fileName)) {
				fd.setName("modeloutput.sas7bdat");
			} else if ("score.sas".equalsIgnoreCase(fileName)) {
				// Renames "score.sas" to itself, which only normalises its case, so "SCORE.SAS" is
				// stored as "score.sas".
				fd.setName("score.sas");
			} else if ("target.sas7bdat".equalsIgnoreCase(fileName) ||
					   "targetvar.xml".equalsIgnoreCase(fileName)) { // target data file or its description file, we have both
				// Either target file counts, and it stops the generated targetvar.xml from being
				// added below.
				hasTargetFile = true; // use them for model properties
			} else if ("aStore.sas".equalsIgnoreCase(fileName)) {
				String aStore;
				aStore = "";
				try {
					// Decoded as UTF-8 when that charset is available, otherwise with the platform
					// default.
					aStore = new String(data, "utf-8");
				} catch (Exception e) {
					aStore = new String(data);
				}
				// replaceFirst takes a regular expression, so each "." in the pattern matches any
				// character; only the first matching line is rewritten.
				aStore = aStore.replaceFirst(
						"%let out_data=&_MM_OutputLib..&_MM_OutputDs;", "%let out_data=&_MM_OutputDS;");
				try {
					tfw.setData(aStore.getBytes("utf-8"));
				} catch (Exception e) {
					tfw.setData(aStore.getBytes());
					logger.warn("UTF-8 encoding is not supported, aStore.sas might not imported correctly.");
				}
				fd.setName("aStore.sas");
			}
			model.addFiles(fd, tfw);
		}
		
		// The generated descriptor has no path or file time; its XML is built from the parsed
		// mining result.
		if (!hasTargetFile) { // add a target description file
			FileDescriptor fd = new FileDescriptor("targetvar.xml", false); // note target description file
			TransferredFileWrapper tfw = new TransferredFileWrapper();
			tfw.setData(FMModelMiningResult.getTargetsAsXML(model.getMiningResult())); // generate target description XML
			model.addFiles(fd, tfw);
		}

		// create an empty properties map
		RiskModelPropertyParseResult result = UserDefinedPropertyParser.parse(null, true);
		model.setProperties(result.getProperties());

		return model;
	}

	/**
	 * Drops blank segments and "MMRoot" segments and rebuilds the rest with leading separators: "
	 * /MMRoot/ a //b" gives "/a/b", while "/" and "MMRoot" both give "".
	 */
	private String normalizePath(String path) {
		if (path == null || path.equals("")) {
			return "";
		}
		String[] parts = path.split(ID_SEPARATOR);
		if (parts.length == 0) {
			return "";
		}

		StringBuilder sb = new StringBuilder();

		for (String s : parts) {
			s = s.trim();
			if (s.equals("") || s.equalsIgnoreCase("MMRoot")) {
				continue;
			}
			sb.append(ID_SEPARATOR).append(s);
		}

		return sb.toString();
	}

	/**
	 * Generic model import
	 * 
	 * @param modelPath
	 *            Model path in file system.
	 * @param parentFolder
	 *            parent model folder path, either a full 'SBIP:' path or a path below the root folder. If empty, the
	 *            last part of the model path is used.
	 * @param action action to be performed
	 * @param version version to be used
	 * @param modelCategory
	 *            category of model.
	 * @return {@link GenericModelImportResult}
	 */
	public GenericModelImportResult importModels(String modelPath, String parentFolder, String action,
										String version, String modelCategory) throws RemoteException, ServiceException {

		// An unsupported category returns a single error before any workspace session is opened.
		GenericModelImportResult result = new GenericModelImportResult();
		ModelCategory category = getModelCategory(modelCategory);
		if (category == ModelCategory.UNKNOWN) {
			result.addError("'" + modelCategory + "' is not supported.");
			return result;
		}

		WorkspaceServiceUtil ws = null;
		// A new workspace session is opened on each call from the configured logical server name;
		// a failed init destroys the partly built helper before the error is returned.
		try {
			WorkspaceServiceInterface workspace = workSpaceFactoryService
			        .newWorkspaceByLogicalName(getConfiguration().getLogicalWorkspaceServerName());
			ws = new WorkspaceServiceUtil(workspace);
			ws.init();
		} catch (Exception e) {
			if (ws != null) {
				ws.destroy();
			}

			String msg = getMessage("generic.model.property.err.ws.service.fmt.txt",
			       new Object[] {getConfiguration().getLogicalWorkspaceServerName()});
			logger.error(msg, e);
			result.addError(msg);
			return result;
		}

		// If the template is missing, templates are reloaded once and looked up again; the result
		// can still be null and is passed on to importRiskModels as it is.
		ModelTemplate template = getTemplateManager().getModelTemplateManager().getModelTemplate("AnalyticalModel");
		if (template == null) {
			try {
				getTemplateManager().loadModelTemplates();
			} catch (ConfigurationReadException e) {
				result.addError(e.getLocalizedMessage());
				return result;
			}
			template = getTemplateManager().getModelTemplateManager().getModelTemplate("AnalyticalModel");
		}
		
		// The root node stands for the directory at modelPath and takes its last path segment as
		// its name.
		GenericModelNode root = new GenericModelNode(null, modelPath);
		int index = modelPath.lastIndexOf(File.separator);
		root.setName(modelPath.substring(index + 1));
		try {
			// Only risk models walk the workspace tree here; any failure while listing destroys
			// the session and ends the import with one error.
			if (category == ModelCategory.RISK) {
				root.setType(NodeType.FOLDER);
				loadModelsHierarchy(root, ws);
			}
		} catch (Exception e) {
			ws.destroy();
			String msg = getMessage("generic.model.property.err.load.model.fmt.txt",
					     new Object[] {modelPath, e.getLocalizedMessage()});
			logger.error(msg, e);
			result.addError(msg);
			return result;
		}

		String rootId = null;

		try {
			// An empty target folder, or one that holds only "MMRoot", falls back to the root
			// node's name, so ".../credit" is imported under the folder "credit" below the
			// repository root.
			if (normalizePath(parentFolder).equals("")) {
				parentFolder = root.getName();
			}
			rootId = ensureFolders(parentFolder);
		} catch (Exception e) {
			ws.destroy();
			String msg = getMessage("generic.model.property.err.create.folder.fmt.txt",
					new Object[] {parentFolder, e.getLocalizedMessage()});
			logger.error(msg, e);
			result.addError(msg);
			return result;
		}

		String msg = getMessage("generic.model.property.info.import.model.fmt.txt",
				new Object[] {modelPath, parentFolder});
		logger.debug(msg);
		result.addInfo(msg);
		
		GenericModelImportResult importLog = null;
		if (category == ModelCategory.RISK) {
			// Batch mode stays on for the whole risk import and is switched off in finally, so an
			// exception cannot leave the repository in batch mode.
			getRepository().setBatchMode(true);

			try {
				importLog = importRiskModels(root, rootId, ws, template);
			}
			catch(Exception e){
				msg = getMessage("generic.model.property.err.import.model.fmt.txt",
						new Object[] {modelPath, e.getLocalizedMessage()});
				logger.error(msg, e);
				result.addError(msg);
			}
			finally {
				getRepository().setBatchMode(false);
			}
		}
		
		// Messages collected by importRiskModels are appended after this method's own messages.
		if (importLog != null) {
			result.addErrors(importLog.getErrorLogs());
			result.addInfos(importLog.getInfoLogs());
		}

		ws.destroy();

		// find final imported folder
		if (root.getId() != null) {
			FolderInterface rootFolder = (FolderInterface) getRepository().getObjectByPath(root.getId());
			MMFolderDTO dto = new MMFolderDTO();
			MetadataDelegate.fillInDTO(rootFolder, dto);
			result.setFolder(dto);
		}
		return result;
	}

	/**
	 * Import risk models
	 */
	private GenericModelImportResult importRiskModels(GenericModelNode root, String rootId, WorkspaceServiceUtil ws,
			ModelTemplate template) throws
	        RemoteException, ServiceException {

		// The background thread is started before any model is added, so property setup for each
		// new model runs while later nodes are still being imported.
		GenericModelImportResult result = new GenericModelImportResult();
		PostRegistrationThread postRegister = new PostRegistrationThread();
		postRegister.start();

		// Nodes are taken from the front and children appended at the back, a breadth-first order
		// that processes each parent, and gives it its id, before its children.
		List<GenericModelNode> nodes = new ArrayList<GenericModelNode>();
		nodes.add(root);

		try {
			while (nodes.size() > 0) {
				GenericModelNode node = nodes.remove(0);
				// A name that is missing or longer than MAX_NAME_LENGTH skips the node, and its
				// children are never queued.
				if (node.getName() == null || node.getName().length() > MAX_NAME_LENGTH) {
					String msg = getMessage("generic.model.property.err.name.too.long.fmt.txt",
							new Object[] {node.getName(), MAX_NAME_LENGTH});
					logger.error(msg);
					result.addError(msg);
					continue;
				}
				NodeType nt = node.getType();

				// The root has no parent and goes into rootId; every other node uses its parent's
				// id, which was set when the parent was processed.
				String parentId = node.getParent() != null ? node.getParent().getId() : rootId;
				String folderId = null;
				AnalyticalModelInterface model = null;
				try {
					if (nt == NodeType.FOLDER) {
						// The derived id is stored on the node whether the folder already existed
						// or was just created, so its children are placed under it.
						folderId = getObjectId(node.getName(), parentId, ObjectMeta.FOLDER.type);
						if (!objectExists(folderId, ObjectMeta.FOLDER)) {
							newFolder(node.getName(), parentId);
							String msg = getMessage("generic.model.property.info.create.folder.fmt.txt",
									new Object[] {node.getPath()});
							logger.debug(msg);
							result.addInfo(msg);
						}
						node.setId(folderId);
					} else if (nt == NodeType.MODEL) {
						// The model files are read from the workspace before the name check and
						// the existence check.
						GenericModel dto = loadModel(node, ws);

						if (dto.getModelName().length() > MAX_NAME_LENGTH) {
							String msg = getMessage("generic.model.property.err.name.too.long.fmt.txt",
									new Object[] {dto.getModelName(), MAX_NAME_LENGTH});
							logger.error(msg);
							result.addError(msg);
							continue;
						}

						String id = getObjectId(dto.getModelName(), parentId, ObjectMeta.MODEL.type);
						// A non-null id that already exists in the repository means the model is
						// updated; otherwise a new model is added.
						if (id != null && objectExists(id, ObjectMeta.MODEL)) {
							if (dto.hasError()) {
								String msg = getMessage("generic.model.property.err.update.model.fmt.txt",
										new Object[] {node.getPath(), dto.getErrorMessage()});
								logger.error(msg);
								result.addError(msg);
								continue;
							}

							// Model may have new version model files.
							List<ContentInterface> contentList = ((MMFolderInterface) getRepository().getObject(id)).getContentItems(false);
							Map<FileDescriptor, TransferredFileWrapper> modelFiles = dto.getModelFiles();
							Iterator<FileDescriptor> iterator = modelFiles.keySet().iterator();

							MetadataInterface mi = getRepository().getObjectByPath(id);
							// Anything other than an analytical model at this id is reported as a
							// name clash and left untouched.
							if (!(mi instanceof AnalyticalModelInterface)) {
								String msg = getMessage("generic.model.err.item.exists.fmt.txt",
										new Object[] {node.getName()});
								logger.error(msg);
								result.addError(msg);
								continue;
							}
							model = (AnalyticalModelInterface) mi;
							Map<FileDescriptor, TransferredFileWrapper> files = new HashMap<FileDescriptor, TransferredFileWrapper>();

							boolean updateVar = false; //flag to mark if model input or output file is updated.
							boolean updateProperties = false;
							// Each loaded file, except the read-only properties file, is kept only
							// if it is new or newer: with stored content modified at 1000 ms, a
							// file time of 1500 is kept and 900 is skipped; a name with no stored
							// match is always kept.
							for (int i = 0; i < modelFiles.keySet().size(); i++) {
								FileDescriptor next = iterator.next();
								boolean foundFlg = false;

								if ("ReadOnlyModelProperties.txt".equals(next.getName())) {
									// TODO: Add auto correct, read-only properties were previously included when
									//  exported.
									continue;
								}

								for (ContentInterface content : contentList) {
									if (next.getName().equals(content.getName())) {
										foundFlg = true;

										long modifiedTime = MMContentDelegate.getModifiedTime(content);
										if (next.fileTime <= modifiedTime) {
											break;
										}
										files.put(next, modelFiles.get(next));
										// Replacing either variable table sets updateVar, which is
										// passed on to updateModelFiles.
										if (next.name.equals("modelinput.sas7bdat") ||
										    next.name.equals("modeloutput.sas7bdat")) {
											updateVar = true;
										}
										if (next.getName().toUpperCase().startsWith(
										   "ModelProperties".toUpperCase())) {
											updateProperties = true;
										}
									}
								}
								if (!foundFlg) {
									files.put(next, modelFiles.get(next));
								}
							}

							// Nothing is written when no file changed; if the properties file is
							// the only change, only the property values, their audit record and
							// their types are set, without uploading files.
							if (files.size() > 0) {
								if(updateProperties && files.size() == 1) { //if properties only
									model.setUserProperties(dto.getPropertyValues());
									getRepository().addModelPropertiesToAuditRecorder(model.getGUID(),
											dto.getPropertyValues());
									model.setMMUserAttributesTypes(dto.getPropertyTypes());
								}
								else if(updateProperties && files.size() > 1) { //if properties and others
									// With other changed files the properties file is uploaded
									// along with them, and then the property values, audit record
									// and types are set.
									getRepository().updateModelFiles(template, model, files,
									     false, updateVar);
									model.setUserProperties(dto.getPropertyValues());
									getRepository().addModelPropertiesToAuditRecorder(model.getGUID(),
											dto.getPropertyValues());
									model.setMMUserAttributesTypes(dto.getPropertyTypes());
								}
								else {
									getRepository().updateModelFiles(template, model, files,
									     false, updateVar);
								}
								String msg = getMessage("generic.model.property.info.update.model.fmt.txt",
										new Object[] {node.getPath()});
								logger.debug(msg);
								result.addInfo(msg);
							}
						} else {
							if (dto.hasError()) {
								String msg = getMessage("generic.model.property.err.import.model.fmt.txt",
										new Object[] {node.getPath(), dto.getErrorMessage()});
								logger.error(msg);
								result.addError(msg);
								continue;
							}

							// The new model is added to the folder of its parent node; its
							// properties are not set here but queued as a post-registration task.
							MMFolderInterface modelFolder = (MMFolderInterface) getRepository().getObjectByPath(parentId);
							model = getRepository().addModel(template, modelFolder, dto.getModelName(), "", null, // TODO: create property types from classification path up
									dto.getModelFiles());

							// Set before the task is queued, so an exception from addTask still
							// finds the model and removes it.
							node.setId(model.getPathUrl().toString());
							postRegister.addTask(new PostRegistrationTask(model, dto));
							String msg = getMessage("generic.model.property.info.create.model.fmt.txt",
									new Object[] {node.getPath()});
							logger.debug(msg);
							result.addInfo(msg);
						}
					}
				} catch (Exception e) {
					// The flag makes the end of the loop skip this node's children.
					node.setError(true);
					// folderId is only null if the exception came before the id was derived; a
					// folder error is logged and the import goes on with other nodes.
					if (nt == NodeType.FOLDER && folderId != null) {
						String msg = getMessage("generic.model.property.err.create.folder.fmt.txt",
								new Object[] {node.getPath(), e.getLocalizedMessage()});
						logger.error(msg, e);
						result.addError(msg);
					} else if (nt == NodeType.MODEL && model != null) {
					   // Do not remove the files if a configured model type doesn't exist.
						if (!(e instanceof ModelRegistrationException)) {
							removeObject(model.getPathUrl().toString()); // need to cleanup
						}
						String msg = getMessage("generic.model.property.err.import.model.fmt.txt",
								new Object[] {node.getPath(), e.getLocalizedMessage()});
						logger.error(msg, e);
						result.addError(msg);
					} else {
						// Failures other than a folder or model step end the whole import and return
						// the messages collected so far, once queued post-registration tasks are done.
						result.addError(e.getLocalizedMessage()); // exit on other exception
						return result;
					}
				}

				// All children of errored node are not processed.
				if (node.hasError() || nt == NodeType.MODEL) {
					continue;
				}

				nodes.addAll(node.getChildren());
			}
		} finally {
			// Wait until all model properties are set, however the loop ends.
			try {
				// The end marker is queued after every task already added and the queue is first
				// in, first out, so join returns only after all earlier tasks have run; because
				// this is in finally, the early return above waits too.
				postRegister.signalEnd();
				postRegister.join();
			}
			catch(Exception e) {
				logger.error(e.getMessage(), e);
			}
		}

		return result;
	}


	/*
	 * Imports a single Factory Miner model. It will be child of the versionUUID folder.
	 */
	public synchronized ModelDTO importFMModel(String modelPath,
											   String versionUUID,
											   String action) throws RemoteException, ServiceException {

		// synchronized allows only one Factory Miner import at a time per service instance; model,
		// version and modelName live outside the loop so the failure handler can find a partly
		// registered model.
		AnalyticalModelInterface model = null;
		VersionInterface version = null;
		String modelName = "";

		// Up to ten attempts are made; the validation failures thrown inside the loop reach the
		// same handler, so they are retried too.
		int count = 0;
		int maxTries = 10;

		while(true) {
			try {
				// The local folder is read again on each attempt.
				FactoryMinerModel dto = loadLocalFMModel(modelPath);
				if (dto.hasError()) {
					String msg = getMessage("generic.model.property.err.load.model.fmt.txt",
							new Object[] {modelPath, dto.getErrorMessage()});
					logger.error(msg);
					throw new ServiceException(msg);
				}

				if (dto.getModelName().length() > MAX_NAME_LENGTH) {
					String msg = getMessage("generic.model.property.err.name.too.long.fmt.txt",
							new Object[] {dto.getModelName(), MAX_NAME_LENGTH});
					logger.error(msg);
					throw new ServiceException(msg);
				}

				ModelTemplate template = getTemplateManager().getModelTemplateManager().getModelTemplate(dto.getTemplateName());
				if (template == null) {   // May have to reload the templates if a local model template is installed.
					getTemplateManager().loadModelTemplates();
					template = getTemplateManager().getModelTemplateManager().getModelTemplate(dto.getTemplateName());
				}

				// The model is added to the model folder of the version found by UUID; a missing
				// version fails the attempt.
				version = (VersionInterface) getRepository().getObjectByUUID(versionUUID);
				if (version == null) {
					String msg = getMessage("generic.model.property.err.version.not.find.fmt.txt",
							new Object[] {versionUUID, modelPath});
					logger.error(msg);
					throw new ServiceException(msg);
				}
				modelName = dto.getModelName() ;
				model = getRepository().addModel(template, version.getModelFolder(), modelName,
						"", dto.getSpecificProperties(), dto.getModelFiles());

				// Targets and segments come from the parsed mining result.
				model.addModelTargets(dto.getTargetVars());
				model.addModelSegments(dto.getSegmentVars());

				// Factory miner properties is set in MM custom properties.
				model.setMMAttributes(dto.getFMProperties());
				model.setUserProperties(dto.getPropertyValues());

				// FM properties go in first and user values second, so a user value replaces an FM
				// value with the same key in the audit record.
				Map<String, String> props = new HashMap<String, String>();
				props.putAll(dto.getFMProperties());
				props.putAll(dto.getPropertyValues());

				getRepository().addModelPropertiesToAuditRecorder(model.getGUID(), props);
				model.setMMUserAttributesTypes(dto.getPropertyTypes());

				String msg = getMessage("generic.model.property.info.create.model.fmt.txt", new Object[] {modelPath});
				logger.debug(msg);
				break;
			}catch(Exception me){
				// Worked out before the attempt count is checked, so the last failure can remove
				// the partial model before it throws.
				FolderInterface failedModel = getFailedModel(model, version, modelName);
				if (++count >= maxTries) {
					if (failedModel != null) {
						removeObject(failedModel.getPathUrl().toString());// need to cleanup
					}
					String msg = getMessage("generic.model.property.err.import.model.fmt.txt",
							new Object[] {modelPath, me.getLocalizedMessage()});
					logger.error(msg, me);
					throw new ServiceException(msg);
				}

				logger.warn("Model fails to be registered: " + modelPath + ". " + me.getMessage() + ". Retrying....");
				try {
					// nextInt(3) yields 0 to 2, so each retry waits 1 to 3 seconds before the
					// partial model is removed.
					TimeUnit.SECONDS.sleep(new Random().nextInt(3) + 1);

					if (failedModel != null) {
						removeObject(failedModel.getPathUrl().toString());// need to cleanup
					}
				}
				catch (Exception e) {
					logger.warn("sleep() interrupted or model fails to delete.", e);
				}
			}
		}

		// Success always breaks out with the model set, so the DTO is built from the model just
		// registered.
		ModelDTO rtnVal = null;
		if(model!=null)
			rtnVal = new ModelDTO(model);

		return rtnVal;
	}


	/**
	 * Splits the DTO's properties against the model template's property descriptors: a key that
	 * matches a descriptor name, ignoring case, goes into specificProperties under the
	 * descriptor's spelling, so "modelfunction" is stored as "ModelFunction". The rest go into the
	 * user maps with their types.
	 */
	private void classifyProperties(AnalyticalModelInterface model, GenericModel dto,
	        Map<String, Object> specificProperties,
	        Map<String, String> userProperties,
	        Map<String, String> userPropertyTypes) {
		try {
			Set<String> propertyKeySet = dto.getPropertyValues().keySet();
			Iterator<String> propertyKeys = propertyKeySet.iterator();
			PropertyDescriptor[] pdArray = model.getFolderTemplate().getPropertyDescriptors();
			while (propertyKeys.hasNext()) {
				String propertyKey = propertyKeys.next();
				boolean isSpecific = false;
				for (PropertyDescriptor pd : pdArray) {
					if (propertyKey.equalsIgnoreCase(pd.getName())) {
						specificProperties.put(pd.getName(), (Object) dto.getPropertyValues().get(propertyKey));
						isSpecific = true;
						break;
					}
				}
				if (isSpecific) {
					// Removal goes through the iterator of the same key set that the loop below
					// reads, so that loop sees only the keys no descriptor matched.
					propertyKeys.remove();
				}
			}

			for (String propertyKey : propertyKeySet) {
				userProperties.put(propertyKey, dto.getPropertyValues().get(propertyKey));
				userPropertyTypes.put(propertyKey, dto.getPropertyTypes().get(propertyKey));
			}
		} catch (Exception e) {
			// Any failure becomes an unchecked exception, which performTask catches and logs.
			throw new RuntimeException();
		}
	}

	/**
	 * Opens its own workspace session, which finally always closes; it reads each wrapper's file
	 * from its workspace path and adds it to the model, then returns the model's children. Any
	 * failure is rethrown unchecked.
	 */
	public List<MetadataDTO> updateFile(String modelId, List<FileAndBytesWrapper> fileWrappers) {
		WorkspaceServiceUtil ws = null;
		try {
			ws = initWorkspaceFactoryService();
			for (FileAndBytesWrapper fileWrapper : fileWrappers) {
				byte[] data = ws.readBytes(fileWrapper.transferredFile.getPath());

				if ("inputvar.sas7bdat".
								equalsIgnoreCase(fileWrapper.fileDescriptor.getName())) {
					// Renames the caller's descriptor in place, so the caller sees the repository
					// name afterwards.
					fileWrapper.fileDescriptor.setName("modelinput.sas7bdat");
				} else if ("outputvar.sas7bdat".
				        equalsIgnoreCase(fileWrapper.fileDescriptor.getName())) {
					fileWrapper.fileDescriptor.setName("modeloutput.sas7bdat");
				}

				// A file that returns no data is skipped, with no error reported.
				if (null != data) {
					getModelService().addFileElement(modelId,
					        fileWrapper.fileDescriptor, data, fileWrapper.transferredFile.getPath(), true);
				}
			}
			return getModelService().getChildren(modelId);
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (ws != null) {
				ws.destroy();
			}
		}
	}

	// Finds a partially registered model so that it can be removed.
	private FolderInterface getFailedModel(AnalyticalModelInterface model,
			VersionInterface version, String modelName) {
		// With no registered model, the partial model is looked up as the model-name subfolder of
		// the version's "Models" folder; any lookup failure is logged and gives null.
		if (model == null) {
			if (version == null) {
				return null;
			}

			try {
				return version.getSubfolder("Models")
						.getSubfolder(modelName);
			}
			catch (Exception e) {
				logger.warn("Failed to get failed model");
				return null;
			}
		}

		return model;
	}

	/**
	 * Sets up a workspace session the same way importModels does, but reports failure by throwing
	 * instead of returning a result.
	 */
	private WorkspaceServiceUtil initWorkspaceFactoryService() throws Exception {
		WorkspaceServiceUtil ws = null;
		try {
			WorkspaceServiceInterface workspace = workSpaceFactoryService.newWorkspaceByLogicalName(
			        getConfiguration().getLogicalWorkspaceServerName());
			ws = new WorkspaceServiceUtil(workspace);
			ws.init();
		}
		catch (Exception e) {
			if (ws != null) {
				ws.destroy();
			}

			String msg = getMessage("generic.model.property.err.ws.service.fmt.txt",
					     new Object[] {getConfiguration().getLogicalWorkspaceServerName()});
			logger.error(msg, e);
			throw new Exception(msg, e);
		}
		return ws;
	}

	// Task used for post-registration work including setting model properties
	private class PostRegistrationTask {
		private GenericModel dto;
		private AnalyticalModelInterface model;

		public PostRegistrationTask(AnalyticalModelInterface model, GenericModel dto) {
			this.dto = dto;
			this.model = model;
		}

		/**
		 * Runs on the post-registration thread: it sets the classified properties, marks the model
		 * as a Risk model and writes all properties to the audit record. Errors are only logged
		 * and never reach the import result.
		 */
		public void performTask() {
			try {
				Map<String, Object> specificProperties = Maps.newHashMap();
				Map<String, String> userProperties = Maps.newHashMap();
				Map<String, String> userPropertyTypes = Maps.newHashMap();
				Map<String, String> allProperties = Maps.newHashMap();

				classifyProperties(model, dto, specificProperties, userProperties, userPropertyTypes);

				model.setUserProperties(userProperties);
				model.setProperties(specificProperties);
				model.setMMUserAttributesTypes(userPropertyTypes);
				model.setModelTerm(AnalyticalModelInterface.modelUsage.Risk.toString());

				allProperties.putAll(userProperties);

				// Specific values are stored as objects and converted with toString for the audit
				// map.
				for (String key : specificProperties.keySet()) {
					allProperties.put(key, specificProperties.get(key).toString());
				}

				getRepository().addModelPropertiesToAuditRecorder(model.getGUID(), allProperties);
				// Model file data is cleared only after the properties have been set.
				dto.cleanModelFiles();
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
	}

	// Thread used for post-registration work
	private class PostRegistrationThread extends Thread
	{
		/**
		 * Holds at most 1000 tasks; add throws IllegalStateException when the queue is full
		 * instead of waiting.
		 */
		private BlockingQueue<PostRegistrationTask> taskQueue =
				new ArrayBlockingQueue<PostRegistrationTask>(1000);

		public void addTask(PostRegistrationTask task) {
			// A task missing its model or DTO would be taken for the end marker by run, so such
			// tasks are dropped here.
			if(task == null || task.dto == null || task.model == null) {
				return;
			}

			taskQueue.add(task);
		}

		public void signalEnd() {
			// A task with both fields null is the end marker that stops run.
			taskQueue.add(new PostRegistrationTask(null, null));
		}

		/**
		 * take blocks until a task arrives, and only the end marker ends the loop; an exception
		 * from take or from a task is swallowed and the loop waits for the next task.
		 */
		public void run() {
			while(true) {
				try {
					// Take a task from queue
					PostRegistrationTask task = taskQueue.take();
					if(task == null) {
						continue;
					}

					// All tasks done
					if(task.model == null || task.dto == null) {
						break;
					}

					task.performTask();
				}
				catch (Exception e) {

				}
			}
		}
	}
}
