// Stand-in for the platform's metadata server client: views of items of the local store (see LocalStore).
package com.ralnoro.metadata.remote;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.LocalStore;
import com.ralnoro.services.information.metadata.MetadataInterface;

/** A view of a stored item; its calls fail with MdException once the item is gone. */
abstract class RemoteObject {
	final LocalStore.Node node;

	RemoteObject(LocalStore.Node node) {
		this.node = node;
	}

	MetadataInterface object() throws MdException {
		try {
			node.getStore().alive(node);
			return node.getStore().objectFor(node);
		} catch (ServiceException e) {
			throw new MdException(e.getMessage(), e);
		}
	}

	public String getName() {
		return node.getStore().name(node);
	}
}
