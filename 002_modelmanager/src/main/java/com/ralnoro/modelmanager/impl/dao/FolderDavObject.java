package com.ralnoro.modelmanager.impl.dao;

/**
 * Implements the DavObject for a Folder. A Folder has the core properties of
 * name, description, type, guid, contextPath, contextRoot.
 * 
 * @see BaseDavObject
 */
public class FolderDavObject extends BaseDavObject {

  private static final long serialVersionUID = 311L;

  /**
   * Gets the value of the name property.
   * 
   * @return java.lang.String
   */
  @Override
  @DavProperty(namespace = "{DAV:}", name = "displayname")
  public String getName() {
    // Overridden only to attach the DAV: displayname mapping; the value is the inherited name.
    return super.getName();
  }

}
