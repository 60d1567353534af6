package com.ralnoro.modelmanager.web.reps;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.commons.rest.util.Properties;
import com.ralnoro.modelmanager.rest.reps.Utility;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.UserPropertyDTO;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAX-B based representation of a Model.
 * 
 */
@XmlRootElement(name = "model")
public class MetadataModelRep {
    /**
     * Fixed at 2 for models, while the list reps use 1. setVersion only checks against this value
     * and never stores anything.
     */
    private static final int API_VERSION = 2;

    private ModelDTO model;
    private Links links;

    /**
     * Create a model representation. 
     */
    public MetadataModelRep() {
        // The no-argument form gives JAXB an instance with an empty DTO and no links.
        this.model = new ModelDTO();
        this.links = new Links();
    }

    /**
     * The self link path is "/projects/" + projectUUID + "/models/" + model uuid. A null modelDTO
     * throws NullPointerException here.
     */
    public MetadataModelRep(final ModelDTO modelDTO, final String projectUUID) {
        this.model = modelDTO;
        this.links = new Links();

        Link link = new MMLink("GET","self", MMConstants.LINK_MM_URI_PROJECTS + projectUUID + MMConstants.LINK_MM_URI_MODELS + modelDTO.getUuid());
        link.setType(MMConstants.MEDIATYPE_MM_MODEL);
        this.links.add(link);
    }

    /**
     * Append a "self" link
     * 
     * @param modelDTO
     *            the model representation
     * @param projectUUID
     *            project UUID from which this model is retrieved from
     * @param versionUUID
     *            version of the project (aka "Revision") 
     */
    public MetadataModelRep(final ModelDTO modelDTO, final String projectUUID, final String versionUUID) {
        this.model = modelDTO;
        this.links = new Links();

        // This path adds the revision segment: "/projects/p/revisions/v/models/m".
        Link link = new MMLink("GET","self", MMConstants.LINK_MM_URI_PROJECTS + projectUUID + MMConstants.LINK_MM_URI_REVISIONS + versionUUID + MMConstants.LINK_MM_URI_MODELS + modelDTO.getUuid());
        link.setType(MMConstants.MEDIATYPE_MM_MODEL);
        this.links.add(link);
    }

    /**
     * Append a "self" link to the model outside of any project.
     * 
     */
    public MetadataModelRep(final ModelDTO modelDTO) {
        this.model = modelDTO;
        this.links = new Links();

        // Model outside any project: the path is just "/models/" + uuid.
        Link link = new MMLink("GET","self", MMConstants.LINK_MM_URI_MODELS + modelDTO.getUuid());
        link.setType(MMConstants.MEDIATYPE_MM_MODEL);
        this.links.add(link);
    }


    // ///////////////////////////////////////////////////////////////////
    // getters.
    //

    public int getVersion() {
        return API_VERSION;
    }

    public void setVersion(final int version) {
        // Accepts 0 as well as API_VERSION, so input with no version still passes. Any other value
        // throws IllegalArgumentException.
        if ((version != API_VERSION) && (version != 0))
            throw new IllegalArgumentException("modelDTO.version != " + API_VERSION);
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
        // Wraps the given list in a new Links container, replacing any links added by a
        // constructor.
        this.links = new Links(links);
    }

    /**
     * Get the creation timestamp as an ISO8601 string.
     * 
     * @return The creation timestamp.
     */
    @XmlAttribute
    public String getCreationTimeStamp() {
        return (Utility.toStringISO8601(this.model.getCreationDate()));
    }

    /**
     * Get the modified timestamp as an ISO8601 string.
     * 
     * @return The modified timestamp.
     */
    @XmlAttribute
    public String getModifiedTimeStamp() {
        return (Utility.toStringISO8601(this.model.getModificationDate()));
    }

    @XmlAttribute
    public String getDescription() {
        return (model.getDescription());
    }

    @XmlAttribute
    public String getName() {
        return (model.getName());
    }

    @XmlAttribute
    public String getId() {
        return (model.getUuid());
    }

    @XmlAttribute
    public String getFunction() {
        // These getters read public DTO fields directly, not accessors.
        return (model.function);
    }

    @XmlAttribute
    public String getAlgorithm() {
        return (model.algorithm);
    }

    @XmlAttribute
    public String getModeler() {
        return (model.modeler);
    }

    @XmlAttribute
    public String getModelTool() {
        return (model.tool);
    }

    @XmlAttribute
    public String getScoreCodeType() {
        return (model.scoreCodeType);
    }

    @XmlElement(name = "userProperties")
    public Properties getUserProperties() {
        // Builds a new Properties on each call, so edits to the result are not kept. A null
        // property list gives an empty Properties.
        List<UserPropertyDTO> l = model.userProperties;
        Properties p = new Properties();
        if (l != null) {
            for (UserPropertyDTO dto : l) {
                p.put(dto.getKey(), dto.getValue());
            }
        }
        return (p);
    }

    /**
     * Return the creator of the object.
     * 
     * @return creator of the object
     */
    @XmlAttribute
    public String getCreatedBy() {
        return model.getOwner();
    }
}
