package com.ralnoro.modelmanager.rest.reps;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * REST representation of a list of revisions
 */
@XmlRootElement( name = "reversionsRep" )
public class MetadataRevisionsRep {
	/** API version for this representation */
	private final static int API_VERSION = 1;
	/** List of all revision reps */
	private List<MetadataRevisionRep> reversions;
	/** List of revision links */
	private Links links = new Links();

	/**
	 * Media type for the list's self link. The field is static and not final, so assigning it
	 * changes the type used by every later construction.
	 */
	public static String PROJECT_MEDIA_TYPE = "application/xml";

	/**
	 * Create an empty list
	 */
	public MetadataRevisionsRep() {
		// Leaves both the revision list and the links empty.
		reversions = new ArrayList<MetadataRevisionRep>();
	}

	/**
	 * Create an empty list with a self link only
	 * @param projectUUID
	 */
	public MetadataRevisionsRep(final String projectUUID) {
		reversions = new ArrayList<MetadataRevisionRep>();

		// project self
		Link link = new Link("GET", "self", "/projects/" + projectUUID + "/revisions/");
		// For project "p1" the self path is /projects/p1/revisions/, with a trailing slash.
		link.setType(PROJECT_MEDIA_TYPE);
		links.add(link);
	}

	/**
	 * Add a revision rep to the list
	 * @param rev
	 */
	public void addReversion(final MetadataRevisionRep rev) {
		// Revisions are written in the order added, and duplicates are kept.
		reversions.add(rev);
	}

	/**
	 * Return API version
	 * @return version
	 */
	public int getVersion() {
		return API_VERSION;
	}

	/**
	 * Return revision links
	 * @return links
	 */
	@XmlElementWrapper( name = "links" )
	@XmlElement( name = "link" )
	public List<Link> getLinks() {
		return links.getLinks();
	}

	/**
	 * Return all revisions
	 * @return revisions
	 */
	@XmlElementWrapper( name = "revisions" )
	@XmlElement( name = "revision" )
	public List<MetadataRevisionRep> getReversions() {
		// Returns the live list, so changes through it change this rep.
		return reversions;
	}
}
