package com.ralnoro.modelmanager.web.controllers;

import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.services.user.SimpleUserIdentity;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.config.client.UrlGeneratorInterface;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClient;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;

import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.context.SecurityContextImpl;

/**
 * Logs the metadata user on and binds the result to the calling thread; both setters must run
 * first.
 */
public class LogonUtil {

    /**
     * The metadata user context.
     */
    private UserContextInterface metadataUserContext;

    /**
     * Service URL generator
     */
    private UrlGeneratorInterface urlGenerator;

    /**
     * Set the user for logon
     *
     * @param metadataUserContext
     *            the user info
     */
    public void setMetadataUserContext(final UserContextInterface metadataUserContext) {
        this.metadataUserContext = metadataUserContext;
    }

    public void setUrlGenerator(final UrlGeneratorInterface urlGenerator) {
        this.urlGenerator = urlGenerator;
    }

    /**
     * Logs on the user taken from the metadata user context and installs an authenticated security context for the
     * current thread.
     *
     */
    public void logon() {

        try {
            final String casUrl = urlGenerator.generateUrl("Logon Manager 9.4", "", "");
            final AuthenticationClient authClient = new AuthenticationClient(casUrl);
            final SimpleUserIdentity iden = Utility.getUserInfo(metadataUserContext.getIdentities());
            final String userId = (String) iden.getPrincipal();
            final String password = (String) iden.getCredential();
            // The holder receives the client only after its logon returns.
            authClient.logon(userId, password);
            // Store the AuthenticationClient object
            AuthenticationClientHolder.set(authClient);

            final SecurityContext dynamicSecurityContext = new SecurityContextImpl();
            final Authentication auth = new TestingAuthenticationToken(userId, password);
            // Marked authenticated so Spring Security treats the token as already authenticated.
            auth.setAuthenticated(true);
            dynamicSecurityContext.setAuthentication(auth);
            SecurityContextHolder.setContext(dynamicSecurityContext);
        } catch (final Exception e) {
            // Every failure ends here; logon returns normally and the thread keeps its previous
            // security context.
            e.printStackTrace();
        }

    }

    /**
     * Logs out the authentication client and clears the security context.
     */
    public void logout() {

        // A client stored by logon, if any, is logged out before the security context is
        // cleared.
        final AuthenticationClient authClient = AuthenticationClientHolder.get();
        if (authClient != null) {
            authClient.logout();
        }
        SecurityContextHolder.clearContext();

    }

}
