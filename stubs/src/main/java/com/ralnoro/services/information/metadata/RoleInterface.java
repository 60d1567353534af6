// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information.metadata;

/** A role: a group of identities granted a capability. */
public interface RoleInterface extends IdentityGroupInterface {
}
