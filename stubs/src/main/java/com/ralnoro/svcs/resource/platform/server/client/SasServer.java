// Stand-in for the platform's server registry: the one HTTP server of this installation, which hosts the content store (see LocalStore).
package com.ralnoro.svcs.resource.platform.server.client;

import com.ralnoro.svcs.common.client.ChildReferenceList;
import com.ralnoro.svcs.resource.platform.software.client.Connection;

import java.util.List;

/** A server component: its type (e.g. Server.http) and its connections. */
public class SasServer implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private final String objectTypeName;
	private final List<Connection> connections;

	public SasServer(String objectTypeName, List<Connection> connections) {
		this.objectTypeName = objectTypeName;
		this.connections = connections;
	}

	public String getObjectTypeName() {
		return objectTypeName;
	}

	public ChildReferenceList<Connection> getConnections() {
		return new ChildReferenceList<Connection>(connections);
	}
}
