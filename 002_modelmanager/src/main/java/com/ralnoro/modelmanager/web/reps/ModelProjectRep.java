package com.ralnoro.modelmanager.web.reps;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAX-B based representation of a Model Project
 * 
 */
@XmlRootElement(name = "modelProject")
public class ModelProjectRep {
    /**
     * Entry-point rep with no data of its own, only navigation links.
     */
    private static final int API_VERSION = 1;

    private Links links;

    /**
     * Instantiates a new model project rep.
     */
    public ModelProjectRep() {
        this.links = new Links();

        // The self link points at the root. The links that follow lead to the project and model
        // listings, typed with the suffix-free media types.
        Link link = new MMLink("GET","self", "/");
        link.setType("application/xml");
        this.links.add(link);

        link = new MMLink("GET","projects", "/projects/");
        link.setType("application/vnd.sas.modelmanager.project");
        this.links.add(link);

        link = new MMLink("GET","models", "/models/");
        link.setType("application/vnd.sas.modelmanager.model");
        this.links.add(link);
    }


    // ///////////////////////////////////////////////////////////////////
    // getters/setters.

    public int getVersion() {
        return API_VERSION;
    }

    public void setVersion(final int version) {
        // 0 is allowed so that input with no version passes. Other mismatches throw.
        if ((version != API_VERSION) && (version != 0))
            throw new IllegalArgumentException("model project version != " + API_VERSION);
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
        // Replaces the three links that the constructor built.
        this.links = new Links(links);
    }

}
