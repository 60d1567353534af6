// Stand-in for the platform's entities library: globally unique identifiers.
package com.ralnoro.entities;

import java.util.UUID;

/**
 * New identifiers in the 36-character UUID form, e.g. {@code 0f8fad5b-d9cb-469f-a165-70867728950e}.
 */
public final class GUID {

    private GUID() {
    }

    public static String newGUID() {
        return UUID.randomUUID().toString();
    }
}
