/*
 * Manages configuration templates through /rest/templates. The first test lists the shipped
 * templates, then uploads, validates and deletes a model template, checking that the
 * classification model templates grow and shrink with it. templates renders the full list as
 * name=type pairs and modelTemplates the classification template names, both space-separated, so
 * whole lists compare as strings. The rules test covers name conflicts, overwrite, a file whose
 * root does not match its declared type, malformed XML and report templates for a prediction
 * project.
 */
package com.ralnoro.modelmanager.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.RequestBuilder;

/** J13: the configuration templates (model, report, folder templates and code files). */
public class TemplatesJobTest extends RestJobTestSupport {
	/**
	 * A minimal classification model template with one required score file; templateRules edits
	 * its display name to test overwrite.
	 */
	private static final String SCORECARD = "<ModelTemplate name=\"ScoreCard\" displayName=\"Scorecard\" description=\"d\" "
			+ "function=\"classification\" modelType=\"ScoreCard\"><File name=\"score.sas\" type=\"text\" role=\"score\" "
			+ "description=\"Score code\" required=\"Y\"/></ModelTemplate>";

	/**
	 * The file name doubles as templateName. overwrite is sent as given, and the rules test shows
	 * that "TRUE" in capitals is accepted.
	 */
	private RequestBuilder upload(String fileName, String type, String xml, String overwrite) throws Exception {
		return fileUpload("/rest/templates").file(new MockMultipartFile("file", fileName, "text/xml", xml.getBytes("UTF-8")))
				.param("fileName", fileName).param("templateType", type).param("templateName", fileName)
				.param("overwrite", overwrite).servletPath("/rest");
	}

	/**
	 * Each entry becomes name=templateType, for example ScoreCard.xml=ModelTemplate; entries are
	 * joined by spaces and the trailing space is trimmed.
	 */
	private String templates() throws Exception {
		StringBuilder sb = new StringBuilder();
		for (JsonNode t : json(call(get("/rest/templates").servletPath("/rest"))).get("items"))
			sb.append(t.get("name").asText()).append('=').append(t.get("templateType").asText()).append(' ');
		return sb.toString().trim();
	}

	private String modelTemplates() throws Exception {
		StringBuilder sb = new StringBuilder();
		for (JsonNode t : json(call(get("/rest/templates/modelTemplates").servletPath("/rest").param("modelFunction", "classification"))))
			sb.append(t.get("name").asText()).append(' ');
		return sb.toString().trim();
	}

	/** The report templates offered to the first version of a new project of the function. */
	private JsonNode reportTemplates(String function) throws Exception {
		// The folder name carries the function, so each call uses a distinct folder.
		String folder = PortfoliosJobTest.createFolder(this, "F" + function);
		// Vendor media types are used for project creation and version listing, and the first
		// version of the new project is taken.
		String project = json(call(post("/rest/projects").servletPath("/rest").contentType("application/vnd.ralnoro.project+json")
				.content("{\"name\":\"P\",\"modelFunction\":\"" + function + "\",\"parentFolderId\":\"" + folder + "\"}"))).get("uuid").asText();
		String version = json(call(get("/rest/projects/" + project + "/versions").servletPath("/rest")
				.accept("application/vnd.sas.modelmanager.project.version+json"))).get("items").get(0).get("uuid").asText();
		return json(call(get("/rest/projects/" + project + "/versions/" + version + "/reports/templates").servletPath("/rest")));
	}

	@Test
	public void templateFlow() throws Exception {
		String shipped = templates();
		assertTrue(shipped, shipped.contains("ClassificationModel.xml=ModelTemplate")
				&& shipped.contains("DynamicLift.xml=ReportTemplate") && shipped.contains("PMBaseline.sas=SASCode"));
		assertEquals("ClassificationModel", modelTemplates());

		call(upload("ScoreCard.xml", "ModelTemplate", SCORECARD, "false"));
		assertTrue(templates().contains("ScoreCard.xml=ModelTemplate"));
		assertEquals("ClassificationModel ScoreCard", modelTemplates());
		call(post("/rest/templates/validate").servletPath("/rest").contentType(MediaType.TEXT_PLAIN).content(SCORECARD));
		// A classification project's first version is offered DynamicLift as its first report
		// template.
		assertEquals("DynamicLift", reportTemplates("classification").get(0).get("name").asText());

		// The template is deleted by its repository path, not by file name; afterwards both lists
		// again equal what was shipped.
		call(delete("/rest/templates").servletPath("/rest")
				.param("sbip", "SBIP://ModelManagerDefaultRepo/MMRoot/ConfigTemplates/ScoreCard.xml(MMContent)"));
		assertEquals(shipped, templates());
		assertEquals("ClassificationModel", modelTemplates());
	}

	/** An existing name needs overwrite; a file must be the template its type says and well-formed; prediction gets no lift report. */
	@Test
	public void templateRules() throws Exception {
		call(upload("Card.xml", "ModelTemplate", SCORECARD, "false"));
		// A second upload under an existing name without overwrite answers 409 Conflict.
		mvc.perform(upload("Card.xml", "ModelTemplate", SCORECARD, "false")).andExpect(status().isConflict());
		call(upload("Card.xml", "ModelTemplate", SCORECARD.replace("Scorecard", "Scorecard 2"), "TRUE"));
		assertTrue(call(get("/rest/templates/modelTemplates").servletPath("/rest").param("modelFunction", "classification"))
				.contains("\"displayName\":\"Scorecard 2\""));

		// A report template uploaded as a ModelTemplate is refused with a 5xx and not stored.
		mvc.perform(upload("Lift.xml", "ModelTemplate", "<ReportTemplate name=\"Lift\" type=\"DynamicLift\"/>", "false"))
				.andExpect(status().is5xxServerError());
		// The leading space makes " Lift.xml=" match only a whole entry name, so the shipped
		// DynamicLift.xml=ReportTemplate is not mistaken for it.
		assertFalse((" " + templates()).contains(" Lift.xml="));
		// Malformed XML sent to validate gives a 5xx answer.
		mvc.perform(post("/rest/templates/validate").servletPath("/rest").contentType(MediaType.TEXT_PLAIN)
				.content("<a><b></a>")).andExpect(status().is5xxServerError());
		// A prediction project's version is offered no report templates at all.
		assertEquals(0, reportTemplates("prediction").size());
	}
}
