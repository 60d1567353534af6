package com.ralnoro.analytics.modelmanager.server;

import com.ralnoro.svcs.config.client.StubSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The user the server works for. This installation has one local user, named by the setting
 * {@code mm.user}; its login is kept in the default authentication domain.
 */
public class UserManager {

	public static final String DEFAULT_DOMAIN = "DefaultAuth";

	public String getUserPersonName() {
		return StubSettings.get("mm.user", "mmuser");
	}

	public String getUserDisplayName() {
		return getUserPersonName();
	}

	/** The identity's key, used to keep per-user settings apart. */
	public String getIdentifier() {
		return getUserPersonName();
	}

	/** The sign-in page: this web application's own address, which signs the local user in. */
	public String getCASLogonURL() {
		return "http://" + StubSettings.get("mm.server.host", "localhost") + ":"
				+ StubSettings.get("mm.server.port", "8080") + "/";
	}

	public List<AuthenticationEntry> getAuthenticationEntries(AuthenticationFilter filter) {
		List<AuthenticationEntry> rtnVal = new ArrayList<AuthenticationEntry>();
		if (filter == null || filter.getDomain() == null || filter.getDomain().equalsIgnoreCase(DEFAULT_DOMAIN)) {
			rtnVal.add(new AuthenticationEntry(getUserPersonName(), DEFAULT_DOMAIN));
		}
		return rtnVal;
	}

	/** The first login that the filter selects, or null when the user has none there. */
	public AuthenticationEntry getAuthenticationEntry(AuthenticationFilter filter) {
		List<AuthenticationEntry> entries = getAuthenticationEntries(filter);
		return entries.isEmpty() ? null : entries.get(0);
	}
}
