// Stand-in for the platform sign-in service: the Spring security context of the local user (setting mm.user).
package com.ralnoro.svcs.authentication.helper;

import java.util.Collections;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextImpl;

import com.ralnoro.services.user.LocalUserContext;

public class SecurityContextFactoryBean {

	/** A new context holding the local user, authenticated. */
	public SecurityContext getObject() {
		SecurityContext context = new SecurityContextImpl();
		context.setAuthentication(new UsernamePasswordAuthenticationToken(LocalUserContext.userName(), "",
				Collections.<GrantedAuthority>emptyList()));
		return context;
	}
}
