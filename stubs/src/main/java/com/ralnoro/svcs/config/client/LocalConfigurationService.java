// Stand-in for the platform configuration service: every service is served by this web application
// (settings mm.server.host and mm.server.port), under a path made from the service's name.
package com.ralnoro.svcs.config.client;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LocalConfigurationService implements ConfigurationServiceInterface, UrlGeneratorInterface {

	@Override
	public String generateUrl(String serviceName, String path, String query) {
		StringBuilder url = new StringBuilder("http://").append(StubSettings.get("mm.server.host", "localhost"))
				.append(':').append(StubSettings.get("mm.server.port", "8080")).append('/');
		try {
			url.append(URLEncoder.encode(serviceName, "UTF-8").replace("+", "%20"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		if (path != null && !path.isEmpty()) {
			url.append(path.startsWith("/") ? "" : "/").append(path);
		}
		if (query != null && !query.isEmpty()) {
			url.append('?').append(query);
		}
		return url.toString();
	}
}
