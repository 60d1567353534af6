/*
 * Contract to execute code for a string result, fetch a file as bytes, and return the model
 * repository.
 */
package com.ralnoro.modelmanager.ws.client;

public interface ScoringServiceInterface {
	String testMethod(String name) throws MMServiceException;
	String execute(String code) throws MMServiceException;
	byte[] getFile(String code) throws MMServiceException;
	String getModelRepository() throws MMServiceException;
}
