// Stand-in for the platform sign-in service: the current thread's authentication client.
package com.ralnoro.svcs.security.authentication.client;

public final class AuthenticationClientHolder {
	private static final ThreadLocal<AuthenticationClient> CLIENT = new ThreadLocal<AuthenticationClient>();

	private AuthenticationClientHolder() {
	}

	public static void set(AuthenticationClient client) {
		CLIENT.set(client);
	}

	public static AuthenticationClient get() {
		return CLIENT.get();
	}
}
