/*
 * Gives score-test classes a project version with a model, plus input and output tables, all built
 * through REST calls. The steps are folder, project, version lookup, model upload, then startup
 * code. projectWithModel returns the ids the tests need as an array, and createScoreTest posts a
 * task against them. list and property read the task lists back.
 */
package com.ralnoro.modelmanager.rest;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;

import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;

/** Score tests need a project version with a model and tables on the compute server: made here as a user would. */
public abstract class ScoringJobTestSupport extends RestJobTestSupport {
	/**
	 * Startup code that creates the scoring tables; "if not exists" lets every projectWithModel
	 * call run it again on the same library without failing.
	 */
	private static final String TABLES = "libname scorelib 'data'; proc sql;"
			+ " create table if not exists scorelib.scorein (x double, id varchar(8));"
			+ " create table if not exists scorelib.scoreout (x double, p double); quit;";

	/** A project with version 1.0 holding model m1, and the tables on the compute server: {version uuid, version id, model id, project uuid, model uuid}. */
	protected String[] projectWithModel(String name) throws Exception {
		// A folder named like the project is created first, and its id is sent as the project's
		// parentId; tests pass distinct names.
		String folder = json(call(post("/rest/folders").servletPath("/rest").contentType(MediaType.APPLICATION_JSON)
				.content("{\"name\":\"" + name + "\"}"))).get("id").asText();
		String project = json(call(post("/rest/projects").servletPath("/rest").contentType(MediaType.APPLICATION_JSON)
				.content("{\"name\":\"" + name + "\",\"function\":\"analytical\",\"revision\":\"1.0\",\"parentId\":\"" + folder + "\"}")))
				.get("id").asText();
		// The new project's first version is read from its mmVersion custom attribute; the model
		// upload and the model listing both use its uuid as parentId.
		JsonNode version = json(call(get("/rest/projects/" + project + "/versions").servletPath("/rest"))).get("items").get(0)
				.get("customAttributes").get("mmVersion");
		// Uploads one-line score code as model m1, using the AnalyticalModel template.
		call(fileUpload("/rest/models/local").file(new MockMultipartFile("score.sas", "score.sas", "text/plain", "p = x * 2;".getBytes()))
				.param("templateName", "AnalyticalModel").param("parentId", version.get("uuid").asText()).param("name", "m1")
				.param("desc", "").servletPath("/rest"));
		JsonNode model = json(call(get("/rest/models").param("parentId", version.get("uuid").asText()).servletPath("/rest")))
				.get("items").get(0);
		// Posting the startup code runs it, creating the tables that the score tests read and
		// write.
		call(post("/rest/modelManagement/startupCode").servletPath("/rest").contentType(MediaType.TEXT_PLAIN).content(TABLES));
		return new String[] { version.get("uuid").asText(), version.get("id").asText(), model.get("id").asText(), project,
				model.get("uuid").asText() };
	}

	/**
	 * mapped is a JSON array literal, such as ["P"], used for both mapFrom and mapTo. test sets
	 * isTest, and the task always reads SCOREIN and writes SCOREOUT in SCORELIB.
	 */
	protected JsonNode createScoreTest(String[] pvm, String name, boolean test, String mapped) throws Exception {
		String body = "{\"name\":\"" + name + "\",\"description\":\"d\",\"isTest\":" + test + ",\"isHPUsed\":true,"
				+ "\"model\":{\"id\":\"" + pvm[2] + "\",\"versionId\":\"" + pvm[1] + "\"},\"properties\":["
				+ prop("ServerName", "\"WorkspaceServer\"") + "," + prop("InputDSName", "\"SCOREIN\"") + ","
				+ prop("InputDSLibraryName", "\"SCORELIB\"") + "," + prop("InputDSFromMetadataServer", "false") + ","
				+ prop("OutputDSName", "\"SCOREOUT\"") + "," + prop("OutputDSLibraryName", "\"SCORELIB\"") + ","
				+ prop("OutputDSFromMetadataServer", "false") + "," + prop("NumberOfObs", "\"10\"") + "],"
				+ "\"mapFrom\":" + mapped + ",\"mapTo\":" + mapped + "}";
		return json(call(post("/rest/scoreTests").servletPath("/rest").contentType("application/sas.modelmanager.score.creation+json")
				.content(body)));
	}

	/**
	 * value is spliced in raw, so string values carry their own quotes: prop("NumberOfObs",
	 * "\"10\"") gives {"key":"NumberOfObs","value":"10"}.
	 */
	static String prop(String key, String value) {
		return "{\"key\":\"" + key + "\",\"value\":" + value + "}";
	}

	/**
	 * path is the uuid of the version whose score tests are listed.
	 */
	protected JsonNode list(String path) throws Exception {
		return json(call(get("/rest/scoreTests").param("path", path).servletPath("/rest")));
	}

	/**
	 * Returns null when no property has the key. It fails if the key appears twice, because the
	 * second match finds value already set.
	 */
	protected static String property(JsonNode task, String key) {
		String value = null;
		for (JsonNode p : task.get("properties"))
			if (key.equals(p.get("key").asText())) {
				assertEquals("one " + key, null, value);
				value = p.get("value").asText();
			}
		return value;
	}
}
