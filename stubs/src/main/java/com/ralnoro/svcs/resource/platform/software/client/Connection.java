// Stand-in for the platform's server registry: the one HTTP server of this installation, which hosts the content store (see LocalStore).
package com.ralnoro.svcs.resource.platform.software.client;

/** A way to connect to a server component. */
public abstract class Connection implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
}
