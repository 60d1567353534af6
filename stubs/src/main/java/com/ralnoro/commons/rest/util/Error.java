// Stand-in for the platform's REST utility library: the body of an error response.
package com.ralnoro.commons.rest.util;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * What went wrong: the HTTP status, the service's error code, the message, optional details and
 * remediation text, and links. Jackson and JAXB write it through the getters.
 */
@XmlRootElement(name = "error")
public class Error {

    private final int httpStatusCode;
    private final int errorCode;
    private final String message;
    private final String details;
    private final String remediation;
    private final Links links;

    public Error() {
        this(0, 0, null, null, null, null);
    }

    public Error(int httpStatusCode, int errorCode, String message, String details, String remediation, Links links) {
        this.httpStatusCode = httpStatusCode;
        this.errorCode = errorCode;
        this.message = message;
        this.details = details;
        this.remediation = remediation;
        this.links = links == null ? new Links() : links;
    }

    @XmlElement
    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    @XmlElement
    public int getErrorCode() {
        return errorCode;
    }

    @XmlElement
    public String getMessage() {
        return message;
    }

    @XmlElement
    public String getDetails() {
        return details;
    }

    @XmlElement
    public String getRemediation() {
        return remediation;
    }

    @XmlElementWrapper(name = "links")
    @XmlElement(name = "link")
    public List<Link> getLinks() {
        return links.getLinks();
    }
}
