package com.ralnoro.modelmanager.impl.dao;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @DavCollectionProperty is a multi-value property that can be saved in
 *                        the WebDAV interface. 
 * 
 * To use, decorate the getters with required parameters as
 *        appropriate. This likely will not be used by normal classes that use WebDAV,
 *        the BaseDAO provides the implementation.
 * 
 */

@Retention(RetentionPolicy.RUNTIME)
/*
 * This forces the annotation information to be available at runtime.
 */

public @interface DavCollectionProperty {

  /**
   * This is the namespace of the property when represented in the WebDAV interface.  This typically
   * is specific to the application (e.g.: mm-like properties in model manager require
   * the mm-specific namespace).
   * 
   * The default is the basic WebDAV services namespace.
   */
	public String namespace() default DavConstants.BASE_SERVICES_NAMESPACE;

  /**
   * The tag name of the property.  If this is not set, then the name of the
   * property will be based on the method name.
   */
  public String name() default "";
  
  /**
   * This is used for a collection property whose value is from 
   * a user-defined Name/Value hash map. The key/value will be stores as name/value
   * from the hash map. This parameter accepts a getter to route to a function
   * within the dao object that supplies the template where the user-defined 
   * properties have been defined for an object.
   */
  public String collectionName() default "";

  /**
   * This property is used when the actual property is determined by
   * interfaces into a content object rather than the dao object itself.
   */
  public boolean extended() default false;
}
