package com.ralnoro.modelmanager.web.reps;

import com.ralnoro.commons.rest.links.ApplicationBaseUrl;
import com.ralnoro.commons.rest.links.Link;

import edu.umd.cs.findbugs.annotations.NonNull;

/**
 *  extends the link so that it can create a complete, full path link.
 */
public class MMLink extends Link {

    /**
     * Builds the link as usual, then rewrites the href when the application base URL ends in
     * "/rest". Otherwise the href stays as the superclass constructor set it.
     */
    public MMLink(final String method, @NonNull final String rel, @NonNull final String uri) {
        super(method, rel, uri);

        // Modify the link to be a full uri link 
        final String baseUrl = ApplicationBaseUrl.getUrl();
        if (baseUrl.endsWith("/rest")) {
            // Drops the last five characters, which are exactly "/rest". Example: "<base>/rest"
            // with uri "/models/" becomes "<base>/models/".
            String baseUrlNoRest = baseUrl.substring(0, baseUrl.length()-5);
            setHref(baseUrlNoRest + uri);
        }
    }

}
