/*
 * Holder of string constants that cannot be instantiated. It holds WebDAV property namespaces,
 * each wrapped in braces in the {namespace-URI} style that prefixes a local property name. It also
 * holds the path token for group principals on the content server.
 */
package com.ralnoro.analytics.modelmanager.metadata;

public final class DAVDomainConstants {
	/**
	 * Each namespace constant includes its braces, so a qualified property name is the constant
	 * followed directly by the local name.
	 */
	public static final String MM_SAS_NAMESPACE = "{http://www.ralnoro.com/xml/namespace/mmsasprop.webdav1.1}";	
	public static final String MM_USER_NAMESPACE = "{http://www.ralnoro.com/xml/namespace/mmuserprop.webdav1.1}";
	public static final String MM_USER_TYPE_NAMESPACE = "{http://www.ralnoro.com/xml/namespace/mmuserprop.type.webdav1.1}";	
	public static final String MM_INPUT_NAMESPACE = "{http://www.ralnoro.com/xml/namespace/mminput.webdav1.1}";
	public static final String MM_OUTPUT_NAMESPACE = "{http://www.ralnoro.com/xml/namespace/mmoutput.webdav1.1}";
	public static final String MM_TARGET_NAMESPACE = "{http://www.ralnoro.com/xml/namespace/mmtarget.webdav1.1}";	
	public static final String MM_SEGMENT_NAMESPACE = "{http://www.ralnoro.com/xml/namespace/mmsegment.webdav1.1}";
	public static final String MM_SCORETASK_INPUTMAP_NAMESPACE = "{http://www.ralnoro.com/xml/namespace/mmscoreinput.webdav1.1}";
	public static final String MM_SCORETASK_OUTPUTMAP_NAMESPACE = "{http://www.ralnoro.com/xml/namespace/mmscoreoutput.webdav1.1}";
	public static final String MM_LINK_NAMESPACE  = "{http://www.ralnoro.com/xml/namespace/mmlinks.webdav1.1}";
	public static final String MM_PROJECT_ROLE_NAMESPACE = "{http://www.ralnoro.com/xml/namespace/mmprojectrole.webdav1.1}";
	public static final String MM_PROJECT_MODEL_VARMAP_NAMESPACE = "{http://www.ralnoro.com/xml/namespace/mmprojectmodel.webdav1.1}";
	/**
	 * Unlike the other constants, this is a URL path segment, not a namespace, and it ends with a
	 * slash.
	 */
	public static final String DAV_GROUP_TOKEN = "/SASContentServer/repository/default/principals/group/";
	
	// Private constructor prevents instantiation
	private DAVDomainConstants() { throw new AssertionError(); }
}
