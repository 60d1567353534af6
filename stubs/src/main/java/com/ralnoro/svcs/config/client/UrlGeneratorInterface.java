// Stand-in for the platform configuration service: the URLs of the platform's services.
package com.ralnoro.svcs.config.client;

public interface UrlGeneratorInterface {
	/** The URL of the named service, with path and query appended when not empty. */
	String generateUrl(String serviceName, String path, String query);
}
