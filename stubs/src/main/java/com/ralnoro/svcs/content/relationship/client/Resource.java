// Stand-in for the platform content-relationship service: a resource (an object by type and id) that relationships connect.
package com.ralnoro.svcs.content.relationship.client;

import java.util.HashMap;
import java.util.Map;

public class Resource {
	private final String id;
	private final long objectType;
	private String label;
	private Map<String, String> attributes = new HashMap<String, String>();

	public Resource(String id, long objectType, String label) {
		this.id = id;
		this.objectType = objectType;
		this.label = label;
	}

	Resource(Resource other) {
		this(other.id, other.objectType, other.label);
		attributes = new HashMap<String, String>(other.attributes);
	}

	public String getId() {
		return id;
	}

	public long getObjectType() {
		return objectType;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}

	public void setAttributes(Map<String, String> attributes) {
		this.attributes = attributes == null ? new HashMap<String, String>() : new HashMap<String, String>(attributes);
	}
}
