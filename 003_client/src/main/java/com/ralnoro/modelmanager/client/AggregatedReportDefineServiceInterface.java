/*
 * Declares one call taking an id, name, description, format, header and document list, returning
 * its results as a string-to-object map.
 */
package com.ralnoro.modelmanager.client;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface AggregatedReportDefineServiceInterface {
	Map<String, Object> createAndExecuteAggregatedReportDefinition(String id, String name, String desc, String format, String header, List<String> docList) throws RemoteException, ServiceException;
}
