// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information.metadata;

/**
 * The path id of an item, {@code SBIP://<repository>/<folder names>/<name>(<Type>)}.
 */
public class PathUrl implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private final String url;

	public PathUrl(String url) {
		if (url == null || !url.regionMatches(true, 0, "SBIP://", 0, 7))
			throw new IllegalArgumentException("Not a path URL: " + url);
		this.url = url;
	}

	/** The names from the repository down to the item, each preceded by '/', without the type. */
	public String getAbsolutePath() {
		String rest = url.substring(7);
		int slash = rest.indexOf('/');
		int open = rest.lastIndexOf('(');
		String path = rest.substring(slash < 0 ? rest.length() : slash, open > slash ? open : rest.length());
		return path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
	}

	@Override
	public String toString() {
		return url;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof PathUrl && ((PathUrl) o).url.equals(url);
	}

	@Override
	public int hashCode() {
		return url.hashCode();
	}
}
