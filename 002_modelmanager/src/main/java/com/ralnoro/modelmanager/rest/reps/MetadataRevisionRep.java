package com.ralnoro.modelmanager.rest.reps;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.modelmanager.domain.MetadataDTO;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * REST representation of a MetadataDTO (Revision) object
 */
@XmlRootElement( name = "reversion" )
public class MetadataRevisionRep {
	/** API version for this representation */
	private final static int API_VERSION = 1;
	/** Metadata (revision) contained by this REST rep */
	private final MetadataDTO reversionDTO;
	/** Links for this revision i.e. references to models and self */
	private Links links = new Links();

	/**
	 * Create a new MetadataRevisionRep object
	 */
	public MetadataRevisionRep() {
		// No-arg constructor for XML binding; it holds an empty MetadataDTO, so the getters read
		// from an object rather than from null.
		reversionDTO = new MetadataDTO();
	}
	/**
	 * Create a new MetadataRevisionRep object
	 * @param revision
	 * @param projectUUID
	 */
	public MetadataRevisionRep(final MetadataDTO revision, final String projectUUID) {
		// The rep keeps the caller's DTO reference itself, and asMetadata returns that same
		// object. revision must be non-null because its UUID builds both links.
		this.reversionDTO = revision;

		// revision self
		Link link = new Link("GET", "self", "/projects/" + projectUUID + "/revisions/" + revision.getUuid());
		// The self path is /projects/{projectUUID}/revisions/{uuid}; for project "p1" and revision
		// "r7" it is /projects/p1/revisions/r7.
		link.setType("application/xml");
		links.add(link);

		// link to all models in this revision
		link = new Link("GET", "models", "/projects/" + projectUUID + "/revisions/"+revision.getUuid()+"/models/");
		// The models path ends in a slash, e.g. /projects/p1/revisions/r7/models/.
		link.setType("application/xml");
		links.add(link);
	}

	/**
	 * @return internal MetadataDTO object held by this rep
	 */
	public MetadataDTO asMetadata() {
		return reversionDTO;
	}

	public int getVersion() {
		// Always 1, whatever setVersion was given.
		return API_VERSION;
	}

	/**
	 * Validate the version; only 1 and 0 are accepted
	 *
	 * @param version
	 */
	@SuppressWarnings("unused")
	public void setVersion(final int version) {
		// Stores nothing; any value other than 1 or 0 throws IllegalArgumentException.
		if (version != 1 && version != 0) {
			throw new IllegalArgumentException("revisionDTO.version != 1");
		}
	}

	/**
	 * Return links of the revision
	 * @return links
	 */
	@XmlElementWrapper( name = "links" )
	@XmlElement( name = "link" )
	public List<Link> getLinks() {
		return links.getLinks();
	}
	/**
	 * Set links to the REST rep
	 * @param links
	 */
	@SuppressWarnings("unused")
	public void setLinks(final List<Link> links) {
		// Replaces the whole link set with one built from the given list.
		this.links = new Links(links);
	}
	/**
	 * Return revision creation date
	 * @return creation date
	 */
	@XmlAttribute
	public String getCreationDate() {
		// The text comes from the date's own toString, not from the ISO 8601 form used by
		// ModelRep.
		return reversionDTO.getCreationDate().toString();
	}
	/**
	 * Return revision description
	 * @return description
	 */
	@XmlAttribute
	public String getDescription() {
		return reversionDTO.getDescription();
	}
	/**
	 * Return revision UUID
	 * @return UUID
	 */
	@XmlAttribute
	public String getId() {
		return reversionDTO.getUuid();
	}
	/**
	 * Return revision modification date
	 * @return modification date
	 */
	@XmlAttribute
	public String getModificationDate() {
		return reversionDTO.getModificationDate().toString();
	}
	/**
	 * Return revision name
	 * @return revision name
	 */
	@XmlAttribute
	public String getName() {
		return reversionDTO.getName();
	}

}
