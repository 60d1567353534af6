/*
 * Folder type for aggregated report output that adds nothing to MMFolder but its type name; each
 * constructor passes its arguments straight to the matching MMFolder constructor.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolder;

import java.rmi.RemoteException;

public class AggregatedReportOutput extends MMFolder implements AggregatedReportOutputInterface {

    private static final long serialVersionUID = 2L; 

	public AggregatedReportOutput() throws RemoteException {
		super();
		
	}

	public AggregatedReportOutput(Class theClass) throws RemoteException {
		super(theClass);
		
	}

	public AggregatedReportOutput(Object o, Class theClass) throws RemoteException {
		super(o, theClass);
		
	}

	public AggregatedReportOutput(Object o) throws RemoteException {
		super(o);
		
	}

	@Override
	public String getType() throws RemoteException {
		return AGGREGATEDREPORTOUTPUT_TYPE;
	}

}
