// Stand-in for the platform user service: what is known of a signed-in user.
package com.ralnoro.services.user;

import java.util.List;

import com.ralnoro.services.information.RepositoryInterface;

public interface UserContextInterface {
	String getName();

	Person getPerson();

	/** The user's identities, {@link SimpleUserIdentity} objects. */
	@SuppressWarnings("rawtypes")
	List getIdentities();

	boolean isInGroup(String group);

	boolean isInRole(String role);

	AuthServerInterface getAuthServer();

	/** The named repository, or null. */
	RepositoryInterface getRepository(String name);
}
