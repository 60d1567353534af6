/*
 * Checks the scoring page endpoints for models published to Hadoop, starting from a stored history
 * record instead of a real publish. The test adds the record, lists it through published, runs a
 * score against it and drops it, then registers a library and a table on a local metadata
 * repository to check the lookup of a library from a table path. State carries from step to step
 * through the history store and the files under mmng/ in the working directory, which noSavedList
 * clears before each test.
 */
package com.ralnoro.modelmanager.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;
import com.ralnoro.modelmanager.domain.MMHistoryDTO;
import com.ralnoro.modelmanager.persistence.service.MMHistoryPersistenceServiceInterface;
import com.ralnoro.services.information.LocalRepository;
import com.ralnoro.services.information.RepositoryDef;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.Library;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;

import java.io.File;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.springframework.http.MediaType;

/** J19: scoring models published to Hadoop; the Hadoop cluster itself is not reached. */
public class HadoopScoringJobTest extends RestJobTestSupport {
	/**
	 * Set both in the history record and on every request, so published finds the record by this
	 * server.
	 */
	private static final String SERVER = "hdp1.example";

	/**
	 * Lists the published models for project p-1 on SERVER with dbtype Hadoop and answers the
	 * objects array.
	 */
	private JsonNode published() throws Exception {
		return json(call(get("/rest/scoring/models/published").servletPath("/rest").accept(MediaType.APPLICATION_JSON)
				.param("project", "p-1").param("dbtype", "Hadoop").param("server", SERVER))).get("objects");
	}

	/** The scoring page keeps its list in mmng/ of the working directory: a list saved by an earlier run goes. */
	@Before
	public void noSavedList() {
		// File.delete answers false when no list was saved, and that result is ignored.
		new File("mmng/scoring.data").delete();
	}

	@Test
	public void listsScoresAndDropsAPublishedModel() throws Exception {
		// the record that publishing a model to Hadoop leaves
		MMHistoryDTO history = new MMHistoryDTO();
		history.setAction("Publish EP");
		history.setActOn("Hadoop");
		history.setActMedia("Hadoop");
		history.setActType("Create");
		history.setProjectUUID("p-1");
		history.setProjectName("Credit");
		history.setModelName("tree");
		history.setObjectPath("/Credit/1.0/tree");
		history.setModelType("Classification");
		history.setPublishedModel("hmeq_tree");
		// The scoring paths are built from this database name, e.g.
		// /tmp/mmng/meta/hmeq_scored.sashdmd for the output table.
		history.setDbName("/tmp/mmng");
		history.setActServer(SERVER);
		history.setActTime(new Date());
		// The record is stored through the persistence bean, so the scoring endpoints read it like
		// any other history entry.
		context.getBean(MMHistoryPersistenceServiceInterface.class).addHistory(history);

		// The scoring page's answer links to the runscore endpoint.
		assertTrue(call(get("/rest/scoring").servletPath("/rest").accept(MediaType.APPLICATION_JSON))
				.contains("/scoring/models/runscore"));
		JsonNode models = published();
		assertEquals(1, models.size());
		assertEquals("hmeq_tree", models.get(0).get("publishedName").asText());
		assertEquals(SERVER, models.get(0).get("publishedLocation").asText());

		// Scores input table hmeq into hmeq_scored with the published model on SERVER.
		JsonNode run = json(call(get("/rest/scoring/models/runscore").servletPath("/rest").accept(MediaType.APPLICATION_JSON)
				.param("model", "hmeq_tree").param("server", SERVER).param("input", "hmeq").param("output", "hmeq_scored")));
		assertFalse(run.get("hasError").asBoolean());
		// The log path is relative to the working directory, and the file is checked to exist
		// there.
		assertEquals("mmng/hmeq_tree.log", run.get("log").asText());
		assertTrue(new File("mmng/hmeq_tree.log").isFile());
		// After the run, the published entry carries its scoring result and input as dbName plus
		// /meta/<table>.sashdmd.
		assertEquals("/tmp/mmng/meta/hmeq_scored.sashdmd", published().get(0).get("scoringResult").asText());
		assertEquals("/tmp/mmng/meta/hmeq.sashdmd", published().get(0).get("scoringInput").asText());

		// Dropping the model answers the models left on the server, none here.
		JsonNode left = json(call(get("/rest/scoring/models/delete").servletPath("/rest").accept(MediaType.APPLICATION_JSON)
				.param("model", "hmeq_tree").param("server", SERVER))).get("objects");
		assertEquals(0, left.size());
		assertEquals(0, published().size());

		// the library of a table registered on the metadata server
		LocalRepository meta = (LocalRepository) new RepositoryDef("METASERVER").getRepository();
		FolderInterface data = meta.getRepositoryRoot().makeSubfolder("Data");
		Library library = (Library) meta.newObject("HMEQ Library", "SASLibrary");
		data.addItem(library);
		PhysicalTableInterface table = (PhysicalTableInterface) meta.newObject("HMEQ", "PhysicalTable");
		data.addItem(table);
		// The table is added to the library and then updated, so the library lookup can find it.
		library.addTable(table);
		table.update();
		// The table's SBIP path is posted as plain text, and the name of the library holding that
		// table is answered.
		assertEquals("HMEQ Library", call(post("/rest/scoring/libName").servletPath("/rest")
				.contentType(MediaType.TEXT_PLAIN).content("SBIP://METASERVER/Data/HMEQ(PhysicalTable)")));
	}
}
