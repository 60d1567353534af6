// Stand-in for the platform's web application helpers: facts about the client of a request.
package com.ralnoro.framework.webapp.helpers;

import com.ralnoro.framework.themes.client.BrowserType;

import javax.servlet.http.HttpServletRequest;

/**
 * Reads the client's browser from the User-Agent header.
 */
public final class ClientHelper {

    private ClientHelper() {
    }

    public static BrowserType getBrowserType(HttpServletRequest request) {
        String agent = request.getHeader("User-Agent");
        String family;
        if (agent == null) {
            family = "Other";
        } else if (agent.contains("MSIE") || agent.contains("Trident/")) {
            family = "IE";
        } else if (agent.contains("Edge/") || agent.contains("Edg/")) {
            family = "Edge";
        } else if (agent.contains("OPR/") || agent.contains("Opera")) {
            family = "Opera";
        } else if (agent.contains("Firefox/")) {
            family = "Firefox";
        } else if (agent.contains("Chrome/") || agent.contains("CriOS/")) {
            family = "Chrome";
        } else if (agent.contains("Safari/")) {
            family = "Safari";
        } else {
            family = "Other";
        }
        return new BrowserType(family);
    }
}
