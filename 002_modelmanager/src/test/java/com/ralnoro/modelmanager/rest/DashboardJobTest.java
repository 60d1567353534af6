/*
 * Exercises the project dashboard endpoints: configuring indicators, asking whether a project has
 * any, listing their definitions across projects, running the dashboard report and deleting the
 * configuration. Each request is built by hand with the /rest servlet path. project creates a
 * folder and project pair, indicator writes one indicator's JSON, and configure posts a list of
 * them. The second test posts malformed indicators one at a time and checks each rejection's
 * status, its exact message, and that nothing was stored.
 */
package com.ralnoro.modelmanager.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;
import com.ralnoro.services.information.LocalRepository;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.springframework.http.MediaType;

public class DashboardJobTest extends RestJobTestSupport {

	/**
	 * The folder is named F plus the project name, so the two projects of one test get distinct
	 * folders; the project id is answered.
	 */
	private String project(String name) throws Exception {
		String folder = json(call(post("/rest/folders").servletPath("/rest").contentType(MediaType.APPLICATION_JSON)
				.content("{\"name\":\"F" + name + "\"}"))).get("id").asText();
		return json(call(post("/rest/projects").servletPath("/rest").contentType(MediaType.APPLICATION_JSON)
				.content("{\"name\":\"" + name + "\",\"function\":\"classification\",\"revision\":\"1.0\",\"parentId\":\""
						+ folder + "\"}"))).get("id").asText();
	}

	/**
	 * Only the project, name and description vary; template, condition, ranges and category stay
	 * fixed. Name and description are spliced into the JSON unescaped, which lets callers inject
	 * quotes or tags.
	 */
	private static String indicator(String project, String name, String desc) {
		return "{\"ACTION\":1,\"indicator_name\":\"" + name + "\",\"projectuuid\":\"" + project
				+ "\",\"indicator_tmpl\":\"GINI\",\"indicator_desc\":\"" + desc + "\",\"cond\":\"<\",\"range_max\":\"1\","
				+ "\"range_mid_1\":\"0.6\",\"range_mid_2\":\"0.4\",\"range_min\":\"\",\"category_id\":\"3\","
				+ "\"category_status\":true,\"project_status\":true}";
	}

	/**
	 * The indicator strings are comma-joined inside indicatorList, sent with no recipients and one
	 * report, and the raw response body is answered.
	 */
	private String configure(String project, String... indicators) throws Exception {
		return call(post("/rest/projects/" + project + "/dashboard").servletPath("/rest")
				.contentType(MediaType.APPLICATION_JSON).content("{\"indicatorList\":[" + String.join(",", indicators)
						+ "],\"recipientList\":[],\"reportList\":[{\"report_id\":\"2.0\"}]}"));
	}

	private boolean hasIndicators(String project) throws Exception {
		// Boolean.parseBoolean treats any body other than "true", in any case, as false.
		return Boolean.parseBoolean(call(get("/rest/projects/" + project + "/dashboard/hasIndicators").servletPath("/rest")));
	}

	private JsonNode definitions() throws Exception {
		return json(call(get("/rest/modelManagement/dashboard/definitions").servletPath("/rest")));
	}

	@Test
	public void configuresListsRunsAndDeletesProjectIndicators() throws Exception {
		String scorecard = project("Scorecard");
		String churn = project("Churn");
		// The first configuration of a single indicator answers hasSasError false.
		assertFalse(json(configure(scorecard, indicator(scorecard, "Gini", "Gini index"))).get("hasSasError").asBoolean());
		// a second configuration replaces the first
		configure(scorecard, indicator(scorecard, "Gini", "Gini index"), indicator(scorecard, "KS", "KS statistic"));
		assertTrue(hasIndicators(scorecard));
		assertFalse(hasIndicators(churn));
		JsonNode defs = definitions();
		// Only Scorecard has indicators, so only it is defined; Churn has none and is absent.
		assertEquals(1, defs.size());
		assertEquals("Scorecard", defs.get(0).get("projectName").asText());
		// Two indicators, not three: the second configuration replaced the first rather than
		// adding to it.
		assertEquals("2", defs.get(0).get("indicatorNumber").asText());
		// Churn's dashboard page, though Churn has no indicators, offers Scorecard by name and
		// maps that name to its project id.
		JsonNode init = json(call(get("/rest/projects/" + churn + "/dashboard").servletPath("/rest")));
		assertEquals("[\"Scorecard\"]", init.get("projNameArray").toString());
		assertEquals(scorecard, init.get("projNameMap").get("Scorecard").asText());

		// the reports of an earlier run, uploaded to the root folder; a forced run removes them first
		LocalRepository dav = context.getBean(LocalRepository.class);
		((FolderInterface) dav.getObjectByPath("SBIP://ModelManagerDefaultRepo/MMRoot(MMFolder)"))
				.addItem(dav.newObject("index.html", "Content"));
		// The placed index.html makes a report count as available, and its URL ends with the
		// file's path below MMRoot.
		assertEquals("true", call(get("/rest/modelManagement/dashboard/reportAvailability").servletPath("/rest")));
		assertTrue(call(get("/rest/modelManagement/dashboard/reportUrl").servletPath("/rest")).endsWith("/MMRoot/index.html"));
		JsonNode run = json(call(post("/rest/modelManagement/dashboard/report").servletPath("/rest")
				.contentType(MediaType.APPLICATION_JSON)
				.content("{\"style\":\"SAS default\",\"runOption\":\"1\",\"excludeList\":[\"retired\"]}")));
		assertFalse(run.get("hasSasError").asBoolean());
		// Availability turns false after the forced run, so the run removed the earlier index.html
		// and left no report found in its place.
		assertEquals("false", call(get("/rest/modelManagement/dashboard/reportAvailability").servletPath("/rest")));
		// the code of the run is kept in the dashboard directory of the compute server
		String code = new String(Files.readAllBytes(Paths.get(System.getProperty("mm.dashboard.dir"),
				"create_dashboard_report.sas")), StandardCharsets.UTF_8);
		// The requested style "SAS default" reaches the generated code as Htmlblue, next to the
		// en_US locale.
		assertTrue(code.contains("%let _mm_report_style = %qsysfunc(dequote('Htmlblue'));\n"
				+ "%let _mm_sas_locale = %qsysfunc(dequote('en_US'));"));
		// runOption "1" becomes the force flag Y, and the excluded state "retired" becomes a
		// lowercase not-in filter on projectstate.
		assertTrue(code.contains("%let _mm_force_run_dash_report = Y;\n"
				+ "%let _mm_project_filter = %str(lowcase(projectstate) not in (\"%qsysfunc(dequote('retired'))\"));"));

		// Deleting the configuration answers 204, after which the project has no indicators and no
		// definitions remain.
		mvc.perform(delete("/rest/projects/" + scorecard + "/dashboard").servletPath("/rest"))
				.andExpect(status().isNoContent());
		assertFalse(hasIndicators(scorecard));
		assertEquals(0, definitions().size());
	}

	@Test
	public void rejectsQuotesScriptsAndBadCategoriesAndStoresNothing() throws Exception {
		String project = project("Fraud");
		// In Java, \\\" becomes \" in the JSON, so the decoded description holds literal double
		// quotes; the second case puts a script tag in the name, and the third appends extra text
		// to category_id.
		String[] bad = { indicator(project, "Gini", "the \\\"best\\\" one"), indicator(project, "<SCRIPT>x", "d"),
				indicator(project, "Gini", "d").replace("\"category_id\":\"3\"", "\"category_id\":\"3 or 1=1\"") };
		// Each message pairs by index with bad; the script tag comes back HTML-escaped and in
		// lower case.
		String[] messages = { "Double quote in request.", "&lt;script&gt; in request.", "Invalid category_id." };
		// Each bad indicator is posted alone with empty recipient and report lists and must be
		// answered with 500 and exactly its message.
		for (int i = 0; i < bad.length; i++) {
			mvc.perform(post("/rest/projects/" + project + "/dashboard").servletPath("/rest")
					.contentType(MediaType.APPLICATION_JSON).content("{\"indicatorList\":[" + bad[i]
							+ "],\"recipientList\":[],\"reportList\":[]}"))
					.andExpect(status().isInternalServerError()).andExpect(content().string(messages[i]));
		}
		// None of the rejected configurations left indicators behind.
		assertFalse(hasIndicators(project));
	}
}
