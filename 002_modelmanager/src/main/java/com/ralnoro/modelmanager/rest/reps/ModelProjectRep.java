package com.ralnoro.modelmanager.rest.reps;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * REST representation of the model manager root
 */
@XmlRootElement ( name = "modelProject" )
public class ModelProjectRep {
	/** API version for this representation */
	private final static int API_VERSION = 1;
	// Filled only by the constructor or by setLinks.
	private Links links = new Links();

	/**
	 * Create a model project, a collection including links for models, projects, folders & portfolios
	 */
	public ModelProjectRep() {
		// link to root (self)
		Link link = new Link( "GET", "self", "/" );
		// Links are kept in the order added: self "/", then projects, models, folders and
		// portfolios.
		link.setType("application/xml");
		links.add(link);

		link = new Link( "GET", "projects", "/projects/" );
		link.setType("application/vnd.sas.modelmanager.project");
		links.add(link);

		link = new Link( "GET", "models", "/models/" );
		link.setType("application/vnd.sas.modelmanager.model");
		links.add( link );

		link = new Link( "GET", "folders", "/folders/" );
		link.setType("application/vnd.sas.modelmanager.folder");
		links.add(link);

		link = new Link( "GET", "portfolios", "/portfolios/" );
		// Portfolios use the same folder media type as folders.
		link.setType("application/vnd.sas.modelmanager.folder");
		links.add(link);
	}

	/**
	 * Return representation version
	 * @return version.
	 */
	public int getVersion() {
		return API_VERSION;
	}

	/**
	 * Validate the version; only 1 and 0 are accepted
	 * @param version
	 */
	@SuppressWarnings("unused")
	public void setVersion(final int version) {
		// Stores nothing; any value other than 1 or 0 throws IllegalArgumentException.
		if (version != 1 && version != 0) {
			throw new IllegalArgumentException("model project version != 1");
		}
	}

	/**
	 * Return model links
	 * @return list of links
	 */
	@XmlElementWrapper( name = "links" )
	@XmlElement( name = "link" )
	public List<Link> getLinks() {
		return links.getLinks();
	}

	@SuppressWarnings("unused")
	public void setLinks(final List<Link> links) {
		// Replaces the whole link set.
		this.links = new Links(links);
	}
}
