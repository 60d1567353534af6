package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The RB class is used to encapsulate access to the resource bundle
 * used for internationalization.
 */
public final class RB extends RBBase
{
	/**
	 * This one shared instance is created when the class loads, and every static method below
	 * reads through it.
	 */
	private static RB rb = new RB();
	public RB()
	{
		super("Resources");
	}
    /**
     * Returns a <code>String</code> resource for a given class key and item
     * key for the default locale.
     *
     * @param classKey The class key in the property file (same as for {@link ResourceBundle#getObject(String)}).
     * @param subKey The item key in the property file (same as for {@link ResourceBundle#getObject(String)}).
     * @return The requested string.
     */
	public static String getStringResource( String classKey, String subKey )
	{
		// The two keys are joined with no separator, so the caller supplies any dot. For example,
		// "ModelGroup." plus "name" looks up "ModelGroup.name", while "ModelGroup" plus "name"
		// looks up "ModelGroupname".
		return rb._getStringResource( classKey + subKey );
	}

    /**
     * Returns a <code>String</code> resource for a given class key and item
     * key for the provided locale.
     *
     * @param classKey The class key in the property file (same as for {@link ResourceBundle#getObject(String)}).
     * @param subKey The item key in the property file (same as for {@link ResourceBundle#getObject(String)}).
     * @param locale The locale to use.
     * @return The requested string.
     */
	public static String getStringResource( String classKey, String subKey, Locale locale )
	{
		return rb._getStringResource( classKey + subKey, locale );
	}

    /**
     * Returns a <code>String</code> resource for a given key
     * for the default locale.
     *
     * @param subKey The item key in the property file (same as for {@link ResourceBundle#getObject(String)}).
     * @return The requested string.
     */
	public static String getStringResource( String subKey )
	{
		// Here subKey is used as the complete key, with no class prefix.
		return rb._getStringResource( subKey );
	}

    /**
     * Returns a <code>String</code> resource for a given key
     * for the provided locale.
     *
     * @param subKey The item key in the property file (same as for {@link ResourceBundle#getObject(String)}).
     * @param locale The locale to use.
     * @return The requested string.
     */
	public static String getStringResource( String subKey, Locale locale )
	{
		return rb._getStringResource( subKey, locale );
	}

	/**
	 * Gets the <code>ResourceBundle</code> for this class.
	 * @return The resource bundle.
	 */
	public static ResourceBundle getResources()
	{
		return rb._getResources();
	}

}
