package com.ralnoro.analytics.modelmanager.core;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Provides access to the strings in the Resources resource bundle.
 */ 
public final class RB extends RBBase
{   
    /**
     * Creates the accessor for the "Resources" bundle.
     */
    public RB()
    {
        // "Resources" is the base name handed to RBBase; every static accessor goes through the
        // single rb instance built with it.
        super("Resources");    
    }

    /**
     * Retrieve registered String resources, with resource look up falling back 
     * to inherited locales.
     * 
     * @return localized string if found, otherwise the classKey+subKey string is return 
     */
    public static String getStringResource( String classKey, String subKey )
    {
        // The key is a plain concatenation, so any separator must be in one of the parts:
        // "PropertyDescriptor." + "name" looks up "PropertyDescriptor.name".
        return rb._getStringResource( classKey + subKey);
    }

    /**
     * Retrieve registered String resources for the specified locale, with resource 
     * look up falling back to inherited locales.
     * 
     * @return localized string if found, otherwise the classKey+subKey string is return 
     */
    public static String getStringResource( String classKey, String subKey, Locale locale)
    {
        return rb._getStringResource( classKey + subKey, locale);
    }
    
    /**
     * Retrieve the string resource registered under the given key.
     * Errors return key. 
     * 
     * @return localized string if found, otherwise the provided key is return 
     */
    public static String getStringResource( String key )
    {
        return rb._getStringResource( key );
    }

    /**
     * Retrieve string resources which are registered under the base name, but using the specific locale
     *
     * Errors return key. 
     * 
     * @return localized string if found, otherwise the provided key is return 
     */
    public static String getStringResource( String key, Locale locale )
    {
        return rb._getStringResource( key, locale );
    }
    
    /**
     * Retrieve the resources
     */
    public static ResourceBundle getResources()
    {
        return rb._getResources();
    }
    
    /**
     * Singleton instance of this class
     */
    private static RB rb = new RB();
}
