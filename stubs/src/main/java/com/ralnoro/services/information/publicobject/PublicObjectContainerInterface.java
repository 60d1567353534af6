// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information.publicobject;

/** A repository object that holds other objects. */
public interface PublicObjectContainerInterface extends PublicObjectInterface {
}
