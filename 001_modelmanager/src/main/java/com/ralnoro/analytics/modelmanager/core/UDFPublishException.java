package com.ralnoro.analytics.modelmanager.core;

import com.ralnoro.util.ChainedException;

/**
 * Thrown when publishing a UDF to a database fails.
 */
public class UDFPublishException extends ChainedException 
{
    private static final long serialVersionUID = 1L;
    
    /**
     * No-arg constructor
     */
    public UDFPublishException () 
    {
        super();
    }

    /**
     * Constructor
     * @param s message describing this exception 
     */
    public UDFPublishException( String s )
    {
        super( s );
    }

    /**
     * Constructor 
     * @param rootException exception causing this (chained) exception
     * @param s message describing the chained exception.
     */
    public UDFPublishException( Throwable rootException, String s )
    {
        // The cause comes first and the message second, the reverse of java.lang.Exception(String,
        // Throwable).
        super( rootException, s );
     }
}
