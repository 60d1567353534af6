package com.ralnoro.analytics.modelmanager.metadata.report;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Provides accessor methods to obtain string resources from this object's resource bundles.
 */
public final class RB extends RBBase {
    /**
     * A single instance is kept to load/hold the property files.
     */
    private static RB rb;

    static {
        rb = new RB();
    }

    /**
     * Constructor.
     */
    public RB() {
        super("Resources");
    }

    /**
     * Accepts class name,attribute name (Key) and returns the String resource.
     *
     * @param className
     *        The class name of the component
     * @param attributeName
     *        The attribute name of the value to be returned
     * @return A {@code String} object that matches the className and the attributeName
     */
    public static String getStringResource(String className, String attributeName) {
        return rb._getStringResource(className + attributeName);
    }

    /**
     * Accepts class name,attribute name (Key) and returns the String resource.
     *
     * @param className
     *        The class name of the component
     * @param attributeName
     *        The attribute name of the value to be returned
     * @param locale
     *        A {@code Locale} object used for resolving the value of the key in a multi-lingual environment
     * @return A {@code String} object that matches the className and the attributeName
     */
    public static String getStringResource(String className, String attributeName, Locale locale) {
        return rb._getStringResource(className + attributeName, locale);
    }

    /**
     * Accepts key and returns the String resource.
     *
     * @param key
     *        The Key which is class name.attribute name
     * @return String value
     */
    public static String getStringResource(String key) {
        return rb._getStringResource(key);
    }

    /**
     * Accepts key and returns the String resource.
     *
     * @param key
     *        The Key which is class name.attribute name
     * @param locale
     *        A {@code Locale} object used for resolving the value of the key in a multi-lingual environment
     * @return {@code String} value for the key
     */
    public static String getStringResource(String key, Locale locale) {
        return rb._getStringResource(key, locale);
    }

    /**
     * Returns a resource bundle for reuse.
     *
     * @return ResourceBundle
     */
    public static ResourceBundle getResources() {
        return rb._getResources();
    }

}
