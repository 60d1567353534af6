/*
 * Contract with only testMethod, a string in and a string out.
 */
package com.ralnoro.modelmanager.ws.client;

public interface ReportingServiceInterface {
	String testMethod(String name) throws MMServiceException;
}
