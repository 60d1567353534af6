/*
 * Lists portfolios as the XML root "portfoliosRep": PortfolioRep entries go in a "portfolios"
 * wrapper, and one self link points at "/portfolios/" with type application/xml. Entries keep the
 * order in which addProject was called.
 */
package com.ralnoro.modelmanager.rest.reps;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "portfoliosRep")
public class PortfoliosRep
{
	// This represents the version of this portfolios representation.
	private static final int API_VERSION = 1;

	private List<PortfolioRep> portfolios;

	private Links links = new Links();
	
	/**
	 * The self link is fixed here, because the collection has no id of its own.
	 */
	public PortfoliosRep()
	{
		portfolios = new ArrayList<PortfolioRep>();
		Link link = new Link("GET", "self", "/portfolios/");
		link.setType("application/xml");
		links.add(link);
	}
	
	public void addProject(PortfolioRep project)
	{
		portfolios.add(project);
	}
	
	public int getVersion()
	{
		return API_VERSION;
	}
	@XmlElementWrapper(name = "links")
	@XmlElement(name="link")
	public List<Link> getLinks() {
		return links.getLinks();
	}

	@XmlElementWrapper(name = "portfolios")
	@XmlElement(name="portfolio")
	public List<PortfolioRep> getPortfolios()
	{
		// Returns the backing list itself, so a change made by the caller changes this
		// representation.
		return portfolios;
	}

}
