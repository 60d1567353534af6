/*
 * Tests portfolios, which are project groups built from a control table plus zipped model packages
 * on the compute server. prepareData sets up the H2 schema pf and the package folder spk, and
 * returns that folder's path. The static helpers createFolder and createPortfolio take the test
 * instance as an argument, so any RestJobTestSupport can call them. The tests walk through
 * validation, creation, listing, input variables, versions and description updates, then cover the
 * refusal rules. They also run a portfolio performance task once every project has a champion, and
 * reload it after a champion model is deleted.
 */
package com.ralnoro.modelmanager.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.springframework.http.MediaType;

/** J12: portfolios built from a control table of the compute server and model packages on it. */
public class PortfoliosJobTest extends RestJobTestSupport {
	/** Not one of the types the newer controller's FM import takes, so the portfolio service answers. */
	static final String GROUP_JSON = "application/vnd.ralnoro.projectgroup+json";

	/**
	 * A control table pf.control (segments east and west, one model package each) and the packages in
	 * the workspace folder spk; pf.empty has no rows.
	 */
	static String prepareData() throws Exception {
		// The package folder lives under the workspace directory given by the mm.workspace.dir
		// property.
		File spk = new File(System.getProperty("mm.workspace.dir"), "spk");
		// mkdirs is true only when the folder did not exist yet, so tables and packages are made
		// once per workspace; repeating create schema pf would fail on the existing schema.
		if (spk.mkdirs()) {
			// Opens the application's H2 database file mm in MySQL mode; DATABASE_TO_LOWER folds
			// unquoted identifiers such as pf.control to lower case.
			try (Connection c = DriverManager.getConnection("jdbc:h2:" + System.getProperty("mm.db.dir")
					+ "/mm;MODE=MySQL;DATABASE_TO_LOWER=TRUE"); Statement st = c.createStatement()) {
				st.execute("create schema pf");
				st.execute("create table pf.control(project_name varchar(20), model varchar(20), region varchar(10))");
				// One row per project: the name, its package file and a region value; the east row
				// becomes the segment condition region='E'.
				st.execute("insert into pf.control values('east','m1.spk','E'),('west','m2.spk','W')");
				// Same columns as pf.control but no rows, giving a portfolio without projects for
				// the rule checks.
				st.execute("create table pf.empty(project_name varchar(20), model varchar(20), region varchar(10))");
				// pf.scorein and pf.scoreout become ProjectInputDS and ProjectOutputDS; the
				// columns of scorein show up as the portfolio's input variables [AGE, INCOME].
				st.execute("create table pf.scorein(age double, income double)");
				st.execute("create table pf.scoreout(p_bad double)");
			}
			// Each package is a zip with a single score.sas entry, built in memory and then
			// written to its own file.
			for (String m : new String[] { "m1.spk", "m2.spk" }) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				try (ZipOutputStream z = new ZipOutputStream(bytes)) {
					z.putNextEntry(new ZipEntry("score.sas"));
					z.write("p_bad = 0.5;".getBytes("UTF-8"));
				}
				Files.write(new File(spk, m).toPath(), bytes.toByteArray());
			}
		}
		// The absolute path serves both as spkClientPath at creation and as modelPath in
		// validation bodies.
		return spk.getAbsolutePath();
	}

	/**
	 * Answers the id field of the created folder, which the portfolio bodies use as parentId.
	 */
	static String createFolder(RestJobTestSupport t, String name) throws Exception {
		return json(t.call(post("/rest/folders").servletPath("/rest").contentType(MediaType.APPLICATION_JSON)
				.content("{\"name\":\"" + name + "\"}"))).get("id").asText();
	}

	/** Creates the portfolio Segments of the control table in the folder; answers its uuid. */
	static String createPortfolio(RestJobTestSupport t, String folder, String table) throws Exception {
		// Sends the GROUP_JSON content type, reads the control table pf.<table>, and calls
		// prepareData itself so callers need no separate setup; the name is always Segments.
		return json(t.call(post("/rest/portfolios").servletPath("/rest").contentType(GROUP_JSON)
				.content("{\"parentId\":\"" + folder + "\",\"name\":\"Segments\",\"description\":\"by region\","
						+ "\"modelFunction\":\"classification\",\"controlData\":\"pf." + table + ":sas-library\","
						+ "\"spkClientPath\":\"" + prepareData() + "\",\"projectProperties\":{\"ProjectInputDS\":"
						+ "\"pf.scorein:sas-library\",\"ProjectOutputDS\":\"pf.scoreout:sas-library\"}}")))
				.get("uuid").asText();
	}

	/**
	 * Always names pf.control as the control table; only the folder, the name and the package path
	 * vary.
	 */
	private String validation(String folder, String name, String modelPath) {
		return "{\"parentId\":\"" + folder + "\",\"name\":\"" + name
				+ "\",\"controlTable\":\"pf.control:sas-library\",\"modelPath\":\"" + modelPath + "\"}";
	}

	@Test
	public void portfolioFlow() throws Exception {
		String spk = prepareData();
		String folder = createFolder(this, "Risk");
		// The portfolio is validated before it is created, using the same folder, name and package
		// path.
		call(post("/rest/portfolios/validation").servletPath("/rest").contentType(MediaType.APPLICATION_JSON)
				.content(validation(folder, "Segments", spk)));
		String id = createPortfolio(this, folder, "control");

		String list = call(get("/rest/portfolios").servletPath("/rest"));
		assertTrue(list, list.contains("\"uuid\":\"" + id + "\""));

		JsonNode portfolio = json(call(get("/rest/portfolios/" + id).servletPath("/rest").param("fullProjects", "true")));
		assertEquals("by region", portfolio.get("description").asText());
		assertEquals("[AGE, INCOME]", names(portfolio.get("inputVars")));
		// One project per control-table row, in the order east then west.
		assertEquals("[east, west]", names(portfolio.get("projects")));
		assertEquals("region='E'", portfolio.get("projects").get(0).get("segmentCondition").asText());
		assertEquals("classification", portfolio.get("projects").get(1).get("modelFunction").asText());

		// Adds a numeric variable debt; the later read shows it upper-cased and sorted between the
		// others, as [AGE, DEBT, INCOME].
		call(post("/rest/portfolios/" + id + "/inputVars").servletPath("/rest").contentType(MediaType.APPLICATION_JSON)
				.content("{\"name\":\"debt\",\"type\":\"N\"}"));
		// The answer is the plain text false.
		assertEquals("false", call(get("/rest/portfolios/" + id + "/lockedProject").servletPath("/rest")));
		// The text body second goes to every project, and the answer is keyed by project name;
		// east's new version is named 2.0.
		JsonNode versions = json(call(post("/rest/portfolios/" + id + "/versions").servletPath("/rest")
				.contentType(MediaType.TEXT_PLAIN).content("second")));
		assertEquals("2.0", versions.get("east").get("versionMetadataDTO").get("name").asText());
		assertTrue(versions.get("west").get("success").asBoolean());
		// Uses the capitalised key Description, and the next read shows the description changed to
		// regions.
		call(put("/rest/portfolios/" + id).servletPath("/rest").contentType(MediaType.APPLICATION_JSON)
				.content("{\"Description\":\"regions\"}"));

		portfolio = json(call(get("/rest/portfolios/" + id).servletPath("/rest")));
		assertEquals("regions", portfolio.get("description").asText());
		assertEquals("[AGE, DEBT, INCOME]", names(portfolio.get("inputVars")));
		// With an Accept of application/json, the same URL answers a representation that still
		// carries the name and description.
		JsonNode rep = json(call(get("/rest/portfolios/" + id).servletPath("/rest").accept(MediaType.APPLICATION_JSON)));
		assertEquals("Segments regions", rep.get("name").asText() + " " + rep.get("description").asText());
	}

	/** Validation refuses a name the folder has (in any case) and models missing from the package folder; versions need projects. */
	@Test
	public void portfolioRules() throws Exception {
		String spk = prepareData();
		String folder = createFolder(this, "Rules");
		String empty = createPortfolio(this, folder, "empty");
		// Creating versions on a portfolio with no projects fails with a server error.
		mvc.perform(post("/rest/portfolios/" + empty + "/versions").servletPath("/rest").contentType(MediaType.TEXT_PLAIN)
				.content("second")).andExpect(status().is5xxServerError());
		// The folder already holds Segments, so SEGMENTS is refused because the name check ignores
		// case.
		String taken = mvc.perform(post("/rest/portfolios/validation").servletPath("/rest")
				.contentType(MediaType.APPLICATION_JSON).content(validation(folder, "SEGMENTS", spk)))
				.andExpect(status().is5xxServerError()).andReturn().getResponse().getContentAsString();
		assertTrue(taken, taken.contains("A project group named SEGMENTS already exists."));
		call(post("/rest/portfolios/validation").servletPath("/rest").contentType(MediaType.APPLICATION_JSON)
				.content(validation(folder, "Other", spk)));
		// The parent of spk holds no m1.spk or m2.spk, so the error names both missing packages.
		String missing = mvc.perform(post("/rest/portfolios/validation").servletPath("/rest")
				.contentType(MediaType.APPLICATION_JSON).content(validation(folder, "Other", new File(spk).getParent())))
				.andExpect(status().is5xxServerError()).andReturn().getResponse().getContentAsString();
		assertTrue(missing, missing.contains("m1.spk") && missing.contains("m2.spk"));
	}

	/** A portfolio keeps its function; with a champion in each project, its performance task saves and runs. */
	@Test
	public void portfolioPerformanceTask() throws Exception {
		String id = createPortfolio(this, createFolder(this, "Monitor"), "control");
		JsonNode listed = json(call(get("/rest/portfolios").servletPath("/rest").accept(MediaType.APPLICATION_JSON)));
		// Reads the first listed portfolio, which here is the only one in the listing.
		assertEquals("classification", listed.get("portfolios").get(0).get("function").asText());
		// Makes the first model of each project its champion, which sets
		// allProjectsWithChampionSet to true.
		for (JsonNode p : json(call(get("/rest/portfolios/" + id).servletPath("/rest"))).get("projects")) {
			String uuid = p.get("uuid").asText();
			String m = json(call(get("/rest/projects/" + uuid + "/models").servletPath("/rest"))).get("items").get(0).get("uuid").asText();
			call(post("/rest/projects/" + uuid + "/champion").servletPath("/rest").contentType(MediaType.APPLICATION_JSON)
					.content("{\"id\":\"" + m + "\"}"));
		}
		String task = "/rest/portfolios/" + id + "/performanceTask";
		// The task is read as a mutable ObjectNode so its defaults can be checked, filled in and
		// posted back.
		ObjectNode dto = (ObjectNode) json(call(get(task).servletPath("/rest")));
		assertEquals("classification", dto.get("modelFunction").asText());
		assertEquals("lift5Decay>0.05", dto.get("assessmentWarningCondition").asText());
		assertTrue(dto.get("allProjectsWithChampionSet").asBoolean());

		// Fills in the data source fields on the fetched DTO rather than building a new one,
		// keeping the defaults it came with.
		dto.put("dataSourceType", "STATIC_DATA_SOURCE").put("dataSource", "pf.scorein:sas-library")
				.put("dataCollectionDate", 1700000000000L);
		dto.set("dsList", json("[{\"dataSource\":\"pf.scorein:sas-library\",\"reportLabel\":\"Q1\",\"collectionDate\":1700000000000}]"));
		dto.set("inputVariablesInUse", json("[\"AGE\"]"));
		call(post("/rest/portfolios/" + id + "/performanceTasks").servletPath("/rest").contentType(MediaType.APPLICATION_JSON)
				.content(dto.toString()));
		assertEquals("pf.scorein:sas-library", json(call(get(task).servletPath("/rest"))).get("dataSource").asText());
		// Execution answers one entry per project, so the two projects, east and west, give two
		// Completed statuses.
		JsonNode models = json(call(post(task + "/execute").servletPath("/rest").contentType(MediaType.APPLICATION_JSON)
				.content(dto.toString())));
		assertEquals("[Completed, Completed]", models.findValuesAsText("status").toString());
	}

	/** With a project's champion model deleted, the portfolio's performance task still loads and says not all champions are set. */
	@Test
	public void portfolioPerformanceTaskWithDeletedChampion() throws Exception {
		String id = createPortfolio(this, createFolder(this, "Orphan"), "control");
		String uuid = json(call(get("/rest/portfolios/" + id).servletPath("/rest"))).get("projects").get(0).get("uuid").asText();
		String m = json(call(get("/rest/projects/" + uuid + "/models").servletPath("/rest"))).get("items").get(0).get("uuid").asText();
		call(post("/rest/projects/" + uuid + "/champion").servletPath("/rest").contentType(MediaType.APPLICATION_JSON)
				.content("{\"id\":\"" + m + "\"}"));
		// Deleting the champion model must not break loading the task; it only clears
		// allProjectsWithChampionSet.
		call(delete("/rest/models/" + m).servletPath("/rest"));
		JsonNode dto = json(call(get("/rest/portfolios/" + id + "/performanceTask").servletPath("/rest")));
		assertFalse(dto.get("allProjectsWithChampionSet").asBoolean());
	}

	/**
	 * Collects the name field of each element in order and renders it as a bracketed list, such as
	 * [east, west].
	 */
	private static String names(JsonNode items) {
		java.util.List<String> l = new java.util.ArrayList<String>();
		for (JsonNode n : items)
			l.add(n.get("name").asText());
		return l.toString();
	}
}
