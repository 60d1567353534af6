// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information.metadata;

/** A software component implementing an item. */
public interface SoftwareComponentInterface {
}
