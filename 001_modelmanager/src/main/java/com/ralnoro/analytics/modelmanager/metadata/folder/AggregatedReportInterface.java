/*
 * Defines the aggregated report folder type name, the attribute keys its definition is stored
 * under, and the methods that read and save that definition and resolve its reports.
 */
package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface AggregatedReportInterface extends MMFolderInterface {
	
	static final String AGGREGATEDREPORT_TYPE = "AggregatedReport";	
	
	/**
	 * Attribute keys for the saved document id list, output format and header; AggregatedReport
	 * reads and writes these three.
	 */
	static final String DOC_LIST = "document_list";
	static final String DOC_FORMAT = "document_format";
	static final String DOC_HEADER = "document_header";
	
	/**
	 * Separator written after every id in the stored list. It is also passed to String.split as a
	 * regex, and since it holds no special characters it matches literally.
	 */
	static final String delim = "_0x00_";
	
	public Map getProperties() throws RemoteException, ServiceException;
	
	public void setProperties(Map<String, Object> properties) throws RemoteException, ServiceException;
	
	public List<String> getDefineReportList() throws RemoteException, ServiceException;
	
	public String getDefineFormat() throws RemoteException, ServiceException;
	
	public String getDefineHeader() throws RemoteException, ServiceException;
	
	public void saveDefinition(List<String> docList, String format, String header) throws RemoteException, ServiceException;
	
	public void saveDefinition(List<String> docList, String desc, String format, String header) throws RemoteException, ServiceException;
	
	public List<ReportingTaskInterface> getReports() throws ServiceException, RemoteException;
}
