// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information.publicobject;

/** A party responsible for an item. */
public interface Responsibility {
}
