package com.ralnoro.analytics.modelmanager.server;

import java.io.Serializable;

/**
 * One stored login of a user: the user id that is valid in an authentication domain.
 */
public class AuthenticationEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String userId;
	private final String domain;

	public AuthenticationEntry(String userId, String domain) {
		this.userId = userId;
		this.domain = domain;
	}

	public String getUserId() {
		return userId;
	}

	public String getDomain() {
		return domain;
	}
}
