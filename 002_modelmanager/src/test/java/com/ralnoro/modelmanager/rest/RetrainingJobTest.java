/*
 * Exercises the project retraining REST endpoints end to end. Each test first makes the project's
 * model the champion, then saves a retraining configuration, runs it, and reads back models,
 * reports and job logs. The configuration JSON comes from config, which varies only the requested
 * version. run posts an execution request whose validation check can be switched off. The expected
 * values show how the server rewrites what it stores: the version label becomes the version id,
 * and the report style is replaced.
 */
package com.ralnoro.modelmanager.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

public class RetrainingJobTest extends ProjectWithModelSupport {
	private String retrain;

	/**
	 * The champion is posted before any retraining call, so the retraining endpoints have a model
	 * to list; the first test reads that model back as LogReg 1.0.
	 */
	@Before
	public void setChampion() throws Exception {
		retrain = "/rest/projects/" + projectId + "/retrain";
		call(body(post("/rest/projects/" + projectId + "/champion"), "{\"id\":\"" + modelId + "\"}"));
	}

	/**
	 * Builds a configuration that retrains and validates the one model on the perf.q1 library
	 * table. Only the version label varies: "1.0" names the existing version and "9.9" one that
	 * does not exist.
	 */
	private String config(String version) {
		return "{\"rmList\":[\"" + modelId + "\"],\"vmList\":[\"" + modelId + "\"],\"recipientList\":[],"
				+ "\"trainDS\":\"perf.q1:sas-library\",\"compareDS\":\"\",\"rmSetting\":{\"version\":\"" + version + "\","
				+ "\"trainLibref\":\"perf\",\"trainTable\":\"q1\",\"registerNewModel\":\"Y\",\"trace\":\"ON\"},"
				+ "\"vdSetting\":{\"partitionPercent\":\"30\",\"randomseed\":\"12345\",\"reportName\":\"Refit\","
				+ "\"reportFormat\":\"HTML\",\"reportStyle\":\"SAS default\"},\"actionForWarning\":\"RETRAIN\"}";
	}

	/**
	 * Returns the raw response instead of going through call, so a test can assert on a 500
	 * answer; check becomes doValidationCheck.
	 */
	private MockHttpServletResponse run(boolean check) throws Exception {
		return send(body(post(retrain + "/execution"), "{\"reportType\":\"html\",\"doValidationCheck\":" + check + "}"));
	}

	@Test
	public void configureRunAndListRetraining() throws Exception {
		// Before any configuration is saved, the models list holds the champion and the stored
		// configuration has an empty trainDS.
		JsonNode models = json(call(get(retrain + "/models").servletPath("/rest")));
		assertEquals("LogReg", models.get(0).get("name").asText());
		assertEquals("1.0", models.get(0).get("version").asText());
		assertEquals("", json(call(get(retrain).servletPath("/rest"))).get("trainDS").asText());

		JsonNode saved = json(call(body(post(retrain), config("1.0"))));
		assertEquals("perf.q1:sas-library", saved.get("trainDS").asText());
		assertEquals("[\"" + modelId + "\"]", saved.get("rmList").toString());
		// The server stores the version id in place of the "1.0" label it was given, and answers
		// the "SAS default" style as Htmlblue.
		assertEquals(versionId, saved.get("rmSetting").get("version").asText());
		assertEquals("Htmlblue", saved.get("vdSetting").get("reportStyle").asText());
		assertEquals("RETRAIN", json(call(get(retrain).servletPath("/rest"))).get("actionForWarning").asText());

		JsonNode status = json(run(true).getContentAsString());
		assertEquals("Completed", status.get("jobStatus").asText());
		assertTrue(status.get("jobSuccess").asBoolean());
		JsonNode report = json(call(get(retrain + "/reports").servletPath("/rest"))).get(0);
		// The report name starts from the reportName "Refit" and matches the job name that the run
		// returned.
		assertTrue(report.get("name").asText().startsWith("Refit_D"));
		assertEquals(status.get("jobName").asText(), report.get("name").asText());
		assertEquals("", call(get("/rest/retrain/reports/" + report.get("uuid").asText()).servletPath("/rest")));
		JsonNode log = json(call(get("/rest/projects/" + projectId + "/retrainJobLogs").servletPath("/rest"))).get(0);
		assertEquals("Completed", log.get("status").asText());
		assertTrue(log.get("logLocation").asText().endsWith("/ModelRetrain.log"));
	}

	@Test
	public void retrainingNeedsAKnownVersionAndMappedModelsWhenChecked() throws Exception {
		MockHttpServletResponse noVersion = send(body(post(retrain), config("9.9")));
		assertEquals(500, noVersion.getStatus());
		assertTrue(noVersion.getContentAsString().contains("The version 9.9 cannot be found."));

		call(body(post(retrain), config("1.0")));
		// Declaring an output variable P_BAD1 that the model does not produce makes the checked
		// run fail with a mapping error, while the same run with the check off answers 200.
		call(body(put("/rest/projects/" + projectId + "/outputVar"), "[{\"NAME\":\"P_BAD1\",\"TYPE\":\"N\"}]"));
		MockHttpServletResponse unmapped = run(true);
		assertEquals(500, unmapped.getStatus());
		assertTrue(unmapped.getContentAsString().contains("mapping error"));
		assertEquals(200, run(false).getStatus());
	}
}
