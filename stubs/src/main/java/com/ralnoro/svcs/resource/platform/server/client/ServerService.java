// Stand-in for the platform's server registry: the one HTTP server of this installation, which hosts the content store (see LocalStore).
package com.ralnoro.svcs.resource.platform.server.client;

import com.ralnoro.svcs.config.client.StubSettings;
import com.ralnoro.svcs.resource.platform.software.client.Connection;
import com.ralnoro.svcs.resource.platform.software.client.TCPIPConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The server components of this installation: one HTTP server (type Server.http) at the settings
 * mm.server.host and mm.server.port, where the content store's URLs point.
 */
public class ServerService {
	public List<SasServer> getServerComponents() {
		Connection http = new TCPIPConnection("http", StubSettings.get("mm.server.host", "localhost"),
				Integer.parseInt(StubSettings.get("mm.server.port", "8080")));
		List<SasServer> l = new ArrayList<SasServer>();
		l.add(new SasServer("Server.http", Arrays.asList(http)));
		return l;
	}
}
