// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information.metadata;

/** An access control entry attached to an item. */
public interface AccessControlEntryInterface {
}
