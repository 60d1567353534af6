/*
 * Tests project versions over REST. Each project() call makes a fresh folder and a Classification
 * project, which starts with version 1.0. The first test creates a version, copies variables into
 * it, attaches a format catalog, freezes it, checks its revision status and deletes it. It also
 * reads the repository directly through RemoteModelManagementImpl to see what was stored. The
 * second test checks how version numbers continue across the versions and revisions endpoints.
 */
package com.ralnoro.modelmanager.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.server.RemoteModelManagementImpl;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** J3: the versions of a project. */
public class ProjectVersionsJobTest extends RestJobTestSupport {
	/**
	 * The content type that body() puts on every request body it builds.
	 */
	static final MediaType DTO = MediaType.valueOf("application/vnd.modelmanager.dto+json");
	/**
	 * The Accept type used when listing versions in versionNames.
	 */
	static final MediaType VERSIONS = MediaType.valueOf("application/vnd.sas.modelmanager.project.version+json");

	@Autowired
	private RemoteModelManagementImpl remoteModelManagement;

	/**
	 * Sets the /rest servlet path and the DTO content type on the given request.
	 */
	static MockHttpServletRequestBuilder body(MockHttpServletRequestBuilder request, String json) {
		return request.servletPath("/rest").contentType(DTO).content(json);
	}

	/**
	 * Answers the created project's JSON: its uuid goes into URLs, and its id is the objectSK in
	 * version bodies.
	 */
	JsonNode project(String name) throws Exception {
		String folder = json(call(body(post("/rest/folders"), "{\"name\":\"" + name + " models\"}"))).get("uuid").asText();
		return json(call(body(post("/rest/projects"), "{\"name\":\"" + name + "\",\"modelFunction\":\"Classification\",\"parentFolderId\":\""
				+ folder + "\"}")));
	}

	List<String> versionNames(String projectId) throws Exception {
		List<String> names = new ArrayList<String>();
		for (JsonNode v : json(call(get("/rest/projects/" + projectId + "/versions").servletPath("/rest").accept(VERSIONS))).get("items"))
			names.add(v.get("name").asText());
		return names;
	}

	JsonNode version(String projectId, String versionId) throws Exception {
		return json(call(get("/rest/projects/" + projectId + "/versions/" + versionId).servletPath("/rest")));
	}

	@Test
	public void createsReadsFreezesAndDeletesVersions() throws Exception {
		JsonNode project = project("Churn");
		String pid = project.get("uuid").asText();
		assertEquals("[1.0]", versionNames(pid).toString());
		// Declares the variable as age; the version copy later reads it back as AGE.
		call(body(put("/rest/projects/" + pid + "/inputVar"), "[{\"name\":\"age\",\"type\":\"Numeric\",\"length\":\"8\"}]"));

		JsonNode created = json(call(body(post("/rest/projects/" + pid + "/versions"), "{\"name\":\"2.0\",\"description\":\"second\"}")));
		String vid = created.get("uuid").asText();
		assertEquals("second", version(pid, vid).get("description").asText());
		// After copyVar, the version stored in the repository holds the project's input variable,
		// checked without going through REST.
		call(post("/rest/projects/" + pid + "/versions/" + vid + "/copyVar").servletPath("/rest"));
		VersionInterface stored = (VersionInterface) remoteModelManagement.getRepository().getObject(vid);
		assertEquals("AGE", stored.getInputVars()[0].getName());

		// A format catalog on the workspace server goes to the version's resources.
		File workspace = Files.createDirectories(new File(System.getProperty("mm.workspace.dir")).toPath()).toFile();
		Files.write(new File(workspace, "formats.sas7bcat").toPath(), new byte[] { 1, 2, 3 });
		JsonNode attached = json(call(body(post("/rest/projects/" + pid + "/versions/" + vid + "/formatFile"),
				"{\"filePath\":\"/\",\"fileName\":\"formats.sas7bcat\"}")));
		assertEquals("formats.sas7bcat", attached.get("name").asText());
		assertTrue(version(pid, vid).get("hasUserDefinedFormat").asBoolean());

		// Setting finalized to true freezes the version, which then reports isFrozen, versionState
		// FROZEN and the new description.
		call(body(put("/rest/projects/" + pid + "/versions/" + vid), "{\"id\":\"2.0\",\"objectType\":\"MM_PROJECT\",\"objectSK\":\""
				+ project.get("id").asText() + "\",\"versionSk\":\"" + created.get("id").asText()
				+ "\",\"description\":\"frozen\",\"finalized\":true}"));
		JsonNode frozen = version(pid, vid);
		assertTrue(frozen.get("isFrozen").asBoolean());
		assertEquals("FROZEN", frozen.get("versionState").asText());
		assertEquals("frozen", frozen.get("description").asText());
		// The frozen version reports revision status 3, while the new revision in the next test
		// reports 1.
		assertEquals("3", call(get("/rest/projects/revisions/status").param("versionId", vid).servletPath("/rest")
				.accept(MediaType.APPLICATION_JSON)));

		// After the delete, only the initial 1.0 version is left.
		call(delete("/rest/projects/" + pid + "/versions/" + vid).servletPath("/rest"));
		assertEquals("[1.0]", versionNames(pid).toString());
	}

	@Test
	public void newVersionsTakeTheNextNumberAndTheNewerApiListsThem() throws Exception {
		JsonNode project = project("Fraud");
		String pid = project.get("uuid").asText();
		// Creates an interim version with the explicit number 1.5 through the versions/new
		// endpoint.
		call(body(put("/rest/projects/" + pid + "/versions/new"), "{\"id\":\"1.5\",\"objectType\":\"MM_PROJECT\",\"objectSK\":\""
				+ project.get("id").asText() + "\",\"description\":\"interim\",\"finalized\":false}"));
		// The answer is the new revision's id; with 1.0 and 1.5 present, it is numbered 2.0.
		String vid = call(post("/rest/projects/revisions").param("ProjectId", pid).param("Description", "next").servletPath("/rest")
				.accept(MediaType.APPLICATION_JSON));
		assertEquals("[1.0, 1.5, 2.0]", versionNames(pid).toString());
		JsonNode revisions = json(call(get("/rest/projects/" + pid + "/revisions").servletPath("/rest").accept(MediaType.APPLICATION_JSON)));
		// The newer API lists the same three versions under the key reversions.
		assertEquals(3, revisions.get("reversions").size());
		assertEquals("next", json(call(get("/rest/projects/" + pid + "/revisions/" + vid).servletPath("/rest")
				.accept(MediaType.APPLICATION_JSON))).get("description").asText());
		assertEquals("1", call(get("/rest/projects/revisions/status").param("versionId", vid).servletPath("/rest")
				.accept(MediaType.APPLICATION_JSON)));
	}
}
