// Stand-in for the platform's metadata server client: views of items of the local store (see LocalStore).
package com.ralnoro.metadata.remote;

import com.ralnoro.services.information.LocalStore;
import com.ralnoro.services.information.metadata.Table;

/** The metadata server's view of a table item. */
public class PhysicalTable extends RemoteObject {
	public PhysicalTable(LocalStore.Node node) {
		super(node);
	}

	/** The schema holding the table: a SASLibrary, or a DatabaseSchema; null when it has none. */
	public RelationalSchema getTablePackage() throws MdException {
		String guid;
		try {
			guid = object().getAttribute(Table.SCHEMA);
		} catch (java.rmi.RemoteException e) {
			throw new MdException(e.getMessage(), e);
		}
		LocalStore.Node schema = guid == null ? null : node.getStore().byGuid(guid);
		if (schema == null)
			return null;
		return "SASLibrary".equals(schema.getType()) ? new SASLibrary(schema) : new DatabaseSchema(schema);
	}
}
