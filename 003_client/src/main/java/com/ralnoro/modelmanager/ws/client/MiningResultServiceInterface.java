/*
 * Contract with a single testMethod that takes and returns a string.
 */
package com.ralnoro.modelmanager.ws.client;

public interface MiningResultServiceInterface {
	String testMethod(String name) throws MMServiceException;
}
