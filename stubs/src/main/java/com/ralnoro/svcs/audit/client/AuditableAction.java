// Stand-in for the platform audit service client: the kinds of audited action.
package com.ralnoro.svcs.audit.client;

public enum AuditableAction {
	ADD, REMOVE, UPDATE, DELETE, SAVE, CREATE, EXPORT, IMPORT
}
