package com.ralnoro.modelmanager.web.reps;

import com.ralnoro.modelmanager.rest.reps.Utility;
import com.ralnoro.modelmanager.rest.reps.VariableRep;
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
 * This class represents a REST view of a non-Rep domain object's ProjectDTO.
 * It is used to marshall the project portion of a REST response.
 *
 */
@XmlRootElement(name="projectDetail")
public class ProjectRep {
	private static final int API_VERSION = 2;
	private Links links;
	private final ProjectDTO project;

	/**
	 * Construct a Project Rep from scratch.
	 * This is used to construct the Rep from XML.
	 */
	public ProjectRep () {
		// Leaves project null. Every data getter dereferences it, so only getVersion and the link
		// accessors can be used on a rep made this way.
		this.links = new Links();
		this.project = null;
	}

	/**
	 * Construct a Project Rep based on a ProjectDTO, this should be used when
	 * marshalling the Rep from the service.
	 * @param projectDTO the non-Rep domain object representing the Project
	 */
	public ProjectRep (ProjectDTO projectDTO) {
		// Link order: self, models, championModel if set, one challengerModel per id in list
		// order, then scoreXML when input variables exist.
		this.links = new Links();
		this.project = projectDTO;

		//Self
		String uuid = projectDTO.getUuid();
		Link l = new MMLink("GET", "self", "/projects/"+uuid);
		l.setType("application/vnd.sas.modelmanager.project");
		this.links.add(l);

		//Models
		l = new MMLink("GET", "models", "/projects/"+uuid+"/models/");
		l.setType("application/vnd.sas.modelmanager.model");
		this.links.add(l);

		//champion model
		l= getChampionModel(); //identifies championModel
		if(l!=null){ //if projectDTO.getChampionModelUuid() returns null, then this adds nothing
			this.links.add(l);
		}

		//challenger models
		List<Link> clinks= getChallengerModels(); //identifies challengerModels
		if(clinks!=null){ //if projectDTO.getChallengerModelsUuid() returns null, then this adds nothing
			for (Link clink : clinks) {
				this.links.add(clink);
			}
		}

		//Score XML
		l = getScoreXml();
		if(l!=null){
			this.links.add(l);
		}
	}

	/**
	 * Returns the REST API version for serialization.  Each
	 * REST API Rep bean should implement this.
	 */
	public int getVersion() {
		return API_VERSION;
	}

	/**
	 * Sets the REST API version during de-serialization.  Each
	 * REST API Rep bean should implement this.
	 */
	public void setVersion(int version) {
		// The value is checked and dropped: 2 or 0 pass, and anything else throws.
		if (version != API_VERSION && version != 0) {
			throw new IllegalArgumentException("projectDTO.version != " + API_VERSION);
		}
	}

	/**
	 * Returns the ReST links for serialization.  Each
	 * REST API Rep bean should implement this.
	 */
	@XmlElementWrapper(name="links")
	@XmlElement(name="link")
	public List<Link> getLinks() {
		return this.links.getLinks();
	}

	/**
	 * Sets the ReST links during de-serialization.
	 */
	public void setLinks(List<Link> links) {
		// Replaces the links the constructor built.
		this.links = new Links(links);
	}

	/**
	 * Returns the timestamp at which the project was created.
	 */
	@XmlAttribute
	public String getCreationTimeStamp() {
		return Utility.toStringISO8601(this.project.getCreationDate());
	}

	/**
	 * Returns description of the project.
	 */
	@XmlAttribute
	public String getDescription() {
		return this.project.getDescription();
	}

	/**
	 * Returns the UUID for the project.
	 */
	@XmlAttribute
	public String getId() {
		return this.project.getUuid();
	}

	/**
	 * Returns the timestamp at which the project was modified.
	 */
	@XmlAttribute
	public String getModifiedTimeStamp() {
		return Utility.toStringISO8601(this.project.getModificationDate());
	}

	/**
	 * Returns the name of the project.
	 */
	@XmlAttribute
	public String getName() {
		return this.project.getName();
	}

	/**
	 * Returns the state of the project.
	 */
	@XmlAttribute
	public String getState() {
		// Concatenating with "" turns a null state into the text "null" rather than a missing
		// attribute.
		return this.project.getState()+"";
	}

	/**
	 * Returns the model function of the project.
	 */
	@XmlAttribute
	public String getFunction() {
		return this.project.getModelFunction();
	}

	private Link getChampionModel(){
		String championUUID= this.project.getChampionModelUuid(); //returns a string
		String projectUUID= this.project.getUuid();

		// A null or empty champion id produces no link, and the constructor then adds nothing.
		if(championUUID!=null && championUUID.length() >0){
			Link l = new MMLink("GET", "championModel", "/projects/"+projectUUID+"/models/"+championUUID);
			l.setType("application/vnd.sas.modelmanager.model");
			return l;
		}
		return null;
	}

	private List<Link> getChallengerModels(){
		List<String> challengers= this.project.getChallengerModelsUuid(); //returns a list of strings
		String projectUUID= this.project.getUuid();

		// A null list gives null, but an empty list gives an empty result. Both add no links.
		if(challengers!=null){
			List<Link> cModels= new ArrayList<Link>();
			Link l;
			for (String id : challengers) {
				l = new MMLink("GET", "challengerModel", "/projects/"+projectUUID+"/models/"+id);
				l.setType("application/vnd.sas.modelmanager.model");
				cModels.add(l);
			}
			return cModels;
		}
		return null;
	}

	private Link getScoreXml(){
		Variable[] vars = this.project.getProjectInputVars();
		// Only a null array suppresses the link. An empty input array still offers scoreXML.
		if(vars!=null){
			Link l = new MMLink("GET", "scoreXML", "/projects/"+this.project.getUuid()+"/scoreXML");
			l.setType("application/vnd.sas.modelmanager.project");
			return l;
		}
		return null;
	}

	/**
	 * Returns project input variables list.
	 */
	@XmlElementWrapper(name="inputs")
	@XmlElement(name="variable")
	public List<VariableRep> getInputs() {
		// A null array gives null, not an empty list.
		Variable[] vars = this.project.getProjectInputVars();
		if (vars != null) {
			List<VariableRep> props = new ArrayList<VariableRep>();
			for (Variable var : vars) {
				props.add(new VariableRep(var.getName(), var.getDescription(), var.getLength(), var.getType()));
			}
			return props;
		} else {
			return null;
		}
	}

	/**
	 * Returns project output variables list.
	 */
	@XmlElementWrapper(name="outputs")
	@XmlElement(name="variable")
	public List<VariableRep> getOutputs() {
		Variable[] vars = this.project.getProjectOutputVars();
		if (vars != null) {
			List<VariableRep> props = new ArrayList<VariableRep>();
			for (Variable var : vars) {
				props.add(new VariableRep(var.getName(), var.getDescription(), var.getLength(), var.getType()));
			}
			return props;
		} else {
			return null;
		}
	}

	/**
	 * Returns user project properties.
	 */
	@XmlElement(name="userProperties")
	public Properties getUserProperties() {
		// Never returns null: with no user properties an empty Properties is returned.
		List<UserPropertyDTO> props = this.project.userProperties;
		if (props != null) {
			Properties restProps = new Properties();
			for (UserPropertyDTO prop : props) {
				restProps.put(prop.getKey(), prop.getValue());
			}
			return restProps;
		}
		return new Properties();
	}

	/**
	 * Returns user name who created the project
	 */
	@XmlAttribute
	public String getCreatedBy() {
		return this.project.getOwner();
	}
}
