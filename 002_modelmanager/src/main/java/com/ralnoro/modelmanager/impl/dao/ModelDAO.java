package com.ralnoro.modelmanager.impl.dao;

import com.ralnoro.analytics.modelmanager.core.types.ModelType;
import com.ralnoro.dcm.versions.dto.VersionDTO;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.ModelVersionDTO;
import com.ralnoro.modelmanager.domain.UserPropertyDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.webdav.ConnectionInfo;
import com.ralnoro.services.webdav.DAVException;
import com.ralnoro.services.webdav.DAVResource;
import com.ralnoro.services.webdav.PropertyName;

import java.beans.PropertyDescriptor;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.io.IOUtils;

/**
 * Models in the WebDAV content store, and their versions. A version is a snapshot of the model as
 * it was when the version was made; each is kept as one resource
 * ModelManager/MMVersions/&lt;model uuid&gt;/&lt;version id&gt; (beside MMRoot, so that model folders
 * do not list them) holding the version record and the snapshot.
 */
public class ModelDAO extends WebDavFolderDAO<ModelDavObject> {
	private static final String VERSIONS_ROOT = "repository/default/ModelManager/MMVersions/";
	private static final String ENTITY_ROOT = "SBIP://ModelManagerDefaultRepo/MMRoot/";
	private static final String SMM_ROOT = "//ModelManagerDefaultRepo/MMRoot";

	/** The project versions of the repository, while a search fills the version and project names. */
	private List<ProjectVersionDavObject> projectVersions;

	@Override
	protected String getQueryTypes() {
		return ModelType.getTypeForQuery();
	}

	/** The namespaces of the list-valued properties of a model (user properties, inputs, outputs, ...). */
	@Override
	public List<String> getUserPropertyNamespace() {
		List<String> namespaces = new ArrayList<String>();
		try {
			for (PropertyDescriptor desc : java.beans.Introspector.getBeanInfo(ModelDavObject.class).getPropertyDescriptors()) {
				if (desc.getReadMethod() != null && desc.getReadMethod().isAnnotationPresent(DavUserProperty.class)) {
					namespaces.add(desc.getReadMethod().getAnnotation(DavUserProperty.class).namespace());
				}
			}
		} catch (java.beans.IntrospectionException e) {
			throw new IllegalStateException(e);
		}
		return namespaces;
	}

	// Custom properties of ModelDavObject, called by name while search results are read.

	public void getProjectVersionList() throws ServiceException {
		ProjectVersionDAO versions = new ProjectVersionDAO();
		versions.setServerService(getServerService());
		versions.setUrlGenerator(getUrlGenerator());
		versions.setMmRepository(getMmRepository());
		versions.setUserSessionFactory(getUserSessionFactory());
		projectVersions = versions.findAll();
	}

	public void removeProjectVersionList() {
		projectVersions = null;
	}

	public String getProjectVersionName(ModelDavObject model) {
		ProjectVersionDavObject version = findVersion(model);
		return version == null ? null : version.getName();
	}

	/** The name of the project folder that holds the model's version. */
	public String getProjectName(ModelDavObject model) {
		ProjectVersionDavObject version = findVersion(model);
		if (version == null) {
			return null;
		}
		String projectPath = parentPath(decode(version.getPath()));
		return projectPath.substring(projectPath.lastIndexOf('/') + 1);
	}

	/** The model's key, for example SBIP://ModelManagerDefaultRepo/MMRoot/P/1.0/Models/M(PredictionModel). */
	public String getModelUrl(ModelDavObject model) {
		return ENTITY_ROOT + decode(model.getModelPath()) + "(" + model.getType() + ")";
	}

	/** The path of the folder that holds the model, for example //ModelManagerDefaultRepo/MMRoot/P/1.0/Models. */
	public String getModelSmmPath(ModelDavObject model) {
		String parent = parentPath(decode(model.getModelPath()));
		return parent.isEmpty() ? SMM_ROOT : SMM_ROOT + "/" + parent;
	}

	private ProjectVersionDavObject findVersion(ModelDavObject model) {
		if (projectVersions == null || model.getModelPath() == null) {
			return null;
		}
		String path = decode(model.getModelPath());
		for (ProjectVersionDavObject version : projectVersions) {
			String versionPath = trimSlashes(decode(version.getPath()));
			if (!versionPath.isEmpty() && path.startsWith(versionPath + "/")) {
				return version;
			}
		}
		return null;
	}

	/** The names of all user-defined properties that any model in the repository has. */
	public Set<String> getAllUserPropertiesInRepo() {
		Set<String> names = new TreeSet<String>();
		try {
			for (ModelDavObject model : findAll()) {
				if (model.getUserProperties() != null) {
					for (UserPropertyDTO prop : model.getUserProperties()) {
						names.add(prop.key);
					}
				}
			}
		} catch (ServiceException e) {
			throw new IllegalStateException(e);
		}
		return names;
	}

	// Versions

	/**
	 * Records a version of the model: the version record (its id defaults to the next number, "1.0",
	 * "2.0", ..., its creation date to now) and a snapshot of the model. Returns the snapshot, whose
	 * id is the version's key, owner its creator and creation date its date.
	 */
	public ModelVersionDTO createModelVersion(String modelUuid, ModelDTO model, VersionDTO version)
			throws ServiceException {
		try {
			if (version.id == null) {
				version.id = (getVersions(modelUuid).size() + 1) + ".0";
			}
			if (version.createdDate == null) {
				version.createdDate = new Date();
			}
			if (version.objectSK == null) {
				version.objectSK = modelUuid;
			}
			ModelVersionDTO snapshot = new ModelVersionDTO();
			for (Class<?> c = ModelDTO.class; c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					if (!Modifier.isStatic(field.getModifiers())) {
						field.setAccessible(true);
						field.set(snapshot, field.get(model));
					}
				}
			}
			String folder = versionsUrl(modelUuid);
			ensureCollection(folder.substring(0, folder.length() - modelUuid.length() - 1));
			ensureCollection(folder);
			String url = folder + java.net.URLEncoder.encode(version.id, "UTF-8");
			version.versionSk = url;
			snapshot.setId(url);
			snapshot.setOwner(version.createdBy);
			snapshot.setCreationDate(version.createdDate);

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(version);
			out.writeObject(snapshot);
			out.close();
			new DAVResource(new ConnectionInfo(url, loginId, loginPass), false)
					.setContents(Base64.getEncoder().encodeToString(bytes.toByteArray()));
			return snapshot;
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException(e);
		}
	}

	/** The model's version records, in version order. */
	public List<VersionDTO> getVersions(ModelDTO model) throws ServiceException {
		return getVersions(model.getUuid());
	}

	/** The model as it was at the named version. */
	public ModelVersionDTO getModelVersion(ModelDTO model, String versionName) throws ServiceException {
		for (Object[] record : readVersions(model.getUuid())) {
			if (((VersionDTO) record[0]).id.equals(versionName)) {
				return (ModelVersionDTO) record[1];
			}
		}
		throw new ServiceException("Model " + model.getUuid() + " has no version " + versionName + ".");
	}

	/** Forgets every version of the model, for example when it is copied into a new model. */
	public void deleteAllModelVersions(ModelDTO model) throws ServiceException {
		try {
			DAVResource res = new DAVResource(new ConnectionInfo(versionsUrl(model.getUuid()), loginId, loginPass), true);
			if (exists(res)) {
				res.delete();
			}
		} catch (Exception e) {
			throw new ServiceException(e);
		}
	}

	private List<VersionDTO> getVersions(String modelUuid) throws ServiceException {
		List<VersionDTO> versions = new ArrayList<VersionDTO>();
		for (Object[] record : readVersions(modelUuid)) {
			versions.add((VersionDTO) record[0]);
		}
		return versions;
	}

	/** Each version's record and snapshot, in version order. */
	private List<Object[]> readVersions(String modelUuid) throws ServiceException {
		List<Object[]> records = new ArrayList<Object[]>();
		try {
			DAVResource res = new DAVResource(new ConnectionInfo(versionsUrl(modelUuid), loginId, loginPass), true);
			if (!exists(res)) {
				return records;
			}
			for (String child : res.getChildrenList(res.getPath())) {
				res.setPath(child);
				InputStream in = res.getContentsInputStream();
				try {
					byte[] bytes = Base64.getDecoder().decode(IOUtils.toString(in, "UTF-8").trim());
					ObjectInputStream objects = new ObjectInputStream(new ByteArrayInputStream(bytes));
					records.add(new Object[] { objects.readObject(), objects.readObject() });
				} finally {
					in.close();
				}
			}
		} catch (Exception e) {
			throw new ServiceException(e);
		}
		Collections.sort(records, new Comparator<Object[]>() {
			public int compare(Object[] a, Object[] b) {
				return Double.compare(number(((VersionDTO) a[0]).id), number(((VersionDTO) b[0]).id));
			}
		});
		return records;
	}

	private String versionsUrl(String modelUuid) throws ServiceException {
		try {
			return getContentServerRoot() + VERSIONS_ROOT + modelUuid + "/";
		} catch (java.rmi.RemoteException e) {
			throw new ServiceException(e);
		}
	}

	private void ensureCollection(String url) throws Exception {
		DAVResource res = new DAVResource(new ConnectionInfo(url, loginId, loginPass), true);
		if (!exists(res)) {
			res.setProperties(new PropertyName[0], new String[0]);
		}
	}

	private static boolean exists(DAVResource res) throws Exception {
		try {
			res.getProperties();
			return true;
		} catch (DAVException e) {
			return false;
		}
	}

	private static double number(String id) {
		try {
			return Double.parseDouble(id);
		} catch (NumberFormatException e) {
			return Double.MAX_VALUE;
		}
	}

	private static String decode(String path) {
		try {
			return path == null ? "" : URLDecoder.decode(path, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String trimSlashes(String path) {
		int start = 0;
		int end = path.length();
		while (start < end && path.charAt(start) == '/') start++;
		while (end > start && path.charAt(end - 1) == '/') end--;
		return path.substring(start, end);
	}

	private static String parentPath(String path) {
		path = trimSlashes(path);
		int slash = path.lastIndexOf('/');
		return slash < 0 ? "" : path.substring(0, slash);
	}
}
