// Stand-in for the platform content-relationship service: a failed relationship request.
package com.ralnoro.svcs.content.relationship.client;

public class RelationshipException extends Exception {
	private static final long serialVersionUID = 1L;

	public RelationshipException(String message) {
		super(message);
	}
}
