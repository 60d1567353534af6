package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * Interface defining a ModelRetrain report folder
 * 
 * 
 */
public interface ModelRetrainReportInterface extends MMFolderInterface {

    /**
     * Key for the report type. Its value may carry extra text after a '|';
     * ModelRetrainReport.getReportURL uses only the part before the first '|' as the file
     * extension.
     */
    public final static String REPORT_TYPE   = "reportType";
    
    /** Type this class represents */
    public final static String MODELRETRAIN_REPORT_TYPE = "ModelRetrainReport";

	/**
	 *  get the properties of this report folder
	 *  
	 * @return props Map containing the properties
	 */
	public Map getProperties() throws RemoteException, ServiceException;

    /**
     * Gets the report URL for the trained model report
     * 
     * @return reporturl
     * @throws RemoteException
     */
    public String getReportURL() throws RemoteException, ServiceException;

    /**
     * 
     * @return
     * @throws RemoteException
     */
    public String getReportType() throws RemoteException;


    /**
     * Sets the report type for the report.  The report type is used to build the report name
     * based on the format requested.
     * 
     * 
     * @param reportType
     * @throws RemoteException
     * @throws ServiceException
     */
    public void setReportType(String reportType) throws RemoteException, ServiceException;
}
