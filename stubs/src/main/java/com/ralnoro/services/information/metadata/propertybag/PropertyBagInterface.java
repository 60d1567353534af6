// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information.metadata.propertybag;

import java.util.Map;

/** A detached set of an item's named string properties ("{namespace}local" keys). */
public interface PropertyBagInterface {
	public Map<String, String> getProperties();
}
