package com.ralnoro.modelmanager.impl;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Resource Bundle handler.
 */
public final class RB extends RBBase
{
    /**
     * Resource Bundle name.
     */
    private static final String RESOURCE_BUNDLE_NAME = "Resources";

    /**
    * Resource Bundle singleton.
    */
    private static RB rb = new RB();

    /**
    * Constructor for initializing resource bundle index.  The
    * Resources.properties file is the base resource bundle.  Since
    * the ".properties" extension is assumed, you must not include it as
    * part of the fileName argument.
    */
    public RB()
    {
        // pass the resource bundle base name to the superclass
        super(RESOURCE_BUNDLE_NAME);
    }

    /**
    * Concatenates and returns text indexed by classKey and subKey from
    * resource bundle
    *
    * @param     classKey   the classKey part of the message ID key
    * @param     subKey     the subKey part of the message ID key
    *
    * @return    a String containing the concatenated classKey and subKey
    *            resource text as a formatted message.
    */
    public static String getStringResource(String classKey,
                                           String subKey)
    {
        // No separator is inserted. Keys "Table." and "name" look up "Table.name", so the caller
        // must supply any dot.
        return (rb._getStringResource(classKey+subKey));
    }

    /**
    * Concatenates and returns text indexed by classKey and subKey from
    * resource bundle for the given locale.
    *
    * @param     classKey   the classKey part of the message ID key
    * @param     subKey     the subKey part of the message ID key
    * @param     locale     the locale to look the text up in
    *
    * @return    a String containing the concatenated classKey and subKey
    *            resource text as a formatted message.
    */
    public static String getStringResource(String classKey,
                                           String subKey,
                                           Locale locale)
    {
        // No separator is inserted, as in the two-argument form, and the same joined key is looked
        // up for the given locale.
        return (rb._getStringResource(classKey+subKey, locale));
    }

    /**
    * Yields text indexed by key from resource bundle
    *
    * @param     key         the message ID to find
    *
    * @return    a String containing the key's resource text.
    */
    public static String getStringResource(String key)
    {
        // Every static lookup goes through the single shared instance created when the class
        // loads. Other instances built with the public constructor are never used here.
        return rb._getStringResource(key);
    }

    /**
    * Yields text indexed by key from resource bundle for the given locale.
    *
    * @param     key         the message ID to find
    * @param     locale      the locale to look the text up in
    *
    * @return    a String containing the key's resource text.
    */
    public static String getStringResource(String key, Locale locale)
    {
        return rb._getStringResource(key, locale);
    }

    /**
     *
     * @return ResourceBundle for this RB
     */
    public static ResourceBundle getResources()
    {
        // The returned bundle belongs to that shared instance, whose base name is "Resources".
        return rb._getResources();
    }
}
