package com.ralnoro.modelmanager.web.reps;

import com.ralnoro.modelmanager.rest.reps.Utility;
import com.ralnoro.modelmanager.rest.reps.VariableRep;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.commons.rest.util.Properties;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.UserPropertyDTO;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * This class represents a REST view of a model DTO
 * It is used to marshall the model portion of a REST response.
 * 
 */
@XmlRootElement(name="model")
public class ModelRep {
	/**
	 * Reported by getVersion; setVersion accepts only this value or 0.
	 */
	private static final int API_VERSION = 2;
	private ModelDTO model;
	private Links links;
	
	/**
	 * Construct a Model Rep from scratch.
	 * This is used by JaxB to construct the Rep from XML.
	 */
	public ModelRep () {
		// Both fields start non-null because the attribute getters all read model and getLinks
		// reads links.
		this.links = new Links();
		//We create a new empty ModelDTO that JaxB can use to build the Rep
		this.model = new ModelDTO(); 
	}
	
	/**
	 * Construct a Model Rep based on a ModelDTO, this should be used when
	 * marshalling from the service.
	 * @param model the non-Rep domain object representing the Model
	 */
	public ModelRep (ModelDTO model) {
		// Links, in order: self, dsCode, scoreXML. Null is passed as projectUUID, so the score
		// links always take the top-level /models/{uuid} form.
		this.links = new Links();
		String uuid;
		this.model=model;
		uuid=model.getUuid();
		Link l;
		
		//construct a crude path
		l = new MMLink("GET", "self", "/models/"+uuid);
		l.setType("application/vnd.sas.modelmanager.model");
		this.links.add(l);
		this.links.add(getScoreCode(null, uuid)); //adds a 'model DS' link
		this.links.add(getScoreXml(null, uuid)); //adds a 'model XML' link
		
	}
	
	/**
	 * Same links as the single-argument form, but self is nested under the project and an 'up'
	 * link to the project comes last. For example, project p1 and model m1 give self
	 * /projects/p1/models/m1, while dsCode stays /models/m1/code.
	 */
	public ModelRep (ModelDTO model, String projectUUID) {
		this.links = new Links();
		
		String uuid;
		this.model = model;
		uuid = model.getUuid();
		Link l;
		
		//construct a crude self path
		
		l = new MMLink("GET", "self", "/projects/"+projectUUID+"/models/"+uuid);
		l.setType("application/vnd.sas.modelmanager.model");
		this.links.add(l);
		this.links.add(getScoreCode(null, uuid)); //adds a 'model DS' link
		this.links.add(getScoreXml(null, uuid)); //adds a 'model XML' link
		
		l = new MMLink("GET", "up", "/projects/"+projectUUID);
		l.setType("application/vnd.sas.modelmanager.project");
		this.links.add(l);
	}
	
	
	/**
	 * Only a self link is added, with no score or up links. For example, project p1, revision v1
	 * and model m1 give /projects/p1/revisions/v1/models/m1.
	 */
	public ModelRep (ModelDTO model, String projectUUID, String versionUUID) {
		this.links = new Links();
		
		String uuid;
		this.model = model;
		uuid = model.getUuid();
		Link l;
		
		//construct a crude self path
		
		l = new MMLink("GET", "self", "/projects/"+projectUUID+"/revisions/" + versionUUID + "/models/"+uuid);
		l.setType("application/vnd.sas.modelmanager.model");
		this.links.add(l);
	}
	
	public int getVersion() {
		return API_VERSION;
	}

	/**
	 * The value is checked and then dropped: 2 or 0 pass, and anything else throws.
	 */
	public void setVersion(int version) {
		if (version != API_VERSION && version != 0) {
			throw new IllegalArgumentException("versionDTO.version != " + API_VERSION);
		}
	}

	@XmlElementWrapper(name="links")
	@XmlElement(name="link")
	public List<Link> getLinks() {
		return this.links.getLinks();
	}

	/**
	 * Replaces the links the constructor built.
	 */
	public void setLinks(List<Link> links) {
		this.links = new Links(links);
	}
	
	@XmlAttribute
	public String getCreationTimeStamp() {
		return Utility.toStringISO8601(model.getCreationDate());
	}

	@XmlAttribute
	public String getModifiedTimeStamp() {
		return Utility.toStringISO8601(model.getModificationDate());
	}

	@XmlAttribute
	public String getDescription() {
		return model.getDescription();
	}

	@XmlAttribute
	public String getName() {
		return model.getName();
	}
	
	@XmlAttribute
	public String getId() {
		return model.getUuid();
	}
	
	@XmlAttribute
	public String getFunction() {
		return model.function;
	}
	
	@XmlAttribute
	public String getAlgorithm() {
		return model.algorithm;
	}
	
	@XmlAttribute
	public String getModeler() {
		return model.modeler;
	}
	
	@XmlAttribute
	public String getModelTool() {
		return model.tool;
	}
	
	@XmlAttribute
	public String getScoreCodeType() {
		return model.scoreCodeType;
	}
	
	@XmlElement(name="userProperties")
	public Properties getUserProperties() {
		// Always returns a Properties object, which is empty when the model has no user
		// properties.
		List<UserPropertyDTO> props = model.userProperties;
		Properties restProps = new Properties();
		if (props != null) {
			for (UserPropertyDTO prop : props) {
				restProps.put(prop.getKey(), prop.getValue());
			}
		}
		return restProps;
	}
	
	@XmlElementWrapper(name="inputs")
	@XmlElement(name="variable")
	public List<VariableRep> getInputs() {
		// A null modelInput gives null, not an empty list. An empty array gives an empty list.
		Variable[] vars = this.model.modelInput;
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
	
	@XmlElementWrapper(name="outputs")
	@XmlElement(name="variable")
	public List<VariableRep> getOutputs() {
		Variable[] vars = this.model.modelOutput;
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
	 * A null projectUUID selects /models/{uuid}/code. Otherwise the path is nested under
	 * /projects/{projectUUID}.
	 */
	private Link getScoreCode(String projectUUID, String modelUUID) {
		Link l = null;
		if (projectUUID == null ) {
			l = new MMLink("GET", "dsCode", "/models/"+modelUUID+"/code");
		} else {
			l = new MMLink("GET", "dsCode", "/projects/"+projectUUID+"/models/"+modelUUID+"/code");
		}
		 
		l.setType("text/vnd.sas.source.ds");
		return l;
	}
	
	private Link getScoreXml(String projectUUID, String modelUUID) {
		Link l = null;
		if (projectUUID == null ) {
			l = new MMLink("GET", "scoreXML", "/models/"+modelUUID+"/scoreXML");
		} else {
			l = new MMLink("GET", "scoreXML", "/projects/"+projectUUID+"/models/"+modelUUID+"/scoreXML");
		}
		 
		l.setType("application/vnd.sas.modelmanager.project");
		return l;
	}
	
	@XmlAttribute
	public String getCreatedBy() {
		return this.model.getOwner();
	}
	
	@XmlAttribute
	public String getLocation() {		
		return this.model.getSmmPath();
	}
}
