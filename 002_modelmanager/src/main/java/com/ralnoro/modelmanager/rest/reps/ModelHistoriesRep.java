/*
 * Gathers the history entries of one model into a list, together with links, the model's name and
 * its id. The two-argument constructor links to the model's history as self and to the model as
 * up, then stores the name and id. The no-argument constructor adds only an up link to the model
 * collection and leaves name and id null. Callers then append entries with addHistory in the order
 * they should be listed.
 */
package com.ralnoro.modelmanager.rest.reps;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement( name = "modelHistoriesRep" )
public class ModelHistoriesRep {
	private static final int API_VERSION = 1;
	private List<ModelHistoryRep> histories;
	private Links links = new Links();
	private String name;
	private String id;
	
	public ModelHistoriesRep( ) {
		histories = new ArrayList<ModelHistoryRep>();

		// link to all models 
		Link link = new Link( "GET", "up", "/models/" );
		link.setType("application/xml");
		links.add(link);
	}
	
	public ModelHistoriesRep( String modelUUID , String name) {
		histories = new ArrayList<ModelHistoryRep>();

		// link to model history (self)
		Link link = new Link( "GET", "self", "/models/"+modelUUID+"/modelHistory" );
		link.setType("application/vnd.sas.modelmanager.model+json");
		links.add(link);
		// link to this model 
		link = new Link( "GET", "up", "/models/" + modelUUID);
		link.setType("application/vnd.sas.modelmanager.model+json");
		links.add(link);
		// Name and id are stored as given, so null arguments come back unchanged from getName and
		// getId.
		this.name = name;
		this.id = modelUUID;
	}

	public void addHistory(final ModelHistoryRep hist) {
		// The list keeps entries in the order they are added.
		histories.add(hist);
	}

	public int getVersion() {
		return API_VERSION;
	}

	@XmlElementWrapper( name = "links" )
	@XmlElement( name = "link" )
	public List<Link> getLinks() {
		return links.getLinks();
	}

	@XmlElementWrapper( name = "modelHistories" )
	@XmlElement( name = "modelHistory" )
	public List<ModelHistoryRep> getModelHistories() {
		return histories;
	}

	public void setName(String name) {
		this.name = name;
		
	}

	
	/**
	 * @return name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param id
	 */
	public void setId(String id) {
		this.id = id;
		
	}

	
	/**
	 * @return id
	 */
	public String getId() {
		return id;
	}

	
	
}
