/*
 * A MetadataType specialised to BaseFolderType. It adds nothing but its own serialVersionUID.
 */
package com.ralnoro.modelmanager.ws.client.rms.types;

import com.ralnoro.modelmanager.ws.client.types.MetadataType;

public class FolderType extends MetadataType<BaseFolderType> {
	private static final long serialVersionUID = 1L;
}
