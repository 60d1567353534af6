/*
 * Folder DAO for ProjectVersionDavObject items, limited to queries of type Version.
 */
package com.ralnoro.modelmanager.impl.dao;

public class ProjectVersionDAO extends WebDavFolderDAO<ProjectVersionDavObject> {

	@Override
    protected String getQueryTypes() {
        return "Version";
    }
}
