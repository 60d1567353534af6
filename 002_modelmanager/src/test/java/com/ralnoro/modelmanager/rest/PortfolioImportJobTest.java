package com.ralnoro.modelmanager.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.ralnoro.svcs.factoryminer.FactoryMinerServer;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;

/**
 * J12: a portfolio imported from a Factory Miner project over HTTP (the Factory Miner server
 * stand-in): one project per segment, holding the segment's models with their variables, its
 * champion set.
 */
public class PortfolioImportJobTest extends RestJobTestSupport {
	@Autowired
	private FactoryMinerServer factoryMiner;

	/** Project bank: segments east (tree, logit; champion logit) and west (tree, forest; champion forest). */
	private static void layOutProject() throws Exception {
		File bank = new File(System.getProperty("mm.factoryminer.dir"), "bank");
		String[][] segments = { { "east", "tree", "logit" }, { "west", "tree", "forest" } };
		for (String[] s : segments) {
			for (int m = 1; m < s.length; m++) {
				File model = new File(bank, s[0] + "/" + s[m]);
				model.mkdirs();
				write(new File(model, "score.sas"), "P_BAD = 0.5;");
				write(new File(model, "inputvar.xml"), "<Variables>" + variable("AGE", "N", "") + variable(s[m].toUpperCase()
						+ "_X", "N", "") + "</Variables>");
				write(new File(model, "outputvar.xml"), "<Variables>" + variable("P_BAD", "N", "") + "</Variables>");
				write(new File(model, "MiningResult.xml"), "<MiningResult><PROPERTY name=\"TargetVariable\" value=\"BAD\"/>"
						+ variable("BAD", "N", "<ROLE>TARGET</ROLE><LEVEL>binary</LEVEL><VALUE>1</VALUE>")
						+ variable("REGION", "C", "<ROLE>SEGMENT</ROLE><VALUE>" + s[0] + "</VALUE>") + "</MiningResult>");
			}
			write(new File(bank, s[0] + "/champion"), s[2]);
		}
	}

	private static String variable(String name, String type, String more) {
		return "<VARIABLE><NAME>" + name + "</NAME><TYPE>" + type + "</TYPE><LENGTH>8</LENGTH>" + more + "</VARIABLE>";
	}

	private static void write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes("UTF-8"));
	}

	private String importRequest(String id, String project) {
		return "{\"id\":\"" + id + "\",\"name\":\"" + id + "\",\"function\":\"classification\",\"targetVar\":\"BAD\","
				+ "\"links\":[{\"rel\":\"registrationData\",\"method\":\"GET\",\"type\":\"application/json\",\"href\":\""
				+ factoryMiner.getUrl() + "/projects/" + project + "/registrationData\"}]}";
	}

	/** The import's status and its message key, asked by the portfolio's id at the client. */
	private String importStatus(String clientId) throws Exception {
		JsonNode status = json(call(get("/rest/portfolios/" + clientId + "/status").servletPath("/rest")
				.param("type", "FMProject").accept(MediaType.APPLICATION_JSON).header("Accept-Language", "en")));
		return (status.get("status").asText() + " " + status.get("key").asText()).trim();
	}

	@Test
	public void importFactoryMinerProject() throws Exception {
		layOutProject();
		String id = json(call(post("/rest/portfolios").servletPath("/rest").contentType(MediaType.APPLICATION_JSON)
				.accept(MediaType.APPLICATION_JSON).content(importRequest("fm-bank", "bank")))).get("id").asText();
		// the models register in the background; the status says inProgress until all are
		for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end
				&& !"completed".equals(importStatus("fm-bank"));)
			Thread.sleep(200);
		assertEquals("completed", importStatus("fm-bank"));

		List<String> found = new ArrayList<String>();
		for (JsonNode project : json(call(get("/rest/portfolios/" + id).servletPath("/rest").param("fullProjects", "true")))
				.get("projects")) {
			String uuid = project.get("uuid").asText();
			List<String> models = new ArrayList<String>();
			for (JsonNode model : json(call(get("/rest/projects/" + uuid + "/models").servletPath("/rest"))).get("items"))
				models.add(model.get("name").asText() + model.get("modelInput").findValuesAsText("name"));
			Collections.sort(models);
			JsonNode champion = json(call(get("/rest/projects/" + uuid + "/projectChampionModelInfo").servletPath("/rest")));
			found.add(project.get("name").asText() + " " + project.get("segmentCondition").asText() + " " + models
					+ " champion " + champion.get("modelDTO").get("name").asText());
		}
		// a model is named after its segment and its name at Factory Miner
		assertEquals("[east REGION='east' [eastlogit[AGE, LOGIT_X], easttree[AGE, TREE_X]] champion eastlogit, "
				+ "west REGION='west' [westforest[AGE, FOREST_X], westtree[AGE, TREE_X]] champion westforest]",
				found.toString());
	}

	/** A project that Factory Miner does not hold fails the download: the import answers so, the portfolio is failed. */
	@Test
	public void unknownProjectFailsTheImport() throws Exception {
		String answer = mvc.perform(post("/rest/portfolios").servletPath("/rest").contentType(MediaType.APPLICATION_JSON)
				.accept(MediaType.APPLICATION_JSON).content(importRequest("fm-none", "none")))
				.andExpect(status().isExpectationFailed()).andReturn().getResponse().getContentAsString();
		assertTrue(answer, answer.contains("/projects/none/registrationData"));
		assertEquals("failed FMFailed.IOException.txt", importStatus("fm-none"));
	}
}
