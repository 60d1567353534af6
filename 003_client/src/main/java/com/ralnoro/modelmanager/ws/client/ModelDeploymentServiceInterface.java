/*
 * Contract offering only testMethod, which takes and returns a string.
 */
package com.ralnoro.modelmanager.ws.client;

public interface ModelDeploymentServiceInterface {
	String testMethod(String name) throws MMServiceException;
}
