// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information.metadata;

/** A remark attached to an item. */
public interface RemarksInterface {
}
