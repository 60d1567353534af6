// Stand-in for the platform's REST links library: a hypermedia link of a resource.
package com.ralnoro.commons.rest.links;

import java.io.Serializable;

/**
 * A link: the HTTP method to follow it with, its relation name, its target and the media type of
 * the target. Jackson and JAXB write and read it through the getters and setters.
 */
public class Link implements Serializable {
    private static final long serialVersionUID = 1L;

    private String method;
    private String rel;
    private String href;
    private String type;

    public Link() {
    }

    public Link(String method, String rel, String href) {
        this.method = method;
        this.rel = rel;
        this.href = href;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getRel() {
        return rel;
    }

    public void setRel(String rel) {
        this.rel = rel;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
