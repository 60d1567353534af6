// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information.publicobject;

/** An object kept in the repository. */
public interface PublicObjectInterface {
}
