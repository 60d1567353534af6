/*
 * Presents one portfolio, a ProjectGroupDTO, as the XML root "portfolioDetail", with its fields as
 * attributes and a list of links. The constructor builds three links: "up", "self" and "status".
 * When portfolioType equals "FMProject", ignoring case, the self and status links, and getId, use
 * portfolioClientId and add a "?type=FMProject" query. Otherwise they use the UUID. This keeps the
 * id and the self link in step. The status, function, target variable and type getters turn null
 * into "" so that those attributes always carry text.
 */
package com.ralnoro.modelmanager.rest.reps;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.modelmanager.domain.ProjectGroupDTO;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "portfolioDetail")
public class PortfolioRep
{
	/**
	 * getVersion reports 2. setVersion accepts 2 or 0, stores nothing, and throws for any other
	 * value.
	 */
	private static final int API_VERSION = 2;

	// The portfolio this representation describes.
	private final ProjectGroupDTO portfolio;
	
	// Represents links and other metadata.
	private Links links = new Links();
	
	/**
	 * portfolio stays null here. Every attribute getter below dereferences portfolio, so on an
	 * instance built this way those getters throw NullPointerException.
	 */
	public PortfolioRep()
	{
		portfolio = null;
	}
	public PortfolioRep(ProjectGroupDTO projectGroup)
	{
		portfolio = projectGroup;
		
		// The "up" link always points at the portfolio collection, whatever the type.
		Link link = new Link("GET", "up", "/portfolios/");
		link.setType("application/vnd.sas.modelmanager.folder");
		links.add(link);
		
		// Reading portfolioType dereferences projectGroup, so a null argument throws here.
		// Example: type "fmproject" and client id "c1" give "/portfolios/c1?type=FMProject".
		if ("FMProject".equalsIgnoreCase(projectGroup.portfolioType))
			link = new Link("GET", "self", "/portfolios/"+ projectGroup.portfolioClientId+ "?type="+ "FMProject");
		else 
			link = new Link("GET", "self", "/portfolios/"+ projectGroup.getUuid());
		
		link.setType("application/vnd.sas.modelmanager.folder");
		links.add(link);
		
		// Repeats the FMProject test for the status link. With the example above this gives
		// "/portfolios/c1/status?type=FMProject", and otherwise "/portfolios/<uuid>/status".
		if ("FMProject".equalsIgnoreCase(projectGroup.portfolioType))
			link = new Link("GET", "status", "/portfolios/"+ projectGroup.portfolioClientId+ "/status"+ "?type="+ "FMProject");
		else 
			link = new Link("GET", "status", "/portfolios/"+ projectGroup.getUuid()+"/status");
		
		link.setType("application/vnd.sas.modelmanager.folder");
		links.add(link);
		
	}
	public int getVersion()
	{
		return API_VERSION;
	}
	public void setVersion(int v)
	{
		if (v!=2 && v!=0)
			throw new IllegalArgumentException("projectDTO.version != "+ API_VERSION);
	}
	/**
	 * The links are written as <links><link>…</link></links>.
	 */
	@XmlElementWrapper(name = "links")
	@XmlElement(name="link")
	public List<Link> getLinks() {
		return links.getLinks();
	}

	/**
	 * Replaces all links with a new Links built from the given list, for example when the XML is
	 * read back.
	 */
	public void setLinks(List<Link> links) {
		this.links= new Links(links);
	}
	
	@XmlAttribute
	public String getCreationTimeStamp()
	{
		return Utility.toStringISO8601(portfolio.getCreationDate());
	}
	@XmlAttribute
	public String getDescription()
	{
		return portfolio.getDescription();
	}
	@XmlAttribute
	public String getId() {
		// Uses the same case-insensitive FMProject rule as the constructor, so the id matches the
		// self link path.
		if ("FMProject".equalsIgnoreCase(portfolio.portfolioType))
			return portfolio.portfolioClientId;
		return portfolio.getUuid();
	}
	@XmlAttribute
	public String getModifiedTimeStamp()
	{
		return Utility.toStringISO8601(portfolio.getModificationDate());	
	}
	@XmlAttribute
	public String getName() {
		return portfolio.getName();
	}
	@XmlAttribute
	public String getStatus() {
		if (portfolio.portfolioStatus != null)
			return portfolio.portfolioStatus;
		return "";
	}
	@XmlAttribute
	public String getFunction() {
		if (portfolio.modelFunction != null)
			return portfolio.modelFunction;
		return "";
	}
	@XmlAttribute
	public String getCreatedBy() {
		// The createdBy attribute comes from the DTO's owner.
		return portfolio.getOwner();
	}
	@XmlAttribute
	public String getTargetVar() {
		if (portfolio.targetVar != null)
			return portfolio.targetVar;
		return "";
	}
	@XmlAttribute
	public String getType() {
		if (portfolio.portfolioType != null)
			return  portfolio.portfolioType;
		else
			return "";
	}
	@XmlAttribute
	public String getPath() {
		return  portfolio.getSmmPath();
	}
	
}
