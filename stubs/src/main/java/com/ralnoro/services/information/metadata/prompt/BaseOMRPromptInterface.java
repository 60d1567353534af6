// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information.metadata.prompt;

/** A prompt attached to an item. */
public interface BaseOMRPromptInterface {
}
