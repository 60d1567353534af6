// Stand-in for the platform sign-in service: who is signed in on the current thread.
package com.ralnoro.svcs.authentication.helper;

import com.ralnoro.services.user.LocalUserContext;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClient;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;

public final class LoginHelper {
	private LoginHelper() {
	}

	/** The user signed in through this thread's authentication client, else the local user. */
	public static String getCurrentLogin() {
		AuthenticationClient client = AuthenticationClientHolder.get();
		return client != null && client.getUserId() != null ? client.getUserId() : LocalUserContext.userName();
	}
}
