/*
 * Static facade over one shared RB that reads the "Resources" bundle through RBBase; each static
 * accessor forwards to the matching underscore method of that single instance.
 */
package com.ralnoro.modelmanager;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {

	// resource bundle name (eg Resources.properties)
	private static final String NAME = "Resources";

	// shared instance
	private static RB rb = new RB();

	public RB() {
		super(NAME);
	}

	/* key + suffix variants */

	public static String getStringResource(String key, String suffix) {
		// The suffix is appended before lookup, so key "label" with suffix ".title" reads the
		// entry "label.title".
		return rb._getStringResource(key + suffix);
	}

	public static String getStringResource(String key, String suffix, Locale locale) {
		return rb._getStringResource(key + suffix, locale);
	}

	/* core accessors */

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
