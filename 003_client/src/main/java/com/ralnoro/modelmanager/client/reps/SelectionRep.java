/*
 * Describes a selection: a type, an optional template, a list of resource strings and a list of
 * links. JAXB maps it to XML, with type and template as attributes and each list wrapped in its
 * own element. The type is held as SelectionTypeEnum but read and written as a String, so setType
 * converts a name to the enum and getType converts back with toString.
 */
package com.ralnoro.modelmanager.client.reps;

import com.ralnoro.commons.rest.representations.Link;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@XmlRootElement
public class SelectionRep extends AbstractStringIdRep {

    public static final String MEDIA_TYPE_BASE_VALUE = "application/vnd.sas.selection";
    public static final String MEDIA_TYPE_JSON_VALUE = MEDIA_TYPE_BASE_VALUE + "+json";
    public static final String MEDIA_TYPE_XML_VALUE = MEDIA_TYPE_BASE_VALUE + "+xml";
    public static final String ACCEPT_TYPES = MEDIA_TYPE_JSON_VALUE;

    /**
     * Used only by setType, to report a name that matches no enum constant.
     */
    private final Logger LOGGER = LoggerFactory.getLogger(SelectionRep.class);

    private SelectionTypeEnum type;

    private String template;

    private List<String> resources = new ArrayList<String>();
    
    private List<Link> links = new ArrayList<Link>();
    
    /**
     * Precondition: setType must have succeeded at least once, because type.toString() is called
     * with no null check.
     */
    @XmlAttribute
    public String getType() {
	return type.toString();
    }

    /**
     * Enum.valueOf needs the exact, case-sensitive constant name. On a mismatch the error is
     * logged and the earlier type is kept. A null argument makes valueOf throw
     * NullPointerException, which this catch does not handle.
     */
    public void setType(String type) {
	SelectionTypeEnum r;
	try {
	    r = SelectionTypeEnum.valueOf(type);
	} catch (IllegalArgumentException e) {
	    // unknown names are logged and ignored below
	    r = null;
	}
	// r is null only when the catch ran, since valueOf never returns null.
	if (r == null) {
	    LOGGER.error("Invalid SelectionType!");
	    return;
	}
	this.type = r;
    }

    @XmlAttribute
    public String getTemplate() {
	return template;
    }

    public void setTemplate(String template) {
	this.template = template;
    }

    /**
     * Wrapper and entries share the name, so the XML reads
     * <resources><resources>…</resources></resources>.
     */
    @XmlElementWrapper(name = "resources")
    @XmlElement(name = "resources", type = String.class)
    public List<String> getResources() {
	return resources;
    }

    public void setResources(List<String> resources) {
	this.resources = resources;
    }
    
    /**
     * Writes <links><link>…</link></links>, one link element per entry.
     */
    @XmlElementWrapper(name = "links")
    @XmlElement(name = "link", type = Link.class)
    public List<Link> getLinks() {
	return links;
    }

    public void setLinks(List<Link> links) {
	this.links = links;
    }
}
