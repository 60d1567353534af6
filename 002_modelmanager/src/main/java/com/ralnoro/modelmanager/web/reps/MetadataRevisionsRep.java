package com.ralnoro.modelmanager.web.reps;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAX-B based representation of a list of Project Revisions. (Revisions are also
 * called Reversions)
 * 
 */
@XmlRootElement(name = "reversionsRep")
public class MetadataRevisionsRep  {
    private static final int API_VERSION = 1;

    private List<MetadataRevisionRep> reversions;
    private Links links;

    /**
     * Public and not final. Reassigning it changes the type of self links built after that point.
     */
    public static String PROJECT_MEDIA_TYPE = "application/xml";

    /**
     * Create an empty list of reversions
     */
    public MetadataRevisionsRep() {
        // The no-argument form has no self link.
        this.reversions = new ArrayList<MetadataRevisionRep>();
        this.links = new Links();
    }

    /**
     * create a list of reversions belonging to a project
     * 
     * @param projectUUID
     */
    public MetadataRevisionsRep(final String projectUUID) {
        this.reversions = new ArrayList<MetadataRevisionRep>();
        this.links = new Links();

        // The self link is "/projects/" + projectUUID + "/revisions/".
        Link link = new MMLink("GET","self", "/projects/" + projectUUID + "/revisions/");
        link.setType(PROJECT_MEDIA_TYPE);
        this.links.add(link);
    }


    public void addReversion(final MetadataRevisionRep reversion) {
        // Kept in insertion order, with no duplicate check.
        this.reversions.add(reversion);
    }


    // ///////////////////////////////////////////////////////////////////
    // getters/setters.

    public int getVersion() {
        return API_VERSION;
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

    @XmlElementWrapper(name = "revisions")
    @XmlElement(name = "revision")
    public List<MetadataRevisionRep> getReversions() {
        // Returns the live list, which is serialized as "revision" elements.
        return (this.reversions);
    }

}
