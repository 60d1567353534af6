/*
 * Orders metadata objects by the natural String order of their names.
 */
package com.ralnoro.analytics.modelmanager.metadata;

import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;
import java.util.Comparator;

public class MMObjectComparator implements Comparator<MetadataInterface> {

    @Override
    public int compare(MetadataInterface o1, MetadataInterface o2) {
        try {
            return o1.getName().compareTo(o2.getName());
        } catch (RemoteException e) {
            // A remote failure makes the pair count as equal.
            return 0;
        }
    }

}
