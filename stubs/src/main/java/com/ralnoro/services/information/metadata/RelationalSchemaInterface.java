// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information.metadata;

/** A schema holding tables: a library or a database schema. */
public interface RelationalSchemaInterface extends MetadataInterface {
}
