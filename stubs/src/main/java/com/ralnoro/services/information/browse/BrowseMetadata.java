// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information.browse;

import com.ralnoro.services.information.LocalStore;

import java.util.Collections;
import java.util.Date;
import java.util.Map;

/** What browsing a folder lists for an item: its name, description, dates and all its DAV properties. */
public class BrowseMetadata implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private final Map<String, String> rawData;
	private final Date created;
	private final Date modified;

	public BrowseMetadata(Map<String, String> rawData, Date created, Date modified) {
		this.rawData = Collections.unmodifiableMap(rawData);
		this.created = created;
		this.modified = modified;
	}

	public String getName() {
		return rawData.get(LocalStore.DISPLAY_NAME);
	}

	public String getDescription() {
		String d = rawData.get(LocalStore.DESCRIPTION);
		return d == null ? "" : d;
	}

	public Date getCreateDateAsDate() {
		return created;
	}

	public Date getModifyDateAsDate() {
		return modified;
	}

	/** The item's properties by "{namespace}local" name. */
	public Map getRawData() {
		return rawData;
	}
}
