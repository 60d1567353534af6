// Stand-in for the platform's REST Spring support library: response headers the controllers share.
package com.ralnoro.commons.rest.spring;

import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/**
 * Read-only response headers: {@link #COLLECTION_XML_HEADER} marks an XML body,
 * {@link #TEXT_PLAIN_HEADER} a plain-text one.
 */
public final class Constants {

    public static final HttpHeaders COLLECTION_XML_HEADER = contentType(MediaType.APPLICATION_XML);

    public static final HttpHeaders TEXT_PLAIN_HEADER = contentType(MediaType.TEXT_PLAIN);

    private Constants() {
    }

    private static HttpHeaders contentType(MediaType type) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(type);
        return HttpHeaders.readOnlyHttpHeaders(headers);
    }
}
