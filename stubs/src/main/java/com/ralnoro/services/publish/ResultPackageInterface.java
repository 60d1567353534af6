// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.publish;

/** A package of results produced for publishing. */
public interface ResultPackageInterface {
}
