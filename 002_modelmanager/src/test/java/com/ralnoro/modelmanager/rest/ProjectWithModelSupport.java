package com.ralnoro.modelmanager.rest;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import org.junit.Before;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Base of the job tests that need a project with a version and a model: before each test a user
 * makes a folder, a classification project (with its version 1.0), a PMML model in that version,
 * a startup code that assigns library perf with a table q1 of the project's variables (saved and
 * run once), and the project's target properties.
 */
public abstract class ProjectWithModelSupport extends RestJobTestSupport {
	private static int projects;

	protected String projectId;
	protected String versionId;
	protected String modelId;

	@Before
	public void createProjectWithModel() throws Exception {
		String folder = json(call(body(post("/rest/folders"), "{\"name\":\"Credit" + ++projects + "\"}"))).get("id").asText();
		projectId = json(call(body(post("/rest/projects"), "{\"name\":\"Risk\",\"function\":\"classification\","
				+ "\"revision\":\"1.0\",\"parentId\":\"" + folder + "\"}"))).get("id").asText();
		versionId = json(call(get("/rest/projects/" + projectId + "/versions").servletPath("/rest")
				.accept("application/vnd.sas.modelmanager.project.version+json"))).get("items").get(0).get("uuid").asText();
		modelId = importModel("LogReg");
		String startup = "libname perf base '/data';\nproc sql; drop table if exists perf.q1;"
				+ " create table perf.q1 (BAD double, X1 double, P_BAD1 double); insert into perf.q1 values (1, 2, 0.7); quit;";
		call(put("/rest/modelManagement/startupCode").servletPath("/rest").contentType(MediaType.TEXT_PLAIN).content(startup));
		call(post("/rest/modelManagement/startupCode").servletPath("/rest").contentType(MediaType.TEXT_PLAIN).content(startup));
		call(put("/rest/projects/properties").servletPath("/rest").param("projectId", projectId).param("type", "system")
				.param("ClassTargetVar", "BAD").param("ClassTargetLevel", "binary").param("ClassTargetEvent", "1")
				.param("EventProbabilityRole", "P_BAD1"));
	}

	protected String importModel(String name) throws Exception {
		MockMultipartFile pmml = new MockMultipartFile("file", "model.pmml", "text/xml",
				"<PMML><RegressionModel functionName=\"classification\"/></PMML>".getBytes("UTF-8"));
		return json(call(fileUpload("/rest/models").file(pmml).servletPath("/rest").param("versionId", versionId)
				.param("newModelName", name).param("hostnameWithPath", "local"))).get("uuid").asText();
	}

	/** A JSON request under /rest. */
	protected static MockHttpServletRequestBuilder body(MockHttpServletRequestBuilder request, String json) {
		return request.servletPath("/rest").contentType(MediaType.APPLICATION_JSON).content(json);
	}

	/** The answer to a request, whatever its status. */
	protected MockHttpServletResponse send(MockHttpServletRequestBuilder request) throws Exception {
		return mvc.perform(request.servletPath("/rest")).andReturn().getResponse();
	}
}
