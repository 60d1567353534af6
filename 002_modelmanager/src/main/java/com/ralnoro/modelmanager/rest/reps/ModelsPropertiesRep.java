package com.ralnoro.modelmanager.rest.reps;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * REST representation of a list of model properties
 */
@XmlRootElement( name = "modelsProperties" )
public class ModelsPropertiesRep {
	/** API version for this representation */
	private final static int API_VERSION = 1;

	/**
	 * Entries are written in the order added.
	 */
	private List<ModelPropertiesRep> models = new ArrayList<ModelPropertiesRep>();
	private Links links = new Links();

	/**
	 * A list of models and their properties
	 */
	public ModelsPropertiesRep() {
		// link to projects
		Link link = new Link( "GET", "self", "/projects/" );
		// Self points at /projects/ as application/xml.
		link.setType("application/xml");
		links.add(link);
	}

	/**
	 * Add model properties to list
	 *
	 * @param mRep
	 */
	public void addModelProperties(final ModelPropertiesRep mRep) {
		// Duplicates are kept, and each one adds to the count.
		models.add(mRep);
	}

	/**
	 * Return API version
	 *
	 * @return version
	 */
	public int getVersion() {
		return API_VERSION;
	}

	/**
	 * Return links
	 * @return list of links
	 */
	@XmlElementWrapper( name = "links" )
	@XmlElement( name = "link" )
	public List<Link> getLinks() {
		return links.getLinks();
	}

	/**
	 * Return internal model properties list
	 * @return List<ModelProperties> properties
	 */
	@XmlElement(name = "modelProperties" )
	public List<ModelPropertiesRep> getProperties() {
		// There is no wrapper, so each entry is a direct modelProperties element.
		return models;
	}

	/**
	 * Return the number of model properties local to this rep
	 * @return int count
	 */
	@XmlAttribute
	public int getCount() {
		// Computed from the list when read; after three adds it gives count="3".
		return models.size();
	}
}
