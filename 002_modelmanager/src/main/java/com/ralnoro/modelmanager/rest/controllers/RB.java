package com.ralnoro.modelmanager.rest.controllers;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Wrapper class for properly getting translated messages from the properties
 * file.
 */
public final class RB extends RBBase {
	/**
	 * An instance of the RB
	 */
	private static RB rb = new RB();

	public RB() {
		// All static lookups share the single instance above, which reads the bundle named
		// "Resources".
		super("Resources");
	}

	/**
	 * Gets the resource identified by class name and subkey.
	 * 
	 * @param className
	 *            the class name
	 * @param subKey
	 *            the subkey
	 * @return the resource identified by the class name and subkey
	 * @see RBBase#_getStringResource
	 */
	public static String getStringResource(String className, String subKey) {
		// The two parts are joined with no separator, so className "A" and subKey ".b" look up the
		// key "A.b"; the subKey must carry any dot itself.
		return rb._getStringResource(className + subKey);
	}

	/**
	 * Gets the resource identified by class name and subkey.
	 * 
	 * @param className
	 *            the class name
	 * @param subKey
	 *            the subkey
	 * @param locale
	 *            the locale
	 * @return the resource identified by the class name and subkey
	 * @see RBBase#_getStringResource
	 */
	public static String getStringResource(String className, String subKey,
			Locale locale) {
		// Same key rule as above, but the lookup uses the given locale.
		return rb._getStringResource(className + subKey, locale);
	}

	/**
	 * Gets the resource name.
	 * 
	 * @param name
	 *            the name
	 * @return the resource name
	 * @see RBBase#_getStringResource
	 */
	public static String getStringResource(String name) {
		return rb._getStringResource(name);
	}

	/**
	 * Gets the resource name.
	 * 
	 * @param name
	 *            the name
	 * @param locale
	 *            the locale
	 * @return the resource name
	 * @see RBBase#_getStringResource
	 */
	public static String getStringResource(String name, Locale locale) {
		return rb._getStringResource(name, locale);
	}

	/**
	 * Gets the resources.
	 * 
	 * @return the resources
	 * @see RBBase#_getResources
	 */
	public static ResourceBundle getResources() {
		return rb._getResources();
	}

}
