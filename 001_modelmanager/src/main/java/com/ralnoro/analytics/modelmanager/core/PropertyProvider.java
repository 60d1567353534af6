package com.ralnoro.analytics.modelmanager.core;

import java.io.Serializable;
import java.util.Map;

/**
 * Interface to access property values
 */
public interface PropertyProvider extends Serializable
{
    /**
     * Properties of a META Object may be retrieved via this call.
     *
     * The property names are PropertyDescriptor.names and values are 
     * strings that should be consistent with the data type of the 
     * PropertyDescriptor.
     *
     * @return Map of the MO's properties 
     */
    public Map<String, String> getProperties();
}
