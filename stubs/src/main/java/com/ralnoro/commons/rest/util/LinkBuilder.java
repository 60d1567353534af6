// Stand-in for the platform's REST utility library: builds representation links step by step.
package com.ralnoro.commons.rest.util;

import com.ralnoro.commons.rest.representations.Link;

import org.springframework.http.HttpMethod;

/**
 * {@code LinkBuilder.builder(href, method, rel).type(mediaType).create()} gives a {@link Link}.
 */
public class LinkBuilder {
    private final Link link;

    private LinkBuilder(String href, HttpMethod method, String rel) {
        this.link = new Link(method.name(), rel, href);
    }

    public static LinkBuilder builder(String href, HttpMethod method, String rel) {
        return new LinkBuilder(href, method, rel);
    }

    public LinkBuilder type(String type) {
        link.setType(type);
        return this;
    }

    public Link create() {
        return link;
    }
}
