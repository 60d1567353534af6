/*
 * Presents a ProjectDTO as the XML root "projectDetail". The constructor adds "self" and "models"
 * links. Three private helpers then read the DTO and add optional links in a fixed order:
 * championModel, one challengerModel per challenger, then scoreVars. Attribute getters read the
 * DTO directly. Inputs and outputs are turned into VariableRep lists through
 * Utility.getVariableRep, and user properties into a Properties element. The name, description and
 * function setters write through to the wrapped DTO.
 */
package com.ralnoro.modelmanager.rest.reps;

import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.commons.rest.util.Properties;
import com.ralnoro.modelmanager.domain.ProjectDTO;
import com.ralnoro.modelmanager.domain.UserPropertyDTO;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Project Representation.
 * 
 */
@XmlRootElement(name = "projectDetail")
public class ProjectRep
{
	/**
	 * getVersion reports 2. setVersion accepts 2 or 0, stores nothing, and throws otherwise.
	 */
	private static final int API_VERSION = 2;

	// The project this representation describes.
	private final ProjectDTO project;
	
	// Represents links and other metadata.
	private Links links = new Links();

	public ProjectRep()
	{
		// Starts from an empty ProjectDTO, so the setters below have an object to write into.
		project = new ProjectDTO();
	}
	
	public ProjectRep(ProjectDTO projectDTO)
	{
		project = projectDTO;
		
		// Create links.
		Link link = new Link("GET", "self", "/projects/"+projectDTO.getUuid());
		link.setType("application/vnd.sas.modelmanager.project");
		links.add(link);
		
		link = new Link("GET", "models", "/projects/"+projectDTO.getUuid()+"/models/");
		link.setType("application/vnd.sas.modelmanager.model");
		links.add(link);

		// Adds a link only when the champion UUID is non-null and non-empty. Example: project "p1"
		// and champion "m7" give "/projects/p1/models/m7".
		link = getChampionModel();
		if (link != null) {
			links.add(link);
		}

		// A null challenger list gives null and adds nothing. An empty list gives no links.
		// Otherwise the links keep the order of the challenger ids.
		List<Link> clinks = getChallengerModels();
		if (clinks != null) {
			for (Link clink : clinks) {
				links.add(clink);
			}
		}

		// The scoreVars link depends only on input variables, not output variables.
		link = getScoreXml();
		if (link != null) {
			links.add(link);
		}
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
	
	@XmlElementWrapper(name = "links")
	@XmlElement(name="link")
	public List<Link> getLinks() {
		return links.getLinks();
	}

	public void setLinks(List<Link> links) {
		this.links= new Links(links);
	}
	
	@XmlAttribute
	public String getCreationTimeStamp()
	{
		return Utility.toStringISO8601(project.getCreationDate());
	}
	@XmlAttribute
	public String getDescription()
	{
		return project.getDescription();
	}
	public void setDescription(String desc)
	{
		project.setDescription(desc);
	}
	@XmlAttribute
	public String getId() {
		return project.getUuid();
	}
	@XmlAttribute
	public String getModifiedTimeStamp()
	{
		return Utility.toStringISO8601(project.getModificationDate());	
	}
	@XmlAttribute
	public String getName() {
		return project.getName();
	}
	public void setName(String name)
	{
		project.setName(name);
	}
	@XmlAttribute
	public String getState() {
		// Turns the state into text by string concatenation.
		return "" + project.getState();
	}
	@XmlAttribute
	public String getFunction() {
		return project.getModelFunction();
	}
	public void setFunction(String function)
	{
		project.setModelFunction(function);
	}

	private Link getChampionModel()
	{
		String championUUID = project.getChampionModelUuid();
		String projectUUID = project.getUuid();
		if (championUUID != null && championUUID.length() > 0)
		{
			Link link = new Link("GET", "championModel", "/projects/"+projectUUID+"/models/"+championUUID);
			link.setType("application/vnd.sas.modelmanager.model");
			return link;
		}
		else
		{
			return null;
		}		
	}

	private List<Link> getChallengerModels()
	{
		List<String> challengers = project.getChallengerModelsUuid();
		String projectUUID = project.getUuid();

		if (challengers != null)
		{
			List<Link> cModels= new ArrayList<Link>();
			Link link;
			for(String id : challengers) {
				link = new Link("GET", "challengerModel", "/projects/"+projectUUID+"/models/"+id);
				link.setType("application/vnd.sas.modelmanager.model");
				cModels.add(link);
			}
			return cModels;
		}
		else
		{
			return null;
		}
	}

	private Link getScoreXml()
	{
		Variable [] vars = project.getProjectInputVars();
		// Checks only for null, so an empty input array still gives a scoreVars link.
		if(vars!=null)
		{
			Link link = new Link("GET", "scoreVars", "/projects/"+project.getUuid()+"/scoreXML");
			link.setType("application/vnd.sas.modelmanager.project");
			return link;
		}
		else
		{
			return null;
		}	
	}

	@XmlElementWrapper(name = "inputs")
	@XmlElement(name="variable")
	public List<VariableRep> getInputs()
	{
		Variable [] vars = project.getProjectInputVars();
		// A null array gives null. JAXB then leaves out the "inputs" wrapper entirely, while an
		// empty array gives an empty wrapper.
		if(vars!=null)
		{
			List<VariableRep> props = new ArrayList<VariableRep>();
			for(Variable var: vars)
				props.add(Utility.getVariableRep(var));
			return props;
		}
		else
		{
			return null;
		}		
	}

	@XmlElementWrapper(name = "outputs")
	@XmlElement(name="variable")
	public List<VariableRep> getOutputs()
	{
		Variable [] vars = project.getProjectOutputVars();
		// Follows the same null versus empty rule as getInputs, but for the "outputs" wrapper.
		if(vars!=null)
		{
			List<VariableRep> props = new ArrayList<VariableRep>();
			for(Variable var: vars)
				props.add(Utility.getVariableRep(var));
			return props;
		}
		else
		{
			return null;
		}		
	}
	
	@XmlElement(name="userProperties") 
	public Properties getUserProperties()
	{
		// Reads the public userProperties field. A null list gives an empty Properties, so the
		// userProperties element is always written.
		List<UserPropertyDTO> props = project.userProperties;
		if(props != null)
		{
			Properties restProps = new Properties();
			for(UserPropertyDTO prop: props)
				restProps.put(prop.getKey(), prop.getValue());
			return restProps;
		}
		else
		{
			return new Properties();
		}
	}
	@XmlAttribute
	public String getCreatedBy() {
		return project.getOwner();
	}
}
