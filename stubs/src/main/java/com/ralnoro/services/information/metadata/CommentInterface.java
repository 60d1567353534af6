// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information.metadata;

/** A comment (history entry or note) of an item. */
public interface CommentInterface {
}
