// Stand-in for the platform's WebDAV content store client: works in process on the local store (see LocalStore).
package com.ralnoro.services.webdav;

/** Path helpers. */
public final class Utils {
	private Utils() {
	}

	/** The path and the segment joined with exactly one '/'. */
	public static String addSegment(String path, String segment) {
		if (path == null || path.length() == 0)
			return segment;
		if (segment == null || segment.length() == 0)
			return path;
		return (path.endsWith("/") ? path.substring(0, path.length() - 1) : path) + "/"
				+ (segment.startsWith("/") ? segment.substring(1) : segment);
	}
}
