// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information.metadata.dav;

/** A stored resource of the DAV repository, as getRepositoryEntity() hands it out. */
public interface DAVEntityInterface {
}
