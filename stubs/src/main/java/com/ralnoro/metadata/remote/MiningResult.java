// Stand-in for the platform's metadata server client: views of items of the local store (see LocalStore).
package com.ralnoro.metadata.remote;

import com.ralnoro.services.information.LocalStore;

/** The metadata server's view of a published mining result item (type MiningResults). */
public class MiningResult extends RemoteObject {
	public MiningResult(LocalStore.Node node) {
		super(node);
	}

	/** The item's extensions (name/value), e.g. ModelUUID. */
	public AssociationList getExtensions() throws MdException {
		try {
			return new AssociationList(object().getExtensions());
		} catch (Exception e) {
			throw new MdException(e.getMessage(), e);
		}
	}
}
