package com.ralnoro.modelmanager.web.reps;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.modelmanager.rest.reps.Utility;
import com.ralnoro.modelmanager.domain.ProjectDTO;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Status representation of a Project. JAX-B based representation of a project
 * 
 */
@XmlRootElement(name = "project")
public class MetadataProjectRep {
	/**
	 * Project rep version. setVersion accepts this value or 0 and stores neither.
	 */
	private static final int API_VERSION = 2;

	private ProjectDTO project;
	private Links links;

	/**
	 * General constructor.
	 */
	public MetadataProjectRep() {
		// The no-argument form gives JAXB an empty DTO and no links.
		this.project = new ProjectDTO();
		this.links = new Links();
	}

	public MetadataProjectRep(final ProjectDTO project) {
		// The self link is "/projects/" + uuid, typed with the suffix-free project media type. A
		// null project throws NullPointerException.
		this.project = project;
		this.links = new Links();

		Link link = new MMLink("GET","self", MMConstants.LINK_MM_URI_PROJECTS + project.getUuid());
		link.setType(MMConstants.MEDIATYPE_MM_PROJECT);
		this.links.add(link);

	}

	// ///////////////////////////////////////////////////////////////////
	// getters/setters.

	public int getVersion() {
		return API_VERSION;
	}

	public void setVersion(final int version) {
		// 0 is allowed so that input with no version passes. Any other mismatch throws.
		if ((version != API_VERSION) && (version != 0))
			throw new IllegalArgumentException("projectDTO.version != "
					+ API_VERSION);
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
	 * 
	 * @param links
	 *            List of Link objects.
	 */
	public void setLinks(List<Link> links) {
		// Replaces any links set by the constructor.
		this.links = new Links(links);
	}

	/**
	 * Get the creation timestamp as an ISO8601 string.
	 * 
	 * @return The creation timestamp.
	 */
	@XmlAttribute
	public String getCreationTimeStamp() {
		return (Utility.toStringISO8601(project.getCreationDate()));
	}

	@XmlAttribute
	public String getDescription() {
		return (project.getDescription());
	}

	@XmlAttribute
	public String getId() {
		return (project.getUuid());
	}

	/**
	 * Get the modified timestamp as an ISO8601 string.
	 * 
	 * @return The modified timestamp.
	 */
	@XmlAttribute
	public String getModifiedTimeStamp() {
		return (Utility.toStringISO8601(project.getModificationDate()));
	}

	@XmlAttribute
	public String getName() {
		return (project.getName());
	}

	@XmlAttribute
	public String getState() {
		// Concatenation turns the state into text. A null state becomes the text "null", not a
		// missing attribute.
		return ("" + project.getState());
	}

	@XmlAttribute
	public String getFunction() {
		// Exposed as the "function" attribute, to match the attribute name used by the model rep.
		return (project.getModelFunction());
	}

	/**
	 * Return the creator of the object.
	 * 
	 * @return creator of the object
	 */
	@XmlAttribute
	public String getCreatedBy() {
		return project.getOwner();
	}
}
