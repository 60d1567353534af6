/*
 * Collects the content files of one model, each under a key the caller chooses, together with a
 * self link to the model itself. Callers build it with the model id, then call addContents once
 * per file; JAXB writes out the links and the map under contents.
 */
package com.ralnoro.modelmanager.rest.reps;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * REST representation of a ModelContent list
 */
@XmlRootElement( name = "modelContents" )
public class ModelFilesRep {

	private Links links = new Links();
	private Map<String, ModelFileRep> modelFiles = new HashMap<String, ModelFileRep>();

	/**
	 * Default constructor
	 */
	public ModelFilesRep()
	{
	}

	/**
	 * List of metadata for each model content file
	 *
	 * @param modelUUID
	 */
	public ModelFilesRep(final String modelUUID)
	{
		Link link  = new Link("GET", "self", "/models/" + modelUUID);
		link.setType("application/vnd.sas.modelmanager.model+json");
		links.add(link);
	}

	@XmlElementWrapper( name = "links" )
	@XmlElement( name = "link" )
	public List<Link> getLinks() {
		return links.getLinks();
	}

	@XmlElementWrapper( name = "contents" )
	@XmlElement( name = "content" )
	public Map<String, ModelFileRep> getContents() {
		return modelFiles;
	}
	
	public void addContents(final String key, final ModelFileRep value) {
		// A repeated key replaces the earlier entry, because HashMap put overwrites, and the map
		// does not keep insertion order.
		modelFiles.put(key, value);
	}
}
