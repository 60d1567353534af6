package com.ralnoro.modelmanager.domain;

import com.ralnoro.services.information.metadata.ChannelInterface;

/**
 * A publishing channel.
 */
public class MMChannelDTO extends MetadataDTO {
	private static final long serialVersionUID = 1L;

	/** Fills dto with the channel's identity and description. */
	public void fillInDTO(ChannelInterface channel, MMChannelDTO dto) {
		dto.fill(channel, false);
	}
}
