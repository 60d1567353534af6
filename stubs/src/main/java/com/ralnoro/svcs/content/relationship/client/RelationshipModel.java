// Stand-in for the platform content-relationship service: a resource with relationships to other resources.
package com.ralnoro.svcs.content.relationship.client;

import java.util.ArrayList;
import java.util.List;

public class RelationshipModel {
	private final Resource resource;
	private final List<Relationship> relationships = new ArrayList<Relationship>();

	public RelationshipModel(Resource resource) {
		this.resource = resource;
	}

	public Resource getResource() {
		return resource;
	}

	public void addRelationship(Relationship relationship) {
		relationships.add(relationship);
	}

	public List<Relationship> getRelationships() {
		return relationships;
	}
}
