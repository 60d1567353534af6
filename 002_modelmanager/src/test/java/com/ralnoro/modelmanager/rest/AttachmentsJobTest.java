/*
 * Exercises the attachments REST path end to end, using the context, MockMvc and helpers inherited
 * from RestJobTestSupport. It creates a folder and a project through REST and uploads files into
 * the version's Documents and Resources folders and into the parent folder. It then lists, views
 * and deletes those files. Viewing goes straight through ViewMMAttachmentServlet on the same
 * servlet context, checking the body and the Content-Disposition header for both an ASCII name and
 * a non-ASCII one.
 */
package com.ralnoro.modelmanager.rest;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;
import com.ralnoro.modelmanager.client.MMFolderServiceInterface;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.servlet.ViewMMAttachmentServlet;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;

public class AttachmentsJobTest extends RestJobTestSupport {
	/**
	 * The path of project Scorecard, revision 1.0, created inside folder Credit.
	 */
	private static final String VERSION = "SBIP://ModelManagerDefaultRepo/MMRoot/Credit/Scorecard/1.0";

	private String project;
	private String versionId;

	/** A file uploaded into the folder through WebDAV (outside this API); the file's id. */
	private String upload(String folder, String name, String text) throws Exception {
		// Goes through the mmFolder bean directly, not through REST.
		return context.getBean("mmFolder", MMFolderServiceInterface.class)
				.addBinaryFile(folder, text.getBytes(StandardCharsets.UTF_8), name, true).getId();
	}

	/**
	 * Lists a version's attachments by project id together with both versionId and versionName,
	 * and returns only the items array.
	 */
	private JsonNode attachments() throws Exception {
		return json(call(get("/rest/projects/" + project + "/attachments").servletPath("/rest").param("versionId", versionId)
				.param("versionName", "1.0"))).get("items");
	}

	/**
	 * A new servlet on each call, initialised with the test's servlet context. mm_file carries an
	 * id returned by upload.
	 */
	private MockHttpServletResponse view(String file) throws Exception {
		ViewMMAttachmentServlet servlet = new ViewMMAttachmentServlet();
		servlet.init(new MockServletConfig(context.getServletContext()));
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/viewMMAttachment");
		request.addParameter("mm_file", file);
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);
		return response;
	}

	@Test
	public void listsViewsAndDeletesAttachments() throws Exception {
		String parent = json(call(post("/rest/folders").servletPath("/rest").contentType(MediaType.APPLICATION_JSON)
				.content("{\"name\":\"Credit\"}"))).get("id").asText();
		project = json(call(post("/rest/projects").servletPath("/rest").contentType(MediaType.APPLICATION_JSON)
				.content("{\"name\":\"Scorecard\",\"function\":\"classification\",\"revision\":\"1.0\",\"parentId\":\""
						+ parent + "\"}"))).get("id").asText();
		// The version's uuid is read from the repository by path, using the (Version) type suffix.
		versionId = context.getBean(MMRepositoryServiceInterface.class).getObjectByPath(VERSION + "(Version)").getUuid();
		String spec = upload(VERSION + "/Documents(Document)", "spec.txt", "the spec");
		// A name with a non-ASCII letter, used later to check the encoded header.
		String data = upload(VERSION + "/Resources(Resource)", "Übersicht.csv", "a,b");
		// Uploaded to the folder rather than the version, so its listing shows an empty version
		// and the folder as its location.
		upload("SBIP://ModelManagerDefaultRepo/MMRoot/Credit(MMFolder)", "policy.txt", "the policy");

		JsonNode items = attachments();
		// The order is Documents, then Resources, then the folder's own files.
		assertEquals("[spec.txt, Übersicht.csv, policy.txt]", items.findValuesAsText("name").toString());
		assertEquals("[1.0, 1.0, ]", items.findValuesAsText("version").toString());
		// Every upload is credited to the same user, mmuser.
		assertEquals("[mmuser, mmuser, mmuser]", items.findValuesAsText("creator").toString());
		assertEquals("//ModelManagerDefaultRepo/MMRoot/Credit/", items.get(2).get("location").asText());
		// mmDavId in the listing is the id that upload returned, which is also what view and
		// delete take.
		assertEquals(spec, items.get(0).get("mmDavId").asText());

		MockHttpServletResponse shown = view(spec);
		assertEquals("the spec", shown.getContentAsString());
		// An ASCII name goes in a plain quoted filename.
		assertEquals("inline; filename=\"spec.txt\"", shown.getHeader("Content-Disposition"));
		// a name that is not ASCII is sent encoded
		assertEquals("inline; filename*=UTF-8''%C3%9Cbersicht.csv", view(data).getHeader("Content-Disposition"));

		// Delete takes the DAV id as its path parameter and answers 204.
		mvc.perform(delete("/rest/attachments").servletPath("/rest").param("path", spec)).andExpect(status().isNoContent());
		assertEquals("[Übersicht.csv, policy.txt]", attachments().findValuesAsText("name").toString());
	}
}
