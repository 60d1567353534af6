package com.ralnoro.modelmanager.web.reps;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAX-B based representation of a list of models.
 * 
 */
@XmlRootElement(name = "modelsRep")
public class MetadataModelsRep {
    /**
     * Version of the list format, separate from the version of the models it holds.
     */
    private static final int API_VERSION = 1;
    
    private List<MetadataModelRep> models;
    private Links links;
    
    /**
     * Create a representation of a list of models.
     */
    public MetadataModelsRep() {
        this.models = new ArrayList<MetadataModelRep>();
        this.links = new Links();
        
        // Top-level listing: only a self link, to "/models/", typed as plain XML.
        Link link = new MMLink("GET","self", MMConstants.LINK_MM_URI_MODELS);
        link.setType(MMConstants.PROJECT_MEDIA_TYPE_XML);
        this.links.add(link);
    }

    /**
     * Constructor to create a list of models that belongs to a specific project.
     * 
     * @param projectUUID
     */
    public MetadataModelsRep(final String projectUUID) {
        this.models = new ArrayList<MetadataModelRep>();
        this.links = new Links();
        
        // Project-scoped list: the self link is "/projects/p/models/". The "up" link points back
        // to the owning project.
        Link link = new MMLink("GET","self", MMConstants.LINK_MM_URI_PROJECTS + projectUUID + MMConstants.LINK_MM_URI_MODELS);
        link.setType(MMConstants.PROJECT_MEDIA_TYPE_XML);
        this.links.add(link);
        
        link = new MMLink("GET",MMConstants.LINK_MM_REL_UP, MMConstants.LINK_MM_URI_PROJECTS + projectUUID);        
        link.setType(MMConstants.MEDIATYPE_MM_PROJECT);
        this.links.add(link);
    }

    /**
     * @param projectUUID
     * @param reversionUUID
     */
    public MetadataModelsRep(final String projectUUID, final String reversionUUID) {
        this.models = new ArrayList<MetadataModelRep>();
        this.links = new Links();
        
        // Revision-scoped list: it has a self link only, with no "up" link, unlike the
        // project-scoped form.
        Link link = new MMLink("GET","self", MMConstants.LINK_MM_URI_PROJECTS + projectUUID + MMConstants.LINK_MM_URI_REVISIONS + reversionUUID + MMConstants.LINK_MM_URI_MODELS);
        link.setType(MMConstants.PROJECT_MEDIA_TYPE_XML);
        this.links.add(link);
    }

    /**
     * Adds a model to our representation.
     * 
     * @param model
     *            MetadataModelRep
     */
    public void addModel(final MetadataModelRep model) {
        // Models are serialized in the order they are added. No duplicate check is made.
        this.models.add(model);
    }

    public int getVersion() {
        return API_VERSION;
    }

    // ///////////////////////////////////////////////////////////////////
    // getters.
    //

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

    @XmlElementWrapper(name = "models")
    @XmlElement(name = "model")
    public List<MetadataModelRep> getModels() {
        // Returns the live list. Changes to it change the serialized output.
        return (this.models);
    }
}
