/*
 * Remote contract for a report folder: the type string "Report", the property-map getter and
 * setter, the list of reporting tasks under it, and a newline-separated string of macro variable
 * names.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface ReportInterface extends MMFolderInterface  {
	public static final String REPORT_TYPE = "Report";

	public Map<String, Object> getProperties() throws RemoteException, com.ralnoro.services.ServiceException;
	public void setProperties(Map<String, Object> args) throws RemoteException, com.ralnoro.services.ServiceException;

	public List<ReportingTaskInterface> getReports() throws java.rmi. RemoteException, com.ralnoro.services.ServiceException;
	public String getReportMacroVariables() throws RemoteException, com.ralnoro.services.ServiceException;
}
