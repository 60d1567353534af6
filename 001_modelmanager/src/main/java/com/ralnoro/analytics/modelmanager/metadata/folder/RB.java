/*
 * Gives static access to a string-resource bundle named "Resources": every static method forwards
 * to one private RB instance created when the class loads, and lookup itself is done by RBBase.
 * The two-part overloads join classLabel and id with no separator, so ("Report", "Title") looks up
 * "ReportTitle".
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

final public class RB extends com.ralnoro.util.RBBase
{

  public RB()
  {
    super("Resources");
  }

  // Static Interface Methods
  
  public static String getStringResource(String classLabel, String id)
  {
    return rb._getStringResource(classLabel + id);
  }

  public static String getStringResource(String classLabel, String id, java.util.Locale locale)
  {
	return rb._getStringResource(classLabel + id, locale);
  }

  public static String getStringResource(String id)
  {
    return rb._getStringResource(id);
  }

  public static String getStringResource(String id, java.util.Locale locale)
  {
	return rb._getStringResource(id, locale);
  }
  
  public static java.util.ResourceBundle getResources()
  {
	return rb._getResources();
  }

	//The one static instance of this resource bundle
	static private RB rb = new RB();

}
