// Stand-in for the sign-in (CAS) client filter: each request runs with the local user's sign-in
// (SecurityContextFactoryBean), which is cleared when the request is done.
package com.ralnoro.svcs.authentication.helper;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.filter.OncePerRequestFilter;

public class SignInFilter extends OncePerRequestFilter {
	private final SecurityContextFactoryBean signIn = new SecurityContextFactoryBean();

	@Override
	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
			throws ServletException, IOException {
		SecurityContextHolder.setContext(signIn.getObject());
		try {
			chain.doFilter(request, response);
		} finally {
			SecurityContextHolder.clearContext();
		}
	}
}
