/*
 * Shared contract for model-manager metadata objects: property map getters and setters, a name
 * comparator, and string constants for group and role names, property keys and nested map names.
 * MMContent fills its general map using the KEY_ constants.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;
import java.util.Comparator;
import java.util.Map;

public interface MMMetadataInterface extends MetadataInterface {
    /**
     * Group and role name constants; the two SMM_LC_ values name roles, the others name groups.
     */
    public static final String SMM_ADMIN_GROUP = "mdlmgradminusers";
    public static final String SMM_ADVANCED_GROUP = "mdlmgradvusers";
    public static final String SMM_USER_GROUP = "mdlmgrusers";
    public static final String SMM_LC_USER_ROLE = "mdlmgrlcassigneeusage";
    public static final String SMM_LC_APPROVER_ROLE = "mdlmgrlcapproverusage";
    public static final String KEY_NAME = "Name";
    public static final String KEY_CREATION_DATE = "CreationDate";
    public static final String KEY_MODIFICATION_DATE = "ModificationDate";
    public static final String KEY_DESCRIPTION = "Description";
    public static final String KEY_OWNER = "Owner";
    public static final String KEY_GUID = "UUID";
    public static final String KEY_SMM_PATH = "SMMPath";
    public static final String KEY_URL = "URL";
    public static final String KEY_ENTITY_KEY = "EntityKey";
    public static final String KEY_REPOS_ID = "ReposId";
    public static final String KEY_USER_NAME = "UserName";
    public static final String KEY_SBIP = "SBIP";
    public static final String KEY_INDICATOR_DEFINED = "IndicatorDefined";
    public static final String KEY_File_TIME = "fileTime";
    /**
     * Keys of the outer map returned by getAllPropertiesMap; each maps to a nested property map,
     * as MMContent shows.
     */
    public static final String GENERAL_PROPERTY_MAP = "general";
    public static final String SPECIAL_PROPERTY_MAP = "special";
    public static final String USERDEFINED_PROPERTY_MAP = "userdefined";

    public Map<String, Object> getGeneralProperties() throws RemoteException, ServiceException;

    /**
     * Takes String values only, unlike the Object values of getGeneralProperties; MMContent's
     * version removes entries from the map passed in.
     */
    public void setGeneralProperties(Map<String, String> props) throws RemoteException, ServiceException;

    public Map<String, Object> getAllPropertiesMap() throws RemoteException, ServiceException;

    public Comparator<MetadataInterface> getComparator() throws RemoteException;
}
