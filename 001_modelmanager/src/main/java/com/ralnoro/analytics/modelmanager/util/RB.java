/*
 * Static access to string resources through a single shared instance whose RBBase is constructed
 * with the bundle name "Resources".
 */
package com.ralnoro.analytics.modelmanager.util;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {

  private static RB rb = new RB();

  public RB() {
	  super("Resources");
  }

  /**
   * The two parts are joined with no separator, so "Foo." and "title" look up the key "Foo.title".
   */
  public static String getStringResource(String classKey, String subKey) {
      return rb._getStringResource(classKey+subKey);
  }

  public static String getStringResource(String classKey, String subKey, Locale locale) {
      return rb._getStringResource(classKey+subKey, locale);
  }

  public static String getStringResource(String key) {
      return rb._getStringResource(key);
  }

  public static String getStringResource(String key, Locale locale) {
      return rb._getStringResource(key, locale);
  }

  public static ResourceBundle getResources() {
      return rb._getResources();
  }

}
