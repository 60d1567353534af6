package com.ralnoro.modelmanager.rest.reps;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "projectsRep")
public class MetadataProjectsRep {
	/**
	 * Version 1 here, while MetadataProjectRep reports 2; the list and its items are versioned
	 * separately.
	 */
	private static final int API_VERSION = 1;

	/** List of repesentation of projects */
	private List<MetadataProjectRep> projects;

	/** Container for hypermedia links for this resource */
	private Links links = new Links();

	/**
	 * The only constructor; it always adds the self link "/projects/", typed as plain XML.
	 */
	public MetadataProjectsRep() {
		projects = new ArrayList<MetadataProjectRep>();
		Link link = new Link("GET", "self", "/projects/");
		link.setType(MMConstants.PROJECT_MEDIA_TYPE_XML);
		links.add(link);

	}

	public void addProject(MetadataProjectRep proj) {
		this.projects.add(proj);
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
	 * projects representation list
	 * 
	 * @return
	 */
	@XmlElementWrapper(name = "projects")
	@XmlElement(name = "project")
	public List<MetadataProjectRep> getProjects() {
		// Returns the live list, so anything a caller adds to it is serialized too.
		return projects;
	}
}
