package com.ralnoro.modelmanager.rest.reps;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.modelmanager.domain.ProjectDTO;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "project")
public class MetadataProjectRep {

	private static final int API_VERSION = 2;

	/** DTO containing project information */
	private ProjectDTO project;

	/** Container for hypermedia links for this resource */
	private Links links = new Links();

	/**
	 * Default constructor.
	 */
	public MetadataProjectRep() {
		project = new ProjectDTO();
	}

	/**
	 * project must not be null; its uuid is read at once for "/projects/<uuid>".
	 */
	public MetadataProjectRep(ProjectDTO project) {
		this.project = project;
		// self link
		Link link = new Link("GET", "self", "/projects/" + project.getUuid());
		link.setType(MMConstants.MEDIATYPE_MM_PROJECT);
		links.add(link);
	}

	/**
	 * Gets the API version.
	 * 
	 * @return the API version
	 */
	public int getVersion() {
		return API_VERSION;
	}

	/**
	 * Sets the API version.
	 * 
	 * @param version
	 *            the API version
	 */
	public void setVersion(int version) {
		// Accepts 0 as well as API_VERSION so that input with no version set still passes; nothing
		// is stored.
		if (version != API_VERSION && version != 0) {
			throw new IllegalArgumentException("projectDTO.version != "
					+ API_VERSION);
		}
	}

	/**
	 * Gets the links.
	 * 
	 * @return the links
	 */
	@XmlElementWrapper(name = "links")
	@XmlElement(name = "link")
	public List<Link> getLinks() {
		return links.getLinks();
	}

	/**
	 * Sets the links.
	 * 
	 * @param links
	 *            the links
	 */
	public void setLinks(List<Link> links) {
		this.links = new Links(links);
	}

	/**
	 * Gets the creation timeStamp.
	 * 
	 * @return the creation timeStamp
	 */
	@XmlAttribute
	public String getCreationTimeStamp() {
		return Utility.toStringISO8601(project.getCreationDate());
	}

	/**
	 * Gets the description.
	 * 
	 * @return the description
	 */
	@XmlAttribute
	public String getDescription() {
		return project.getDescription();
	}

	@XmlAttribute
	public String getId() {

		return project.getUuid();
	}

	@XmlAttribute
	public String getModifiedTimeStamp() {
		return Utility.toStringISO8601(project.getModificationDate());
	}

	@XmlAttribute
	public String getName() {
		return project.getName();
	}

	@XmlAttribute
	public String getState() {
		// Concatenation turns any state into text, e.g. 3 becomes "3" and null becomes "null",
		// never a null attribute.
		return project.getState() + "";
	}

	@XmlAttribute
	public String getFunction() {
		return project.getModelFunction();
	}

	@XmlAttribute
	public String getCreatedBy() {
		return project.getOwner();
	}
}
