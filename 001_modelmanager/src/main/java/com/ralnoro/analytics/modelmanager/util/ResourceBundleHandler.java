package com.ralnoro.analytics.modelmanager.util;

import java.util.ResourceBundle;

/**
 * Lookups never throw. They try the named bundle, then com.ralnoro.analytics.modelmanager.Resources,
 * then return the key itself.
 */
public class ResourceBundleHandler {

	/**
	 * Looks up a string in the named resource bundle, falling back to the
	 * default bundle and finally to the key itself.
	 *
	 * @param key the resource key
	 * @param resourceBundleName the bundle name, e.g. cn.util.Resources or cn.Resources
	 * @return the resolved string
	 */
	public static String getRBString(String key, String resourceBundleName) {
		// initialize
		String stringInRB = null;
		
		try {
			// Retrieve a resource bundle.
			ResourceBundle resourceBundle = ResourceBundle.getBundle(resourceBundleName);
			
			// Retrieve the string indicated by key from the given resource
			// bundle.  Place the string into a member variable that will act as
			// the return value.
			stringInRB = getRBString(key, resourceBundle);
			 
		} catch (Throwable t) {
			// A bundle that cannot be loaded goes straight to the default bundle.
			stringInRB = getStringThroughDefaultRB(key);
		}
		
		// Return the value.
		return(stringInRB);
	}
	
	public static String getRBString(String key, ResourceBundle resourceBundle) {
		// initialize
		String stringInRB = null;
		
		try {
			// Retrieve the string indicated by key from the given resource
			// bundle.  Place the string into a member variable that will act as
			// the return value.
			stringInRB = resourceBundle.getString(key);
		} catch (Throwable t) {
			// A missing key, or a null bundle, also falls back to the default bundle.
			stringInRB = getStringThroughDefaultRB(key);
		}
		
		// Return the value.
		return(stringInRB);
	}
	
	private static String getStringThroughDefaultRB(String key) {
		// initialize
		String defaultResourceName = "com.ralnoro.analytics.modelmanager.Resources";
		String stringInRB = null;
		
		try {
			// Retrieve a resource bundle.
			ResourceBundle defaultRB = ResourceBundle.getBundle(defaultResourceName);

			// Retrieve the string indicated by key from the given resource
			// bundle.  Place the string into a member variable that will act as
			// the return value.
			stringInRB = defaultRB.getString(key);
        
		} catch (Throwable t2) {
			// Last resort: the caller gets the key text back unchanged.
			stringInRB = key;
		}
			
		// Return the value.
		return(stringInRB);
		
	}
}
