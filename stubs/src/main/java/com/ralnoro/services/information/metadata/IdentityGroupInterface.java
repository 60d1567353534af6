// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information.metadata;

/** A group of identities. */
public interface IdentityGroupInterface extends IdentityInterface {
}
