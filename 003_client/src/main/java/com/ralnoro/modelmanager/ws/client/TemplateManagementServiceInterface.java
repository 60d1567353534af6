/*
 * Contract with just testMethod, mapping a string to a string.
 */
package com.ralnoro.modelmanager.ws.client;

public interface TemplateManagementServiceInterface {
	String testMethod(String name) throws MMServiceException;
}
