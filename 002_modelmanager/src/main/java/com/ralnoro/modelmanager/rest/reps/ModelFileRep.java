/*
 * Represents one model content file as a name plus a single self link, whose URL is built from the
 * model id and the file name and whose media type comes from Utility.getModelFileMediaType. The
 * no-argument constructor and the setters let JAXB rebuild an instance from XML; the name then
 * stays empty and the links stay empty until they are set.
 */
package com.ralnoro.modelmanager.rest.reps;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * REST representation of a ModelContent
 */
@XmlRootElement ( name = "modelContent" )
public class ModelFileRep {

	private String name = "";
	private Links links = new Links();

	/**
	 * Default constructor
	 */
	public ModelFileRep()
	{
	}

	/**
	 * Properties of a model file
	 *
	 * @param filename
	 * @param modelUUID
	 */
	public ModelFileRep(final String filename, final String modelUUID)
	{
		this.name = filename;
		Link link = new Link("GET", "self", "/models/" + modelUUID + "/contents/" + filename);
		link.setType(Utility.getModelFileMediaType(filename));
		links.add(link);
	}

	@XmlElementWrapper( name = "links" )
	@XmlElement( name = "link" )
	public List<Link> getLinks() {
		return links.getLinks();
	}

	@SuppressWarnings("unused")
	public void setLinks( final List<Link> links ) {
		// Replaces the whole link list with a new Links wrapping the given list, so the self link
		// added by the constructor is no longer held.
		this.links = new Links( links );
	}

	@XmlAttribute
	public String getName() {
		return name;
	}

	@SuppressWarnings("unused")
	public void setName(final String filename) {
		this.name = filename;
	}
}
