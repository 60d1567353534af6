/*
 * Presents one revision, a VersionDTO, as the XML root "revisionDetail". The project UUID is
 * passed in separately and used only to build the "self" and "models" links. The dates are written
 * with the date's toString rather than through Utility.toStringISO8601, which the other
 * representations use. asReversion gives back the wrapped DTO.
 */
package com.ralnoro.modelmanager.rest.reps;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.modelmanager.domain.VersionDTO;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "revisionDetail")
public class RevisionRep
{

	/**
	 * getVersion reports 1. setVersion accepts 1 or 0 and throws otherwise.
	 */
	private static final int API_VERSION = 1;

	// The revision this representation describes.
	private final VersionDTO versionDTO;
	
	// Represents links and other metadata.
	private Links links = new Links();
	
	public RevisionRep()
	{
		// An empty VersionDTO keeps versionDTO non-null for instances built without arguments.
		versionDTO = new VersionDTO();
	}
	public RevisionRep(VersionDTO revision, String projectUUID)
	{
		versionDTO = revision;
		
		// Example: project "p1" and revision "r3" give "/projects/p1/revisions/r3", and the models
		// link "/projects/p1/revisions/r3/models/".
		Link link = new Link("GET", "self", "/projects/"+projectUUID+"/revisions/"+revision.getUuid());
		link.setType("application/xml");
		links.add(link);
		
		link = new Link("GET", "models", "/projects/"+projectUUID+"/revisions/"+revision.getUuid()+"/models/");
		link.setType("application/xml");
		links.add(link);
	}
	
	public VersionDTO asReversion() {
		return versionDTO;
	}
	
	public int getVersion()
	{
		return API_VERSION;
	}
	public void setVersion(int v)
	{
		if (v!=API_VERSION && v!=0)
			throw new IllegalArgumentException("versionDTO.version != "+ API_VERSION);
	}
	@XmlElementWrapper(name = "links")
	@XmlElement(name="link")
	public List<Link> getLinks() {
		return links.getLinks();
	}

	public void setLinks(List<Link> links) {
		this.links= new Links(links);
	}
	
	@XmlAttribute
	public String getCreationDate()
	{
		// If getCreationDate returns null, calling toString throws NullPointerException. The same
		// holds for the modification date below.
		return versionDTO.getCreationDate().toString();
	}
	@XmlAttribute
	public String getDescription()
	{
		return versionDTO.getDescription();
	}
	@XmlAttribute
	public String getId() {
		return versionDTO.getUuid();
	}
	@XmlAttribute
	public String getModificationDate()
	{
		return versionDTO.getModificationDate().toString();
	}
	@XmlAttribute
	public String getName() {
		return versionDTO.getName();
	}
	
}
