/*
 * Declares a ServiceException subtype whose no-argument constructor uses a message looked up once,
 * at class initialisation, from the package's Resources bundle. The other constructors pass the
 * caller's message, and optionally a cause, straight to ServiceException.
 */
package com.ralnoro.analytics.modelmanager.core;

import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.services.ServiceException;

import java.io.Serializable;

/**
 * This exception extends ServiceException.
 */
public class AuthorizationException extends ServiceException implements Serializable {
    
    private static final String className = AuthorizationException.class.getName();
    /**
     * For example, "com.ralnoro.analytics.modelmanager.core.AuthorizationException" gives
     * "com.ralnoro.analytics.modelmanager.core.Resources".
     */
    private static final String resourceBundleName = className.substring(0, className.lastIndexOf(".")) + ".Resources";    
    static final private long serialVersionUID = 1L;    
    private static String DEFAULT_MESSAGE = "";

    static {
        DEFAULT_MESSAGE = ResourceBundleHandler.getRBString("AuthorizationException.default.message.txt", resourceBundleName);
    }
    
    /**
     * Uses DEFAULT_MESSAGE as it was resolved when the class loaded, so later changes to the
     * bundle are not picked up.
     */
    public AuthorizationException() {
        super(DEFAULT_MESSAGE);
    }
    
    public AuthorizationException(String message) {
        super(message);
    }
    
    public AuthorizationException(final Throwable throwable, final String message) {
        super(throwable, message);
    }
    
}
