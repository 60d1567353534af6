/*
 * Exercises reporting over the project, version and model that ProjectWithModelSupport creates
 * before each test: template, ad hoc and train-summary reports, their listing, code and log,
 * aggregated reports, and the report view servlet. reports() builds the reports path from
 * projectId and versionId, so reassigning versionId moves every later report to that version.
 * view() calls the servlet directly instead of going through MockMvc, with a servlet config built
 * on the test context's ServletContext.
 */
package com.ralnoro.modelmanager.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.fasterxml.jackson.databind.JsonNode;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.servlet.ViewMMReportServlet;

import java.io.File;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;

public class ReportsJobTest extends ProjectWithModelSupport {

	private String reports() {
		return "/rest/projects/" + projectId + "/versions/" + versionId + "/reports";
	}

	/**
	 * models is inserted raw into modelIds, so callers quote each id, and report("") gives an
	 * empty list. The DynamicLift template with html format yields the DynamicLift.html file
	 * checked later.
	 */
	private String report(String models) {
		return "{\"name\":\"Lift\",\"desc\":\"Lift of the champion\",\"modelIds\":[" + models + "],"
				+ "\"templateDTO\":{\"name\":\"DynamicLift\"},\"format\":\"html\",\"style\":\"Seaside\",\"properties\":[]}";
	}

	/** The report view servlet as web.xml declares it, wired from the root context, asked for a report. */
	private MockHttpServletResponse view(String reportId) throws Exception {
		// A new servlet for each call, initialised with the test context's ServletContext under
		// the name viewMMReport. The request carries only the report id parameter.
		ViewMMReportServlet servlet = new ViewMMReportServlet();
		servlet.init(new MockServletConfig(context.getServletContext(), "viewMMReport"));
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/viewMMReport");
		request.addParameter(ViewMMReportServlet.REPORT_ID, reportId);
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);
		return response;
	}

	@Test
	public void createListAndRunReports() throws Exception {
		// The version's templates list DynamicLift first.
		assertEquals("DynamicLift", json(call(get(reports() + "/templates").servletPath("/rest"))).get(0).get("name").asText());
		// The create answers with the new report's uuid as plain text.
		String liftId = call(body(post(reports()), report("\"" + modelId + "\"")));
		String adHocId = call(body(post(reports() + "/adhoc"), "{\"name\":\"Counts\",\"desc\":\"\",\"modelIds\":[\""
				+ modelId + "\"],\"code\":\"proc sql; create table work.counts (n double); quit;\"}"));

		JsonNode list = json(call(get(reports()).servletPath("/rest")));
		// The listing follows creation order: the lift report first, the ad hoc report second.
		assertEquals(2, list.size());
		JsonNode lift = list.get(0);
		assertEquals(liftId, lift.get("uuid").asText());
		assertEquals("DynamicLift", lift.get("reportType").asText());
		// The report URL is built from the project name, the version label, the report name and
		// the template file.
		assertTrue(lift.get("reportURL").asText().endsWith("/Risk/1.0/Reports/Lift/DynamicLift.html"));
		assertEquals(lift.get("reportURL").asText(), call(get("/rest/reports/" + liftId + "/url").servletPath("/rest")));
		// Nothing has been run yet, so the report has no files.
		assertEquals("false", call(get(reports() + "/" + liftId + "/containsReportFiles").servletPath("/rest")));
		JsonNode adHoc = list.get(1);
		assertEquals(adHocId, adHoc.get("uuid").asText());
		assertEquals("AdHocReport", adHoc.get("reportType").asText());
		assertEquals("proc sql; create table work.counts (n double); quit;", adHoc.get("userCode").asText());
		// The project-wide listing carries each report's version label.
		assertEquals("1.0", json(call(get("/rest/projects/" + projectId + "/reports").servletPath("/rest"))).get(1)
				.get("projectVersion").asText());

		// Replacing the ad hoc code answers with this text, yet the checks that follow show the
		// new code was stored.
		assertEquals("No Adhoc report found", call(body(put(reports() + "/" + adHocId + "/adhoc"),
				"{\"code\":\"proc sql; create table work.counts2 (n double); quit;\"}")));
		// Each run's code keeps the version label; the label reads the newest run.
		String taskCode = adHoc.get("id").asText().replace("(AdHocReport)", "/taskCode.sas(MMContent)");
		// taskCode is derived from the report id by swapping the (AdHocReport) suffix, so
		// X(AdHocReport) becomes X/taskCode.sas(MMContent).
		assertEquals("[\"1.0\",\"1.0\"]", call(get("/rest/files/versions").servletPath("/rest").param("path", taskCode)));
		assertTrue(call(get("/rest/files/text").servletPath("/rest").param("path", taskCode).param("version", "1.0"))
				.contains("work.counts2"));
		// The lift report was never run, so the servlet answers in plain text that
		// DynamicLift.html is absent.
		MockHttpServletResponse notRun = view(lift.get("id").asText());
		assertEquals("text/plain", notRun.getContentType());
		assertTrue(notRun.getContentAsString(), notRun.getContentAsString().contains("has no report file DynamicLift.html"));
	}

	@Test
	public void reportCodeAndLogAreReadInTheVersionOfTheirReport() throws Exception {
		// The first report is created in version 1.0. versionId is then replaced by a new version
		// 2.0, so reports() and importModel work there.
		String first = reports() + "/" + call(body(post(reports()), report("\"" + modelId + "\"")));
		versionId = json(call(body(post("/rest/projects/" + projectId + "/versions"), "{\"name\":\"2.0\",\"description\":\"\"}")))
				.get("uuid").asText();
		String second = reports() + "/" + call(body(post(reports()), report("\"" + importModel("Tree") + "\"")));

		String code = call(get(second + "/sascode").servletPath("/rest"));
		// The generated code includes the template from the directory named by the
		// mm.templates.dir system property.
		String include = new File(System.getProperty("mm.templates.dir"), "DynamicLift.sas").getPath();
		assertTrue(code, code.contains("%include \"" + include + "\";"));
		// No run has happened, so the log is empty.
		assertEquals("", call(get(second + "/saslog").servletPath("/rest")));
		// The first report's code still refers to its 1.0 path, so each report's code is read in
		// the report's own version.
		assertTrue(call(get(first + "/sascode").servletPath("/rest")).contains("/Risk/1.0/Reports/Lift"));
		assertEquals("", call(get(first + "/saslog").servletPath("/rest")));
	}

	@Test
	public void trainSummaryReportIsCreated() throws Exception {
		// DefaultTrainTable names perf.q1, the table made by the base class's startup code.
		String id = call(body(post("/rest/projects/" + projectId + "/versions/" + versionId + "/trainSummaryReport"),
				"{\"name\":\"Train\",\"desc\":\"\",\"selectColumns\":[\"X1\"],\"format\":\"html\",\"style\":\"Seaside\","
						+ "\"template\":{\"name\":\"DynamicLift\"},\"properties\":[{\"name\":\"DefaultTrainTable\",\"type\":\"TABLE\","
						+ "\"value\":\"perf.q1:sas-library\"}]}"));
		// The train summary is the only report in this version, so it is listed first.
		assertEquals(id, json(call(get(reports()).servletPath("/rest"))).get(0).get("uuid").asText());
	}

	@Test
	public void aggregatedReportOfTheSameNameIsRefused() throws Exception {
		String lift = call(body(post(reports()), report("\"" + modelId + "\"")));
		String aggregated = "/rest/projects/" + projectId + "/aggregatedReports";
		// Aggregated reports identify the project by its repository path, read here from the
		// repository service bean.
		String project = context.getBean(MMRepositoryServiceInterface.class).getObjectByUUID(projectId).getSbipPath();
		String request = "{\"id\":\"" + project + "\",\"name\":\"Summary\",\"desc\":\"\",\"format\":\"PDF\",\"header\":\"\","
				+ "\"docList\":[\"" + lift + "\"]}";
		assertEquals("Summary", json(call(body(post(aggregated), request))).get("report").get("name").asText());
		// A second request with the same name still parses as JSON and reports
		// ItemAlreadyExistsException in its log field.
		assertEquals("ItemAlreadyExistsException", json(call(body(post(aggregated), request))).get("log").asText());
	}

	@Test
	public void reportsRefuseMissingModelsFailingCodeAndUnknownIds() throws Exception {
		// send is used because the answer is a 500 whose body names the rule.
		MockHttpServletResponse noModel = send(body(post(reports() + "/verifyReport"), report("")));
		assertEquals(500, noModel.getStatus());
		assertTrue(noModel.getContentAsString().contains("needs at least one model"));

		// An ad hoc report can be created with no models and empty code. The error only shows when
		// the failing code is put.
		String adHocId = call(body(post(reports() + "/adhoc"), "{\"name\":\"Counts\",\"modelIds\":[],\"code\":\"\"}"));
		String failed = call(body(put(reports() + "/" + adHocId + "/adhoc"), "{\"code\":\"proc sql; select * from nothere; quit;\"}"));
		// Failing code answers with text that starts with the exception prefix and the run's error
		// line.
		assertTrue(failed, failed.startsWith("Exception SAS ERROR ERROR:"));

		// An unknown report id is answered in plain text that names the id.
		MockHttpServletResponse unknown = view("SBIP://ModelManagerDefaultRepo/MMRoot/None(ReportingTask)");
		assertEquals("text/plain", unknown.getContentType());
		assertEquals("No report SBIP://ModelManagerDefaultRepo/MMRoot/None(ReportingTask)", unknown.getContentAsString());
	}
}
