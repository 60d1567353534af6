package com.ralnoro.modelmanager.rest.reps;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.modelmanager.domain.FolderDTO;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Single folder as returned by the REST API, wrapping a FolderDTO and its self link.
 */
@XmlRootElement(name = "folder")
public class MetadataFolderRep {
	private static final int API_VERSION = 2;

	private FolderDTO folder;

	private Links links = new Links();

	/**
	 * Default constructor.
	 */
	public MetadataFolderRep() {
		// An empty DTO keeps the setters and getters from hitting a null folder.
		folder = new FolderDTO();
	}

	/**
	 * folder must not be null; its uuid is read at once to build "/folders/<uuid>".
	 */
	public MetadataFolderRep(FolderDTO folder) {
		this.folder = folder;
		// self link
		Link link = new Link("GET", "self", "/folders/" + folder.getUuid());
		link.setType(MMConstants.MEDIATYPE_MM_FOLDER);
		links.add(link);
	}

	/**
	 * api version
	 * 
	 * @return folderDTO version
	 */
	public int getVersion() {
		return API_VERSION;
	}

	/**
	 * Accepts 0 as well as API_VERSION, so input with no version set still passes; nothing is
	 * stored, and getVersion always returns API_VERSION.
	 */
	public void setVersion(int version) {
		if (version != API_VERSION && version != 0) {
			throw new IllegalArgumentException("folderDTO.version != "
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
		return Utility.toStringISO8601(folder.getCreationDate());
	}

	@XmlAttribute
	public String getModifiedTimeStamp() {
		return Utility.toStringISO8601(folder.getModificationDate());
	}

	/**
	 * Gets the description.
	 * 
	 * @return the description
	 */
	@XmlAttribute
	public String getDescription() {
		return folder.getDescription();
	}

	public void setDescription(String desc) {
		folder.setDescription(desc);
	}

	/**
	 * Gets the name.
	 * 
	 * @return the name
	 */
	@XmlAttribute
	public String getName() {
		return folder.getName();
	}

	public void setName(String name) {
		folder.setName(name);
	}

	@XmlAttribute
	public String getId() {
		return folder.getUuid();
	}

	@XmlAttribute
	public String getCreatedBy() {
		return folder.getOwner();
	}

	/**
	 * Folder path relative to the model manager root path.
	 * 
	 * @return the location
	 */
	@XmlAttribute
	public String getLocation() {
		// Cuts the prefix by length only and does not check that it matches, so smmPath must start
		// with MM_ROOT_PATH. For example "//ModelManagerDefaultRepo/MMRoot/a/b" gives "a/b". A
		// shorter path throws StringIndexOutOfBoundsException.
		String location = folder.getSmmPath().substring(
				MMConstants.MM_ROOT_PATH.length());

		return location;
	}
}
