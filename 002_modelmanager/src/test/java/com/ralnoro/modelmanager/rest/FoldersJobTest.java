/*
 * Tests the folder tree in two request formats: the older handlers, reached through body with a
 * vendor DTO media type, and the newer ones, which take and answer application/json. The first
 * test builds Credit with Retail and a project inside it, checks child listings and summaries,
 * archives the tree to the workspace directory, restores it below another folder, then renames and
 * deletes. The other tests cover the newer create and list calls with the duplicate-name conflict,
 * and a workspace model import that fails because a folder already has its name.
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

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * J1: the folder tree. The older handlers take the transfer objects as JSON of a type that the newer
 * handlers (which take application/json) do not claim.
 */
public class FoldersJobTest extends RestJobTestSupport {
	/**
	 * body sends this as the content type; a request sent as application/json would be claimed by
	 * the newer handlers instead.
	 */
	static final MediaType DTO = MediaType.valueOf("application/vnd.modelmanager.dto+json");

	static MockHttpServletRequestBuilder body(MockHttpServletRequestBuilder request, String json) {
		return request.servletPath("/rest").contentType(DTO).content(json);
	}

	/**
	 * Without a parent id, the parentFolderId key is left out and the folder lands at the top
	 * level, as Credit's listing under /folders shows. The whole created folder is answered, so
	 * callers can read uuid and entityUrl.
	 */
	JsonNode folder(String name, String parentId) throws Exception {
		return json(call(body(post("/rest/folders"), "{\"name\":\"" + name + "\",\"description\":\"d\""
				+ (parentId == null ? "" : ",\"parentFolderId\":\"" + parentId + "\"") + "}")));
	}

	/**
	 * The path is appended to /rest and may carry a query string, e.g. ?showProjects=true.
	 */
	JsonNode items(String path) throws Exception {
		return json(call(get("/rest" + path).servletPath("/rest"))).get("items");
	}

	/**
	 * Collects the name of each item in list order.
	 */
	static List<String> names(JsonNode items) {
		List<String> names = new ArrayList<String>();
		for (JsonNode item : items)
			names.add(item.get("name").asText());
		return names;
	}

	@Test
	public void buildsBrowsesSummarizesArchivesRenamesAndDeletesAFolderTree() throws Exception {
		JsonNode credit = folder("Credit", null);
		String creditId = credit.get("uuid").asText();
		String retailId = folder("Retail", creditId).get("uuid").asText();
		// The older DTO names the function modelFunction and the parent parentFolderId.
		call(body(post("/rest/projects"), "{\"name\":\"Churn\",\"modelFunction\":\"Classification\",\"parentFolderId\":\""
				+ retailId + "\"}"));

		// Each level lists its own children only.
		assertTrue(names(items("/folders")).contains("Credit"));
		// Retail sits below Credit, so it is absent from the top-level listing.
		assertFalse(names(items("/folders")).contains("Retail"));
		assertEquals("Retail", items("/folders/" + creditId).get(0).get("name").asText());
		assertEquals(1, items("/folders/" + creditId).size());
		assertEquals(0, items("/folders/" + retailId).size());
		// Retail lists no children by default and shows the Churn project only when
		// showProjects=true is given.
		assertEquals("Churn", items("/folders/" + retailId + "?showProjects=true").get(0).get("name").asText());
		// The project's one version is counted once, however deep it lies.
		assertEquals(1, json(call(get("/rest/folders/" + creditId + "/summary").servletPath("/rest"))).get("trackCnt").asInt());

		// No workflow runs on the projects below the folder.
		assertEquals(0, json(call(get("/rest/folders/" + creditId + "/workflows").servletPath("/rest"))).get("count").asInt());

		// Archive to the workspace server, restore below another folder.
		assertEquals("true", call(body(post("/rest/modelManagement/archive"), "{\"descPath\":\"/\",\"filePath\":\""
				+ credit.get("entityUrl").asText() + "\",\"fileName\":\"credit.zip\"}")));
		assertTrue(new File(System.getProperty("mm.workspace.dir"), "credit.zip").length() > 0);
		JsonNode target = folder("Target", null);
		// Restoring reverses the roles: descPath is the target folder's entityUrl, and filePath
		// names the workspace directory that holds the zip.
		assertEquals("true", call(body(post("/rest/modelManagement/restore"), "{\"descPath\":\""
				+ target.get("entityUrl").asText() + "\",\"filePath\":\"/\",\"fileName\":\"credit.zip\"}")));
		new File("credit.zip").delete(); // the local copy that archive and restore leave in the working directory
		JsonNode restored = items("/folders/" + target.get("uuid").asText());
		// The restored copy keeps Credit at the top of the target and Retail below it.
		assertEquals("Credit", restored.get(0).get("name").asText());
		assertEquals("Retail", items("/folders/" + restored.get(0).get("uuid").asText()).get(0).get("name").asText());

		// PUT renames the folder and answers it with the new name.
		assertEquals("Retail Banking", json(call(body(put("/rest/folders/" + retailId), "{\"name\":\"Retail Banking\"}")))
				.get("name").asText());
		assertEquals("Retail Banking", items("/folders/" + creditId).get(0).get("name").asText());
		// Deleting Retail answers 204 and takes its project along, so Credit is empty and its
		// summary counts no version.
		mvc.perform(delete("/rest/folders/" + retailId).servletPath("/rest")).andExpect(status().isNoContent());
		assertEquals(0, items("/folders/" + creditId).size());
		assertEquals(0, json(call(get("/rest/folders/" + creditId + "/summary").servletPath("/rest"))).get("trackCnt").asInt());
	}

	@Test
	public void newerApiCreatesAndListsFoldersAndRefusesASecondFolderOfTheSameName() throws Exception {
		// The newer API answers the folder's id under "id", where the older one uses "uuid".
		JsonNode risk = json(call(post("/rest/folders").servletPath("/rest").contentType(MediaType.APPLICATION_JSON)
				.accept(MediaType.APPLICATION_JSON).content("{\"name\":\"Risk\",\"description\":\"risk models\"}")));
		String riskId = risk.get("id").asText();
		// POSTing to a folder's own URL creates a child folder inside it.
		call(post("/rest/folders/" + riskId).servletPath("/rest").contentType(MediaType.APPLICATION_JSON)
				.accept(MediaType.APPLICATION_JSON).content("{\"name\":\"Market\"}"));
		JsonNode listed = json(call(get("/rest/folders/" + riskId).servletPath("/rest").accept(MediaType.APPLICATION_JSON)));
		// The newer listing nests the children under "folders" instead of "items".
		assertEquals("Market", listed.get("folders").get(0).get("name").asText());

		// A second top-level Risk is refused with 409, and the frequency check shows that no
		// duplicate was stored.
		mvc.perform(body(post("/rest/folders"), "{\"name\":\"Risk\"}")).andExpect(status().isConflict());
		assertEquals(1, Collections.frequency(names(items("/folders")), "Risk"));
	}

	/** A workspace risk model whose name a folder already takes is reported, and its import leaves no thread waiting. */
	@Test
	public void aRiskModelWhoseNameIsTakenEndsItsImport() throws Exception {
		// Lays out a model directory named Scorecard holding score code in the workspace
		// directory.
		File model = new File(System.getProperty("mm.workspace.dir"), "Scorecard");
		model.mkdirs();
		Files.write(new File(model, "score.sas").toPath(), "p_bad = 0.3;".getBytes());
		String importsId = folder("Imports", null).get("uuid").asText();
		// A folder named Scorecard under Imports takes the name the import would need.
		folder("Scorecard", importsId);
		// The import answers exactly one entry in errorLogs.
		assertEquals(1, json(call(post("/rest/folders/" + importsId + "/models").servletPath("/rest")
				.param("modelPath", "/Scorecard"))).get("errorLogs").size());
		// Every live thread is checked, with its name as the failure message; the test fails if
		// any thread's class name ends with PostRegistrationThread.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			assertFalse(thread.getName(), thread.getClass().getName().endsWith("PostRegistrationThread"));
	}
}
