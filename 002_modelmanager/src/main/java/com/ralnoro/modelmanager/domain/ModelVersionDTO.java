/*
 * A ModelDTO subtype with no members of its own.
 */
package com.ralnoro.modelmanager.domain;

public class ModelVersionDTO extends ModelDTO {
	private static final long serialVersionUID = 1L;
}
