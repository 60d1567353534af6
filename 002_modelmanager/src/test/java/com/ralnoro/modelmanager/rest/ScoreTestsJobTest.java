/*
 * Drives score tests through the REST API on projects built by projectWithModel. A task is
 * created, listed under its version, given pre and post code, executed, has its log and output
 * read, and is deleted. The mapping argument decides whether every output column is mapped, which
 * the maped flag reflects. The last test looks up the SCORELIB library and creates an output table
 * in it. It then checks the library's tables through the data management bean directly, not over
 * REST.
 */
package com.ralnoro.modelmanager.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.fasterxml.jackson.databind.JsonNode;
import com.ralnoro.modelmanager.ws.client.DataManagementServiceInterface;
import com.ralnoro.modelmanager.ws.client.data.types.TableType;

import org.junit.Test;
import org.springframework.http.MediaType;

/** J6: score tests of a project version's model: create, list, pre/post code, run, log, delete. */
public class ScoreTestsJobTest extends ScoringJobTestSupport {
	@Test
	public void scoreTestFlow() throws Exception {
		String[] pvm = projectWithModel("Churn");
		JsonNode task = createScoreTest(pvm, "t1", true, "[\"P\"]");
		assertEquals("NOT_RUN", task.get("status").asText());
		// Input variables come from the scorein columns and output variables from scoreout, both
		// made by the startup code; only P is mapped, so x stays unmapped.
		assertEquals("[x, id]", names(task.get("projScoringInputVariables")));
		assertEquals("[p, x]", names(task.get("projScoringOutputVariables")));
		assertFalse("column x has no mapping", task.get("maped").asBoolean());

		JsonNode listed = list(pvm[0]).get("items").get(0);
		assertEquals("t1", listed.get("name").asText());
		assertTrue(listed.get("isTest").asBoolean());
		// NumberOfObs was sent as "10" and is kept for a test task.
		assertEquals("10", property(listed, "NumberOfObs"));
		assertEquals("SCOREOUT", property(listed, "OutputDSName"));

		String t = "/rest/scoreTests/" + task.get("uuid").asText();
		call(put(t + "/preCode").servletPath("/rest").contentType(MediaType.TEXT_PLAIN).content("%let a=1;"));
		call(put(t + "/postCode").servletPath("/rest").contentType(MediaType.TEXT_PLAIN).content("%let b=2;"));
		// Saving preCode twice keeps both texts: the plain read returns the latest, and versionId
		// 1 returns the first one saved.
		call(put(t + "/preCode").servletPath("/rest").contentType(MediaType.TEXT_PLAIN).content("%let a=2;"));
		assertEquals("%let a=2;", call(get(t + "/preCode").servletPath("/rest")));
		assertEquals("%let a=1;", call(get(t + "/preCode").param("versionId", "1").servletPath("/rest")));
		assertEquals("%let b=2;", call(get(t + "/postCode").servletPath("/rest")));

		JsonNode run = json(call(post(t + "/execute").servletPath("/rest")));
		assertEquals("Completed", run.get("status").asText());
		assertEquals("t1", run.get("logs").get(0).get("jobName").asText());
		// The run completes, yet both the log and the output read back empty.
		assertEquals("", call(get(t + "/sasLog").servletPath("/rest")));
		assertEquals("", call(get(t + "/sasOutput").servletPath("/rest")));
		assertEquals("Completed", list(pvm[0]).get("items").get(0).get("status").asText());

		call(delete(t).servletPath("/rest"));
		assertEquals(0, list(pvm[0]).get("count").asInt());
	}

	@Test
	public void productionTaskWithAllColumnsMapped() throws Exception {
		String[] pvm = projectWithModel("Retention");
		// Mapping both P and X leaves no column unmapped, so maped is true.
		assertTrue(createScoreTest(pvm, "prod", false, "[\"P\",\"X\"]").get("maped").asBoolean());
		JsonNode listed = list(pvm[0]).get("items").get(0);
		assertFalse(listed.get("isTest").asBoolean());
		assertTrue(listed.get("isHPUsed").asBoolean());
		// For a production task (isTest false), NumberOfObs is not listed, although
		// createScoreTest always sends it.
		assertEquals(null, property(listed, "NumberOfObs"));
		assertTrue(listed.get("maped").asBoolean());
		// pvm[2] is the model id; listing by it instead of by the version uuid finds no tasks.
		assertEquals("not a version: no score tests", 0, list(pvm[2]).get("count").asInt());
	}

	/** The library that the startup code made is listed, with its tables; an output table is created in it. */
	@Test
	public void outputTableInAListedLibrary() throws Exception {
		projectWithModel("Output");
		String library = null;
		// If no library has libref SCORELIB, library stays null and the request below sends the
		// text null as the id.
		for (JsonNode l : json(call(get("/rest/libraries").servletPath("/rest"))).get("items"))
			if ("SCORELIB".equals(l.get("libref").asText()))
				library = l.get("id").asText();
		JsonNode table = json(call(post("/rest/scoringOutputTable").servletPath("/rest").contentType(MediaType.APPLICATION_JSON)
				.content("{\"libraryId\":\"" + library + "\",\"tableName\":\"scored\",\"columns\":[{\"name\":\"p\","
						+ "\"description\":\"\",\"sasColumnLen\":8,\"sasColumnFormat\":\"\",\"sasColumnType\":\"NUM\"}]}")));
		// The answer names the table in lower case as library.table, and reports the NUM column
		// type as N.
		assertEquals("scorelib.scored", table.get("dataSource").asText());
		assertEquals("N", table.get("columns").get("p").get("sasColumnType").asText());

		DataManagementServiceInterface ws = context.getBean(DataManagementServiceInterface.class);
		StringBuilder tables = new StringBuilder();
		String scorein = null;
		// The names are appended in the order the service returns them, and the expected string
		// fixes that order.
		for (TableType t : ws.retrieveTables(library).getDtos()) {
			tables.append(t.getName()).append(' ');
			if ("scorein".equals(t.getName()))
				scorein = t.getUuid();
		}
		assertEquals("scorein scoreout scored ", tables.toString());
		// Column index 1 of scorein is id, declared varchar, hence type C.
		assertEquals("C", ws.retrieveColumns(scorein).getDtos().get(1).getData().getSasColumnType());
	}

	/**
	 * Joins the name fields of a JSON array as "[a, b]". The separator is skipped while the
	 * builder is empty, so variables x and id give "[x, id]".
	 */
	static String names(JsonNode variables) {
		StringBuilder sb = new StringBuilder();
		for (JsonNode v : variables)
			sb.append(sb.length() == 0 ? "" : ", ").append(v.get("name").asText());
		return "[" + sb + "]";
	}
}
