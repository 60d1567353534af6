/*
 * Drives the project performance-monitoring REST endpoints through MockMvc against a project whose
 * fields projectId, modelId and versionId are inherited. Before each test the project gets input
 * X1, output P_BAD1 and modelId as champion, so tasks built by task() match the project and the
 * champion rule. The tests save, read back and execute a task, check its job log, and upload then
 * delete a performance dataset. They also cover validation messages, refused executions and
 * rejected read parameters.
 */
package com.ralnoro.modelmanager.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;

public class PerformanceMonitoringJobTest extends ProjectWithModelSupport {
	/**
	 * A data source in library.table:sas-library form; the first test expects the saved task to
	 * report it back unchanged.
	 */
	private static final String TABLE = "perf.q1:sas-library";

	private String tasks;

	/**
	 * Executing a task needs its model to be the champion or a challenger, which is why modelId is
	 * made champion here.
	 */
	@Before
	public void defineProjectVariablesAndChampion() throws Exception {
		tasks = "/rest/projects/" + projectId + "/performanceTasks";
		call(body(put("/rest/projects/" + projectId + "/inputVar"), "[{\"NAME\":\"X1\",\"TYPE\":\"N\",\"LEVEL\":\"INTERVAL\"}]"));
		call(body(put("/rest/projects/" + projectId + "/outputVar"), "[{\"NAME\":\"P_BAD1\",\"TYPE\":\"N\",\"LEVEL\":\"INTERVAL\"}]"));
		call(body(post("/rest/projects/" + projectId + "/champion"), "{\"id\":\"" + modelId + "\"}"));
	}

	/**
	 * Names the data source only inside dsList, yet the first test expects the saved task to
	 * report it as the top-level dataSource.
	 */
	private static String task(String model, String dataSource) {
		return "{\"modelUUID\":\"" + model + "\",\"dataSourceType\":\"STATIC_DATA_SOURCE\",\"dsList\":[{\"dataSource\":\""
				+ dataSource + "\",\"reportLabel\":\"Q1\",\"collectionDate\":1700000000000}],"
				+ "\"inputVariablesInUse\":[\"X1\"],\"outputVariablesInUse\":[\"P_BAD1\"],\"contacts\":[]}";
	}

	@Test
	public void defineRunAndReadPerformanceMonitoring() throws Exception {
		call(body(post(tasks), task(modelId, TABLE)));
		JsonNode saved = json(call(get(tasks).servletPath("/rest")));
		assertEquals(modelId, saved.get("modelUUID").asText());
		assertEquals(TABLE, saved.get("dataSource").asText());
		assertEquals("Q1", saved.get("dsList").get(0).get("reportLabel").asText());
		assertEquals("[\"X1\"]", saved.get("inputVariablesInUse").toString());
		assertEquals("[\"P_BAD1\"]", saved.get("outputVariablesInUse").toString());
		// The saved task lists its models with roles, and the champion set in setup comes first.
		assertEquals("Champion", saved.get("models").get(0).get("role").asText());

		assertFalse(json(call(post(tasks + "/execute").servletPath("/rest"))).get("hasSasError").asBoolean());
		JsonNode log = json(call(get("/rest/projects/" + projectId + "/performanceJobLogs").servletPath("/rest"))).get(0);
		assertEquals("Completed", log.get("status").asText());
		// The job log sits under the Risk/PerformanceMonitor folder of the log location.
		assertTrue(log.get("logLocation").asText().endsWith("/Risk/PerformanceMonitor/PerformanceMonitor.log"));

		String data = "/rest/projects/" + projectId + "/versions/" + versionId + "/performanceData";
		// A one-byte upload named mm_lift.sas7bdat is enough; the metadata lists it without its
		// extension, as mm_lift.
		call(fileUpload(data).file(new MockMultipartFile("file", "mm_lift.sas7bdat", "application/octet-stream",
				new byte[] { 1 })).servletPath("/rest"));
		String metadata = "/rest/versions/" + versionId + "/performanceMetadata";
		assertEquals("[\"mm_lift\"]", json(call(get(metadata).servletPath("/rest"))).get("availableDatasets").toString());
		// Deleting the version's performance data answers the text true and empties the dataset
		// list.
		assertEquals("true", call(delete(data).servletPath("/rest")));
		assertEquals(0, json(call(get(metadata).servletPath("/rest"))).get("availableDatasets").size());
	}

	@Test
	public void validationNamesWhatTheDataSourceAndLibraryLack() throws Exception {
		// An empty answer means validation found nothing missing for TABLE and X1.
		assertEquals("", call(body(post(tasks + "/validate"), "{\"dataSource\":\"" + TABLE + "\",\"inputVariablesInUse\":[\"X1\"]}")));
		// Defines library perf and a table perf.q0 that has only column X2, so it lacks both the
		// target BAD and input X1; dropping it first makes the code repeatable.
		call(post("/rest/modelManagement/startupCode").servletPath("/rest").contentType("text/plain")
				.content("libname perf base '/data';\nproc sql; drop table if exists perf.q0; create table perf.q0 (X2 double); quit;"));
		String message = call(body(post(tasks + "/validate"), "{\"dataSource\":\"perf.q0:sas-library\",\"inputVariablesInUse\":[\"X1\"]}"));
		assertTrue(message, message.contains("The target variable BAD is not in the data source."));
		assertTrue(message, message.contains("These input variables of the project are not in the data source perf.q0:sas-library: X1"));
		assertEquals("The library nolib does not exist.",
				call(body(post(tasks + "/validateLibrary"), "{\"library\":\"nolib\"}")));
	}

	@Test
	public void executionNeedsADataSourceAndTheChampionOrAChallenger() throws Exception {
		// A task with an empty dataSource and an empty dsList is accepted on save but refused on
		// execute with status 500.
		call(body(post(tasks), "{\"modelUUID\":\"" + modelId + "\",\"dataSourceType\":\"STATIC_DATA_SOURCE\",\"dataSource\":\"\",\"dataCollectionDate\":1700000000000,\"dsList\":[],\"contacts\":[]}"));
		MockHttpServletResponse noData = send(post(tasks + "/execute"));
		assertEquals(500, noData.getStatus());
		assertTrue(noData.getContentAsString().contains("Please define the performance task before you execute it."));

		// Replaces the task with one for a newly imported Tree model, which is neither champion
		// nor challenger.
		call(body(post(tasks), task(importModel("Tree"), TABLE)));
		MockHttpServletResponse other = send(post(tasks + "/execute"));
		assertEquals(500, other.getStatus());
		assertTrue(other.getContentAsString().contains("The model is neither the champion nor a challenger of the project."));
	}

	@Test
	public void performanceDataReadsRejectBadWindowsAndPaths() throws Exception {
		String data = "/rest/versions/" + versionId + "/performanceData";
		// Each bad parameter gets its own message: a row count of 0, a start row of -1, and a
		// dataset name containing ../.
		assertTrue(send(get(data).param("dataset", "mm_lift").param("rowCount", "0")).getContentAsString()
				.contains("Row count value is invalid."));
		assertTrue(send(get(data).param("dataset", "mm_lift").param("rowCount", "5").param("startRow", "-1"))
				.getContentAsString().contains("Start row value is invalid"));
		assertTrue(send(get(data).param("dataset", "../mm_lift")).getContentAsString().contains("Dataset value is invalid."));
	}
}
