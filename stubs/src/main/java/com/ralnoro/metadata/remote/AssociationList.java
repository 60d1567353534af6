// Stand-in for the platform's metadata server client: views of items of the local store (see LocalStore).
package com.ralnoro.metadata.remote;

import java.util.ArrayList;
import java.util.Collection;

/** The objects associated with a metadata server object. */
public class AssociationList extends ArrayList<Object> {
	private static final long serialVersionUID = 1L;

	public AssociationList(Collection<?> objects) {
		super(objects);
	}
}
