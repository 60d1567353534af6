package com.ralnoro.modelmanager.rest.reps;

import com.ralnoro.commons.rest.links.Link;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The body of a portfolio import: the client's id of the portfolio, its name, description, model
 * function, target variable and type, the folder it goes into, whether existing projects are
 * overwritten ("true"), and links: the first names the portfolio at the client, the one with rel
 * "registrationData" lists its models.
 */
@XmlRootElement(name = "portfolio")
public class MMPortfolioRequest {
	private String id;
	private String name;
	private String description;
	private String function;
	private String targetVar;
	private String type;
	private String locationId;
	private String overwrite;
	private List<Link> links = new ArrayList<Link>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFunction() {
		return function;
	}

	public void setFunction(String function) {
		this.function = function;
	}

	public String getTargetVar() {
		return targetVar;
	}

	public void setTargetVar(String targetVar) {
		this.targetVar = targetVar;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLocationId() {
		return locationId;
	}

	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}

	public String getOverwrite() {
		return overwrite;
	}

	public void setOverwrite(String overwrite) {
		this.overwrite = overwrite;
	}

	@XmlElementWrapper(name = "links")
	@XmlElement(name = "link")
	public List<Link> getLinks() {
		return links;
	}

	public void setLinks(List<Link> links) {
		this.links = links;
	}
}
