package com.ralnoro.modelmanager.rest.reps;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.commons.rest.util.Properties;
import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.UserPropertyDTO;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Single model as returned by the REST API. The constructor chosen decides whether the self link
 * is nested under a project, under a project revision, or top level.
 */
@XmlRootElement(name = "model")
public class MetadataModelRep {
	private static final int API_VERSION = 2;

	/** DTO containing modelDTO information */
	private ModelDTO model;

	/** Container for hypermedia links for this resource */
	private Links links = new Links();

	/**
	 * Default constructor.
	 */
	public MetadataModelRep() {
		model = new ModelDTO();
	}

	/**
	 * For example, project "p1" and model "m1" give "/projects/p1/models/m1"; a null projectUUID
	 * is written into the path as the text "null".
	 */
	public MetadataModelRep(ModelDTO model, String projectUUID) {
		this.model = model;
		// self link
		Link link = new Link("GET", "self", "/projects/" + projectUUID
				+ "/models/" + model.getUuid());
		link.setType(MMConstants.MEDIATYPE_MM_MODEL);
		links.add(link);
	}

	/**
	 * For example, "/projects/p1/revisions/r1/models/m1"; both ids are taken as given and not
	 * checked.
	 */
	public MetadataModelRep(ModelDTO model, String projectUUID,
			String versionUUID) {
		this.model = model;
		// self link
		Link link = new Link("GET", "self", "/projects/" + projectUUID
				+ "/revisions/" + versionUUID + "/models/" + model.getUuid());
		link.setType(MMConstants.MEDIATYPE_MM_MODEL);
		links.add(link);
	}

	/**
	 * Top-level self link, e.g. "/models/m1".
	 */
	public MetadataModelRep(ModelDTO model) {
		this.model = model;
		// self link
		Link link = new Link("GET", "self", "/models/" + model.getUuid());
		link.setType(MMConstants.MEDIATYPE_MM_MODEL);
		links.add(link);
	}

	/**
	 * Gets the API version.
	 * 
	 * @return the API version
	 */
	@XmlAttribute
	public int getVersion() {
		return API_VERSION;
	}

	/**
	 * Sets the API version.
	 * 
	 * @param version
	 *            the API version
	 */
	public void setVersion(int version) {
		// Accepts 0 as well as API_VERSION so that input with no version set still passes; the
		// value is never stored.
		if (version != API_VERSION && version != 0) {
			throw new IllegalArgumentException("modelDTO.version != "
					+ API_VERSION);
		}
	}

	/**
	 * Gets the links.
	 * 
	 * @return the links
	 */
	@XmlElementWrapper(name = "links")
	@XmlElement(name = "link")
	public List<Link> getLinks() {
		return links.getLinks();
	}

	/**
	 * Sets the links.
	 * 
	 * @param links
	 *            the links
	 */
	public void setLinks(List<Link> links) {
		this.links = new Links(links);
	}

	/**
	 * Gets the creation timeStamp.
	 * 
	 * @return the creation timeStamp
	 */
	@XmlAttribute
	public String getCreationTimeStamp() {
		return Utility.toStringISO8601(model.getCreationDate());
	}

	@XmlAttribute
	public String getModifiedTimeStamp() {
		return Utility.toStringISO8601(model.getModificationDate());
	}

	/**
	 * Gets the description.
	 * 
	 * @return the description
	 */
	@XmlAttribute
	public String getDescription() {
		return model.getDescription();
	}

	/**
	 * Gets the name.
	 * 
	 * @return the name
	 */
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
		// These getters read public DTO fields directly and pass null through unchanged.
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

	/**
	 * Copies the model's user properties into a REST properties container.
	 * 
	 * @return the user properties, empty when the model has none
	 */
	@XmlElement(name = "userProperties")
	public Properties getUserProperties() {
		// A null list gives an empty container instead of null, so the element is always present.
		List<UserPropertyDTO> props = model.userProperties;
		Properties restProps = new Properties();
		if (props != null) {
			for (UserPropertyDTO prop : props) {
				restProps.put(prop.getKey(), prop.getValue());
			}
		}

		return restProps;
	}

	@XmlAttribute
	public String getCreatedBy() {
		return model.getOwner();

	}
}
