// Stand-in for the platform's metadata server client: views of items of the local store (see LocalStore).
package com.ralnoro.metadata.remote;

import com.ralnoro.services.information.LocalStore;

/** A schema of tables: a library or a database schema. */
public abstract class RelationalSchema extends RemoteObject {
	RelationalSchema(LocalStore.Node node) {
		super(node);
	}
}
