/*
 * Boots both Spring contexts over temporary directories and checks that a fresh store initializes
 * and answers the project and root REST paths. The class rule creates the temporary folder before
 * the @BeforeClass hook runs. That hook points each directory setting at its own subfolder before
 * the runner builds the contexts for the test instance, so the beans read those paths. @AfterClass
 * then removes the directory settings.
 */
package com.ralnoro.modelmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.ralnoro.analytics.modelmanager.MMRepository;
import com.ralnoro.analytics.modelmanager.server.Initializer;
import com.ralnoro.analytics.modelmanager.server.RemoteModelManagementImpl;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * The application as web.xml starts it: the root context and the REST dispatcher's context, on a new
 * store, database and workspace of its own, initialized, then asked through the REST paths.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextHierarchy({ @ContextConfiguration(locations = "classpath:applicationContext.xml"),
		@ContextConfiguration(locations = "classpath:rest-servlet.xml") })
public class ApplicationStartTest {
	// Each name is both the system property and the temporary subfolder name, so a name added here
	// gets its own directory and is cleared after the class.
	private static final String[] SETTINGS = { "mm.store.dir", "mm.workspace.dir", "mm.db.dir", "mm.templates.dir",
			"mm.factoryminer.dir" };

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	@Autowired
	private WebApplicationContext context;
	@Autowired
	private Initializer initializer;
	@Autowired
	private RemoteModelManagementImpl remoteModelManagement;

	@BeforeClass
	public static void ownDirectories() throws Exception {
		// tmp.newFolder fails if a folder of that name already exists, so the names in SETTINGS
		// must stay distinct.
		for (String name : SETTINGS)
			System.setProperty(name, tmp.newFolder(name).getAbsolutePath());
		System.setProperty("mm.factoryminer.port", "0");
	}

	@AfterClass
	public static void clearDirectories() {
		// Clears only the names in SETTINGS.
		for (String name : SETTINGS)
			System.clearProperty(name);
	}

	@Test
	public void startsOnANewStoreAndAnswersTheProjectPaths() throws Exception {
		// init is called explicitly before any request, and afterwards the root object must exist
		// in the repository.
		initializer.init();
		assertNotNull(remoteModelManagement.getRepository().getObject(MMRepository.ROOT_ID));

		// MockMvc built over the injected web context dispatches to the handlers of both contexts
		// without a running server.
		MockMvc mvc = MockMvcBuilders.webAppContextSetup(context).build();
		// servletPath("/rest") splits the URI so that handler mapping sees /projects. Without it,
		// the mapped path would still carry the /rest prefix.
		JsonNode projects = json(mvc.perform(get("/rest/projects").servletPath("/rest"))
				.andExpect(status().isOk()).andReturn().getResponse().getContentAsString());
		// With no Accept header, the answering handler returns 200 and a body with an empty items
		// array and a count of 0.
		assertEquals(0, projects.get("items").size());
		assertEquals(0, projects.get("count").asInt());
		// The newer handler answers JSON requests, and tells an empty repository by 204.
		mvc.perform(get("/rest/projects").servletPath("/rest").accept(MediaType.APPLICATION_JSON))
				.andExpect(status().isNoContent());
		// The root path returns a links array whose first href is "/".
		JsonNode api = json(mvc.perform(get("/rest/").servletPath("/rest").accept(MediaType.APPLICATION_JSON))
				.andExpect(status().isOk()).andReturn().getResponse().getContentAsString());
		assertEquals("/", api.get("links").get(0).get("href").asText());
	}

	// A new ObjectMapper for each call. readTree throws on a body that is not JSON, which fails
	// the test.
	private static JsonNode json(String text) throws Exception {
		return new ObjectMapper().readTree(text);
	}
}
