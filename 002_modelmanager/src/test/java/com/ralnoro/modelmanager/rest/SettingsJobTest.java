/*
 * Tests the model management settings endpoints: user and SSO status, interested model properties,
 * startup code, data source variables and data, and keywords. prepareData writes the data for the
 * data source endpoints straight into the H2 database under mm.db.dir. That data is then read back
 * through REST as a library table. The second test checks the error answers for failing startup
 * code and for a control table without a model column.
 */
package com.ralnoro.modelmanager.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.Test;
import org.springframework.http.MediaType;

public class SettingsJobTest extends RestJobTestSupport {
	static {
		// Runs when the class is initialized, after the parent's static block and before any test
		// instance exists; the user endpoint then answers Administrator.
		System.setProperty("mm.user.roles", "Administrator,Reviewer");
	}

	private static final String KEYWORDS = "/rest/modelManagement/keywords";

	/** Tables of the compute server: a control table of segments, and one without a model column. */
	private static void prepareData() throws Exception {
		// Connects to the same H2 file the application uses, in MySQL mode with lower-cased names.
		// The delete below leaves exactly two control rows, whichever test runs first.
		try (Connection c = DriverManager.getConnection("jdbc:h2:" + System.getProperty("mm.db.dir")
				+ "/mm;MODE=MySQL;DATABASE_TO_LOWER=TRUE"); Statement st = c.createStatement()) {
			st.execute("create schema if not exists seg");
			st.execute("create table if not exists seg.control(project_name varchar(20), model varchar(20), weight double)");
			st.execute("delete from seg.control");
			st.execute("insert into seg.control values('east','m1.spk',1.5),('west','m2.spk',2)");
			// nomodel lacks a model column, which the failing-input test relies on.
			st.execute("create table if not exists seg.nomodel(project_name varchar(20), weight double)");
		}
	}

	private String text(org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder request, String body)
			throws Exception {
		return call(request.servletPath("/rest").contentType(MediaType.TEXT_PLAIN).content(body));
	}

	/**
	 * Replaces the whole keyword list and returns the list the server then holds; an id of -1
	 * marks a new keyword.
	 */
	private JsonNode keywords(String body) throws Exception {
		call(put(KEYWORDS).servletPath("/rest").contentType(MediaType.APPLICATION_JSON).content(body));
		return json(call(get(KEYWORDS).servletPath("/rest")));
	}

	@Test
	public void readsAndChangesTheSettings() throws Exception {
		prepareData();
		assertEquals("false", call(get("/rest/modelManagement/sso").servletPath("/rest")));
		assertEquals("Administrator", call(get("/rest/modelManagement/user").servletPath("/rest")));
		call(put("/rest/modelManagement/interestedModelProperties").servletPath("/rest")
				.contentType(MediaType.APPLICATION_JSON).content("[\"Gini\",\"KS\"]"));
		JsonNode props = json(call(get("/rest/modelManagement/interestedModelProperties").servletPath("/rest")));
		assertEquals(2, props.size());
		assertTrue(props.toString().contains("\"Gini\"") && props.toString().contains("\"KS\""));

		String startup = "libname seg '/data/segments';";
		text(put("/rest/modelManagement/startupCode"), startup);
		assertEquals(startup, call(get("/rest/modelManagement/startupCode").servletPath("/rest")));
		// POST runs the startup code and returns its log, while the GET above only returns the
		// stored text.
		assertFalse(json(text(post("/rest/modelManagement/startupCode"), startup)).get("hasSasError").asBoolean());

		JsonNode vars = json(call(get("/rest/modelManagement/datasource/variables").servletPath("/rest")
				.param("data", "seg.control:sas-library")));
		// seg.control has three columns; only weight is numeric (N), and the other two are C.
		assertEquals(3, vars.size());
		for (JsonNode var : vars)
			assertEquals(var.get("name").asText().equals("weight") ? "N" : "C", var.get("type").asText());
		JsonNode data = json(call(get("/rest/modelManagement/datasource/data").servletPath("/rest")
				.param("datasetName", "seg.control:sas-library")));
		// Rows come back as arrays in column order; the inserted 2 for weight reads as 2.0 because
		// the column is double.
		assertEquals("[[\"east\",\"m1.spk\",1.5],[\"west\",\"m2.spk\",2.0]]", data.get("values").toString());

		JsonNode added = keywords("[{\"id\":-1,\"keyword\":\"credit\",\"category\":\"risk\"},"
				+ "{\"id\":-1,\"keyword\":\"churn\",\"category\":\"marketing\"}]");
		assertEquals("[credit, churn]", added.findValuesAsText("keyword").toString());
		// one kept under a new name, one left out (deleted), one new
		JsonNode changed = keywords("[{\"id\":" + added.get(0).get("id") + ",\"keyword\":\"credit risk\",\"category\":\"risk\"},"
				+ "{\"id\":-1,\"keyword\":\"fraud\",\"category\":\"ops\"}]");
		assertEquals("[credit risk, fraud]", changed.findValuesAsText("keyword").toString());
		// The renamed keyword keeps its id.
		assertEquals(added.get(0).get("id"), changed.get(0).get("id"));
	}

	@Test
	public void reportsFailingStartupCodeAndControlTablesWithoutAModelColumn() throws Exception {
		prepareData();
		// Querying a missing table makes the run report hasSasError with ERROR in its log, yet the
		// call itself answers 2xx.
		JsonNode log = json(text(post("/rest/modelManagement/startupCode"),
				"libname seg '/data/segments'; proc sql; select * from seg.missing; quit;"));
		assertTrue(log.get("hasSasError").asBoolean());
		assertTrue(log.get("log").asText().contains("ERROR"));
		// A control table without a model column gives a 500 whose body is exactly this message.
		mvc.perform(get("/rest/modelManagement/datasource/data").servletPath("/rest")
				.param("datasetName", "seg.nomodel:sas-library")).andExpect(status().isInternalServerError())
				.andExpect(content().string("The column model is missing from the control table seg.nomodel:sas-library."));
	}
}
