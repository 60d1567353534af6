// Stand-in for the platform user service: the one local user, named by setting mm.user, with the
// groups and roles of settings mm.user.groups and mm.user.roles (comma-separated). No password is
// kept: the identity's credential is empty. Repositories are handed in by name.
package com.ralnoro.services.user;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.svcs.config.client.StubSettings;

public class LocalUserContext implements UserContextInterface {
	private final Map<String, RepositoryInterface> repositories;

	/** repositories: the repositories the user can open, by name. */
	public LocalUserContext(Map<String, RepositoryInterface> repositories) {
		this.repositories = repositories;
	}

	/** The local user's name. */
	public static String userName() {
		return StubSettings.get("mm.user", "mmuser");
	}

	@Override
	public String getName() {
		return userName();
	}

	@Override
	public Person getPerson() {
		return new Person(userName(), userName());
	}

	@Override
	public List<SimpleUserIdentity> getIdentities() {
		return Collections.singletonList(new SimpleUserIdentity(userName(), ""));
	}

	@Override
	public boolean isInGroup(String group) {
		return listSetting("mm.user.groups").contains(group);
	}

	@Override
	public boolean isInRole(String role) {
		return listSetting("mm.user.roles").contains(role);
	}

	@Override
	public AuthServerInterface getAuthServer() {
		return this::getRepository;
	}

	@Override
	public RepositoryInterface getRepository(String name) {
		return repositories.get(name);
	}

	private static List<String> listSetting(String name) {
		String value = StubSettings.get(name, "").trim();
		return value.isEmpty() ? Collections.<String>emptyList() : Arrays.asList(value.split("\\s*,\\s*"));
	}
}
