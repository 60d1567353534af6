/*
 * Checks that the job logs of scoring, performance and retrain runs are kept per project and
 * listed by each log endpoint. projectWithModel and createScoreTest come from
 * ScoringJobTestSupport; the tests use slot 0 of projectWithModel's array as the version, slot 3
 * as the project and slot 4 as the model. logs flattens a listing into one comparable string, and
 * runScoreTest creates and executes one score test.
 */
package com.ralnoro.modelmanager.rest;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.springframework.http.MediaType;

/** J17: the job logs of a project's scoring, performance and retrain runs. */
public class JobLogsJobTest extends ScoringJobTestSupport {

	/** "jobName actionType" of each log, as listed. */
	String logs(String url) throws Exception {
		StringBuilder sb = new StringBuilder();
		// The separator comes before every entry but the first, so two logs read "a Scoring, b
		// Scoring" and no logs give the empty string.
		for (JsonNode log : json(call(get(url).servletPath("/rest"))))
			sb.append(sb.length() == 0 ? "" : ", ").append(log.get("jobName").asText()).append(' ').append(log.get("actionType").asText());
		return sb.toString();
	}

	/**
	 * Creates a score test with the given name and executes it, answering its status text, e.g.
	 * Completed.
	 */
	String runScoreTest(String[] pvm, String name) throws Exception {
		String task = "/rest/scoreTests/" + createScoreTest(pvm, name, true, "[\"P\"]").get("uuid").asText();
		return json(call(post(task + "/execute").servletPath("/rest"))).get("status").asText();
	}

	@Test
	public void jobLogFlow() throws Exception {
		String[] pvm = projectWithModel("Churn");
		String project = "/rest/projects/" + pvm[3];
		// A new project has no job logs yet.
		assertEquals("", logs(project + "/jobLog"));
		assertEquals("Completed", runScoreTest(pvm, "t1"));

		// The model is made champion before the performance task names it.
		call(post(project + "/champion").servletPath("/rest").contentType(MediaType.APPLICATION_JSON).content("{\"id\":\"" + pvm[4] + "\"}"));
		// Defines a performance task on a static data source for the model, which is then
		// executed.
		call(post(project + "/performanceTasks").servletPath("/rest").contentType(MediaType.APPLICATION_JSON)
				.content("{\"dataSourceType\":\"STATIC_DATA_SOURCE\",\"modelUUID\":\"" + pvm[4] + "\",\"workspaceServer\":\"WorkspaceServer\","
						+ "\"contacts\":[],\"dsList\":[{\"dataSource\":\"SCORELIB.SCOREIN:sas-library\",\"collectionDate\":1790000000000,\"reportLabel\":\"Q1\"}]}"));
		call(post(project + "/performanceTasks/execute").servletPath("/rest"));
		call(post(project + "/retrain").servletPath("/rest").contentType(MediaType.APPLICATION_JSON)
				.content("{\"trainDS\":\"SCORELIB.SCOREIN:sas-library\",\"rmList\":[\"" + pvm[4] + "\"],\"vmList\":[],\"recipientList\":[],"
						+ "\"rmSetting\":{\"version\":\"1.0\",\"workspaceServer\":\"WorkspaceServer\"},\"vdSetting\":{\"reportFormat\":\"HTML\"},"
						+ "\"actionForWarning\":\"IGNORE\"}"));
		// The retrain execution answers a job name generated for it, so the expected log text is
		// built from that name.
		String retrainJob = json(call(post(project + "/retrain/execution").servletPath("/rest").contentType(MediaType.APPLICATION_JSON)
				.content("{\"reportType\":\"HTML\",\"doValidationCheck\":false}"))).get("jobName").asText();

		// The project log lists newest first: retrain, performance, scoring, the reverse of the
		// run order.
		assertEquals(retrainJob + " Retrain, PerformanceMonitor Performance, t1 Scoring", logs(project + "/jobLog"));
		// Each typed endpoint lists only its own kind; the version endpoint lists scoring runs of
		// that version.
		assertEquals("t1 Scoring", logs(project + "/versions/" + pvm[0] + "/scoringJobLogs"));
		// The performance run is logged under the job name PerformanceMonitor.
		assertEquals("PerformanceMonitor Performance", logs(project + "/performanceJobLogs"));
		assertEquals(retrainJob + " Retrain", logs(project + "/retrainJobLogs"));
	}

	@Test
	public void logsOfAnotherProjectStayApart() throws Exception {
		String[] first = projectWithModel("First");
		String[] second = projectWithModel("Second");
		runScoreTest(first, "a");
		runScoreTest(second, "b");
		runScoreTest(second, "c");
		assertEquals("a Scoring", logs("/rest/projects/" + first[3] + "/jobLog"));
		// Only Second's runs appear here, with b, run first, listed first.
		assertEquals("b Scoring, c Scoring", logs("/rest/projects/" + second[3] + "/versions/" + second[0] + "/scoringJobLogs"));
		// A project with no retrain run answers an empty listing.
		assertEquals("", logs("/rest/projects/" + first[3] + "/retrainJobLogs"));
	}
}
