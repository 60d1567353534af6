/*
 * Creates, reads and deletes schedules for three kinds of job: a score test, a performance
 * monitoring task and a retraining configuration. All three share one request built from the
 * servers the REST API offers. scheduleRequest reads the scheduling and batch servers and fills in
 * a daily three-run schedule. scheduleRoundTrip posts that request to a job's schedule URL, checks
 * the read-back and deletes the schedule. Each job is defined before its schedule is posted. A
 * further test turns the recurrence monthly and checks where runs land at the end of a month.
 */
package com.ralnoro.modelmanager.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;

import java.text.DateFormat;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.springframework.http.MediaType;

/** J10: schedules of score tests, performance monitoring and retraining, on the servers the user picks. */
public class SchedulesJobTest extends ScoringJobTestSupport {

	/** A daily schedule of three runs on the first scheduling and batch servers offered, in the offered folder. */
	String scheduleRequest() throws Exception {
		// The scheduling-server answer also carries a batch server list, which must equal the list
		// from the batch-servers endpoint; the first entry of each list is picked.
		JsonNode servers = json(call(get("/rest/schedulingServers").servletPath("/rest")));
		assertEquals(servers.get("batchServerList"), json(call(get("/rest/batchServers").servletPath("/rest"))).get("items"));
		// The monthly test replaces this exact startTime/recurrence/interval/occurrences text.
		// Changing its wording here would make that replace match nothing, and that test would
		// then check a daily schedule.
		return "{\"schedulingServers\":{\"path\":\"" + servers.get("path").asText() + "\",\"selectedSchedulingServer\":\""
				+ servers.get("schedulingServerList").get(0).asText() + "\",\"selectedBatchServer\":\""
				+ servers.get("batchServerList").get(0).asText() + "\"},"
				+ "\"scheduleVO\":{\"startTime\":1800000000000,\"recurrence\":\"daily\",\"interval\":1,\"occurrences\":3}}";
	}

	/** Creates the schedule at url, reads it back and deletes it; the schedule's job name. */
	String scheduleRoundTrip(String url, String request) throws Exception {
		// Returns the job name of the read-back schedule, so the caller can check which job the
		// schedule runs.
		JsonNode created = json(call(post(url).servletPath("/rest").contentType(MediaType.APPLICATION_JSON).content(request)));
		JsonNode read = json(call(get(url).servletPath("/rest")));
		assertEquals(created.get("jobId"), read.get("jobId"));
		// The recurrence text ends with the run count in parentheses, "(3)" for three occurrences;
		// the text itself is the failure message.
		assertTrue(read.get("recurrence").asText(), read.get("recurrence").asText().endsWith("(3)"));
		assertEquals("WorkspaceServer", read.get("applicationServer").asText());
		call(delete(url).servletPath("/rest"));
		// After deletion the schedule endpoint still answers 2xx, with an empty jobId rather than
		// an error.
		assertEquals("", json(call(get(url).servletPath("/rest"))).get("jobId").asText());
		return read.get("jobName").asText();
	}

	@Test
	public void scheduleFlow() throws Exception {
		String request = scheduleRequest();
		// Both lists offer only WorkspaceServer, the application server that each schedule reports
		// back; note the second endpoint's key is item, not items.
		assertEquals("[\"WorkspaceServer\"]", json(call(get("/rest/applicationServers").servletPath("/rest"))).get("items").toString());
		assertEquals("[\"WorkspaceServer\"]", json(call(get("/rest/modelManagement/serverContextNames").servletPath("/rest"))).get("item").toString());
		// pvm holds version uuid, version id, model id, project uuid and model uuid, in that
		// order; pvm[3] and pvm[4] are used below.
		String[] pvm = projectWithModel("Churn");
		String task = "/rest/scoreTests/" + createScoreTest(pvm, "nightly", false, "[\"P\"]").get("uuid").asText();
		assertEquals("nightly", scheduleRoundTrip(task + "/schedule", request));

		String project = "/rest/projects/" + pvm[3];
		// The model is made champion, then a performance task on one static data source is
		// defined; the round trip shows its schedule runs the PerformanceMonitor job.
		call(post(project + "/champion").servletPath("/rest").contentType(MediaType.APPLICATION_JSON).content("{\"id\":\"" + pvm[4] + "\"}"));
		call(post(project + "/performanceTasks").servletPath("/rest").contentType(MediaType.APPLICATION_JSON)
				.content("{\"dataSourceType\":\"STATIC_DATA_SOURCE\",\"modelUUID\":\"" + pvm[4] + "\",\"workspaceServer\":\"WorkspaceServer\","
						+ "\"contacts\":[],\"dsList\":[{\"dataSource\":\"SCORELIB.SCOREIN:sas-library\",\"collectionDate\":1790000000000,\"reportLabel\":\"Q1\"}]}"));
		assertEquals("PerformanceMonitor", scheduleRoundTrip(project + "/performanceTasks/schedule", request));

		// Retraining is configured with no validation models and IGNORE for warnings; its schedule
		// runs ModelRetrain_Schedule_NoDisplay.
		call(post(project + "/retrain").servletPath("/rest").contentType(MediaType.APPLICATION_JSON)
				.content("{\"trainDS\":\"SCORELIB.SCOREIN:sas-library\",\"rmList\":[\"" + pvm[4] + "\"],\"vmList\":[],\"recipientList\":[],"
						+ "\"rmSetting\":{\"version\":\"1.0\",\"workspaceServer\":\"WorkspaceServer\"},\"vdSetting\":{\"reportFormat\":\"HTML\"},"
						+ "\"actionForWarning\":\"IGNORE\"}"));
		assertEquals("ModelRetrain_Schedule_NoDisplay", scheduleRoundTrip(project + "/retrainSchedule", request));

		// a score test that is still scheduled is deleted with its schedule
		call(post(task + "/schedule").servletPath("/rest").contentType(MediaType.APPLICATION_JSON).content(request));
		// Deleting the score test while its schedule exists still succeeds, and the version's list
		// is empty afterwards.
		call(delete(task).servletPath("/rest"));
		assertEquals(0, list(pvm[0]).get("count").asInt());
	}

	// a monthly schedule from January 31 runs on April 30 after a shorter February, not on the 28th
	@Test
	public void monthlyScheduleFromThe31stKeepsToTheMonthsEnd() throws Exception {
		// GregorianCalendar months count from zero, so month index 0 is the first month and index
		// 3 below is the fourth. Four monthly occurrences starting on the 31st reach that fourth
		// month, whose last day the recurrence text must show.
		String request = scheduleRequest().replace("\"startTime\":1800000000000,\"recurrence\":\"daily\",\"interval\":1,\"occurrences\":3",
				"\"startTime\":" + new GregorianCalendar(2027, 0, 31, 9, 0).getTimeInMillis() + ",\"recurrence\":\"monthly\",\"interval\":1,\"occurrences\":4");
		String url = "/rest/scoreTests/" + createScoreTest(projectWithModel("Monthly"), "monthly", false, "[\"P\"]").get("uuid").asText() + "/schedule";
		call(post(url).servletPath("/rest").contentType(MediaType.APPLICATION_JSON).content(request));
		String recurrence = json(call(get(url).servletPath("/rest"))).get("recurrence").asText();
		// The expected date is formatted in SHORT style with the JVM's default locale, so it
		// matches only if the server writes the recurrence text the same way.
		String april30 = DateFormat.getDateInstance(DateFormat.SHORT).format(new GregorianCalendar(2027, 3, 30).getTime());
		assertTrue(recurrence, recurrence.contains(" - " + april30) && recurrence.endsWith("(4)"));
	}

	@Test
	public void performanceScheduleNeedsADefinedPerformanceTask() throws Exception {
		// This project has no performance task: posting its performance schedule answers 5xx, and
		// the read-back shows no job was created.
		String url = "/rest/projects/" + projectWithModel("Undefined")[3] + "/performanceTasks/schedule";
		mvc.perform(post(url).servletPath("/rest").contentType(MediaType.APPLICATION_JSON).content(scheduleRequest()))
				.andExpect(status().is5xxServerError());
		assertEquals("", json(call(get(url).servletPath("/rest"))).get("jobId").asText());
	}
}
