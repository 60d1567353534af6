package com.ralnoro.modelmanager.client;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class RB
{
    private static String BASE_NAME = RB.class.getPackage().getName() + ".Resources";
    /**
     * The bundle loads during class initialization. If it is missing, RB fails to initialize and
     * every call to it fails.
     */
    private static ResourceBundle DEFAULT_RB = ResourceBundle.getBundle(BASE_NAME);

    /**
     * Returns a translatable string for the given key. If no translation is found, the given key is returned as-is.
     */
    public static String getString(String key)
    {
        // No args reach MessageFormat here, so quotes and braces come back unchanged.
        return getString(RB.DEFAULT_RB, key);
    }

    /**
     * Returns a formatted, translatable string for the given key. If no translation is found or
     * formatting fails, the given key is returned as-is.
     */
    public static String getString(String key, Object... args)
    {
        return getString(RB.DEFAULT_RB, key, args);
    }

    /**
     * Same as getString(key) except that a locale is provided for the translation to be used.
     */
    public static String getString(String key, Locale locale)
    {
        // A lone Locale argument selects this overload, not the varargs one. Any lookup error
        // falls back to the default bundle.
        try
        {
            ResourceBundle rb = ResourceBundle.getBundle(RB.BASE_NAME, locale);

            return getString(rb, key);
        }
        catch (Throwable t)
        {
            return getString(RB.DEFAULT_RB, key);
        }
    }

    /**
     * Same as getString(key, args) except that a locale is provided for the translation to be used.
     */
    public static String getString(String key, Locale locale, Object... args)
    {
        try
        {
            ResourceBundle rb = ResourceBundle.getBundle(RB.BASE_NAME, locale);

            return getString(rb, key, args);
        }
        catch (Throwable t)
        {
            return getString(RB.DEFAULT_RB, key, args);
        }
    }

    private static String getString(ResourceBundle rb, String key, Object... args)
    {
        try
        {
            String str = rb.getString(key);

            if (args != null && args.length > 0)
            {
                // MessageFormat treats a single quote as an escape, so text used with args needs
                // doubled quotes, e.g. "can''t".
                str = MessageFormat.format(str, args);
            }

            return str;
        }
        catch (Throwable t)
        {
            return key;
        }
    }
}
