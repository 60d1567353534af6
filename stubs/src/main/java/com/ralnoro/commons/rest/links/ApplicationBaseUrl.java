// Stand-in for the platform's REST links library: the base URL of this web application's REST API.
package com.ralnoro.commons.rest.links;

import com.ralnoro.svcs.config.client.StubSettings;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * The URL the REST servlet answers at, such as {@code http://host:8080/context/rest}. Inside a
 * request it is taken from that request (scheme, host, port, context path and servlet path);
 * outside one it is built from the settings {@code mm.server.host} and {@code mm.server.port}.
 */
public final class ApplicationBaseUrl {

    private ApplicationBaseUrl() {
    }

    public static String getUrl() {
        RequestAttributes attrs = RequestContextHolder.getRequestAttributes();
        if (attrs instanceof ServletRequestAttributes) {
            HttpServletRequest req = ((ServletRequestAttributes) attrs).getRequest();
            return req.getScheme() + "://" + req.getServerName() + ":" + req.getServerPort()
                    + req.getContextPath() + req.getServletPath();
        }
        return "http://" + StubSettings.get("mm.server.host", "localhost") + ":"
                + StubSettings.get("mm.server.port", "8080") + "/rest";
    }
}
