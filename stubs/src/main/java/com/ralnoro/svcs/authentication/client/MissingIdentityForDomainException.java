// Stand-in for the platform sign-in service: the user has no identity for a server's domain.
package com.ralnoro.svcs.authentication.client;

public class MissingIdentityForDomainException extends Exception {
	private static final long serialVersionUID = 1L;
}
