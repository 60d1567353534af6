/*
 * A MetadataType whose detail type is BaseLibraryType; it adds no members.
 */
package com.ralnoro.modelmanager.ws.client.data.types;

import com.ralnoro.modelmanager.ws.client.types.MetadataType;

public class LibraryType extends MetadataType<BaseLibraryType> {
	private static final long serialVersionUID = 1L;
}
