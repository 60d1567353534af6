/*
 * Holds namespace strings used by the DAV property annotations and DavObject getters. Each wraps a
 * namespace URI in braces, the same form the getters use inline for "{DAV:}".
 */
package com.ralnoro.modelmanager.impl.dao;

/**
 * 
 * Defines namespace constants for all WebDAV objects and properties.
 *
 */

public class DavConstants {

	/**
	 * Namespace of the scalar model metadata on ModelDavObject, such as ScoreInputDS, Algorithm,
	 * Template and ExpirationDate.
	 */
	public static final String MM_SAS_NAMESPACE = "{http://www.ralnoro.com/xml/namespace/mmsasprop.webdav1.1}";	
	/**
	 * Namespace of the name/value list from ModelDavObject.getUserProperties; the matching type
	 * list uses the next constant.
	 */
	public static final String MM_USER_NAMESPACE = "{http://www.ralnoro.com/xml/namespace/mmuserprop.webdav1.1}";
	public static final String MM_USER_TYPE_NAMESPACE = "{http://www.ralnoro.com/xml/namespace/mmuserprop.type.webdav1.1}";
	public static final String MM_INPUT_NAMESPACE = "{http://www.ralnoro.com/xml/namespace/mminput.webdav1.1}";
	public static final String MM_OUTPUT_NAMESPACE = "{http://www.ralnoro.com/xml/namespace/mmoutput.webdav1.1}";
	public static final String MM_TARGET_NAMESPACE = "{http://www.ralnoro.com/xml/namespace/mmtarget.webdav1.1}";
	public static final String MM_SCORETASK_INPUTMAP_NAMESPACE = "{http://www.ralnoro.com/xml/namespace/mmscoreinput.webdav1.1}";
	public static final String MM_SCORETASK_OUTPUTMAP_NAMESPACE = "{http://www.ralnoro.com/xml/namespace/mmscoreoutput.webdav1.1}";
	public static final String MM_LINK_NAMESPACE = "{http://www.ralnoro.com/xml/namespace/mmlinks.webdav1.1}";
	public static final String MM_PROJECT_ROLE_NAMESPACE = "{http://www.ralnoro.com/xml/namespace/mmprojectrole.webdav1.1}";
	public static final String MM_PROJECT_MODEL_VARMAP_NAMESPACE = "{http://www.ralnoro.com/xml/namespace/mmprojectmodel.webdav1.1}";
	/**
	 * Default namespace of DavProperty, DavUserProperty and DavCollectionProperty when a getter
	 * sets none.
	 */
	public static final String BASE_SERVICES_NAMESPACE = "{http://www.ralnoro.com/xml/namespace/services.webdav-1.1}";
	/**
	 * Used for the type property on BaseDavObject and the saskeyword property on ModelDavObject.
	 */
	public static final String BASE_RND_NAMESPACE = "{http://www.ralnoro.com/rnd/itech/WebDAV}";
}
