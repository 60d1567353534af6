// Stand-in for the platform's REST links library: the ordered links of one resource.
package com.ralnoro.commons.rest.links;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The links of a resource, in the order they were added.
 */
public class Links implements Serializable {
    private static final long serialVersionUID = 1L;

    private final List<Link> links = new ArrayList<Link>();

    public Links() {
    }

    /** Starts with a copy of the given links; null gives an empty container. */
    public Links(List<Link> links) {
        if (links != null) {
            this.links.addAll(links);
        }
    }

    public void add(Link link) {
        links.add(link);
    }

    /** The live list, so the representations write every link added so far. */
    public List<Link> getLinks() {
        return links;
    }
}
