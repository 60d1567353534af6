package com.ralnoro.modelmanager.rest.reps;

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
 * REST representation of a modelDTO object
 */
@XmlRootElement ( name = "model" )
public class ModelRep {
	/** API version for this representation */
	private final static int API_VERSION = 2;
	// Every getter reads this DTO; it is never null after construction.
	private ModelDTO model;
	private Links links = new Links();



	/**
	 * Default constructor
	 */
	public ModelRep() {
		// No-arg constructor for XML binding with an empty ModelDTO.
		model = new ModelDTO();
	}

	/**
	 * Create the REST rep of ModelDTO
	 *
	 * @param mDTO
	 */
	public ModelRep( final ModelDTO mDTO) {
		// Link order: self, dsCode, scoreVars, an optional up link, then an optional contents
		// link. For "m1" self is /models/m1.
		this.model = mDTO;
		// link to model context 
		Link link = new Link( "GET", "self", "/models/"+mDTO.getUuid() );
		link.setType("application/vnd.sas.modelmanager.model");
		links.add(link);

		// add dsCode
		links.add(getScoreCode(null, mDTO.getUuid()));
		
		// add scoreVars
		links.add(getScoreXml(null, mDTO.getUuid()));
		
		// add up
		if(mDTO.projectUUID!=null && mDTO.projectUUID.length()>0) {
			// The project wins: when projectUUID is non-empty, up points at the project and the
			// folder is ignored. When both are null or empty there is no up link.
			link = new Link( "GET", "up",  "/projects/"+mDTO.projectUUID );
			link.setType("application/vnd.sas.modelmanager.project");
			links.add(link);
		}else if(mDTO.parentFolderUUID!=null && mDTO.parentFolderUUID.length()>0) {
			link = new Link( "GET", "up",  "/folders/"+mDTO.parentFolderUUID );
			link.setType("application/vnd.sas.modelmanager.folder");
			links.add(link);
		}

		// add contents link
		addModelFilesLink(mDTO);
	}

	/**
	 * Create the REST rep of modelDTO
	 *
	 * @param mDTO
	 * @param projectUUID
	 */
	public ModelRep( final ModelDTO mDTO, final String projectUUID) {
		this.model = mDTO;
		// link to model context 
		Link link = new Link( "GET", "self", "/projects/"+projectUUID+"/models/"+mDTO.getUuid() );
		// For project "p1" and model "m1" the self path is /projects/p1/models/m1.
		link.setType("application/vnd.sas.modelmanager.model");
		links.add(link);

		// add dsCode
		links.add(getScoreCode(null, mDTO.getUuid()));
		
		// add scoreVars
		links.add(getScoreXml(null, mDTO.getUuid()));
		
		// add up
		link = new Link( "GET", "up",  "/projects/"+projectUUID );
		// Here up always points at the projectUUID argument, not at the DTO's own project or
		// folder.
		link.setType("application/vnd.sas.modelmanager.project");
		links.add(link);

		// add contents link
		addModelFilesLink(mDTO);
	}

	// The revision form adds only self and contents, with no dsCode, scoreVars or up. Self is e.g.
	// /projects/p1/revisions/v3/models/m1.
	public ModelRep( final ModelDTO mDTO, final String projectUUID, final String versionUUID) {
		this.model = mDTO;
		// link to model context 
		Link link = new Link( "GET", "self", "/projects/"+projectUUID+"/revisions/"+versionUUID +"/models/"+mDTO.getUuid() );
		link.setType("application/vnd.sas.modelmanager.model");
		links.add(link);

		// add contents link
		addModelFilesLink(mDTO);
	}

	/**
	 * Return representation version
	 *
	 * @return version.
	 */
	@XmlAttribute
	public int getVersion() {
		// Written as an XML attribute; always 2.
		return API_VERSION;
	}

	/**
	 * Validate the version; only 2 and 0 are accepted
	 *
	 * @param version
	 */
	@SuppressWarnings("unused")
	public void setVersion(final int version) {
		// Stores nothing; any value other than 2 or 0 throws IllegalArgumentException.
		if (version != 2 && version != 0) {
			throw new IllegalArgumentException("versionDTO.version != 2");
		}
	}

	/**
	 * Return model links
	 *
	 * @return list of links
	 */
	@XmlElementWrapper( name = "links" )
	@XmlElement( name = "link" )
	public List<Link> getLinks() {
		return links.getLinks();
	}

	/**
	 * List of links
	 *
	 * @param links
	 */
	@SuppressWarnings("unused")
	public void setLinks(final List<Link> links) {
		// Replaces the whole link set.
		this.links = new Links(links);
	}

	/**
	 * Return model creation ts
	 *
	 * @return creation date
	 */
	@XmlAttribute
	public String getCreationTimeStamp() {
		// Dates are rendered as ISO 8601 text by Utility.
		return Utility.toStringISO8601(model.getCreationDate());
	}

	/**
	 * Return model modification ts
	 *
	 * @return modification date
	 */
	@XmlAttribute
	public String getModifiedTimeStamp() {
		return Utility.toStringISO8601(model.getModificationDate());
	}

	/**
	 * Return model description
	 *
	 * @return string
	 */
	@XmlAttribute
	public String getDescription() {
		return model.getDescription();
	}

	/**
	 * Return model name
	 *
	 * @return string
	 */
	@XmlAttribute
	public String getName() {
		return model.getName();
	}

	/**
	 * Return model UUID
	 *
	 * @return string
	 */
	@XmlAttribute
	public String getId() {
		return model.getUuid();
	}

	/**
	 * Return model function
	 *
	 * @return string
	 */
	@XmlAttribute
	public String getFunction() {
		return model.function;
	}

	/**
	 * Return model algorithm
	 *
	 * @return string
	 */
	@XmlAttribute
	public String getAlgorithm() {
		return model.algorithm;
	}

	/**
	 * Return model modeler
	 *
	 * @return string
	 */
	@XmlAttribute
	public String getModeler() {
		return model.modeler;
	}

	/**
	 * Return model tool
	 *
	 * @return string
	 */
	@XmlAttribute
	public String getModelTool() {
		return model.tool;
	}

	/**
	 * @return string
	 */
	@XmlAttribute
	public String getScoreCodeType() {
		return model.scoreCodeType;
	}

	/**
	 * Return REST representation of Properties object which is mappable to XML
	 *
	 * @return Properties
	 */
	@XmlElement(name = "userProperties")
	public Properties getUserProperties() {
		// A null property list gives an empty Properties, not null.
		List<UserPropertyDTO> props = model.userProperties;
		Properties restProps = new Properties();
		if( props != null ) {
			for(UserPropertyDTO prop : props ) {
				restProps.put(prop.getKey() , prop.getValue());
			}
		}
		return restProps;
	}

	@XmlElementWrapper(name = "inputs")
	@XmlElement(name = "variable")
	public List<VariableRep> getInputs() {
		// A new list is built on each call. A null array returns null rather than an empty list;
		// an empty array gives an empty list.
		Variable[] vars = this.model.modelInput;
		if( vars!=null ) {
			List<VariableRep> props = new ArrayList<VariableRep>();
			for(Variable var : vars ) {
				props.add(Utility.getVariableRep(var));
			}
			return props;
		}
		else return null;
	}
	@XmlElementWrapper(name = "outputs")
	@XmlElement(name = "variable")
	public List<VariableRep> getOutputs() {
		// Same rules as getInputs, applied to modelOutput.
		Variable[] vars = this.model.modelOutput;
		if( vars!=null ) {
			List<VariableRep> props = new ArrayList<VariableRep>();
			for(Variable var : vars ) {
				props.add(Utility.getVariableRep(var));
			}
			return props;
		}
		else return null;
	}

	private Link getScoreCode(String projectUUID, String modelUUID) {
		Link link = null;
		// Every caller in this class passes null, so only the /models/{uuid}/code form is built,
		// e.g. /models/m1/code.
		if(projectUUID==null) {
			link = new Link( "GET", "dsCode", "/models/"+modelUUID+"/code" );
		}
		else {
			link = new Link( "GET",	"dsCode",	"/projects/"+projectUUID+"/models/"+modelUUID+"/code" );
		}
		link.setType("text/vnd.sas.source.ds");
		return link;
	}

	private Link getScoreXml(String projectUUID, String modelUUID) {
		Link link = null;
		if(projectUUID==null) {
			// As with dsCode, only the /models/{uuid}/scoreVars form is reached here.
			link = new Link( "GET",	"scoreVars",	"/models/"+modelUUID+"/scoreVars" );
		}
		else {
			link = new Link( "GET",	"scoreVars",	"/projects/"+projectUUID+"/models/"+modelUUID+"/scoreVars" );
		}
		link.setType("application/xml");
		return link;
	}

	private void addModelFilesLink(final ModelDTO dto) {
		// The contents link is added only when the model has at least one content item. It always
		// uses the /models/ path, whichever constructor ran.
		if( dto.modelContentItems == null || dto.modelContentItems.size() == 0 ) return;

		// add contents link
		Link link = new Link( "GET", "contents", "/models/" + dto.getUuid() + "/contents/" );
		link.setType("application/json");
		links.add( link );
	}
	
	@XmlAttribute
	public String getCreatedBy() {
		// createdBy is read from the DTO's owner.
		return this.model.getOwner();
	}
	
	
}
