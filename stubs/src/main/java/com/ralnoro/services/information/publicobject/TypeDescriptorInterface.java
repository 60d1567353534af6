// Stand-in for the platform's metadata repository / WebDAV content store (see LocalStore).
package com.ralnoro.services.information.publicobject;

/** Describes the type of an item: its type token and the class that implements it. */
public interface TypeDescriptorInterface {
	public String getTypeName();

	public Class<?> getImplementationClass();
}
