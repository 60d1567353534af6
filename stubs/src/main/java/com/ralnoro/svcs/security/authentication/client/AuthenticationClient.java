// Stand-in for the platform sign-in service: signs a user on at the logon service. No password is checked.
package com.ralnoro.svcs.security.authentication.client;

public class AuthenticationClient {
	private String userId;

	/** logonUrl: the logon service's address; this stand-in signs users on locally. */
	public AuthenticationClient(String logonUrl) {
	}

	public void logon(String userId, String password) {
		this.userId = userId;
	}

	public void logout() {
		userId = null;
	}

	/** The signed-on user, or null. */
	public String getUserId() {
		return userId;
	}
}
