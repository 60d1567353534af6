/*
 * Builds a list of model representations for the REST API, with the constructor choosing the self
 * link path: all models, one project's models, or one revision's models. Callers then fill it with
 * addModel, and JAXB serializes the version, links and models through the annotated getters.
 */
package com.ralnoro.modelmanager.rest.reps;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "modelsRep")
public class MetadataModelsRep {
	private static final int API_VERSION = 1;

	/** List of repesentation of models */
	private List<MetadataModelRep> models;

	/** Container for hypermedia links for this resource */
	private Links links = new Links();

	/**
	 * Default Constructor.
	 */
	public MetadataModelsRep() {
		models = new ArrayList<MetadataModelRep>();
		Link link = new Link("GET", "self", "/models/");
		link.setType(MMConstants.PROJECT_MEDIA_TYPE_XML);
		links.add(link);

	}

	/**
	 * Besides the self link this adds an up link to the project. For example, projectUUID p1 gives
	 * self /projects/p1/models/ and up /projects/p1.
	 */
	public MetadataModelsRep(String projectUUID) {
		models = new ArrayList<MetadataModelRep>();
		Link link = new Link("GET", "self", "/projects/" + projectUUID
				+ "/models/");
		link.setType(MMConstants.PROJECT_MEDIA_TYPE_XML);
		links.add(link);

		link = new Link("GET", "up", "/projects/" + projectUUID);
		link.setType(MMConstants.MEDIATYPE_MM_PROJECT);
		links.add(link);
	}

	/**
	 * 
	 * @param projectUUID
	 * @param reversionUUID
	 */
	public MetadataModelsRep(String projectUUID, String reversionUUID) {
		// The revision form adds only a self link, such as /projects/p1/revisions/r2/models/, and
		// no up link.
		models = new ArrayList<MetadataModelRep>();
		Link link = new Link("GET", "self", "/projects/" + projectUUID
				+ "/revisions/" + reversionUUID + "/models/");
		link.setType(MMConstants.PROJECT_MEDIA_TYPE_XML);
		links.add(link);
	}

	public void addModel(MetadataModelRep model) {
		this.models.add(model);
	}

	/**
	 * Gets the API version.
	 * 
	 * @return the API version
	 */

	@XmlAttribute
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
	 * models representation list
	 * 
	 * @return
	 */
	@XmlElementWrapper(name = "models")
	@XmlElement(name = "model")
	public List<MetadataModelRep> getModels() {
		// Returns the live list, not a copy, so a caller's changes alter this representation.
		return models;
	}

}
