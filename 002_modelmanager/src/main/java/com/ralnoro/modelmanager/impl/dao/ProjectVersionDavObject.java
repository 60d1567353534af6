package com.ralnoro.modelmanager.impl.dao;

/**
 * Implements the DavObject for a ProjectVersion. A ProjectVersion has the core properties of name,
 * description, type, guid, contextPath, contextRoot and path.
 * 
 * @see FolderDavObject
 */
public class ProjectVersionDavObject extends FolderDavObject {

	/**
	 * Mapped to DAV: path, the same property that ModelDavObject uses for modelPath.
	 */
	private String path;

	
	
    /**
	 * Returns the name.
	 * @return java.lang.String
	 */
	@Override
	@DavProperty(namespace = "{DAV:}", name = "displayname")
	public String getName() {
		// Repeats FolderDavObject's displayname mapping; the value is unchanged.
		return super.getName();
	}


    /**
	 * Returns the path.
	 * @return java.lang.String
	 */
	@DavProperty(namespace = "{DAV:}", name = "path")
	public String getPath() {
		return this.path;
	}

	/**
	 * Sets the path.
	 * @param path The path to set
	 */
	public void setPath(String path) {
		this.path = path;			
	}


}
