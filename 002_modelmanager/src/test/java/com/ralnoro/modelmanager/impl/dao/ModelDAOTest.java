/*
 * Runs ModelDAO against a LocalRepository whose store directory is a temporary folder. Its
 * repository and URL-generator dependencies are replaced by proxies that return fixed objects.
 * setUp writes a folder, a project, a version and a model folder as WebDAV resources, each
 * carrying a type property. It then adds one model with a GUID and a property in the user
 * namespace. The tests read that tree back through the DAO, then create, read and delete versions
 * of the model.
 */
package com.ralnoro.modelmanager.impl.dao;

import static org.junit.Assert.assertEquals;

import com.ralnoro.analytics.modelmanager.MMRepositoryInterface;
import com.ralnoro.dcm.versions.dto.VersionDTO;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.services.information.LocalRepository;
import com.ralnoro.services.information.LocalStore;
import com.ralnoro.services.webdav.ConnectionInfo;
import com.ralnoro.services.webdav.DAVResource;
import com.ralnoro.services.webdav.PropertyName;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.config.client.UrlGeneratorInterface;
import com.ralnoro.svcs.resource.platform.server.client.ServerService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ModelDAOTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private ModelDAO dao;
	private String root;
	private String storeDir;

	/** A model of a project version in a new store, found through the DAO as the application wires it. */
	@Before
	public void setUp() throws Exception {
		// System.setProperty returns the previous value. It is kept so tearDown can restore it, or
		// clear the property when there was none.
		storeDir = System.setProperty("mm.store.dir", dir.getRoot().getPath());
		final LocalRepository repository = new LocalRepository();
		// Called only for its effect. The returned root is not used.
		repository.getRepositoryRoot();
		dao = new ModelDAO();
		// Every call on this proxy, whatever the method or arguments, returns the LocalRepository
		// itself.
		dao.setMmRepository(proxy(MMRepositoryInterface.class, repository));
		// Every call on this proxy returns the same logon URL string.
		dao.setUrlGenerator(proxy(UrlGeneratorInterface.class, "http://localhost/logon"));
		dao.setServerService(new ServerService());
		dao.setUserSessionFactory(new UserSessionFactory(repository.getUserContext()));
		// Every resource below is addressed under this URL, built from the DAO's content-server
		// root.
		root = dao.getContentServerRoot() + "repository/default/ModelManager/MMRoot";
		// Each level gets only a type property: MMFolder, then Project, Version and ModelFolder.
		create("", "MMFolder");
		create("/Loans", "Project");
		create("/Loans/1.0", "Version");
		create("/Loans/1.0/Models", "ModelFolder");
		// The space in the model name is percent-encoded in the URL. The DAO reports the name
		// decoded as "Tree model", as the URL assertion shows.
		new DAVResource(new ConnectionInfo(root + "/Loans/1.0/Models/Tree%20model", "", ""), true).setProperties(
				new PropertyName[] { new PropertyName(LocalStore.TYPE), new PropertyName(LocalStore.GUID),
						new PropertyName(DavConstants.MM_USER_NAMESPACE + "owner") },
				new String[] { "PredictionModel", "m-1", "risk team" });
	}

	@After
	public void tearDown() {
		// A null previous value means the property was unset before setUp.
		if (storeDir == null) {
			System.clearProperty("mm.store.dir");
		} else {
			System.setProperty("mm.store.dir", storeDir);
		}
	}

	/**
	 * path is appended directly to root, so it must be empty or begin with a slash.
	 */
	private void create(String path, String type) throws Exception {
		new DAVResource(new ConnectionInfo(root + path, "", ""), true)
				.setProperties(new PropertyName[] { new PropertyName(LocalStore.TYPE) }, new String[] { type });
	}

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, final Object answer) {
		// The handler ignores method and args and always returns answer, Object methods such as
		// toString included.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				return answer;
			}
		});
	}

	@Test
	public void aModelIsFoundWithItsProjectVersionKeyAndUserProperties() throws Exception {
		// The parent path is relative, project then version, with no leading slash.
		List<ModelDavObject> models = dao.findByParentPath("Loans/1.0");
		assertEquals(1, models.size());
		ModelDavObject model = models.get(0);
		assertEquals("m-1", model.getGuid());
		assertEquals("1.0", model.getVersionName());
		assertEquals("Loans", model.getProjectName());
		// The URL joins the decoded path with the object type in parentheses. The SMM path drops
		// the scheme prefix and the model's own name.
		assertEquals("SBIP://ModelManagerDefaultRepo/MMRoot/Loans/1.0/Models/Tree model(PredictionModel)", model.getUrl());
		assertEquals("//ModelManagerDefaultRepo/MMRoot/Loans/1.0/Models", model.getSmmPath());
		// Only the property written under the user namespace is reported, with the namespace
		// removed: owner.
		assertEquals(Collections.singleton("owner"), dao.getAllUserPropertiesInRepo());
	}

	@Test
	public void versionsAreNumberedInOrderAndKeepTheModelAsItWas() throws Exception {
		ModelDTO model = new ModelDTO();
		model.setUuid("m-1");
		model.algorithm = "tree";
		// The same ModelDTO is passed twice, with algorithm changed in between. Version 1.0 still
		// reads "tree", so each version keeps the model as it was when created.
		dao.createModelVersion("m-1", model, new VersionDTO());
		model.algorithm = "forest";
		dao.createModelVersion("m-1", model, new VersionDTO());

		List<VersionDTO> versions = dao.getVersions(model);
		assertEquals(2, versions.size());
		// Versions are numbered 1.0, then 2.0, in creation order, and the list keeps that order.
		assertEquals("2.0", versions.get(1).id);
		assertEquals("tree", dao.getModelVersion(model, "1.0").algorithm);
		// Two versions of one model still count as a single model in findAll.
		assertEquals(1, dao.findAll().size());

		// One call removes both versions.
		dao.deleteAllModelVersions(model);
		assertEquals(0, dao.getVersions(model).size());
	}
}
