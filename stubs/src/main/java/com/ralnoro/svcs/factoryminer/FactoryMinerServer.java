// Stand-in for the Factory Miner server: over HTTP on its own port (setting mm.factoryminer.port, 0 for a free
// one), the registration data of the projects in its directory (setting mm.factoryminer.dir) and the files of
// each of their models as a zip. A project is <dir>/<project>/<segment>/<model>/ holding the model's files; a
// segment's file "champion" names its champion model. A request is answered only with a proxy ticket that the
// sign-in server stand-in issued for its URL.
package com.ralnoro.svcs.factoryminer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralnoro.svcs.authentication.helper.LocalCasServer;
import com.ralnoro.svcs.config.client.StubSettings;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class FactoryMinerServer {
	private static final Logger LOG = LogManager.getLogger(FactoryMinerServer.class);
	private static final String CHAMPION_FILE = "champion";

	private File dir;
	private HttpServer server;

	public void start() throws IOException {
		dir = StubSettings.dir("mm.factoryminer.dir", "${user.dir}/mmdata/factoryminer");
		int port = Integer.parseInt(StubSettings.get("mm.factoryminer.port", "8070"));
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/projects/", this::handle);
		server.start();
		LOG.info("Factory Miner stand-in at " + getUrl() + "/projects/ serving " + dir);
	}

	public void stop() {
		server.stop(0);
	}

	/** This server's address, on the host of setting mm.server.host. */
	public String getUrl() {
		return "http://" + StubSettings.get("mm.server.host", "localhost") + ":" + server.getAddress().getPort();
	}

	/**
	 * GET /projects/{project}/registrationData: the project's models, each with its segment, whether it is the
	 * segment's champion and its regData link; GET /projects/{project}/segments/{segment}/models/{model}: its zip.
	 */
	private void handle(HttpExchange exchange) throws IOException {
		try {
			String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
			String service = host + exchange.getRequestURI().getRawPath();
			if (!LocalCasServer.validate(ticket(exchange.getRequestURI().getRawQuery()), service)) {
				send(exchange, 401, "text/plain", "No valid ticket for " + service);
				return;
			}
			List<String> path = Arrays.asList(exchange.getRequestURI().getPath().substring("/projects/".length()).split("/"));
			File project = child(dir, path.get(0));
			File model = path.size() == 5 && "segments".equals(path.get(1)) && "models".equals(path.get(3))
					? child(child(project, path.get(2)), path.get(4)) : null;
			if (!"GET".equals(exchange.getRequestMethod())) {
				send(exchange, 405, "text/plain", exchange.getRequestMethod() + " is not served");
			} else if (project != null && path.size() == 2 && "registrationData".equals(path.get(1))) {
				send(exchange, 200, "application/json",
						registrationData(project, host + "/projects/" + encode(project.getName())));
			} else if (model != null) {
				send(exchange, 200, "application/zip", zip(model));
			} else {
				send(exchange, 404, "text/plain", "Not found: " + exchange.getRequestURI().getPath());
			}
		} catch (RuntimeException e) {
			LOG.error("Factory Miner stand-in failed on " + exchange.getRequestURI(), e);
			send(exchange, 500, "text/plain", String.valueOf(e));
		}
	}

	private byte[] registrationData(File project, String href) throws IOException {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (File segment : folders(project)) {
			File championFile = new File(segment, CHAMPION_FILE);
			String champion = championFile.isFile() ? new String(Files.readAllBytes(championFile.toPath()), "UTF-8").trim() : "";
			for (File model : folders(segment)) {
				Map<String, Object> link = new LinkedHashMap<String, Object>();
				link.put("rel", "regData");
				link.put("method", "GET");
				link.put("href", href + "/segments/" + encode(segment.getName()) + "/models/" + encode(model.getName()));
				link.put("type", "application/zip");
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("projectId", project.getName());
				item.put("segmentId", segment.getName());
				item.put("segmentName", segment.getName());
				item.put("modelId", model.getName());
				item.put("modelName", model.getName());
				item.put("champion", model.getName().equals(champion));
				item.put("links", Collections.singletonList(link));
				items.add(item);
			}
		}
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("items", items);
		answer.put("count", items.size());
		return new ObjectMapper().writeValueAsBytes(answer);
	}

	/** The model folder's files, each an entry of the zip. */
	private static byte[] zip(File model) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (File f : model.listFiles(File::isFile)) {
				zip.putNextEntry(new ZipEntry(f.getName()));
				zip.write(Files.readAllBytes(f.toPath()));
				zip.closeEntry();
			}
		}
		return bytes.toByteArray();
	}

	/** The sub-folders, by name. */
	private static List<File> folders(File parent) {
		List<File> folders = new ArrayList<File>(Arrays.asList(parent.listFiles(File::isDirectory)));
		Collections.sort(folders);
		return folders;
	}

	/** The sub-folder of that name, or null when the parent (or null) has none. */
	private static File child(File parent, String name) {
		for (File f : parent == null ? Collections.<File>emptyList() : folders(parent)) {
			if (f.getName().equals(name)) {
				return f;
			}
		}
		return null;
	}

	private static String ticket(String query) throws UnsupportedEncodingException {
		for (String param : query == null ? new String[0] : query.split("&")) {
			if (param.startsWith("ticket=")) {
				return URLDecoder.decode(param.substring("ticket=".length()), "UTF-8");
			}
		}
		return null;
	}

	private static String encode(String name) throws UnsupportedEncodingException {
		return URLEncoder.encode(name, "UTF-8").replace("+", "%20");
	}

	private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
		send(exchange, status, type, text.getBytes("UTF-8"));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
