// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information.metadata;

/** A role a table plays in a context. */
public interface DataTableRoleInterface {
}
