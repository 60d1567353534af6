/*
 * Drives a project's champion and challenger endpoints through MockMvc and checks each model's
 * role after every change. Before each test a fresh folder and project are created, and the uuid
 * of the project's first version is read from its version list. The tests then register models
 * into that version with model, set roles by posting to the champion and challenger resources, and
 * read the roles back one model at a time with roles. Every request passes through rest or body,
 * so it carries the /rest servlet path, and body also adds a JSON content type.
 */
package com.ralnoro.modelmanager.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Before;
import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * J5: a user makes one model of a project its champion and others its challengers, reads the
 * champion information and the list, promotes a challenger, and unsets them all.
 */
public class ChampionChallengerJobTest extends RestJobTestSupport {
	/**
	 * Counts the projects created by this class so each folder gets its own name, e.g. Champions1
	 * and then Champions2; it is static because JUnit builds a new instance for every test.
	 */
	private static int projects;

	private String projectId;
	/**
	 * The uuid of the project's first version, the 1.0 revision created with it; model registers
	 * every model of a test here.
	 */
	private String versionId;

	@Before
	public void createProject() throws Exception {
		// The pre-increment runs before the name is built, so the first test's folder is
		// Champions1.
		String folder = json(call(body(post("/rest/folders"), "{\"name\":\"Champions" + ++projects + "\"}"))).get("id").asText();
		projectId = json(call(body(post("/rest/projects"), "{\"name\":\"Churn\",\"function\":\"classification\","
				+ "\"revision\":\"1.0\",\"parentId\":\"" + folder + "\"}"))).get("id").asText();
		// The new project's version is the first item, and its uuid sits under
		// customAttributes.mmVersion rather than at the item's top level.
		versionId = json(call(rest(get("/rest/projects/" + projectId + "/versions")))).get("items").get(0)
				.get("customAttributes").get("mmVersion").get("uuid").asText();
	}

	@Test
	public void setPromoteAndUnsetChampionAndChallengers() throws Exception {
		String tree = model(versionId, "Tree");
		String forest = model(versionId, "Forest");
		String logit = model(versionId, "Logit");
		// With clearChallengers false, existing challengers stay. The champion is set before any
		// challenger because, as the second test shows, a challenger request on a project without
		// a champion is answered with 500.
		call(body(post("/rest/projects/" + projectId + "/champion"), "{\"id\":\"" + tree + "\",\"clearChallengers\":false}"));
		call(body(post("/rest/projects/" + projectId + "/challenger"),
				"{\"modelIdsToSet\":[\"" + forest + "\",\"" + logit + "\"],\"modelIdsToUnset\":[]}"));
		// roles joins the roles in argument order, so this reads Tree, Forest, Logit.
		assertEquals("CHAMPION CHALLENGER CHALLENGER", roles(tree, forest, logit));
		JsonNode list = json(call(rest(get("/rest/projects/" + projectId + "/championChallengerModels")))).get("items");
		assertEquals(3, list.size());
		// The list spells the role "Champion", while a model read on its own reports CHAMPION.
		assertEquals("Tree Champion", list.get(0).get("modelName").asText() + " " + list.get(0).get("role").asText());
		JsonNode info = json(call(rest(get("/rest/projects/" + projectId + "/projectChampionModelInfo"))));
		assertEquals("Tree", info.get("modelDTO").get("name").asText());
		// versionDTO is the version that holds the champion, here the 1.0 version made with the
		// project.
		assertEquals("1.0", info.get("versionDTO").get("name").asText());

		// A promoted challenger leaves the challengers; the old champion becomes a plain model.
		call(body(post("/rest/projects/" + projectId + "/champion"), "{\"id\":\"" + forest + "\",\"clearChallengers\":false}"));
		// Logit stays a challenger, so promoting one challenger leaves the others in place.
		assertEquals("PLAIN CHAMPION CHALLENGER", roles(tree, forest, logit));
		// A single DELETE on the champion resource unsets the champion and every challenger.
		call(rest(delete("/rest/projects/" + projectId + "/champion")));
		assertEquals("PLAIN PLAIN PLAIN", roles(tree, forest, logit));
		// modelDTO must be present and hold JSON null; if the key were missing, get would answer
		// Java null and isNull would throw.
		assertTrue(json(call(rest(get("/rest/projects/" + projectId + "/projectChampionModelInfo")))).get("modelDTO").isNull());
	}

	@Test
	public void challengersNeedAChampionAndADeletedChallengerLeavesTheProject() throws Exception {
		String tree = model(versionId, "Tree");
		String forest = model(versionId, "Forest");
		// The raw status is read through mvc.perform, and the role check after it shows that the
		// refused request set nothing.
		assertEquals(500, mvc.perform(body(post("/rest/projects/" + projectId + "/challenger"),
				"{\"modelIdsToSet\":[\"" + forest + "\"],\"modelIdsToUnset\":[]}")).andReturn().getResponse().getStatus());
		assertEquals("PLAIN", roles(forest));

		call(body(post("/rest/projects/" + projectId + "/champion"), "{\"id\":\"" + tree + "\",\"clearChallengers\":false}"));
		call(body(post("/rest/projects/" + projectId + "/challenger"), "{\"modelIdsToSet\":[\"" + forest + "\"],\"modelIdsToUnset\":[]}"));
		// Deleting the challenger model also removes its uuid from the project's
		// challengerModelsUuid, which leaves that list empty.
		call(rest(delete("/rest/models/" + forest)));
		assertEquals(0, json(call(rest(get("/rest/projects/" + projectId + "/projectChampionModelInfo")))).get("projectDTO")
				.get("challengerModelsUuid").size());
	}

	@Test
	public void aChampionInAnotherVersionMakesItTheDefaultVersion() throws Exception {
		model(versionId, "Tree");
		// A version created through the project answers its uuid at the top level of the response.
		String second = json(call(body(post("/rest/projects/" + projectId + "/versions"), "{\"name\":\"2.0\",\"description\":\"\"}")))
				.get("uuid").asText();
		String later = model(second, "Boosted");
		// The champion lives in version 2.0, while Tree in version 1.0 keeps no role.
		call(body(post("/rest/projects/" + projectId + "/champion"), "{\"id\":\"" + later + "\",\"clearChallengers\":false}"));
		JsonNode info = json(call(rest(get("/rest/projects/" + projectId + "/projectChampionModelInfo"))));
		assertEquals("Boosted", info.get("modelDTO").get("name").asText());
		assertEquals("2.0", info.get("versionDTO").get("name").asText());
		// Setting a champion in another version also moves the project's defaultVersion to that
		// version.
		assertEquals("2.0", info.get("projectDTO").get("defaultVersion").asText());
	}

	/** Registers a classification model from its score code in the version; answers its id. */
	private String model(String version, String name) throws Exception {
		call(rest(fileUpload("/rest/models/local")
				.file(new MockMultipartFile("score.sas", "score.sas", "text/plain", "p_bad = 0.3;".getBytes()))
				.param("templateName", "ClassificationModel").param("parentId", version).param("name", name).param("desc", "")));
		for (JsonNode model : json(call(rest(get("/rest/projects/" + projectId + "/models")))).get("items"))
			if (model.get("name").asText().equals(name))
				return model.get("uuid").asText();
		throw new AssertionError("No model " + name);
	}

	/**
	 * Each model is fetched on its own. A space goes only before the second and later roles, so
	 * three ids give "A B C" and no ids give an empty string.
	 */
	private String roles(String... modelIds) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (String id : modelIds)
			sb.append(sb.length() > 0 ? " " : "").append(json(call(rest(get("/rest/models/" + id)))).get("role").asText());
		return sb.toString();
	}

	/**
	 * MockMvc needs the servlet path to be a prefix of the URI; the rest of the URI becomes the
	 * path info that the handlers map.
	 */
	private static MockHttpServletRequestBuilder rest(MockHttpServletRequestBuilder request) {
		return request.servletPath("/rest");
	}

	/**
	 * Wraps rest, so a JSON body request also gets the /rest servlet path.
	 */
	private static MockHttpServletRequestBuilder body(MockHttpServletRequestBuilder request, String json) {
		return rest(request).contentType(MediaType.APPLICATION_JSON).content(json);
	}
}
