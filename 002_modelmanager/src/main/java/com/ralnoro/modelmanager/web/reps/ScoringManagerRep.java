/*
 * Builds the fixed set of links for the scoring entry point and exposes them, with the API
 * version, as a ScoringManager XML element. The link list is filled entirely in the constructor,
 * so every instance starts with the same links. setLinks replaces the list wholesale with a new
 * Links built around the given list.
 */
package com.ralnoro.modelmanager.web.reps;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * This class represents a REST view of a scoring manager object
 * It is used to marshall the ScoringManager portion of a REST response.
 * 
 */
@XmlRootElement(name="ScoringManager")
public class ScoringManagerRep {
	private static final int API_VERSION = 1;
	private Links links;
	
	public ScoringManagerRep () {
		this.links = new Links();
		
		// Only the self link uses the plain XML media type; the four links that follow share the
		// scoring type.
		Link l = new MMLink("GET", "self", "/scoring");
		l.setType("application/xml");
		this.links.add(l);
		
		l = new MMLink("GET", "PublishedModels", "/scoring/models/published");
		l.setType("application/vnd.sas.modelmanager.scoring");
		this.links.add(l);
		
		l = new MMLink("GET", "DeleteModel", "/scoring/models/delete");
		l.setType("application/vnd.sas.modelmanager.scoring");
		this.links.add(l);
		
		l = new MMLink("GET", "RunScoring", "/scoring/models/runscore");
		l.setType("application/vnd.sas.modelmanager.scoring");
		this.links.add(l);
		
		// This library name link is declared as a POST, unlike the four links before it, which are
		// GET.
		l = new MMLink("POST", "libName", "/scoring/libName");
		l.setType("application/vnd.sas.modelmanager.scoring");
		this.links.add(l);
	}
	
	public int getVersion() {
		return API_VERSION;
	}
	
	@XmlElementWrapper(name="links")
	@XmlElement(name="link")
	public List<Link> getLinks() {
		return this.links.getLinks();
	}

	public void setLinks(List<Link> links) {
		this.links = new Links(links);
	}
}
