package com.ralnoro.modelmanager.web.reps;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAX-B based representation of a list of projects.
 * 
 */
@XmlRootElement(name = "projectsRep")
public class MetadataProjectsRep   {
	/**
	 * Version of the list format only.
	 */
	private static final int API_VERSION = 1;

	private List<MetadataProjectRep> projects;
	private Links links;

	/**
	 * General constructor.
	 */
	public MetadataProjectsRep() {
		this.projects = new ArrayList<MetadataProjectRep>();
		this.links = new Links();

		// The self link points at "/projects/" and is typed as plain XML, not as the project media
		// type.
		Link link = new MMLink("GET", "self", MMConstants.LINK_MM_URI_PROJECTS);
		link.setType(MMConstants.PROJECT_MEDIA_TYPE_XML);
		this.links.add(link);
	}

	/**
	 * Adds a project to our list of projects.
	 * 
	 * @param project
	 *            MetadataProjectRep
	 */
	public void addProject(final MetadataProjectRep project) {
		// Projects keep insertion order, with no duplicate check.
		this.projects.add(project);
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

	@XmlElementWrapper(name = "projects")
	@XmlElement(name = "project")
	public List<MetadataProjectRep> getProjects() {
		// Returns the live list, so caller changes show up in the output.
		return (this.projects);
	}

}
