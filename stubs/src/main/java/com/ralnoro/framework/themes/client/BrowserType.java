// Stand-in for the platform's web themes library: the kind of browser a request comes from.
package com.ralnoro.framework.themes.client;

/**
 * A browser family: "IE" (Internet Explorer) or "Other".
 */
public class BrowserType {

    private final String family;

    public BrowserType(String family) {
        this.family = family;
    }

    public String getFamily() {
        return family;
    }
}
