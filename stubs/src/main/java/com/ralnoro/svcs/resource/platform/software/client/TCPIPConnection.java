// Stand-in for the platform's server registry: the one HTTP server of this installation, which hosts the content store (see LocalStore).
package com.ralnoro.svcs.resource.platform.software.client;

/** A TCP/IP connection: application protocol, host and port. */
public class TCPIPConnection extends Connection {
	private static final long serialVersionUID = 1L;
	private final String applicationProtocol;
	private final String hostname;
	private final int port;

	public TCPIPConnection(String applicationProtocol, String hostname, int port) {
		this.applicationProtocol = applicationProtocol;
		this.hostname = hostname;
		this.port = port;
	}

	public String getApplicationProtocol() {
		return applicationProtocol;
	}

	public String getHostname() {
		return hostname;
	}

	public int getPort() {
		return port;
	}
}
