/*
 * Presents a project revision as a revisionDetail XML element, reading its id, name, description
 * and dates from a wrapped VersionDTO and carrying hypermedia links. The two-argument constructor
 * builds a self link and a models link under the owning project, both typed as plain XML. The
 * no-argument constructor starts with an empty DTO and no links. setLinks replaces the whole link
 * list with a new Links built from the given list.
 */
package com.ralnoro.modelmanager.web.reps;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.modelmanager.domain.VersionDTO;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "revisionDetail")
public class RevisionRep {
	private static final int API_VERSION = 1;
	private Links links;
	private final VersionDTO versionDTO;

	public RevisionRep() {
		links = new Links();
		versionDTO = new VersionDTO();
	}

	public RevisionRep(VersionDTO version, String projectUUID) {
		links = new Links();
		versionDTO = version;

		Link l = new Link("GET", "self", "/projects/" + projectUUID + "/revisions/" + version.getUuid());
		l.setType("application/xml");
		links.add(l);

		l = new Link("GET", "models", "/projects/" + projectUUID + "/revisions/" + version.getUuid() + "/models/");
		l.setType("application/xml");
		links.add(l);
	}

	/**
	 * Returns the underlying VersionDTO of this RevisionRep.
	 */
	public VersionDTO asReversion() {
		return versionDTO;
	}

	public int getVersion() {
		return API_VERSION;
	}

	/**
	 * Only 1, the current API version, or 0 pass; any other value, for example 2, throws
	 * IllegalArgumentException.
	 */
	public void setVersion(int version) {
		if (version != API_VERSION && version != 0) {
			throw new IllegalArgumentException("versionDTO.version != " + API_VERSION);
		}
	}

	@XmlElementWrapper(name = "links")
	@XmlElement(name = "link")
	public List<Link> getLinks() {
		return links.getLinks();
	}

	public void setLinks(List<Link> links) {
		this.links = new Links(links);
	}

	@XmlAttribute
	public String getCreationDate() {
		// Uses the value's own toString rather than the ISO 8601 helper that ModelRep uses, so the
		// text format differs between the two.
		return versionDTO.getCreationDate().toString();
	}

	@XmlAttribute
	public String getDescription() {
		return versionDTO.getDescription();
	}

	@XmlAttribute
	public String getId() {
		return versionDTO.getUuid();
	}

	@XmlAttribute
	public String getModificationDate() {
		return versionDTO.getModificationDate().toString();
	}

	@XmlAttribute
	public String getName() {
		return versionDTO.getName();
	}

}
