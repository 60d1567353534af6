// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information;

/** A search of the repository; {@link Filter} is the one kind the store runs. */
public interface FilterInterface {
	/** The search as a DAV:basicsearch request body. */
	public String getDAVBasicSearchString();
}
