/*
 * A MetadataType specialised to BaseVersionType. It adds nothing but its own serialVersionUID.
 */
package com.ralnoro.modelmanager.ws.client.rms.types;

import com.ralnoro.modelmanager.ws.client.types.MetadataType;

public class VersionType extends MetadataType<BaseVersionType> {
	private static final long serialVersionUID = 1L;
}
