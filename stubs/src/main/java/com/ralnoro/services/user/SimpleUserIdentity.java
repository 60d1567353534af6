// Stand-in for the platform user service: a user's identity (a principal and its credential) for a domain.
package com.ralnoro.services.user;

public class SimpleUserIdentity implements UserIdentityInterface {
	private final String principal;
	private final String credential;

	public SimpleUserIdentity(String principal, String credential) {
		this.principal = principal;
		this.credential = credential;
	}

	@Override
	public Object getPrincipal() {
		return principal;
	}

	@Override
	public Object getCredential() {
		return credential;
	}
}
