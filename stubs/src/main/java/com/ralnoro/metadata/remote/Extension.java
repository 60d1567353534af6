// Stand-in for the platform's metadata server client: views of items of the local store (see LocalStore).
package com.ralnoro.metadata.remote;

/** A name/value extension of a metadata server object. */
public class Extension implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private final String name;
	private final String value;

	public Extension(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
