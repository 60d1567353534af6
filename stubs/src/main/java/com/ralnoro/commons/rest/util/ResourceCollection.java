// Stand-in for the platform's REST utility library: a page of resources sent as one collection.
package com.ralnoro.commons.rest.util;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.ralnoro.commons.rest.representations.Link;

import java.util.ArrayList;
import java.util.List;

/**
 * A collection of items with its paging figures (start, limit, count: the number of items in the
 * whole collection), an optional name and links. Jackson writes it as
 * {@code {"items":[...],"count":n,...}}, leaving out the figures that are not set.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResourceCollection<T> {

    private final List<T> items;
    private final Long start;
    private final Integer limit;
    private final Long count;
    private final String name;
    private final List<Link> links;

    public ResourceCollection(List<T> items, Long start, Integer limit, Long count, String name, List<Link> links) {
        this.items = items == null ? new ArrayList<T>() : items;
        this.start = start;
        this.limit = limit;
        this.count = count == null ? Long.valueOf(this.items.size()) : count;
        this.name = name;
        this.links = links;
    }

    public List<T> getItems() {
        return items;
    }

    public Long getStart() {
        return start;
    }

    public Integer getLimit() {
        return limit;
    }

    public Long getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public List<Link> getLinks() {
        return links;
    }
}
