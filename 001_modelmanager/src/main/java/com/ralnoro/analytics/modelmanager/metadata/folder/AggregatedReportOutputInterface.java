/*
 * Declares the aggregated report output folder type name, a NAME constant holding "Output", and
 * property map access for this folder type.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Map;

public interface AggregatedReportOutputInterface extends MMFolderInterface {

    /**
     * Returned by AggregatedReportOutput.getType.
     */
    public static final String AGGREGATEDREPORTOUTPUT_TYPE = "AggregatedReportOutput";
    public static final String NAME = "Output";
    
	public Map getProperties() throws RemoteException, ServiceException;
    
    public void setProperties(Map<String, Object> properties) throws
            RemoteException,
            ServiceException;

}
