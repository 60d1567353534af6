package com.ralnoro.modelmanager.impl.dao;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @CustomProperty allows custom properties within a DavObject to be automatically
 *              saved and loaded into the WebDAV interface.
 * 
 * To use, decorate the getters and/or setters with required parameters as
 *        appropriate. This likely will not be used by normal classes that use WebDAV,
 *        the BaseDAO provides the implementation.
 */

@Retention(RetentionPolicy.RUNTIME)
/*
 * This forces the annotation information to be available at runtime.
 */

public @interface CustomProperty {

  /**
   * The tag name of the property.  If this is not set, then the name of the
   * property will be based on the method name.
   */
  public String name() default "";
  
  /**
   * Used in the getter and setter, this is the function name to use for a property that
   * is not directly tied to a simple method in the DavObject.
   */
  public String functionName();
  
  /**
   * Used in the getter and setter, this is the function name to use to cache 
   * multiple values.
   */
  public String cacheInitializer() default "";

  /**
   * Used in the getter and setter, this is the function name to use to anihilate
   * the cache that is created by cacheInitializer and functionName.
   */ 
  public String cacheDestructer() default "";
  
	/**
	 * This is used in the setter to identify values to ignore when creating or editing
	 * the property.
	 */
	public boolean readonly() default false;	

	/**
	 * This is used for properties whose namespace is dynamic and retrieved from the
	 * DAV content object.
	 */
	public boolean extended() default false;
}
