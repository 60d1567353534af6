/*
 * Contract offering one testMethod, which takes a string and returns one.
 */
package com.ralnoro.modelmanager.ws.client;

public interface WorkflowManagementServiceInterface {
	String testMethod(String name) throws MMServiceException;
}
