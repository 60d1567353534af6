// Stand-in for the platform's WebDAV content store client: works in process on the local store (see LocalStore).
package com.ralnoro.services.webdav;

/**
 * Where a resource is. The user and password are taken as given: the local store has one user and
 * checks no password.
 */
public class ConnectionInfo implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private final String url;

	public ConnectionInfo(String url, String user, String password) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
