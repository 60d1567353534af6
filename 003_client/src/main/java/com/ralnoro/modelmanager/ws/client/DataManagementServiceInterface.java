/*
 * Contract for reading data metadata: all libraries, or by a string id the tables or the columns;
 * every call may throw MMServiceException.
 */
package com.ralnoro.modelmanager.ws.client;

import com.ralnoro.modelmanager.ws.client.data.types.ListOfColumnType;
import com.ralnoro.modelmanager.ws.client.data.types.ListOfLibraryType;
import com.ralnoro.modelmanager.ws.client.data.types.ListOfTableType;

public interface DataManagementServiceInterface {
	String testMethod(String name) throws MMServiceException;
	ListOfColumnType retrieveColumns(String id) throws MMServiceException;
	ListOfLibraryType retrieveLibraries() throws MMServiceException;
	ListOfTableType retrieveTables(String id) throws MMServiceException;
}
