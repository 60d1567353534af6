package com.ralnoro.analytics.modelmanager.server;

import java.io.Serializable;

/**
 * Selects the stored logins of the current user by authentication domain; a null domain selects all.
 */
public class AuthenticationFilter implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String domain;

	public AuthenticationFilter(String domain) {
		this.domain = domain;
	}

	public String getDomain() {
		return domain;
	}
}
