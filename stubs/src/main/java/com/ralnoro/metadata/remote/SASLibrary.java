// Stand-in for the platform's metadata server client: views of items of the local store (see LocalStore).
package com.ralnoro.metadata.remote;

import com.ralnoro.services.information.LocalStore;

/** The metadata server's view of a library item. */
public class SASLibrary extends RelationalSchema {
	public SASLibrary(LocalStore.Node node) {
		super(node);
	}
}
