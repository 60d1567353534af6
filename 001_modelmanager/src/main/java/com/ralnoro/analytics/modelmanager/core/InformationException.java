/*
 * Declares a ServiceException subtype that carries either the caller's message, the caller's cause
 * and message, or a default text read once from the package's Resources bundle.
 */
package com.ralnoro.analytics.modelmanager.core;

import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.services.ServiceException;

/**
 * This exception extends ServiceException.
 */
public class InformationException extends ServiceException {
    
    private static final String className = InformationException.class.getName();
    /**
     * This gives the package's "Resources" bundle, e.g.
     * "com.ralnoro.analytics.modelmanager.core.Resources".
     */
    private static final String resourceBundleName = className.substring(0, className.lastIndexOf(".")) + ".Resources";    
    static final private long serialVersionUID = 1L;    
    private static String DEFAULT_MESSAGE = "";

    static {
        // Static initialisers run in textual order, so resourceBundleName and the empty
        // DEFAULT_MESSAGE are set before this lookup overwrites it.
        DEFAULT_MESSAGE = ResourceBundleHandler.getRBString("InformationException.default.message.txt", resourceBundleName);
    }
    
    public InformationException() {
        super(DEFAULT_MESSAGE);
    }
    
    public InformationException(String message) {
        super(message);
    }
    
    public InformationException(final Throwable throwable, final String message) {
        super(throwable, message);
    }
    
}
