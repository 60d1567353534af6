/*
 * Serializable request to publish models to channels: lists of channels and models, a subject,
 * string properties and a publish level as text.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class PublishToChannelDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<MMChannelDTO> channels;
	public List<ModelDTO> models;
	public String subject;
	public Map<String, String> properties;
	public String publishLevel;
}
