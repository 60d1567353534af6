// Stand-in for the platform's REST representation library: a hypermedia link of a resource.
package com.ralnoro.commons.rest.representations;

import java.io.Serializable;

/**
 * A link: the HTTP method to follow it with, its relation name, its target and the media types
 * of the target and, for collections, of its items. Jackson and JAXB read it through the getters.
 */
public class Link implements Serializable {
    private static final long serialVersionUID = 1L;

    private String method;
    private String rel;
    private String href;
    private String type;
    private String itemType;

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

    public String getRel() {
        return rel;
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

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }
}
