// Stand-in for the platform user service: a user's identity (a principal and its credential) for a domain.
package com.ralnoro.services.user;

public interface UserIdentityInterface {
	Object getPrincipal();

	Object getCredential();
}
