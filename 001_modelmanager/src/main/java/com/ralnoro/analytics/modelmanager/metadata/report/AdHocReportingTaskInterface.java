package com.ralnoro.analytics.modelmanager.metadata.report;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

/**
 * Adds user code, macro variables and macros to the reporting task contract.
 */
public interface AdHocReportingTaskInterface extends ReportingTaskInterface {
    /**
     * Hides the inherited constant of the same name. Both hold "AdHocReport", so a reference
     * through either interface sees the same value.
     */
    static final String ADHOCREPORT_TYPE = "AdHocReport";
  
    /**
     * Sets user code
     * 
     * @throws ServiceException
     * @throws RemoteException
     */
    public void setUserCode(String code) throws RemoteException, ServiceException;

    /**
     * Gets the user code.
     * 
     * @throws ServiceException
     * @throws RemoteException
     */
    public String getUserCode() throws RemoteException, ServiceException;
   

    /**
     * Returns the macro variables of the report.
     *
     * @throws RemoteException
     * @throws ServiceException
     */
    public String getMacroVariables() throws RemoteException, ServiceException;

    /**
     * Returns the macros of the report.
     *
     * @throws RemoteException
     * @throws ServiceException
     */
    public String getMacros() throws RemoteException, ServiceException;

    /**
     * Returns the report file name.
     *
     * @exception RemoteException
     */
    public String getReportFileName() throws RemoteException, ServiceException;

    /**
     * Returns the content of the report file.
     *
     * @exception  RemoteException
     */
    @Override
    public byte[] getReportBytes() throws RemoteException, ServiceException;
}
