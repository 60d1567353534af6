/*
 * Builds pagination links and "up" links for collection responses. addPaginationLinks adds a self
 * link, then first and prev links or next and last links depending on where start falls within
 * count, and it builds each URI with relativeLink. The two addUpLink methods each append one fixed
 * GET link with relation "up".
 */
package com.ralnoro.modelmanager.publish.util;

import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.commons.rest.util.LinkBuilder;

import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotNull;

import org.springframework.http.HttpMethod;

public class LinksUtil {
	private static final long DEFAULT_START = 0L;
	private static final int DEFAULT_LIMIT = 20;

	/**
	 * Appends to the given list and returns it, or uses a new list when null is passed; when count
	 * is zero or negative, no link is added.
	 */
	public static List<Link> addPaginationLinks(List<Link> links, @NotNull String linkUriPrefix, long count, long start,
			int limit, String linkType, String extraParams, String itemType) {
		if (links == null) {
			links = new ArrayList<>();
		}
		// Adds a missing leading slash, so "models" becomes "/models"; an empty prefix is left as
		// it is.
		if (linkUriPrefix.length() > 0 && !linkUriPrefix.startsWith("/")) {
			linkUriPrefix = "/" + linkUriPrefix;
		}

		if (count <= 0) {
			return links;
		}

		// A negative start falls back to 0 and a non-positive limit falls back to 20, so the
		// arithmetic below never uses these values.
		if (start < 0) {
			start = DEFAULT_START;
		}
		if (limit <= 0) {
			limit = DEFAULT_LIMIT;
		}

		Link temLink = null;

		temLink = new Link("GET", "self", relativeLink(linkUriPrefix, start, limit, extraParams));
		temLink.setType(linkType);
		temLink.setHref(temLink.getHref());
		if (!StringUtil.isBlank(itemType)) {
			temLink.setItemType(itemType);
		}
		links.add(temLink);

		// First and prev appear only past the first page; with start 5 and limit 20, prev would be
		// -15 and is clamped to 0.
		if (start > 0) {
			temLink = new Link("GET", "first", relativeLink(linkUriPrefix, DEFAULT_START, limit, extraParams));
			temLink.setType(linkType);
			temLink.setHref(temLink.getHref());
			links.add(temLink);

			temLink = new Link("GET", "prev",
					relativeLink(linkUriPrefix, Math.max(DEFAULT_START, start - limit), limit, extraParams));
			temLink.setType(linkType);
			temLink.setHref(temLink.getHref());
			links.add(temLink);
		}

		// Next appears only if items remain after this page: start 20, limit 20, count 45 gives 40
		// < 45, so a next link with start=40 is added.
		if (start + limit < count) {
			temLink = new Link("GET", "next", relativeLink(linkUriPrefix, start + limit, limit, extraParams));
			temLink.setType(linkType);
			temLink.setHref(temLink.getHref());
			links.add(temLink);

			temLink = new Link("GET", "last", // start of the last non-empty page
					relativeLink(linkUriPrefix, (count - 1) - (count - 1) % limit, limit, extraParams));
			temLink.setType(linkType);
			temLink.setHref(temLink.getHref());
			links.add(temLink);
		}

		return links;
	}

	public static String relativeLink(String prefix, long start, int limit, String extraParams) {
		if (extraParams != null) {
			return String.format("%s?start=%d&limit=%d&%s", prefix, start, limit, extraParams);
		}

		return String.format("%s?start=%d&limit=%d", prefix, start, limit);
	}

	public static void addUpLinkPublish(List<Link> links) {
		links.add(LinkBuilder.builder(PublishingConstants.LINK_PUBLISH_URI_PUBLISH, HttpMethod.GET, "up")
				.type(PublishingConstants.MEDIATYPE_PUBLISH_PUBLISH).create());
	}

	public static void addUpLinkRoot(List<Link> links) {
		links.add(LinkBuilder.builder(PublishingConstants.LINK_PUBLISH_URI_ROOT, HttpMethod.GET, "up")
				.type("application/vnd.sas.api").create());
	}
}
