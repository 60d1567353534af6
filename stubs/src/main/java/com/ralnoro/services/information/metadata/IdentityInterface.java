// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information.metadata;

/** A person or group known to the metadata server. */
public interface IdentityInterface extends MetadataInterface {
}
