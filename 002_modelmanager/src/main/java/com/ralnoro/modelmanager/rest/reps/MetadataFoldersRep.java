package com.ralnoro.modelmanager.rest.reps;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.modelmanager.domain.MMFolderDTO;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Serialized as "foldersRep" and holds the child projects, folders and models of one folder.
 */
@XmlRootElement(name = "foldersRep")
/**
 * 
 * Folder tree representation. <br>
 * 1. null folderRep means a virtual root folder is returned back <br>
 * 2. non-null means a physical root folder is returned back
 * 
 * 
 */
public class MetadataFoldersRep {
	private static final int API_VERSION = 2;

	

	/** List of representation of projects */
	private List<MetadataProjectRep> projects;

	private List<MetadataFolderRep> folders;

	private List<MetadataModelRep> models;

	/** Root folder information */
	private MetadataFolderRep folder;

	/** Container for hypermedia links for this resource */
	private Links links = new Links();

	// mm root name
	private static String mmRootName = "root";

	/**
	 * Default Constructor.
	 */
	public MetadataFoldersRep() {
		// Unlike the one-argument constructor given null, this builds a named virtual root folder.
		// The getters therefore read an empty FolderDTO instead of taking the null fallbacks, and
		// setName and setDescription work.
		projects = new ArrayList<MetadataProjectRep>();
		folders = new ArrayList<MetadataFolderRep>();
		models = new ArrayList<MetadataModelRep>();
		// virtual root - self link
		Link link = new Link("GET", "self", MMConstants.LINK_MM_URI_FOLDERS);
		link.setType(MMConstants.MEDIATYPE_MM_FOLDER_JSON);
		links.add(link);

		// create virtural root folder
		folder = new MetadataFolderRep();
		folder.setName(mmRootName);
		folder.setDescription("");
	}

	/**
	 * folder may be null. In that case the getters return "" (or "root" for the name), while
	 * setName and setDescription throw NullPointerException.
	 */
	public MetadataFoldersRep(MetadataFolderRep folder) {
		projects = new ArrayList<MetadataProjectRep>();
		folders = new ArrayList<MetadataFolderRep>();
		models = new ArrayList<MetadataModelRep>();

		if (folder == null) {
			// virtual root - self link
			Link link = new Link("GET", "self", MMConstants.LINK_MM_URI_FOLDERS);
			link.setType(MMConstants.MEDIATYPE_MM_FOLDER_JSON);
			links.add(link);
		} else {
			// self link
			Link link = new Link("GET", "self", MMConstants.LINK_MM_URI_FOLDERS
					+ folder.getId());
			link.setType(MMConstants.MEDIATYPE_MM_FOLDER_JSON);
			links.add(link);
		}
		this.folder = folder;
	}

	/**
	 * Add link GET /folders/{key}; when folder is null, the link points to /folders/.
	 * 
	 * @param folder
	 */
	public void addUpFolder(MMFolderDTO folder) {
		// A null parent means the up link points to the virtual root at "/folders/".
		if (folder == null) {
			Link link = new Link("GET", MMConstants.LINK_MM_REL_UP,
					MMConstants.LINK_MM_URI_FOLDERS);
			link.setType(MMConstants.MEDIATYPE_MM_FOLDER_JSON);
			links.add(link);

		} else {
			Link link = new Link("GET", MMConstants.LINK_MM_REL_UP,
					MMConstants.LINK_MM_URI_FOLDERS + folder.getUuid());
			link.setType(MMConstants.MEDIATYPE_MM_FOLDER_JSON);
			links.add(link);
		}
	}

	/**
	 * Add link POST /folders/{key}; when folder is null, the link points to /folders/.
	 * 
	 * @param folder
	 */
	public void addCreateFolderLink(MMFolderDTO folder) {
		// A null folder means the create link targets the virtual root at "/folders/".
		if (folder == null) {
			Link link = new Link("POST", MMConstants.LINK_MM_REL_CREATEFOLDER,
					MMConstants.LINK_MM_URI_FOLDERS);
			link.setType(MMConstants.MEDIATYPE_MM_FOLDER_JSON);
			links.add(link);

		} else {
			Link link = new Link("POST", MMConstants.LINK_MM_REL_CREATEFOLDER,
					MMConstants.LINK_MM_URI_FOLDERS + folder.getUuid());
			link.setType(MMConstants.MEDIATYPE_MM_FOLDER_JSON);
			links.add(link);
		}
	}

	/**
	 * Add link POST /folders/{key} for creating a project; no link when folder is null.
	 * 
	 * @param folder
	 */
	public void addCreateProjectLink(MMFolderDTO folder) {
		// No link is added for a null folder, so clients are offered no way to create a project at
		// the virtual root.
		if (folder != null) {
			Link link = new Link("POST",
					MMConstants.LINK_MM_REL_CREATEPROJECT,
					MMConstants.LINK_MM_URI_FOLDERS + folder.getUuid());
			link.setType(MMConstants.MEDIATYPE_MM_PROJECT_JSON);
			links.add(link);
		}
	}

	public void addProject(MetadataProjectRep proj) {
		this.projects.add(proj);
	}

	public void addFolder(MetadataFolderRep folder) {
		this.folders.add(folder);
	}

	public void addModel(MetadataModelRep model) {
		this.models.add(model);
	}

	/**
	 * folderDTO version
	 * 
	 * @return
	 */
	public int getVersion() {
		return API_VERSION;
	}

	@XmlElementWrapper(name = "links")
	@XmlElement(name = "link")
	public List<Link> getLinks() {
		return links.getLinks();
	}

	/**
	 * projects representation list
	 * 
	 * @return
	 */
	@XmlElementWrapper(name = "projects")
	@XmlElement(name = "project")
	public List<MetadataProjectRep> getProjects() {
		// Returns the live list, so anything a caller adds to it is serialized too.
		return projects;
	}

	/**
	 * folders representation list
	 * 
	 * @return
	 */
	@XmlElementWrapper(name = "folders")
	@XmlElement(name = "folder")
	public List<MetadataFolderRep> getFolders() {
		return folders;
	}

	/**
	 * models representation list
	 * 
	 * @return
	 */
	@XmlElementWrapper(name = "models")
	@XmlElement(name = "model")
	public List<MetadataModelRep> getModels() {
		return models;
	}

	/**
	 * Gets the creation timeStamp.
	 * 
	 * @return the creation timeStamp
	 */
	@XmlAttribute
	public String getCreationTimeStamp() {
		// With a null folder this returns "" and does not call into a FolderDTO.
		return folder == null ? "" : folder.getCreationTimeStamp();
	}

	@XmlAttribute
	public String getModifiedTimeStamp() {
		return folder == null ? "" : folder.getModifiedTimeStamp();
	}

	/**
	 * Gets the description.
	 * 
	 * @return the description
	 */
	@XmlAttribute
	public String getDescription() {
		return folder == null ? "" : folder.getDescription();
	}

	/**
	 * Throws NullPointerException when the rep was built with a null folder.
	 */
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
		// A null folder reports the virtual root name "root", the same name the default
		// constructor sets.
		return folder == null ? mmRootName : folder.getName();
	}

	public void setName(String name) {
		folder.setName(name);
	}

	@XmlAttribute
	public String getId() {
		return folder == null ? "" : folder.getId();
	}

	@XmlAttribute
	public String getCreatedBy() {
		return folder == null ? "" : folder.getCreatedBy();
	}

	@XmlAttribute
	public String getLocation() {
		return folder == null ? "" : folder.getLocation();
	}
}
