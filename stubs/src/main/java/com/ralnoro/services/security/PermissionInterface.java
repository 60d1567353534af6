// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.security;

/** A permission that can be granted to an identity on an item. */
public interface PermissionInterface {
}
