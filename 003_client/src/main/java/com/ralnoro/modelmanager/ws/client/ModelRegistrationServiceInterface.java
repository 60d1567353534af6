/*
 * Contract for adding models to a version from an SPK file, a PMML file or a template, each call
 * returning a string, plus deleting a model by id and two test calls.
 */
package com.ralnoro.modelmanager.ws.client;

import com.ralnoro.modelmanager.ws.client.types.PropertiesType;

public interface ModelRegistrationServiceInterface {
	String testMethod(String name) throws MMServiceException;
	String addEMSPKModel(byte[] spkFile, String versionId, String name, PropertiesType properties) throws MMServiceException;
	String addPMMLModel(byte[] pmmlFile, String versionId, String name, PropertiesType properties) throws MMServiceException;
	/**
	 * Takes no file bytes; the files arrive as a second PropertiesType.
	 */
	String addModelUsingTemplate(String versionId, String name, PropertiesType properties, PropertiesType files) throws MMServiceException;
	void deleteModel(String modelId) throws MMServiceException;
	String getTestConnectionMsg() throws MMServiceException;
}
