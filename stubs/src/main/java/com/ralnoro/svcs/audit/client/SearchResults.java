// Stand-in for the platform audit service client: the audit records a search found.
package com.ralnoro.svcs.audit.client;

import java.util.List;

public class SearchResults {
	private final List<Audit> items;

	public SearchResults(List<Audit> items) {
		this.items = items;
	}

	public List<Audit> getItems() { return items; }
}
