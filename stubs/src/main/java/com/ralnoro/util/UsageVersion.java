// Stand-in for the platform's metadata repository / WebDAV content store: the format version an item was stored with.
package com.ralnoro.util;

/** A "major.minor" version of the form in which an item was stored. */
public final class UsageVersion implements java.io.Serializable, Comparable<UsageVersion> {
	private static final long serialVersionUID = 1L;
	private final int major;
	private final int minor;

	public UsageVersion(String version) {
		String[] parts = version.trim().split("\\.");
		major = Integer.parseInt(parts[0]);
		minor = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
	}

	public int getMajor() {
		return major;
	}

	public int compareTo(UsageVersion o) {
		return major != o.major ? Integer.compare(major, o.major) : Integer.compare(minor, o.minor);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UsageVersion && compareTo((UsageVersion) o) == 0;
	}

	@Override
	public int hashCode() {
		return major * 1000 + minor;
	}

	@Override
	public String toString() {
		return major + "." + minor;
	}
}
