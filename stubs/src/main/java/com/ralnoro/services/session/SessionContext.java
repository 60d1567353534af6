// Stand-in for the platform session service: a sign-in session, identified by its entity key.
package com.ralnoro.services.session;

public class SessionContext {
	private final String entityKey;

	public SessionContext(String entityKey) {
		this.entityKey = entityKey;
	}

	public String getEntityKey() {
		return entityKey;
	}
}
