// Stand-in for the platform's metadata server client: views of items of the local store (see LocalStore).
package com.ralnoro.metadata.remote;

import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.LocalStore;
import com.ralnoro.services.information.metadata.Table;

import java.util.ArrayList;
import java.util.List;

/** The metadata server's view of a database schema item. */
public class DatabaseSchema extends RelationalSchema {
	public DatabaseSchema(LocalStore.Node node) {
		super(node);
	}

	/** The libraries that use this schema (whose schema property names it). */
	public AssociationList getUsedByPackages() throws MdException {
		try {
			Filter f = new Filter();
			f.setType("SASLibrary");
			f.addSearchOption(Table.SCHEMA, object().getGUID());
			List<SASLibrary> l = new ArrayList<SASLibrary>();
			for (LocalStore.Node n : node.getStore().search(node.getRepositoryName(), f.getDAVBasicSearchString()))
				l.add(new SASLibrary(n));
			return new AssociationList(l);
		} catch (Exception e) {
			throw new MdException(e.getMessage(), e);
		}
	}
}
