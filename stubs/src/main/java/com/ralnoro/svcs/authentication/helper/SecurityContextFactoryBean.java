// Stand-in for the platform sign-in service: the Spring security context of the local user (setting mm.user),
// signed in through the sign-in (CAS) server stand-in, so that it can ask proxy tickets for other services.
package com.ralnoro.svcs.authentication.helper;

import java.util.Collections;

import org.jasig.cas.client.authentication.AttributePrincipalImpl;
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextImpl;

import com.ralnoro.services.user.LocalUserContext;

public class SecurityContextFactoryBean {

	/** A new context holding the local user, authenticated, with its proxy-granting ticket. */
	public SecurityContext getObject() {
		SecurityContext context = new SecurityContextImpl();
		AttributePrincipalImpl principal = new AttributePrincipalImpl(LocalUserContext.userName(),
				Collections.<String, Object>emptyMap(), LocalCasServer.grantingTicket(), new LocalCasServer());
		context.setAuthentication(new TestingAuthenticationToken(principal, "",
				Collections.<GrantedAuthority>emptyList()));
		return context;
	}
}
