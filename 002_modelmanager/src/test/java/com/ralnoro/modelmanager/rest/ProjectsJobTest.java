/*
 * Exercises the project REST endpoints in two request styles: the older handlers take bodies of
 * the DTO media type, and the newer ones are asked for application/json answers. Small helpers
 * build requests under the /rest servlet path, create folders, read a project in the older form,
 * and pull names or property values out of the JSON. Each test chains its calls, so later
 * assertions depend on writes made earlier in the same test. Reads through the older form check
 * writes made by either style.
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

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** J2: projects, through the older handlers (transfer objects) and the newer ones (application/json). */
public class ProjectsJobTest extends RestJobTestSupport {
	/**
	 * Content type of the older handlers' transfer-object bodies. This class's body() attaches it,
	 * whereas ProjectWithModelSupport.body sends application/json.
	 */
	static final MediaType DTO = MediaType.valueOf("application/vnd.modelmanager.dto+json");

	/**
	 * Sets /rest as the servlet path, which must prefix every URI used here, and attaches the JSON
	 * text with the DTO type. No Accept header is set.
	 */
	static MockHttpServletRequestBuilder body(MockHttpServletRequestBuilder request, String json) {
		return request.servletPath("/rest").contentType(DTO).content(json);
	}

	/**
	 * Marks a request for the newer handlers by its Accept of application/json. Any body and
	 * content type are set by the caller.
	 */
	static MockHttpServletRequestBuilder newer(MockHttpServletRequestBuilder request) {
		return request.servletPath("/rest").accept(MediaType.APPLICATION_JSON);
	}

	/**
	 * Creates a folder through the older handler and returns its uuid field. The newer create in
	 * ProjectWithModelSupport reads id instead.
	 */
	String folder(String name) throws Exception {
		return json(call(body(post("/rest/folders"), "{\"name\":\"" + name + "\"}"))).get("uuid").asText();
	}

	/**
	 * Reads with no Accept header. This returns the form whose uuid, properties, versions and
	 * userProperties arrays the assertions below use.
	 */
	JsonNode read(String id) throws Exception {
		return json(call(get("/rest/projects/" + id).servletPath("/rest")));
	}

	/**
	 * Collects each item's name in order. For an item without a name field, Jackson's get returns
	 * null and asText throws a NullPointerException.
	 */
	static List<String> names(JsonNode items) {
		List<String> names = new ArrayList<String>();
		for (JsonNode item : items)
			names.add(item.get("name").asText());
		return names;
	}

	/** The value of the project's property of the key, or null when the project lists no such property. */
	static JsonNode property(JsonNode project, String key) {
		// Scans the properties array in order and returns the first match, so a duplicated key
		// yields its first value. A project with no properties field makes the loop throw.
		for (JsonNode property : project.get("properties"))
			if (key.equals(property.get("key").asText()))
				return property.get("value");
		return null;
	}

	@Test
	public void createsReadsUpdatesAndDeletesAProject() throws Exception {
		// The project is created with a Function property and no modelFunction. The read below
		// expects modelFunction to come out as Classification and a version 1.0 to exist.
		JsonNode created = json(call(body(post("/rest/projects"), "{\"name\":\"Churn\",\"description\":\"churn\",\"parentFolderId\":\""
				+ folder("Credit") + "\",\"properties\":[{\"key\":\"Function\",\"value\":\"Classification\"}]}")));
		String id = created.get("uuid").asText();
		// A freshly created project reports UNINITIALIZED.
		assertEquals("UNINITIALIZED", created.get("state").asText());

		JsonNode project = read(id);
		assertEquals("Classification", project.get("modelFunction").asText());
		assertEquals("1.0", project.get("versions").get(0).get("id").asText());
		assertEquals("Classification", property(project, "Function").asText());
		assertTrue(names(json(call(get("/rest/projects").servletPath("/rest"))).get("items")).contains("Churn"));

		((ObjectNode) project).put("description", "churn scores");
		// The read JSON is edited in place and sent back whole, so the PUT carries every field the
		// read returned. If no ClassTargetVar property exists, the loop changes nothing and the
		// later assertion on bad fails.
		for (JsonNode property : project.get("properties"))
			if ("ClassTargetVar".equals(property.get("key").asText()))
				((ObjectNode) property).put("value", "bad");
		assertEquals("churn scores", json(call(body(put("/rest/projects/" + id), project.toString()))).get("description").asText());
		// Variable names are sent in lower case, and the later read expects them stored in upper
		// case: age becomes AGE and p_bad becomes P_BAD.
		call(body(put("/rest/projects/" + id + "/inputVar"), "[{\"name\":\"age\",\"type\":\"Numeric\",\"length\":\"8\"}]"));
		call(body(put("/rest/projects/" + id + "/outputVar"), "[{\"name\":\"p_bad\",\"type\":\"Numeric\",\"length\":\"8\"}]"));
		call(body(put("/rest/projects/" + id + "/metadataLock"), "{\"locked\":true}"));
		// Posting two user properties answers with a count of 2. Deleting team by key then leaves
		// only owner, which the read checks as a single entry.
		JsonNode props = json(call(body(post("/rest/projects/" + id + "/userProperties"),
				"[{\"key\":\"owner\",\"value\":\"ann\"},{\"key\":\"team\",\"value\":\"risk\"}]")));
		assertEquals(2, props.get("count").asInt());
		call(body(post("/rest/projects/" + id + "/userProperties/delete"), "[\"team\"]"));

		project = read(id);
		assertEquals("churn scores", project.get("description").asText());
		assertEquals("bad", property(project, "ClassTargetVar").asText());
		assertEquals("AGE", project.get("projectInputVars").get(0).get("name").asText());
		assertEquals("P_BAD", project.get("projectOutputVars").get(0).get("name").asText());
		assertTrue(project.get("isLocked").asBoolean());
		assertEquals(1, project.get("userProperties").size());
		assertEquals("ann", project.get("userProperties").get(0).get("value").asText());

		// The deletion is checked by name, so the assertion after it holds only while no other
		// listed project is called Churn.
		call(delete("/rest/projects/" + id).servletPath("/rest"));
		assertFalse(names(json(call(get("/rest/projects").servletPath("/rest"))).get("items")).contains("Churn"));
	}

	@Test
	public void newerApiCreatesListsAndDescribesProjects() throws Exception {
		String parent = folder("Marketing");
		// The newer create takes function, revision and parentId, and answers with id rather than
		// uuid.
		String id = json(call(newer(post("/rest/projects")).contentType(MediaType.APPLICATION_JSON)
				.content("{\"name\":\"Upsell\",\"function\":\"classification\",\"revision\":\"1.0\",\"parentId\":\"" + parent + "\"}")))
				.get("id").asText();
		// Creates a second project from query parameters, and the answer body is used directly as
		// its id. The body's groups are split by ||||: the scoreXML check below finds tenure as
		// input and p_stay as output.
		String other = call(newer(put("/rest/projects/project")).param("parentId", parent).param("name", "Retention")
				.param("function", "Prediction").content("NAME=tenure,TYPE=N||||NAME=p_stay,TYPE=N"));
		// Properties of type user end up in userProperties, and those of type system in the
		// properties list, as the later older-form read shows.
		call(newer(put("/rest/projects/properties")).param("projectId", id).param("type", "user").param("region", "north"));
		call(newer(put("/rest/projects/properties")).param("projectId", id).param("type", "system")
				.param("ClassTargetEvent", "1").param("TrainDS", "CREDIT.TRAIN"));

		// The newer listing names its array projects, where the older one uses items.
		List<String> listed = names(json(call(newer(get("/rest/projects")))).get("projects"));
		assertTrue(listed.contains("Upsell") && listed.contains("Retention"));
		assertEquals("classification", json(call(newer(get("/rest/projects/" + id)))).get("function").asText());
		JsonNode score = json(call(newer(get("/rest/projects/" + other + "/scoreXML"))));
		assertEquals("TENURE", score.get("3Input").get("inputVar").get(0).get("name").asText());
		assertEquals("P_STAY", score.get("4Output").get("outputVar").get(0).get("name").asText());
		// The resource URL ends with the project name, its version label and Resources.
		assertTrue(call(newer(get("/rest/projects/resource/url")).param("objectId", id)).endsWith("/Upsell/1.0/Resources"));
		JsonNode project = read(id);
		assertEquals("north", project.get("userProperties").get(0).get("value").asText());
		assertEquals("classification", property(project, "Function").asText());
		assertEquals("1", property(project, "ClassTargetEvent").asText());
		assertEquals("CREDIT.TRAIN", property(project, "TrainDS").asText());
		// The newer single read returns userProperties as an object keyed by name. The older read
		// returns an array of key/value entries.
		assertEquals("north", json(call(newer(get("/rest/projects/" + id)))).get("userProperties").get("region").asText());
		// A variable sent without a length reads back with an empty length string.
		assertEquals("", score.get("4Output").get("outputVar").get(0).get("type").get("length").asText());
		// Creates a project with no variable body. Nothing is asserted beyond the call completing.
		call(newer(put("/rest/projects/project")).param("parentId", parent).param("name", "Empty").param("function", "Prediction"));
	}

	@Test
	public void anUpdateForAnotherProjectIsRefused() throws Exception {
		// Here modelFunction is given directly instead of through a Function property.
		String id = json(call(body(post("/rest/projects"), "{\"name\":\"Fraud\",\"modelFunction\":\"Classification\",\"parentFolderId\":\""
				+ folder("Ops") + "\"}"))).get("uuid").asText();
		JsonNode project = read(id);
		((ObjectNode) project).put("uuid", "another");
		((ObjectNode) project).put("description", "changed");
		// The body's uuid no longer matches the path id, and a 5xx answer is expected. mvc.perform
		// is used so that status can be asserted.
		mvc.perform(body(put("/rest/projects/" + id), project.toString())).andExpect(status().is5xxServerError());
		// The description is still empty, so the refused update stored nothing.
		assertEquals("", read(id).get("description").asText());
	}

	@Test
	public void aBatchPropertyKeyWithTheBracketsReversedIsAFormatError() throws Exception {
		// A key whose "]" comes before its "[" is answered with the format error, not a server failure.
		JsonNode result = json(call(body(post("/rest/validateBatchProperties"), "{\"properties\":\"owner=ann\\na]b[c=1\"}")));
		// The Java text \\n becomes a JSON newline escape, so the properties string holds two
		// lines. The error quotes only the second line, the one with reversed brackets.
		assertTrue(result.get("hasError").asBoolean());
		assertEquals("The model property a]b[c=1 is not valid.", result.get("error").asText());
	}
}
