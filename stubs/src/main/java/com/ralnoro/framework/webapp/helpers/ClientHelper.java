// Stand-in for the platform's web application helpers: facts about the client of a request.
package com.ralnoro.framework.webapp.helpers;

import com.ralnoro.framework.themes.client.BrowserType;

import javax.servlet.http.HttpServletRequest;

/**
 * Reads the client's browser from the User-Agent header: Internet Explorer or another.
 */
public final class ClientHelper {

    private ClientHelper() {
    }

    public static BrowserType getBrowserType(HttpServletRequest request) {
        String agent = request.getHeader("User-Agent");
        boolean ie = agent != null && (agent.contains("MSIE") || agent.contains("Trident/"));
        return new BrowserType(ie ? "IE" : "Other");
    }
}
