// Stand-in for the platform content-relationship service: a typed relationship to a resource.
package com.ralnoro.svcs.content.relationship.client;

import java.util.Map;

public class Relationship {
	private final Resource resource;
	private final String type;
	private final RelationshipDirection direction;

	/** A relationship of the given type to resource, for adding to a model. */
	public Relationship(Resource resource, String type) {
		this(resource, type, RelationshipDirection.TO);
	}

	Relationship(Resource resource, String type, RelationshipDirection direction) {
		this.resource = resource;
		this.type = type;
		this.direction = direction;
	}

	public Resource getResource() {
		return resource;
	}

	public String getType() {
		return type;
	}

	/** TO: the model's resource points at {@link #getResource()}; FROM: it is pointed at by it. */
	public RelationshipDirection getDirection() {
		return direction;
	}

	/** The attributes of the related resource. */
	public Map<String, String> getAttributes() {
		return resource.getAttributes();
	}
}
