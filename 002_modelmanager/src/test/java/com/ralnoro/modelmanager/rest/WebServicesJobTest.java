/*
 * Runs web-service calls end to end inside one test. The inherited REST helpers build a folder, a
 * project and its version. An HTTP invoker proxy for a ws.client interface then registers a model,
 * and the REST API reads that model back. The proxy serializes each invocation, and
 * ServletRequestExecutor wraps those bytes in a mock POST for a DispatcherServlet built from
 * ws-servlet.xml, then deserializes the reply. startWebServices has to run before any proxy call,
 * because the executor sends every request to the servlet it stores.
 */
package com.ralnoro.modelmanager.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ralnoro.modelmanager.ws.client.DataManagementServiceInterface;
import com.ralnoro.modelmanager.ws.client.ModelRegistrationServiceInterface;
import com.ralnoro.modelmanager.ws.client.data.types.LibraryType;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.remoting.httpinvoker.AbstractHttpInvokerRequestExecutor;
import org.springframework.remoting.httpinvoker.HttpInvokerClientConfiguration;
import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;
import org.springframework.remoting.support.RemoteInvocationResult;
import org.springframework.web.servlet.DispatcherServlet;

/**
 * J20: a program calls the web services over HTTP, through Spring's HTTP invoker proxy for a
 * ws.client interface; the proxy's requests go to the /ws servlet of web.xml.
 */
public class WebServicesJobTest extends RestJobTestSupport {
	/**
	 * Servlet that serves every /ws request in this test; it is rebuilt before each test and read
	 * by ServletRequestExecutor on each proxy call.
	 */
	private DispatcherServlet ws;

	@Before
	public void startWebServices() throws Exception {
		MockServletConfig config = new MockServletConfig(context.getServletContext(), "ws");
		// Loads the servlet's beans from ws-servlet.xml on the classpath instead of the default
		// <servlet-name>-servlet.xml under WEB-INF.
		config.addInitParameter("contextConfigLocation", "classpath:ws-servlet.xml");
		ws = new DispatcherServlet();
		// init builds the servlet's application context from that file; service can only handle
		// requests after this.
		ws.init(config);
	}

	@Test
	public void aProgramRegistersAModelAndListsLibraries() throws Exception {
		// The folder id returned here becomes the project's parentId below.
		String folder = json(call(post("/rest/folders").servletPath("/rest").contentType(MediaType.APPLICATION_JSON)
				.content("{\"name\":\"Services\"}"))).get("id").asText();
		String projectId = json(call(post("/rest/projects").servletPath("/rest").contentType(MediaType.APPLICATION_JSON)
				.content("{\"name\":\"Churn\",\"function\":\"classification\",\"revision\":\"1.0\",\"parentId\":\"" + folder
						+ "\"}"))).get("id").asText();
		// Takes the uuid of the project's first listed version, which addEMSPKModel needs as the
		// version to register under.
		String versionId = json(call(get("/rest/projects/" + projectId + "/versions").servletPath("/rest"))).get("items")
				.get(0).get("customAttributes").get("mmVersion").get("uuid").asText();

		// Builds an in-memory zip with two entries: a score.sas holding one assignment, and an
		// inputvar.xml declaring one numeric variable AGE of length 8.
		ByteArrayOutputStream spk = new ByteArrayOutputStream();
		// Closing the zip in try-with-resources writes its central directory, so toByteArray below
		// sees a complete archive.
		try (ZipOutputStream zip = new ZipOutputStream(spk)) {
			zip.putNextEntry(new ZipEntry("score.sas"));
			zip.write("p_bad = 0.3;".getBytes("UTF-8"));
			zip.putNextEntry(new ZipEntry("inputvar.xml"));
			zip.write("<Variables><VARIABLE><NAME>AGE</NAME><TYPE>N</TYPE><LENGTH>8</LENGTH></VARIABLE></Variables>"
					.getBytes("UTF-8"));
		}
		// Sends the package bytes, the version uuid and the model name Tree through /ws; the last
		// argument is passed as null.
		proxy(ModelRegistrationServiceInterface.class, "ModelRegistrationService").addEMSPKModel(spk.toByteArray(),
				versionId, "Tree", null);

		// A model registered through /ws must show up through /rest with the name Tree, the
		// version name 1.0 and AGE, read from inputvar.xml, as its first input.
		JsonNode model = json(call(get("/rest/projects/" + projectId + "/models").servletPath("/rest"))).get("items").get(0);
		assertEquals("Tree", model.get("name").asText());
		assertEquals("1.0", model.get("versionName").asText());
		assertEquals("AGE", model.get("modelInput").get(0).get("name").asText());
		// Each library name is lower-cased and followed by one space. contains("dbrlib ")
		// therefore matches a whole name; a name such as dbrlib2 would not match.
		StringBuilder libraries = new StringBuilder();
		for (LibraryType library : proxy(DataManagementServiceInterface.class, "DataManagementService").retrieveLibraries()
				.getDtos())
			libraries.append(library.getName().toLowerCase()).append(' ');
		// The joined list doubles as the failure message, so a failed run shows which libraries
		// came back.
		assertTrue(libraries.toString(), libraries.toString().contains("dbrlib "));
	}

	private <T> T proxy(Class<T> type, String name) {
		HttpInvokerProxyFactoryBean factory = new HttpInvokerProxyFactoryBean();
		factory.setServiceInterface(type);
		factory.setServiceUrl("http://localhost/ws/" + name);
		factory.setHttpInvokerRequestExecutor(new ServletRequestExecutor());
		factory.afterPropertiesSet();
		return type.cast(factory.getObject());
	}

	/** Hands the proxy's request to the /ws servlet in place of an HTTP connection. */
	private class ServletRequestExecutor extends AbstractHttpInvokerRequestExecutor {
		@Override
		protected RemoteInvocationResult doExecuteRequest(HttpInvokerClientConfiguration config,
				ByteArrayOutputStream body) throws Exception {
			// Only the path of the service URL becomes the request URI, e.g.
			// /ws/ModelRegistrationService, so the host in the URL never matters.
			MockHttpServletRequest request = new MockHttpServletRequest("POST", URI.create(config.getServiceUrl()).getPath());
			// With servlet path /ws, the servlet maps the remainder, e.g.
			// /ModelRegistrationService, to a service bean.
			request.setServletPath("/ws");
			// Sends the executor's content type for serialized invocations, the type the receiving
			// side reads.
			request.setContentType(getContentType());
			request.setContent(body.toByteArray());
			MockHttpServletResponse response = new MockHttpServletResponse();
			// Handles the request synchronously in this thread; the response body then holds the
			// serialized RemoteInvocationResult.
			ws.service(request, response);
			// Deserializes the result using the configured codebase URL. An exception thrown by
			// the service travels inside the result, and the proxy rethrows it to the caller.
			return readRemoteInvocationResult(new ByteArrayInputStream(response.getContentAsByteArray()),
					config.getCodebaseUrl());
		}
	}
}
