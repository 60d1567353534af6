// Stand-in for the platform audit service client: records audits and finds them again.
package com.ralnoro.svcs.audit.client;

public interface AuditRecorderInterface {
	/** Stores the record with its entries. */
	void log(Audit audit);

	/** The records stored for this object id, oldest first. */
	SearchResults search(String objectId);
}
