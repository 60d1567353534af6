/*
 * Contract exposing one testMethod that takes and returns a string.
 */
package com.ralnoro.modelmanager.ws.client;

public interface ScheduleManagementServiceInterface {
	String testMethod(String name) throws MMServiceException;
}
