/*
 * Drives model publishing end to end over the REST handlers: to a folder of the METASERVER
 * repository, to a database, to the hadoop and channel kinds, and through the publish records,
 * histories and verification that follow. A @Before step makes sure the Published folder exists.
 * projectWithModel then builds a folder, a project P and a score-code model m1, makes m1 champion,
 * and stores the ids in the project, version and model fields. Every helper reads those fields, so
 * each must run after projectWithModel. Reassigning model makes models() name another model.
 */
package com.ralnoro.modelmanager.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.ralnoro.analytics.modelmanager.metadata.folder.PublishedModelInterface;
import com.ralnoro.analytics.modelmanager.server.Publisher;
import com.ralnoro.services.information.LocalRepository;
import com.ralnoro.services.information.RepositoryDef;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Before;
import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * J11: publishing models to a folder of the metadata server (the store stand-in), to a database and
 * Hadoop (code run by the compute server stand-in), publish records and history, verification.
 */
public class PublishingJobTest extends RestJobTestSupport {
	/**
	 * Repository path the metadata publishes aim at. Some handlers take it bare and others with
	 * the (Folder) suffix, and a single-model publish creates its object below it.
	 */
	private static final String TARGET = "SBIP://METASERVER/Published";
	/**
	 * Content type that selects the metadata publish on the shared /publish endpoint. publishTo
	 * builds the other kinds' types in the same pattern.
	 */
	private static final String METADATA = "application/sas.modelmanager.publish.metadata.request+json";

	/**
	 * Set by projectWithModel. One test later points model at a second model so the helpers
	 * publish that one.
	 */
	private String project, version, model;

	/** The metadata server's folder that takes published models. */
	@Before
	public void metadataFolder() throws Exception {
		// The folder is made only when absent, so this step leaves exactly one Published folder
		// whether or not an earlier test already made it.
		LocalRepository meta = (LocalRepository) new RepositoryDef("METASERVER").getRepository();
		if (meta.getObject(TARGET + "(Folder)") == null)
			meta.getRepositoryRoot().makeSubfolder("Published");
	}

	/** A project of the folder with version 1.0 and its champion model m1. */
	private void projectWithModel(String folderName) throws Exception {
		// Each test passes its own folder name, so project paths such as MMRoot/Flow/P(Project)
		// differ. The database publishes below spell out that path in parentPath.
		String folder = PortfoliosJobTest.createFolder(this, folderName);
		project = json(call(post("/rest/projects").servletPath("/rest").contentType("application/vnd.ralnoro.project+json")
				.content("{\"name\":\"P\",\"modelFunction\":\"classification\",\"parentFolderId\":\"" + folder + "\"}"))).get("uuid").asText();
		// The first listed version is taken as the new project's version.
		version = json(call(get("/rest/projects/" + project + "/versions").servletPath("/rest")
				.accept("application/vnd.sas.modelmanager.project.version+json"))).get("items").get(0).get("uuid").asText();
		// Uploads a one-line score code into that version as a model of the ClassificationModel
		// template.
		call(fileUpload("/rest/models/local").file(new MockMultipartFile("score.sas", "score.sas", "text/plain", "p_bad=0.5;".getBytes()))
				.param("templateName", "ClassificationModel").param("parentId", version).param("name", "m1").param("desc", "d").servletPath("/rest"));
		// The folder's publishable models must list m1 first. Its uuid is taken from there rather
		// than from the upload's answer.
		JsonNode publishable = json(call(get("/rest/folders/" + folder + "/publishableModels").servletPath("/rest")));
		assertEquals("m1", publishable.get(0).get("name").asText());
		model = publishable.get(0).get("uuid").asText();
		// Makes m1 champion. databasePublishOfTheNamedModel relies on this to show that a database
		// publish ignores the champion.
		call(post("/rest/projects/" + project + "/champion").servletPath("/rest").contentType(MediaType.APPLICATION_JSON)
				.content("{\"id\":\"" + model + "\"}"));
	}

	/**
	 * Builds a one-element models array for the current model field, with name as the published
	 * name. For example, models("m1res") publishes the model as m1res.
	 */
	private String models(String name) {
		return "[{\"modelUUID\":\"" + model + "\",\"modelName\":\"m1\",\"functionName\":\"" + name + "\"}]";
	}

	/**
	 * Returns the answer's items. With force false, an existing published name gives an item of
	 * status existed and nothing new is published.
	 */
	private JsonNode publishToMetadata(String name, boolean force) throws Exception {
		return json(call(post("/rest/projects/" + project + "/publish").servletPath("/rest").contentType(METADATA)
				.content("{\"metadataPath\":\"" + TARGET + "\",\"models\":" + models(name) + ",\"forcePublish\":" + force
						+ ",\"level\":\"Model\"}"))).get("items");
	}

	/**
	 * Checks the current model against TARGET. The answer splits models into success, not yet
	 * published there, and existed, already published there.
	 */
	private JsonNode verify() throws Exception {
		return json(call(post("/rest/publishVerification").servletPath("/rest").param("metadataPath", TARGET)
				.contentType("application/sas.modelmanager.metadata.uuid+json").content(models("any"))));
	}

	/**
	 * kind picks the media type. For example, publishTo("database", body) sends
	 * application/sas.modelmanager.publish.database.request+json.
	 */
	private MockHttpServletRequestBuilder publishTo(String kind, String body) {
		return post("/rest/projects/" + project + "/publish").servletPath("/rest")
				.contentType("application/sas.modelmanager.publish." + kind + ".request+json").content(body);
	}

	/**
	 * Filters history by the same server, database name and type that the database publishes use.
	 * Entries come in the order they were made, so a later Delete record follows its publish
	 * record.
	 */
	private JsonNode databaseHistory() throws Exception {
		return json(call(get("/rest/projects/" + project + "/publishedModelsHistory").servletPath("/rest")
				.param("databaseServerName", "tdhost").param("databaseName", "sales").param("databaseType", "Teradata")));
	}

	@Test
	public void publishFlow() throws Exception {
		projectWithModel("Flow");
		// Before any publish, verification lists the model under success.
		assertEquals(1, verify().get("success").size());
		// A forced publish under m1res succeeds. Afterwards verification lists m1 under existed
		// and nothing under success.
		assertEquals("success", publishToMetadata("m1res", true).get(0).get("status").asText());
		JsonNode verified = verify();
		assertEquals(0, verified.get("success").size());
		assertEquals("m1", verified.get("existed").get(0).get("modelName").asText());
		// The single publish appears once in the project history and once in the version history.
		JsonNode history = json(call(get("/rest/projects/" + project + "/publishHistory").servletPath("/rest"))).get("items");
		assertEquals(1, history.size());
		assertEquals("Publish Metadata", history.get(0).get("action").asText());
		assertEquals("m1res", history.get(0).get("publishedModel").asText());
		assertEquals(1, json(call(get("/rest/versions/" + version + "/publishHistory").servletPath("/rest"))).get("count").asInt());

		// Database settings are taken from these system properties, which stay set for the rest of
		// the JVM. The configuration must echo type and server, and must not contain the password
		// set here.
		System.setProperty("mm.indb.databaseType", "Teradata");
		System.setProperty("mm.indb.databaseServerName", "tdhost");
		System.setProperty("mm.indb.databasePassword", "stored");
		JsonNode config = json(call(get("/rest/databaseConfiguration").servletPath("/rest")));
		assertEquals("Teradata tdhost Model", config.get("databaseType").asText() + " "
				+ config.get("databaseServerName").asText() + " " + config.get("defaultModelName").asText());
		assertFalse(config.toString(), config.toString().contains("stored"));
		String db = "{\"parentPath\":\"SBIP://ModelManagerDefaultRepo/MMRoot/Flow/P(Project)\",\"description\":\"d\","
				+ "\"databaseType\":\"Teradata\",\"projectLevel\":true,\"useEP\":true,\"dbParameters\":{\"server\":\"tdhost\","
				+ "\"databaseName\":\"sales\"},\"publishModels\":" + models("m1ep") + "}";
		// The database publish answers with count 0, while publishResults then lists the result
		// named m1ep.
		assertEquals(0, json(call(publishTo("database", db))).get("count").asInt());
		assertEquals("m1ep", json(call(get("/rest/projects/" + project + "/publishResults").servletPath("/rest"))).get("items").get(0).get("name").asText());
		JsonNode published = databaseHistory();
		assertEquals("Publish EP", published.get(0).get("action").asText());

		// The history entry itself is sent back as the model to delete, together with the database
		// user and password to use.
		JsonNode deleted = json(call(post("/rest/projects/" + project + "/publishedModels/delete").servletPath("/rest")
				.contentType(MediaType.APPLICATION_JSON).content("{\"models\":[" + published.get(0) + "],\"databaseConfigInfo\":"
						+ "{\"databaseType\":\"Teradata\",\"databaseServerName\":\"tdhost\",\"databaseName\":\"sales\","
						+ "\"databaseUserId\":\"dbuser\",\"databasePassword\":\"secret\"}}")));
		assertTrue(deleted.get(0).get("success").asBoolean());
		// After the delete, no publish result remains.
		assertEquals(0, json(call(get("/rest/projects/" + project + "/publishResults").servletPath("/rest"))).get("count").asInt());
		// Index 1 is used because the publish record stays first in this history.
		JsonNode delete = databaseHistory().get(1);
		assertEquals("Delete", delete.get("actType").asText());
		// the Delete record keeps the database user but not the password it was deleted with
		assertEquals("dbuser", delete.get("parametersMap").get("user").asText());
		assertNull(delete.get("parametersMap").get("password"));
	}

	/** A database publish publishes the model it names, not the champion; that model's publish history lists it. */
	@Test
	public void databasePublishOfTheNamedModel() throws Exception {
		projectWithModel("Named");
		String champion = model;
		// Adds m2 to the same version and points model at it, so models() now names m2 while m1
		// stays champion.
		call(fileUpload("/rest/models/local").file(new MockMultipartFile("score.sas", "score.sas", "text/plain", "p_bad=0.2;".getBytes()))
				.param("templateName", "ClassificationModel").param("parentId", version).param("name", "m2").param("desc", "d").servletPath("/rest"));
		for (JsonNode m : json(call(get("/rest/projects/" + project + "/models").servletPath("/rest"))).get("items"))
			if ("m2".equals(m.get("name").asText()))
				model = m.get("uuid").asText();
		String db = "{\"parentPath\":\"SBIP://ModelManagerDefaultRepo/MMRoot/Named/P(Project)\",\"description\":\"d\","
				+ "\"databaseType\":\"Teradata\",\"projectLevel\":true,\"useEP\":true,\"dbParameters\":{\"server\":\"tdhost\","
				+ "\"databaseName\":\"sales\"},\"publishModels\":" + models("m2ep") + "}";
		assertEquals(0, json(call(publishTo("database", db))).get("count").asInt());
		String published = json(call(get("/rest/projects/" + project + "/publishResults").servletPath("/rest"))).get("items").get(0)
				.get("id").asText();
		// Reads the published object straight from the local repository and checks that its stored
		// model uuid attribute is m2's.
		assertEquals(model, ((PublishedModelInterface) new LocalRepository().getObject(published)).getMMAttribute(Publisher.KEY_MODEL_UUID));
		// Only m2's history holds the database publish. The champion's history stays empty.
		assertEquals(1, json(call(get("/rest/models/" + model + "/publishHistory").servletPath("/rest"))).get("count").asInt());
		assertEquals(0, json(call(get("/rest/models/" + champion + "/publishHistory").servletPath("/rest"))).get("count").asInt());
	}

	/**
	 * Only a forced metadata publish publishes, and a taken name is reported; a model publishes into a
	 * folder under its name; metadata publishes cannot be deleted from a database; Hadoop names must be
	 * new unless replaced; a channel publish needs a channel.
	 */
	@Test
	public void publishRules() throws Exception {
		projectWithModel("Rules");
		// A non-forced publish reports success, yet verification right after still lists the model
		// under success, so nothing was published.
		assertEquals("success", publishToMetadata("r1", false).get(0).get("status").asText());
		assertEquals(1, verify().get("success").size());
		publishToMetadata("r1", true);
		// After the forced publish, a non-forced one answers with two items: the first with an
		// empty models list, the second with status existed.
		JsonNode again = publishToMetadata("r1", false);
		assertEquals("existed", again.get(1).get("status").asText());
		assertEquals(0, again.get(0).get("models").size());
		// A single-model publish takes the folder path as plain text. Its object is named after
		// the model, m1(MiningResults), not after the published name r1.
		JsonNode result = json(call(post("/rest/models/" + model + "/publish").servletPath("/rest")
				.contentType(MediaType.TEXT_PLAIN).content(TARGET + "(Folder)")));
		assertEquals(TARGET + "/m1(MiningResults)", result.get("id").asText());

		JsonNode history = json(call(get("/rest/projects/" + project + "/publishHistory").servletPath("/rest"))).get("items");
		// Deleting a metadata publish record through the database delete answers with success
		// false.
		JsonNode deleted = json(call(post("/rest/projects/" + project + "/publishedModels/delete").servletPath("/rest")
				.contentType(MediaType.APPLICATION_JSON).content("{\"models\":[" + history.get(0) + "],\"databaseConfigInfo\":"
						+ "{\"databaseType\":\"Teradata\",\"databaseServerName\":\"tdhost\",\"databaseName\":\"sales\"}}")));
		assertEquals(false, deleted.get(0).get("success").asBoolean());

		String hadoop = "{\"publishModels\":" + models("h1") + ",\"dto\":{\"publishName\":\"h1\",\"hdfsServer\":\"hd\","
				+ "\"hdfsPath\":\"/models\",\"replaceExist\":false}}";
		// With replaceExist false, the first hadoop publish of h1 passes and the second fails with
		// a 5xx. The same request with replaceExist true is then accepted.
		assertEquals(0, json(call(publishTo("hadoop", hadoop))).get("count").asInt());
		mvc.perform(publishTo("hadoop", hadoop)).andExpect(status().is5xxServerError());
		call(publishTo("hadoop", hadoop.replace("\"replaceExist\":false", "\"replaceExist\":true")));
		// A channel publish with an empty channel list is refused with a 5xx.
		mvc.perform(publishTo("channel", "{\"channels\":[],\"models\":[]}")).andExpect(status().is5xxServerError());
	}

	/** The champions of a portfolio's projects publish to a metadata folder, once; a portfolio without projects has none. */
	@Test
	public void portfolioPublish() throws Exception {
		// The portfolio comes from PortfoliosJobTest's helpers. The loop makes each project's
		// first listed model its champion.
		String folder = PortfoliosJobTest.createFolder(this, "Portfolios");
		String portfolio = PortfoliosJobTest.createPortfolio(this, folder, "control");
		for (JsonNode p : json(call(get("/rest/portfolios/" + portfolio).servletPath("/rest"))).get("projects")) {
			String uuid = p.get("uuid").asText();
			String m = json(call(get("/rest/projects/" + uuid + "/models").servletPath("/rest"))).get("items").get(0).get("uuid").asText();
			call(post("/rest/projects/" + uuid + "/champion").servletPath("/rest").contentType(MediaType.APPLICATION_JSON)
					.content("{\"id\":\"" + m + "\"}"));
		}
		String base = "/rest/portfolios/" + portfolio;
		JsonNode champions = json(call(get(base + "/publishableModels").servletPath("/rest"))).get("items");
		// One champion per project, two in all.
		assertEquals(2, champions.size());
		// Here verification counts the champions already published in the folder: 0 before the
		// publish and 2 after it.
		String check = call(post(base + "/publishVerification").servletPath("/rest").param("metadataPath", TARGET + "(Folder)")
				.contentType(MediaType.APPLICATION_JSON).content(champions.toString()));
		assertEquals(0, json(check).get("count").asInt());
		call(post(base + "/publish").servletPath("/rest").param("metadataPath", TARGET + "(Folder)")
				.contentType(MediaType.APPLICATION_JSON).content(champions.toString()));
		check = call(post(base + "/publishVerification").servletPath("/rest").param("metadataPath", TARGET + "(Folder)")
				.contentType(MediaType.APPLICATION_JSON).content(champions.toString()));
		assertEquals(2, json(check).get("count").asInt());

		// For a portfolio with no projects, publishableModels answers with a 5xx.
		String empty = PortfoliosJobTest.createPortfolio(this, PortfoliosJobTest.createFolder(this, "None"), "empty");
		mvc.perform(get("/rest/portfolios/" + empty + "/publishableModels").servletPath("/rest"))
				.andExpect(status().is5xxServerError());
	}
}
