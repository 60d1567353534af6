/*
 * A serializable type with no fields, used as the type argument of VersionType's MetadataType.
 */
package com.ralnoro.modelmanager.ws.client.rms.types;

import java.io.Serializable;

public class BaseVersionType implements Serializable {
	private static final long serialVersionUID = 1L;
}
