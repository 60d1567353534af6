/*
 * Helps build REST responses. It formats paged query strings the same way as
 * LinksUtil.relativeLink, turns a long into a strong or weak ETag, sets Last-Modified and ETag
 * headers, and finds a link by relation. The object-based addHeaders derives a weak ETag and then
 * hands off to the overload that takes a timestamp and an ETag.
 */
package com.ralnoro.modelmanager.publish.util;

import com.ralnoro.commons.rest.representations.Link;

import java.util.List;

import javax.validation.constraints.NotNull;

import org.springframework.http.HttpHeaders;

public class RestUtil {
    public static final String WEAK_ETAG_PREFIX = "W/";
    
    /**
     * For example, prefix "/models", start 0, limit 20 and extra "q=x" give
     * "/models?start=0&limit=20&q=x".
     */
    public static String relativeLink(String prefix, long start, int limit, String extraParams) {
        if (extraParams != null) {
            return String.format("%s?start=%d&limit=%d&%s", prefix, start, limit, extraParams);
        }

        return String.format("%s?start=%d&limit=%d", prefix, start, limit);
    }
    
    @NotNull
    public static String hashCodeToWeakETag(long hashCode) {
        return buildETag(hashCode, true);
    }
    
    @NotNull
    public static String hashCodeToETag(long hashCode) {
        return buildETag(hashCode, false);
    }
    
    /**
     * Wraps the hex value in quotes: 255 gives "ff" in quotes, or W/ followed by it when weak.
     * Long.toHexString reads the value as unsigned, so -1 gives 16 f digits; the capacity of 10 is
     * only an initial size.
     */
    private static String buildETag(long hashCode, boolean weak) {
        StringBuilder b = new StringBuilder(10 + (weak ? WEAK_ETAG_PREFIX.length() : 0));
        if (weak) {
            b.append(WEAK_ETAG_PREFIX);
        }
        b.append('"');
        b.append(Long.toHexString(hashCode));
        b.append('"');
        return b.toString();
    }
    
    @NotNull
    public static HttpHeaders addHeaders(HttpHeaders headers, Object obj, long lastModified) {
    	// The ETag comes from the object's hash code plus the timestamp, so a change to either one
    	// usually changes the tag; obj must not be null.
    	String etag = hashCodeToWeakETag(obj.hashCode() + lastModified);
    	HttpHeaders rh = null;
        if (headers == null) {
        	rh = addHeaders(new HttpHeaders(), lastModified, etag);
        } else {
        	rh = addHeaders(headers, lastModified, etag);
        }
        return rh;
    }
    
    @NotNull
    public static HttpHeaders addHeaders(HttpHeaders headers, long lastModified, String etag) {
        if (headers == null) {
            headers = new HttpHeaders();
        }
        // Last-Modified is set only for positive timestamps, and a null etag leaves any existing
        // ETag header untouched.
        if (lastModified > 0) {
        	headers.setLastModified(lastModified);
        }
        if (etag != null) {
        	headers.setETag(etag);
        }
        
        return headers;
    }

    /**
     * Returns the first link whose relation matches, or null; the list must not be null, and a
     * link with a null relation throws.
     */
    public static Link getLinkByRelation(List<Link> list, String relation) {
        for (Link link : list) {
            if (link.getRel().equals(relation)) {
                return link;
            }
        }
        return null;
    }
}
