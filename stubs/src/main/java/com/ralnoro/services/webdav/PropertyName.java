// Stand-in for the platform's WebDAV content store client: works in process on the local store (see LocalStore).
package com.ralnoro.services.webdav;

/** A property name, "{namespace}local" (a name without braces has no namespace). */
public class PropertyName implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private final String qualifiedName;

	public PropertyName(String qualifiedName) {
		this.qualifiedName = qualifiedName.startsWith("{") ? qualifiedName : "{}" + qualifiedName;
	}

	@Override
	public String toString() {
		return qualifiedName;
	}
}
