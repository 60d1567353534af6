package com.ralnoro.modelmanager.rest;

import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.ralnoro.analytics.modelmanager.server.Initializer;
import com.ralnoro.svcs.authentication.helper.SignInFilter;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * Base of the job tests: the root and REST dispatcher contexts and the sign-in filter that web.xml
 * loads, on a store, database, workspace and Factory Miner directory of their own (surefire runs each
 * test class in a JVM of its own), initialized as the context listener does, asked through MockMvc as
 * a client would.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextHierarchy({ @ContextConfiguration(locations = "classpath:applicationContext.xml"),
		@ContextConfiguration(locations = "classpath:rest-servlet.xml") })
public abstract class RestJobTestSupport {
	private static final String[] SETTINGS = { "mm.store.dir", "mm.workspace.dir", "mm.db.dir", "mm.templates.dir",
			"mm.audit.dir", "mm.factoryminer.dir" };

	static {
		try {
			File base = Files.createTempDirectory("mmjob").toFile();
			for (String name : SETTINGS)
				System.setProperty(name, new File(base, name).getAbsolutePath());
			System.setProperty("mm.dashboard.dir", new File(base, "mm.workspace.dir/dashboard").getAbsolutePath());
			System.setProperty("mm.factoryminer.port", "0");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	protected static final ObjectMapper JSON = new ObjectMapper();

	@Autowired
	protected WebApplicationContext context;
	@Autowired
	private Initializer initializer;

	protected MockMvc mvc;

	@Before
	public void startApplication() throws Exception {
		initializer.init();
		mvc = MockMvcBuilders.webAppContextSetup(context).addFilters(new SignInFilter()).build();
	}

	/** Performs a request (path under /rest), expects a 2xx answer and returns its body. */
	protected String call(RequestBuilder request) throws Exception {
		return mvc.perform(request).andExpect(status().is2xxSuccessful()).andReturn().getResponse()
				.getContentAsString();
	}

	protected static JsonNode json(String text) throws Exception {
		return JSON.readTree(text);
	}
}
