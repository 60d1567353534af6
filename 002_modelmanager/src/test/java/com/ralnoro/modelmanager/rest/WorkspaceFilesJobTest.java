/*
 * Exercises the workspace and file endpoints of the REST API through the inherited mvc, call and
 * json helpers. One test creates nested workspace directories, lists and deletes them, and checks
 * that a missing path answers 500. The other adds a text file to a project version's resources
 * through the folder service bean. It then reads that file by name and by id, replaces its text
 * and reads both stored versions. Within each test, every step depends on the state the earlier
 * steps leave behind.
 */
package com.ralnoro.modelmanager.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.ralnoro.modelmanager.client.MMFolderServiceInterface;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;

import org.junit.Test;
import org.springframework.http.MediaType;

public class WorkspaceFilesJobTest extends RestJobTestSupport {

	/**
	 * Lists path and returns the fileName values as a bracketed string, so tests compare plain
	 * text. For example, /data gives [in] once in exists, and [] when it is empty.
	 */
	private String files(String path) throws Exception {
		return json(call(get("/rest/workspaceFiles").servletPath("/rest").param("path", path))).get("files")
				.findValuesAsText("fileName").toString();
	}

	@Test
	public void makesListsAndDeletesWorkspaceDirectories() throws Exception {
		// The workspace uses / as its separator, which the literal paths below rely on.
		assertEquals("/", json(call(get("/rest/workspaceInfo").servletPath("/rest"))).get("separator").asText());
		assertTrue(json(call(get("/rest/fileEncodings").servletPath("/rest"))).get("items").toString().contains("\"UTF-8\""));
		// Creating data under / returns its full path /data, which is the parentPath of the next
		// call.
		assertEquals("/data", json(call(post("/rest/workspaceFiles").servletPath("/rest").param("parentPath", "/")
				.param("directoryName", "data"))).get("fullPath").asText());
		call(post("/rest/workspaceFiles").servletPath("/rest").param("parentPath", "/data").param("directoryName", "in"));
		assertTrue(files("/").contains("data"));
		assertEquals("[in]", files("/data"));
		// Deletion answers 204 with no body; it goes through mvc so that exact status can be
		// checked.
		mvc.perform(delete("/rest/workspaceFiles").servletPath("/rest").param("path", "/data/in"))
				.andExpect(status().isNoContent());
		assertEquals("[]", files("/data"));
		// Listing a path that does not exist answers 500, not 404.
		mvc.perform(get("/rest/workspaceFiles").servletPath("/rest").param("path", "/missing"))
				.andExpect(status().isInternalServerError());
	}

	@Test
	public void editsAContentFileAndReadsItsVersions() throws Exception {
		// The Credit folder and the Scorecard project at revision 1.0 produce the repository path
		// that resources names below.
		String folder = json(call(post("/rest/folders").servletPath("/rest").contentType(MediaType.APPLICATION_JSON)
				.content("{\"name\":\"Credit\"}"))).get("id").asText();
		call(post("/rest/projects").servletPath("/rest").contentType(MediaType.APPLICATION_JSON)
				.content("{\"name\":\"Scorecard\",\"function\":\"classification\",\"revision\":\"1.0\",\"parentId\":\""
						+ folder + "\"}"));
		// a file uploaded into the version's resources (through WebDAV, outside this API)
		String resources = "SBIP://ModelManagerDefaultRepo/MMRoot/Credit/Scorecard/1.0/Resources(Resource)";
		// Adds the text with overwrite true, passing a repository path as the parent id. The
		// returned id is what the later calls pass as their path parameter.
		String file = context.getBean("mmFolder", MMFolderServiceInterface.class)
				.addTextFile(resources, "data prep; run;", "prep.sas", true).getId();
		String resourcesId = context.getBean(MMRepositoryServiceInterface.class).getObjectByPath(resources).getUuid();

		// Reading by file name and parent id returns the stored text followed by the platform line
		// separator, whereas path/text below returns it without one.
		mvc.perform(get("/rest/files/prep.sas/content").servletPath("/rest").param("parentId", resourcesId))
				.andExpect(content().string("data prep; run;" + System.lineSeparator()));
		// An unknown file name under the same parent answers 500.
		mvc.perform(get("/rest/files/none.sas/content").servletPath("/rest").param("parentId", resourcesId))
				.andExpect(status().isInternalServerError());
		// Replacing the text creates a second version. The versions endpoint then lists "1" and
		// "2", and version 1 still returns the text added by addTextFile.
		call(put("/rest/files/content").servletPath("/rest").param("path", file).contentType(MediaType.TEXT_PLAIN)
				.content("data prep2; run;"));
		assertEquals("data prep2; run;", call(get("/rest/files/path/text").servletPath("/rest").param("path", file)));
		assertEquals("[\"1\",\"2\"]", call(get("/rest/files/versions").servletPath("/rest").param("path", file)));
		assertEquals("data prep; run;", call(get("/rest/files/text").servletPath("/rest").param("path", file)
				.param("version", "1")));
	}
}
