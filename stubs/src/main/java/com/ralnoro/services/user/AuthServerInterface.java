// Stand-in for the platform user service: the authentication server a user signed in to, and the repositories it serves.
package com.ralnoro.services.user;

import com.ralnoro.services.information.RepositoryInterface;

public interface AuthServerInterface {
	/** The named repository, or null. */
	RepositoryInterface getRepository(String name);
}
