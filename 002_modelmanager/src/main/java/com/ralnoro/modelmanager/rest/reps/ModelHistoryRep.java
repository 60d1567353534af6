package com.ralnoro.modelmanager.rest.reps;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.modelmanager.domain.ModelHistoryDTO;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * REST representation of a ModelHistoryDTO object
 */
@XmlRootElement ( name = "modelHistory" )
public class ModelHistoryRep {
	/** API version for this representation */
	private final static int API_VERSION = 2;
	private ModelHistoryDTO history;
	private Links links = new Links();



	/**
	 * Default constructor
	 */
	public ModelHistoryRep() {
		// No-arg constructor for XML binding; holds an empty ModelHistoryDTO so the getters have
		// an object to read.
		history = new ModelHistoryDTO();
	}

	/**
	 * Create the REST rep of ModelHistoryDTO
	 *
	 * @param mDTO
	 * @param modelUUID
	 * @param addLinks
	 */
	public ModelHistoryRep( final ModelHistoryDTO mDTO, final String modelUUID, boolean addLinks) {
		this.history = mDTO;
		// Links are built only when addLinks is true; otherwise the link list stays empty. Both
		// links use rel "self": for "m1" they are /models/m1 and /models/m1/modelHistory.
		if(addLinks) {
			// link to model 
			Link link = new Link( "GET", "self", "/models/"+modelUUID );
			link.setType("application/vnd.sas.modelmanager.model");
			links.add(link);
			// link to model history 
			link = new Link( "GET", "self", "/models/" + modelUUID + "/modelHistory" );
			link.setType("application/vnd.sas.modelmanager.model");
			links.add(link);
		}
	}

	/**
	 * Return representation version
	 *
	 * @return version.
	 */
	public int getVersion() {
		// Always 2, whatever setVersion was given.
		return API_VERSION;
	}

	/**
	 * Validate the version; only 2 and 0 are accepted
	 *
	 * @param version
	 */
	@SuppressWarnings("unused")
	public void setVersion(final int version) {
		// Stores nothing; any value other than 2 or 0 throws IllegalArgumentException.
		if (version != 2 && version != 0) {
			throw new IllegalArgumentException("modelDTO.version != 2");
		}
	}

	/**
	 * Return model links
	 *
	 * @return list of links
	 */
	@XmlElementWrapper( name = "links" )
	@XmlElement( name = "link" )
	public List<Link> getLinks() {
		return links.getLinks();
	}

	/**
	 * List of links
	 *
	 * @param links
	 */
	@SuppressWarnings("unused")
	public void setLinks(final List<Link> links) {
		// Replaces the whole link set.
		this.links = new Links(links);
	}
	@XmlAttribute
	public String getUser() {
		return history.getUser();
	}
	
	@XmlAttribute
	public String getModifiedTimeStamp() {
		// The modified date is rendered as ISO 8601 text by Utility.
		return Utility.toStringISO8601(history.getModifiedDate());
	}
	
	@XmlAttribute
	public String getName() {
		return history.getName();
	}
	
	@XmlAttribute
	public String getValue() {
		return history.getValue();
	}
	
	@XmlAttribute
	public String getPreviousValue() {
		// Written as previousValue but read from the DTO's oldValue.
		return history.getOldValue();
	}
	
	@XmlAttribute
	public String getActionName() {
		return history.getActionName();
	}
}
