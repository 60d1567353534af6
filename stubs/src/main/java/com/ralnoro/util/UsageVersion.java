// Stand-in for the platform's metadata repository / WebDAV content store: the format version an item was stored with.
package com.ralnoro.util;

/** A "major.minor" version of the form in which an item was stored. */
public final class UsageVersion implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private final int major;

	public UsageVersion(String version) {
		major = Integer.parseInt(version.trim().split("\\.")[0]);
	}

	public int getMajor() {
		return major;
	}
}
