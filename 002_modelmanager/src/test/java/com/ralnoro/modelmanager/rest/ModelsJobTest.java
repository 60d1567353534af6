/*
 * Walks the model endpoints end to end, against a fresh folder, project and version created before
 * each test. register uploads score code, optionally with variable files, into the current
 * versionId and answers the uuid of the first listed model; models lists the project's models.
 * rest and body give each request the /rest servlet path, and body also adds a JSON content type.
 * The tests cover registration and duplicates, reads and updates through the template's
 * properties, copy and refused move, files and score code, user properties with their history,
 * model versions, import from a published mining result, and reimport after export.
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
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMultipartHttpServletRequestBuilder;

/**
 * J4: a user registers a model from its files in a project version, then lists, reads, updates,
 * copies and deletes it, works with its files and score code, its user properties and their history,
 * and its versions.
 */
public class ModelsJobTest extends RestJobTestSupport {
	/**
	 * Describes one numeric variable, AGE, of length 8; replacing AGE gives the output and target
	 * variants.
	 */
	private static final String INPUTVAR = "<TABLE><VARIABLE><NAME>AGE</NAME><TYPE>N</TYPE><LENGTH>8</LENGTH></VARIABLE></TABLE>";
	/**
	 * Counts the projects made by this class; it names each folder, e.g. Models1, and is used to
	 * build the repository and workspace paths the tests expect.
	 */
	private static int projects;

	private String projectId;
	/**
	 * Where register places models; aRefusedMoveChangesNothing points it at a second version
	 * partway through.
	 */
	private String versionId;

	@Before
	public void createProject() throws Exception {
		// The pre-increment makes the first folder Models1.
		String folder = json(call(body(post("/rest/folders"), "{\"name\":\"Models" + ++projects + "\"}"))).get("id").asText();
		projectId = json(call(body(post("/rest/projects"), "{\"name\":\"Churn\",\"function\":\"classification\","
				+ "\"revision\":\"1.0\",\"parentId\":\"" + folder + "\"}"))).get("id").asText();
		versionId = json(call(rest(get("/rest/projects/" + projectId + "/versions")))).get("items").get(0)
				.get("customAttributes").get("mmVersion").get("uuid").asText();
	}

	@Test
	public void registerListReadUpdateCopyAndDeleteAModel() throws Exception {
		// A first registration of score code with an input variable file answers "success".
		assertEquals("success", call(rest(fileUpload("/rest/models/local")
				.file(new MockMultipartFile("score.sas", "score.sas", "text/plain", "p_bad = 0.3;".getBytes()))
				.file(new MockMultipartFile("inputvar.xml", "inputvar.xml", "text/xml", INPUTVAR.getBytes()))
				.param("templateName", "ClassificationModel").param("parentId", versionId).param("name", "Tree")
				.param("desc", "A tree"))));
		// A second Tree in the same version is answered with a body starting "Exception Model
		// Exist".
		assertTrue(call(rest(fileUpload("/rest/models/local")
				.file(new MockMultipartFile("score.sas", "score.sas", "text/plain", "p_bad = 0.3;".getBytes()))
				.param("templateName", "ClassificationModel").param("parentId", versionId).param("name", "Tree")
				.param("desc", "Again"))).startsWith("Exception Model Exist"));
		JsonNode listed = models().get(0);
		assertEquals("Tree", listed.get("name").asText());
		String modelId = listed.get("uuid").asText();
		// The same model is found by listing its version folder and by a name query.
		assertEquals(modelId, json(call(rest(get("/rest/folders/" + versionId + "/models")))).get("items").get(0).get("uuid").asText());
		assertEquals(modelId, json(call(body(post("/rest/models/query"), "{\"name\":\"Tree\"}"))).get("items").get(0).get("uuid").asText());

		JsonNode model = json(call(rest(get("/rest/models/" + modelId))));
		assertEquals("ClassificationModel", model.get("templateName").asText());
		assertEquals("PLAIN", model.get("role").asText());
		// The two uploaded files, score.sas and inputvar.xml, are the model's content items.
		assertEquals(2, model.get("modelContentItems").size());
		// The input variables are parsed from inputvar.xml.
		assertEquals("AGE", model.get("modelInput").get(0).get("name").asText());
		// The model's template describes its properties: the client sends the model back as read.
		((ObjectNode) model).put("description", "Pruned tree").put("algorithm", "Decision tree");
		// The whole model as read is sent back with the changed fields, and algorithm is kept as a
		// template property.
		JsonNode updated = json(call(body(put("/rest/models/" + modelId), model.toString())));
		assertEquals("Pruned tree", updated.get("description").asText());
		assertEquals("Decision tree", json(call(rest(get("/rest/models/" + modelId)))).get("algorithm").asText());
		// With JSON accepted, the project's model list comes under "models" rather than "items".
		assertEquals("Decision tree", json(call(rest(get("/rest/projects/" + projectId + "/models")).accept(MediaType.APPLICATION_JSON)))
				.get("models").get(0).get("algorithm").asText());

		// isMove false copies the model under the name Tree2 into the same version and leaves the
		// original in place.
		JsonNode copy = json(call(body(post("/rest/models/" + modelId + "/copy"),
				"{\"destId\":\"" + versionId + "\",\"name\":\"Tree2\",\"isMove\":false}")));
		assertEquals("Decision tree", copy.get("algorithm").asText());
		// The id is the copy's SBIP path, e.g. .../MMRoot/Models1/Churn/1.0/Models/Tree2( for the
		// first project; startsWith leaves the part after the parenthesis open.
		assertTrue(copy.get("id").asText().startsWith("SBIP://ModelManagerDefaultRepo/MMRoot/Models" + projects + "/Churn/1.0/Models/Tree2("));
		// A model is also found by its path.
		call(rest(put("/rest/models/mappings")).param("path", copy.get("smmPath").asText()).param("AGE", "AGE"));
		assertEquals("AGE=AGE", call(rest(get("/rest/models/mappings")).param("path", copy.get("smmPath").asText())));
		assertEquals(2, models().size());
		// After the original is deleted, only the copy is listed and the original's exists check
		// answers "false".
		call(rest(delete("/rest/models/" + modelId)));
		assertEquals("Tree2", models().get(0).get("name").asText());
		assertEquals(1, models().size());
		assertEquals("false", call(rest(get("/rest/models/" + modelId + "/exists"))));
	}

	@Test
	public void aModelImportedFromItsMiningResultHasItsVariablesAndTarget() throws Exception {
		// Registers with input, output and target variable files; the output and target files are
		// INPUTVAR with AGE replaced.
		String modelId = register("Published", new MockMultipartFile("inputvar.xml", "inputvar.xml", "text/xml", INPUTVAR.getBytes()),
				new MockMultipartFile("outputvar.xml", "outputvar.xml", "text/xml", INPUTVAR.replace("AGE", "P_BAD").getBytes()),
				new MockMultipartFile("targetvar.xml", "targetvar.xml", "text/xml", INPUTVAR.replace("AGE", "BAD").getBytes()));
		// The publish target is the scheduling server's folder path, written as an SBIP path of
		// type Folder on METASERVER.
		String home = "SBIP://METASERVER" + json(call(rest(get("/rest/schedulingServers")))).get("path").asText() + "(Folder)";
		// Publishing takes that folder path as plain text and answers the id of the mining result
		// it created.
		String result = json(call(rest(post("/rest/models/" + modelId + "/publish")).contentType(MediaType.TEXT_PLAIN)
				.content(home))).get("id").asText();
		// Imports a model from the mining result's SBIP path into the version under the new name
		// Imported.
		assertEquals("success", call(body(post("/rest/models"), "{\"versionID\":\"" + versionId + "\",\"metadataSBIPPath\":\""
				+ result + "\",\"newModelName\":\"Imported\"}")));
		// The imported model is found by name and then read in full.
		JsonNode imported = json(call(rest(get("/rest/models/" + json(call(body(post("/rest/models/query"), "{\"name\":\"Imported\"}")))
				.get("items").get(0).get("uuid").asText()))));
		assertEquals("AGE", imported.get("modelInput").get(0).get("name").asText());
		assertEquals("P_BAD", imported.get("modelOutput").get(0).get("name").asText());
		// The target variable comes back as plain text, not as a list.
		assertEquals("BAD", imported.get("targetVariable").asText());
	}

	/** A move refused for a name taken in the target version leaves the model where it was, under its own name. */
	@Test
	public void aRefusedMoveChangesNothing() throws Exception {
		String modelId = register("Moved");
		String first = versionId;
		// Creates version 2.0 and points versionId at it, so the next register goes there; first
		// keeps the original version.
		versionId = json(call(body(post("/rest/projects/" + projectId + "/versions"), "{\"name\":\"2.0\",\"description\":\"\"}")))
				.get("uuid").asText();
		register("Taken");
		// Moving the model into 2.0 under the taken name Taken is answered with 409.
		assertEquals(409, mvc.perform(body(post("/rest/models/" + modelId + "/copy"), "{\"destId\":\"" + versionId
				+ "\",\"name\":\"Taken\",\"isMove\":true}")).andReturn().getResponse().getStatus());
		JsonNode model = json(call(rest(get("/rest/models/" + modelId))));
		assertEquals("Moved", model.get("name").asText());
		// The model stays first in the original version's folder, still named Moved.
		assertEquals(modelId, json(call(rest(get("/rest/folders/" + first + "/models")))).get("items").get(0).get("uuid").asText());
	}

	@Test
	public void filesAndScoreCodeOfAModel() throws Exception {
		String modelId = register("Files");
		// The score code is the text of score.sas, as uploaded.
		assertEquals("p_bad = 0.3;", call(rest(get("/rest/models/" + modelId + "/scoreCode"))));
		// Replaces score.sas with raw bytes.
		call(rest(put("/rest/models/" + modelId + "/contents/score.sas")).contentType(MediaType.APPLICATION_OCTET_STREAM)
				.content("p_bad = 0.4;".getBytes()));
		// /code with the SAS source media type answers the new text.
		assertEquals("p_bad = 0.4;", call(rest(get("/rest/models/" + modelId + "/code")).accept("text/vnd.sas.source.sas")));
		// One rewrite of the code leaves two listed code versions.
		assertEquals("[\"1\",\"2\"]", call(rest(get("/rest/models/" + modelId + "/sasCodeVersions"))));
		// Files of the template come as parts named after them; other files by name.
		call(rest(fileUpload("/rest/models/" + modelId + "/contents")
				.file(new MockMultipartFile("outputvar.xml", "outputvar.xml", "text/xml", "<Variables/>".getBytes()))));
		// A file outside the template comes in a part named "file", with its name given by
		// modelFileName.
		call(rest(fileUpload("/rest/models/" + modelId + "/contents")
				.file(new MockMultipartFile("file", "notes.txt", "text/plain", "p_bad = 0.5;".getBytes()))
				.param("modelFileName", "notes.txt")).accept(MediaType.APPLICATION_JSON));
		JsonNode contents = json(call(rest(get("/rest/models/" + modelId + "/contents")).accept(MediaType.APPLICATION_JSON)))
				.get("contents");
		// All three files are listed among the model's contents.
		assertTrue(contents.has("outputvar.xml") && contents.has("notes.txt") && contents.has("score.sas"));
		assertEquals("<Variables/>", call(rest(get("/rest/models/" + modelId + "/contents/outputvar.xml"))));
		// The score code is the file that the model names.
		call(rest(put("/rest/models/" + modelId + "/scoreCode")).contentType(MediaType.TEXT_PLAIN).content("notes.txt"));
		assertEquals("p_bad = 0.5;", call(rest(get("/rest/models/" + modelId + "/scoreCode"))));
		// scoreVars reports an Input element with count 0 for this model.
		assertTrue(call(rest(get("/rest/models/" + modelId + "/scoreVars"))).contains("<Input count=\"0\"/>"));
		// Reading a file the model does not have is answered with 417.
		assertEquals(417, mvc.perform(rest(get("/rest/models/" + modelId + "/contents/none.sas"))).andReturn()
				.getResponse().getStatus());
		// A path to no model is refused like a missing file.
		assertEquals(417, mvc.perform(rest(get("/rest/models/files/score.sas").param("type", "txt").accept(MediaType.APPLICATION_JSON)
				.param("modelId", "//Models" + projects + "/Churn/1.0/Models/None"))).andReturn().getResponse().getStatus());
	}

	@Test
	public void userPropertiesKeepTheirHistoryAndUpdatesAreAudited() throws Exception {
		String modelId = register("Audited");
		// Sets two properties, Reviewer and Tier.
		call(body(post("/rest/models/" + modelId + "/userProperties"), "[{\"key\":\"Reviewer\",\"value\":\"Ann\",\"type\":\"String\"},"
				+ "{\"key\":\"Tier\",\"value\":\"1\",\"type\":\"String\"}]"));
		// A post that names only Reviewer answers the full list, the changed Reviewer first and
		// the untouched Tier second.
		JsonNode props = json(call(body(post("/rest/models/" + modelId + "/userProperties"),
				"[{\"key\":\"Reviewer\",\"value\":\"Bob\",\"type\":\"String\"}]")));
		// Added properties keep the others.
		assertEquals("Bob", props.get(0).get("value").asText());
		assertEquals("1", props.get(1).get("value").asText());
		// The Reviewer history lists its values oldest first, Ann then Bob.
		JsonNode history = json(call(rest(get("/rest/models/" + modelId + "/userProperties/Reviewer/history"))));
		assertEquals(2, history.size());
		assertEquals("Ann", history.get(0).get("propertyVale").asText());
		assertEquals("Bob", history.get(1).get("propertyVale").asText());
		// Keys are deleted by a JSON array of names, and the remaining list, now empty, is
		// answered.
		assertEquals("[]", call(body(delete("/rest/models/" + modelId + "/userProperties"), "[\"Reviewer\",\"Tier\"]")));

		JsonNode model = json(call(rest(get("/rest/models/" + modelId))));
		((ObjectNode) model).put("modeler", "Eve");
		// Only modeler differs from the model as read.
		call(body(put("/rest/models/" + modelId), model.toString()));
		// Only what changed is recorded.
		StringBuilder changed = new StringBuilder();
		// Collects the name of each history entry, separated by spaces.
		for (JsonNode entry : json(call(rest(get("/rest/models/" + modelId + "/modelHistory")).accept(MediaType.APPLICATION_JSON)))
				.get("modelHistories"))
			changed.append(entry.get("name").asText()).append(' ');
		assertTrue(changed.toString(), changed.toString().contains("Modeler"));
		assertFalse(changed.toString(), changed.toString().contains("SMMPath"));
	}

	@Test
	public void aModelVersionKeepsTheModelAsItWas() throws Exception {
		String modelId = register("Versioned");
		JsonNode version = json(call(body(post("/rest/models/" + modelId + "/versions"), "{\"description\":\"first\"}")));
		// A new version answers the model's description, "A model", not the "first" sent with the
		// request.
		assertEquals("A model", version.get("description").asText());
		JsonNode model = json(call(rest(get("/rest/models/" + modelId))));
		((ObjectNode) model).put("description", "Changed").remove("modificationDate");
		call(body(put("/rest/models/" + modelId), model.toString()));
		// versionName 1.0 reads the model as it was when that version was made.
		assertEquals("A model", json(call(rest(get("/rest/models/" + modelId).param("versionName", "1.0"))))
				.get("description").asText());
		JsonNode current = json(call(rest(get("/rest/models/" + modelId))));
		assertEquals("Changed", current.get("description").asText());
		// The current model lists the version it has, with id 1.0.
		assertEquals("1.0", current.get("versions").get(0).get("id").asText());
	}

	/** An exported model whose properties file was saved with CRLF line ends is still found on reimport. */
	@Test
	public void aModelExportedAndSavedWithCrlfLineEndsIsReimported() throws Exception {
		String modelId = register("Exported");
		// A workspace directory out<n> keeps exports of separate tests apart.
		call(rest(post("/rest/workspaceFiles")).param("parentPath", "/").param("directoryName", "out" + projects));
		// The export writes an Exported directory, holding ReadOnlyModelProperties.txt, into that
		// workspace directory.
		call(body(post("/rest/models/" + modelId + "/export"), "{\"workspacePath\":\"/out" + projects + "\"}"));
		Path properties = Paths.get(System.getProperty("mm.workspace.dir"), "out" + projects, "Exported", "ReadOnlyModelProperties.txt");
		// Rewrites the properties file in place with each LF turned into CRLF.
		Files.write(properties, new String(Files.readAllBytes(properties), "UTF-8").replace("\n", "\r\n").getBytes("UTF-8"));
		// Reimport from the exported directory updates the model at its repository path, and
		// failedModels stays empty.
		JsonNode result = json(call(rest(post("/rest/models/reimport")).param("workspacePath", "/out" + projects + "/Exported")));
		assertEquals("[]", result.get("failedModels").toString());
		assertEquals("/Models" + projects + "/Churn/1.0/Models/Exported", result.get("updatedModels").get(0).asText());
	}

	/**
	 * Always uploads score.sas, plus any given files, into the current versionId, then answers the
	 * uuid of whichever model the project lists first.
	 */
	private String register(String name, MockMultipartFile... variables) throws Exception {
		MockMultipartHttpServletRequestBuilder upload = fileUpload("/rest/models/local")
				.file(new MockMultipartFile("score.sas", "score.sas", "text/plain", "p_bad = 0.3;".getBytes()));
		for (MockMultipartFile file : variables)
			upload.file(file);
		call(rest(upload.param("templateName", "ClassificationModel").param("parentId", versionId).param("name", name)
				.param("desc", "A model")));
		return models().get(0).get("uuid").asText();
	}

	private JsonNode models() throws Exception {
		// The project's models, under "items".
		return json(call(rest(get("/rest/projects/" + projectId + "/models")))).get("items");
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
