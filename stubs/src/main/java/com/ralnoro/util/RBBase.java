// Stand-in for the platform's shared utility library (localized string resources).
package com.ralnoro.util;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Base of the per-package RB classes. The bundle {@code <subclass package>.<baseName>} is loaded on
 * first use; a missing bundle or key gives the key itself.
 */
public abstract class RBBase {

    private static final ResourceBundle EMPTY = new ListResourceBundle() {
        @Override
        protected Object[][] getContents() {
            return new Object[0][];
        }
    };

    private final String bundleName;

    protected RBBase(String baseName) {
        Package pkg = getClass().getPackage();
        bundleName = baseName.indexOf('.') >= 0 || pkg == null ? baseName : pkg.getName() + "." + baseName;
    }

    protected ResourceBundle _getResources() {
        return bundle(Locale.getDefault());
    }

    protected String _getStringResource(String key) {
        return _getStringResource(key, Locale.getDefault());
    }

    protected String _getStringResource(String key, Locale locale) {
        try {
            return bundle(locale == null ? Locale.getDefault() : locale).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    private ResourceBundle bundle(Locale locale) {
        try {
            return ResourceBundle.getBundle(bundleName, locale, getClass().getClassLoader());
        } catch (MissingResourceException e) {
            return EMPTY;
        }
    }
}
