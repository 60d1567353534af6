// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information.metadata.dav;

/** A stored collection of the DAV repository. */
public interface DAVFolderInterface extends DAVEntityInterface {
}
