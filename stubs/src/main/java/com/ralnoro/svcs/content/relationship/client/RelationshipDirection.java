// Stand-in for the platform content-relationship service: which way a relationship points, seen from a resource.
package com.ralnoro.svcs.content.relationship.client;

public enum RelationshipDirection {
	TO, FROM, BOTH
}
