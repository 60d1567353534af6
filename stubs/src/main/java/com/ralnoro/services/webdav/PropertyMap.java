// Stand-in for the platform's WebDAV content store client: works in process on the local store (see LocalStore).
package com.ralnoro.services.webdav;

import java.util.HashMap;

/** Properties of one resource by "{namespace}local" name: Property objects, or plain strings. */
public class PropertyMap extends HashMap<String, Object> {
	private static final long serialVersionUID = 1L;
}
