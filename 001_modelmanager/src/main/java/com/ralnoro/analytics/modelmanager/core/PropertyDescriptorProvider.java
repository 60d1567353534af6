package com.ralnoro.analytics.modelmanager.core;

/**
 * Interface to be implemented by classes that provide property descriptors
 */
public interface PropertyDescriptorProvider 
{
    /**
     * Get a PropertyDescriptor object
     * 
     * @param name
     * Name of the property for which we want the property descriptor 
     * 
     * @return
     * PropertyDesciptor or null
     */
    public PropertyDescriptor getPropertyDescriptor( String name );
}
