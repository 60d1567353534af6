// Stand-in for the platform sign-in service: the local user and this application's sign-in session.
package com.ralnoro.svcs.authentication.helper;

import java.util.UUID;

import com.ralnoro.services.session.SessionContext;
import com.ralnoro.services.user.UserContextInterface;

public class UserSessionFactory {
	private final UserContextInterface localUser;
	private final SessionContext localSession = new SessionContext(UUID.randomUUID().toString());

	public UserSessionFactory(UserContextInterface localUser) {
		this.localUser = localUser;
	}

	public UserContextInterface getLocalUser() {
		return localUser;
	}

	public SessionContext getLocalSession() {
		return localSession;
	}
}
