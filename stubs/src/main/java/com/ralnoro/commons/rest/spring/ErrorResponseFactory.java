// Stand-in for the platform's REST Spring support library: headers of an error response.
package com.ralnoro.commons.rest.spring;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/**
 * Picks the media type of an error body from what the client accepts.
 */
public final class ErrorResponseFactory {

    private ErrorResponseFactory() {
    }

    /**
     * Headers whose Content-Type is the first of JSON or XML that the request's Accept header
     * names, in the client's order of preference; when it names neither, the given default, or
     * JSON when that is null.
     */
    public static HttpHeaders errorContentTypeHeader(HttpServletRequest request, MediaType defaultType) {
        MediaType chosen = null;
        String accept = request == null ? null : request.getHeader(HttpHeaders.ACCEPT);
        if (accept != null && accept.length() > 0) {
            try {
                List<MediaType> accepted = MediaType.parseMediaTypes(accept);
                MediaType.sortBySpecificityAndQuality(accepted);
                for (MediaType type : accepted) {
                    String subtype = type.getSubtype();
                    if (subtype.equals("json") || subtype.endsWith("+json")) {
                        chosen = MediaType.APPLICATION_JSON;
                    } else if (subtype.equals("xml") || subtype.endsWith("+xml")) {
                        chosen = MediaType.APPLICATION_XML;
                    }
                    if (chosen != null) {
                        break;
                    }
                }
            } catch (IllegalArgumentException e) {
                chosen = null;
            }
        }
        if (chosen == null) {
            chosen = defaultType != null ? defaultType : MediaType.APPLICATION_JSON;
        }
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(chosen);
        return headers;
    }
}
