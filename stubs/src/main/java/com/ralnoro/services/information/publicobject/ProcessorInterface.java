// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information.publicobject;

/** A processor registered on an item under an interface name. */
public interface ProcessorInterface {
}
