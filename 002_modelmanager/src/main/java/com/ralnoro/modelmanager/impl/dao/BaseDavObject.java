package com.ralnoro.modelmanager.impl.dao;

import java.io.Serializable;

/**
 * Base class for a DavObject has the core properties of name, type, guid, description,
 * contextPath, contextRoot.
 * 
 */
public class BaseDavObject implements Serializable {
    /**
     * Fixed serialization version for this class; FolderDavObject and ModelDavObject declare their
     * own values.
     */
    private static final long serialVersionUID = 1L;
    private String name;
    private String type;
    private String guid;
    private String description;
    private String contextPath;
    private String contextRoot;

    /**
     * Gets the value of the name property.
     * 
     * @return java.lang.String
     */

    public String getName() {
        // This getter carries no DavProperty here; FolderDavObject and ModelDavObject override it
        // to map the name to DAV: displayname.
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param name
     *            java.lang.String
     */

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the value of the contextPath property.
     * 
     * @return java.lang.String
     */

    public String getContextPath() {
        // contextPath and contextRoot carry no DavProperty, so the annotation mapping leaves them
        // out.
        return contextPath;
    }

    /**
     * Sets the value of the contextPath property.
     * 
     * @param contextPath
     *            java.lang.String
     */

    public void setContextPath(String contextPath) {
        this.contextPath = contextPath;
    }

    /**
     * Gets the value of the contextRoot property.
     * 
     * @return java.lang.String
     */

    public String getContextRoot() {
        return contextRoot;
    }

    /**
     * Sets the value of the contextRoot property.
     * 
     * @param contextRoot
     *            java.lang.String
     */

    public void setContextRoot(String contextRoot) {
        this.contextRoot = contextRoot;
    }

    /**
     * @return the guid
     */
    @DavProperty
    public String getGuid() {
        // Per DavProperty, this uses the default namespace, BASE_SERVICES_NAMESPACE, and a name
        // derived from the getter.
        return guid;
    }

    /**
     * @param guid
     *            The guid to set.
     */
    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * Gets the description.
     * 
     * @return java.lang.String
     */
    @DavProperty
    public String getDescription() {
        return description;
    }

    /**
     * Sets the description.
     * 
     * @param description
     *            java.lang.String
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return Returns the type.
     */
    @DavProperty(namespace = DavConstants.BASE_RND_NAMESPACE)
    public String getType() {
        // Type is mapped under BASE_RND_NAMESPACE, not the default services namespace that guid
        // and description use.
        return type;
    }

    /**
     * @param type
     *            The type to set.
     */
    public void setType(String type) {
        this.type = type;
    }
}
