package com.ralnoro.modelmanager.web.reps;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.modelmanager.domain.MetadataDTO;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAX-B based representation of a Revision.
 * 
 */
@XmlRootElement(name = "reversion")
public class MetadataRevisionRep   {
    /**
     * Root element and field names use "reversion" while the list wraps items as "revision". Both
     * names are part of the XML shape.
     */
    private static final int API_VERSION = 1;

    /**
     * Final field: the DTO is fixed once the rep is built.
     */
    private final MetadataDTO reversionDTO;
    private Links links;

    /**
     * General constructor.
     */
    public MetadataRevisionRep() {
        this.reversionDTO = new MetadataDTO();
        this.links = new Links();
    }

    /**
     * supply the "models" link additional to the "self" link
     */
    public MetadataRevisionRep(final MetadataDTO reversionDTO, final String projectUUID) {
        // Adds a self link and a "models" link, which point at "/projects/p/revisions/r" and
        // ".../models/". A null DTO throws NullPointerException.
        this.reversionDTO = reversionDTO;
        this.links = new Links();

        Link link = new MMLink("GET","self", "/projects/" + projectUUID + "/revisions/" + reversionDTO.getUuid());
        link.setType("application/xml");
        this.links.add(link);

        link = new MMLink("GET","models", "/projects/" + projectUUID + "/revisions/" + reversionDTO.getUuid() +  "/models/");
        link.setType("application/xml");
        this.links.add(link);
    }

    public MetadataDTO asMetadata() {

        // Returns the same DTO instance, not a copy.
        return reversionDTO;
    }

    // ///////////////////////////////////////////////////////////////////
    // getters/setters.
    //

    public int getVersion() {
        return API_VERSION;
    }

    public void setVersion(final int version) {
        // 0 is allowed so that input with no version passes. Other mismatches throw.
        if ((version != API_VERSION) && (version != 0))
            throw new IllegalArgumentException("revisionDTO.version != " + API_VERSION);
    }


    /** 
     * Get all links that relate to this object.
     * 
     * @return The list of links.
     */
    @XmlElementWrapper(name = "links")
    @XmlElement(name = "link")
    public List<Link> getLinks() {
        return (links.getLinks());
    }

    /**
     * Set the links that relate to this object.
     * @param links List of Link objects.
     */
    public void setLinks(List<Link> links) {
        this.links = new Links(links);
    }

    /**
     * Get the creation timestamp.
     * 
     * @return The creation timestamp.
     */
    @XmlAttribute
    public String getCreationDate() {
        // Uses the date's own toString, not ISO8601 like the model and project reps. Throws
        // NullPointerException when the DTO has no creation date.
        return reversionDTO.getCreationDate().toString();
    }

    @XmlAttribute
    public String getDescription() {
        return reversionDTO.getDescription();
    }

    @XmlAttribute
    public String getId() {
        return reversionDTO.getUuid();
    }

    /**
     * Get the modified timestamp.
     * 
     * @return The modified timestamp.
     */
    @XmlAttribute
    public String getModificationDate() {
        // Same format and null behavior as getCreationDate.
        return reversionDTO.getModificationDate().toString();
    }

    @XmlAttribute
    public String getName() {
        return reversionDTO.getName();
    }
}
