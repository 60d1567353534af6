package com.ralnoro.modelmanager.domain;

import com.ralnoro.services.information.metadata.IdentityInterface;

/**
 * A user or group that can take part in a lifecycle.
 */
public class IdentityDTO extends MetadataDTO {
	private static final long serialVersionUID = 1L;

	public IdentityDTO() {
	}

	public IdentityDTO(IdentityInterface identity) {
		super(identity, false);
	}
}
