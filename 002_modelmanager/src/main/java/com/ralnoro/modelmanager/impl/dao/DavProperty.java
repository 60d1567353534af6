package com.ralnoro.modelmanager.impl.dao;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @DavProperty is a property that can be saved in the WebDAV interface.
 * 
 * To use, decorate the getters and/or setters with required parameters as
 *        appropriate. This likely will not be used by normal classes that use WebDAV,
 *        the BaseDAO provides the implementation.
 * 
 */

@Retention(RetentionPolicy.RUNTIME)
/*
 * This forces the annotation information to be available at runtime.
 */

public @interface DavProperty {

  /**
   * This is the namespace of the property when represented in the WebDAV interface.  This typically
   * is specific to the application (e.g.: mm-like properties in model manager require
   * the mm-specific namespace).
   * 
   * The default is the basic WebDAV services namespace.
   */
	public String namespace() default DavConstants.BASE_SERVICES_NAMESPACE;

  /**
   * The name of the property. This is the local name and does not contain the namespace.
   * If this is not set, then the name will be based on the getter method name.
   */
  public String name() default "";
  
	/**
	 * This is used in the setter to identify values to ignore when creating or editing
	 * the property. 
	 */
	public boolean readonly() default false;
	
	/**
	 * This property indicates the DAV object holds a 'user property' that is
	 * based on a name/value pair as an <ns1:name><ns2:value/>. The object will
	 * need a corresponding setter with the following parameters: The namespace of the
   * property when represented in the WebDAV interface. The name of the property. 
   * The value.
	 */
	public boolean extended() default false;
}
