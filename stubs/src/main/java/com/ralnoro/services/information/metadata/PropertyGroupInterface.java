// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information.metadata;

/** A property group of an item. */
public interface PropertyGroupInterface {
}
